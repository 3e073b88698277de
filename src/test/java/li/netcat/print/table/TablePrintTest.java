/*
 * Exercises TablePrint: splitting rows over pages with a header on each page and the footer after
 * the last row, keeping final rows together, sharing out column widths, preferred size, the
 * default lines and stripes, cell clipping, and the default and text cell drawers. Model gives
 * "row,column" values. Recorder makes every cell 30 wide and 10 high and records the row of each
 * column-0 draw; the assertions show the header drawn as row -1 and the footer as
 * Integer.MAX_VALUE. pages() lays a table out through a PrintManager and paints each page in turn
 * to collect its rows.
 */
package li.netcat.print.table;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import li.netcat.print.PrintManager;

import org.junit.Before;
import org.junit.Test;

public class TablePrintTest {
    /** Rows of "r,c" values, with a header and a footer when asked. */
    static class Model implements TableDataModel {
        int rows;
        boolean header, footer;
        Model(int rows, boolean header, boolean footer) {
            this.rows = rows;
            this.header = header;
            this.footer = footer;
        }
        public int getRowCount() { return rows; }
        public int getColumnCount() { return 2; }
        public Object getValueAt(int row, int column) { return row + "," + column; }
        public Object getValueTypeAt(int row, int column) { return null; }
        public boolean hasHeader() { return header; }
        public Object getHeaderAt(int column) { return "H" + column; }
        public Object getHeaderTypeAt(int column) { return null; }
        public boolean hasFooter() { return footer; }
        public Object getFooterAt(int column) { return "F" + column; }
        public Object getFooterTypeAt(int column) { return null; }
    }

    /** Cells 30 wide and 10 high, recording the rows and widths they are drawn with. */
    static class Recorder extends DefaultTableCellDrawer {
        List<Integer> rows = new ArrayList<Integer>();
        /**
         * Keeps the last width each column was drawn with, so after painting it holds the final
         * column widths.
         */
        int[] widths = new int[2];
        public int getPreferredWidth(Graphics g, Object v, Object t, int row, int column) { return 30; }
        public int getPreferredHeight(Graphics g, Object v, Object t, int row, int column, int w) { return 10; }
        public void draw(Graphics g, Object v, Object t, int x, int y, int w, int h, int row, int column) {
            // Only column 0 is recorded, so each row appears once per page.
            if (column == 0) rows.add(row);
            widths[column] = w;
        }
    }

    private Graphics2D g;
    /**
     * table() installs this one recorder for cells, header and footer, so every drawn part lands
     * in the same lists.
     */
    private Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        g = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB).createGraphics();
    }

    private TablePrint table(Model model) {
        TablePrint table = new TablePrint(model);
        table.setDefaultCellDrawer(recorder);
        table.setDefaultHeaderDrawer(recorder);
        table.setDefaultFooterDrawer(recorder);
        return table;
    }

    /** The rows drawn on each page of a manager with an area of width x height. */
    private List<List<Integer>> pages(TablePrint table, int width, int height) {
        PrintManager manager = new PrintManager(table);
        // The area starts at the origin, so width and height are exactly the space the table gets.
        manager.setImageableArea(0, 0, width, height);
        manager.ensureLayout(g);
        List<List<Integer>> pages = new ArrayList<List<Integer>>();
        for (int i = 0; i < manager.getNumberOfPages(); i++) {
            // Clearing before each page makes each list hold only the rows of that page.
            recorder.rows.clear();
            manager.getPainter(i).paint(g, 0, 0);
            pages.add(new ArrayList<Integer>(recorder.rows));
        }
        return pages;
    }

    @Test
    public void aTableIsLaidOutOverPagesWithHeaderOnEachAndFooterAfterTheLastRow() {
        // margins 3 + 3, header 10 + gap 5: 10 rows of 10 fill a page of 121
        List<List<Integer>> pages = pages(table(new Model(25, true, true)), 300, 121);
        // Twenty-five rows at ten per page give 3 pages. The first holds the header and rows 0 to
        // 9, and the second starts at row 10 with no footer.
        assertEquals(3, pages.size());
        assertEquals(11, pages.get(0).size());
        assertEquals(-1, (int) pages.get(0).get(0));
        assertEquals(0, (int) pages.get(0).get(1));
        assertEquals(-1, (int) pages.get(1).get(0));
        assertEquals(10, (int) pages.get(1).get(1));
        assertFalse(pages.get(1).contains(Integer.MAX_VALUE));
        // the last page: header, rows 20 to 24, footer
        assertEquals("[-1, 20, 21, 22, 23, 24, " + Integer.MAX_VALUE + "]", pages.get(2).toString());
    }

    @Test
    public void minNrOfRowsKeepsRowsTogetherOnTheLastPage() {
        TablePrint table = table(new Model(21, true, true));
        // Twenty-one rows leave row 20 alone on the third page, which then holds just it between
        // the header and footer.
        assertEquals(Integer.valueOf(1), Integer.valueOf(pages(table, 300, 121).get(2).size() - 2));
        table.setMinNrOfRows(3);
        List<List<Integer>> pages = pages(table, 300, 121);
        // With a minimum of 3, rows 18 to 20 move together, so page 2 holds the header and rows 10
        // to 17.
        assertEquals(9, pages.get(1).size());
        assertEquals("[-1, 18, 19, 20, " + Integer.MAX_VALUE + "]", pages.get(2).toString());

        // the footer does not fit below the last rows: the last minNrOfRows rows move on
        pages = pages(table(new Model(10, true, true)), 300, 121);
        // Ten rows fill page 1 exactly (3 + 3 + 15 + 100 = 121), leaving no room for the footer,
        // so page 1 keeps the header and rows 0 to 8 and row 9 goes on with the footer.
        assertEquals(2, pages.size());
        assertEquals(10, pages.get(0).size());
        assertEquals("[-1, 9, " + Integer.MAX_VALUE + "]", pages.get(1).toString());
    }

    @Test
    public void columnWidthsFollowWeightsMinimumWidthsConstraintsAndFitWidth() {
        TablePrint table = table(new Model(1, false, false));
        table.setColumnWeight(1, 3f);
        // one hGap of 1 between the columns
        pages(table, 201, 100);
        // Without fitWidth the columns keep their preferred 30 each, even with room to spare.
        assertArrayEquals(new int[] {30, 30}, recorder.widths);
        table.setFitWidth(true);
        pages(table, 201, 100);
        // With fitWidth the 200 left after the gap is filled: the extra 140 is split 1 : 3 as 35
        // and 105, giving 65 and 135.
        assertArrayEquals(new int[] {65, 135}, recorder.widths);
        table.setFitWidth(false);
        table.setMinimumColumnWidth(0, 50);
        pages(table, 201, 100);
        // A minimum of 50 above the preferred 30 widens column 0.
        assertArrayEquals(new int[] {50, 30}, recorder.widths);

        table.setMinimumColumnWidth(0, 5);
        pages(table, 41, 100);
        // With 40 available the 60 of preferred width must shrink by 20, split 1 : 3 as 5 and 15,
        // giving 25 and 15.
        assertArrayEquals(new int[] {25, 15}, recorder.widths);
        table.setColumnWidthConstraint(1, TablePrint.CONSTRAINT_MIN_CELLS);
        pages(table, 41, 100);
        // CONSTRAINT_MIN_CELLS keeps column 1 at its cells' width of 30, so column 0 takes the
        // whole shortfall and gets 10.
        assertArrayEquals(new int[] {10, 30}, recorder.widths);

        // columns that cannot get narrow enough give the too-small page
        table.setMinimumColumnWidth(0, 500);
        PrintManager manager = new PrintManager(table);
        manager.setImageableArea(0, 0, 300, 100);
        manager.ensureLayout(g);
        // A column minimum of 500 cannot fit in 300, and the layout reports the too-small result,
        // Integer.MAX_VALUE pages.
        assertEquals(Integer.MAX_VALUE, manager.getPageCount());
    }

    @Test
    public void preferredSizeAddsMarginsGapsHeaderAndFooter() {
        // Width is 30 + 1 + 30 = 61. Height adds margins of 3 + 3, a header of 10 plus gap 5, four
        // rows of 10, and a footer of 10 plus gap 5. Without header and footer it is 6 + 40.
        assertEquals(new Dimension(61, 6 + 15 + 40 + 15), table(new Model(4, true, true)).getPreferredSize(g));
        assertEquals(new Dimension(61, 6 + 40), table(new Model(4, false, false)).getPreferredSize(g));
    }

    @Test
    public void defaultLookDrawsLinesAndEvenStripes() {
        TablePrint table = table(new Model(3, false, false));
        BufferedImage image = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D ig = image.createGraphics();
        ig.setColor(Color.white);
        ig.fillRect(0, 0, 100, 60);
        // The print iterator's first painter is painted directly, with no PrintManager.
        table.getPrintIterator().getNext(ig, 100, 60).paint(ig, 0, 0);
        // A black line is drawn at the top (y 0) and below the last row (y 35). Rows 0 and 2,
        // sampled at y 5 and 25, get the grey stripe, and row 1 at y 15 stays white.
        assertEquals(0x000000, image.getRGB(10, 0) & 0xffffff);
        assertEquals(0xdcdcdc, image.getRGB(10, 5) & 0xffffff);
        assertEquals(0xffffff, image.getRGB(10, 15) & 0xffffff);
        assertEquals(0xdcdcdc, image.getRGB(10, 25) & 0xffffff);
        assertEquals(0x000000, image.getRGB(10, 35) & 0xffffff);
    }

    @Test
    public void cellsAreClippedToTheirBounds() {
        TablePrint table = table(new Model(1, false, false));
        // A drawer registered under a type key is used for cells whose getValueTypeAt returns that
        // key, column 0 here.
        table.setCellDrawer("wide", new Recorder() {
            public void draw(Graphics g, Object v, Object t, int x, int y, int w, int h, int row, int column) {
                g.setColor(Color.red);
                // Paints 50 past every side of the cell, so any paint outside the cell shows
                // whether clipping is on.
                g.fillRect(x - 50, y - 50, w + 100, h + 100);
            }
        });
        table.setModel(new Model(1, false, false) {
            public Object getValueTypeAt(int row, int column) { return column == 0 ? "wide" : null; }
        });
        BufferedImage image = new BufferedImage(100, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D ig = image.createGraphics();
        table.getPrintIterator().getNext(ig, 100, 30).paint(ig, 0, 0);
        // Clipping keeps the red inside column 0's 30 by 10 cell: x 29 is red, while x 40 and y 20
        // are not.
        assertEquals(0xff0000, image.getRGB(29, 5) & 0xffffff);
        assertNotEquals(0xff0000, image.getRGB(40, 5) & 0xffffff);
        assertNotEquals(0xff0000, image.getRGB(10, 20) & 0xffffff);
        table.setClipCells(false);
        table.getPrintIterator().getNext(ig, 100, 30).paint(ig, 0, 0);
        // With clipping off, the overdraw reaches x 40.
        assertEquals(0xff0000, image.getRGB(40, 5) & 0xffffff);
    }

    @Test
    public void defaultCellDrawerDrawsTextOrIcon() {
        DefaultTableCellDrawer drawer = new DefaultTableCellDrawer();
        BufferedImage red = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
        Graphics2D rg = red.createGraphics();
        rg.setColor(Color.red);
        rg.fillRect(0, 0, 16, 12);
        ImageIcon icon = new ImageIcon(red);
        // An icon's preferred width is its width plus 3 on each side, and its height is the icon's
        // height. Text gets its string width plus the same 6.
        assertEquals(16 + 6, drawer.getPreferredWidth(g, icon, null, 0, 0));
        assertEquals(12, drawer.getPreferredHeight(g, icon, null, 0, 0, 100));
        int textWidth = g.getFontMetrics(drawer.getDrawer().getFont()).stringWidth("Hello");
        assertEquals(textWidth + 6, drawer.getPreferredWidth(g, "Hello", null, 0, 0));

        BufferedImage image = new BufferedImage(40, 12, BufferedImage.TYPE_INT_RGB);
        drawer.draw(image.createGraphics(), icon, null, 0, 0, 40, 12, 0, 0);
        // The icon is drawn from x 3, so x 3 is red, and x 20, past 3 + 16, keeps the image's
        // untouched black.
        assertEquals(0xff0000, image.getRGB(3, 5) & 0xffffff);
        assertEquals(0, image.getRGB(20, 5) & 0xffffff);
    }

    @Test
    public void textCellDrawerWrapsLongTextInANarrowColumn() {
        TextTableCellDrawer drawer = new TextTableCellDrawer();
        String text = "the quick brown fox jumps over the lazy dog again and again";
        int line = drawer.getPreferredHeight(g, "fox", null, 0, 0, 80);
        assertTrue(line > 0);
        int height = drawer.getPreferredHeight(g, text, null, 0, 0, 80);
        // The wrapped text at width 80 must be taller than three single-line heights reduced by 3,
        // which one line cannot reach.
        assertTrue(height > 3 * (line - 3));
        // A fixed preferred text width of 100 gives 106 whatever the text's length.
        assertEquals(3 + 3 + 100, new TextTableCellDrawer() {{ setPreferredTextWidth(100); }}
            .getPreferredWidth(g, text, null, 0, 0));

        BufferedImage image = new BufferedImage(80, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D ig = image.createGraphics();
        ig.setColor(Color.white);
        ig.fillRect(0, 0, 80, height);
        drawer.draw(ig, text, null, 0, 0, 80, height, 0, 0);
        // Counts the rows holding any dark pixel. More than two lines' worth shows the wrapped
        // lines were really drawn.
        int inkedRows = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < 80; x++) {
                if ((image.getRGB(x, y) & 0xff) < 128) { inkedRows++; break; }
            }
        }
        assertTrue(inkedRows > 2 * (line - 3));

        // a bottom-aligned line is drawn in the lower half of a tall cell
        ig.setColor(Color.white);
        ig.fillRect(0, 0, 80, height);
        // With BOTTOM alignment the single line of "fox" must start below half the cell's height.
        new TextTableCellDrawer(SwingConstants.LEFT, SwingConstants.BOTTOM).draw(ig, "fox", null, 0, 0, 80, height, 0, 0);
        int firstInkedRow = -1;
        for (int y = 0; y < height && firstInkedRow < 0; y++) {
            for (int x = 0; x < 80; x++) {
                if ((image.getRGB(x, y) & 0xff) < 128) { firstInkedRow = y; break; }
            }
        }
        assertTrue(firstInkedRow > height / 2);
    }
}
