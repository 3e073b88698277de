/*
 * Measures and paints text cells, with `toText` as the hook subclasses override to change the text
 * shown. `getPreferredWidth`, `getPreferredHeight` and `draw` all convert the value with toText.
 * They then run the default line-break strategy over its characters in the drawer's font and use
 * the first text block it produces. Width is measured with unlimited space, height within the cell
 * width minus the insets, and drawing within the cell rectangle minus the insets. Font, colours,
 * insets, alignments and text widths are per-drawer settings shared by every cell the drawer
 * handles.
 */
package li.netcat.print.table;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.SwingConstants;

import li.netcat.print.util.StringDrawDevice;
import li.netcat.print.util.text.LineBreakStrategy;
import li.netcat.print.util.text.LineBreaker;
import li.netcat.print.util.text.TextBlock;

/**
 * Draws a value's text as a line-broken block inside the cell, shrunk by the insets and aligned
 * horizontally and vertically.
 */
public class TextTableCellDrawer implements TableCellDrawer {

    /**
     * Alignments go through the validating setters, so invalid values throw
     * IllegalArgumentException. The no-argument constructor keeps the field defaults, TOP and
     * LEFT.
     */
    public TextTableCellDrawer(int horizontalAlignment, int verticalAlignment) {
        this();
        setHorizontalAlignment(horizontalAlignment);
        setVerticalAlignment(verticalAlignment);
    }

    public TextTableCellDrawer(int horizontalAlignment) {
        this();
        setHorizontalAlignment(horizontalAlignment);
    }

    public TextTableCellDrawer() {
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }
    
    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = validateVerticalAlignment(verticalAlignment);
    }
    
    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }
    
    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = validateHorizontalAlignment(horizontalAlignment);
    }

    /**
     * Fills the caller's Insets and returns that same object.
     */
    public Insets getInsets(Insets insets) {
        insets.top = topInset;
        insets.left = leftInset;
        insets.bottom = bottomInset;
        insets.right = rightInset;

        return insets;
    }
    
    /**
     * Values are stored without checks.
     */
    public void setInsets(int top, int left, int bottom, int right) {
        this.topInset = top;
        this.leftInset = left;
        this.bottomInset = bottom;
        this.rightInset = right;
    }
    
    public Font getFont() {
        return font;
    }
    
    public void setFont(Font font) {
        if (font == null)
            throw new NullPointerException();
        
        this.font = font;
    }

    public Color getForeground() {
        return foreground;
    }
    
    public void setForeground(Color c) {
        if (c == null)
            throw new NullPointerException();
        
        foreground = c;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color c) {
        if (c == null)
            throw new NullPointerException();
        
        background = c;
    }

    /**
     * Used only by getMinimumWidth, where the left and right insets are added to it.
     */
    public void setMinimumTextWidth(int w) {
        minimumTextWidth = w;
    }
    
    /**
     * Caps the text part of getPreferredWidth; the insets are added on top.
     */
    public void setPreferredTextWidth(int w) {
        preferredTextWidth = w;
    }
    
    /**
     * Ignores the value, so every cell of this drawer reports the same minimum.
     */
    public int getMinimumWidth(Graphics g, Object value, Object type, int row, int col) {
        return minimumTextWidth + leftInset + rightInset;
    }

    /**
     * Measures the text with no width limit, so the block is as wide as its widest natural line,
     * then caps it. For example, insets 3+3 and preferredTextWidth 300 give 306 for text 420 wide
     * and 86 for text 80 wide. Null or empty text falls back to the minimum width.
     */
    public int getPreferredWidth(Graphics g, Object value, Object type, int row, int col) {
        String text = toText(value, type, row, col);
        
        if (text == null)
            return getMinimumWidth(g, value, type, row, col);

        LineBreakStrategy lbs = LineBreakStrategy.getDefault();
        char[] chars = text.toCharArray();
        LineBreaker lb = lbs.createLineBreaker(font, chars);
        
        if (!lb.hasNext(true))
            return getMinimumWidth(g, value, type, row, col);
        
        TextBlock tb = lb.getNextBlock(g, Integer.MAX_VALUE, Integer.MAX_VALUE, true, true);
        
        // Integer.MAX_VALUE / 2 is a very large width that still leaves room to add further widths
        // without int overflow.
        if (tb == null)
            return Integer.MAX_VALUE / 2;

        int w = tb.getWidth();
        
        return leftInset + rightInset + Math.min(this.preferredTextWidth, w);
    }

    /**
     * Wraps the text within width less the left and right insets; for example, a width of 100 with
     * the default insets leaves 94. Null or empty text needs only the top and bottom insets.
     */
    public int getPreferredHeight(Graphics g, Object value, Object type, int row, int col, 
            int width) {
        String text = toText(value, type, row, col);

        if (text == null)
            return topInset + bottomInset;

        LineBreakStrategy lbs = LineBreakStrategy.getDefault();
        char[] chars = text.toCharArray();
        LineBreaker lb = lbs.createLineBreaker(font, chars);
        
        if (!lb.hasNext(true))
            return topInset + bottomInset;
        
        TextBlock tb = lb.getNextBlock(g, width - leftInset - rightInset, Integer.MAX_VALUE, true, true);
        
        if (tb == null)
            return Integer.MAX_VALUE / 2;
        
        return topInset + bottomInset + tb.getHeight();
    }

    /**
     * The background fills the whole cell, insets included, before any text check, so a null value
     * still gets its background.
     */
    public void draw(Graphics g, Object value, Object type, int x, int y, int w, int h, int row, int col) {
        if (background != null) {
            g.setColor(background);
            g.fillRect(x, y, w, h);
        }        
        
        String text = toText(value, type, row, col);

        if (text == null)
            return;
        
        // Text is laid out only inside the cell minus the insets.
        x += leftInset;
        y += topInset;
        w -= leftInset + rightInset;
        h -= topInset + bottomInset;

        LineBreakStrategy lbs = LineBreakStrategy.getDefault();
        char[] chars = text.toCharArray();
        LineBreaker lb = lbs.createLineBreaker(font, chars);

        if (!lb.hasNext(true))
            return;
        
        // The block is limited to the inner width and height. If the line breaker returns no
        // block, only the background is drawn.
        TextBlock tb = lb.getNextBlock(g, w, h, true, true);
        
        if (tb == null)
            return;
        
        g.setFont(tb.getFont());
        g.setColor(foreground);
        
        // x becomes the alignment anchor: the right edge or the centre of the text area. drawChars
        // receives the alignment to position each line against it. y moves the block down by the
        // free height, or by half of it.
        if (horizontalAlignment != SwingConstants.LEFT)
            if (horizontalAlignment == SwingConstants.RIGHT)
                x += w;
            else
                x += w / 2;
        if (verticalAlignment != SwingConstants.TOP)
            if (verticalAlignment == SwingConstants.BOTTOM)
                y += h - tb.getHeight();
            else
                y += (h - tb.getHeight()) / 2;

        // Each line is drawn at the block's top plus that line's baseline offset, so the lines
        // keep the spacing the line breaker computed.
        StringDrawDevice dd = StringDrawDevice.getDevice();
        char[] tbtext = tb.getText();
        for (int i = 0; i < tb.getNrOfLines(); ++i) {
            dd.drawChars(g, tbtext, tb.getOffset(i), tb.getLength(i),
                    x, y + tb.getBaseLineAt(i), horizontalAlignment);
        }
    }
    
    /**
     * Override to customize. Uses <code>value.toString()</code>, if not
     * null.
     * 
     * @param value The value to be rendered.
     * @param type The type of the value to be rendered.
     * @param row The row being transformed.
     * @param col The column being transformed. 
     * 
     * @return The text representation, or null if the value is null.
     */
    protected String toText(Object value, Object type, int row, int col) {
        // A null value yields null, which the callers treat as no text.
        if (value == null)
            return null;
        
        return value.toString();
    }

    /**
     * Only the three Swing constants LEFT, CENTER and RIGHT are accepted; the draw code relies on
     * this when it treats every non-LEFT, non-RIGHT value as centred.
     */
    private int validateHorizontalAlignment(int horizontalAlignment) {
        if (
               horizontalAlignment != SwingConstants.LEFT 
            && horizontalAlignment != SwingConstants.CENTER
            && horizontalAlignment != SwingConstants.RIGHT) 
        {
            throw new IllegalArgumentException("Illegal horizontal alignment");
        }
        
        return horizontalAlignment;
    }

    private int validateVerticalAlignment(int verticalAlignment) {
        if (
                verticalAlignment != SwingConstants.TOP 
             && verticalAlignment != SwingConstants.CENTER
             && verticalAlignment != SwingConstants.BOTTOM) 
        {
            throw new IllegalArgumentException("Illegal vertical alignment");
        }
        
        return verticalAlignment;
    }

    private Color foreground = Color.black;
    /**
     * Null means draw leaves the cell unfilled; once set, the setter does not accept null again.
     */
    private Color background = null;
    private Font font = StringDrawDevice.getDefaultPlainFont();
    private int verticalAlignment = SwingConstants.TOP;
    private int horizontalAlignment = SwingConstants.LEFT;
    private int topInset = 0;
    private int leftInset = 3;
    private int bottomInset = 0;
    private int rightInset = 3;
    private int minimumTextWidth = 0;
    private int preferredTextWidth = 300;
}
