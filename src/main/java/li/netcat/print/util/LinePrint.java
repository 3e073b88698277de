/*
 * Prints a one-pixel-high black rule across whatever width the layout offers: the Print reports a
 * nominal 1x1 size, and each iterator yields exactly one painter, sized to the width passed to
 * getNext, after which its hasNext returns false.
 */
package li.netcat.print.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import li.netcat.print.Painter;
import li.netcat.print.Print;
import li.netcat.print.PrintIterator;

/**
 * A horizontal line, which spreads to the whole page width.
 */
public class LinePrint implements Print
{
    public Dimension getPreferredSize( Graphics graphics )
    {
        return new Dimension(1, 1);
    }
    
    public PrintIterator getPrintIterator()
    {
		return new LinePrintIterator();
    }
	
	private static class LinePrintIterator implements PrintIterator
	{
		public boolean hasNext()
		{
			return _available;
		}
		
		public Painter getNext( Graphics graphics, int width, int height )
		{
			// Cleared before returning so the next hasNext ends the sequence; the rule's width
			// comes from the caller, not from getPreferredSize.
			_available = false;
			return new LinePainter(width);
		}
		
		private boolean _available = true;
	}
	
	private static class LinePainter extends FixSizePainter
	{
		public LinePainter( int width )
		{
			super( width, 1 );
		}
		
		public void paint( Graphics graphics, int x, int y )
		{
			graphics.setColor(Color.black);
			graphics.fillRect( x, y, super.getWidth(), super.getHeight() );
		}
	}
}
