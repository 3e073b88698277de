/*
 * Adds margins around a wrapped print. The iterator shrinks the space offered by the insets before
 * asking the wrapped iterator. Each painter it returns is wrapped to report the larger size and to
 * paint shifted by the left and top insets. Example: maxWidth 100 with insets left 10 and right 5
 * gives the child 85.
 */
package li.netcat.print.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import li.netcat.print.Painter;
import li.netcat.print.Print;
import li.netcat.print.PrintIterator;

public class InsetsPrint extends WrappedPrint {
    private class InsetsPainter implements Painter {
        public Dimension getSize(Graphics g) {
            Dimension size = painter.getSize(g);
            size.width += insets.left + insets.right;
            size.height += insets.top + insets.bottom;
            return size;
        }

        public void paint(Graphics g, int x, int y) {
            painter.paint(g, x + insets.left, y + insets.top);
        }

        private Painter painter;

        public InsetsPainter(Painter painter) {
            this.painter = painter;
        }
    }


    private class InsetsIterator extends WrappedPrintIterator {
        public Painter getNext(Graphics g, int maxWidth, int maxHeight) {
            maxWidth -= insets.left + insets.right;
            maxHeight -= insets.top + insets.bottom;
            // When the insets use up all the width or height, the child is not asked and null is
            // returned.
            if (maxWidth <= 0 || maxHeight <= 0) {
                return null;
            }
            Painter result = super.getNext(g, maxWidth, maxHeight);
            return result == null ? null : new InsetsPainter(result);
        }

        public InsetsIterator(PrintIterator printIterator) {
            super(printIterator);
        }
    }


    public InsetsPrint(Print source, Insets insets) {
        super(source);
        setInsets(insets);
    }

    /**
     * Insets are cloned on the way in and out, so changes to the caller's object do not reach this
     * print; null means no margins.
     */
    public Insets getInsets() {
        return (Insets) insets.clone();
    }

    public void setInsets(Insets insets) {
        this.insets = insets == null ? new Insets(0, 0, 0, 0) : (Insets) insets.clone();
    }

    public Dimension getPreferredSize(Graphics g) {
        Dimension size = super.getPreferredSize(g);
        size.width += insets.left + insets.right;
        size.height += insets.top + insets.bottom;
        return size;
    }

    public PrintIterator getPrintIterator() {
        return new InsetsIterator(super.getPrintIterator());
    }

    private Insets insets;
}
