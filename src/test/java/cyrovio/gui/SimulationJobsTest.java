/*
 * Tests for the Simulation panel: small nets are built with place(), transition() and arc(), or
 * loaded, and the panel's buttons are pressed by their text. marking() prints the result per place
 * node in graph order. Step and infinity runs go on in a thread named "Simulation", so idle()
 * waits for that thread to end and for both run buttons to show their resting text before any
 * result is checked. Marking files are read from ADDON, and the static PetriNet.TRANSITION_RULE is
 * switched to WEAK for one test and set back to STRONG_WITH_SIDE_CONDITION in a finally block.
 */
package cyrovio.gui;

import static cyrovio.PetriTestSupport.await;
import static cyrovio.PetriTestSupport.button;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JSpinner;

import org.AttributeHelper;
import org.graffiti.graph.Edge;
import org.graffiti.graph.Graph;
import org.graffiti.graph.Node;
import org.junit.jupiter.api.Test;

import cyrovio.PetriTestSupport;
import cyrovio.petrinetelements.ArcWeight;
import cyrovio.petrinetelements.Capacity;
import cyrovio.petrinetelements.InArc;
import cyrovio.petrinetelements.NodeShape;
import cyrovio.petrinetelements.OutArc;
import cyrovio.petrinetelements.Place;
import cyrovio.petrinetelements.TokenContinuous;
import cyrovio.petrinetelements.TokenDiscrete;
import cyrovio.petrinetelements.Transition;

/** The Simulation panel selects enabled transitions, fires them, runs steps and infinite runs. */
class SimulationJobsTest {

	/**
	 * The numbered marking files, such as 1.txt, are read from this directory.
	 */
	static final File ADDON = new File(PetriTestSupport.HOME, "addons/PetriNet");

	/** Each place node in graph order: label=token count (discrete) or =[values] (continuous). */
	static String marking(Graph g) {
		List<String> s = new ArrayList<>();
		for (Node n : g.getNodes())
			if (Place.isPlace(n)) {
				Place p = new Place(n);
				// A place with continuous tokens lists their values, e.g. "a=[3.0]"; otherwise it
				// shows its discrete count, e.g. "p1=1".
				s.add(p.getName() + "=" + (p.getTokensContinuous().isEmpty() ? p.getTokensDiscrete().size()
						: p.getTokensContinuous().stream().map(TokenContinuous::getValue).collect(Collectors.toList())));
			}
		return String.join(" ", s);
	}

	static Node place(Graph g, String label, int tokens) {
		Node n = PetriTestSupport.node(g, label, NodeShape.Place);
		// Each token is one TokenDiscrete(1), so the count equals tokens.
		for (int i = 0; i < tokens; i++)
			new Place(n).addToken(new TokenDiscrete(1));
		return n;
	}

	static Node transition(Graph g, String label) {
		return PetriTestSupport.node(g, label, NodeShape.Transition);
	}

	static Edge arc(Graph g, Node from, Node to, int weight) {
		Edge e = PetriTestSupport.edge(g, from, to);
		(Place.isPlace(from) ? new InArc(new Place(from), new Transition(to), e)
				: new OutArc(new Transition(from), new Place(to), e)).addArcWeight(new ArcWeight(weight));
		return e;
	}

	static List<Node> selection() {
		// Only the selected nodes are returned, not the edges.
		return new ArrayList<>(PetriTestSupport.host().getActiveEditorSession().getSelectionModel().getActiveSelection().getNodes());
	}

	/** Sets the step count, the highlight delay and "Write Marking to file" (token flow shown). */
	static void steps(int steps, int delay, boolean toFile) {
		List<JSpinner> sp = new ArrayList<>();
		// Spinners are collected depth-first, so index 0 is the step count and index 1 the delay.
		spinners(PetriTestSupport.host().getTabs().get(0), sp);
		sp.get(0).setValue(steps);
		sp.get(1).setValue(delay);
		// Token flow is always switched on, so runs highlight the firing transitions.
		button("Show token flow").setSelected(true);
		button("Write Marking to file").setSelected(toFile);
	}

	static void spinners(Container c, List<JSpinner> out) {
		for (Component child : c.getComponents())
			if (child instanceof JSpinner)
				out.add((JSpinner) child);
			else if (child instanceof Container)
				spinners((Container) child, out);
	}

	/** Waits until no run is going on and both run buttons read as at rest. */
	static void idle(AbstractButton step, AbstractButton run) throws Exception {
		await(() -> step.getText().startsWith("Fire all for") && run.getText().equals("Infinity run")
				&& Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("Simulation")));
	}

	static String file(String name) throws Exception {
		return Files.readString(new File(ADDON, name).toPath());
	}

	@Test
	void selectsTheTransitionsEnabledUnderTheSideCondition() {
		Graph g = PetriTestSupport.newGraph();
		Node p = place(g, "p", 4), q = place(g, "q", 0);
		// p holds 4 tokens with capacity 5.
		new Place(p).addCapacity(new Capacity(5));
		Node loop = transition(g, "loop"), big = transition(g, "big"), src = transition(g, "src");
		arc(g, p, loop, 1);
		arc(g, loop, p, 2); // 4 - 1 + 2 <= 5 (the STRONG rule would refuse: 4 > 5 - 2)
		arc(g, p, big, 5); // 4 tokens < 5
		arc(g, big, q, 1);
		arc(g, src, p, 2); // 4 + 2 > 5
		// loop alone passes both the token check and the capacity check, so it is the only one
		// selected.
		button("Select all enabled Transitions").doClick();
		assertEquals(List.of(loop), selection());
	}

	@Test
	void firesTheSelectedOrElseAllEnabledTransitionsOnce() throws Exception {
		Graph g = PetriTestSupport.load("cycle.pnml");
		PetriTestSupport.select(PetriTestSupport.node(g, "t2"));
		// t2 needs a token in p2, which is empty, so nothing fires.
		button("Fire all selected").doClick();
		assertEquals("p1=1 p2=0", marking(g));
		PetriTestSupport.select(PetriTestSupport.node(g, "t1"));
		button("Fire all selected").doClick();
		assertEquals("p1=0 p2=1", marking(g));
		// With an empty selection every enabled transition fires; only t2 is enabled, giving p1=1
		// p2=0.
		PetriTestSupport.select();
		button("Fire all selected").doClick();
		assertEquals("p1=1 p2=0", marking(g));
	}

	@Test
	void firingFollowsWeightsTokenKindsAndCapacities() throws Exception {
		Graph g = PetriTestSupport.load("weights.pnml");
		button("Fire all selected").doClick();
		// in loses 2 of its 3 tokens and out gains 3.
		assertEquals("in=1 out=3", marking(g));
		new Place(PetriTestSupport.node(g, "in")).addToken(new TokenDiscrete(1));
		new Place(PetriTestSupport.node(g, "in")).addToken(new TokenDiscrete(1));
		button("Fire all selected").doClick();
		assertEquals("in=3 out=3", marking(g)); // 3 + 3 > capacity 4
		g = PetriTestSupport.load("continuous.pnml");
		button("Fire all selected").doClick();
		assertEquals("a=[3.0] b=[4.5]", marking(g));
		Place b = new Place(PetriTestSupport.node(g, "b"));
		// The tokens are cleared first so b holds the single value 8.5.
		b.clearTokens();
		b.addToken(new TokenContinuous(8.5));
		button("Fire all selected").doClick();
		assertEquals("a=[3.0] b=[8.5]", marking(g)); // 8.5 + 1.5 > capacity 9.5
	}

	@Test
	void stepRunShowsTheTokenFlowHighlightsAndWritesTheMarking() throws Exception {
		Graph g = PetriTestSupport.load("cycle.pnml");
		Node t1 = PetriTestSupport.node(g, "t1");
		AbstractButton step = button("Fire all for"), run = button("Infinity run");
		// Three steps, a 500 ms delay, with the markings written to a file.
		steps(3, 500, true);
		step.doClick();
		// While the run goes on the step button reads Stop and the run button is disabled.
		assertEquals("Stop", step.getText());
		assertFalse(run.isEnabled());
		// t1 is filled red while it is highlighted during its step.
		await(() -> Color.RED.equals(AttributeHelper.getFillColor(t1)));
		assertEquals("p1=0 p2=1", marking(g)); // t1 fired in this step, the graph shows it already
		idle(step, run);
		assertEquals("p1=0 p2=1", marking(g));
		// After the run the highlight is gone and t1 is white again.
		assertEquals(Color.WHITE, AttributeHelper.getFillColor(t1));
		// The file has a header of "step" and the place names, then one row per step with the
		// counts as doubles, each field ending in a tab.
		assertEquals("step\tp1\tp2\t\n1\t0.0\t1.0\t\n2\t1.0\t0.0\t\n3\t0.0\t1.0\t\n", file("1.txt"));
	}

	@Test
	void stopEndsAStepRunAndFilesHoldAHundredStepsEach() throws Exception {
		Graph g = PetriTestSupport.load("cycle.pnml");
		AbstractButton step = button("Fire all for"), run = button("Infinity run");
		// Old numbered files are deleted so existence checks see only this run's files.
		for (File f : ADDON.listFiles((d, n) -> n.matches("\\d+\\.txt")))
			f.delete();
		// A million steps with no delay keep the run busy until Stop.
		steps(1000000, 0, true);
		step.doClick();
		await(() -> new File(ADDON, "1.txt").exists()); // written when step 101 begins 101.txt
		// The second click is Stop.
		step.doClick();
		idle(step, run);
		int from = 1;
		// Each file that has a successor holds a header plus 100 rows, 101 lines in all.
		for (; new File(ADDON, from + 100 + ".txt").exists(); from += 100)
			assertEquals(101, file(from + ".txt").split("\n").length);
		// The last file shows the steps done before the run stopped.
		String[] rows = file(from + ".txt").split("\n"), last = rows[rows.length - 1].split("\t");
		assertTrue(from > 1 && rows[0].equals("step\tp1\tp2\t") && rows[1].startsWith(from + "\t"));
		// Its last step number is from plus its rows minus the header and one: e.g. from 101 with
		// 4 lines gives 103.
		assertEquals(from + rows.length - 2 + "", last[0]);
		// The first character of "0.0" or "1.0" is the token count, which must match the graph.
		assertEquals("p1=" + last[1].charAt(0) + " p2=" + last[2].charAt(0), marking(g)); // the last step's marking
	}

	@Test
	void infinityRunGoesOnUntilStopAndLeavesTheMarkingReached() throws Exception {
		Graph g = PetriTestSupport.newGraph();
		Node p = place(g, "p", 1), t = transition(g, "t");
		arc(g, p, t, 1);
		// Each firing takes 1 token and returns 2, so t stays enabled and p grows without end.
		arc(g, t, p, 2);
		AbstractButton step = button("Fire all for"), run = button("Infinity run");
		run.doClick();
		assertEquals("Stop", run.getText());
		button("Fire all selected").doClick(); // off while the run goes on, so step stays off
		assertFalse(step.isEnabled());
		Thread.sleep(500);
		assertEquals("Stop", run.getText());
		run.doClick();
		idle(step, run);
		int reached = new Place(p).getTokens().size();
		// The run fired at least once before Stop, so p holds more than its first token.
		assertTrue(reached > 1, "" + reached);
		PetriTestSupport.load("cycle.pnml"); // a Stop given before the run is built still ends it
		for (int i = 0; i < 5; i++) {
			// Two quick clicks start the run and stop it at once; idle confirms each one ends.
			run.doClick(0);
			run.doClick(0);
			idle(step, run);
		}
	}

	@Test
	void transitionThatWouldOverfillACapacityGivesItsTokensBack() throws Exception {
		// Capacity 0 sets no limit, so t fires. The weak rule lets t past the net-level check; the engine's own
		// check against the output place's capacity then aborts it.
		String[][] nets = { { "weights.pnml", "in=1 out=3", "out", "2" }, { "continuous.pnml", "a=[3.0] b=[4.5]", "b", "4.0" } };
		AbstractButton step = button("Fire all for"), run = button("Infinity run");
		for (String[] net : nets) {
			Graph g = PetriTestSupport.load(net[0]);
			for (Node n : g.getNodes())
				if (Place.isPlace(n))
					new Place(n).addCapacity(new Capacity(0));
			steps(1, 0, false);
			step.doClick();
			idle(step, run);
			// One step without limits gives the same marking as a single firing of that net.
			assertEquals(net[1], marking(g));
			g = PetriTestSupport.load(net[0]);
			// out gets capacity 2 against the 3 it would receive, b 4.0 against 3 + 1.5.
			new Place(PetriTestSupport.node(g, net[2])).addCapacity(new Capacity(net[3]));
			String before = marking(g);
			// The static rule is changed for this run only and set back in finally, so other tests
			// keep the strong rule.
			cyrovio.petrinetelements.PetriNet.TRANSITION_RULE = cyrovio.petrinetelements.TransitionRule.WEAK;
			try {
				step.doClick();
				idle(step, run);
			} finally {
				cyrovio.petrinetelements.PetriNet.TRANSITION_RULE = cyrovio.petrinetelements.TransitionRule.STRONG_WITH_SIDE_CONDITION;
			}
			// The aborted firing gives back the tokens it took, so the marking is unchanged.
			assertEquals(before, marking(g));
		}
	}

	@Test
	void nodesSharingALabelAndReversibleEdgesFireAsOneElement() throws Exception {
		Graph g = PetriTestSupport.newGraph();
		// The two places share the label a and the two transitions the label t.
		Node a1 = place(g, "a", 2), a2 = place(g, "a", 0), b = place(g, "b", 0);
		Node t1 = transition(g, "t"), t2 = transition(g, "t");
		arc(g, a1, t1, 1);
		arc(g, a2, t1, 1);
		arc(g, t1, b, 1);
		arc(g, a2, t2, 1);
		PetriTestSupport.select(t2);
		button("Fire all selected").doClick();
		// After firing t2, the expected marking has both a nodes at the same count, 1 each, and b
		// at 1.
		assertEquals("a=1 a=1 b=1", marking(g));
		AbstractButton step = button("Fire all for"), run = button("Infinity run");
		steps(3, 0, false);
		step.doClick();
		idle(step, run);
		// After three more steps both a nodes are empty and b holds 2.
		assertEquals("a=0 a=0 b=2", marking(g));

		g = PetriTestSupport.newGraph();
		Node p1 = place(g, "p1", 2), p2 = place(g, "p2", 0), t = transition(g, "t");
		for (Edge e : new Edge[] { arc(g, p1, t, 1), arc(g, t, p2, 1) })
			AttributeHelper.getAttribute(e, "graphics.arrowtail").setValue("standard");
		int last = 2;
		for (int i = 0; i < 6; i++) { // one direction fires, never both
			button("Fire all selected").doClick();
			int now = new Place(p1).getTokens().size();
			// The two places always hold 2 tokens between them, and each press moves exactly one.
			assertEquals(2, now + new Place(p2).getTokens().size());
			assertEquals(1, Math.abs(now - last));
			last = now;
		}

		g = PetriTestSupport.newGraph(); // a place and a transition named alike, hidden places named alike
		Node x = place(g, "x", 1), q = place(g, "q", 0), tx = transition(g, "x");
		arc(g, x, tx, 1);
		arc(g, tx, q, 1);
		for (Node h : new Node[] { place(g, "h", 0), place(g, "h", 0) })
			new cyrovio.petrinetelements.NodePN(h).addIgnoreNode(new cyrovio.petrinetelements.misc.IgnoreNode(true));
		PetriTestSupport.select();
		button("Fire all selected").doClick();
		// The transition labelled x fires from place x into q while the hidden places stay empty.
		assertEquals("x=0 q=1 h=0 h=0", marking(g));
	}
}
