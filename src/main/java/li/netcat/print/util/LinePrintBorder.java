package li.netcat.print.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import li.netcat.print.Print;

/**
 * A border that draws lines around other print objects.
 */
public class LinePrintBorder implements PrintBorder
{
    /**
     * Creates a LinePrintBorder with defaults insets of 5 pt and a black color
     * for drawing the lines.
     */
    public LinePrintBorder()
    {
        // Opened edges get no lines, the colour is black, and the insets are 5 each from the field
        // initialisers.
        this(false, Color.black);
    }
    
    /**
     * Creates a new LinePrintBorder.
     * @param paintOpenedLines true if the top and bottom lines will also be
     *                         drawn where the print object is opened, i.e.
     *                         continues on another page.
     * @param color The color that is used for drawing the lines.
     */
    public LinePrintBorder( boolean paintOpenedLines, Color color )
    {
        m_paintOpenedLines = paintOpenedLines;
        m_foreground = color;
    }
    
    /**
     * Values are copied out, so later changes to the argument have no effect.
     */
    public void setInsets( Insets insets )
    {
        m_top = insets.top;
        m_left = insets.left;
        m_bottom = insets.bottom;
        m_right = insets.right;
    }
    
    public Insets getInsets( Insets insets )
    {
        insets.top = m_top;
        insets.left = m_left;
        insets.bottom = m_bottom;
        insets.right = m_right;
        return insets;
    }
    
    /**
     * Tells if opened lines will be drawn.
     * @return true if this border draws lines for incomplete print objects.
     * @see LinePrintBorder#setPaintOpenedLines
     */
    public boolean getPaintOpenedLines()
    {
        return m_paintOpenedLines;
    }
    
    /**
     * If the argument is true this border will print the top and bottom
     * lines also where the print object is opened.
     * @param paintOpenedLines True for drawing lines for incomplete objects.
     * @see LinePrintBorder#getPaintOpenedLines
     */
    public void setPaintOpenedLines( boolean paintOpenedLines )
    {
        m_paintOpenedLines = paintOpenedLines;
    }
    
    /**
     * An opened top or bottom reserves its inset only when lines are drawn there. With insets of 5
     * and paintOpenedLines false, the opened top and bottom are 0.
     */
    public PrintInsets getPrintInsets( Print print, Graphics graphics )
    {
        return new PrintInsets( m_top, m_left, m_bottom, m_right
                                , m_paintOpenedLines ? m_top : 0
                                , m_paintOpenedLines ? m_bottom : 0 );
    }
    
    public void paint(  Print print, Graphics graphics, PrintInsets insets
                            , int x, int y, int width, int height
                            , boolean openedTop, boolean openedBottom )
    {
        graphics.setColor(m_foreground);
        
        // Lines are 1 pixel, inside the edges of the rectangle. An opened edge gets none unless
        // paintOpenedLines is set.
        if( !openedTop || m_paintOpenedLines )
        {
            graphics.fillRect( x, y, width, 1 );
        }
        
        if( !openedBottom || m_paintOpenedLines )
        {
            graphics.fillRect( x, y + height - 1, width, 1 );
        }
        
        // The left and right sides are always drawn over the full height.
        graphics.fillRect( x, y, 1, height );
        graphics.fillRect( x + width - 1, y, 1, height );
    }
    
    private boolean m_paintOpenedLines;
    private Color   m_foreground;
    private int     m_top = 5, m_bottom = 5, m_left = 5, m_right = 5;
}
