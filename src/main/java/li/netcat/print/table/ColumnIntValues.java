package li.netcat.print.table;

/**
 * An int value per column, such as a minimum width, kept like the column weights: at most 1024
 * columns, and columns without an explicit value get the 'defaultValue'.
 */
class ColumnIntValues {
    
    private ColumnWeights values;
    
    public ColumnIntValues(int defaultValue) {
        values = new ColumnWeights(defaultValue);
    }
    
    public void set(int index, int value) {
        values.set(index, value);
    }

    public int get(int index) {
        return (int) values.get(index);
    }
}
