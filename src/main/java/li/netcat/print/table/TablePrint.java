/*
 * Splits a table model into page-sized painters and measures the table as a whole.
 * getPrintIterator returns a TableIterator. Each getNext call first sizes the columns for the
 * offered width through the column calculator and distributor, then has the row calculator measure
 * every row. It then packs as many rows as fit the offered height while keeping at least
 * minNrOfRows rows together, and returns a TablePainter. The painter draws the look's decoration,
 * then the header, body and footer cells, using drawers chosen by each cell's type object. The
 * model, look, font, drawers and calculators live on the TablePrint and are shared by every
 * iterator and painter it creates.
 */
package li.netcat.print.table;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingConstants;

import li.netcat.print.Painter;
import li.netcat.print.Print;
import li.netcat.print.PrintIterator;
import li.netcat.print.util.FixSizePainter;
import li.netcat.print.util.StringDrawDevice;

public class TablePrint implements Print {
    
    /**
     * A fixed-size painter for one page. rowHeights holds only this page's rows, starting at model
     * row firstRow. A headerHeight or footerHeight of -1 means that part is not drawn on this
     * page.
     */
    private static class TablePainter extends FixSizePainter {
        private int firstRow;
        private int[] columnWidths;
        private int[] rowHeights;
        private int headerHeight;
        private int footerHeight;
        
        private final TablePrint outer;

        public TablePainter(
                TablePrint outer, 
                int width, 
                int height, 
                int firstRow, 
                int[] columnWidths, 
                int[] rowHeights,
                int headerHeight,
                int footerHeight) 
        {
            super(width, height);
            
            this.outer = outer;
            this.firstRow = firstRow;
            this.columnWidths = columnWidths;
            this.rowHeights = rowHeights;
            this.headerHeight = headerHeight;
            this.footerHeight = footerHeight;
        }

        /**
         * The look paints its decoration first, so the cells are drawn over it. Drawers receive
         * row -1 for header cells, Integer.MAX_VALUE for footer cells, and the model row for body
         * cells.
         */
        public void paint(Graphics g, int x, int y) {
            g.setFont(outer.font);
            outer.look.paint(outer, g, x, y, columnWidths, rowHeights, headerHeight, footerHeight);
            
            // Margins are fetched again here rather than taken from the iterator. Cell positions
            // match the iterator's layout only if the look returns the same margins for this
            // Graphics.
            TableMargins tm = outer.look.getTableMargins(outer, g);
            
            x += tm.getLeft();
            y += tm.getTop();
            
            if (headerHeight >= 0) {
                int xx = x;
                             
                for (int i = 0; i < columnWidths.length; ++i) {
                    Object v = outer.model.getHeaderAt(i);
                    Object vt = outer.model.getHeaderTypeAt(i);
                    TableCellDrawer cd = outer.getHeaderDrawer(vt);

                    // With clipping, g.create yields a Graphics translated to the cell origin and
                    // clipped to the cell, so the drawer paints at 0,0 and cannot spill into
                    // neighbours. The copy is disposed right after use. Without clipping, the
                    // drawer gets page coordinates on the shared Graphics.
                    if (outer.clipCells) {
                        Graphics g2 = g.create(xx, y, columnWidths[i], headerHeight);
                        cd.draw(g2, v, vt, 0, 0, columnWidths[i], headerHeight, -1, i);
                        g2.dispose();
                    } 
                    else {
                        cd.draw(g, v, vt, xx, y, columnWidths[i], headerHeight, -1, i);
                    }
                    
                    // Moves to the next column's left edge. The gap added after the last column is
                    // never used.
                    xx += columnWidths[i] + tm.getHGap();
                }
                
                // Leaves the header gap before the first body row, as reserved by the iterator.
                y += headerHeight + tm.getHeaderGap();
            }

            for (int i = 0; i < rowHeights.length; ++i) {
                int xx = x;
                int h = rowHeights[i];
                
                for (int j = 0; j < columnWidths.length; ++j) {
                    // i counts rows on this page; adding firstRow turns it into the model's row
                    // index.
                    Object v = outer.model.getValueAt(i + firstRow, j);
                    Object vt = outer.model.getValueTypeAt(i + firstRow, j);
                    TableCellDrawer cd = outer.getCellDrawer(vt);
                    
                    if (outer.clipCells) {
                        Graphics g2 = g.create(xx, y, columnWidths[j], h);
                        cd.draw(g2, v, vt, 0, 0, columnWidths[j], h, i + firstRow, j);
                        g2.dispose();
                    }
                    else {
                        cd.draw(g, v, vt, xx, y, columnWidths[j], h, i + firstRow, j);
                    }
                    
                    xx += columnWidths[j] + tm.getHGap();
                }
                
                y += h + tm.getVGap();
            }
            
            // correct for last +tm.getVGap() 
            if (rowHeights.length > 0)
                y -= tm.getVGap();
            
            // The footer is placed one footerGap below the last body row, matching the height the
            // iterator added when it decided the footer fits.
            if (footerHeight >= 0) {
                y += tm.getFooterGap();                
                int xx = x;
                        
                for (int i = 0; i < columnWidths.length; ++i) {
                    Object v = outer.model.getFooterAt(i);
                    Object vt = outer.model.getFooterTypeAt(i);
                    TableCellDrawer cd = outer.getFooterDrawer(vt);
                    
                    if (outer.clipCells) {
                        Graphics g2 = g.create(xx, y, columnWidths[i], footerHeight);
                        cd.draw(g2, v, vt, 0, 0, columnWidths[i], footerHeight, Integer.MAX_VALUE, i);
                        g2.dispose();
                    }
                    else {
                        cd.draw(g, v, vt, xx, y, columnWidths[i], footerHeight, Integer.MAX_VALUE, i);
                    }
                    
                    xx += columnWidths[i] + tm.getHGap();
                }
            }
        }
    }
    
    /**
     * Pagination state for one pass over the table; as an inner class it reads the enclosing
     * TablePrint's settings. Row and column counts, the minimum row count and both calculators are
     * captured at construction, so later changes to the TablePrint do not affect a running
     * iterator. margins and columnWidths are filled on the first getNext call. lastAvailableWidth
     * starts at 0.
     */
    private class TableIterator implements PrintIterator {
        private int columnCount;
        private int rowCount;

        private int currentRow;
        private int minRows;

        private TableMargins margins;

        private ColumnWidthCalculator columnWidthCalculator;
        private RowHeightCalculator rowHeightCalculator;
        
        private int lastAvailableWidth;
        private int totalWidth;
        
        private int[] columnWidths;

        public TableIterator() {
            columnCount = model.getColumnCount();
            rowCount = model.getRowCount();
            currentRow = 0;
            
            // Clamps the minimum to the row count. For example, minNrOfRows=3 with only 2 rows
            // gives minRows=2, so a short table can still be placed.
            minRows = Math.min(minNrOfRows, rowCount);
            
            columnWidthCalculator = TablePrint.this.columnWidthCalculator;
            rowHeightCalculator = TablePrint.this.rowHeightCalculator;
        }

        /**
         * False for a table with no columns, and once every row has been handed to a painter.
         */
        public boolean hasNext() {
            return columnCount > 0 && currentRow < rowCount;
        }
        
        /**
         * Returns null when nothing fits: the table is wider than w, or the margins, the header,
         * or the first minRows rows exceed h. Otherwise it returns a painter no taller than h and
         * advances currentRow past the rows it placed.
         */
        public Painter getNext(Graphics g, int w, int h) {
            g.setFont(font);
            
            // Margins and the column calculator are set up once, on the first call, because both
            // need a Graphics with the font applied.
            if (margins == null) {
                margins = look.getTableMargins(TablePrint.this, g);
                initializeColumnWidths(g);            
            }

            updateColumnWidths(g, w);            
            // Heights for all model rows, indexed by model row, as measured for the current column
            // widths.
            int[] aRowHeights = rowHeightCalculator.getRowHeights();
        
            if (totalWidth > w) {
                /*
                 * We cannot print.
                 */
                return null;
            }
            
            boolean printHeader = model.hasHeader();
            boolean printFooter = model.hasFooter();
            boolean footerPrinted = false;
            
            // th accumulates the page height used so far, starting with the top and bottom
            // margins.
            int th = margins.getTop() + margins.getBottom();
            
            if (th > h)
                return null;

            /*
             * Reserve a space for the header.
             */
            if (printHeader) {
                // The header is reserved on every page whenever the model has one, so it repeats
                // on each page.
                th += rowHeightCalculator.getHeaderHeight() + margins.getHeaderGap();
                    
                if (th > h) {
                    return null;
                }
            }

            // First places the rows that must stay together: minRows of them, or fewer near the
            // end. vGap is added only between rows. If these alone overflow h, the page cannot be
            // filled.
            int p = Math.min(minRows, rowCount - currentRow);
            
            boolean first = true;
            for (int i = 0; i < p; ++i) {
                th += aRowHeights[i + currentRow];
                
                if (!first)
                    th += margins.getVGap();
                else 
                    first = false;

                if (th > h)
                    return null;
            }
            
            // Then adds rows greedily while they fit. For example, h=100, th=30 after margins and
            // header, rows of 20, vGap=5, minRows=1: the first loop gives th=50 and p=1. Then p=1
            // gives 75, p=2 gives exactly 100 (kept, since the test is >), and p=3 gives 125 and
            // stops. That leaves p=3 and th=100.
            for ( ; p + currentRow < rowCount; ++p) {
                int newth = th + aRowHeights[p + currentRow];
                
                if (p > 0)
                    newth += margins.getVGap();
                
                if (newth > h)
                    break;
                
                th = newth;
            }
            
            // nr is the number of rows still left for later pages.
            int nr = rowCount - p - currentRow;
            
            // The footer is considered only on the page that holds the last row. If it does not
            // fit, the last minRows rows move to the next page, so the footer is retried there
            // with rows above it. The page fails if fewer than minRows rows would remain here. For
            // example, p=5 and minRows=2 leave p=3, and the heights of page rows 3 and 4 plus two
            // vGaps are taken off th.
            if (nr == 0) {
                // we reached end, check whether footer fits on the page
                if (printFooter) {
                    int newth = th + margins.getFooterGap() + rowHeightCalculator.getFooterHeight();
                    
                    if (newth > h) {
                        // footer does not fit, leave the last minRows rows for the next page

                        p -= minRows;                        
                        
                        if (p < minRows)
                            return null;
                        
                        for (int i = 0; i < minRows; ++i)
                            th -= aRowHeights[p + currentRow + i];
                        
                        th -= (minRows * margins.getVGap());
                    }
                    else {
                        // footer fits on the page, include it
                        th = newth;
                        footerPrinted = true; 
                    }
                }
            }
            else if (nr < minRows) {
                p -= (minRows - nr);
                
                if (p < minRows)
                    return null;
                
                for (int i = 0; i < (minRows - nr); ++i)
                    th -= aRowHeights[p + currentRow + i];
                
                th -= ((minRows - nr) * margins.getVGap());
            }
            
            // Copies just this page's row heights, so the painter indexes them from 0.
            int[] pRowHeights = new int[p];
            for (int i = 0; i < p; ++i)
                pRowHeights[i] = aRowHeights[currentRow + i];
            
            // The painter is never wider than the laid-out table.
            w = Math.min(w, this.totalWidth);
            
            // The footer height is passed only when the footer was actually placed on this page;
            // otherwise -1 tells the painter to skip it.
            Painter pp = new TablePainter(TablePrint.this, w, th, 
                    currentRow, columnWidths, pRowHeights, 
                    printHeader ? rowHeightCalculator.getHeaderHeight() : -1,
                    footerPrinted ? rowHeightCalculator.getFooterHeight() : -1);
            
            currentRow += p;            
            return pp;
        }
        
        private void initializeColumnWidths(Graphics g) {
            g.setFont(font);
            columnWidthCalculator.initialize(TablePrint.this, g);
        }
        
        /**
         * Recomputes the layout only when the offered width changes. fw is the space not available
         * to columns: the outer margins plus one hGap between each pair of columns. For example,
         * left=right=10, hGap=5 and 4 columns give fw=35, so w=500 leaves 465 for the distributor.
         * Row heights are remeasured afterwards because they depend on the new column widths.
         */
        private void updateColumnWidths(Graphics g, int w) {
            g.setFont(font);
            
            if (lastAvailableWidth != w) {
                int fw = margins.getLeft() + margins.getRight() + (columnCount - 1) * margins.getHGap();
                
                columnWidths = columnWidthDistributor.distribute(
                        TablePrint.this, 
                            columnWidthCalculator.getMinimumColumnWidths(), 
                            columnWidthCalculator.getPreferredColumnWidths(),
                            columnWidthCalculator.getMaximumColumnWidths(),
                        w - fw); 
    
                rowHeightCalculator.initialize(TablePrint.this, g, columnWidths);
                
                totalWidth = margins.calculateTotalWidth(columnWidths);
                lastAvailableWidth = w;
            }
        }
    }

    /**
     * Bit flags that can be combined with OR; this class only stores them per column through
     * setColumnWidthConstraint.
     */
    public static final int CONSTRAINT_MIN_HEADER = 0x01;
    public static final int CONSTRAINT_MIN_CELLS = 0x02;
    public static final int CONSTRAINT_MIN_FOOTER = 0x04;
    
    /**
     * Only TablePrint objects constructed afterwards pick up the new look; existing ones keep
     * theirs.
     */
    public static void setDefaultLook(TableLook look) {
        if (look == null)
            throw new NullPointerException();

        defaultLook = look;
    }    
    
    /**
     * Defaults: at least 1 row per page, clipping on, bold centred header, plain left-aligned
     * cells, bold left-aligned footer. Every column starts with weight 1, a minimum width of 5 and
     * constraint 0.
     */
    public TablePrint(TableDataModel model) {
        minNrOfRows = 1;  
        clipCells = true;
        
        if (model == null)
            throw new NullPointerException();
        
        this.model = model;
        this.look = defaultLook;
        this.defaultHeaderDrawer = createDefaultHeaderDrawer(SwingConstants.CENTER);
        this.defaultCellDrawer = createDefaultCellDrawer(SwingConstants.LEFT);
        this.defaultFooterDrawer = createDefaultFooterDrawer(SwingConstants.LEFT);
        this.headerDrawers = new HashMap();
        this.footerDrawers = new HashMap();
        this.cellDrawers = new HashMap();
        this.columnWidthCalculator = new DefaultColumnWidthCalculator();
        this.columnWidthDistributor = new DefaultColumnWidthDistributor();
        this.rowHeightCalculator = new DefaultRowHeightCalculator();
        this.columnWeights = new ColumnWeights(1f);
        this.minimumColumnWidths = new ColumnIntValues(5);
        this.columnWidthConstraints = new ColumnIntValues(0);
    }

    public TableDataModel getModel() {
        return model;
    }

    /**
     * Iterators already created keep the row and column counts they read from the old model, yet
     * their painters read cell values through this field.
     */
    public void setModel(TableDataModel model) {
        if (model == null)
            throw new NullPointerException();

        this.model = model;
    }

    public TableLook getLook() {
        return look;
    }

    public void setLook(TableLook look) {
        if (look == null)
            throw new NullPointerException();
        
        this.look = look;
    }

    /**
     * Looks the type object up with equals/hashCode; a null type is a valid key. A missing entry,
     * or one set to null through setCellDrawer, falls back to the default cell drawer.
     */
    public TableCellDrawer getCellDrawer(Object type) {
        TableCellDrawer cd = (TableCellDrawer)cellDrawers.get(type);
        return cd != null ? cd : defaultCellDrawer;
    }

    public void setCellDrawer(Object type, TableCellDrawer drawer) {
        cellDrawers.put(type, drawer);
    }

    public void setDefaultCellDrawer(TableCellDrawer drawer) {
        if (drawer == null)
            throw new NullPointerException();
        
        defaultCellDrawer = drawer;
    }

    /**
     * Same lookup rule as for cells, with the header default as fallback.
     */
    public TableCellDrawer getHeaderDrawer(Object type) {
        TableCellDrawer cd = (TableCellDrawer)headerDrawers.get(type);
        return cd != null ? cd : defaultHeaderDrawer;
    }

    public void setHeaderDrawer(Object type, TableCellDrawer drawer) {
        headerDrawers.put(type, drawer);
    }

    public void setDefaultHeaderDrawer(TableCellDrawer drawer) {
        if (drawer == null)
            throw new NullPointerException();
        
        defaultHeaderDrawer = drawer;
    }

    /**
     * Same lookup rule as for cells, with the footer default as fallback.
     */
    public TableCellDrawer getFooterDrawer(Object type) {
        TableCellDrawer cd = (TableCellDrawer)footerDrawers.get(type);
        return cd != null ? cd : defaultFooterDrawer;
    }

    public void setFooterDrawer(Object type, TableCellDrawer drawer) {
        footerDrawers.put(type, drawer);
    }

    public void setDefaultFooterDrawer(TableCellDrawer drawer) {
        if (drawer == null)
            throw new NullPointerException();
        
        defaultFooterDrawer = drawer;
    }
    
    public float getColumnWeight(int column) {
        return columnWeights.get(column);
    }
    
    /**
     * The array length always equals the model's current column count; columns without a weight
     * get 1, and stored weights beyond the count are dropped.
     */
    public float[] getColumnWeights() {
        return columnWeights.toArray(model.getColumnCount());
    }

    /**
     * Weights must be non-negative, and ColumnWeights rejects column indexes outside 0 to 1023.
     */
    public void setColumnWeight(int column, float weight) {
        if (weight < 0f)
            throw new IllegalArgumentException("Weight must be >= 0.0f, current value = " + weight);
        
        columnWeights.set(column, weight);
    }
    
    public int getMinimumColumnWidth(int column) {
        return minimumColumnWidths.get(column);
    }

    public void setMinimumColumnWidth(int column, int minWidth) {
        minimumColumnWidths.set(column, minWidth);
    }
    
    public int getColumnWidthConstraint(int column) {
        return columnWidthConstraints.get(column);
    }
    
    public void setColumnWidthConstraint(int column, int constraint) {
        columnWidthConstraints.set(column, constraint);
    }
    
    public boolean getFitWidth() {
        return fitWidth;
    }
    
    public void setFitWidth(boolean fitWidth) {
        this.fitWidth = fitWidth;
    }
    
    public boolean getClipCells() {
        return clipCells;
    }

    public void setClipCells(boolean clipCells) {
        this.clipCells = clipCells;
    }
    
    public int getMinNrOfRows() {
        return minNrOfRows;
    }
    
    /**
     * Read when an iterator is created, so a change affects only iterators obtained afterwards.
     */
    public void setMinNrOfRows(int minNrOfRows) {
        if (minNrOfRows < 1)
            throw new IllegalArgumentException("minNrOfRows must be >= 1, current value = " + minNrOfRows);
        
        this.minNrOfRows = minNrOfRows;
    }
    
    /**
     * Each call builds a new drawer, so drawers returned by separate calls share no settings.
     */
    public DefaultTableCellDrawer createDefaultHeaderDrawer(int horizontalAlignment) {
        return createDrawer(StringDrawDevice.getDefaultBoldFont(), horizontalAlignment);
    }

    public DefaultTableCellDrawer createDefaultCellDrawer(int horizontalAlignment) {
        return createDrawer(StringDrawDevice.getDefaultPlainFont(), horizontalAlignment);
    }

    public DefaultTableCellDrawer createDefaultFooterDrawer(int horizontalAlignment) {
        return createDrawer(StringDrawDevice.getDefaultBoldFont(), horizontalAlignment);
    }

    public ColumnWidthCalculator getColumnWidthCalculator() {
        return columnWidthCalculator;
    }

    public void setColumnWidthCalculator(ColumnWidthCalculator columnWidthCalculator) {
        if (columnWidthCalculator == null) 
            throw new NullPointerException();
        
        this.columnWidthCalculator = columnWidthCalculator;
    }

    public ColumnWidthDistributor getColumnWidthDistributor() {
        return columnWidthDistributor;
    }

    public void setColumnWidthDistributor(ColumnWidthDistributor columnWidthDistributor) {
        if (columnWidthDistributor == null)
            throw new NullPointerException();
        
        this.columnWidthDistributor = columnWidthDistributor;
    }

    public RowHeightCalculator getRowHeightCalculator() {
        return rowHeightCalculator;
    }

    public void setRowHeightCalculator(RowHeightCalculator rowHeightCalculator) {
        if (rowHeightCalculator == null)
            throw new NullPointerException();
        
        this.rowHeightCalculator = rowHeightCalculator;
    }
    
    /**
     * Applies the font and horizontal alignment to the drawer's inner drawer and always aligns
     * text to the top.
     */
    private DefaultTableCellDrawer createDrawer(Font font, int alignment) {
        DefaultTableCellDrawer dtcd = new DefaultTableCellDrawer();

        dtcd.getDrawer().setFont(font);
        dtcd.getDrawer().setHorizontalAlignment(alignment);
        dtcd.getDrawer().setVerticalAlignment(SwingConstants.TOP);
        
        return dtcd;
    }
    
    /**
     * Measures the whole table unpaginated, with preferred column widths. The calculators are the
     * same objects that iterators hold, so this call re-initializes their state as well.
     */
    public Dimension getPreferredSize(Graphics g) {
        g.setFont(font);

        columnWidthCalculator.initialize(this, g);
        int[] columnWidths = columnWidthCalculator.getPreferredColumnWidths();
        rowHeightCalculator.initialize(this, g, columnWidths);
        int[] rowHeights = rowHeightCalculator.getRowHeights(); 
        int headerHeight = model.hasHeader() ? rowHeightCalculator.getHeaderHeight() : -1;
        int footerHeight = model.hasFooter() ? rowHeightCalculator.getFooterHeight() : -1;
         
        Dimension d = new Dimension();
        TableMargins tm = look.getTableMargins(this, g);
        d.width = tm.calculateTotalWidth(columnWidths);
        d.height = tm.calculateTotalHeight(headerHeight, rowHeights, footerHeight);

        return d;
    }
    
    /**
     * Each call starts a fresh pass at row 0 with its own snapshot of the counts and calculators.
     */
    public PrintIterator getPrintIterator() {
        return new TableIterator();
    }
    
    public void setFont(Font font) {
        this.font = font;
    }

    /**
     * Shared by all instances and used as the initial look of each new TablePrint.
     */
    private static TableLook defaultLook = new DefaultTableLook();

    private TableDataModel model;
    private TableLook look;
    private TableCellDrawer defaultCellDrawer;
    private TableCellDrawer defaultHeaderDrawer;
    private TableCellDrawer defaultFooterDrawer;
    private Map headerDrawers;
    private Map footerDrawers;
    private Map cellDrawers;
    private ColumnWidthCalculator columnWidthCalculator;
    private ColumnWidthDistributor columnWidthDistributor;
    private RowHeightCalculator rowHeightCalculator;
    private int minNrOfRows;
    private ColumnWeights columnWeights;
    private ColumnIntValues minimumColumnWidths;
    private ColumnIntValues columnWidthConstraints;
    private boolean fitWidth;
    private boolean clipCells;
    
    /**
     * Applied to the Graphics before any measuring or painting, including in getPreferredSize and
     * each painter.
     */
    private Font font = new Font("courier new ", Font.BOLD, 8);
}
