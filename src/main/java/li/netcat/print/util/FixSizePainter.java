package li.netcat.print.util;

import java.awt.Dimension;
import java.awt.Graphics;

import li.netcat.print.Painter;

/**
 * A painter whose size is set by its creator instead of being measured.
 */
public abstract class FixSizePainter implements Painter {
    private int width;
    private int height;

    public FixSizePainter(int width, int height) {
        setSize(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Dimension getSize(Graphics g) {
        return new Dimension(width, height);
    }
}
