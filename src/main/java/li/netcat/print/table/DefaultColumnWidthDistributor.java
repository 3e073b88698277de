package li.netcat.print.table;

/**
 * Widens columns below their minimum, then spreads the remaining width by weight, repeating until
 * the sum fits.
 */
public class DefaultColumnWidthDistributor implements ColumnWidthDistributor
{
    /**
     * Divide the available width between the columns.  Columns
     * narrower than their minimum width are widened to it and no
     * longer take part in the distribution.  The remaining space is
     * spread according to the weights of the columns.
     *
     * @param p the calling table print.
     * @param min the minimum column widths to consider.
     * @param pref the preferred column widths to consider.
     * @param max the maximum column widths (not used).
     * @param width the totally available width.
     *
     * @return the column widths.
     */
    @Override
    public int[] distribute(TablePrint p, int[] min, int[] pref, int[] max, int width) {
        //compose user weights
        float weight;
        float[] weights = p.getColumnWeights();
        // The result is pref itself, so pref's values are overwritten.
        int[] columnWidths = pref;
        int totalWidth;
        // With fit width the sum must equal width exactly; otherwise any sum up to width ends the
        // loop.
        boolean fitWidth = p.getFitWidth();
        while(true) {
            weight = 0;
            totalWidth = 0;
            for(int i = 0; i < columnWidths.length; i++) {
                if(columnWidths[i] < min[i]) {
                    columnWidths[i] = min[i];
                    weights[i] = 0;
                    //don't account for this column any longer
                }
                totalWidth += columnWidths[i];
                weight += weights[i];
            }
            // A total weight of 0 leaves no column to adjust, so the widths are returned even if
            // they do not fit.
            if((fitWidth && totalWidth == width) ||
                (!fitWidth && totalWidth <= width) || weight == 0
            ) break;
            //add the remaining space according to the user weights
            int diff = width - totalWidth;
            for (int i=0; i<columnWidths.length;i++) {
                float w = weights[i];
                if (w > 0)
                {
                    // Each share comes from what is left of diff and weight, so rounding
                    // remainders pass on: diff 10 over weights 1, 1, 1 gives 3, then round(7/2) =
                    // 4, then 3.
                    int add = Math.round(w*diff/weight);
                    columnWidths[i]+=add;
                    diff-=add;
                    weight-=w;
                }
            }
        }
        return columnWidths;
    }

}
