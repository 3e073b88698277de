/*
 * Breaks a character array into blocks of lines that fit a given width and height, or hands out
 * prepared Vector entries as blocks. For characters, the five-argument getNextBlock lays out lines
 * from charPos through layoutLines, which calls findLineEnd once per line, then moves charPos past
 * the block so the next call continues there. maxWidth is state they share: layoutLines resets it,
 * findLineEnd raises it, and the block takes it as its width.
 */
package li.netcat.print.util.text;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import li.netcat.print.util.GridPrint;
import li.netcat.print.util.StringDrawDevice;

class DefaultLineBreaker implements LineBreaker {

    private Font font;
    private char[] chars;
    private int charPos;
    private int maxWidth;
    private Vector data;
    private int dataIndex;

    public DefaultLineBreaker(Font font, char[] chars) {
        this.font = font;
        this.chars = chars;
        charPos = 0;
        if (GridPrint.isMacVersion()) charPos = this.chars.length;
        dataIndex = 0;
        data = new Vector();
    }
    
    public DefaultLineBreaker(Font font, Vector data) {
       
        if (GridPrint.isMacVersion()) charPos = this.chars.length;
        dataIndex = 0;
        this.data = data;
    }

    public boolean hasNext() {
        return dataIndex < data.size();
    }

    public boolean hasNext(boolean wrapLine) {
        return charPos < chars.length;
    }
    
    /**
     * Returns the next data element, which must be a Vector, and advances dataIndex; elementAt
     * throws once hasNext() is false.
     */
    public TextBlock getNextBlock(Graphics g, int width, int height, boolean wrapCharacters) {
     
    	
        return new TextBlockImpl((Vector)data.elementAt(dataIndex++));
    }
    
    public TextBlock getNextBlock(Graphics g, int width, int height, boolean wrapCharacters,boolean TextBlocks) {
        FontMetrics fm = g.getFontMetrics(font);
        int fontAscent = fm.getAscent();
        int fontDescent = fm.getDescent();
        int lineHeight = fm.getHeight();
           
        // Subtracting the descent keeps room below the last baseline; e.g. height 50, descent 3,
        // lineHeight 12 leaves 47, which fits three lines (47, 35, 23 hold a line, 11 does not),
        // so blockHeight is 3 + 36 = 39.
        int[] lines = layoutLines(g, charPos, chars.length - charPos, width, height - fontDescent, lineHeight);
        if (lines.length == 0) 
            return null;
        
        // The last pair ends the block; the loop below skips the whitespace or newline the line
        // was broken at, so the next block does not start with it.
        charPos = lines[lines.length-2] + lines[lines.length-1];
        while (charPos < chars.length && (Character.isWhitespace(chars[charPos]) || chars[charPos] == '\n')) {
            charPos++;
        }
        
        int blockHeight = fontDescent + (lines.length/2 * lineHeight);
        return new TextBlockImpl(maxWidth, blockHeight, chars, lines, font, fontAscent, lineHeight);
    }
    
    private int[] layoutLines(Graphics g, int start, int length, int width, int height, int lineHeight) {
        maxWidth = 0;
        return layoutLines(g, start, length, width, height, start, lineHeight, 0);
    }

    /**
     * Each call places one line and recurses; the deepest call allocates two ints per line, and
     * the unwinding fills in the offset and length pairs. A zero-length line ends the layout.
     */
    private int[] layoutLines(Graphics g, int start, int length, int width, int height, int pos, int lineHeight, int lineIndex) {
        if (pos >= start + length) {
            // end of text
            return new int[lineIndex * 2]; 
        }
        if (height < lineHeight) {
            // no place for another line
            return new int[lineIndex * 2];
        }
        // get the index to break the line at after pos
        int breakPos = findLineEnd(g, start, length, width, pos);
            
        // if there's text inbetween add it as a line, else skip it
        int lineLength = breakPos - pos;
        if (lineLength > 0) {
            // drop a trailing whitespace from the line
            if (Character.isWhitespace(chars[pos + lineLength - 1])) {
                // E.g. "ab cd" with room for four characters breaks at 3, so the line from 0 has
                // length 3, cut to 2 here.
                lineLength--;
            }
           
            // process remaining
            int[] result = layoutLines(g, start, length, width, height - lineHeight, breakPos, lineHeight, lineIndex + 1);
            result[lineIndex*2] = pos;
            result[lineIndex*2+1] = lineLength;
            return result;
        } else {
            return new int[lineIndex * 2];
        }
    }

    /**
     * Scans from pos, measuring the prefix width at each step, until the text ends, a newline
     * forces a break, or the prefix exceeds width. Break points sit after the first whitespace
     * following a word and after each hyphen; if none is found, the line is cut after the
     * characters that fit.
     */
    private int findLineEnd(Graphics g, int start, int length, int width, int pos) {
        
        float lineLength = 0.0f;
        int charCount = 0;
        int endPos = start + length;
        int breakPos = -1;
        boolean optionalBreak = true;
        StringDrawDevice device = StringDrawDevice.getDevice();
        int index; 
        for (index = pos; index < endPos; index++) {
            char c = chars[index];
           
            if (c == '\n') {
                // force a line break
                breakPos = index + 1;
                return breakPos;
            }
            
            // breakPos is set before measuring, so a space that itself overflows still becomes the
            // break; layoutLines then drops it as trailing whitespace.
            if (Character.isWhitespace(c)) {
                if (!optionalBreak) {
                    optionalBreak = true;
                    breakPos = index + 1;
                }
            } else {
                if (c == '-') breakPos = index + 1;

                optionalBreak = false;
            }
           
            float newLineLength = device.charsWidth(g, font, chars, pos, index - pos + 1);

            if (newLineLength > width) {
                break;
            }
            
            lineLength = newLineLength;
            maxWidth = Math.max((int)lineLength, maxWidth);
            charCount++;
        }
                
        if (index == endPos) {
            // end of text
            breakPos = endPos;
        } else if (breakPos < 0) {
            // characters wrapping
            breakPos = pos + charCount;
        }
        return breakPos;
    }

}
