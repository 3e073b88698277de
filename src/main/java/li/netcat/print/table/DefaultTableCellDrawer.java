/*
 * Measures and draws table cells through one shared LabelDrawer: each measuring or drawing call
 * first loads the cell's text and icon into that drawer, then asks it for a width, height or
 * painting. Because the drawer keeps state between calls, a result depends on the content loaded
 * just before it; getText and getIcon are the hooks subclasses override to change what is shown.
 */
package li.netcat.print.table;

import java.awt.Graphics;

import javax.swing.Icon;

import li.netcat.print.util.LabelDrawer;

/**
 * An inheritable TableCellDrawer that uses LabelDrawer.
 *
 */
public class DefaultTableCellDrawer implements TableCellDrawer {
	/**
	 * Constructor.
	 * Cell will be drawn left aligned by default.
	 */
	public DefaultTableCellDrawer() {
		drawer = new LabelDrawer();
		drawer.setInsets(0, 3, 0, 3);
	}

	/**
	 * Create the drawer object and set alignment.
	 * @param alignment the alignment constant defined by LabelDrawer.
	 */
	public DefaultTableCellDrawer(int alignment) {
		this();
		drawer.setHorizontalAlignment(alignment);
	}

	/**
	 * Set the drawer object.
	 */
	public void setDrawer(LabelDrawer drawer) {
		if(drawer == null) throw new NullPointerException();
		this.drawer = drawer;
	}

	/**
	 * Return the LabelDrawer drawer.
	 */
	public LabelDrawer getDrawer() {
		return drawer;
	}

	/**
	 * Set minimum width.
	 */
	public void setMinimumWidth(int minWidth) {
		this.minimumWidth = minWidth;
	}

	/**
	 * Ignores the cell and returns the fixed value set by setMinimumWidth, zero unless changed.
	 */
	public int getMinimumWidth(Graphics g, Object cellContent, Object contentType, int row, int column) {
		return minimumWidth;
	}

	public int getPreferredWidth(Graphics g, Object cellContent, Object contentType, int row, int column) {
		drawer.setText(getText(cellContent, contentType, row, column));
		drawer.setIcon(getIcon(cellContent, contentType, row, column));
		return drawer.getPreferredWidth(g);
	}

	public int getPreferredHeight(
			Graphics g,	Object cellContent, Object contentType,
			int row, int column, int cellWidth
	) {
		drawer.setText(getText(cellContent, contentType, row, column));
		drawer.setIcon(getIcon(cellContent, contentType, row, column));
		return drawer.getPreferredHeight(g, cellWidth);
	}

	public void draw(
			Graphics g,	Object cellContent, Object contentType,
			int x, int y, int colWidth, int rowHeight, int row, int column
	) {
		drawer.setText(getText(cellContent, contentType, row, column));
		drawer.setIcon(getIcon(cellContent, contentType, row, column));
		drawer.draw(g, x, y, colWidth, rowHeight);
	}

	/**
	 * An Icon or null yields no text; any other content shows its toString.
	 */
	protected String getText(Object cellContent, Object contentType, int row, int column) {
		if(cellContent == null || cellContent instanceof Icon) return null;
		return cellContent.toString();
	}

	/**
	 * Complements getText: only Icon content becomes an icon, so a cell shows text or icon, never
	 * both, unless a subclass overrides these.
	 */
	protected Icon getIcon(Object cellContent, Object contentType, int row, int column) {
		if(cellContent instanceof Icon) return (Icon)cellContent;
		return null;
	}

	private LabelDrawer drawer;
	private int minimumWidth = 0;
}
