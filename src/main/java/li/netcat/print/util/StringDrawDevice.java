package li.netcat.print.util;

import java.awt.Font;
import java.awt.Graphics;

import javax.swing.SwingConstants;

/**
 * Measures and draws text for the print classes. x is the left edge, the centre or the right edge
 * of the text for SwingConstants.LEFT, CENTER or RIGHT.
 */
public class StringDrawDevice {
    private static final StringDrawDevice device = new StringDrawDevice();
    private static final Font defaultPlainFont = new Font("SansSerif", Font.PLAIN, 10);
    private static final Font defaultBoldFont = new Font("SansSerif", Font.BOLD, 10);

    public static StringDrawDevice getDevice() {
        return device;
    }

    public static Font getDefaultPlainFont() {
        return defaultPlainFont;
    }

    public static Font getDefaultBoldFont() {
        return defaultBoldFont;
    }

    public int stringWidth(Graphics g, Font font, String s) {
        return g.getFontMetrics(font).stringWidth(s);
    }

    public int charsWidth(Graphics g, Font font, char[] chars, int off, int len) {
        return g.getFontMetrics(font).charsWidth(chars, off, len);
    }

    /**
     * Draws with the Graphics' current font; y is the baseline.
     */
    public void drawString(Graphics g, String s, int x, int y, int alignment) {
        g.drawString(s, x - anchorOffset(g.getFontMetrics().stringWidth(s), alignment), y);
    }

    public void drawChars(Graphics g, char[] chars, int off, int len, int x, int y, int alignment) {
        int width = g.getFontMetrics().charsWidth(chars, off, len);
        g.drawChars(chars, off, len, x - anchorOffset(width, alignment), y);
    }

    private int anchorOffset(int width, int alignment) {
        if (alignment == SwingConstants.RIGHT)
            return width;
        if (alignment == SwingConstants.CENTER)
            return width / 2;
        return 0;
    }
}
