package cyrovio.addon;

import java.awt.BorderLayout;
import java.awt.event.HierarchyEvent;

import javax.swing.JTabbedPane;

import org.graffiti.editor.MainFrame;
import org.graffiti.graph.Graph;
import org.graffiti.plugin.inspector.InspectorTab;
import org.graffiti.session.Session;
import org.graffiti.session.SessionListener;

import cyrovio.gui.AnalysisGUI;
import cyrovio.gui.ReconstructionGUI;
import cyrovio.gui.SimulationGUI;

/**
 * The add-on's side-panel tab with the simulation, analysis and reconstruction panels; they follow
 * the graph of the active session.
 */
public class PetriAddonTab extends InspectorTab implements SessionListener {

	private static final long serialVersionUID = 1L;

	private final SimulationGUI simulationGUI = new SimulationGUI();
	private final AnalysisGUI analysisGUI = new AnalysisGUI();
	private final ReconstructionGUI reconstructionGUI = new ReconstructionGUI();
	/** The graph of the active session, null if none. */
	private Graph graph;

	/** Builds the panels and follows the active session from now on. */
	public PetriAddonTab() {
		title = "Petri-Net";
		setLayout(new BorderLayout());
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Simulation", simulationGUI);
		tabs.addTab("Analysis", analysisGUI);
		tabs.addTab("Reconstruction", reconstructionGUI);
		add(tabs, BorderLayout.CENTER);
		// AnalysisGUI reads the graph's draw options only while showing: resend when it appears
		analysisGUI.addHierarchyListener(e -> {
			if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && analysisGUI.isShowing() && graph != null)
				analysisGUI.graphChanged(graph);
		});
		// The direct call below covers a session that is already open; without it the panels would
		// stay empty until the next session switch.
		MainFrame.getInstance().addSessionListener(this);
		sessionChanged(MainFrame.getInstance().getActiveEditorSession());
	}

	/** True if the graph is a generated reachability graph (its name contains "reachabilityGraph"). */
	public static boolean isReachabilityGraph(Graph graph) {
		// Matched as a substring, so any graph whose name contains this text counts.
		return graph != null && graph.getName() != null && graph.getName().contains("reachabilityGraph");
	}

	/** Hands the session's graph (null if none) to the panels and moves the graph listener to it. */
	@Override
	public void sessionChanged(Session s) {
		Graph g = s == null ? null : s.getGraph();
		// Detach from the previous graph first, or the reconstruction panel would keep receiving
		// events from graphs of inactive sessions.
		if (graph != null)
			graph.getListenerManager().removeGraphListener(reconstructionGUI);
		graph = g;
		// Only a real graph goes to the analysis panel; the other two panels are also told when
		// there is none.
		if (g != null) {
			g.getListenerManager().addGraphListener(reconstructionGUI);
			analysisGUI.graphChanged(g);
		}
		simulationGUI.graphChanged(g);
		reconstructionGUI.graphChanged(g);
	}

	/** Empty: the panels read the graph when they act. */
	@Override
	public void sessionDataChanged(Session s) {
	}
}
