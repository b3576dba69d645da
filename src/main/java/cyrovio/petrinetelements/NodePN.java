package cyrovio.petrinetelements;

import java.util.ArrayList;
import java.util.List;

import org.AttributeHelper;
import org.graffiti.attributes.Attributable;
import org.graffiti.graph.Node;

import cyrovio.analysis.Reachability;
import cyrovio.attribute.DrawingNodeAttribute;
import cyrovio.attribute.IdentityAttribute;
import cyrovio.attribute.IgnoreNodeAttribute;
import cyrovio.attribute.ReachabilityAttribute;
import cyrovio.petrinetelements.misc.DrawingNode;
import cyrovio.petrinetelements.misc.Identity;
import cyrovio.petrinetelements.misc.IgnoreNode;

/**
 * A Petri net element drawn by one or more graph nodes. Its "petrinet" attributes are read from
 * the first node and every write is repeated on each node. Equality is identity.
 */
public class NodePN {

	/** The graph nodes of this element; index 0 is the node it was created with. */
	protected List<Node> nodes = new ArrayList<Node>();

	/** Creates the element for the given node. */
	public NodePN(Node node) {
		// The list is never empty from here on, which getNode relies on until removeNode takes out
		// the last node.
		nodes.add(node);
	}

	/** Returns the first node. */
	public Node getNode() {
		return nodes.get(0);
	}

	/** Returns all nodes of this element. */
	public List<Node> getNodes() {
		// Returns the live list. Nodes added through it get the writes made afterwards, not the
		// earlier ones.
		return nodes;
	}

	/** Adds a further node, e.g. of a merged node with the same label. */
	public void addNode(Node node) {
		// Nothing is copied to the new node; it gets only attributes written after this call.
		nodes.add(node);
	}

	/** Removes a node; true if it was one of this element's nodes. */
	public boolean removeNode(Node node) {
		// Removing the first node makes the next one the source of all reads. With no node left,
		// getNode throws.
		return nodes.remove(node);
	}

	/** Returns the label of the first node, "" if it has none. */
	public String getName() {
		return AttributeHelper.getLabel(getNode(), "");
	}

	/** Returns the ID of the first node. */
	public long getID() {
		return getNode().getID();
	}

	/**
	 * Returns the "petrinet" attribute with the given name; if it is missing, dflt is stored and
	 * returned, or null is returned when dflt is null.
	 */
	static Object getAttribute(Attributable a, String name, Object dflt) {
		// All of these attributes live under the path "petrinet" and are read as "petrinet." +
		// name.
		if (AttributeHelper.hasAttribute(a, "petrinet", name))
			return AttributeHelper.getAttribute(a, "petrinet." + name);
		// A null default reads without side effects: nothing is created.
		if (dflt == null)
			return null;
		return AttributeHelper.getAttributeValue(a, "petrinet", name, dflt, dflt, true);
	}

	/** Returns whether the element is ignored by the algorithms; false if not stored. */
	public IgnoreNode getIgnoreNode() {
		IgnoreNodeAttribute a = (IgnoreNodeAttribute) getAttribute(getNode(), IgnoreNodeAttribute.name, null);
		// A missing flag gives a fresh false on each call, and nothing is stored.
		if (a == null || a.getIgnoreNode() == null)
			return new IgnoreNode(false);
		return a.getIgnoreNode();
	}

	/** Stores the ignore flag on every node. */
	public void addIgnoreNode(IgnoreNode ignoreNode) {
		for (Node node : nodes)
			((IgnoreNodeAttribute) getAttribute(node, IgnoreNodeAttribute.name, new IgnoreNodeAttribute(IgnoreNodeAttribute.name)))
					.addIgnoreNode(ignoreNode);
	}

	/** Deletes the ignore flag from every node. */
	public void removeIgnoreNode() {
		for (Node node : nodes) {
			IgnoreNodeAttribute a = (IgnoreNodeAttribute) getAttribute(node, IgnoreNodeAttribute.name, null);
			if (a != null) {
				a.removeIgnoreNode();
				// The attribute is deleted as well, so getIgnoreNode reads false again afterwards.
				AttributeHelper.deleteAttribute(node, "petrinet", IgnoreNodeAttribute.name);
			}
		}
	}

	/** Returns the identity; 0 means that none is stored yet. */
	public Identity getIdentity() {
		IdentityAttribute a = (IdentityAttribute) getAttribute(getNode(), IdentityAttribute.name, null);
		// 0 is the "none stored" value, so assigned identities must differ from 0.
		if (a == null || a.getIdentity() == null)
			return new Identity(0);
		return a.getIdentity();
	}

	/** Stores the identity on every node. */
	public void addIdentity(Identity identity) {
		for (Node node : nodes)
			((IdentityAttribute) getAttribute(node, IdentityAttribute.name, new IdentityAttribute(IdentityAttribute.name)))
					.setIdentity(identity);
	}

	/** Stores the drawing value on every node. */
	public void addDraw(DrawingNode draw) {
		for (Node node : nodes)
			((DrawingNodeAttribute) getAttribute(node, DrawingNodeAttribute.name, new DrawingNodeAttribute(DrawingNodeAttribute.name)))
					.addDraw(draw);
	}

	/** Deletes the drawing value from every node. */
	public void removeDraw() {
		for (Node node : nodes) {
			DrawingNodeAttribute a = (DrawingNodeAttribute) getAttribute(node, DrawingNodeAttribute.name, null);
			if (a != null) {
				a.removeDraw();
				AttributeHelper.deleteAttribute(node, "petrinet", DrawingNodeAttribute.name);
			}
		}
	}

	/** Returns the stored marking of a reachability state, "" if none is stored. */
	public Reachability getReachability() {
		// A missing marking gives a new empty one, and nothing is stored.
		ReachabilityAttribute a = (ReachabilityAttribute) getAttribute(getNode(), ReachabilityAttribute.name, null);
		if (a == null || a.getReachability() == null)
			return new Reachability("");
		return a.getReachability();
	}

	/** Stores the marking of a reachability state on every node. */
	public void addReachability(Reachability reachability) {
		// Every node's attribute keeps this same instance. Reachability has no setter, so no node
		// can change it for the others.
		for (Node node : nodes)
			((ReachabilityAttribute) getAttribute(node, ReachabilityAttribute.name, new ReachabilityAttribute(ReachabilityAttribute.name)))
					.addReachability(reachability);
	}
}
