package li.netcat.print.util;

/**
 * A page number. It allows to get the page number
 * or the total page number during print operations.
 *
 * This class can't be constructed by the user.
 * You may create a new PageNumber object by PageNumberFactory.createPageNumber().
 */
public class PageNumber
{
    /**
     * Package access constructor.
     * @param pageNumber 0-based Page number.
     * @param factory PageNumberFactory, which created this PageNumber.
     */
    PageNumber( int pageNumber, PageNumberFactory factory )
    {
        // The page index is fixed at creation. The factory is kept so the total is read live.
        m_pageNumber = pageNumber;
        m_factory = factory;
    }

    /**
     * Returns the current page number starting with 0.
     * @return 0 for the first page, 1 for the second and so on.
     */
    public int getPageNumber()
    {
        return m_pageNumber;
    }
    
    /**
     * Returns the number of pages currently available.
     * After the whole document has been printed, the value will be
     * finally correct and not changed afterwards.
     * During this print operation it may change frequently,
     * so it's advisable not to use this in long-living operations
     * which are initialized during a former print step.
     *
     * @return current total page number, which often represents the final
     *         page count.
     */
    public int getNumberOfPages()
    {
        // Reads the factory count at call time, so the value grows while more pages are created.
        return m_factory.getNumberOfPages();
    }

    private int m_pageNumber;
    private PageNumberFactory m_factory;
}
