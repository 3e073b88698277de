package li.netcat.print.table;

import java.awt.Graphics;

/**
 * Measures the header, footer and row heights of a table at the given column widths.
 */
public interface RowHeightCalculator {
    public void initialize(TablePrint tablePrint, Graphics g, int[] columnWidths);

    public int getHeaderHeight();

    public int getFooterHeight();

    public int[] getRowHeights();
}
