/*
 * Carries one request's paging state as three unparsed strings, which the pager later finds on the
 * value stack by these property names, so renaming a getter breaks that lookup.
 */
package com.ixnetec.lihe.example;

import com.opensymphony.xwork2.ActionSupport;

/**
 * The example's one action. The request parameters fill these properties, and list.jsp hands
 * their names to the pager, whose links send them back.
 */
public class ListAction extends ActionSupport {

    private static final long serialVersionUID = 1L;
    /**
     * Kept as text. Nothing here parses or range-checks the values.
     */
    private String currentPage;
    private String totalRecord;
    private String url;

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(String totalRecord) {
        this.totalRecord = totalRecord;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
