/*
 * Tests for the Reconstruction panel in the host's first tab: they press its buttons, found by
 * text, and check node shapes, attribute values, the selection and the printed messages. find()
 * and rb() search the component tree depth-first and accept only buttons that lie inside a
 * ReconstructionGUI. comp() and panel() reach a GUI component by class, so change() can set its
 * spinner and press its Change button. editor() and edit() build the host's value editor for an
 * attribute the way the attribute panel does, and write a value back through it.
 */
package cyrovio.gui;

import static cyrovio.PetriTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JSpinner;

import org.AttributeHelper;
import org.graffiti.attributes.Attribute;
import org.graffiti.graph.Edge;
import org.graffiti.graph.Graph;
import org.graffiti.graph.GraphElement;
import org.graffiti.graph.Node;
import org.graffiti.plugin.Displayable;
import org.graffiti.plugin.editcomponent.AbstractValueEditComponent;
import org.junit.jupiter.api.Test;

import cyrovio.petrinetelements.AbstractArc;
import cyrovio.petrinetelements.NodePN;
import cyrovio.petrinetelements.NodeShape;
import cyrovio.petrinetelements.Place;
import cyrovio.petrinetelements.misc.PetriNetType;

/** Validation, building a net by hand, translation, the Petri-Net attributes panel and editors. */
class ReconstructionJobsTest {

	/** The control of the Reconstruction panel (or of c if inside) whose text starts with text. */
	private static AbstractButton rb(String text) {
		// The search starts outside any ReconstructionGUI, so buttons on other panels cannot
		// match.
		return find(host().getTabs().get(0), text, false);
	}

	private static AbstractButton find(Container c, String text, boolean inside) {
		for (Component ch : c.getComponents()) {
			// Once a ReconstructionGUI is passed, in stays true for all of its descendants.
			boolean in = inside || ch instanceof ReconstructionGUI;
			// HTML tags are stripped so a button with HTML text still matches by prefix; the first
			// match in depth-first order wins.
			if (in && ch instanceof AbstractButton
					&& ((AbstractButton) ch).getText().replaceAll("<[^>]*>", "").startsWith(text))
				return (AbstractButton) ch;
			// Children are searched only after the child itself failed to match.
			AbstractButton b = ch instanceof Container ? find((Container) ch, text, in) : null;
			if (b != null)
				return b;
		}
		return null;
	}

	private static <T> T comp(Container c, Class<T> k) {
		for (Component ch : c.getComponents()) {
			// The child itself is tested before its descendants, so the outermost match in tree
			// order is returned.
			T t = k.isInstance(ch) ? k.cast(ch) : ch instanceof Container ? comp((Container) ch, k) : null;
			if (t != null)
				return t;
		}
		return null;
	}

	private static AbstractGUIComp panel(Class<? extends AbstractGUIComp> k) {
		return comp(host().getTabs().get(0), k);
	}

	/** The text the panel's field shows, with the spinner model's number type. */
	private static String shown(Class<? extends AbstractGUIComp> k) {
		JSpinner s = panel(k).getSpinner();
		// The result pairs the text with the value class, e.g. "3:Integer" for three discrete
		// tokens.
		return ((JSpinner.DefaultEditor) s.getEditor()).getTextField().getText() + ":"
				+ s.getValue().getClass().getSimpleName();
	}

	private static void change(Class<? extends AbstractGUIComp> k, Object value) {
		panel(k).getSpinner().setValue(value);
		// The value is applied through the panel's Change button after the spinner is set.
		panel(k).getChangeBtn().doClick();
	}

	private static Set<GraphElement> selection() {
		// The elements go into a set so comparisons ignore their order.
		return new HashSet<>(host().getActiveEditorSession().getSelectionModel().getActiveSelection().getElements());
	}

	private static Object weight(Edge e) {
		// An empty anonymous subclass wraps the edge only to read its arc weight.
		return new AbstractArc(e) {
		}.getArcWeight().getValue();
	}

	/** The host's editor for the attribute petrinet.name of el, as the attribute panel makes it. */
	private static AbstractValueEditComponent editor(GraphElement el, String name) throws Exception {
		Attribute a = AttributeHelper.getAttribute(el, "petrinet." + name);
		// The editor class is looked up by the attribute's class and made through its Displayable
		// constructor, with the attribute passed in.
		AbstractValueEditComponent ed = host().getValueEditComponents().get(a.getClass())
				.getConstructor(Displayable.class).newInstance(a);
		// The editor's fields are filled from the attribute's current value before anything is
		// changed.
		ed.setEditFieldValue();
		return ed;
	}

	private static void edit(GraphElement el, String name, double value) throws Exception {
		AbstractValueEditComponent ed = editor(el, name);
		// The first JSpinner in the editor receives the value, and setValue writes it back to the
		// attribute.
		comp(ed.getComponent(), JSpinner.class).setValue(value);
		ed.setValue();
	}

	@Test
	void validationReportsCorrectNetOrSelectsFaultyNodesEachTime() throws Exception {
		load("cycle.pnml");
		// The cycle net has no faults, so validation only reports that it is correct.
		assertTrue(messages(() -> rb("Validation").doClick()).contains("The Petri-Net is correct!"));
		Graph g = newGraph();
		Node a = node(g, "a", NodeShape.Place), b = node(g, "b", NodeShape.Place), t = node(g, "t", NodeShape.Transition);
		// The arc joins two places, so a and b are the nodes validation must select.
		edge(g, a, b);
		edge(g, b, t);
		edge(g, t, a);
		// Validation runs twice from an empty selection to show that each run selects the faulty
		// nodes again.
		for (int i = 0; i < 2; i++) {
			select();
			assertTrue(messages(() -> rb("Validation").doClick()).contains("contains errors"));
			assertEquals(Set.of(a, b), selection());
		}
		Node c = node(g, "c", NodeShape.Place); // with a and b hidden their arc is checked no more
		edge(g, t, c);
		edge(g, c, t);
		// Hiding a and b drops their place-to-place arc from the check, and c is joined to t both
		// ways.
		select(a, b);
		rb("Hide node").doClick();
		assertTrue(messages(() -> rb("Validation").doClick()).contains("The Petri-Net is correct!"));
	}

	@Test
	void validationNamesLoneNodeUndirectedEdgeAndMissingArc() {
		Graph g = newGraph();
		Node a = node(g, "a", NodeShape.Place), t = node(g, "t", NodeShape.Transition);
		// Two nodes without any edge give the "contains no arc" report.
		assertTrue(messages(() -> rb("Validation").doClick()).contains("contains no arc"));
		edge(g, a, t);
		edge(g, t, a);
		Node lone = node(g, "lone", NodeShape.Place);
		// lone has no edge, so it alone is selected.
		assertTrue(messages(() -> rb("Validation").doClick()).contains("at least one single node"));
		assertEquals(Set.of(lone), selection());
		// The last argument false adds an undirected edge, which validation counts.
		g.addEdge(a, lone, false, AttributeHelper.getDefaultGraphicsAttributeForEdge(null, null, false));
		assertTrue(messages(() -> rb("Validation").doClick()).contains("undirected arcs: 1"));
	}

	@Test
	void buildingByHandFollowsModeSelectionAndHiddenNodes() {
		Graph g = newGraph();
		// The mode is forced to Transition so the next node added by hand becomes a transition.
		if (!rb("Transition").isSelected())
			rb("Transition").doClick();
		Node t = g.addNode(AttributeHelper.getDefaultGraphicsAttributeForKeggNode(0d, 0d));
		rb("Place").doClick();
		assertTrue(!rb("Transition").isSelected());
		Node p = g.addNode(AttributeHelper.getDefaultGraphicsAttributeForKeggNode(0d, 0d));
		// Nodes added directly take their shape from the mode: rectangle for a transition, circle
		// for a place.
		assertEquals("rectangle circle", AttributeHelper.getShape(t) + " " + AttributeHelper.getShape(p));
		select(t);
		// Selecting a transition switches the mode buttons to Transition.
		assertTrue(rb("Transition").isSelected() && !rb("Place").isSelected());
		Node h = node(g, "h", NodeShape.Place);
		select(h);
		rb("Hide node").doClick();
		assertTrue(new NodePN(h).getIgnoreNode().getValue());
		select(p);
		rb("Selected nodes are transformed into transitions").doClick();
		// With p selected, p becomes a transition, the unselected t a place, and hidden h keeps
		// its circle.
		assertEquals("circle rectangle circle", AttributeHelper.getShape(t) + " " + AttributeHelper.getShape(p) + " "
				+ AttributeHelper.getShape(h));
		select(h);
		rb("Remove \"Hide node\"").doClick();
		assertTrue(!new NodePN(h).getIgnoreNode().getValue());
		// With h unhidden and selected, h stays a place and t turns back into a transition.
		rb("Selected nodes are transformed into places").doClick();
		assertEquals("rectangle rectangle circle", AttributeHelper.getShape(t) + " " + AttributeHelper.getShape(p)
				+ " " + AttributeHelper.getShape(h));
		rb("Transition").doClick(); // back to the start mode for the other tests
	}

	@Test
	void translationMakesPlacesWithATransitionOnEachEdge() {
		Graph g = newGraph();
		// The null shape leaves the nodes as plain nodes.
		Node a = node(g, "A", null), b = node(g, "B", null), c = node(g, "C", null);
		edge(g, a, b);
		edge(g, b, c);
		rb("Transforms all Nodes in Places").doClick();
		// Three places plus one new transition on each of the two edges make five nodes; each edge
		// is split in two, making four.
		assertEquals(5, g.getNodes().size());
		for (Node n : List.of(a, b, c))
			assertTrue(Place.isPlace(n));
		assertEquals(4, g.getEdges().size());
		assertTrue(messages(() -> rb("Validation").doClick()).contains("The Petri-Net is correct!"));
	}

	@Test
	void attributesPanelShowsAndChangesTokensCapacitiesAndWeights() throws Exception {
		Graph g = load("weights.pnml");
		Node in = node(g, "in"), out = node(g, "out");
		Edge e1 = in.getDirectedOutEdges().iterator().next(), e2 = out.getDirectedInEdges().iterator().next();
		select(in);
		// in holds 3 tokens and capacity 0, both shown as Integer.
		assertEquals("3:Integer 0:Integer", shown(GUICompDiscreteToken.class) + " " + shown(GUICompPlaceCapacity.class));
		select(in, out);
		// in and out differ in tokens and capacity, so both fields start with "~".
		assertEquals("~ ~", shown(GUICompDiscreteToken.class).charAt(0) + " " + shown(GUICompPlaceCapacity.class).charAt(0));
		select(out);
		change(GUICompDiscreteToken.class, 2);
		change(GUICompPlaceCapacity.class, 7);
		// The spinner values become 2 tokens on out and capacity 7.
		assertEquals("2 7", new Place(out).getTokensDiscrete().size() + " " + new Place(out).getCapacity().getValue());
		select(e1);
		// e1 starts with weight 2.
		assertEquals("2:Integer", shown(GUICompArcWeight.class));
		change(GUICompArcWeight.class, 5);
		assertEquals(5, weight(e1));
		// Remove sets the weight back to 1.
		panel(GUICompArcWeight.class).getRemoveBtn().doClick();
		assertEquals(1, weight(e1));
		// Integer edits keep the net DISCRETE.
		assertEquals(PetriNetType.DISCRETE, PetriNetType.getType(g));
		g = load("continuous.pnml");
		select(node(g, "b"));
		// On the continuous net, b's 3 tokens and capacity 9.5 are shown as Double.
		assertEquals("3:Double 9.5:Double", shown(GUICompContinuousToken.class) + " " + shown(GUICompPlaceCapacity.class));
		change(GUICompContinuousToken.class, 2.5);
		assertEquals(2.5, new Place(node(g, "b")).getTokensContinuous().get(0).getValue());
	}

	@Test
	void differingWeightsStayUnchangeableAfterATokenChange() throws Exception {
		Graph g = load("weights.pnml");
		Node in = node(g, "in"), out = node(g, "out");
		Edge e1 = in.getDirectedOutEdges().iterator().next(), e2 = out.getDirectedInEdges().iterator().next();
		// The place and two edges of weights 2 and 3 are selected together.
		select(in, e1, e2);
		change(GUICompDiscreteToken.class, 4);
		panel(GUICompArcWeight.class).getChangeBtn().doClick();
		// The token count becomes 4, while pressing Change on the weight panel leaves the unequal
		// weights 2 and 3 as they were.
		assertEquals("4 2 3", new Place(in).getTokensDiscrete().size() + " " + weight(e1) + " " + weight(e2));
	}

	@Test
	void weightChangePassesOverTheEdgeOfAHiddenPlace() throws Exception {
		Graph g = load("weights.pnml");
		Node h = node(g, "h", NodeShape.Place);
		// eh runs from t to h, which gets hidden next.
		Edge e1 = node(g, "in").getDirectedOutEdges().iterator().next(), eh = edge(g, node(g, "t"), h);
		select(h);
		rb("Hide node").doClick();
		select(eh, e1);
		change(GUICompArcWeight.class, 4);
		// The edge of the hidden place does not stop the change from reaching e1.
		assertEquals(4, weight(e1));
	}

	@Test
	void attributeEditorsChangeTheSameValuesKeepingTheNetType() throws Exception {
		Graph g = load("weights.pnml");
		Node in = node(g, "in"), out = node(g, "out");
		Edge e1 = in.getDirectedOutEdges().iterator().next();
		edit(out, "place_capacity", 6);
		// The editors take doubles, yet the result must still be a discrete net.
		edit(e1, "ArcWeight", 3);
		assertEquals("6 3 DISCRETE", new Place(out).getCapacity().getValue() + " " + weight(e1) + " "
				+ PetriNetType.getType(g));
		AbstractValueEditComponent ed = editor(in, "discrete_Token");
		// The remove button inside the token editor takes one of in's 3 tokens away before the
		// value is written.
		find(ed.getComponent(), "remove", true).doClick();
		ed.setValue();
		assertEquals(2, new Place(in).getTokensDiscrete().size());
		g = load("continuous.pnml");
		// On the continuous net the same editors write doubles for tokens and capacity.
		edit(node(g, "a"), "continuous_Token", 4.25);
		edit(node(g, "b"), "place_capacity", 7.5);
		assertEquals("4.25 7.5", new Place(node(g, "a")).getTokensContinuous().get(0).getValue() + " "
				+ new Place(node(g, "b")).getCapacity().getValue());
	}
}
