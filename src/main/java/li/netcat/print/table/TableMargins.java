/*
 * Holds the pixel spacing around a table and between its parts, and turns column widths and row
 * heights into the table's overall size. hGap separates neighbouring columns, vGap neighbouring
 * rows, and headerGap and footerGap separate the header and footer from the body. The fields are
 * set only in the constructor, so an instance does not change after construction.
 */
package li.netcat.print.table;

public final class TableMargins {
    private int headerGap;
    private int footerGap;

    private int hGap;
    private int vGap;

    private int top;
    private int left;
    private int bottom;
    private int right;

    /**
     * The parameter order differs from the field order: the two cell gaps come first, then the
     * header and footer gaps, then the outer margins clockwise from the top, so positional callers
     * must follow it.
     */
    public TableMargins(
            int hGap, 
            int vGap, 
            int headerGap, 
            int footerGap, 
            int top, 
            int left, 
            int bottom, 
            int right) 
    {

        this.headerGap = headerGap;
        this.footerGap = footerGap;
        this.hGap = hGap;
        this.vGap = vGap;
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public int getHGap() {
        return hGap;
    }

    public int getVGap() {
        return vGap;
    }

    public int getHeaderGap() {
        return headerGap;
    }

    public int getFooterGap() {
        return footerGap;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getBottom() {
        return bottom;
    }

    public int getRight() {
        return right;
    }
    
    /**
     * Gaps are counted only between columns. For example, left=2, right=2, hGap=4 and widths
     * {10,20,30} give 4 + 2*4 + 60 = 72. An empty array yields just left + right.
     */
    public int calculateTotalWidth(int[] columnWidths) {
        int w = left + right;
        
        if (columnWidths.length > 1)
            w += (columnWidths.length - 1) * hGap;
       
        for (int i = 0; i < columnWidths.length; ++i)
            w += columnWidths[i];
            
        return w;
    }

    /**
     * A negative header or footer height means that part is absent, and its gap is then left out
     * too. For example, top=bottom=5, vGap=2, rows {10,10}, header 12 with gap 3, and no footer
     * (-1) give 10 + 2 + 20 + 15 = 47.
     */
    public int calculateTotalHeight(int headerHeight, int[] rowHeights, int footerHeight) {
        int h = top + bottom;
        
        if (rowHeights.length > 1)
            h += (rowHeights.length - 1) * vGap;
       
        for (int i = 0; i < rowHeights.length; ++i)
            h += rowHeights[i];

        if (headerHeight >= 0)
            h += headerGap + headerHeight;
        
        if (footerHeight >= 0)
            h += footerGap + footerHeight;
         
        return h;
    }

}
