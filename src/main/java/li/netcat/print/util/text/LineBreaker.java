/*
 * Hands out text blocks one at a time; DefaultLineBreaker pairs hasNext() with the four-argument
 * getNextBlock and hasNext(boolean) with the five-argument one.
 */
package li.netcat.print.util.text;

import java.awt.Graphics;

public interface LineBreaker {

    public boolean hasNext();

    public TextBlock getNextBlock(Graphics g, int width, int height, boolean wrapCharacters);
    
    public boolean hasNext(boolean wrapCharacters);
    
    public TextBlock getNextBlock(Graphics g, int width, int height, boolean wrapCharacters,boolean TextBlocks);

}
