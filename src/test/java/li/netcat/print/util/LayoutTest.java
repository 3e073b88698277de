/*
 * Unit tests for the print layout classes. Each test paints into a 200 by 200 RGB image and checks
 * pixel colours at computed positions. The tests build prints or drawers, get painters from print
 * iterators by offering a width and height, and paint them at chosen offsets into the shared
 * Graphics2D. Solid blocks of known size make every expected position a matter of arithmetic.
 * JUnit makes a new instance for each test method, so each test starts on a freshly whitened page.
 */
package li.netcat.print.util;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import li.netcat.print.Painter;
import li.netcat.print.Print;
import li.netcat.print.PrintIterator;
import li.netcat.print.PrintManager;
import li.netcat.print.util.text.LineBreakStrategy;
import li.netcat.print.util.text.LineBreaker;
import li.netcat.print.util.text.TextBlock;

import org.junit.Test;

public class LayoutTest {
    /**
     * The canvas every test paints on and samples; g draws into it.
     */
    private BufferedImage page = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    private Graphics2D g = page.createGraphics();

    {
        // A white background means any pixel other than 0xffffff is ink from the code under test.
        g.setColor(Color.white);
        g.fillRect(0, 0, 200, 200);
    }

    /**
     * Builds a solid block of one colour, so a child's painted area can be located exactly by
     * sampling.
     */
    static BufferedImage image(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D ig = image.createGraphics();
        ig.setColor(color);
        ig.fillRect(0, 0, width, height);
        return image;
    }

    private int rgb(int x, int y) {
        // getRGB returns ARGB, so the mask drops the alpha byte and lets the asserts compare plain
        // 0xRRGGBB values (black is 0).
        return page.getRGB(x, y) & 0xffffff;
    }

    @Test
    public void gridPrintPlacesChildrenInColumnsAndRows() {
        GridPrint grid = new GridPrint(5, 3);
        GridPrintConstraints cell = GridPrintConstraints.DEFAULT.colSpan(1);
        grid.add(new ImagePrint(image(10, 10, Color.red)), cell);
        grid.add(new ImagePrint(image(10, 20, Color.blue)), cell.colWeight(2f).hAlignRight());
        grid.add(new ImagePrint(image(10, 10, Color.green)), cell.colWidth(20).remainder());
        grid.add(new ImagePrint(image(10, 10, Color.black)), GridPrintConstraints.DEFAULT.hAlignCenter());
        // The height traces as the tallest first-row child (20), a vertical gap of 3, then the
        // second row (10).
        assertEquals(new Dimension(40, 33), grid.getPreferredSize(g));

        PrintIterator iterator = grid.getPrintIterator();
        // All 33 rows fit in the 100 offered, so one painter covers the grid, and it takes the
        // full 130 of width.
        Painter painter = iterator.getNext(g, 130, 100);
        assertFalse(iterator.hasNext());
        assertEquals(new Dimension(130, 33), painter.getSize(g));
        painter.paint(g, 0, 0);
        // 100 left over after the fixed 20 and two gaps: 33 and 67 by weight 1 and 2
        assertEquals(0xff0000, rgb(5, 5));
        // The red column is 0..32, then a 5 gap, so the blue column is 38..104; blue is right
        // aligned, so its 10 pixels end at 104 and x 100 hits them.
        assertEquals(0x0000ff, rgb(33 + 5 + 67 - 5, 15));
        // x 43 lies in the left part of the blue column, which right alignment leaves empty.
        assertEquals(0xffffff, rgb(33 + 5 + 5, 5));
        // The green column starts at 105 plus a 5 gap, that is 110, so x 115 falls inside the
        // green block.
        assertEquals(0x00ff00, rgb(33 + 5 + 67 + 5 + 5, 5));
        // the last child spans the whole second row, centred, below the vgap
        assertEquals(0x000000, rgb(62, 28));
        // The second row starts at 20 + 3 = 23, and centring 10 in 130 puts the block at 60..69,
        // so x 62 is black and x 5 stays white.
        assertEquals(0xffffff, rgb(5, 28));

        // over pages: the first row on one page, the second on the next
        iterator = grid.getPrintIterator();
        // The 25 offered holds the 20-pixel first row but not 20 + 3 + 10, so the iterator splits
        // between rows.
        assertEquals(20, iterator.getNext(g, 130, 25).getSize(g).height);
        assertTrue(iterator.hasNext());
        assertEquals(10, iterator.getNext(g, 130, 25).getSize(g).height);
        assertFalse(iterator.hasNext());
        // 5 pixels cannot hold the first 20-pixel row, so no painter is returned at all.
        assertNull(grid.getPrintIterator().getNext(g, 130, 5));
    }

    @Test
    public void labelDrawerClipsTextThatDoesNotFitWithDots() {
        LabelDrawer label = new LabelDrawer("a long label that is much wider than its area");
        Dimension size = label.getSize(g);
        assertTrue(size.width > 150);
        // Drawing into only 60 pixels of width must clip; the loops check that ink appears and
        // that none lies at x 60 or beyond.
        label.draw(g, 0, 0, 60, size.height);
        boolean inkInside = false;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < size.height; y++) {
                if (rgb(x, y) != 0xffffff) {
                    assertTrue("ink at " + x, x < 60);
                    inkInside = true;
                }
            }
        }
        assertTrue(inkInside);

        label.setText("abc");
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        label.setIcon(new ImageIcon(image(8, 8, Color.red)));
        // Preferred width is the icon's 8, a gap of 4, then the text width.
        assertEquals(8 + 4 + g.getFontMetrics(label.getFont()).stringWidth("abc"), label.getSize(g).width);
        label.draw(g, 0, 100, 100, 20);
        // right aligned: the icon comes after the free space, then the text
        int iconX = 100 - label.getSize(g).width;
        // The icon starts where the free space ends, so just inside iconX is red and just before
        // it is white.
        assertEquals(0xff0000, rgb(iconX + 2, 110));
        assertEquals(0xffffff, rgb(iconX - 2, 110));
        try {
            // TOP is a SwingConstants value but not a horizontal one, so it must be rejected.
            label.setHorizontalAlignment(SwingConstants.TOP);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void pagePrintAddsHeaderAndPageNumberFooterToEveryPage() {
        // Keeps each footer the decorator creates, so the page-number text can be read after
        // layout.
        final List<PageNumberPrint> footers = new ArrayList<PageNumberPrint>();
        GridPrint body = new GridPrint();
        for (int i = 0; i < 5; i++) body.add(new ImagePrint(image(50, 50, Color.blue)));
        PagePrint pages = new PagePrint(body, new PageDecorator() {
            public int getHeaderGap(PageNumber pageNumber) { return 4; }
            public int getFooterGap(PageNumber pageNumber) { return 6; }
            public Print createHeader(PageNumber pageNumber) { return new LinePrint(); }
            public Print createFooter(PageNumber pageNumber) {
                PageNumberPrint footer = new PageNumberPrint(pageNumber);
                footers.add(footer);
                return footer;
            }
        });
        PrintManager manager = new PrintManager(pages);
        manager.setImageableArea(0, 0, 200, 150);
        manager.ensureLayout(g);
        // 150 less the line, the gaps and the footer leaves room for two blocks
        assertEquals(3, manager.getPageCount());
        manager.getPainter(1).paint(g, 0, 0);
        assertEquals("Page 2/3", footers.get(1).getDrawer().getText());
        // The header line crosses the top row of the page at y 0.
        assertEquals(0x000000, rgb(150, 0));
        // The body starts below the 1-pixel line and the 4 header gap, at y 5; y 3 is still in the
        // gap.
        assertEquals(0x0000ff, rgb(10, 5));
        assertEquals(0xffffff, rgb(10, 3));
        // Counts ink in the bottom 30 rows to show the footer text was painted.
        int ink = 0;
        for (int x = 0; x < 200; x++)
            for (int y = 120; y < 150; y++)
                if (rgb(x, y) != 0xffffff) ink++;
        assertTrue(ink > 20);

        // a page with no room for the body gives the too-small page
        manager.setImageableArea(0, 0, 200, 20);
        manager.ensureLayout(g);
        // When the body cannot fit at all, the manager reports Integer.MAX_VALUE pages.
        assertEquals(Integer.MAX_VALUE, manager.getPageCount());
    }

    @Test
    public void insetsLinePainterPrintAndLineBorder() {
        InsetsPrint insets = new InsetsPrint(new PainterPrint(new LabelDrawer(new ImageIcon(image(10, 10, Color.red)))),
            new Insets(2, 3, 4, 5));
        // 10 + 3 left + 5 right = 18 wide; 10 + 2 top + 4 bottom = 16 high.
        assertEquals(new Dimension(18, 16), insets.getPreferredSize(g));
        PrintIterator iterator = insets.getPrintIterator();
        // One pixel too narrow gives null, but the iterator keeps its content, so a retry with
        // enough width succeeds.
        assertNull(iterator.getNext(g, 17, 16));
        assertTrue(iterator.hasNext());
        Painter painter = iterator.getNext(g, 18, 16);
        assertEquals(new Dimension(18, 16), painter.getSize(g));
        painter.paint(g, 10, 10);
        // Painted at (10, 10), the content starts after the insets at (13, 12), and (12, 11) is
        // still inset space.
        assertEquals(0xff0000, rgb(13, 12));
        assertEquals(0xffffff, rgb(12, 11));
        assertFalse(iterator.hasNext());

        painter = new LinePrint().getPrintIterator().getNext(g, 150, 30);
        // A LinePrint takes the whole offered width at 1 pixel high.
        assertEquals(new Dimension(150, 1), painter.getSize(g));
        painter.paint(g, 0, 50);
        assertEquals(0, rgb(149, 50));
        assertEquals(0xffffff, rgb(150, 50));

        XYPainter xy = new XYPainter(20, 20);
        // The line sits 5 below the XYPainter's origin, so painting it at y 100 puts it on row
        // 105.
        xy.addPainter(new LinePrint().getPrintIterator().getNext(g, 100, 1), 0, 5);
        xy.paint(g, 0, 100);
        assertEquals(0, rgb(50, 105));
        assertEquals(0xffffff, rgb(50, 104));

        LinePrintBorder border = new LinePrintBorder();
        PrintInsets printInsets = border.getPrintInsets(insets, g);
        assertEquals(10, printInsets.getHeight(false, false));
        assertEquals(5, printInsets.getHeight(true, false));
        // Painting with flags true, false leaves the top edge (y 150) unpainted, while the bottom
        // (179), left (100) and right (139) edges are black. This matches the height dropping from
        // 10 to 5 above.
        border.paint(insets, g, printInsets, 100, 150, 40, 30, true, false);
        assertEquals(0xffffff, rgb(120, 150));
        assertEquals(0, rgb(120, 179));
        assertEquals(0, rgb(100, 160));
        assertEquals(0, rgb(139, 160));
    }

    @Test
    public void lineBreakerBreaksTextIntoLinesWithinAWidth() {
        Font font = StringDrawDevice.getDefaultPlainFont();
        String text = "alpha beta gamma delta\nepsilon";
        LineBreaker breaker = LineBreakStrategy.getDefault().createLineBreaker(font, text.toCharArray());
        assertTrue(breaker.hasNext(true));
        int lineHeight = g.getFontMetrics(font).getHeight();
        // One pixel wider than "alpha beta", so that pair fits exactly on the first line.
        int width = g.getFontMetrics(font).stringWidth("alpha beta") + 1;
        // The height holds two lines plus 5, so the first block stops after two lines even though
        // text remains.
        TextBlock block = breaker.getNextBlock(g, width, 2 * lineHeight + 5, true, true);
        assertEquals(2, block.getNrOfLines());
        assertEquals("alpha beta", new String(block.getText(), block.getOffset(0), block.getLength(0)));
        assertEquals("gamma", new String(block.getText(), block.getOffset(1), block.getLength(1)));
        assertTrue(block.getWidth() <= width);
        assertEquals(0, block.getX());
        assertEquals(0, block.getY());
        // The newline forces a break after "delta", so "epsilon" starts the second line.
        block = breaker.getNextBlock(g, width, 100, true, true);
        assertEquals(2, block.getNrOfLines());
        assertEquals("delta", new String(block.getText(), block.getOffset(0), block.getLength(0)));
        assertEquals("epsilon", new String(block.getText(), block.getOffset(1), block.getLength(1)));
        assertFalse(breaker.hasNext(true));

        // a word wider than the width is broken between characters
        breaker = LineBreakStrategy.getDefault().createLineBreaker(font, "abcdefghij".toCharArray());
        // The width holds exactly four characters, so the unbreakable word is cut after "abcd".
        block = breaker.getNextBlock(g, g.getFontMetrics(font).stringWidth("abcd"), 100, true, true);
        assertEquals("abcd", new String(block.getText(), block.getOffset(0), block.getLength(0)));
    }
}
