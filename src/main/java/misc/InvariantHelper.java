package misc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import pipe.analysis.Matrix;

import cyrovio.petrinetelements.NodePN;

/**
 * Maps invariant vectors onto the nodes of a Petri net.
 */
public class InvariantHelper {
	/**
	 * Returns one map per invariant (column): every node, in list order, with its coefficient (zeros
	 * included).
	 * 
	 * @param nodes
	 *            the places or transitions, in row order
	 * @param invariants
	 *            the invariants, one per column
	 * @return the maps, empty if there is no invariant
	 */
	public static List<HashMap<NodePN, Double>> getAllInvariantNodes(List<? extends NodePN> nodes, Matrix invariants) {
		List<HashMap<NodePN, Double>> result = new ArrayList<HashMap<NodePN, Double>>();
		if (invariants == null)
			return result;
		// One map per column; a matrix with no columns gives an empty list.
		for (int c = 0; c < invariants.getColumnDimension(); c++) {
			// LinkedHashMap keeps the node order behind the HashMap type; a node listed twice
			// keeps its first position with the later coefficient.
			HashMap<NodePN, Double> map = new LinkedHashMap<NodePN, Double>();
			// Row i belongs to nodes.get(i), so the matrix needs at least nodes.size() rows.
			for (int i = 0; i < nodes.size(); i++)
				map.put(nodes.get(i), (double) invariants.get(i, c));
			result.add(map);
		}
		return result;
	}
}
