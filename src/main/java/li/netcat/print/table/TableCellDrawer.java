package li.netcat.print.table;

import java.awt.Graphics;

/**
 * Measures and draws table cells. The row is -1 for header cells and Integer.MAX_VALUE for footer
 * cells.
 */
public interface TableCellDrawer {
    public int getMinimumWidth(Graphics g, Object value, Object type, int row, int column);

    public int getPreferredWidth(Graphics g, Object value, Object type, int row, int column);

    public int getPreferredHeight(Graphics g, Object value, Object type, int row, int column,
            int width);

    public void draw(Graphics g, Object value, Object type, int x, int y, int width, int height,
            int row, int column);
}
