package unnamed;

/**
 * A matrix of one column.
 */
public class ColumnVector extends Matrix {
	public ColumnVector(float[] values) {
		// The row count is the number of values, so three values make a 3 by 1 matrix.
		super(values, values.length);
	}
}
