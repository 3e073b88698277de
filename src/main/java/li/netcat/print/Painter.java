package li.netcat.print;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Paints one laid out piece of a document, such as a page or a cell.
 */
public interface Painter {
	/**
	 * Return the size this painter covers; g is used for measuring.
	 */
	public Dimension getSize(Graphics g);

	/**
	 * Paint with the top left corner at x, y.
	 */
	public void paint(Graphics g, int x, int y);
}
