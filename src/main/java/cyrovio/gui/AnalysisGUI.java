/*
 * Builds a side panel that runs place/transition invariant analysis and reachability/coverability
 * tree generation on the current graph, and offers check boxes that toggle the drawing of tokens,
 * capacities, arc weights and node labels. Both analyses convert the graph into a PetriNet, do the
 * heavy work in a background runnable and build or show results in a follow-up runnable that
 * relies on what the first stored. Nets and reachability graphs are paired through a "name@@k"
 * naming scheme and the referencedGraphNames list, so that getGraphPos and getRefGraph can find
 * the partner graph. Draw options are then applied to both graphs of a pair. The graph field is
 * kept current by graphChanged, which is called through the session listener registered in the
 * constructor.
 */
package cyrovio.gui;

import de.ipk_gatersleben.ag_nw.graffiti.MyInputHelper;
import de.ipk_gatersleben.ag_nw.graffiti.plugins.layouters.pattern_springembedder.clusterCommands.IntroduceParallelEdgeBends;
import de.ipk_gatersleben.ag_nw.graffiti.plugins.layouters.rt_tree.RTTreeLayout;
import de.ipk_gatersleben.ag_nw.graffiti.services.task.BackgroundTaskHelper;
import de.ipk_gatersleben.ag_nw.graffiti.services.task.BackgroundTaskStatusProviderSupportingExternalCallImpl;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import misc.InvariantHelper;
import misc.MatrixOperation;

import org.AttributeHelper;
import org.ReleaseInfo;
import org.graffiti.editor.MainFrame;
import org.graffiti.graph.Edge;
import org.graffiti.graph.Graph;
import org.graffiti.graph.Node;
import org.graffiti.graphics.NodeLabelAttribute;
import org.graffiti.plugin.algorithm.ThreadSafeOptions;
import org.graffiti.selection.Selection;
import org.graffiti.selection.SelectionModel;
import org.graffiti.session.Session;
import org.graffiti.session.SessionListenerExt;

import pipe.analysis.invariants.InvariantAnalysis;
import pipe.analysis.reachability.ReachabilityGraphGenerator;

import cyrovio.GraphHelper;
import cyrovio.ThreadSafeClass;
import cyrovio.addon.PetriAddonTab;
import cyrovio.analysis.Reachability;
import cyrovio.attribute.DrawAttributeComponent;
import cyrovio.petrinetelements.AbstractArc;
import cyrovio.petrinetelements.NodePN;
import cyrovio.petrinetelements.PetriNet;
import cyrovio.petrinetelements.Place;
import cyrovio.petrinetelements.Transition;
import cyrovio.petrinetelements.misc.DrawingEdge;
import cyrovio.petrinetelements.misc.DrawingNode;
import cyrovio.petrinetelements.misc.HideArcWeight;
import cyrovio.petrinetelements.misc.HideCapacity;
import cyrovio.petrinetelements.misc.HideLabel;
import cyrovio.petrinetelements.misc.HideToken;

/**
 * AnalysisGUI for invariants and reachability analysis with draw options.
 * 
 */
public class AnalysisGUI extends JComponent implements
		java.awt.event.ActionListener, SessionListenerExt {
	private static final long serialVersionUID = 1L;
	/** The actual graph in cyrovio. */
	private Graph graph;
	/** Contains the names of the original net (if there is any for the reachability tree). */
	private List<String> referencedGraphNames = new ArrayList<String>();
	/** CheckBox for hiding token. */
	private JCheckBox hideTokenChkBox;
	/** CheckBox for hiding capacity. */
	private JCheckBox hideCapacityChkBox;
	/** CheckBox for hiding arc weight. */
	private JCheckBox hideArcWeightChkBox;
	/** CheckBox for hiding node label. */
	private JCheckBox hideLabelChkBox;
	/** Seperator in the graph names. */
	public final static String seperator = "@@";
	/** SpinnerModel. */
	private JSpinner spinnerReachability;

	/**
	 * Constructor
	 */
	public AnalysisGUI() {
		// One filling column and three preferred-height rows; pos is incremented after each add,
		// so the invariant, reachability and draw option panels land in rows 0, 1 and 2 of the
		// "column,row" constraints.
		setLayout(new TableLayout(new double[][] { { TableLayout.FILL },
				{ TableLayout.PREFERRED, TableLayout.PREFERRED,
						TableLayout.PREFERRED } }));
		int pos = 0;
		add(createInvariantsComponent(), "0," + (pos++));
		add(createReachabilityComponent(), "0," + (pos++));
		add(createDrawingOptionComponent(), "0," + (pos++));
		// Registering as a session listener is what feeds graphChanged and sessionClosed; without
		// it the graph field would stay null and both analysis buttons would do nothing.
		MainFrame.getInstance().addSessionListener(this);
	}

	/**
	 * Creates the components for the invariants analysis.
	 * 
	 * @return a JComponent
	 */
	private JComponent createInvariantsComponent() {
		JPanel jp = new JPanel();
		// Two filling columns and one row, of which only cell "0,0" is filled, so the button takes
		// half the width.
		jp.setLayout(new TableLayout(new double[][] {
				{ TableLayout.FILL, TableLayout.FILL },
				{ TableLayout.PREFERRED } }));
		jp.setBorder(BorderFactory.createTitledBorder("Place/Transition Invariants"));
		jp.setOpaque(false);
		jp.add(createInvariantsBtn(), "0,0");
		return jp;
	}

	/**
	 * Creates the components for the reachability graph.
	 * 
	 * @return a JComponent
	 */
	private JComponent createReachabilityComponent() {
		JPanel jpReachability = new JPanel();
		jpReachability.setLayout(new TableLayout(new double[][] {
				{ TableLayout.FILL, TableLayout.FILL },
				{ TableLayout.PREFERRED, TableLayout.PREFERRED } }));
		jpReachability.setBorder(BorderFactory.createTitledBorder("Reachability/Coverbility Tree"));
		jpReachability.setOpaque(false);
		jpReachability.setToolTipText("After the maximum is reached, there will be build the coverbility graph.");

		JLabel label = new JLabel("Maximum fired transitions");
		// Default 400, minimum 1, no practical maximum, step 10; the reachability task reads this
		// value through toString and parses it as the maximum number of fired transitions.
		spinnerReachability = new JSpinner(new SpinnerNumberModel(400, 1,
				Integer.MAX_VALUE, 10));

		jpReachability.add(createReachabilityBtn(), "0,0");
		jpReachability.add(label, "0,1");
		jpReachability.add(spinnerReachability, "1,1");
		return jpReachability;
	}

	/**
	 * Creates the components for the draw options.
	 * 
	 * @return a JComponent
	 */
	private JComponent createDrawingOptionComponent() {
		JPanel jpDrawing = new JPanel();
		jpDrawing.setLayout(new TableLayout(new double[][] {
				{ TableLayout.FILL, TableLayout.FILL },
				{ TableLayout.PREFERRED, TableLayout.PREFERRED,
						TableLayout.PREFERRED, TableLayout.PREFERRED } }));
		jpDrawing.setBorder(BorderFactory.createTitledBorder("Draw options"));
		jpDrawing.setOpaque(false);
		jpDrawing.add(createHideTokenCheckBox(), "0,0");
		jpDrawing.add(createHideCapacityCheckBox(), "0,1");
		jpDrawing.add(createHideArcWeightCheckBox(), "0,2");
		jpDrawing.add(createHideLabelCheckBox(), "0,3");
		return jpDrawing;
	}

	/**
	 * Creates the button for the invariants analysis.
	 * 
	 * @return a JButton
	 */
	private JButton createInvariantsBtn() {
		JButton btn = new JButton("Invariants");
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Nothing to analyse until a graph has been loaded.
				if (graph == null)
					return;
				// A reachability graph is not analysed again; the button silently ignores it.
				if (PetriAddonTab.isReachabilityGraph(graph))
					return;
				final BackgroundTaskStatusProviderSupportingExternalCallImpl status = new BackgroundTaskStatusProviderSupportingExternalCallImpl(
						"", "");
				final JTabbedPane tabbedPane = new JTabbedPane();
				PetriNet pn = new PetriNet();
				// If the graph cannot be turned into a Petri net, the action ends before any
				// background task is started.
				if (pn.createPetriNet(graph, true) == false) {
					pn = null;
					return;
				}
				// The net is handed to both runnables through this holder rather than through the
				// local variable pn.
				final ThreadSafeClass tsc = new ThreadSafeClass();
				tsc.setObj(pn);

				BackgroundTaskHelper.issueSimpleTask("Analysis", "Please wait...",
						new Runnable() {
					public void run() {
						InvariantAnalysis ia = new InvariantAnalysis();

						status.setCurrentStatusText1("Invariant analysis is running");
						MatrixOperation mo = new MatrixOperation((PetriNet) tsc
								.getObj());
						PetriNet pn = (PetriNet) tsc.getObj();
						List<String> names = new ArrayList<String>();
						for (Place place : pn.getAllPlaces())
							names.add(place.getName());
						// The analysis gets the current marking, a copy of the incidence matrix,
						// the status provider for progress text and the place names in the same
						// order as getAllPlaces.
						ia.startAnalyse(PetriNet.getMarking(pn), mo
								.getIncidenceMatrix().getArrayCopy(), status, names);

						// get info about all invariants for all place-nodes
						List<HashMap<NodePN, Double>> iplist = InvariantHelper
						.getAllInvariantNodes(pn.getAllPlaces(), ia
								.get_PInvariants());

						// The Place tab holds the HTML invariant text at the top and, below it,
						// the table built from iplist, which maps each place to its value in each
						// P-invariant.
						JPanel mainPlace = new JPanel(new BorderLayout());
						mainPlace.setOpaque(false);

						JPanel infoPlaceJP = new JPanel();
						infoPlaceJP.setLayout(new BorderLayout());
						infoPlaceJP.setBorder(BorderFactory.createTitledBorder("Place-Invariants information"));
						infoPlaceJP.setOpaque(false);
						JScrollPane placeJSP = new JScrollPane(new JEditorPane(
								"text/html", ia.getPInvariantStr()));
						infoPlaceJP.add(placeJSP, BorderLayout.CENTER);

						mainPlace.add(infoPlaceJP, BorderLayout.NORTH);

						// A separate table component is created for each tab; the transition tab
						// below follows the same layout with the T-invariants.
						InvariantTableComponent itp = new InvariantTableComponent();
						JComponent jp = itp.createTableComponent(iplist, "Place-Invariants table");
						mainPlace.add(jp, BorderLayout.CENTER);

						tabbedPane.addTab("Place", mainPlace);

						// get info about all invariants for all transition nodes
						List<HashMap<NodePN, Double>> itlist = InvariantHelper
						.getAllInvariantNodes(((PetriNet) tsc.getObj())
								.getAllTransitions(), ia.get_TInvariants());

						JPanel mainTransition = new JPanel(new BorderLayout());
						mainTransition.setOpaque(false);

						JPanel infoTransitionJP = new JPanel(new BorderLayout());
						infoTransitionJP.setBorder(BorderFactory.createTitledBorder("Transition-Invariants information"));
						infoTransitionJP.setOpaque(false);

						JScrollPane transitionJSP = new JScrollPane(new JEditorPane(
								"text/html", ia.getTInvariantStr()));
						transitionJSP.setSize(600, 400);
						infoTransitionJP.add(transitionJSP, BorderLayout.CENTER);

						mainTransition.add(infoTransitionJP, BorderLayout.NORTH);
						InvariantTableComponent itt = new InvariantTableComponent();
						JComponent jt = itt.createTableComponent(itlist,"Transition-Invariants table");
						mainTransition.add(jt, BorderLayout.CENTER);

						tabbedPane.addTab("Transition", mainTransition);
						// Fixes the dialog content at 600 by 400 pixels.
						tabbedPane.setPreferredSize(new Dimension(600, 400));
						// Switching tabs clears draw attributes and resets every check box, so
						// highlighting from one tab does not carry over into the other.
						tabbedPane.addChangeListener(new ChangeListener() {
							public void stateChanged(ChangeEvent e) {
								removeDrawing((PetriNet) tsc.getObj(),true);
							}
						});

				}
				},
				new Runnable() {
					public void run() {
						// The empty string and the tabbed pane form the content passed to the
						// input dialog; once getInput returns, the draw attributes are removed
						// again and the check boxes cleared.
						Object[] objs = { "", tabbedPane };
						MyInputHelper.getInput("Invariants", "Invariants", objs);
						removeDrawing((PetriNet) tsc.getObj(),true);
						return;
					}
				},
					status);
			}
		});
		return btn;
	}

	/**
	 * Creates the button for the reachability/coverability tree.
	 * 
	 * @return a JButton
	 */
	private JButton createReachabilityBtn() {
		JButton btn = new JButton("Reachability");
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (graph == null)
					return;
				if (PetriAddonTab.isReachabilityGraph(graph))
					return;
				PetriNet pn = new PetriNet();
				if (pn.createPetriNet(graph, true) == false) {
					pn = null;
					return;
				}
				// Strips any earlier "@@k" suffix so that repeated runs do not stack suffixes.
				String graphName = graph.getName();
				if (graphName.contains(seperator)) {
					graphName = graphName.substring(0, graphName
							.indexOf(seperator));
				}
				// Example: with referencedGraphNames = ["net"], graph "net" becomes "net@@1", the
				// list becomes ["net", "net@@1"] and pos is 1; a second run renames "net@@1" to
				// "net@@2" and pos becomes 2.
				graph.setName(graphName + seperator
						+ referencedGraphNames.size());
				referencedGraphNames.add(graph.getName());
				final int pos = referencedGraphNames.size() - 1;
				// Turns token hiding on for the source net and syncs all four check boxes to its
				// stored options.
				setIgnoreDrawing(new PetriNet(graph));
				final ReachabilityGraphGenerator r = new ReachabilityGraphGenerator();
				final ThreadSafeOptions tso = new ThreadSafeOptions();

				final BackgroundTaskStatusProviderSupportingExternalCallImpl status
				= new BackgroundTaskStatusProviderSupportingExternalCallImpl(
						"", "");

				BackgroundTaskHelper.issueSimpleTask("Analysis", "Please wait...",
						new Runnable() {
					public void run() {
						status.setCurrentStatusText1("Petri net creation is running");
						// The net is rebuilt from the graph inside the worker; on failure the
						// graph instance in tso stays unset and the follow-up runnable returns at
						// once.
						PetriNet sourcePN = new PetriNet();
						if (sourcePN.createPetriNet(graph, true) == false)
							return;
						status.setCurrentStatusText1("Reachability graph creation is running");
						MatrixOperation mo = new MatrixOperation(sourcePN);
						// Pairs each transition name with its identity value as a string, in
						// getAllTransitions order.
						List<String[]> labelidentity = new ArrayList<String[]>();
						for (Transition transition : sourcePN.getAllTransitions()) {
							labelidentity.add(new String[] {
									transition.getName(),
									"" + transition.getIdentity().getValue() });
						}
						// Result and intermediate files go into the application's addons/PetriNet
						// folder under fixed names and are marked for deletion when the JVM exits,
						// so each run overwrites the previous files.
						File reachabilityGraph = new File(
								ReleaseInfo.getAppSubdirFolderWithFinalSep(
										"addons", "PetriNet")
										+ "results1.rg");
						reachabilityGraph.deleteOnExit();
						File intermediate = new File(
								ReleaseInfo.getAppSubdirFolderWithFinalSep(
										"addons", "PetriNet")
										+ "graph1.irg");
						intermediate.deleteOnExit();

						// The generated reachability graph is stored in tso for the follow-up
						// runnable; the spinner value limits how many transitions are fired.
						tso.setGraphInstance(r.startAnalyse(mo
								.getIncidenceMatrix(), mo.getFMatrix(), mo
								.getBMatrix(), sourcePN.getCapacityVector(),
								PetriNet.getMarking(sourcePN), status, Integer
								.parseInt(spinnerReachability.getValue()
										.toString()), reachabilityGraph,
										intermediate, labelidentity));
					}
				},
						new Runnable() {
					public void run() {
						// A null graph means the worker returned early or produced no graph, so
						// nothing is shown.
						if (tso.getGraphInstance() == null)
							return;
						status.setCurrentStatusText1("Graph layout is running");
						// add reachability to the graph
						if (r.getNodeList().size() == r.getMarkingList().size()) {
							// Markings are attached only when there is exactly one per node; the
							// i-th node in the generator's node list gets the i-th marking, found
							// by comparing against every node of the result graph.
							for (int i = 0; i < r.getNodeList().size(); i++) {
								for (Node node : tso.getGraphInstance().getNodes()) {
									if (node.equals(r.getNodeList().get(i))) {
										NodePN nodePN = new NodePN(node);
										nodePN.addReachability(new Reachability(r.getMarkingList()
												.get(i)));
									}
								}
							}
						}

						GraphHelper.selfLoop(tso.getGraphInstance());
						RTTreeLayout rt = new RTTreeLayout();
						rt.attach(tso.getGraphInstance(), null);
						rt.setParameters(rt.getParameters());

						// The node labelled "S0" is made the root of the tree layout; if no node
						// carries that label, no root is set before execute.
						for (Node node : tso.getGraphInstance().getNodes()) {

							if (AttributeHelper.getLabel(node, "")
									.equals("S0")) {
								rt.rootedTree(node);
							}
						}
						rt.execute();
						// keep the edge ids, the edge bends may change them
						List<Edge> edges = new ArrayList<Edge>();
						List<Long> ids = new ArrayList<Long>();
						for (Edge edge : tso.getGraphInstance().getEdges()) {
							edges.add(edge);
							ids.add((edge.getID()));
						}
						IntroduceParallelEdgeBends intro = new IntroduceParallelEdgeBends();
						intro.attach(tso.getGraphInstance(), null);
						intro.execute();
						// Restores the saved IDs by position, relying on edges and ids having been
						// filled in the same order.
						int i = 0;
						for (Edge edge : edges) {
							edge.setID(ids.get(i++));
						}
						SelectionModel sm = MainFrame.getInstance()
								.getActiveEditorSession().getSelectionModel();
						// Replaces the active selection of the current editor session with a new
						// Selection named "nodes", then fires the change notification.
						sm.setActiveSelection(new Selection("nodes"));
						sm.selectionChanged();
						// pos is the index of the net this tree was built from.
						tso.getGraphInstance().setName("reachabilityGraph" + seperator
								+ pos);
						// The reachability graph gets token hiding as well, and the check boxes
						// are synced to its options.
						setIgnoreDrawing(new PetriNet(tso.getGraphInstance()));
						for (Node node : tso.getGraphInstance().getNodes()) {
							NodePN nodePN = new NodePN(node);
							// Each node gets a DrawingNode carrying
							// DrawAttributeComponent.nodeNumber.
							nodePN.addDraw(new DrawingNode(DrawAttributeComponent.nodeNumber));
						}
				for (Edge edge : tso.getGraphInstance().getEdges()) {
					// An empty anonymous subclass wraps the edge so that a DrawingEdge carrying
					// the edge's label can be added to it.
					new AbstractArc(edge) {
					}.addDraw(new DrawingEdge(AttributeHelper.getLabel(edge, "")));
				}
						MainFrame.getInstance().showGraph(tso.getGraphInstance(), null);
					}
				},
					status);
			}
		});
		return btn;
	}

	/**
	 * Returns the position of the given graph in the referenced graph names.
	 * 
	 * @return position in the referenced graph names, -1 if there is none.
	 */
	private int getGraphPos(Graph graph) {
		// A name without the separator belongs to no pair, so the result is -1.
		String name = graph.getName();
		if (!name.contains(seperator))
			return -1;
		// Only the part from the last "@@" on is compared. Example: for "reachabilityGraph@@1" the
		// suffix is "@@1", and with the list ["net", "net@@1"] the result is 1. If several entries
		// match, the last one wins.
		int i = name.lastIndexOf(seperator);
		String end = name.substring(i);
		int pos = -1;
		int counter = 0;
		for (String str : referencedGraphNames) {
			if (str.endsWith(end)) {
				pos = counter;
			}
			counter++;
		}
		return pos;
	}

	/**
	 * Hides the tokens of the net and updates the check boxes.
	 * 
	 * @param pn
	 */
	private void setIgnoreDrawing(PetriNet pn) {
		// Token hiding is always switched on first, so the token check box ends up selected; the
		// other three boxes mirror whatever the net already stores.
		pn.addHideToken(new HideToken(true));
		hideTokenChkBox.setSelected(pn.getHideToken().getValue());
		hideArcWeightChkBox.setSelected(pn.getHideArcWeight().getValue());
		hideCapacityChkBox.setSelected(pn.getHideCapacity().getValue());
		hideLabelChkBox.setSelected(pn.getHideLabel().getValue());
	}

	/**
	 * removes all draw attributes.
	 * 
	 * @param pn
	 */
	private void removeDrawing(PetriNet pn,boolean resetCheckBox) {
		// Only the arc weight, capacity and token hiding attributes are removed here; the label
		// hiding attribute is left as it is.
		pn.removeHideArcWeight();
		pn.removeHideCapacity();
		pn.removeHideToken();
		if (resetCheckBox) {
			hideTokenChkBox.setSelected(false);
			hideArcWeightChkBox.setSelected(false);
			hideCapacityChkBox.setSelected(false);
			hideLabelChkBox.setSelected(false);
		}
		
		// Draw attributes are cleared per place and per transition, which needs a net whose places
		// and transitions have been built.
		List<Place> places = pn.getAllPlaces();
		for (Place place : places) {
			place.removeDraw();
		}
		List<Transition> transitions = pn.getAllTransitions();
		for (Transition transition : transitions) {
			transition.removeDraw();
		}
	}

	/**
	 * Is called if new graph is loaded.
	 * 
	 * @param graph
	 */
	public void graphChanged(Graph graph) {
		// Only the first graph seen that is not a reachability graph is recorded as entry 0; later
		// graphs get their entries only when a reachability tree is built from them.
		this.graph = graph;
		if (referencedGraphNames.isEmpty()
				&& (!graph.getName().contains("reachabilityGraph"))) {
			referencedGraphNames.add(graph.getName());
		}
		// Check boxes are synced only while the panel is visible on screen.
		if (isShowing())
			setStatus(graph);
	}

	/**
	 * Sets the status CheckBox from the graph.
	 * 
	 * @param graph
	 */
	private void setStatus(Graph graph) {
		PetriNet pn = new PetriNet(graph);
		hideTokenChkBox.setSelected(pn.getHideToken().getValue());
		hideArcWeightChkBox.setSelected(pn.getHideArcWeight().getValue());
		hideCapacityChkBox.setSelected(pn.getHideCapacity().getValue());
		hideLabelChkBox.setSelected(pn.getHideLabel().getValue());
	}

	/**
	 * Checks the status from the GUI and sets the SessionAttributes.
	 */
	private void checkStatus() {
		// The check box state is written to the active editor session's graph and, if there is
		// one, to its paired graph, so a net and its reachability graph keep the same draw
		// options.
		Graph activeGraph = MainFrame.getInstance().getActiveEditorSession()
				.getGraph();
		setAttributes(new PetriNet(activeGraph));
		Graph refGraph = getRefGraph(activeGraph);
		if (refGraph == null)
			return;
		setAttributes(new PetriNet(refGraph));
	}

	/**
	 * Sets the Attributes on graph.
	 * 
	 * @param pn
	 */
	private void setAttributes(PetriNet pn) {
		// Each selected box adds the matching hide attribute set to true; each cleared box removes
		// it.
		if (hideTokenChkBox.isSelected())
			pn.addHideToken(new HideToken(true));
		else
			pn.removeHideToken();
		if (hideArcWeightChkBox.isSelected())
			pn.addHideArcWeight(new HideArcWeight(true));
		else
			pn.removeHideArcWeight();
		if (hideCapacityChkBox.isSelected())
			pn.addHideCapacity(new HideCapacity(true));
		else
			pn.removeHideCapacity();
		if (hideLabelChkBox.isSelected())
			pn.addHideLabel(new HideLabel(true));
		else
			pn.removeHideLabel();
	}

	/**
	 * Returns the graph referenced by the given graph: the original net of a
	 * reachability graph or the reachability graph of a net.
	 * 
	 * @return the referenced graph or null
	 */
	private Graph getRefGraph(Graph graph) {
		// Graphs outside the naming scheme have no partner.
		int pos = getGraphPos(graph);
		if (pos == -1)
			return null;
		Graph refGraph = null;
		// For a reachability graph, the partner is the session whose graph has exactly the stored
		// net name at pos; if that net has since been renamed by another run, nothing matches and
		// null is returned.
		if (graph.getName().contains("reachabilityGraph")) {
			for (Session session : MainFrame.getEditorSessions()) {
				if (session.getGraph().getName().equals(referencedGraphNames.get(pos)))
					refGraph = session.getGraph();
			}
			return refGraph;
		}
		// For a net, the partner is the session graph named "reachabilityGraph@@pos"; if several
		// sessions match, the last one found is returned.
		for (Session session : MainFrame.getEditorSessions()) {
			if (session.getGraph().getName().equals(
					"reachabilityGraph" + seperator + pos))
				refGraph = session.getGraph();
		}
		return refGraph;
	}

	/**
	 * Creates a checkbox for hiding tokens.
	 * 
	 * @return checkbox
	 */
	private JComponent createHideTokenCheckBox() {
		hideTokenChkBox = new JCheckBox("Hide token");
		hideTokenChkBox.setOpaque(false);
		hideTokenChkBox.setSelected(false);
		// This box, like the capacity and arc-weight boxes, uses the panel's own actionPerformed
		// and so goes through checkStatus.
		hideTokenChkBox.addActionListener(this);
		return hideTokenChkBox;
	}

	/**
	 * Creates a checkbox for hiding capacity.
	 * 
	 * @return checkbox
	 */
	private JComponent createHideCapacityCheckBox() {
		hideCapacityChkBox = new JCheckBox("Hide capacity");
		hideCapacityChkBox.setOpaque(false);
		hideCapacityChkBox.setSelected(false);
		hideCapacityChkBox.addActionListener(this);
		return hideCapacityChkBox;
	}

	/**
	 * Creates a checkbox for hiding arc weight.
	 * 
	 * @return checkbox
	 */
	private JComponent createHideArcWeightCheckBox() {
		hideArcWeightChkBox = new JCheckBox("Hide arc-weight");
		hideArcWeightChkBox.setOpaque(false);
		hideArcWeightChkBox.setSelected(false);
		hideArcWeightChkBox.addActionListener(this);
		return hideArcWeightChkBox;
	}

	/**
	 * Creates a checkbox for hiding node labels.
	 * 
	 * @return checkbox
	 */
	private JComponent createHideLabelCheckBox() {
		hideLabelChkBox = new JCheckBox("Hide node label");
		hideLabelChkBox.setOpaque(false);
		hideLabelChkBox.setSelected(false);
		// The label box has its own listener because, besides toggling the label attribute on the
		// graph and its partner, it must change the label font sizes through setHideLabel.
		hideLabelChkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (graph != null) {
					if (hideLabelChkBox.isSelected()) {
						new PetriNet(graph)
								.addHideLabel(new HideLabel(true));
						if (getRefGraph(graph) != null)
							new PetriNet(
								getRefGraph(graph)).addHideLabel(new HideLabel(
								true));
						setHideLabel();
					} else {
						new PetriNet(graph).removeHideLabel();
						if (getRefGraph(graph) != null)
							new PetriNet(getRefGraph(graph))
								.removeHideLabel();
						setHideLabel();
					}
				}
			}
		});
		return hideLabelChkBox;
	}

	/**
	 * This holds the positive label font size of each node whose label is hidden.
	 */
	private HashMap<Node, Integer> fontSize = new HashMap<Node, Integer>();

	/**
	 * Sets the node labels visible or unvisible.
	 */
	private void setHideLabel() {
		Graph netGraph = null;
		// For a reachability graph, labels are changed on its original net, not on the
		// reachability graph itself.
		if (graph.getName().contains("reachabilityGraph")) {
			netGraph = getRefGraph(graph);
		} else {
			netGraph = graph;
		}
		// The original net of a reachability graph may be closed or renamed.
		if (netGraph == null)
			return;
		for (Node node : netGraph.getNodes()) {
			// Hiding works by setting the font size to 0. Example: a label of size 12 is stored as
			// 12 and set to 0; clearing the box sets it back to 12 and drops the entry. Labels
			// already at 0 are not stored and so are not changed when the box is cleared.
			if (hideLabelChkBox.isSelected()) {
				NodeLabelAttribute nl = AttributeHelper.getLabel(-1, node);
				if (nl.getFontSize() > 0) {
					fontSize.put(node, nl.getFontSize());
					nl.setFontSize(0);
				}
			} else {
				NodeLabelAttribute nl = AttributeHelper.getLabel(-1, node);
				// Labels are restored only if a size was saved; each node gets its own size.
				if (fontSize.containsKey(node))
					nl.setFontSize(fontSize.remove(node));
			}
		}
	}

	/** Empty. */
	public void sessionChanged(Session s) {
		// empty
	}

	/** Empty. */
	public void sessionDataChanged(Session s) {
		// empty
	}

	/** Applies the draw options of the check boxes. */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Fired by the token, capacity and arc-weight check boxes.
		checkStatus();
	}

	/**
	 * When a reachability graph is closed, the draw attributes of its original net are removed and
	 * all check boxes are cleared.
	 */
	public void sessionClosed(Session session) {

		if (session.getGraph().getName().contains("reachabilityGraph")) {
			Graph refGraph = getRefGraph(session.getGraph());
			if (refGraph != null) {
				// A fully built net is needed here so that removeDrawing can reach its places and
				// transitions.
				PetriNet pn = new PetriNet();
				pn.createPetriNet(refGraph, true);
				removeDrawing(pn,true);
			}
		}
	}
}
