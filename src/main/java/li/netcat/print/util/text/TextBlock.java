package li.netcat.print.util.text;

import java.awt.Font;
import java.util.Vector;

/**
 * Line offsets and lengths index into the array returned by getText.
 */
public interface TextBlock {

    /**
     * Return the text
     */
    public char[] getText();
    

    /**
     * Return the vector the block was built from; blocks laid out from characters may have none.
     */
    public Vector getVector();

    /**
     * Return the number of lines in this textblock.
     */
    public int getNrOfLines();

    /**
     * Return the offset from the start of the text array for <i>line</i>.
     */
    public int getOffset(int line);

    /**
     * Return the number of characters on <i>line</i>. Added to the offset it becomes
     * an exclusive index
     */
    public int getLength(int line);

    /**
     * Return the width of the textblock
     */
    public int getWidth();
    
    /**
     * Return the left x coordinate
     */
    public int getX();
    
    /**
     * Return the top y coordinate
     */
    public int getY();

    /**
     * Return the height of the textblock
     */
    public int getHeight();

    /**
     * Return the font used
     */
    public Font getFont();

    /** 
     * Return the y position to draw a string at
     */
    public int getBaseLineAt(int line);
    
}
