/*
 * Checks opening and saving PNML nets through the host editor, for both discrete and continuous
 * nets. describe turns a graph into a PetriNet and renders every place and arc as a sorted list of
 * strings. Two graphs therefore give the same text when their names, tokens, capacities, positions
 * and weights match. The tests compare that text with fixed expected values, and with the text of
 * the same net after a save and reopen. They also check the messages given when saving to a full
 * disk or loading a file that is not PNML.
 */
package pnml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.AttributeHelper;
import org.graffiti.editor.MainFrame;
import org.graffiti.graph.Graph;
import org.junit.jupiter.api.Test;

import cyrovio.PetriTestSupport;
import cyrovio.petrinetelements.AbstractArc;
import cyrovio.petrinetelements.PetriNet;
import cyrovio.petrinetelements.Place;

/** File Open and Save of PNML, discrete and continuous. */
class PnmlJobsTest {

	/** The net as a user sees it: places with tokens, capacity and position, arcs with weights. */
	static String describe(Graph g) {
		PetriNet pn = new PetriNet();
		assertTrue(pn.createPetriNet(g, true));
		List<String> parts = new ArrayList<>();
		for (Place p : pn.getAllPlaces())
			parts.add(p.getName() + " tokens " + PetriNet.getMarking(pn)[pn.getPlacePosition(p)] + " cap "
					+ p.getCapacity().getValue() + " at " + AttributeHelper.getPositionX(p.getNode()) + ","
					+ AttributeHelper.getPositionY(p.getNode()));
		for (AbstractArc a : pn.getAllArcs())
			parts.add(AttributeHelper.getLabel(a.getEdge().getSource(), "") + "->"
					+ AttributeHelper.getLabel(a.getEdge().getTarget(), "") + " weight " + a.getArcWeight().getValue());
		// Sorting removes any dependence on the order of places and arcs, so a reloaded net
		// compares equal to its source.
		parts.sort(null);
		return parts.toString();
	}

	@Test
	void loadsDiscreteNetWithTokensCapacitiesWeightsAndPositions() throws Exception {
		assertEquals("[in tokens 3.0 cap 2147483647 at 40.0,60.0, in->t weight 2, out tokens 0.0 cap 4 at 200.0,60.0, "
				+ "t->out weight 3]", describe(PetriTestSupport.load("weights.pnml")));
	}

	@Test
	void loadsContinuousNet() throws Exception {
		// Weights print as 2.0 and 1.5 here but as 2 in the discrete net, so the number type read
		// from each file shows in the text.
		assertEquals("[a tokens 5.0 cap 2147483647 at 40.0,60.0, a->t weight 2.0, b tokens 3.0 cap 9.5 at 200.0,60.0, "
				+ "t->b weight 1.5]", describe(PetriTestSupport.load("continuous.pnml")));
	}

	@Test
	void savedNetsLoadBackTheSame() throws Exception {
		for (String net : new String[] { "weights.pnml", "continuous.pnml", "cycle.pnml" }) {
			Graph g = PetriTestSupport.load(net);
			File saved = new File(PetriTestSupport.HOME, "saved-" + net);
			PetriTestSupport.host().saveGraph(g, saved);
			assertEquals(describe(g), describe(PetriTestSupport.open(saved)));
		}
	}

	@Test
	void saveOnAFullDiskIsReported() throws Exception {
		assumeTrue(new File("/dev/full").exists());
		Graph g = PetriTestSupport.load("cycle.pnml");
		File full = new File(PetriTestSupport.HOME, "full.pnml");
		Files.deleteIfExists(full.toPath());
		// The old link is deleted first because createSymbolicLink fails when the path exists;
		// writes through the link go to /dev/full, which reports no space left.
		Files.createSymbolicLink(full.toPath(), Path.of("/dev/full"));
		String msg = PetriTestSupport.messages(() -> PetriTestSupport.host().saveGraph(g, full));
		assertTrue(msg.contains("Could not save"), msg);
	}

	@Test
	void fileThatIsNoPnmlGivesTheLoadersMessage() throws Exception {
		File f = new File(PetriTestSupport.HOME, "other.xml");
		Files.writeString(f.toPath(), "<?xml version=\"1.0\"?><graph><node id=\"1\"/></graph>");
		int sessions = MainFrame.getEditorSessions().size();
		String msg = PetriTestSupport.messages(() -> PetriTestSupport.host().loadGraph(f));
		assertTrue(msg.contains("can not be loaded"), msg);
		// An unchanged session count shows that the failed load opened no editor session.
		assertEquals(sessions, MainFrame.getEditorSessions().size());
	}
}
