/*
 * Stores a rows-by-columns array of doubles built from a flat row-major array. multiply uses the
 * plain triple loop and returns a new Matrix.
 */
package unnamed;

/**
 * A dense matrix of doubles.
 */
public class Matrix {
	protected final double[][] data;

	/** A rows x (values.length / rows) matrix filled row by row. */
	public Matrix(double[] values, int rows) {
		// Integer division sets the column count: 6 values in 2 rows give 3 columns, and value
		// index 4 lands at data[1][1].
		int cols = values.length / rows;
		data = new double[rows][cols];
		for (int i = 0; i < values.length; i++)
			data[i / cols][i % cols] = values[i];
	}

	public Matrix(float[] values, int rows) {
		this(toDoubles(values), rows);
	}

	private static double[] toDoubles(float[] values) {
		double[] d = new double[values.length];
		for (int i = 0; i < values.length; i++)
			d[i] = values[i];
		return d;
	}

	/** The matrix's own array (not a copy). */
	public double[][] getArray() {
		return data;
	}

	public int getRowCount() {
		return data.length;
	}

	public int getColumnCount() {
		return data[0].length;
	}

	public double get(int row, int col) {
		return data[row][col];
	}

	public Matrix multiply(Matrix m) {
		// The result has this matrix's row count and m's column count. k runs over this matrix's
		// columns, which must equal m's rows. Each cell is summed in the flat array and then
		// repacked row by row.
		double[] values = new double[getRowCount() * m.getColumnCount()];
		for (int i = 0; i < getRowCount(); i++)
			for (int j = 0; j < m.getColumnCount(); j++)
				for (int k = 0; k < getColumnCount(); k++)
					values[i * m.getColumnCount() + j] += data[i][k] * m.data[k][j];
		return new Matrix(values, getRowCount());
	}
}
