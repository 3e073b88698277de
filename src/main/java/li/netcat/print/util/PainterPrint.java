/*
 * Adapts a single Painter into a Print that must fit on one page. The iterator measures the
 * painter once and caches the size. It returns a fixed-size delegate only when the offered width
 * and height both hold it; otherwise it returns null and stays ready to try again with more space.
 */
package li.netcat.print.util;

import java.awt.Dimension;
import java.awt.Graphics;

import li.netcat.print.Painter;
import li.netcat.print.Print;
import li.netcat.print.PrintIterator;

public class PainterPrint implements Print
{
    public PainterPrint( Painter painter )
    {
        setPainter(painter);
    }

    public Painter getPaiter()
    {
        return m_painter;
    }
    
    public void setPainter( Painter painter )
    {
        if( painter == null )
            throw new NullPointerException();
        
        m_painter = painter;
    }
    
    public Dimension getPreferredSize( Graphics graphics )
    {
        return m_painter.getSize(graphics);
    }
    
    public PrintIterator getPrintIterator()
    {
        return new PainterIterator();
    }

	private static class DelegatePainter extends FixSizePainter
    {
		public void paint( Graphics graphics, int x, int y )
        {
			m_painter.paint(graphics, x, y);
		}

		public DelegatePainter( Painter painter, int w, int h )
        {
			super(w, h);
			m_painter = painter;
		}

		private Painter m_painter;
    }
    
    private class PainterIterator implements PrintIterator
    {
        public boolean hasNext()
        {
            return m_isFirst;
        }
        
        public Painter getNext( Graphics graphics, int width, int height )
        {
            // Calling getNext after the painter has been handed out is a usage error, not an empty
            // result.
            if( !m_isFirst )
            {
                throw new IllegalStateException();
            }
            
			if( m_pSize == null )
			{
				// Measured on the first call only; later attempts reuse this size even with a
				// different Graphics.
				m_pSize = m_painter.getSize(graphics);
			}
            
			if( (width >= m_pSize.width) && (height >= m_pSize.height ) )
			{
				m_isFirst = false;
				return new DelegatePainter( m_painter, m_pSize.width, m_pSize.height );
			}
			else
			{
				return null;
			}
        }
        private boolean m_isFirst = true;
		private Dimension m_pSize;
    }
    
    private Painter m_painter;
}
