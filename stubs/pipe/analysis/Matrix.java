// Replaces PIPE's analysis (pipe.analysis.Matrix): small working replacement written from this add-on's callers.
package pipe.analysis;

/**
 * Integer matrix of fixed size.
 */
public class Matrix {
	private final int[][] a;
	private final int columns;

	/** Creates an m x n matrix of zeros. */
	public Matrix(int m, int n) {
		a = new int[m][n];
		columns = n;
	}

	/** Returns a fresh copy of the entries, [row][column]. */
	public int[][] getArrayCopy() {
		int[][] c = new int[a.length][];
		for (int i = 0; i < a.length; i++)
			c[i] = a[i].clone();
		return c;
	}

	/** Returns entry (i, j). */
	public int get(int i, int j) {
		return a[i][j];
	}

	/** Sets entry (i, j). */
	public void set(int i, int j, int v) {
		a[i][j] = v;
	}

	/** Returns the number of rows. */
	public int getRowDimension() {
		return a.length;
	}

	/** Returns the number of columns. */
	public int getColumnDimension() {
		return columns;
	}
}
