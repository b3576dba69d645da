/*
 * Tests for the Analysis panel that press its buttons on nets loaded through PetriTestSupport and
 * then read the string attributes under "petrinet." that the panel writes on nets and reachability
 * graphs. reachability() makes a net's session active, presses Reachability and waits for the
 * graph whose name is "reachabilityGraph" plus the net's "@@" suffix. hover() builds the attribute
 * component the host registers for a node's drawing attribute and switches its highlight, which
 * writes coefficients or markings onto the net's nodes. The tests share the host's open sessions
 * and the panel's check boxes and spinner, so a test that changes the spinner puts it back in a
 * finally block.
 */
package cyrovio.gui;

import static cyrovio.PetriTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;

import misc.InvariantHelper;
import misc.MatrixOperation;

import org.AttributeHelper;
import org.graffiti.attributes.Attributable;
import org.graffiti.attributes.Attribute;
import org.graffiti.editor.MainFrame;
import org.graffiti.graph.Edge;
import org.graffiti.graph.Graph;
import org.graffiti.graph.Node;
import org.graffiti.plugin.attributecomponent.AbstractAttributeComponent;
import org.graffiti.session.EditorSession;
import org.junit.jupiter.api.Test;

import pipe.analysis.invariants.InvariantAnalysis;

import cyrovio.attribute.DrawingNodeAttribute;
import cyrovio.petrinetelements.NodePN;
import cyrovio.petrinetelements.NodeShape;
import cyrovio.petrinetelements.PetriNet;
import cyrovio.petrinetelements.Place;
import cyrovio.petrinetelements.TokenDiscrete;
import cyrovio.petrinetelements.Transition;
import de.ipk_gatersleben.ag_nw.graffiti.services.task.BackgroundTaskStatusProviderSupportingExternalCallImpl;

/** The Analysis panel's invariants, reachability graph and draw options. */
class AnalysisJobsTest {

	@Test
	void invariantsDialogTablesHighlightAndClear() throws Exception {
		// The invariant analysis runs directly, without the dialog, on the net's marking, a copy
		// of its incidence matrix and the place names in getAllPlaces order.
		Graph g = load("cycle.pnml");
		PetriNet pn = new PetriNet();
		assertTrue(pn.createPetriNet(g, true));
		InvariantAnalysis ia = new InvariantAnalysis();
		List<String> names = new ArrayList<>();
		for (Place p : pn.getAllPlaces())
			names.add(p.getName());
		ia.startAnalyse(PetriNet.getMarking(pn), new MatrixOperation(pn).getIncidenceMatrix().getArrayCopy(),
				new BackgroundTaskStatusProviderSupportingExternalCallImpl("", ""), names);
		// The full invariant text is the failure message, so a mismatch shows every invariant
		// found.
		assertTrue(ia.getPInvariantStr().contains("M(p1) + M(p2) = 1"), ia.getPInvariantStr());
		// choosing the invariant in each table draws its coefficients on its nodes
		hoverRow0(InvariantHelper.getAllInvariantNodes(pn.getAllPlaces(), ia.get_PInvariants()), "p1|p2|1|1");
		// The T-invariant table must give t1 and t2 as its columns and 1 and 1 as the first row.
		hoverRow0(InvariantHelper.getAllInvariantNodes(pn.getAllTransitions(), ia.get_TInvariants()), "t1|t2|1|1");
		// Both highlights stay at once, so all four nodes carry the coefficient "1.0".
		for (String n : new String[] { "p1", "p2", "t1", "t2" })
			assertEquals("1.0", draw(node(g, n)));
		// Highlighting also sets HideToken on the net so the tokens do not cover the drawn values.
		assertEquals("true", value(g, "HideToken"));
		// the dialog (printed headless) closes at once and clears the highlight
		String out = messages(() -> run(() -> {
			button("Invariants").doClick();
			// Closing happens later, so the test polls until p1 has lost its drawing attribute.
			await(() -> draw(node(g, "p1")) == null);
		}));
		assertTrue(out.contains("Invariants"), out);
		assertNull(draw(node(g, "t2")));
		// Clearing removes the attributes entirely (null), not just sets them to false.
		assertNull(value(g, "HideToken"));
	}

	@Test
	void reachabilityGraphWithMarkingsShownOnTheNet() throws Exception {
		Graph g = load("cycle.pnml");
		Graph other = load("weights.pnml");
		Graph t = reachability(g);
		Node s0 = node(t, "S0"), s1 = node(t, "S1");
		assertEquals(2, t.getNodes().size());
		// A state's Reachability value joins the token counts of p1 and p2 with "@": S0 is 1@0 and
		// S1 is 0@1.
		assertEquals("1@0|0@1", value(s0, "Reachability") + "|" + value(s1, "Reachability"));
		// The start state S0 is laid out above its successor S1.
		assertTrue(AttributeHelper.getPositionY(s0) < AttributeHelper.getPositionY(s1));
		PetriNet pn = new PetriNet();
		pn.createPetriNet(g, true);
		String edges = "";
		// Tree edges are matched to transitions by comparing each edge's ID with the transition's
		// identity, giving the string source-label-target for each firing.
		for (Transition tr : pn.getAllTransitions())
			for (Edge e : t.getEdges())
				if (e.getID() == tr.getIdentity().getValue())
					edges += AttributeHelper.getLabel(e.getSource(), "") + "-" + AttributeHelper.getLabel(e, "") + "-"
							+ AttributeHelper.getLabel(e.getTarget(), "") + " ";
		assertEquals("S0-t1-S1 S1-t2-S0 ", edges);
		// a net whose suffix only begins like the tree's gets nothing
		other.setName(g.getName() + "0");
		AbstractAttributeComponent c = hover(s1, true);
		// Hovering S1 writes its marking 0@1 onto the net as "0.0" on p1 and "1.0" on p2.
		assertEquals("0.0|1.0", draw(node(g, "p1")) + "|" + draw(node(g, "p2")));
		assertNull(draw(node(other, "out")));
		c.highlight(false, null);
		assertNull(draw(node(g, "p2")));
	}

	@Test
	void coverabilityGivesOmegaAndKeepsSelfLoopAtItsState() throws Exception {
		// p1 feeds t and t puts the token back into p1 and adds one to p2, so p2 grows with every
		// firing.
		Graph g = newGraph();
		g.setName("grow");
		Node p1 = node(g, "p1", NodeShape.Place), p2 = node(g, "p2", NodeShape.Place), t = node(g, "t", NodeShape.Transition);
		edge(g, p1, t);
		edge(g, t, p1);
		edge(g, t, p2);
		new Place(p1).addToken(new TokenDiscrete(1));
		JSpinner sp = null;
		// The spinner is the JSpinner beside the Reachability button, taken as the last one found
		// among the button's siblings.
		for (Component c : button("Reachability").getParent().getComponents())
			if (c instanceof JSpinner)
				sp = (JSpinner) c;
		sp.setValue(5);
		try {
			Graph tree = reachability(g);
			Node s1 = node(tree, "S1");
			// p2 is unbounded, so S1 shows it as -1 rather than a count.
			assertEquals("1@-1", value(s1, "Reachability"));
			for (Edge e : tree.getEdges())
				if (e.getSource() == s1) {
					// Firing t in S1 leads back to S1, so the edge is a self-loop whose bends must
					// stay within 60 of S1's position.
					assertSame(s1, e.getTarget());
					for (Point2D b : AttributeHelper.getEdgeBends(e))
						assertTrue(b.distance(AttributeHelper.getPositionX(s1), AttributeHelper.getPositionY(s1)) < 60, "" + b);
				}
			hover(s1, true);
			assertEquals("-1.0", draw(p2));
		} finally {
			// The spinner goes back to 400 even on failure so later tests build their trees with
			// that value.
			sp.setValue(400);
		}
	}

	@Test
	void drawOptionsOnNetAndTreeAndClosingTheTree() throws Exception {
		Graph g = load("cycle.pnml");
		Graph t = reachability(g);
		// Reachability left Hide token switched on, on the net and on the tree alike.
		assertTrue(button("Hide token").isSelected());
		assertEquals("true|true", value(g, "HideToken") + "|" + value(t, "HideToken"));
		String[] boxes = { "Hide token", "Hide capacity", "Hide arc-weight", "Hide node label" };
		String[] attrs = { "HideToken", "HideCapacity", "HideArcWeight", "HideLabel" };
		// One click on each box switches Hide token off and the other three on, and the value
		// reaches both the net and the tree.
		for (String b : boxes)
			button(b).doClick();
		for (int i = 0; i < 4; i++) {
			assertEquals(i > 0, button(boxes[i]).isSelected());
			assertEquals(i > 0 ? "true" : null, value(g, attrs[i]));
			assertEquals(i > 0 ? "true" : null, value(t, attrs[i]));
		}
		// A hidden node label is a label with font size 0; the second round of clicks brings it
		// back to 12.
		assertEquals(0, AttributeHelper.getLabel(-1, node(g, "t1")).getFontSize());
		for (String b : boxes)
			button(b).doClick();
		// After the second round Hide token is on again for both graphs.
		assertEquals("true|true", value(g, "HideToken") + "|" + value(t, "HideToken"));
		assertNull(value(t, "HideLabel"));
		assertEquals(12, AttributeHelper.getLabel(-1, node(g, "t1")).getFontSize());
		hover(node(t, "S1"), true);
		// Closing the tree's session clears the highlight and the HideToken attribute it left on
		// its net.
		host().closeSession(session(t));
		assertNull(draw(node(g, "p2")));
		assertNull(value(g, "HideToken"));
	}

	@Test
	void closingATreeCleansItsOwnNetAndHidingLabelsNeedsNoOpenNet() throws Exception {
		Graph g1 = load("cycle.pnml"), t1 = reachability(g1);
		Graph g2 = load("cycle.pnml"), t2 = reachability(g2);
		host().closeSession(session(t1)); // while t2 is active
		// Only the closed tree's net g1 is cleaned; g2, whose tree stays open, keeps HideToken.
		assertEquals("null|true", value(g1, "HideToken") + "|" + value(g2, "HideToken"));
		host().closeSession(session(g2));
		button("Hide node label").doClick(); // t2 without its net
		assertEquals("true", value(t2, "HideLabel"));
		button("Hide node label").doClick();
		assertNull(value(t2, "HideLabel"));
	}

	/** Runs Reachability on g (made active) and returns the new graph "reachabilityGraph@@n" paired with g. */
	private static Graph reachability(Graph g) throws Exception {
		// The Reachability button works on the active session, so the net's session is made active
		// first.
		host().setActiveSession(session(g));
		button("Reachability").doClick();
		// The suffix starts at "@@"; a name without "@@" makes indexOf return -1 and substring
		// throws.
		String n = g.getName().substring(g.getName().indexOf("@@"));
		// The new graph's session appears only later, so it is polled for by name.
		await(() -> session("reachabilityGraph" + n) != null);
		return session("reachabilityGraph" + n).getGraph();
	}

	/** The component the host would create for the node's drawing attribute, highlighted on or off. */
	private static AbstractAttributeComponent hover(Node n, boolean on) throws Exception {
		Attribute a = AttributeHelper.getAttribute(n, "petrinet." + DrawingNodeAttribute.name);
		// The component class is looked up by the attribute's class and made through its public
		// no-argument constructor by reflection.
		AbstractAttributeComponent c = host().getAttributeComponents().get(a.getClass()).getConstructor().newInstance();
		c.setAttribute(a);
		c.highlight(on, null);
		return c;
	}

	/** Builds the table as AnalysisGUI does, checks header and first row, points at the first row. */
	private static void hoverRow0(List<HashMap<NodePN, Double>> inv, String expected) {
		// The table sits as the view of a JScrollPane, the first child of the returned component.
		JComponent jp = new InvariantTableComponent().createTableComponent(inv, "t");
		JTable table = (JTable) ((JScrollPane) jp.getComponent(0)).getViewport().getView();
		assertEquals(expected, table.getColumnName(0) + "|" + table.getColumnName(1) + "|" + table.getValueAt(0, 0) + "|"
				+ table.getValueAt(0, 1));
		// A move to (2,2) falls in the first row, so every motion listener highlights the first
		// invariant.
		for (MouseMotionListener l : table.getMouseMotionListeners())
			l.mouseMoved(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, 2, 2, 0, false));
	}

	private static String draw(Node n) {
		return value(n, DrawingNodeAttribute.name);
	}

	private static String value(Attributable a, String name) {
		Attribute at = AttributeHelper.getAttribute(a, "petrinet." + name);
		// Attribute values are read as strings; a missing attribute gives null.
		return at == null ? null : (String) at.getValue();
	}

	/**
	 * Sessions are matched by graph identity; null when the graph has no open session.
	 */
	private static EditorSession session(Graph g) {
		for (EditorSession s : MainFrame.getEditorSessions())
			if (s.getGraph() == g)
				return s;
		return null;
	}

	/**
	 * The first session whose graph has exactly this name wins; null if none.
	 */
	private static EditorSession session(String name) {
		for (EditorSession s : MainFrame.getEditorSessions())
			if (s.getGraph().getName().equals(name))
				return s;
		return null;
	}

	/**
	 * Step lets lambdas throw checked exceptions, which Runnable does not.
	 */
	private interface Step {
		void run() throws Exception;
	}

	private static void run(Step s) {
		try {
			s.run();
		} catch (Exception e) {
			// Checked exceptions are rethrown unchecked so a failing step still fails the test.
			throw new IllegalStateException(e);
		}
	}
}
