// Replaces PIPE's analysis (pipe.analysis.invariants): small working replacement written from this add-on's callers.
package pipe.analysis.invariants;

import java.util.ArrayList;
import java.util.List;

import de.ipk_gatersleben.ag_nw.graffiti.services.task.BackgroundTaskStatusProviderSupportingExternalCallImpl;

import pipe.analysis.Matrix;

/**
 * Minimal non-negative integer P- and T-invariants of an incidence matrix (Farkas algorithm).
 */
public class InvariantAnalysis {
	private Matrix pInvariants = new Matrix(0, 0);
	private Matrix tInvariants = new Matrix(0, 0);
	private String pStr = "";
	private String tStr = "";

	/**
	 * Computes the invariants and their HTML descriptions.
	 * 
	 * @param marking
	 *            initial marking, one value per place
	 * @param incidence
	 *            incidence matrix, rows places, columns transitions
	 * @param status
	 *            status of the background task
	 * @param names
	 *            place names in row order
	 */
	public void startAnalyse(double[] marking, int[][] incidence,
			BackgroundTaskStatusProviderSupportingExternalCallImpl status, List<String> names) {
		int m = incidence.length, n = m == 0 ? 0 : incidence[0].length;
		int[][] transposed = new int[n][m];
		for (int i = 0; i < m; i++)
			for (int j = 0; j < n; j++)
				transposed[j][i] = incidence[i][j];
		pInvariants = findVectors(transposed, m);
		tInvariants = findVectors(incidence, n);
		List<String> tNames = new ArrayList<String>();
		for (int j = 0; j < n; j++)
			tNames.add("T" + (j + 1));

		StringBuilder s = table("P-Invariants", pInvariants, names);
		s.append(covered(pInvariants) ? "<p>The net is covered by positive P-Invariants, therefore it is bounded.</p>"
				: "<p>The net is not covered by positive P-Invariants, therefore we do not know if it is bounded.</p>");
		s.append("<h3>P-Invariant equations</h3>");
		for (int c = 0; c < pInvariants.getColumnDimension(); c++) {
			String eq = "";
			double sum = 0;
			for (int i = 0; i < m; i++) {
				int y = pInvariants.get(i, c);
				if (y == 0)
					continue;
				eq += (eq.isEmpty() ? "" : " + ") + (y == 1 ? "" : "" + y) + "M(" + esc(names.get(i)) + ")";
				sum += y * marking[i];
			}
			s.append("<p>" + eq + " = " + num(sum) + "</p>");
		}
		pStr = s.append("</body></html>").toString();

		s = table("T-Invariants", tInvariants, tNames);
		s.append(covered(tInvariants) ? "<p>The net is covered by positive T-Invariants, therefore it might be bounded and live.</p>"
				: "<p>The net is not covered by positive T-Invariants, therefore we do not know if it is bounded and live.</p>");
		tStr = s.append("</body></html>").toString();
	}

	/** Returns the P-invariants, one per column (rows = places). */
	public Matrix get_PInvariants() {
		return pInvariants;
	}

	/** Returns the T-invariants, one per column (rows = transitions). */
	public Matrix get_TInvariants() {
		return tInvariants;
	}

	/** Returns the P-invariants as HTML. */
	public String getPInvariantStr() {
		return pStr;
	}

	/** Returns the T-invariants as HTML. */
	public String getTInvariantStr() {
		return tStr;
	}

	/** Starts an HTML page with a table: the names as header, one row per invariant. */
	private static StringBuilder table(String title, Matrix inv, List<String> names) {
		StringBuilder s = new StringBuilder("<html><body><h3>" + title + "</h3><table border=\"1\"><tr>");
		for (String name : names)
			s.append("<th>" + esc(name) + "</th>");
		s.append("</tr>");
		for (int c = 0; c < inv.getColumnDimension(); c++) {
			s.append("<tr>");
			for (int i = 0; i < inv.getRowDimension(); i++)
				s.append("<td>" + inv.get(i, c) + "</td>");
			s.append("</tr>");
		}
		return s.append("</table>");
	}

	/** True if there is an invariant and every row is positive in some invariant. */
	private static boolean covered(Matrix inv) {
		boolean covered = inv.getColumnDimension() > 0;
		for (int i = 0; i < inv.getRowDimension(); i++) {
			boolean row = false;
			for (int c = 0; c < inv.getColumnDimension(); c++)
				row |= inv.get(i, c) > 0;
			covered &= row;
		}
		return covered;
	}

	/**
	 * Farkas algorithm: the minimal-support non-negative integer vectors x != 0 with c.x = 0.
	 * 
	 * @param c
	 *            matrix with k columns
	 * @param k
	 *            length of x
	 * @return the vectors, one per column
	 */
	private static Matrix findVectors(int[][] c, int k) {
		int r = c.length;
		// each candidate: the residual c.x (r entries), then x (k entries)
		List<long[]> cand = new ArrayList<long[]>();
		for (int j = 0; j < k; j++) {
			long[] v = new long[r + k];
			for (int i = 0; i < r; i++)
				v[i] = c[i][j];
			v[r + j] = 1;
			cand.add(v);
		}
		for (int i = 0; i < r; i++) {
			List<long[]> next = new ArrayList<long[]>();
			for (long[] a : cand)
				if (a[i] == 0)
					next.add(a);
			for (long[] a : cand)
				for (long[] b : cand)
					if (a[i] > 0 && b[i] < 0) {
						long[] v = new long[r + k];
						long g = 0;
						for (int x = 0; x < v.length; x++) {
							v[x] = -b[i] * a[x] + a[i] * b[x];
							g = gcd(g, Math.abs(v[x]));
						}
						for (int x = 0; x < v.length; x++)
							v[x] /= g;
						next.add(v);
					}
			// keep only minimal supports (and one of equal vectors)
			cand = new ArrayList<long[]>();
			for (int j = 0; j < next.size(); j++) {
				boolean keep = true;
				for (int o = 0; o < next.size() && keep; o++)
					if (o != j && contains(next.get(j), next.get(o), r)
							&& (o < j || !contains(next.get(o), next.get(j), r)))
						keep = false;
				if (keep)
					cand.add(next.get(j));
			}
		}
		Matrix result = new Matrix(k, cand.size());
		for (int j = 0; j < cand.size(); j++)
			for (int x = 0; x < k; x++)
				result.set(x, j, (int) cand.get(j)[r + x]);
		return result;
	}

	/** True if the support of b (x part) lies in the support of a. */
	private static boolean contains(long[] a, long[] b, int r) {
		for (int x = r; x < a.length; x++)
			if (b[x] != 0 && a[x] == 0)
				return false;
		return true;
	}

	private static long gcd(long a, long b) {
		return b == 0 ? a : gcd(b, a % b);
	}

	/** Formats a value: integers without decimals, else rounded to 6 decimals. */
	private static String num(double v) {
		v = Math.round(v * 1e6) / 1e6;
		return v == (long) v ? "" + (long) v : "" + v;
	}

	private static String esc(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
