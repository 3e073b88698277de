package li.netcat.print.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import li.netcat.print.Painter;

/**
 * A painter that combines one or more child painters, positioning
 * them in their parents coordinates in any possible way. At construction
 * the size and offset of the painter is fixed, so you have to ensure
 * that the size of the child painters don't expand or shrink and that the
 * offsets won't change.
 */
public class XYPainter extends FixSizePainter {

    /**
     * painters and offsets are parallel lists: entry i of offsets positions painter i relative to
     * the origin passed to paint.
     */
    private List painters;
    private List offsets;
    private boolean clip;

    private static class Offset {

        public int x, y;

        public Offset(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    public XYPainter() {
        this(100, 100);
    }

    public XYPainter(int width, int height) {
        super(width, height);
        clip = true;
        painters = new ArrayList();
        offsets = new ArrayList();
    }

    public void addPainter(Painter painter, int x, int y) {
        // Rejecting null before adding anything keeps both lists the same length.
        if (painter == null)
            throw new NullPointerException();
        painters.add(painter);
        offsets.add(new Offset(x, y));
    }

    public Painter getPainter(int childIndex) {
        return (Painter) painters.get(childIndex);
    }

    public int getPainterCount() {
        return painters.size();
    }

    /**
     * Should we clip the child painters to their original size (default=true)
     */
    public void setClip(boolean enable) {
        clip = enable;
    }

    public void paint(Graphics g, int x, int y) {
        if (GridPrint.isMacVersion()) {
            g.setClip(new Rectangle(getWidth(), getHeight(), 0, 0));
        }
        for (int index = 0; index < painters.size(); index++) {
            Offset o = (Offset) offsets.get(index);
            Painter painter = getPainter(index);
            if (clip) {
                Dimension d = painter.getSize(g);
                // Children whose area misses the current clip are skipped entirely.
                if (g.hitClip(x + o.x, y + o.y, d.width, d.height)) {
                    // The child gets a graphics translated to its offset and clipped to its
                    // reported size, so it paints at 0,0 and cannot draw outside that box.
                    Graphics tmp = g.create(x + o.x, y + o.y, d.width, d.height);
                    painter.paint(tmp, 0, 0);
                    tmp.dispose();
                }
            }
            else {
                // Without clipping, the child shares the parent's graphics and may draw over its
                // neighbours.
                painter.paint(g, x + o.x, y + o.y);
            }
        }
    }
}
