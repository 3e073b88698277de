/*
 * Lays out child prints in a grid and splits it into pages. Children are kept in insertion order,
 * each paired with its constraint, and a REMAINDER span ends a row. getPrintIterator gives each
 * child a fresh iterator and hands them all to a GridIterator, which keeps the column sizes and
 * the current row. On each getNext it sizes the columns for the page width and asks every cell of
 * the current row for a painter that fits its span and the height left. It places each painter by
 * alignment and moves on to further rows while height remains; a row whose children still have
 * content ends the page and continues on the next one.
 */
package li.netcat.print.util;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

import li.netcat.print.Painter;
import li.netcat.print.Print;
import li.netcat.print.PrintIterator;

public class GridPrint
        implements Print {
    /**
     * Indices into iterators match indices into prints and constraintList. cellIndex[col] holds
     * the child that starts in that column of the current row and still has content, or -1 if
     * there is none; hasMore is true while any such child exists.
     */
    private class GridIterator
            implements PrintIterator {
        public boolean hasNext() {
            return hasMore;
        }

        public Painter getNext(Graphics g, int maxWidth, int maxHeight) {
            // The font is set before column widths are worked out, so it is in effect when
            // preferred widths are first measured.
            g.setFont(new Font("courier new", Font.BOLD, 8));
            computeColumnWidths(g, maxWidth);
            int nextY = 0;
            XYPainter xyPainter = new XYPainter();
            xyPainter.setClip(clipCells);
            boolean morePrinted = false;
            // One pass per row; the loop stays on this page only after a finished row, when height
            // remains for another.
            do {
                boolean atLeastOnePrinted = false;
                int nextRowHeight = 0;
                for (int col = 0; col < colCount; col++) {
                    int printIndex = cellIndex[col];
                    if (printIndex >= 0) {
                        GridPrintConstraints constraints = getConstraints(printIndex);
                        int colSpanSize = columnSpanSize(col, constraints);
                        // Each cell gets only the height below the rows already placed; a child
                        // that cannot fit returns null and keeps its content for a later call.
                        int localMaxHeight = maxHeight - nextY;
                        Painter painter = iterators[printIndex].getNext(g, colSpanSize, localMaxHeight);
                        if (painter != null) {
                            Dimension size = painter.getSize(g);
                            // Children must keep within the limits they were given; a larger
                            // painter aborts the page rather than overlapping its neighbours.
                            if (size.width > colSpanSize) {
                                throw new RuntimeException("the width of painter " + painter + " created by " + iterators[printIndex] + " is too large: max = " + colSpanSize + " " + "width = " + size.width);
                            }
                            if (size.height > localMaxHeight) {
                                throw new RuntimeException("the height of painter " + painter + " created by " + iterators[printIndex] + " is too large: max = " + localMaxHeight + " " + "height = " + size.height);
                            }
                            // Anything but LEFT or CENTER is right. Centre example: span 155 and
                            // width 55 put the child 50 past the column offset.
                            int hAlign = constraints.getHAlign();
                            if (hAlign == SwingConstants.LEFT) {
                                xyPainter.addPainter(painter, colOffsets[col], nextY);
                            } else if (hAlign == SwingConstants.CENTER) {
                                xyPainter.addPainter(painter, colOffsets[col] + (colSpanSize - size.width) / 2, nextY);
                            } else {
                                xyPainter.addPainter(painter, (colOffsets[col] + colSpanSize) - size.width, nextY);
                            }
                            atLeastOnePrinted = true;
                            nextRowHeight = Math.max(nextRowHeight, size.height);
                        }
                    }
                }

                // advance runs even when nothing printed, so cellIndex and hasMore reflect the
                // row's remaining children; wasLastRow is true when the row was finished and a new
                // row started.
                boolean wasLastRow = advance();
                // An empty row ends the page, and the gap added after the previous row is taken
                // back so the height ends at the last painted row.
                if (!atLeastOnePrinted) {
                    if (morePrinted) {
                        nextY -= vgap;
                    }
                    break;
                }
                nextY += nextRowHeight;
                // A further row goes on this page only if the previous row finished and height is
                // left after the gap. Example: maxHeight 100, nextY 95 and vgap 5 give 100 < 100,
                // which is false, so the page ends.
                if (hasMore && wasLastRow && nextY + vgap < maxHeight) {
                    nextY += vgap;
                    morePrinted = true;
                    continue;
                }
                break;
            } while (true);
            // A page where no cell fit yields null, just as a child does when nothing fits.
            if (xyPainter.getPainterCount() == 0) {
                return null;
            }
            xyPainter.setSize(maxWidth, nextY);
            return xyPainter;
        }

        /**
         * Returns a cell's width: its spanned columns plus the hgaps between them, with REMAINDER
         * reaching the last column. Example: sizes {100, 66, 134}, hgap 10, and a REMAINDER cell
         * at column 1 get 66 + 134 + 10 = 210.
         */
        private int columnSpanSize(int startColumn, GridPrintConstraints constraints) {
            int colSpan;
            if (constraints.isRemainder()) {
                colSpan = colCount - startColumn;
            } else {
                colSpan = constraints.getColSpan();
            }
            int result = (colSpan - 1) * hgap;
            for (int i = 0; i < colSpan; i++) {
                result += colSizes[startColumn + i];
            }

            return result;
        }

        /**
         * Each column's weight is the largest colWeight of any child starting in it, never below
         * 1; rows are walked as in countColumns.
         */
        private void initColumns() {
            colCount = countColumns();
            colWeights = new float[colCount];
            for (int i = 0; i < colCount; i++) {
                colWeights[i] = 1.0F;
            }

            int colIndex = 0;
            for (int pos = 0; pos < constraintList.size(); pos++) {
                GridPrintConstraints constraints = constraintList.get(pos);
                colWeights[colIndex] = Math.max(colWeights[colIndex], constraints.getColWeight());
                if (constraints.isRemainder()) {
                    colIndex = 0;
                } else {
                    colIndex += constraints.getColSpan();
                }
            }

        }

        /**
         * Rescans the row that begins at startIndex, taking children until the columns are full or
         * a REMAINDER closes the row. Only if all of them are exhausted does startIndex jump past
         * the row and the scan repeat. Returns true if at least one row was left behind.
         */
        private boolean advance() {
            for (int col = 0; col < colCount; col++) {
                cellIndex[col] = -1;
            }

            hasMore = false;
            boolean wasLastRow = false;
            // skip rows whose cells are all exhausted
            do {
                int nextCol = 0;
                int index;
                for (index = startIndex; nextCol < colCount && index < iterators.length; index++) {
                    if (iterators[index].hasNext()) {
                        cellIndex[nextCol] = index;
                        hasMore = true;
                    }
                    GridPrintConstraints constraints = getConstraints(index);
                    if (constraints.isRemainder()) {
                        nextCol = colCount;
                    } else {
                        nextCol += constraints.getColSpan();
                    }
                }
                if (!hasMore) {
                    startIndex = index;
                    wasLastRow = true;
                }
            } while (!hasMore && startIndex < iterators.length);
            return wasLastRow;
        }

        /**
         * Fixed and preferred widths are found once and cached in colWidths, with -1 marking a
         * relative column. Each call then splits the width left after gaps and fixed columns among
         * relative columns by weight. Each column takes its floor share and the last takes the
         * rest. Example: maxWidth 320, hgap 10, column 0 fixed at 100, then weights 1 and 2: 200
         * remains, giving widths 66 and 134 and offsets 0, 110 and 186.
         */
        private void computeColumnWidths(Graphics g, int maxWidth) {
            if (colWidths == null) {
                colWidths = new int[colCount];
                for (int i = 0; i < colCount; i++) {
                    colWidths[i] = -1;
                }

                int nextColumn = 0;
                // A column's width is the largest fixed or preferred width of any child starting
                // in it. COL_WIDTH_RELATIVE leaves the column to the weight split below.
                for (int col = 0; col < constraintList.size(); col++) {
                    GridPrintConstraints constraints = constraintList.get(col);
                    if (constraints.getColWidth() >= 0) {
                        colWidths[nextColumn] = Math.max(colWidths[nextColumn], constraints.getColWidth());
                    } else if (constraints.getColWidth() == GridPrintConstraints.COL_WIDTH_PREFERRED) {
                        Print print = prints.get(col);
                        Dimension size = print.getPreferredSize(g);
                        colWidths[nextColumn] = Math.max(colWidths[nextColumn], size.width);
                    }
                    if (constraints.isRemainder()) {
                        nextColumn = 0;
                    } else {
                        nextColumn += constraints.getColSpan();
                    }
                }

            }
            float totalWeight = 0.0F;
            int leftWidth = maxWidth - (colCount - 1) * hgap;
            for (int i = 0; i < colCount; i++) {
                int w = colWidths[i];
                if (w < 0) {
                    totalWeight += colWeights[i];
                } else {
                    leftWidth -= w;
                }
            }

            // When fixed columns overrun the page, relative columns get 0 instead of a negative
            // width.
            leftWidth = Math.max(leftWidth, 0);
            int nextOffset = 0;
            for (int i = 0; i < colCount; i++) {
                int w = colWidths[i];
                if (w < 0) {
                    float weight = colWeights[i];
                    w = (int) (leftWidth * weight / totalWeight);
                    totalWeight -= weight;
                    leftWidth -= w;
                }
                colSizes[i] = w;
                colOffsets[i] = nextOffset;
                nextOffset += w + hgap;
            }

        }

        private PrintIterator iterators[];
        private int colCount;
        private float colWeights[];
        private int colWidths[];
        private int startIndex;
        private int colSizes[];
        private int colOffsets[];
        private int cellIndex[];
        private boolean hasMore;

        /**
         * advance must come last: it needs colCount and cellIndex, and it fills in the first row
         * and hasMore.
         */
        public GridIterator(PrintIterator childIterators[]) {
            iterators = childIterators;
            initColumns();
            startIndex = 0;
            cellIndex = new int[colCount];
            colSizes = new int[colCount];
            colOffsets = new int[colCount];
            advance();
        }
    }


    public GridPrint() {
        prints = new ArrayList<Print>();
        constraintList = new ArrayList<GridPrintConstraints>();
    }

    public GridPrint(int hgap, int vgap) {
        this();
        setHgap(hgap);
        setVgap(vgap);
    }

    /**
     * DEFAULT is a REMAINDER span, so each child added this way takes a whole row.
     */
    public void add(Print print) {
        add(print, GridPrintConstraints.DEFAULT);
    }

    public void add(Print print, GridPrintConstraints constraints) {
        // Both lists grow together, keeping child i paired with constraint i.
        if (print == null || constraints == null) throw new NullPointerException();
        prints.add(print);
        constraintList.add(constraints);
    }

    public int getHgap() {
        return hgap;
    }

    public void setHgap(int hgap) {
        this.hgap = hgap;
    }

    public int getVgap() {
        return vgap;
    }

    public void setVgap(int vgap) {
        this.vgap = vgap;
    }


    /**
     * Passed to each page's XYPainter; true unless changed.
     */
    public void setClipCells(boolean clipCells) {
        this.clipCells = clipCells;
    }

    private GridPrintConstraints getConstraints(int index) {
        return constraintList.get(index);
    }

    /**
     * The column count is the widest row, where a REMAINDER cell counts as one column after the
     * cells before it. Example: spans 1, 2, REMAINDER, then REMAINDER give 4 for the first row and
     * 1 for the second, so 4 columns.
     */
    private int countColumns() {
        int colCount = 0;
        int nextColumn = 0;
        for (int col = 0; col < constraintList.size(); col++) {
            GridPrintConstraints constraints = constraintList.get(col);
            if (constraints.isRemainder()) {
                colCount = Math.max(colCount, nextColumn + 1);
                nextColumn = 0;
            } else {
                nextColumn += constraints.getColSpan();
                colCount = Math.max(colCount, nextColumn);
            }
        }

        return colCount;
    }

    /**
     * Rows end at a REMAINDER child or at the last child. A row is as wide as its preferred widths
     * plus one hgap between neighbours, and as tall as its tallest child. The result takes the
     * widest row and sums the row heights, with one vgap between rows; for example, rows 20 and 30
     * high with vgap 5 give 55.
     */
    public Dimension getPreferredSize(Graphics g) {
        int width = 0;
        int height = 0;
        int startColumn = 0;
        int nextColumn = 0;
        int maxWidth = 0;
        int totalHeight = 0;
        for (int col = 0; col < constraintList.size(); col++) {
            Print print = prints.get(col);
            Dimension size = print.getPreferredSize(g);
            width += size.width;
            if (startColumn != 0) {
                width += hgap;
            }
            height = Math.max(height, size.height);
            GridPrintConstraints constraints = constraintList.get(col);
            if (constraints.isRemainder() || col == constraintList.size() - 1) {
                maxWidth = Math.max(maxWidth, width);
                totalHeight += height;
                // nextColumn counts finished rows here, so the first row gets no vgap above it.
                if (nextColumn != 0) {
                    totalHeight += vgap;
                }
                startColumn = 0;
                nextColumn++;
                width = 0;
                height = 0;
                continue;
            }
            startColumn++;
        }

        return new Dimension(maxWidth, totalHeight);
    }

    /**
     * Each call builds fresh child iterators, so each returned iterator pages from the start.
     */
    public PrintIterator getPrintIterator() {
        PrintIterator[] iterators = new PrintIterator[prints.size()];
        for (int i = 0; i < iterators.length; i++) {
            iterators[i] = prints.get(i).getPrintIterator();
        }

        return new GridIterator(iterators);
    }

    public static boolean isMacVersion() {
        return macVersion;
    }

    private static void markMacVersion(Class cls, long marker) {
        macVersion = true;
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so callers need not handle a checked
     * exception.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private List<Print> prints;
    private List<GridPrintConstraints> constraintList;
    private int hgap;
    private int vgap;
    private boolean clipCells = true;
    private static boolean macVersion;
}
