package cyrovio.petrinetelements;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.graffiti.graph.Graph;
import org.graffiti.graph.Node;
import org.junit.jupiter.api.Test;

import cyrovio.PetriTestSupport;

/** The enabling rules that selecting, firing and the reachability tree rest on. */
class PetriNetRulesTest {

	@Test
	void enablingRulesFollowTheirDefinitions() {
		// p (capacity 5) --1--> t --2--> p: the example of PetriNet's rules
		Graph g = PetriTestSupport.newGraph();
		Node p = PetriTestSupport.node(g, "p", NodeShape.Place);
		Node t = PetriTestSupport.node(g, "t", NodeShape.Transition);
		PetriTestSupport.edge(g, p, t);
		new AbstractArc(PetriTestSupport.edge(g, t, p)) {
		}.addArcWeight(new ArcWeight(2));
		new Place(p).addCapacity(new Capacity(5));
		new Place(p).addToken(new TokenDiscrete(1));
		PetriNet pn = new PetriNet();
		assertTrue(pn.createPetriNet(g, true));
		double[][] markings = { { 0 }, { 3 }, { 4 }, { 5 } };
		boolean[][] weak = { { false }, { true }, { true }, { true } };
		boolean[][] strong = { { false }, { true }, { false }, { false } };
		boolean[][] side = { { false }, { true }, { true }, { false } };
		for (int i = 0; i < markings.length; i++) {
			assertArrayEquals(weak[i], pn.getEnabledTransitionsFromMarking(markings[i], TransitionRule.WEAK));
			assertArrayEquals(strong[i], pn.getEnabledTransitionsFromMarking(markings[i], TransitionRule.STRONG));
			assertArrayEquals(side[i],
					pn.getEnabledTransitionsFromMarking(markings[i], TransitionRule.STRONG_WITH_SIDE_CONDITION));
		}
	}
}
