/*
 * Checks, through the shared test support, what the add-on brings to the host once it is
 * registered. The host must show the add-on's inspector tab with its buttons, a .pnml reader and
 * writer, and exactly three algorithms that all share one category. It also checks that a
 * reachability graph is recognised from the graph's name alone.
 */
package cyrovio.addon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.graffiti.plugin.algorithm.AbstractEditorAlgorithm;
import org.graffiti.plugin.inspector.InspectorTab;
import org.junit.jupiter.api.Test;

import cyrovio.PetriTestSupport;

/** The host with the add-on shows its tab, its file formats and its algorithms. */
class StartJobTest {

	@Test
	void addonBringsTabFormatsAndAlgorithms() {
		InspectorTab tab = PetriTestSupport.host().getTabs().get(0);
		assertEquals("Petri-Net", tab.getTitle());
		// Each call fails the test if no button in the first tab starts with that text, so these
		// bare calls act as checks.
		PetriTestSupport.button("Select all enabled Transitions");
		PetriTestSupport.button("Invariants");
		PetriTestSupport.button("Validation");
		assertTrue(Arrays.asList(PetriTestSupport.host().getInputSerializers().get(0).getExtensions()).contains(".pnml"));
		assertTrue(Arrays.asList(PetriTestSupport.host().getOutputSerializers().get(0).getExtensions()).contains(".pnml"));
		// The distinct categories print as [Petri-Net] only when every algorithm shares that
		// single category.
		assertEquals("[Petri-Net]", PetriTestSupport.host().getAlgorithms().stream()
				.map(AbstractEditorAlgorithm::getCategory).distinct().collect(Collectors.toList()).toString());
		assertEquals(3, PetriTestSupport.host().getAlgorithms().size());
	}

	@Test
	void reachabilityGraphIsKnownByItsName() {
		// The @@0 suffix does not prevent recognition, while another name and a null graph both
		// give false without an exception.
		assertTrue(PetriAddonTab.isReachabilityGraph(named("reachabilityGraph@@0")));
		assertTrue(!PetriAddonTab.isReachabilityGraph(named("net@@0")) && !PetriAddonTab.isReachabilityGraph(null));
	}

	/**
	 * Builds a bare in-memory graph that has nothing but a name, so only the name can decide the
	 * check.
	 */
	private static org.graffiti.graph.Graph named(String name) {
		org.graffiti.graph.Graph g = new org.graffiti.graph.AdjListGraph();
		g.setName(name);
		return g;
	}
}
