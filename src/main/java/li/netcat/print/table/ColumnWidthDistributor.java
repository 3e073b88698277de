package li.netcat.print.table;

/**
 * Divides the available width between the columns of a table.
 */
public interface ColumnWidthDistributor {
    public int[] distribute(TablePrint tablePrint, int[] min, int[] pref, int[] max, int width);
}
