/*
 * Prints one image as a single block. The iterator hands out one painter of the image's size, and
 * only when the whole image fits the space offered. Otherwise it returns null, so the caller can
 * try again with more room. A width or height of -1 means the image's own dimension, and a null
 * image then measures 0.
 */
package li.netcat.print.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import li.netcat.print.Painter;
import li.netcat.print.Print;
import li.netcat.print.PrintIterator;

public class ImagePrint implements Print {
    /**
     * Reads owner.image when painting, so it draws whatever image is set at that time, scaled to
     * this painter's fixed size.
     */
    private static class ImagePainter extends FixSizePainter {
        public void paint(Graphics g, int startX, int startY) {
            if (owner.image != null) {
                g.drawImage(owner.image, startX, startY, getWidth(), getHeight(), null);
            }
        }

        private final ImagePrint owner;

        public ImagePainter(ImagePrint owner, int width, int height) {
            super(width, height);
            this.owner = owner;
        }
    }


    private class ImageIterator implements PrintIterator {
        public boolean hasNext() {
            return more;
        }

        public Painter getNext(Graphics g, int maxWidth, int maxHeight) {
            int w1 = getImageWidth();
            int h1 = getImageHeight();
            // The image is never split: once it fits, more turns false and the iteration ends;
            // until then hasNext stays true.
            if (maxWidth >= w1 && maxHeight >= h1) {
                more = false;
                return new ImagePainter(ImagePrint.this, w1, h1);
            } else {
                return null;
            }
        }

        private boolean more = true;
    }


    public ImagePrint(Image image) {
        this(image, -1, -1);
    }

    public ImagePrint(Image image, int width, int height) {
        setImage(image, width, height);
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        setImage(image, -1, -1);
    }

    /**
     * The size is set before the image; -1 for either dimension falls back to the image's own
     * size.
     */
    public void setImage(Image image, int width, int height) {
        setImageSize(width, height);
        this.image = image;
    }

    public int getImageWidth() {
        if (width == -1) {
            return image != null ? image.getWidth(null) : 0;
        } else {
            return width;
        }
    }

    public int getImageHeight() {
        if (height == -1) {
            return image != null ? image.getHeight(null) : 0;
        } else {
            return height;
        }
    }

    public void setImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Dimension getPreferredSize(Graphics g) {
        return new Dimension(getImageWidth(), getImageHeight());
    }

    public PrintIterator getPrintIterator() {
        return new ImageIterator();
    }

    private int width;
    private int height;
    private Image image;
}
