package li.netcat.print.table;

/**
 * The data of a TablePrint, given by its caller. The type of a value chooses its cell drawer.
 */
public interface TableDataModel {
    public int getRowCount();

    public int getColumnCount();

    public Object getValueAt(int row, int column);

    public Object getValueTypeAt(int row, int column);

    public boolean hasHeader();

    public Object getHeaderAt(int column);

    public Object getHeaderTypeAt(int column);

    public boolean hasFooter();

    public Object getFooterAt(int column);

    public Object getFooterTypeAt(int column);
}
