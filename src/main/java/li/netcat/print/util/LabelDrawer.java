package li.netcat.print.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;

import li.netcat.print.Drawer;

/**
 * Lays out an optional icon and optional text using JLabel alignment constants, then paints them.
 * The layout rectangles and sizeCache are static, so every instance writes to the same objects
 * while measuring or drawing.
 */
public class LabelDrawer implements Drawer
{
    /**
     * Values go through the setters, so an alignment other than LEFT, CENTER or RIGHT throws
     * IllegalArgumentException here. Icon-only constructors default to CENTER and text
     * constructors to LEFT.
     */
    public LabelDrawer( String text, Icon icon, int horizontalAlignment )
    {
        setText(text);
        setIcon(icon);
        setHorizontalAlignment(horizontalAlignment);
    }

    public LabelDrawer( String text, int horizontalAlignment )
    {
        this(text, null, horizontalAlignment);
    }

    public LabelDrawer( String text )
    {
        this(text, null, JLabel.LEFT);
    }

    public LabelDrawer( Icon icon, int horizontalAlignment )
    {
        this(null, icon, horizontalAlignment);
    }

    public LabelDrawer( Icon icon )
    {
        this(null, icon, JLabel.CENTER);
    }

    public LabelDrawer()
    {
        this(null, null, JLabel.LEFT);
    }

    /**
     *
     * @return Returns the label text.
     * @see LabelDrawer#setText
     */
    public String getText()
    {
        return text;
    }

    /**
     * Sets the label text.
     * @param text New text of the label.
     * @see LabelDrawer#getText
     */
    public void setText( String text )
    {
        this.text = text;
    }

    /**
     *
     * @return Returns the image that the decorator paints.
     * @see LabelDrawer#setIcon
     */
    public Icon getIcon()
    {
        return icon;
    }

    /**
     * Sets the image that the decorator paints.
     * @param icon New image on the decorator.
     * @see LabelDrawer#getIcon
     */
    public void setIcon( Icon icon )
    {
        this.icon = icon;
    }

    /**
     *
     * @return Gets the gap in pixels between icon and text.
     * @see LabelDrawer#setIconTextGap
     */
    public int getIconTextGap()
    {
        return iconTextGap;
    }

    /**
     *
     * @param gap New gap in pixels between icon and text.
     * @see LabelDrawer#getIconTextGap
     */
    public void setIconTextGap( int gap )
    {
        iconTextGap = gap;
    }

    /**
     * Gets the vertical alignment of the text and icon.
     * @return Returns the vertical alignment.
     * @see LabelDrawer#setVerticalAlignment
     */
    public int getVerticalAlignment()
    {
        return verticalAlignment;
    }

    /**
     * Sets the vertical alignment of the text and icon.
     * @param alignment New vertical alignment.
     * @see LabelDrawer#getVerticalAlignment
     */
    public void setVerticalAlignment( int alignment )
    {
        // Only TOP, CENTER or BOTTOM is accepted. Any other value throws IllegalArgumentException
        // with the property name as message.
        verticalAlignment = checkVerticalAlignment(alignment, "verticalAlignment");
    }

    /**
     * Gets the horizontal alignment of the text and icon.
     * @return Returns the horizontal alignment.
     * @see LabelDrawer#setHorizontalAlignment
     */
    public int getHorizontalAlignment()
    {
        return horizontalAlignment;
    }

    /**
     * Sets the horizontal alignment of the text and icon.
     * @param alignment New horizontal alignment.
     * @see LabelDrawer#getHorizontalAlignment
     */
    public void setHorizontalAlignment( int alignment )
    {
        horizontalAlignment = checkHorizontalAlignment(alignment, "horizontalAlignment");
    }

    /**
     * Gets the vertical text position relative to the icon.
     * @return Returns the vertical text position.
     * @see LabelDrawer#setVerticalTextPosition
     */
    public int getVerticalTextPosition()
    {
        return verticalTextPosition;
    }

    /**
     * Sets the vertical text position relative to the icon.
     * @param textPosition New vertical text position.
     * @see LabelDrawer#getVerticalTextPosition
     */
    public void setVerticalTextPosition( int textPosition )
    {
        // Uses the same TOP/CENTER/BOTTOM set. With CENTER on both axes the text is placed over
        // the middle of the icon.
        verticalTextPosition = checkVerticalAlignment(textPosition, "verticalTextPosition");
    }

    /**
     * Gets the horizontal text position relative to the icon.
     * @return Returns the horizontal text position.
     * @see LabelDrawer#setHorizontalTextPosition 
     */
    public int getHorizontalTextPosition()
    {
        return horizontalTextPosition;
    }

    /**
     * Sets the horizontal text position relative to the icon.
     * @param textPosition New horizontal text position.
     * @see LabelDrawer#getHorizontalTextPosition
     */
    public void setHorizontalTextPosition( int textPosition )
    {
        // Uses the same LEFT/CENTER/RIGHT set. CENTER stacks text above or below the icon instead
        // of beside it.
        horizontalTextPosition = checkHorizontalAlignment( textPosition
                                                           , "horizontalTextPosition" );
    }

    /**
     * Stores the insets of this decorator in insets and returns insets.
     * @param insets Insets
     * @return Returns insets with filled datas.
     */
    public Insets getInsets( Insets insets )
    {
        // Fills the caller's object instead of allocating one, so insets must not be null.
        insets.top = top;
        insets.left = left;
        insets.bottom = bottom;
        insets.right = right;
        return insets;
    }

    /**
     * Sets the insets of this decorator.
     * @param top
     * @param left
     * @param bottom
     * @param right
     */
    public void setInsets( int top, int left, int bottom, int right )
    {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    /**
     * Gets the font of the text.
     * @return Returns the font of the text.
     */
    public Font getFont()
    {
        return font;
    }

    /**
     * Sets the font of the text.
     * @param font New font of the text.
     */
    public void setFont( Font font )
    {
        // A null font is rejected because layout and drawing pass it straight to the Graphics and
        // its font metrics.
        if( font == null )
            throw new NullPointerException() ;
        
        this.font = font;
    }
    
    /**
     * Calculates the preferred size of this decorator and stores it into dim.
     * @param graphics The Graphics object, used for calculating.
     * @param dim Dimension.
     * @return Returns dim.
     */
    public Dimension getPreferredSize( Graphics graphics, Dimension dim )
    {
     // Calculate the puffer, which is added to the image and text
     // inside this decorator.
        int hpuf = left + right;
        int vpuf = top + bottom;
        
	// With neither icon nor text only the insets count. Insets 2, 3, 2, 3 (top, left, bottom,
	// right) give 6 x 4.
	if ( (icon == null) && (text == null) )
        {
            dim.width  = hpuf;
            dim.height = vpuf;
            return dim;
        }

        // Icon only: the gap and the alignments play no part in the size.
        if ( text == null )
        {
            dim.width  = icon.getIconWidth()  + hpuf;
            dim.height = icon.getIconHeight() + vpuf;
            return dim;
        }
        
            // Calculate image and text discretely ...
		
        sizeIconRect.x = sizeIconRect.y = sizeIconRect.width = sizeIconRect.height = 0;
        sizeTextRect.x = sizeTextRect.y = sizeTextRect.width = sizeTextRect.height = 0;
        // Bounds are made Short.MAX_VALUE wide, so measuring never clips the text to "...".
        sizeBounds.x = hpuf;
        sizeBounds.y = vpuf;
        sizeBounds.width = sizeBounds.height = Short.MAX_VALUE;
        
        layoutText( graphics, font, text, icon
                    , verticalAlignment, horizontalAlignment
                    , verticalTextPosition, horizontalTextPosition
                    , sizeBounds, sizeIconRect, sizeTextRect
                    , iconTextGap );
        
        // Takes the union of both rectangles, because text placed left of or above the icon has
        // negative offsets. A 16-wide icon at x=0 and 40-wide text at x=-44 (gap 4) span 60.
        int minx = Math.min(sizeIconRect.x, sizeTextRect.x);
        int maxx = Math.max( (sizeIconRect.x + sizeIconRect.width)
                             , (sizeTextRect.x + sizeTextRect.width) );
        int miny = Math.min(sizeIconRect.y, sizeTextRect.y);
        int maxy = Math.max( (sizeIconRect.y + sizeIconRect.height)
                             , (sizeTextRect.y + sizeTextRect.height) );

        dim.width  = maxx - minx + hpuf;
        dim.height = maxy - miny + vpuf;
        return dim;
    }

    /**
     * Calculates the preferred width of the decorator.
     * @param graphics Graphics object.
     * @return Returns the preferred width.
     */
    public int getPreferredWidth( Graphics graphics )
    {
        return getPreferredSize(graphics, new Dimension()).width;
    }

    /**
     * Calculates the preferred height of the decorator.
     * @param graphics Graphics object.
     * @param width Expected printing width. It does not affect the result.
     * @return Returns the preferred height.
     */
    public int getPreferredHeight( Graphics graphics, int width )
    {
        return getPreferredSize(graphics, new Dimension()).height;
    }

    /**
     * Calculates the preferred size of the decorator.
     * @param graphics Graphics object.
     * @return Returns a new dimension holding the preferred size.
     */
    public Dimension getSize( Graphics graphics )
    {
        return getPreferredSize(graphics, new Dimension());
    }

    public void paint( Graphics graphics, int x, int y )
    {
        // Paints at the preferred size, held in the shared static sizeCache.
        sizeCache = getPreferredSize(graphics, sizeCache);
        draw(graphics, x, y, sizeCache.width, sizeCache.height);
    }

    public void draw( Graphics graphics, int x, int y, int width, int height )
    {
        // The background fills the whole area, insets included, even when there is nothing else to
        // draw.
        if ( background != null )
        {
            graphics.setColor(background);
            graphics.fillRect(x, y, width, height);
        }

        if ( (icon == null) && (text == null) )
        {
            return ;
        }
        
        graphics.setFont(font);
        FontMetrics metrics = graphics.getFontMetrics();
        
        // Bounds are relative to (x, y), which is added back when painting. If the insets exceed
        // the area, the width goes negative and the text clips down to "...".
        drawBounds.x = left;
        drawBounds.y = top;
        drawBounds.width = width - (left + right);
        drawBounds.height = height - (top + bottom);
        
		drawIconRect.x = drawIconRect.y = drawIconRect.width = drawIconRect.height = 0;
		drawTextRect.x = drawTextRect.y = drawTextRect.width = drawTextRect.height = 0;
        
        String paintText = layoutText( graphics, font, text, icon
                                       , verticalAlignment, horizontalAlignment
                                       , verticalTextPosition
                                       , horizontalTextPosition
                                       , drawBounds, drawIconRect, drawTextRect
                                       , iconTextGap );
        
	if ( icon != null )
        {
            // The icon is painted before the text, so the text lies on top where the two overlap.
            icon.paintIcon( null, graphics
                            , x + drawIconRect.x, y + drawIconRect.y );
	}

	if ( paintText != null )
            {
                int textx = x + drawTextRect.x;
                // drawString takes a baseline, so the ascent is added to the top of the text
                // rectangle.
                int texty = y + drawTextRect.y + metrics.getAscent();

                graphics.setColor(foreground);
                StringDrawDevice dev = StringDrawDevice.getDevice();
                
    		    // The anchor follows the horizontal alignment: the right edge for RIGHT, the
    		    // middle for CENTER, otherwise the left edge. The width is the measured and
    		    // possibly clipped one.
    		    if ( horizontalAlignment == JLabel.RIGHT )
                {
                    dev.drawString( graphics, paintText
                                     , textx + drawTextRect.width, texty, JLabel.RIGHT);
                }
        		else if ( horizontalAlignment == JLabel.CENTER )
                {
                    dev.drawString( graphics, paintText
                                    , textx + drawTextRect.width/2, texty, JLabel.CENTER );
                }
        		else
                {
                    dev.drawString( graphics, paintText
                                    , textx, texty, JLabel.LEFT );
                }
            }
    }

    private int checkHorizontalAlignment( int alignment, String message )
    {
        if ( (alignment != JLabel.LEFT)
             && (alignment != JLabel.CENTER)
             && (alignment != JLabel.RIGHT) )
        {
            throw new IllegalArgumentException(message);
        }
        else
        {
            return alignment;
        }
    }

    private int checkVerticalAlignment( int alignment, String message )
    {
        if ( (alignment != JLabel.TOP)
             && (alignment != JLabel.CENTER)
             && (alignment != JLabel.BOTTOM) )
        {
            throw new IllegalArgumentException(message);
        }
        else
        {
            return alignment;
        }
    }

    //
    // Lays out icon and text inside bounds, clips the text with "..." if it
    // is too wide, and returns the text to paint.
    //
    private String layoutText(   Graphics graphics, Font font
                                 , String text, Icon icon
                                 , int verticalAlignment, int horizontalAlignment
                                 , int verticalTextPosition, int horizontalTextPosition
                                 , Rectangle bounds, Rectangle outputIcon
                                 , Rectangle outputText, int iconTextGap )
    {
        // Places text relative to an icon at the origin, then shifts both into bounds. Callers
        // must zero outputIcon.x and y first.
        FontMetrics metrics = graphics.getFontMetrics(font);
        StringDrawDevice dev = StringDrawDevice.getDevice();
        
        if ( icon != null )
        {
            outputIcon.width = icon.getIconWidth();
            outputIcon.height = icon.getIconHeight();
        }
        else
        {
            outputIcon.width = outputIcon.height = 0;
        }
        
        // Null and "" are treated alike: no text size and no gap.
        boolean textIsEmpty = (text == null) || text.equals("");
        
        // textIsEmpty stays false on this path, so the gap and the clipping check still apply. The
        // returned "" is not null, so draw still calls drawString.
        if ( textIsEmpty || GridPrint.isMacVersion() )  // the Mac version lays out no text
        {
            outputText.width = outputText.height = 0;
            text = "";
        }
        else
        {
            outputText.width = dev.stringWidth(graphics, font, text);
            outputText.height = metrics.getHeight();
        }
                                                                     
        // A gap is only reserved when both an icon and text are present.
        int gap = ( textIsEmpty || (icon == null) ) ? 0 : iconTextGap;
        
        if ( !textIsEmpty )
        {
            int availTextWidth;
            
            // Beside the icon, the text loses the icon width plus the gap. Stacked (CENTER), it
            // may use the full width.
            if ( horizontalTextPosition == JLabel.CENTER )
            {
                availTextWidth = bounds.width;
            }
            else
            {
                availTextWidth = bounds.width - (outputIcon.width + gap);
            }
            
            if ( outputText.width > availTextWidth )
            {
                String clipString = "...";
                int totalWidth;
                totalWidth = dev.stringWidth(graphics, font, clipString);
                int nChars = 0;
                
                // Starts from the width of "..." and adds characters until the next one would
                // overflow; that character is dropped. With 50 available, "..." at 12 and
                // characters of 8, four characters fit (44) and the fifth makes 52.
                for ( ; nChars < text.length(); nChars++ )
                {
                    totalWidth += metrics.charWidth( text.charAt(nChars) );
                    
                    if ( totalWidth > availTextWidth )
                    {
                        break;
                    }
                }
                
                text = text.substring(0, nChars) + clipString;
                // Re-measured with the draw device, since its width can differ from the sum of
                // charWidth values.
                outputText.width = dev.stringWidth(graphics, font, text);
            }
        }
        
        if ( verticalTextPosition == JLabel.TOP )
        {
            if ( horizontalTextPosition != JLabel.CENTER )
            {
                outputText.y = 0;
            }
            else
            {
                // Stacked above the icon: text height 15 with gap 4 gives y = -19.
                outputText.y = -(outputText.height + gap);
            }
        }
        else if ( verticalTextPosition == JLabel.CENTER )
        {
            // Matches the centre lines: icon 16 and text 15 give y = 8 - 7 = 1.
            outputText.y = (outputIcon.height / 2) - (outputText.height / 2);
        }
        else // BOTTOM
                
        if ( horizontalTextPosition != JLabel.CENTER )
        {
            // Beside the icon the bottoms line up. Stacked, the text goes below the icon plus the
            // gap.
            outputText.y = outputIcon.height - outputText.height;
        }
        else
        {
            outputText.y = outputIcon.height + gap;
        }
        
        if ( horizontalTextPosition == JLabel.LEFT )
        {
            // Text left of the icon gets a negative x.
            outputText.x = -(outputText.width + gap);
        }
        else if ( horizontalTextPosition == JLabel.CENTER )
        {
            outputText.x = (outputIcon.width / 2) - (outputText.width / 2);
        }
        else // RIGHT
                
        {
            outputText.x = outputIcon.width + gap;
        }
        
        // Union box of icon and text in the icon-relative frame, used to align both as one block.
        int labelR = Math.max((outputIcon.x + outputIcon.width)
                              , (outputText.x + outputText.width));
        int labelL = Math.min(outputIcon.x, outputText.x);
        int totalWidth = labelR - labelL;
        
        int labelT = Math.min(outputIcon.y, outputText.y);
        int labelB = Math.max(outputIcon.y + outputIcon.height, outputText.y + outputText.height);
        int totalHeight = labelB - labelT;
		
        int dh = 0;
        int dv = 0;
        
		if ( verticalAlignment == JLabel.TOP )
        {
			dv = bounds.y - labelT;
        }
		else if ( verticalAlignment == JLabel.CENTER )
        {
			dv = (bounds.y + (bounds.height / 2)) - (labelT + (totalHeight / 2));
        }
		else // BOTTOM
                
        {
			dv = (bounds.y + bounds.height) - (labelB);
        }
		
        		// With bounds x=0, width 100 and union width 60 starting at -44, CENTER gives dh =
        		// 50 - (-44 + 30) = 64.
        		if ( horizontalAlignment == JLabel.LEFT )
			dh = bounds.x - labelL;
		else if ( horizontalAlignment == JLabel.RIGHT )
			dh = (bounds.x + bounds.width) - (labelR);
		else // CENTER
			dh = (bounds.x + (bounds.width / 2)) - (labelL + (totalWidth / 2));
            
            // Shifting both rectangles by the same amount keeps their relative placement.
            outputText.x += dh;
            outputText.y += dv;
            
            outputIcon.x += dh;
            outputIcon.y += dv;
            return text;
    }
    
    private static Rectangle drawIconRect = new Rectangle();
    private static Rectangle drawTextRect = new Rectangle();
    private static Rectangle drawBounds = new Rectangle();
    private static Rectangle sizeIconRect = new Rectangle();
    private static Rectangle sizeTextRect = new Rectangle();
    private static Rectangle sizeBounds = new Rectangle();
    
    private static Dimension sizeCache = new Dimension();
    /**
     * Defaults to "", but the constructors pass their text through setText, so null is possible.
     */
    private String text = ""; 
    private Icon icon = null;
    private Color foreground = Color.black;
    private Color background = null; 
    private Font font = StringDrawDevice.getDefaultPlainFont();
    
    private int verticalAlignment = JLabel.CENTER;
    private int horizontalAlignment = JLabel.LEFT;
    private int verticalTextPosition = JLabel.CENTER;
    private int horizontalTextPosition = JLabel.RIGHT;
    private int iconTextGap = 4;
    
    /**
     * Insets default to 0.
     */
    private int top, left, bottom, right;
}
