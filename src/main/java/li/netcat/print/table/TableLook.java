package li.netcat.print.table;

import java.awt.Graphics;

/**
 * The margins, lines and stripes of a table. A header or footer height below 0 means there is
 * none on the page.
 */
public interface TableLook {
    public TableMargins getTableMargins(TablePrint tablePrint, Graphics g);

    public void paint(TablePrint tablePrint, Graphics g, int x, int y,
            int[] columnWidths, int[] rowHeights, int headerHeight, int footerHeight);
}
