package li.netcat.print.util;

import li.netcat.print.Print;

/**
 * Gives PagePrint the header and footer of each page. A null header or footer leaves it out.
 */
public interface PageDecorator {
    /**
     * Return the gap between the header and the body.
     */
    public int getHeaderGap(PageNumber pageNumber);

    /**
     * Return the gap between the body and the footer.
     */
    public int getFooterGap(PageNumber pageNumber);

    public Print createHeader(PageNumber pageNumber);

    public Print createFooter(PageNumber pageNumber);
}
