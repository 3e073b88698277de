/*
 * Prints a right-aligned page label such as "Page 3/12" through a LabelDrawer. Sizing passes a
 * total of 1000 to the label text, so the measured box has room for a four-digit count. The
 * painter fills in the real total from the PageNumber only at paint time, when the factory count
 * may have grown. Each iterator yields one painter, clipped to the space offered.
 */
package li.netcat.print.util;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;

import li.netcat.print.Painter;
import li.netcat.print.Print;
import li.netcat.print.PrintIterator;

public class PageNumberPrint implements Print
{
    private static class LabelPainter extends FixSizePainter
    {
        private final PageNumberPrint owner;       
        
        public void paint( Graphics graphics, int x, int y )
        {
            // Text is set again here at paint time, so the total reflects every page created since
            // layout rather than the 1000 used for measuring.
            owner.m_drawer.setText( owner.getLabelText
                ( owner.m_pageNumber.getPageNumber(), owner.m_pageNumber.getNumberOfPages() ) );
            owner.m_drawer.draw( graphics, x, y, getWidth(), getHeight() );
        }
        
        public LabelPainter( PageNumberPrint owner, int w, int h )
        {
            super(w, h);
            this.owner = owner;
        }
    }
    
    private class LabelIterator implements PrintIterator
    {
        public boolean hasNext()
        {
            return m_isFirst;
        }
        
        public Painter getNext( Graphics graphics, int width, int height )
        {
            // The total is not final yet, so 1000 is passed; page index 2 measures as "Page
            // 3/1000", wide enough for a four-digit count.
            PageNumberPrint.this.m_drawer.setText
        ( PageNumberPrint.this.getLabelText(PageNumberPrint.this.m_pageNumber.getPageNumber(), 1000) );
            Dimension pdim = PageNumberPrint.this.m_drawer.getSize(graphics);
            // Clipped so the painter never claims more than the offered width and height.
            pdim.width = Math.min(pdim.width, width);
            pdim.height = Math.min(pdim.height, height);
            m_isFirst = false;
            return new LabelPainter(PageNumberPrint.this, pdim.width, pdim.height);
        }

        private boolean m_isFirst = true;
    }    
    
    public PageNumberPrint( PageNumber pageNumber )
    {
        if( pageNumber == null )
            throw new NullPointerException();
        
        m_pageNumber = pageNumber;
        m_drawer = new LabelDrawer();
        m_drawer.setHorizontalAlignment(JLabel.RIGHT);
    }

    public LabelDrawer getDrawer()
    {
        return m_drawer;
    }
    
    public void setDrawer( LabelDrawer drawer )
    {
        if(drawer == null )
            throw new NullPointerException();
        
        m_drawer = drawer;
    }
    
    protected String getLabelText( int pageIdx, int nMaxPages )
    {
        // pageIdx is 0-based, so index 0 prints as "Page 1/n"; subclasses can override this to
        // change the wording.
        return "Page " + (pageIdx + 1) + "/" + nMaxPages;
    }
    
    public Dimension getPreferredSize( Graphics graphics )
    {
        m_drawer.setText(getLabelText(m_pageNumber.getPageNumber() , 1000));
        return m_drawer.getSize(graphics);
    }
    
    public PrintIterator getPrintIterator()
    {
        return new LabelIterator();
    }
    
    private LabelDrawer m_drawer;
    private PageNumber m_pageNumber;
}
