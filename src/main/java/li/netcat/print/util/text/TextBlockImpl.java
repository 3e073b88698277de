/*
 * Holds one block: lines stores an offset and length pair per line into text, so getNrOfLines
 * halves its length and getOffset and getLength read indexes 2*line and 2*line+1. A block built
 * from a Vector keeps only data, whose elements give its position.
 */
package li.netcat.print.util.text;

import java.awt.Font;
import java.util.Vector;

class TextBlockImpl implements TextBlock {

    private char[] text;
    private int[] lines;

    private int width, height;
    private Font font;
    private int ascent;
    private int lineHeight;
    private Vector data;

    public TextBlockImpl(int width, int height, char[] text, int[] lines, Font font, int ascent, int lineHeight) {
        this.text = text;

        this.lines = lines;
        this.width = width;
        this.height = height;
        this.font = font;
        this.ascent = ascent;
        this.lineHeight = lineHeight;
    }
    
    /**
     * Only data is set; text, lines and font stay null and width and height zero.
     */
    public TextBlockImpl(Vector data) {

        this.data = data;
    }

    public char[] getText() {
        return text;
    }
    
    public Vector getVector() {
        return data;
    }

    public int getNrOfLines() {
        return lines.length / 2;
    }

    public int getOffset(int line) {
        return lines[line * 2];
    }

    public int getLength(int line) {
        return lines[line * 2 + 1];
    }

    public int getWidth() {
        return width;
    }
    
    public int getX() {

        // Elements 1 and 2 of data must parse as integers, else NumberFormatException. A block
        // laid out from characters has no data and stands at 0, 0.
        return data == null ? 0 : Integer.parseInt(data.elementAt(1).toString());
    }

    public int getY() {

        return data == null ? 0 : Integer.parseInt(data.elementAt(2).toString());
    }

    public int getHeight() {
        return height;
    }

    public Font getFont() {
        return font;

    }

    public int getBaseLineAt(int line) {
        return ascent + (line * lineHeight);
    }

}
