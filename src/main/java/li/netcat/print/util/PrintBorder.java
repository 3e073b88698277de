package li.netcat.print.util;

import java.awt.Graphics;

import li.netcat.print.Print;

/**
 * A border drawn around a print. Top and bottom may differ where the print is opened, i.e.
 * continues on another page.
 */
public interface PrintBorder {
    public PrintInsets getPrintInsets(Print print, Graphics graphics);

    public void paint(Print print, Graphics graphics, PrintInsets insets,
                      int x, int y, int width, int height,
                      boolean openedTop, boolean openedBottom);
}
