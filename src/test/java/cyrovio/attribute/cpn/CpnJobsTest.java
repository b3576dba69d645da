/*
 * Drives the coloured-net algorithms on a loaded cycle net the way the host menu does. It then
 * checks the stored guard and expression attributes, the host's value editors for them, and the
 * component that draws an arc expression. Helpers find edges by node labels and collect editor
 * controls. Guards are read back by building a PetriNet from the graph.
 */
package cyrovio.attribute.cpn;

import static cyrovio.PetriTestSupport.editor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.AttributeHelper;
import org.graffiti.attributes.Attribute;
import org.graffiti.graph.Edge;
import org.graffiti.graph.Graph;
import org.graffiti.graph.Node;
import org.graffiti.plugin.algorithm.AbstractEditorAlgorithm;
import org.graffiti.plugin.algorithm.PreconditionException;
import org.graffiti.plugin.attributecomponent.AbstractAttributeComponent;
import org.graffiti.plugin.editcomponent.AbstractValueEditComponent;
import org.graffiti.plugin.parameter.Parameter;
import org.junit.jupiter.api.Test;

import cyrovio.PetriTestSupport;
import cyrovio.attribute.cpn.expression.ExpressionAttribute;
import cyrovio.petrinetelements.PetriNet;
import cyrovio.petrinetelements.Transition;

/** Coloured-net algorithms add guards and expressions, the editors change them, arcs draw them. */
class CpnJobsTest {

	/** Runs a Petri-Net algorithm as the host's menu does, with "How many?" answered n. */
	private static void run(String name, int n) throws PreconditionException {
		// Every algorithm with the given name is run, with the first parameter holding the count.
		// check() runs before execute(), so a missing selection surfaces as a
		// PreconditionException.
		for (AbstractEditorAlgorithm a : PetriTestSupport.host().getAlgorithms())
			if (a.getName().equals(name)) {
				Parameter[] ps = a.getParameters();
				ps[0].setValue(n);
				a.setParameters(ps);
				a.attach(PetriTestSupport.host().getActiveEditorSession().getGraph(),
						PetriTestSupport.host().getActiveEditorSession().getSelectionModel().getActiveSelection());
				a.check();
				a.execute();
			}
	}

	/** The edge from one labelled node to another. */
	private static Edge arc(Graph g, String from, String to) {
		// node(g, label) fails the test when a label is missing, so a wrong node name fails there
		// rather than at the AssertionError below.
		for (Edge e : g.getEdges())
			if (e.getSource() == PetriTestSupport.node(g, from) && e.getTarget() == PetriTestSupport.node(g, to))
				return e;
		throw new AssertionError(from + "->" + to);
	}

	private static <T> List<T> all(Container c, Class<T> k) {
		List<T> r = new ArrayList<>();
		for (Component x : c.getComponents()) {
			// Formatted text fields are left out, and of the buttons only those labelled remove
			// are kept, so index 1 in the tests means the second remove button.
			if (k.isInstance(x) && !(x instanceof JFormattedTextField) && (!(x instanceof JButton) || "remove".equals(((JButton) x).getText())))
				r.add(k.cast(x));
			// A spinner is collected but not entered, so its inner field and arrow buttons never
			// appear in the result.
			if (x instanceof Container && !(x instanceof JSpinner))
				r.addAll(all((Container) x, k));
		}
		return r;
	}

	/** The values of the editor's fields or spinners, in order. */
	private static String shown(AbstractValueEditComponent ed) {
		List<Object> l = new ArrayList<>();
		all(ed.getComponent(), JTextField.class).forEach(t -> l.add(t.getText()));
		// Text field values come before spinner values in the list, whatever their order on
		// screen.
		all(ed.getComponent(), JSpinner.class).forEach(s -> l.add(s.getValue()));
		return l.toString();
	}

	private static String guards(Node n) {
		// Builds a fresh PetriNet from the node's whole graph, and the test fails if building
		// returns false.
		PetriNet pn = new PetriNet();
		assertTrue(pn.createPetriNet(n.getGraph(), true));
		for (Transition t : pn.getAllTransitions())
			if (t.getNode() == n)
				return t.getGuards().toString().replace("<guard> stat='ELEMENT_COUNT' value=", "").replace("</guard>", "");
		// Reached only when no transition of the built net wraps the given node.
		throw new AssertionError();
	}

	private static Attribute attr(Edge e, String name) {
		// Net attributes live under the petrinet path, so a name such as guardArc is read as
		// petrinet.guardArc.
		return AttributeHelper.getAttribute(e, "petrinet." + name);
	}

	@Test
	void algorithmsAddGuardsAndExpressionsToTheSelectedElementsOfTheirKind() throws Exception {
		Graph g = PetriTestSupport.load("cycle.pnml");
		Node t1 = PetriTestSupport.node(g, "t1");
		Edge in = arc(g, "p1", "t1"), out = arc(g, "t1", "p2");
		// With nothing selected, each of the three algorithms refuses with the same message about
		// places.
		PetriTestSupport.select();
		for (String name : new String[] { "Add Guards", "Add Arc Guards", "Add Expressions" })
			assertEquals("Please select at least one place", assertThrows(PreconditionException.class, () -> run(name, 1)).getMessage());
		PetriTestSupport.select(t1, in, out);
		run("Add Guards", 2);
		run("Add Guards", 1);
		run("Add Arc Guards", 2);
		run("Add Expressions", 3);
		// The runs with 2 and 1 leave three guards on t1, while t2, which is outside the
		// selection, gets none.
		assertEquals("['>2', '>2', '>2']", guards(t1));
		assertEquals("[]", guards(PetriTestSupport.node(g, "t2")));
		// Arc guards are joined by @ in the stored text, and the run with 2 gives two entries,
		// each >=1.
		assertEquals("stat='ELEMENT_COUNT' value='>=1'@stat='ELEMENT_COUNT' value='>=1'", attr(in, "guardArc").getValue());
		assertNull(attr(out, "guardArc"), "arc guards go on place->transition arcs only");
		// Three expressions were requested, and both the incoming and the outgoing arc show value
		// 1 for each of them.
		for (Edge e : new Edge[] { in, out })
			assertEquals("[1, 1, 1]", shown(editor(attr(e, ExpressionAttribute.name))));
	}

	@Test
	void editorsChangeAndRemoveEntriesAndTheElementKeepsThem() throws Exception {
		Graph g = PetriTestSupport.load("cycle.pnml");
		Node t1 = PetriTestSupport.node(g, "t1");
		Edge in = arc(g, "p1", "t1");
		PetriTestSupport.select(t1, in);
		run("Add Guards", 3);
		run("Add Arc Guards", 3);
		run("Add Expressions", 3);
		for (Attribute a : new Attribute[] { AttributeHelper.getAttribute(t1, "petrinet.guardTransition"),
				attr(in, "guardArc"), attr(in, ExpressionAttribute.name) }) {
			String before = shown(editor(a));
			// Setting the unchanged text again must not duplicate entries, so the editor output
			// must compare equal.
			a.setValue(a.getValue()); // set again: one entry per part, as before
			assertEquals(before, shown(editor(a)), a.getName());
			AbstractValueEditComponent ed = editor(a);
			// Expressions are edited through a spinner; guards are edited through a text field,
			// confirmed by postActionEvent as pressing Enter would.
			if (a instanceof ExpressionAttribute)
				all(ed.getComponent(), JSpinner.class).get(0).setValue(5);
			else {
				JTextField f = all(ed.getComponent(), JTextField.class).get(0);
				f.setText("<5");
				f.postActionEvent();
			}
			// Clicking the second remove button drops the entry at index 1, and setValue then
			// writes the editor back to the attribute.
			all(ed.getComponent(), JButton.class).get(1).doClick();
			ed.setValue();
			// For guardTransition, editing entry 0 moves it to the end, giving [>2, >2, <5], and
			// removing index 1 leaves [>2, <5]; the other kinds keep their untouched default
			// first.
			assertEquals(a instanceof ExpressionAttribute ? "[1, 5]" : a.getName().equals("guardArc") ? "[>=1, <5]" : "[>2, <5]",
					shown(editor(a)), a.getName());
		}
		// The rebuilt net sees exactly the transition guards left by the editor.
		assertEquals("['>2', '<5']", guards(t1));
	}

	@Test
	void arcDrawsItsFirstExpressionBesideTheArc() throws Exception {
		Graph g = PetriTestSupport.load("cycle.pnml");
		Edge in = arc(g, "p1", "t1");
		PetriTestSupport.select(in);
		run("Add Expressions", 2);
		Attribute a = attr(in, ExpressionAttribute.name);
		// each change moves the entry to the end; changing the last one leaves "@@" in the attribute text
		for (int[] ch : new int[][] { { 0, 2 }, { 0, 3 }, { 1, 4 } }) {
			AbstractValueEditComponent ed = editor(a);
			all(ed.getComponent(), JSpinner.class).get(ch[0]).setValue(ch[1]);
			ed.setValue();
		}
		assertEquals("[2, 4]", shown(editor(a)));
		// The component is built the way the host builds it, through its registered no-argument
		// constructor, with a fixed shape and a zero shift so its bounds are predictable.
		AbstractAttributeComponent c = PetriTestSupport.host().getAttributeComponents().get(ExpressionAttribute.class)
				.getConstructor().newInstance();
		c.setAttribute(a);
		c.setGraphElementShape(() -> new Rectangle(40, 20, 80, 40));
		c.setShift(new Point());
		// attributeChanged lets the component lay itself out from the attribute before its bounds
		// are read.
		c.attributeChanged(a);
		// p1 (40,60) -> t1 (120,20): the text sits beside the middle (80,40), not at the view's corner
		assertTrue(Math.abs(c.getBounds().getCenterX() - 80) < 25 && Math.abs(c.getBounds().getCenterY() - 40) < 25, c.getBounds().toString());
		assertTrue(blue(c) > 20, "value 2 drawn");
		// A variable name in place of a number must still produce drawn text.
		a.setValue("stat='WEIGHT' value='n'");
		assertTrue(blue(c) > 20, "variable drawn");
	}

	private static int blue(AbstractAttributeComponent c) {
		// Paints into a 60 by 40 image and counts the opaque pure-blue pixels; more than 20 is
		// taken to mean that text was drawn.
		BufferedImage img = new BufferedImage(60, 40, BufferedImage.TYPE_INT_ARGB);
		c.paint(img.createGraphics());
		int blue = 0;
		for (int x = 0; x < 60; x++)
			for (int y = 0; y < 40; y++)
				if (img.getRGB(x, y) == 0xff0000ff)
					blue++;
		return blue;
	}
}
