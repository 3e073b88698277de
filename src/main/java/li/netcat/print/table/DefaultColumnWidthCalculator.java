package li.netcat.print.table;

import java.awt.Graphics;

/**
 * The default column width calculator.
 * It will take all painters into account that are set in the TablePrint object to
 * calculate column widths.
 * Implements the column width constraint flags set in the TablePrint object.
 *
 */
public class DefaultColumnWidthCalculator implements ColumnWidthCalculator {
	/**
	 * Constructor.
	 */
	public DefaultColumnWidthCalculator() {}

	/**
	 * Each column's widths are the maximum over its body, header and footer cells; the cell drawer
	 * is chosen by the value type.
	 */
	public void initialize(TablePrint tablePrint, Graphics g) {
		TableDataModel model = tablePrint.getModel();
		int rowCount = model.getRowCount();
		int columnCount = model.getColumnCount();
		preferredWidths = new int[columnCount];
		minimumWidths = new int[columnCount];
		maximumWidths = new int[columnCount];
		for(int i = 0; i < columnCount; i++) maximumWidths[i] = Integer.MAX_VALUE;
		int column, row, preferredWidth, minimumWidth;
		Object type, value;
		TableCellDrawer cellDrawer;
		//values
		for(column = 0; column < columnCount; column++)	{
			for(row = 0; row < rowCount; row++) {
				type = model.getValueTypeAt(row, column);
				cellDrawer = tablePrint.getCellDrawer(type);
				value = model.getValueAt(row, column);
				preferredWidth = cellDrawer.getPreferredWidth(g, value, type, row, column);
				preferredWidths[column] = Math.max(
					preferredWidths[column], preferredWidth
				);
				// The column minimum set on TablePrint applies to body cells only.
				minimumWidth = tablePrint.getMinimumColumnWidth(column);
				minimumWidth = Math.max(
					minimumWidth,
					cellDrawer.getMinimumWidth(g, value, type, row, column)
				);
				//user wants prefWidth to be the minimum width? (values flag)
				if(
					(tablePrint.getColumnWidthConstraint(column) &
						TablePrint.CONSTRAINT_MIN_CELLS
					) != 0
				) {
					// CONSTRAINT_MIN_CELLS makes preferred width the minimum for body cells;
					// CONSTRAINT_MIN_HEADER does it for the header, CONSTRAINT_MIN_FOOTER for
					// the footer.
					minimumWidth = Math.max(minimumWidth, preferredWidth);
				}
				minimumWidths[column] = Math.max(minimumWidths[column], minimumWidth);
			}
		}
		//header
		if(model.hasHeader()) {
			for(column = 0; column < columnCount; column++) {
				type = model.getHeaderTypeAt(column);
				cellDrawer = tablePrint.getHeaderDrawer(model.getHeaderTypeAt(column));
				value = model.getHeaderAt(column);
				// Row -1 tells the drawer this is a header cell; Integer.MAX_VALUE marks footer
				// cells.
				preferredWidth = cellDrawer.getPreferredWidth(g, value, type, -1, column);
				preferredWidths[column] = Math.max(preferredWidths[column], preferredWidth);
				minimumWidth = cellDrawer.getMinimumWidth(g, value, type, -1, column);
				//user wants prefWidth to be the minimum width? (header flag)
				if(
					(tablePrint.getColumnWidthConstraint(column) &
						TablePrint.CONSTRAINT_MIN_HEADER
					) != 0
				) {
					minimumWidth = Math.max(minimumWidth, preferredWidth);
				}
				minimumWidths[column] = Math.max(minimumWidths[column], minimumWidth);
			}
		}
		if(!model.hasFooter()) return;
		//footer
		for(column = 0; column < columnCount; column++) {
			type = model.getFooterTypeAt(column);
			cellDrawer = tablePrint.getFooterDrawer(model.getFooterTypeAt(column));
			value = model.getFooterAt(column);
			preferredWidth = cellDrawer.getPreferredWidth(
				g, value, type, Integer.MAX_VALUE, column
			);
			preferredWidths[column] = Math.max(preferredWidths[column], preferredWidth);
			minimumWidth = cellDrawer.getMinimumWidth(
				g, value, type, Integer.MAX_VALUE, column
			);
			//user wants prefWidth to be the minimum width? (footer flag)
			if(
				(tablePrint.getColumnWidthConstraint(column) &
					TablePrint.CONSTRAINT_MIN_FOOTER
				) != 0
			) {
				minimumWidth = Math.max(minimumWidth, preferredWidth);
			}
			minimumWidths[column] = Math.max(minimumWidths[column], minimumWidth);
		}
	}

	public int[] getMinimumColumnWidths() {
		// Copies, so callers may change the returned arrays.
		return minimumWidths.clone();
	}

	public int[] getPreferredColumnWidths() {
		return preferredWidths.clone();
	}

	public int[] getMaximumColumnWidths() {
		return maximumWidths.clone();
	}

	private int[] preferredWidths, minimumWidths, maximumWidths;
}
