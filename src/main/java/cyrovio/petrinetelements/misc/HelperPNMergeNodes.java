package cyrovio.petrinetelements.misc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.AttributeHelper;
import org.graffiti.editor.MainFrame;
import org.graffiti.editor.MessageType;
import org.graffiti.graph.Graph;
import org.graffiti.graph.Node;

import cyrovio.petrinetelements.InArc;
import cyrovio.petrinetelements.NodePN;
import cyrovio.petrinetelements.OutArc;
import cyrovio.petrinetelements.PetriNet;
import cyrovio.petrinetelements.Place;
import cyrovio.petrinetelements.Transition;

/**
 * Class to merge places and transitions with same label to one place or
 * transition.
 * 
 */
public class HelperPNMergeNodes {
	/**
	 * This is static state shared across calls. It is reset at the start of every
	 * mergeNodesWithSameLabel call and read by mergeNode, so concurrent merges interfere with each
	 * other.
	 */
	private static List<NodePN> deleteNodes;

	/**
	 * Merges all nodes in a Petri net with same label to one node.
	 * 
	 * @param nodes
	 *            nodes to merge
	 * @param pn
	 *            Petri net
	 */
	public static void mergeNodesWithSameLabel(List<Node> nodes, PetriNet pn) {
		HashMap<String, ArrayList<Node>> label2nodeList = new HashMap<String, ArrayList<Node>>();
		deleteNodes = new ArrayList<NodePN>();

		// group the nodes by their label
		Graph graph = null;
		// Nodes with a null or empty label are never grouped, but they still count toward this
		// total.
		int firstn = nodes.size();
		Iterator<Node> it = nodes.iterator();
		while (it.hasNext()) {
			Node n = it.next();
			// The graph is taken from the first node.
			if (graph == null)
				graph = n.getGraph();
			String name = AttributeHelper.getLabel(n, null);
			if (name != null && name.length() > 0) {
				// Places and transitions are grouped apart, so a group holds nodes of one kind only.
				name = Transition.isTransition(n) + name;
				if (!label2nodeList.containsKey(name))
					label2nodeList.put(name, new ArrayList<Node>());
				ArrayList<Node> nl = label2nodeList.get(name);
				nl.add(n);
			}
		}
		try {
			int workSize = label2nodeList.values().size();
			int workI = 0;
			int lastn = nodes.size();
			// Only groups of two or more are merged. For example, 5 nodes that share one label
			// lower lastn by 4.
			for (ArrayList<Node> toBeCondensed : label2nodeList.values()) {
				// The percentage is based on groups already done. For 4 groups the messages are 0,
				// 25, 50 and 75%.
				MainFrame.showMessage("Condense Nodes (" + (int) (workI * 100d / workSize) + "%)",
						MessageType.PERMANENT_INFO);
				if (toBeCondensed.size() > 1) {
					List<NodePN> nodesPN = new ArrayList<NodePN>();
					for (NodePN nodePN : pn.getAllPlaces()) {
						if (toBeCondensed.contains(nodePN.getNode())) {
							nodesPN.add(nodePN);
						}
					}
					for (NodePN nodePN : pn.getAllTransitions()) {
						if (toBeCondensed.contains(nodePN.getNode())) {
							nodesPN.add(nodePN);
						}
					}
					// Only nodes found among the net's places and transitions are merged, so
					// nodesPN can be smaller than toBeCondensed, or empty for hidden nodes.
					if (!nodesPN.isEmpty())
						mergeNode(nodesPN);
					lastn = lastn - toBeCondensed.size() + 1;
				}
				workI++;
			}

			MainFrame.showMessage("Condensed Nodes: " + firstn + " --> " + lastn, MessageType.INFO);
		} finally {
			// Removal is deferred until all groups are merged, because mergeNode still reads the
			// merged nodes' arcs. It runs in finally, so nodes collected before a failure are
			// still removed.
			for (NodePN node : deleteNodes) {
				pn.removeNode(node);
			}
		}
	}

	/**
	 * Merges all nodes in a Petri net to one node.
	 * 
	 * @param toBeMerged
	 *            nodes to merge
	 * @return merged node
	 */
	public static NodePN mergeNode(List<NodePN> toBeMerged) {
		// The first node survives and the rest are folded into it. The list must not be empty, and
		// if it mixes places and transitions the casts fail.
		NodePN mergedNode = toBeMerged.iterator().next();

		for (NodePN checkNode : toBeMerged) {
			// move the edges
			if (checkNode instanceof Place) {
				Place place = (Place) checkNode;
				for (OutArc out : place.getInArcs()) {
					// An arc is moved only if its transition is not already connected to the
					// merged node in that direction. This avoids duplicate parallel arcs, and any
					// skipped arcs stay on the node that will be deleted.
					if (!inN((Place) mergedNode).contains(out.getTransition())) {
						out.setPlace((Place) mergedNode);
						((Place) mergedNode).addInArc(out);
					}
				}
				for (InArc in : place.getOutArcs()) {
					if (!outN((Place) mergedNode).contains(in.getTransition())) {
						in.setPlace((Place) mergedNode);
						((Place) mergedNode).addOutArc(in);
					}
				}
			} else if (checkNode instanceof Transition) {
				Transition transition = (Transition) checkNode;
				for (InArc in : transition.getInArcs()) {
					if (!inN((Transition) mergedNode).contains(in.getPlace())) {
						in.setTransition((Transition) mergedNode);
						((Transition) mergedNode).addInArc(in);
					}
				}
				for (OutArc out : transition.getOutArcs()) {
					if (!outN((Transition) mergedNode).contains(out.getPlace())) {
						out.setTransition((Transition) mergedNode);
						((Transition) mergedNode).addOutArc(out);
					}
				}
			}

			// mark the node as to delete
			if (!mergedNode.equals(checkNode)) {
				// The node is collected in the shared list and removed later by
				// mergeNodesWithSameLabel. A direct call to mergeNode does not remove it.
				deleteNodes.add(checkNode);

				// move the node
				if (!mergedNode.getNodes().contains(checkNode.getNode())) {
					// The graph node of the absorbed element is attached to the merged element, so
					// the merged element can have several drawn nodes.
					mergedNode.addNode(checkNode.getNode());
				}
			}
		}

		return mergedNode;
	}

	/**
	 * Returns the in nodes of a place.
	 * 
	 * @param place
	 *            place
	 * @return in nodes of the place
	 */
	private static List<Transition> inN(Place place) {
		List<Transition> transitions = new ArrayList<Transition>();
		for (OutArc arc : place.getInArcs()) {
			transitions.add(arc.getTransition());
		}
		return transitions;
	}

	/**
	 * Returns the out nodes of a place.
	 * 
	 * @param place
	 *            place
	 * @return out nodes of the place
	 */
	private static List<Transition> outN(Place place) {
		List<Transition> transitions = new ArrayList<Transition>();
		for (InArc arc : place.getOutArcs()) {
			transitions.add(arc.getTransition());
		}
		return transitions;
	}

	/**
	 * Returns the in nodes of a transition.
	 * 
	 * @param transition
	 *            transition
	 * @return in nodes of the transition
	 */
	private static List<Place> inN(Transition transition) {
		List<Place> places = new ArrayList<Place>();
		for (InArc arc : transition.getInArcs()) {
			places.add(arc.getPlace());
		}
		return places;
	}

	/**
	 * Returns the out nodes of a transition.
	 * 
	 * @param transition
	 *            transition
	 * @return out nodes of the transition
	 */
	private static List<Place> outN(Transition transition) {
		List<Place> places = new ArrayList<Place>();
		for (OutArc arc : transition.getOutArcs()) {
			places.add(arc.getPlace());
		}
		return places;
	}
}
