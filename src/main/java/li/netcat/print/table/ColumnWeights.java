package li.netcat.print.table;

/**
 * The weights should describe how much horizontal space the columns of a table need.
 * The number of columns is restricted to 1024. Columns without an explicit weight
 * get the 'defaultWeight'.
 */
class ColumnWeights {
    
    private float[] weights = new float[0];
    private float defaultWeight;
    
    public ColumnWeights(float defaultWeight) {
        this.defaultWeight = defaultWeight;
    }
    
    /**
     * Set the weight for a given column.
     * 
     * @param index The column's index, starting with 0.
     * @param weight The weight.
     */
    public void set(int index, float weight) {
        // The cap bounds how large the array can grow from a single call.
        if (index < 0 || index >= 1024)
            throw new IllegalArgumentException("index must be >= 0 and < 1024, current value = " + index);
        
        if (index >= weights.length) {
            // The array grows to index + 1, and every new slot gets defaultWeight, so columns
            // below index that were never set keep the default.
            float[] newWeights = new float[index + 1];
            System.arraycopy(weights, 0, newWeights, 0, weights.length);

            for (int i = weights.length; i < newWeights.length; ++i)
                newWeights[i] = defaultWeight;
            
            weights = newWeights;
        }
        
        weights[index] = weight;    
    }

    /**
     * Retrieve a column weight. If the column has no weight set, 'defaultWeight' is returned.
     * 
     * @param index The column's index. (>=0)
     * @return The weight.
     */
    public float get(int index) {
        // Indexes past the stored array read defaultWeight without growing it.
        if (index >= weights.length)
            return defaultWeight;
        
        return weights[index];
    }

    /**
     * Get the weight array. If <code>length != weights.length</code> this array is truncated or filled
     * up (with 'defaultWeight').
     * 
     * Destroying the returned array has no effect on the weight array or its elements internally
     * maintained.
     * 
     * @param length The requested array length.
     * 
     * @return The weight array.
     */
    public float[] toArray(int length) {
        // Example: stored weights {2, 3}, defaultWeight 1 and length 4 give {2, 3, 1, 1}.
        float[] ca = new float[length];
        
        if (weights.length < length) {
            System.arraycopy(weights, 0, ca, 0, weights.length); 

            for (int i = weights.length; i < length; ++i) 
                ca[i] = defaultWeight;
            
            return ca;
        }
        
        System.arraycopy(weights, 0, ca, 0, length);            
        return ca;
    }
    
    public float sum(int numberOfColumns) {
        float s = 0f;
        
        if (weights.length >= numberOfColumns) {
            for (int i = 0; i < numberOfColumns; ++i)
                s += weights[i];
            
            return s;
        }
            
        for (int i = 0; i < weights.length; ++i)
            s += weights[i];
        
        // Each column past the stored array counts as defaultWeight. Example: stored {2, 3},
        // default 1 and 5 columns give 5 + 3 = 8.
        s += (numberOfColumns - weights.length) * defaultWeight;
        
        return s;
    }
}
