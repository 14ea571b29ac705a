/*
 * Factors a matrix column by column with partial pivoting, writing into the array returned by
 * mat.getArray(). Multipliers of L end up below the diagonal and U sits on and above it. The row
 * permutation and its sign are kept so that determinant only needs to multiply the diagonal.
 */
package unnamed;

/**
 * LU decomposition of a matrix.
 */
public final class LUDecomposition {

    private final double[][] lu;
    private final int rows;
    private final int cols;
    private int pivotSign;
    private final int[] pivot;

    public LUDecomposition(Matrix mat) {
        this.lu = mat.getArray();
        this.rows = mat.getRowCount();
        this.cols = mat.getColumnCount();
        this.pivot = new int[this.rows];
        for (int i = 0; i < this.rows; i++) {
            this.pivot[i] = i;
        }
        this.pivotSign = 1;
        // col holds column j. For each row, the dot product of that row's first min(i, j) entries
        // with col is subtracted, which yields U entries for i <= j and unscaled L entries below
        // the diagonal.
        double[] col = new double[this.rows];
        for (int j = 0; j < this.cols; j++) {
            for (int i = 0; i < this.rows; i++) {
                col[i] = this.lu[i][j];
            }
            for (int i = 0; i < this.rows; i++) {
                double[] row = this.lu[i];
                int minIdx = Math.min(i, j);
                double sum = 0.0;
                for (int k = 0; k < minIdx; k++) {
                    sum += row[k] * col[k];
                }
                col[i] -= sum;
                row[j] = col[i];
            }
            // The pivot is the row at or below j with the largest absolute value in this column.
            // Each swap exchanges whole rows and their pivot indices and flips pivotSign.
            int pivotRow = j;
            for (int i = j + 1; i < this.rows; i++) {
                if (Math.abs(col[i]) > Math.abs(col[pivotRow])) {
                    pivotRow = i;
                }
            }
            if (pivotRow != j) {
                for (int k = 0; k < this.cols; k++) {
                    double tmp = this.lu[pivotRow][k];
                    this.lu[pivotRow][k] = this.lu[j][k];
                    this.lu[j][k] = tmp;
                }
                int tmpPivot = this.pivot[pivotRow];
                this.pivot[pivotRow] = this.pivot[j];
                this.pivot[j] = tmpPivot;
                this.pivotSign = -this.pivotSign;
            }
            // A zero pivot skips the division, so a singular matrix leaves a zero on the diagonal
            // rather than dividing by zero.
            if (j < this.rows && this.lu[j][j] != 0.0) {
                for (int i = j + 1; i < this.rows; i++) {
                    this.lu[i][j] /= this.lu[j][j];
                }
            }
        }
    }

    public final double determinant() {
        // Example: for [[0,1],[1,0]] the rows swap once and pivotSign becomes -1. The diagonal
        // ends up as 1 and 1, so the determinant is -1.
        if (this.rows != this.cols) {
            throw new IllegalArgumentException("Matrix must be square.");
        }
        double det = this.pivotSign;
        for (int i = 0; i < this.cols; i++) {
            det *= this.lu[i][i];
        }
        return det;
    }
}
