package li.netcat.print.table;

import java.awt.Graphics;

/**
 * Measures the minimum, preferred and maximum width of each column of a table.
 */
public interface ColumnWidthCalculator {
    public void initialize(TablePrint tablePrint, Graphics g);

    public int[] getMinimumColumnWidths();

    public int[] getPreferredColumnWidths();

    public int[] getMaximumColumnWidths();
}
