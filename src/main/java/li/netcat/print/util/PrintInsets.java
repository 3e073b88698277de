/*
 * Holds fixed border insets where top and bottom each have two values: one for an edge where the
 * printed object really starts or ends, and one for an edge where it is opened, i.e. continues on
 * another page.
 */
package li.netcat.print.util;

public final class PrintInsets
{
    public PrintInsets( int top, int left, int bottom, int right
    							, int openedTop, int openedBottom )
    {
    	this.top = top;
    	this.left = left;
    	this.bottom = bottom;
    	this.right = right;
    	this.openedTop = openedTop;
    	this.openedBottom = openedBottom;
    }
    
    public int getTop( boolean opened )
    {
    	return opened ? openedTop : this.top;
    }
    
    /**
     * The larger of the two values, e.g. top 5 and openedTop 0 give 5, so callers get a bound that
     * covers either case.
     */
    public int getTopMax()
    {
    	return Math.max( this.top, this.openedTop );
    }
    
    public int getLeft()
    {
    	return this.left;
    }
    
    public int getBottom( boolean opened )
    {
    	return opened ? openedBottom : this.bottom;
    }
    
    public int getBottomMax()
    {
    	return Math.max( this.bottom, this.openedBottom );
    }
    
    public int getRight()
    {
    	return this.right;
    }
    
    public int getWidth()
    {
    	return this.left + this.right;
    }
    
    public int getHeight(boolean openedTop, boolean openedBottom )
    {
    	return (openedTop ? this.openedTop : this.top)
    		+ (openedBottom ? this.openedBottom : this.bottom);
    }
    
    private int top;
    private int left;
    private int bottom;
    private int right;
    private int openedTop;
    private int openedBottom;
}
