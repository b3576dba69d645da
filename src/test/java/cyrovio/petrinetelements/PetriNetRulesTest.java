/*
 * Checks PetriNet's enabling rules and that guards, expressions and actions read back from their
 * own text. The first test builds a one-place loop, turns it into a PetriNet and compares the
 * enabled-transition array for four markings under each TransitionRule. It then lifts the capacity
 * and expects every rule to enable the transition.
 */
package cyrovio.petrinetelements;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.graffiti.graph.Graph;
import org.graffiti.graph.Node;
import org.junit.jupiter.api.Test;

import cyrovio.PetriTestSupport;
import cyrovio.petrinetelements.cpn.Action;
import cyrovio.petrinetelements.cpn.Expression;
import cyrovio.petrinetelements.cpn.Guard;
import melnedex.cpn.StatementAction;
import melnedex.cpn.StatementExpression;
import melnedex.cpn.StatementGuard;

/** The enabling rules that selecting, firing and the reachability tree rest on. */
class PetriNetRulesTest {

	@Test
	void enablingRulesFollowTheirDefinitions() {
		// p (capacity 5) --1--> t --2--> p: the example of PetriNet's rules
		Graph g = PetriTestSupport.newGraph();
		Node p = PetriTestSupport.node(g, "p", NodeShape.Place);
		Node t = PetriTestSupport.node(g, "t", NodeShape.Transition);
		PetriTestSupport.edge(g, p, t);
		// The empty anonymous body is what lets this wrapper be created here; it only serves to
		// put weight 2 on the edge from t back to p.
		new AbstractArc(PetriTestSupport.edge(g, t, p)) {
		}.addArcWeight(new ArcWeight(2));
		new Place(p).addCapacity(new Capacity(5));
		new Place(p).addToken(new TokenDiscrete(1));
		PetriNet pn = new PetriNet();
		assertTrue(pn.createPetriNet(g, true));
		double[][] markings = { { 0 }, { 3 }, { 4 }, { 5 } };
		boolean[][] weak = { { false }, { true }, { true }, { true } };
		// The rows agree with this arithmetic: at 3, 3+2=5 fits capacity 5; at 4, 4+2=6 fails
		// strong while 4-1+2=5 still fits the side condition; at 5, 5-1+2=6 fails both; at 0 the
		// weight-1 input arc finds no token.
		boolean[][] strong = { { false }, { true }, { false }, { false } };
		boolean[][] side = { { false }, { true }, { true }, { false } };
		for (int i = 0; i < markings.length; i++) {
			assertArrayEquals(weak[i], pn.getEnabledTransitionsFromMarking(markings[i], TransitionRule.WEAK));
			assertArrayEquals(strong[i], pn.getEnabledTransitionsFromMarking(markings[i], TransitionRule.STRONG));
			assertArrayEquals(side[i],
					pn.getEnabledTransitionsFromMarking(markings[i], TransitionRule.STRONG_WITH_SIDE_CONDITION));
		}
		new Place(p).addCapacity(new Capacity(0)); // 0: no limit
		// The net is rebuilt from g after the capacity change.
		pn = new PetriNet();
		assertTrue(pn.createPetriNet(g, true));
		for (TransitionRule rule : TransitionRule.values())
			assertArrayEquals(new boolean[] { true }, pn.getEnabledTransitionsFromMarking(new double[] { 5 }, rule));
	}

	@Test
	void guardsExpressionsAndActionsReadBackFromTheirText() {
		String g = new Guard(StatementGuard.ELEMENT_COUNT, ">=1").toString();
		String e = new Expression(StatementExpression.WEIGHT, "12").toString();
		String a = new Action(StatementAction.ELEMENT_COUNT, "5").toString();
		// Each round trip parses the text made from the parts and must print the same text again.
		assertEquals(g, new Guard(g).toString());
		assertEquals(e, new Expression(e).toString());
		assertTrue(new Expression(e).isValueInteger());
		assertEquals(a, new Action(a).toString());
	}
}
