/*
 * Exercises PrintManager: laying a print out into pages of the imageable area, printing through a
 * stream print service, listener events for page format changes, orientation, scaling, and the
 * painters shown for layouts that fail. setUp gives each test a 600 x 800 paper with a 500 x 700
 * imageable area at (50, 50), a listener that records each event's flags, and an off-screen
 * Graphics2D for layout. Layout is lazy: page counts are -1 until ensureLayout runs with a
 * Graphics, and a change to the imageable size makes them -1 again.
 */
package li.netcat.print;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.print.StreamPrintServiceFactory;

import li.netcat.print.util.GridPrint;
import li.netcat.print.util.ImagePrint;
import li.netcat.print.util.LabelDrawer;

import org.junit.Before;
import org.junit.Test;

public class PrintManagerTest {
    private PrintManager manager;
    private Graphics2D g;
    /**
     * Holds each event's flag bits in arrival order, so a test can check which kind of change was
     * reported and that a no-op change reports nothing.
     */
    private List<Integer> flags = new ArrayList<Integer>();

    @Before
    public void setUp() {
        manager = new PrintManager();
        manager.setPageFormat(format(600, 800, 50, 50, 500, 700));
        manager.addPrintManagerListener(new PrintManagerListener() {
            public void onPrintManagerChange(PrintManagerEvent e) {
                flags.add(e.getFlags());
            }
        });
        g = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB).createGraphics();
    }

    static PageFormat format(int width, int height, int x, int y, int w, int h) {
        Paper paper = new Paper();
        paper.setSize(width, height);
        paper.setImageableArea(x, y, w, h);
        PageFormat pf = new PageFormat();
        pf.setPaper(paper);
        return pf;
    }

    /** A grid of n black 100 x 100 images, one a row: 7 fit on a 700 high page. */
    static GridPrint blocks(int n) {
        GridPrint grid = new GridPrint();
        for (int i = 0; i < n; i++) {
            // A new TYPE_INT_RGB image starts with every pixel 0, so each block prints as a solid
            // black square.
            grid.add(new ImagePrint(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB)));
        }
        return grid;
    }

    static BufferedImage whitePage(int width, int height) {
        BufferedImage page = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D pg = page.createGraphics();
        pg.setColor(Color.white);
        pg.fillRect(0, 0, width, height);
        return page;
    }

    /**
     * Counts pixels whose blue channel is below 128. On a white page this counts the pixels a dark
     * label has inked.
     */
    static int darkPixels(BufferedImage image) {
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if ((image.getRGB(x, y) & 0xff) < 128) n++;
        return n;
    }

    @Test
    public void laysAPrintOutIntoPagesOfTheImageableArea() {
        manager.setPrint(blocks(10));
        // Before ensureLayout both counts are -1, meaning no layout has been made.
        assertEquals(-1, manager.getPageCount());
        assertEquals(-1, manager.getNumberOfPages());
        manager.ensureLayout(g);
        // Ten blocks of 100 at seven per 700-high page give pages of 7 and 3 blocks.
        assertEquals(2, manager.getPageCount());
        assertEquals(2, manager.getNumberOfPages());
        assertEquals(new Dimension(500, 700), manager.getPainter(1).getSize(g));
        // Pages are numbered from 0, so index 2 is past the last page and has no painter.
        assertNull(manager.getPainter(2));

        BufferedImage page = whitePage(600, 800);
        Graphics2D pg = page.createGraphics();
        assertEquals(Printable.PAGE_EXISTS, manager.print(pg, manager.getPageFormat(1), 1));
        assertEquals(Printable.NO_SUCH_PAGE, manager.print(pg, manager.getPageFormat(2), 2));
        // page 2 holds the last three blocks at the imageable origin
        assertEquals(0, page.getRGB(50, 50) & 0xffffff);
        // The three blocks of page index 1 span y 50 to 350. (149, 349) is the last pixel of the
        // third block, (60, 360) lies just below it, and (40, 40) lies outside the imageable area.
        assertEquals(0, page.getRGB(149, 349) & 0xffffff);
        assertEquals(0xffffff, page.getRGB(60, 360) & 0xffffff);
        assertEquals(0xffffff, page.getRGB(40, 40) & 0xffffff);
    }

    @Test
    public void printsThePagesThroughAPostScriptStreamService() throws Exception {
        manager.setPrint(blocks(10));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Uses the first factory that writes PostScript to an OutputStream, so the print job's
        // output can be read back from memory.
        StreamPrintServiceFactory[] factories =
            PrinterJob.lookupStreamPrintServices("application/postscript");
        manager.getPrinterJob().setPrintService(factories[0].getPrintService(out));
        manager.print(false);
        String ps = out.toString("ISO-8859-1");
        assertTrue(ps.startsWith("%!PS"));
        // Each page in the PostScript output carries one "%%Page:" comment. Splitting with limit
        // -1 keeps empty trailing parts, so the part count minus one counts the pages: 2.
        assertEquals(2, ps.split("%%Page:", -1).length - 1);
    }

    @Test
    public void pageFormatChangesNotifyListenersWithTheirFlags() {
        manager.setPrint(blocks(10));
        manager.ensureLayout(g);
        flags.clear();

        // Moving only x reports FLAG_IMG_POSITION and keeps the layout, because the imageable size
        // is unchanged.
        manager.setImageableArea(60, 50, 500, 700);
        assertEquals(PrintManagerEvent.FLAG_IMG_POSITION, (int) flags.get(0));
        assertEquals(2, manager.getPageCount());

        // A new imageable size reports FLAG_IMG_SIZE and discards the layout, so the page count is
        // -1 again.
        manager.setImageableArea(60, 50, 400, 300);
        assertEquals(PrintManagerEvent.FLAG_IMG_SIZE, (int) flags.get(1));
        assertEquals(-1, manager.getPageCount());

        // Only the paper width changes, since the imageable area equals the one just set, so only
        // FLAG_PAGE_SIZE is reported.
        manager.setPageFormat(format(700, 800, 60, 50, 400, 300));
        assertEquals(PrintManagerEvent.FLAG_PAGE_SIZE, (int) flags.get(2));

        // Setting an identical format fires no event.
        manager.setPageFormat(format(700, 800, 60, 50, 400, 300));
        assertEquals(3, flags.size());

        manager.setOrientation(PageFormat.LANDSCAPE);
        // Turning to landscape changes paper size, imageable size and position together, and the
        // paper width is then reported in landscape terms: 800.
        assertEquals(PrintManagerEvent.FLAG_PAGE_SIZE | PrintManagerEvent.FLAG_IMG_SIZE
            | PrintManagerEvent.FLAG_IMG_POSITION, (int) flags.get(3));
        assertEquals(800, manager.getPaperWidth());
        assertEquals(PageFormat.LANDSCAPE, manager.getOrientation());
    }

    @Test
    public void setImageableAreaFollowsTheOrientation() {
        int[] orientations = {PageFormat.PORTRAIT, PageFormat.LANDSCAPE, PageFormat.REVERSE_LANDSCAPE};
        for (int i = 0; i < orientations.length; i++) {
            manager.setOrientation(orientations[i]);
            // The area is given and read back in the coordinates of the current orientation, so
            // the same four values come back for portrait, landscape and reverse landscape.
            manager.setImageableArea(36, 20, 300, 250);
            assertEquals(36, manager.getImageableX());
            assertEquals(20, manager.getImageableY());
            assertEquals(300, manager.getImageableWidth());
            assertEquals(250, manager.getImageableHeight());
        }
    }

    @Test
    public void anInvalidPageFormatIsRefusedAndTheOldOneKept() {
        flags.clear();
        try {
            // x 300 plus width 500 passes the paper width of 600, and at 546 y 50 plus height 800
            // passes the paper height of 800. Each is refused with IllegalArgumentException.
            manager.setImageableArea(300, 50, 500, 700);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            manager.setPageFormat(format(600, 800, 50, 50, 500, 800));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // After both refusals the old area is still in place and no event was fired.
        assertEquals(50, manager.getImageableX());
        assertEquals(700, manager.getImageableHeight());
        assertTrue(flags.isEmpty());
    }

    @Test
    public void theScaleValueChangesTheLayout() {
        manager.setPrint(blocks(28));
        manager.ensureLayout(g);
        // Twenty-eight blocks at seven per page need 4 pages.
        assertEquals(4, manager.getPageCount());
        flags.clear();

        manager.setScaleValue(0.5);
        // A new scale reports FLAG_PRINT. At half size a block is 50 high, so 14 fit on a page and
        // 28 need 2 pages.
        assertEquals(PrintManagerEvent.FLAG_PRINT, (int) flags.get(0));
        manager.ensureLayout(g);
        assertEquals(2, manager.getPageCount());

        // painted at half size: the first block covers 50 x 50 from the origin
        BufferedImage page = whitePage(600, 800);
        Graphics2D pg = page.createGraphics();
        manager.getPainter(0).paint(pg, 0, 0);
        assertEquals(0, page.getRGB(49, 49) & 0xffffff);
        // (55, 20) lies beside the first half-size block, outside the 50 x 50 square.
        assertEquals(0xffffff, page.getRGB(55, 20) & 0xffffff);
    }

    @Test
    public void tooSmallAreaAndTooManyPagesGiveTheirLabels() {
        // The image is 501 wide, one more than the imageable width, so layout fails.
        manager.setPrint(new ImagePrint(new BufferedImage(501, 10, BufferedImage.TYPE_INT_RGB)));
        manager.ensureLayout(g);
        // A failed layout reports Integer.MAX_VALUE pages but prints one page, and any painter
        // index, 5 here, paints the too-small label.
        assertEquals(Integer.MAX_VALUE, manager.getPageCount());
        assertEquals(1, manager.getNumberOfPages());
        BufferedImage page = whitePage(500, 700);
        Graphics2D pg = page.createGraphics();
        manager.getPainter(5).paint(pg, 0, 0);
        assertTrue(darkPixels(page) > 20);

        final List<String> painted = new ArrayList<String>();
        // Records its name instead of drawing, so the test sees which error painter was used.
        class Marker implements Painter {
            String name;
            Marker(String name) { this.name = name; }
            public Dimension getSize(Graphics g) { return new Dimension(1, 1); }
            public void paint(Graphics g, int x, int y) { painted.add(name); }
        }
        try {
            PrintManager.setErrorPainterTooSmall(new Marker("too small"));
            PrintManager.setErrorPainterTooManyPages(new Marker("too many"));
            // Twenty-eight blocks need 4 pages, more than the limit of 2, so the too-many-pages
            // case gives the same counts: only page 0 exists.
            manager.setMaxNumberOfPages(2);
            manager.setPrint(blocks(28));
            manager.ensureLayout(g);
            assertEquals(Integer.MAX_VALUE, manager.getPageCount());
            assertEquals(1, manager.getNumberOfPages());
            assertEquals(Printable.PAGE_EXISTS, manager.print(pg, manager.getPageFormat(), 0));
            assertEquals(Printable.NO_SUCH_PAGE, manager.print(pg, manager.getPageFormat(), 1));

            // replaced painters serve managers created afterwards
            PrintManager later = new PrintManager(new ImagePrint(new BufferedImage(2000, 10, BufferedImage.TYPE_INT_RGB)));
            later.ensureLayout(g);
            // A 2000-wide image does not fit, so the replaced too-small painter draws. After the
            // limit of 1, the replaced too-many painter draws at 611.
            later.getPainter(0).paint(pg, 0, 0);
            later.setMaxNumberOfPages(1);
            later.setPrint(blocks(28));
            later.ensureLayout(g);
            later.getPainter(0).paint(pg, 0, 0);
            assertEquals("[too small, too many]", painted.toString());
        } finally {
            // The error painters are static and shared by every manager, so label drawers are set
            // back here to keep the markers out of later tests.
            PrintManager.setErrorPainterTooSmall(new LabelDrawer("Imageable size too small."));
            PrintManager.setErrorPainterTooManyPages(
                new LabelDrawer("Layout aborted after 1000 pages, endlessness assumed."));
        }
    }

    @Test
    public void versionMainPrintsTheVersion() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped for a buffer and put back in finally, so a failure cannot leave
        // the test run's output captured.
        System.setOut(new PrintStream(out));
        try {
            Version.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        assertEquals("Version: " + Version.getVersion(), out.toString().trim());
    }
}
