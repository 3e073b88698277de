/*
 * Computes each table row's height, and the header and footer heights, as the tallest preferred
 * height any cell drawer reports at the given column widths. initialize must run before the
 * getters, which only return what it stored, and each call recomputes everything from the model.
 */
package li.netcat.print.table;

import java.awt.Graphics;

/**
 * the default row height calculator.
 * Returns row height that is exactly high enough to render contents of the cells.
 *
 */
public class DefaultRowHeightCalculator implements RowHeightCalculator {
	/**
	 * Constructor.
	 */
	public DefaultRowHeightCalculator() {
	}
	
	/**
	 * columnWidths needs at least one entry per model column, since each cell is measured at its
	 * column's width.
	 */
	public void initialize(TablePrint tablePrint, Graphics g, int[] columnWidths) {
		TableDataModel model = tablePrint.getModel();
		int rowCount = model.getRowCount();
		int columnCount = model.getColumnCount();
		// Heights start at zero, so a row whose cells all report zero or less stays zero; header
		// and footer stay zero when the model has none.
		rowHeights = new int[rowCount];
		headerHeight = 0;
		footerHeight = 0;
		int column, row, height;
		Object type, value;
		TableCellDrawer cellDrawer;
		for(column = 0; column < columnCount; column++)	{
			for(row = 0; row < rowCount; row++) {
				type = model.getValueTypeAt(row, column);
				cellDrawer = tablePrint.getCellDrawer(type);
				value = model.getValueAt(row, column);
				height = cellDrawer.getPreferredHeight(
					g, value, type, row, column, columnWidths[column]
				);
				rowHeights[row] = Math.max(rowHeights[row], height);
			}
		}
		if(model.hasHeader()) {
			for(column = 0; column < columnCount; column++) {
				type = model.getHeaderTypeAt(column);
				cellDrawer = tablePrint.getHeaderDrawer(model.getHeaderTypeAt(column));
				value = model.getHeaderAt(column);
				height = cellDrawer.getPreferredHeight(
					g, value, type, -1, column, columnWidths[column]
				);
				headerHeight = Math.max(headerHeight, height);
			}
		}
		if(model.hasFooter()) {
			for(column = 0; column < columnCount; column++) {
				type = model.getFooterTypeAt(column);
				cellDrawer = tablePrint.getFooterDrawer(model.getFooterTypeAt(column));
				value = model.getFooterAt(column);
				height = cellDrawer.getPreferredHeight(
					g, value, type, Integer.MAX_VALUE, column, columnWidths[column]
				);
				footerHeight = Math.max(footerHeight, height);
			}
		}
	}
	
	public int getHeaderHeight() {
		return headerHeight;
	}
	
	public int getFooterHeight() {
		return footerHeight;
	}
	
	/**
	 * Returns a copy, so callers cannot change the stored heights.
	 */
	public int[] getRowHeights() {
		return rowHeights.clone();
	}
	
	private int[] rowHeights;
	private int headerHeight, footerHeight;
}
