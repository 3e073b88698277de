package li.netcat.print.util;

import java.awt.Dimension;
import java.awt.Graphics;

import li.netcat.print.Painter;
import li.netcat.print.Print;
import li.netcat.print.PrintIterator;

/**
 * A print that passes everything on to the print it wraps. Subclasses change what they need.
 */
public class WrappedPrint implements Print {
    /**
     * An iterator that passes everything on to the iterator it wraps.
     */
    public static class WrappedPrintIterator implements PrintIterator {
        private PrintIterator wrapped;

        public WrappedPrintIterator(PrintIterator wrapped) {
            this.wrapped = wrapped;
        }

        public boolean hasNext() {
            return wrapped.hasNext();
        }

        public Painter getNext(Graphics g, int width, int height) {
            return wrapped.getNext(g, width, height);
        }
    }

    private Print wrapped;

    public WrappedPrint(Print wrapped) {
        this.wrapped = wrapped;
    }

    public Dimension getPreferredSize(Graphics g) {
        return wrapped.getPreferredSize(g);
    }

    public PrintIterator getPrintIterator() {
        return wrapped.getPrintIterator();
    }
}
