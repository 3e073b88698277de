package li.netcat.print.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import li.netcat.print.Painter;
import li.netcat.print.Print;
import li.netcat.print.PrintIterator;

/**
 * Lays the wrapped print out in the offered area divided by the scale and paints it scaled, so
 * a scale of 0.5 fits about twice the content on a page.
 */
public class ScalePrint extends WrappedPrint {
    /**
     * Paints the wrapped painter through a Graphics scaled by the factor at the time of layout.
     */
    private static class ScalePainter extends FixSizePainter {
        private Painter painter;
        private double scale;

        public ScalePainter(Painter painter, double scale, Dimension size) {
            super((int) (size.width * scale), (int) (size.height * scale));
            this.painter = painter;
            this.scale = scale;
        }

        public void paint(Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.translate(x, y);
            g2.scale(scale, scale);
            painter.paint(g2, 0, 0);
            g2.dispose();
        }
    }

    private class ScaleIterator extends WrappedPrintIterator {
        public ScaleIterator(PrintIterator wrapped) {
            super(wrapped);
        }

        public Painter getNext(Graphics g, int width, int height) {
            Painter painter = super.getNext(g, (int) (width / scale), (int) (height / scale));
            return painter == null ? null : new ScalePainter(painter, scale, painter.getSize(g));
        }
    }

    private double scale;

    public ScalePrint(Print print, double scale) {
        super(print);
        setScale(scale);
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public Dimension getPreferredSize(Graphics g) {
        Dimension size = super.getPreferredSize(g);
        return new Dimension((int) Math.ceil(size.width * scale), (int) Math.ceil(size.height * scale));
    }

    public PrintIterator getPrintIterator() {
        return new ScaleIterator(super.getPrintIterator());
    }
}
