/*
 * Tests the pager tag by placing three paging values on the Struts value stack, running the tag's
 * start and end callbacks against the test page context, and reading the written response. Every
 * test goes through render, and links and window reduce the markup to one-line strings, so an
 * expected pager layout can be compared directly.
 */
package com.ixnetec.lihe.views.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.struts2.junit.StrutsJUnit4TestCase;
import org.junit.Test;

/** Drives PageTag as a JSP container does, on a real Struts value stack, and reads the markup. */
public class PageTagTest extends StrutsJUnit4TestCase<Object> {

    /**
     * Group 1 is the page number, group 2 the rest of the query up to the closing quote, and group
     * 3 the label.
     */
    private static final Pattern LINK = Pattern.compile("<a href='list\\.action\\?currentPage=(\\d+)&([^']*)'>([^<]*)</a>");

    private String render(String currentPage, String totalRecord, String url) throws Exception {
        ValueStack stack = ActionContext.getContext().getValueStack();
        // The tag is given only these entry names below and looks up their values on this stack.
        stack.set("currentPage", currentPage);
        stack.set("totalRecord", totalRecord);
        stack.set("url", url);
        // Clears any earlier render in the same test, so each call returns only its own markup.
        response.reset();
        // Needed for the Chinese labels to decode intact when the body is read back as a string.
        response.setCharacterEncoding("UTF-8");
        PageTag tag = new PageTag();
        tag.setPageContext(pageContext);
        tag.setCurrentPage("currentPage");
        tag.setTotalRecord("totalRecord");
        tag.setUrl("url");
        tag.doStartTag();
        tag.doEndTag();
        return response.getContentAsString();
    }

    /** Each link as "label>page", checking that every link carries all three parameters. */
    private static String links(String html) {
        StringBuilder out = new StringBuilder();
        Matcher m = LINK.matcher(html);
        int found = 0;
        while (m.find()) {
            // A fixed suffix holds because every caller uses 57 records and list.action; other
            // values must not go through this helper.
            assertEquals("totalRecord=57&url=list.action", m.group(2));
            out.append(m.group(3)).append('>').append(m.group(1)).append(' ');
            found++;
        }
        // Catches anchors the pattern missed: three anchors split into four pieces, so found must
        // equal 3.
        assertEquals(html.split("<a ", -1).length - 1, found);
        return out.toString().trim();
    }

    /** The page numbers and ellipses between previous and next, as the reader sees them. */
    private static String window(String html) {
        String text = html.replaceAll("<[^>]*>", "").replaceAll("\\s+", " ");
        // "上一页 " is four characters, so +4 starts at the first page number.
        return text.substring(text.indexOf("上一页 ") + 4, text.indexOf(" 下一页"));
    }

    @Test
    public void middlePageLinksEveryPageItShows() throws Exception {
        String html = render("6", "57", "list.action");
        // 57 records give 12 pages, which means five per page: 57/5 rounded up is 12.
        assertTrue(html.contains("共 <strong>12</strong> 页"));
        assertTrue(html.contains("<span class=\"current\">6</span>"));
        assertTrue(html.contains("<form id=\"form_submit\" action=\"list.action\">"));
        assertTrue(html.contains(" 共 <strong>57</strong> 项 "));
        // The first two pages, the current page with one neighbour each side, and the last two are
        // shown; the hidden runs 3–4 and 8–10 become ellipses.
        assertEquals("1 2 ... 5 6 7 ... 11 12", window(html));
        // The current page is a span, not a link, so 6 is absent while previous and next point to
        // 5 and 7.
        assertEquals("首页>1 « 上一页>5 1>1 2>2 5>5 7>7 11>11 12>12 下一页 »>7 尾页>12", links(html));
    }

    @Test
    public void windowShowsAnEllipsisOnlyWherePagesAreHidden() throws Exception {
        // At page 4 the window 3–5 meets page 2, so no left ellipsis appears; at page 5 the window
        // 4–6 leaves page 3 hidden.
        assertEquals("1 2 3 4 5 ... 11 12", window(render("4", "57", "list.action")));
        assertEquals("1 2 ... 4 5 6 ... 11 12", window(render("5", "57", "list.action")));
        assertEquals("1 2 ... 8 9 10 11 12", window(render("9", "57", "list.action")));
    }

    @Test
    public void firstAndLastPagesDisableTheirStep() throws Exception {
        String first = render("1", "57", "list.action");
        assertTrue(first.contains("<span class=\"disabled\">« 上一页</span>"));
        assertEquals("首页>1 2>2 11>11 12>12 下一页 »>2 尾页>12", links(first));
        String last = render("12", "57", "list.action");
        assertTrue(last.contains("<span class=\"disabled\">下一页 »</span>"));
        assertEquals("首页>1 « 上一页>11 1>1 2>2 11>11 尾页>12", links(last));
    }

    @Test
    public void pageAboveTheCountShowsTheLast() throws Exception {
        // A page beyond the count is clamped to the last, 12.
        String html = render("99", "57", "list.action");
        assertTrue(html.contains("<span class=\"current\">12</span>"));
        assertTrue(html.contains("<span class=\"disabled\">下一页 »</span>"));
    }

    @Test
    public void noRecordsWritesTheMessage() throws Exception {
        String html = render("1", "0", "list.action");
        assertTrue(html.contains("<strong>没有可显示的项目</strong>"));
        assertEquals("", links(html));
    }

    @Test
    public void missingValueWritesNothing() throws Exception {
        // A null url makes the tag write nothing, not even the counts.
        assertEquals("", render("1", "57", null));
    }

    @Test
    public void urlIsEscapedInActionAndLinks() throws Exception {
        // Three records fit on one page; the quotes and ampersand must become entities both in the
        // form action and in every link.
        String html = render("1", "3", "a.action?x=\"1\"&y='2'");
        String escaped = "a.action?x=&quot;1&quot;&amp;y=&#39;2&#39;";
        assertTrue(html.contains("action=\"" + escaped + "\""));
        assertTrue(html.contains("<a href='" + escaped + "?currentPage=1&totalRecord=3&url=" + escaped + "'>首页</a>"));
    }
}
