package li.netcat.print.util;

/**
 * This class supports the access need to the total pages number for
 * classes, which do not know the total number of pages during their print
 * operation. An example may be a table, which is printed on more than
 * one page. During the first page it's not possible to know how many pages
 * will be needed for the whole table, so it's not possible to print the
 * exact page numbering by the total page count.
 * For handling this problem, you may create a single PageNumberFactory for
 * the whole print operation and create PageNumber objects only during
 * print operations for every page. These PageNumber objects are able to
 * automatically use the correct total page count, which is finally correct
 * after the whole document has been printed.
 *
 * Note: This class is not synchronized.
 *
 * <b>Warning</b>: To avoid flickering outputs (subsequent PageNumber.getNumberOfPages()
 * calls having different page counts) you should make sure that total print operation
 * has been finished before using this information for print operations.
 *
 * For this purpose you may use a technique, which is used in PagePrint:
 * <pre>
 * PageNumberFactory factory = new PageNumberFactory();
 *  
 * PageNumber pageNumber = factory.createPageNumber();
 * Print header = m_pageDecorator.createHeader(pageNumber);
 * if( header != null )
 * {
 *     PrintIterator iterator = header.getPrintIterator();
 *      
 *	   if( iterator.hasNext() )
 *     {
 *         headerPainter = iterator.getNext(graphics, width, nAvailHeight);
 *	       ...
 * </pre>
 */
public class PageNumberFactory
{
    /**
     * Constructs a new factory.
     */
    public PageNumberFactory()
    {
    }

    /**
     * Creates a new PageNumber object with next page number.
     * The page number needn't to be reserved explicitely.
     * @return reference to current page.
     */
    public PageNumber createPageNumber()
    {
        // Numbers are 0-based in creation order, and every call counts as a page. The third call
        // returns 2 and leaves the count at 3.
        PageNumber retVal = new PageNumber(m_nPages, this);
        m_nPages++;
        return retVal;
    }

    /**
     * Returns the current total page number, i.e. the number of
     * PageNumber objects created so far.
     * @return total page number.
     */
    public int getNumberOfPages()
    {
        return m_nPages;
    }
    
    private int m_nPages = 0;
}
