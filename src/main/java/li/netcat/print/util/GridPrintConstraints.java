/*
 * Holds the settings for one GridPrint cell: alignment, column span, weight and width mode. The
 * setters are private and validate their input. Each fluent method copies the instance and changes
 * one field, so a shared instance such as DEFAULT is never altered. Example:
 * DEFAULT.colSpan(2).hAlignRight() yields a new right-aligned, two-column constraint and leaves
 * DEFAULT a left-aligned REMAINDER.
 */
package li.netcat.print.util;

import javax.swing.SwingConstants;

public class GridPrintConstraints {
    /**
     * REMAINDER is compared only with colSpan and COL_WIDTH_RELATIVE only with colWidth, so
     * sharing the value -1 causes no clash.
     */
    public static final int REMAINDER = -1;
    public static final int COL_WIDTH_RELATIVE = -1;
    public static final int COL_WIDTH_PREFERRED = -2;
    private int colSpan;
    private int hAlign;
    private float colWeight;
    private int colWidth;

    /**
     * Left alignment, REMAINDER span, weight 1 and a relative width, so each DEFAULT child gets a
     * full row sized from the leftover width.
     */
    private GridPrintConstraints() {
        this(SwingConstants.LEFT, REMAINDER, 1.0F, COL_WIDTH_RELATIVE);
    }

    public GridPrintConstraints(int hAlign, int colSpan, float weight, int colWidth) {
        setHAlign(hAlign);
        setColSpan(colSpan);
        setColWeight(weight);
        setColWidth(colWidth);
    }

    /**
     * Used by the fluent methods; it skips validation because the source already passed it.
     */
    private GridPrintConstraints(GridPrintConstraints c) {
        colSpan = c.colSpan;
        hAlign = c.hAlign;
        colWeight = c.colWeight;
        colWidth = c.colWidth;
    }

    public final int getColSpan() {
        return colSpan;
    }

    public final boolean isRemainder() {
        return colSpan == REMAINDER;
    }

    public final int getHAlign() {
        return hAlign;
    }

    public final float getColWeight() {
        return colWeight;
    }

    public final int getColWidth() {
        return colWidth;
    }

    public GridPrintConstraints colSpan(int colSpan) {
        GridPrintConstraints result = new GridPrintConstraints(this);
        result.setColSpan(colSpan);
        return result;
    }

    public GridPrintConstraints remainder() {
        return colSpan(REMAINDER);
    }

    /**
     * Only SwingConstants.LEFT, CENTER and RIGHT are accepted.
     */
    public GridPrintConstraints hAlign(int hAlign) {
        GridPrintConstraints result = new GridPrintConstraints(this);
        result.setHAlign(hAlign);
        return result;
    }

    public GridPrintConstraints hAlignRight() {
        return hAlign(SwingConstants.RIGHT);
    }

    public GridPrintConstraints hAlignCenter() {
        return hAlign(SwingConstants.CENTER);
    }

    public GridPrintConstraints hAlignLeft() {
        return hAlign(SwingConstants.LEFT);
    }

    public GridPrintConstraints colWeight(float weight) {
        GridPrintConstraints result = new GridPrintConstraints(this);
        result.setColWeight(weight);
        return result;
    }

    public GridPrintConstraints colWidth(int colWidth) {
        GridPrintConstraints result = new GridPrintConstraints(this);
        result.setColWidth(colWidth);
        return result;
    }

    public GridPrintConstraints colWidthPreferred() {
        return colWidth(COL_WIDTH_PREFERRED);
    }

    public GridPrintConstraints colWidthRelative() {
        return colWidth(COL_WIDTH_RELATIVE);
    }

    private void setColSpan(int colSpan) {
        // Zero and every negative value but REMAINDER are rejected, so span sums in GridPrint only
        // grow.
        if (colSpan < 1 && colSpan != REMAINDER) {
            throw new IllegalArgumentException("colSpan must be > 0 or REMAINDER, current value = " + colSpan);
        } else {
            this.colSpan = colSpan;
            return;
        }
    }

    private void setHAlign(int hAlign) {
        if (hAlign != SwingConstants.LEFT && hAlign != SwingConstants.CENTER && hAlign != SwingConstants.RIGHT) {
            throw new IllegalArgumentException("hAlign must be one of LEFT,CENTER or RIGHT");
        } else {
            this.hAlign = hAlign;
            return;
        }
    }

    private void setColWeight(float colWeight) {
        // Weights below 1 are rejected; GridPrint starts each column at weight 1 and keeps the
        // largest.
        if (colWeight < 1.0F) {
            throw new IllegalArgumentException("weight must be >= 1.0f, current value = " + colWeight);
        } else {
            this.colWeight = colWeight;
            return;
        }
    }

    /**
     * colWidth is a fixed width when >= 0. Use COL_WIDTH_RELATIVE for a weighted share of the
     * leftover width, or COL_WIDTH_PREFERRED for the child's preferred width.
     */
    private void setColWidth(int colWidth) {
        if (colWidth < 0 && colWidth != COL_WIDTH_RELATIVE && colWidth != COL_WIDTH_PREFERRED) {
            throw new IllegalArgumentException("colWidth must be >= 0 or RELATIVE_COL_WIDTH or COL_WIDTH_PREFERRED, current value = " + colWidth);
        } else {
            this.colWidth = colWidth;
            return;
        }
    }

    public static final GridPrintConstraints DEFAULT = new GridPrintConstraints();

}
