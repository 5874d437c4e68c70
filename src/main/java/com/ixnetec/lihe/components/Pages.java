/*
 * Renders an HTML paging bar for a Struts tag. The start method resolves the tag's three attribute
 * strings against the value stack into a total record count, a current page and a target URL. It
 * then writes a style block, a form and page links, at five records to a page. Each link carries
 * all three values back as query parameters named by the expressions themselves, so the next
 * request can rebuild the same bar. Nothing is written if any expression resolves to null.
 */
package com.ixnetec.lihe.components;

import com.opensymphony.xwork2.util.ValueStack;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.struts2.components.Component;

public class Pages extends Component {

    /**
     * These are expressions, not values: each is looked up on the value stack, and the same text
     * is used as a query parameter name in every link.
     */
    private String currentPage;
    private String totalRecord;
    private String url;
    private String currentPageValue;
    private String totalRecordValue;
    private String urlValue;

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

    public Pages(ValueStack stack) {
        super(stack);
    }

    @Override
    public boolean start(Writer writer) {
        boolean result = super.start(writer);
        try {
            boolean isValid = true;
            if (isValid) {
                // Each lookup runs only if the previous one found a value, so the first null ends
                // the chain. The cast requires each expression to resolve to a String.
                totalRecordValue = (String) getStack().findValue(totalRecord);
                isValid = (totalRecordValue != null);
            }
            if (isValid) {
                currentPageValue = (String) getStack().findValue(currentPage);
                isValid = (currentPageValue != null);
            }
            if (isValid) {
                urlValue = (String) getStack().findValue(url);
                isValid = (urlValue != null);
            }

            if (isValid) {
                // Both values must be decimal integer text; anything else throws
                // NumberFormatException, which this method does not catch.
                Integer currentPageInt = Integer.valueOf(currentPageValue);
                Integer totalRecordInt = Integer.valueOf(totalRecordValue);
                // These locals shadow the fields with HTML-escaped copies, so every use below gets
                // the escaped text: the form action, each href and the displayed total.
                String urlValue = escapeHtml(this.urlValue);
                String totalRecordValue = escapeHtml(this.totalRecordValue);
                // number of pages, five records per page
                int group = (totalRecordInt - 1) / 5 + 1;
                StringBuffer sb = new StringBuffer();
                sb.append("<style type=\"text/css\">\r\n");
                sb.append(".pageDiv {padding: 5px;font-size:11px;}\r\n");
                sb.append(".pageDiv a, .pageDiv a:link, .pageDiv a:visited {padding:2px 5px;margin:1px;border:1px solid #aaaadd;text-decoration:none;color:#000;}\r\n");
                sb.append(".pageDiv a:hover, .pageDiv a:active {border: 1px solid #e2e8ed;color: #000;text-decoration: none;}\r\n");
                sb.append(".pageDiv span.current {padding: 2px 5px;margin: 5px;border: 1px solid #aaaadd;font-weight: bold;background-color: #e2e8ed;color: #000;}\r\n");
                sb.append(".pageDiv span.disabled {padding: 2px 5px;margin: 2px;border: 1px solid #eee; color: #ddd;}\r\n");
                sb.append("</style>\r\n");
                sb.append("<div class=\"pageDiv\">\r\n");
                sb.append("<form id=\"form_submit\" action=\"" + urlValue + "\">\r\n");
                // With zero records no links are written, only a message; the form and hidden
                // field still follow.
                if (totalRecordInt != 0) {

                    // Clamps the requested page to 1..group, upper bound first: page 9 of 5
                    // becomes 5, and page 0 becomes 1.
                    if (currentPageInt > group) {
                        currentPageInt = group;
                    }
                    if (currentPageInt < 1) {
                        currentPageInt = 1;
                    }
                    sb.append("共 <strong>").append(group).append("</strong> 页: \r\n");

                    sb.append("<a href='");
                    sb.append(urlValue);

                    sb.append("?" + currentPage + "=" + 1 + "&" + totalRecord + "=" + totalRecordValue + "&" + url + "=" + urlValue);

                    sb.append("'>首页</a>\r\n");

                    if (currentPageInt == 1) {
                        sb.append("<span class=\"disabled\">« 上一页").append("</span>\r\n");
                    } else {
                        sb.append("<a href='");
                        sb.append(urlValue);

                        sb.append("?" + currentPage + "=" + (currentPageInt - 1) + "&" + totalRecord + "=" + totalRecordValue + "&" + url + "=" + urlValue);

                        sb.append("'>« 上一页</a>\r\n");
                    }

                    // From page 5 on, the window starts one page before the current one, and links
                    // to pages 1 and 2 plus an ellipsis are written first. Up to page 4 the window
                    // starts at 1, so pages 1 and 2 already fall inside it.
                    int start = 1;
                    if (currentPageInt > 4) {
                        start = currentPageInt - 1;

                        sb.append("<a href='");
                        sb.append(urlValue);

                        sb.append("?" + currentPage + "=" + 1 + "&" + totalRecord + "=" + totalRecordValue + "&" + url + "=" + urlValue);

                        sb.append("'>1</a>\r\n ");

                        sb.append("<a href='");
                        sb.append(urlValue);

                        sb.append("?" + currentPage + "=" + 2 + "&" + totalRecord + "=" + totalRecordValue + "&" + url + "=" + urlValue);

                        sb.append("'>2</a>\r\n ");

                        sb.append("...\r\n");

                    }

                    // The window ends one page past the current one, capped at the last page. Page
                    // 7 of 20 gives start 6 and end 8, so the bar reads 1 2 ... 6 7 8 ... 19 20;
                    // page 3 of 20 gives 1 to 4.
                    int end = currentPageInt + 1;
                    if (end > group) {
                        end = group;
                    }

                    for (int i = start; i <= end; i++) {
                        if (currentPageInt == i) {
                            sb.append("<span class=\"current\">").append(i).append("</span>\r\n");
                        } else {
                            sb.append("<a href='");
                            sb.append(urlValue);

                            sb.append("?" + currentPage + "=" + i + "&" + totalRecord + "=" + totalRecordValue + "&" + url + "=" + urlValue);

                            sb.append("'>").append(i).append("</a>\r\n ");
                        }

                    }

                    // The ellipsis appears only if a page lies between end and the last two pages,
                    // which are linked separately below. With end 18 of 20 there is no ellipsis,
                    // but pages 19 and 20 are still linked.
                    if (end < group - 2) {
                        sb.append("...\r\n");
                    }

                    if (end < group - 1) {
                        sb.append("<a href='");
                        sb.append(urlValue);

                        sb.append("?" + currentPage + "=" + (group - 1) + "&" + totalRecord + "=" + totalRecordValue + "&" + url + "=" + urlValue);

                        sb.append("'>").append((group - 1)).append("</a>\r\n ");

                    }

                    if (end < group) {
                        sb.append("<a href='");
                        sb.append(urlValue);

                        sb.append("?" + currentPage + "=" + group + "&" + totalRecord + "=" + totalRecordValue + "&" + url + "=" + urlValue);

                        sb.append("'>").append(group).append("</a>\r\n ");
                    }

                    // On the last page the next link is shown disabled. The last-page link after
                    // it is written in every case.
                    if (currentPageInt == group) {
                        sb.append("<span class=\"disabled\">下一页 »").append("</span>\r\n");
                    } else {
                        sb.append("<a href='");
                        sb.append(urlValue);

                        sb.append("?" + currentPage + "=" + (currentPageInt + 1) + "&" + totalRecord + "=" + totalRecordValue + "&" + url + "=" + urlValue);

                        sb.append("'>下一页 »</a>\r\n");
                    }
                    sb.append("<a href='");
                    sb.append(urlValue);

                    sb.append("?" + currentPage + "=" + group + "&" + totalRecord + "=" + totalRecordValue + "&" + url + "=" + urlValue);

                    sb.append("'>尾页</a>\r\n");
                    sb.append(" 共 <strong>").append(totalRecordValue).append("</strong> 项 ");
                } else {
                    sb.append("<strong>没有可显示的项目</strong>\r\n");
                }
                // A hidden field, named after the current-page expression and left without a value
                // here, sits inside the form whose action is the escaped URL.
                sb.append("<input id=\"currentPage\" type=\"hidden\" name=\"" + currentPage + "\"/>\r\n");

                sb.append("</form>");
                sb.append("</div>\r\n");
                writer.write(sb.toString());
            }
        } catch (IOException ex) {
            // A write failure is only logged. The method still returns the parent's start result,
            // as it does when nothing is rendered.
            Logger.getLogger(Pages.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * Replaces the five characters that are special in HTML text and attributes with entities; for
     * example, a<b&'c' becomes a&lt;b&amp;&#39;c&#39;. The argument must not be null, and start
     * calls this only after its null checks.
     */
    private static String escapeHtml(String value) {
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
