/*
 * Wraps another Print so each page gets a header and a footer from a PageDecorator. For every page
 * the iterator takes a new PageNumber from its own factory. It subtracts the decorator's gaps and
 * the header and footer heights from the page height, then asks the wrapped iterator for a body
 * painter in what remains. The painters are combined in an XYPainter the full page size. Null
 * means the page can't be laid out, which includes a header or footer needing more than one page.
 */
package li.netcat.print.util;

import java.awt.Dimension;
import java.awt.Graphics;

import li.netcat.print.Painter;
import li.netcat.print.Print;
import li.netcat.print.PrintIterator;

public class PagePrint extends WrappedPrint
{
	private class PageIterator extends WrappedPrintIterator
	{           
		public PageIterator( PrintIterator wrapped )
		{
			super(wrapped);
		}
        
		public Painter getNext( Graphics graphics, int width, int height )
		{
            Dimension dimHeader = null, dimFooter = null;
            // The number is taken before any check can fail, so the factory count advances even
            // when this method returns null.
            PageNumber pageNumber = m_pageNumberFactory.createPageNumber();
			int topGap = m_pageDecorator.getHeaderGap(pageNumber);
			int bottomGap = m_pageDecorator.getFooterGap(pageNumber);
            int nAvailHeight = height - topGap - bottomGap;
			Painter footerPainter = null;            
			
			if( nAvailHeight <= 0 )
			{
				return null;
			}

			Painter headerPainter = null;
			Print print = m_pageDecorator.createHeader(pageNumber);
			if( print != null )
			{
				PrintIterator iterator = print.getPrintIterator();
                
				if( iterator.hasNext() )
				{
					headerPainter = iterator.getNext(graphics, width, nAvailHeight);
                    
					if( headerPainter == null )
					{
						return null;
					}

                    dimHeader = headerPainter.getSize(graphics);
					nAvailHeight -= dimHeader.height;
                    
					if( nAvailHeight <= 0 )
					{
						return null;
					}
				}
                
				if( iterator.hasNext() )
				{
                    return null;        // a header must fit on a single page
				}
			}
        
			print = m_pageDecorator.createFooter(pageNumber);
			if( print != null )
			{
				PrintIterator iterator = print.getPrintIterator();
                
				if( iterator.hasNext() )
				{
					// The footer is offered the full page height, not nAvailHeight, though its
					// height is still subtracted below.
					footerPainter = iterator.getNext(graphics, width, height);

					if( footerPainter == null )
					{
						return null;
					}
                    
                    dimFooter = footerPainter.getSize(graphics);
					nAvailHeight -= dimFooter.height;
                    
					if( nAvailHeight <= 0 )
					{
						return null;
					}
				}
                
				if( iterator.hasNext() )
				{
					return null;        // a footer must fit on a single page
				}
			}        
    
			// The body gets only what remains: a page of 800 with gaps of 10 and 10, a header of
			// 30 and a footer of 20 leaves 730.
			Painter mainPainter = super.getNext(graphics, width, nAvailHeight);
        
			if( mainPainter == null )
			{
				return null;
			}

			XYPainter xyPainter = new XYPainter(width, height);
			// The header sits at y 0, so the top gap falls between header and body, while the
			// footer is pinned to the bottom edge.
			int currentTop = topGap;
            
			if( headerPainter != null )
			{
				xyPainter.addPainter(headerPainter, 0, 0);
				currentTop += dimHeader.height;
			}
        
			if( footerPainter != null )
			{
				xyPainter.addPainter(footerPainter, 0, height - dimFooter.height);
			}
			xyPainter.addPainter(mainPainter, 0, currentTop);
			return xyPainter;
		}
    
		/**
		 * One factory per iterator, so numbering restarts at 0 for each getPrintIterator call and
		 * totals count only this iterator's pages.
		 */
		private PageNumberFactory m_pageNumberFactory = new PageNumberFactory();
	}
    
	public PagePrint( Print wrapped, PageDecorator decorator )
	{
		super(wrapped);
		setPageDecorator(decorator);
	}
    
	public PageDecorator getPageDecorator()
	{
		return m_pageDecorator;
	}
    
	public void setPageDecorator( PageDecorator pageDecorator )
	{
		if( pageDecorator == null )
			throw new NullPointerException();
        
        m_pageDecorator = pageDecorator;
	}
	
	public Dimension getPreferredSize( Graphics graphics )
	{
		Dimension retVal = super.getPreferredSize(graphics);
		int width = retVal.width, height = retVal.height;
        // A separate factory is used for measuring, so header and footer see page 0 and the
        // iteration's numbering does not advance.
        PageNumber pageNumber = new PageNumberFactory().createPageNumber();
        
		Print print = m_pageDecorator.createHeader(pageNumber);
		if( print != null )
		{
			Dimension dim = print.getPreferredSize(graphics);
			width = Math.max(width, dim.width);
			height += dim.height;
		}

        print = m_pageDecorator.createFooter(pageNumber);
		if( print != null )
		{
			Dimension dim = print.getPreferredSize(graphics);
			width = Math.max(width, dim.width);
			height += dim.height;
		}
        
        retVal.width = width;
        retVal.height = height;
        
		return retVal;
	}
    
	public PrintIterator getPrintIterator()
	{
		return new PageIterator( super.getPrintIterator() );
	}
    
	private PageDecorator m_pageDecorator;
}
