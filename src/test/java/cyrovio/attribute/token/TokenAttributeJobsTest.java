/*
 * Checks the discrete and continuous token attributes on nets opened through the shared support.
 * It verifies that setting the attribute text replaces the stored tokens and that removing one
 * token leaves the others in place. It also checks that the discrete editor's remove button and
 * the fire button act on the place. The tokens helper prints the attribute text followed by the
 * token count, so both are compared at once.
 */
package cyrovio.attribute.token;

import static cyrovio.PetriTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JSpinner;

import org.AttributeHelper;
import org.graffiti.attributes.Attribute;
import org.graffiti.graph.Graph;
import org.graffiti.graph.Node;
import org.graffiti.plugin.editcomponent.AbstractValueEditComponent;
import org.junit.jupiter.api.Test;

import cyrovio.petrinetelements.NodeShape;
import cyrovio.petrinetelements.Place;
import cyrovio.petrinetelements.TokenContinuous;

/** Token attributes: values set by the host, tokens removed and changed, the token editors. */
class TokenAttributeJobsTest {

	private static Attribute attr(Node n, String name) {
		return AttributeHelper.getAttribute(n, "petrinet." + name);
	}

	private static <T> List<T> all(Container c, Class<T> k) {
		List<T> r = new ArrayList<>();
		for (Component x : c.getComponents()) {
			if (k.isInstance(x))
				r.add(k.cast(x));
			if (x instanceof Container && !(x instanceof JSpinner))
				r.addAll(all((Container) x, k));
		}
		return r;
	}

	private static String tokens(Attribute a) {
		return a.getValue() + " " + ((AbstractTokenAttribute) a).getTokens().size();
	}

	@Test
	void settingTheValueAgainReplacesTheTokens() throws Exception {
		Attribute a = attr(node(load("weights.pnml"), "in"), TokenAttributeDiscrete.name);
		// 1@1 holds two entries separated by @, so two tokens result, and an empty text afterwards
		// leaves none.
		a.setValue("1@1");
		assertEquals("1@1 2", tokens(a));
		a.setValue("");
		assertEquals(" 0", tokens(a));
		Node b = node(load("continuous.pnml"), "b");
		a = attr(b, TokenAttributeContinuous.name);
		a.setValue("3");
		AbstractValueEditComponent ed = editor(a);
		// The spinner change reaches the attribute and the Place only once setValue writes the
		// editor back.
		all(ed.getComponent(), JSpinner.class).get(0).setValue(4.5);
		ed.setValue();
		assertEquals("4.5 1", tokens(a));
		assertEquals(4.5, new Place(b).getTokensContinuous().get(0).getValue());
	}

	@Test
	void removingATokenCutsOnlyItsOwnEntry() {
		Node n = node(newGraph(), "p", NodeShape.Place);
		Place p = new Place(n);
		for (double v : new double[] { 13, 3, 4 })
			p.addToken(new TokenContinuous(v));
		// Trace: the tokens are 13, 3, 4; removing index 2 gives 13, 3; adding 5 gives 13, 3, 5;
		// removing the earlier object for 3 leaves 13, 5.
		List<TokenContinuous> t = p.getTokensContinuous();
		p.removeToken(t.get(2));
		p.addToken(new TokenContinuous(5));
		p.removeToken(t.get(1));
		assertEquals("13.0@5.0 2", tokens(attr(n, TokenAttributeContinuous.name)));
	}

	@Test
	void discreteEditorUnmarksARowAndAppliesOnAnEmptyPlace() throws Exception {
		Graph g = load("cycle.pnml");
		AbstractValueEditComponent ed = editor(attr(node(g, "p1"), TokenAttributeDiscrete.name));
		AbstractButton remove = all(ed.getComponent(), AbstractButton.class).get(0);
		// Two clicks on the first remove button leave a single spinner row in the editor.
		remove.doClick();
		remove.doClick();
		assertEquals(1, all(ed.getComponent(), JSpinner.class).size());
		select(node(g, "t1"));
		// Firing t1 empties p1, so an editor refilled from p1 and applied must store empty text
		// with no tokens.
		button("Fire all selected").doClick();
		ed = editor(attr(node(g, "p1"), TokenAttributeDiscrete.name));
		ed.setValue();
		assertEquals(" 0", tokens(attr(node(g, "p1"), TokenAttributeDiscrete.name)));
	}
}
