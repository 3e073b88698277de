package li.netcat.print;

import java.awt.Graphics;

/**
 * Lays a print out piece by piece, one piece per call of getNext.
 */
public interface PrintIterator {
	/**
	 * Return true while a part of the print is left to lay out.
	 */
	public boolean hasNext();

	/**
	 * Return a painter for the next piece, at most width x height, or null if nothing fits.
	 * A null result leaves the iterator where it was.
	 */
	public Painter getNext(Graphics g, int width, int height);
}
