/*
 * A JSP tag that passes its three attribute strings to a Pages component. Struts creates the
 * component through getBean, then calls populateParams, which copies the attributes onto it before
 * it renders.
 */
package com.ixnetec.lihe.views.jsp;

import com.ixnetec.lihe.components.Pages;
import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ComponentTagSupport;

public class PageTag extends ComponentTagSupport {

    private static final long serialVersionUID = -342756487331722276L;
    private String currentPage;
    private String totalRecord;
    private String url;

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setTotalRecord(String totalRecord) {
        this.totalRecord = totalRecord;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Component getBean(ValueStack stack, HttpServletRequest request, HttpServletResponse response) {
        return new Pages(stack);
    }

    @Override
    protected void populateParams() {
        super.populateParams();
        // The cast holds because getBean always builds a Pages. The strings are copied as written,
        // and Pages evaluates them against the value stack.
        Pages pages = (Pages) component;
        pages.setCurrentPage(currentPage);
        pages.setTotalRecord(totalRecord);
        pages.setUrl(url);
    }
}
