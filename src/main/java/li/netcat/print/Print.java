package li.netcat.print;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A document, or a part of one, that can be laid out into painters.
 */
public interface Print {
	/**
	 * Return the size the whole document would take without page breaks.
	 */
	public Dimension getPreferredSize(Graphics g);

	/**
	 * Return a new iterator that lays the document out from its start.
	 */
	public PrintIterator getPrintIterator();
}
