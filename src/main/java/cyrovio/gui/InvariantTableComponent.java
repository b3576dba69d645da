package cyrovio.gui;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.graffiti.graph.Graph;

import cyrovio.petrinetelements.NodePN;
import cyrovio.petrinetelements.PetriNet;
import cyrovio.petrinetelements.Transition;
import cyrovio.petrinetelements.misc.DrawingNode;
import cyrovio.petrinetelements.misc.HideToken;

/**
 * A class to create a tableComponent for given invariants.
 * 
 */
public class InvariantTableComponent {
	/**
	 * Graph of the invariant nodes, used to draw the invariants
	 */
	private Graph graph;

	/**
	 * Method which creates a tableComponent for the given invariants.
	 * 
	 * @param invList
	 *            list of invariants
	 * @param borderText
	 *            the name for the border
	 * @return an component containing for the invariants
	 */
	public JComponent createTableComponent(List<HashMap<NodePN, Double>> invList, String borderText) {
		// The graph is taken from the first key of the first invariant; all invariants are assumed
		// to share it.
		if (invList != null && invList.size() > 0 && invList.get(0).keySet().iterator().hasNext()) {
			graph = (invList.get(0).keySet().iterator().next()).getNode().getGraph();
		}

		// An empty or null list yields an empty label instead of a table.
		if (invList == null || invList.size() == 0) {
			return new JLabel();
		}
		// Columns come from the first invariant's key order, so every row lines up only if each
		// map iterates its keys in the same order.
		List<Object> columns = createTableHeader(invList.get(0));

		Object[][] data = new Object[invList.size()][];
		NumberFormat formatter = new DecimalFormat("#.######");
		ArrayList<Object> row = new ArrayList<Object>();

		int k = 0;

		for (HashMap<NodePN, Double> vector : invList) {
			row = new ArrayList<Object>();
			for (NodePN nodePN : vector.keySet()) {
				// Zero entries show as empty cells so only the invariant's support stands out;
				// others are shown with at most six decimals.
				if (vector.get(nodePN) != 0) {
					row.add(formatter.format(vector.get(nodePN)));
				} else {
					row.add("");
				}
			}
			data[k++] = row.toArray();
		}

		JTable table = new JTable(data, columns.toArray()) {

			@Override
			public boolean isCellEditable(int rowIndex, int colIndex) {
				return false; // Disallow the editing of any cell
			}
		};

		table.addMouseMotionListener(new MouseMotionListener() {

			// Row of the previously drawn invariant, -1 until the mouse first hovers a row.
			int last = -1;

			@Override
			public void mouseMoved(MouseEvent e) {
				JTable source = (JTable) e.getSource();
				int row = source.rowAtPoint(e.getPoint());

				if (row != -1) {
					source.setRowSelectionInterval(row, row);

					// The previous invariant's drawing is cleared before the hovered one is drawn;
					// on the first hover row 0 is cleared.
					setNewDrawing(invList.get(row), invList.get(last == -1 ? 0 : last));

					last = row;
				}

			}

			@Override
			public void mouseDragged(MouseEvent e) {
			}
		});

		JPanel jp = new JPanel(new BorderLayout());

		jp.setBorder(BorderFactory.createTitledBorder(borderText));
		JScrollPane scp = new JScrollPane(table);
		jp.add(scp, BorderLayout.CENTER);
		jp.setOpaque(false);
		return jp;
	}

	/**
	 * private method to create the table header from the key values for the given HashMap
	 * 
	 * @param header
	 *            the invariant whose keys form the header
	 * @return list with the table header objects
	 */
	private List<Object> createTableHeader(HashMap<NodePN, Double> header) {
		List<Object> columns = new ArrayList<Object>();
		for (NodePN nodePN : header.keySet()) {
			columns.add(rev(nodePN));
		}
		return columns;
	}

	/**
	 * method to get the _rev as string for the given object
	 * 
	 * @param nodePN
	 *            the node to name
	 * @return the node name, with "_rev" appended for reversible transitions
	 */
	private String rev(NodePN nodePN) {
		if (nodePN instanceof Transition && ((Transition) nodePN).isRevTransition()) {
			return nodePN.getName() + "_rev";
		}
		return nodePN.getName();
	}

	/**
	 * method to set a new PetriNet to draw the invariants from compositions.
	 * 
	 * @param nodes
	 *            the new coloured nodes
	 * @param lastNodes
	 *            the last coloured nodes
	 */
	private void setNewDrawing(HashMap<NodePN, Double> nodes, HashMap<NodePN, Double> lastNodes) {
		// Building a PetriNet over the graph and adding a hide-token marker happens before the
		// null checks, so it runs on every hover.
		PetriNet pn = new PetriNet(graph);
		pn.addHideToken(new HideToken(true));

		if (lastNodes == null) {
			return;
		}

		// All nodes of the last invariant lose their drawing, including those with weight zero.
		for (NodePN nodePN : lastNodes.keySet()) {
			nodePN.removeDraw();
		}

		if (nodes == null) {
			return;
		}
		// Every key gets a drawing with its weight, zero weights included.
		for (NodePN nodePN : nodes.keySet()) {
			nodePN.addDraw(new DrawingNode(nodes.get(nodePN)));
		}
	}
}
