/*
 * Builds a Swing side panel for turning the nodes of the current graph into places and
 * transitions. It shapes nodes as they are added, lets the user hide nodes, reshapes all nodes by
 * selection, and starts validation or translation of the graph. graphChanged supplies the graph
 * that the button actions read, and those actions return early until it has been called. As a
 * graph listener, only preNodeAdded does any work: it picks a shape from whichever of the two
 * toggle buttons is selected. As a selection listener, selectionChanged sets those toggles from
 * the kinds of nodes now selected, so the next added node follows the selection.
 */
package cyrovio.gui;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.AttributeHelper;
import org.BackgroundTaskStatusProviderSupportingExternalCall;
import org.graffiti.editor.MainFrame;
import org.graffiti.event.GraphEvent;
import org.graffiti.event.GraphListener;
import org.graffiti.event.TransactionEvent;
import org.graffiti.graph.Graph;
import org.graffiti.graph.Node;
import org.graffiti.selection.SelectionEvent;
import org.graffiti.selection.SelectionListener;

import melnedex.Translation;

import cyrovio.gui.button.PNButton;
import cyrovio.petrinetelements.NodePN;
import cyrovio.petrinetelements.NodeShape;
import cyrovio.petrinetelements.Place;
import cyrovio.petrinetelements.Transition;
import cyrovio.petrinetelements.misc.IgnoreNode;
import cyrovio.validation.Validator;

public class ReconstructionGUI extends JComponent implements GraphListener, SelectionListener {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Set by graphChanged. It stays null until then, and the validation, translation and transform
	 * buttons do nothing while it is null.
	 */
	private Graph graph;

	/**
	 * Toggle for shaping new nodes as transitions. createManualComponent selects it at start, and
	 * preNodeAdded checks it before place, so it wins when both are on.
	 */
	private PNButton trans = new PNButton(NodeShape.Transition);
	private PNButton place = new PNButton(NodeShape.Place);
	
	/**
	 * Attribute panel shown in row 4; it gets each graph passed to graphChanged.
	 */
	private PetriNetAttributeGUI pnGUI = new PetriNetAttributeGUI();
	
	public ReconstructionGUI() {
		
		// One fill column and eight preferred-height rows, of which rows 0 to 5 are filled below.
		setLayout(new TableLayout(new double[][] { { TableLayout.FILL },
				{ TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED } }));
		
		final JPanel manualJP = new JPanel();
		manualJP.setLayout(new TableLayout(new double[][] { { TableLayout.FILL },
				{ TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED} }));
		manualJP.setBorder(BorderFactory.createTitledBorder("Manual changes"));
		manualJP.setOpaque(false);
		
		manualJP.add(createManualComponent(), "0,0");
		add(manualJP, "0,0");
		
		add(new JLabel("Validation:"), "0,1");
		add(createValidationBtn(), "0,2");
		add(new JLabel(" "), "0,3");
				
		add(pnGUI, "0,4");
		
		final JPanel completeJP = new JPanel();
		completeJP.setLayout(new TableLayout(new double[][] { { TableLayout.FILL },
				{ TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED } }));
		completeJP.setBorder(BorderFactory.createTitledBorder("Changes complete Petri-Net"));
		completeJP.setOpaque(false);
		
		completeJP.add(new JLabel(""), "0,0");
		
		completeJP.add(createSemiAutoComponent(), "0,1");

		completeJP.add(new JLabel(" "), "0,2");
		
		completeJP.add(createAutoComponent(), "0,3");
		
		add(completeJP, "0,5");
	}
	
	private JComponent createSemiAutoComponent(){
		JComponent j = new JPanel();
		
		j.setLayout(new TableLayout(new double[][]
				              { { TableLayout.FILL },
									{ TableLayout.PREFERRED, TableLayout.PREFERRED } }));
		
			//Place
			JButton pBtn = new JButton("<html>Selected nodes are transformed into places<br>" +
					"<small><center>(all unselected into transitions)");
			pBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					transformSelection(NodeShape.Place);
				}

			});
			j.add(pBtn, "0,0"); 

			//Transition
			JButton tBtn = new JButton("<html>Selected nodes are transformed into transitions<br>" +
					"<small><center>(all unselected into places)");
			tBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					transformSelection(NodeShape.Transition);
				}

			});
			j.add(tBtn, "0,1");
		
		
			//if nodes are select/unselected --> highlight buttons
			MainFrame.getInstance().addSelectionListener(this);

		return j;
	}
	
	/**
	 * Reshapes every node of the graph. Selected nodes get the given shape, all other nodes get
	 * the opposite one, and nodes whose ignore flag is set keep their shape. Example: with nodes
	 * A, B and C, A selected and C hidden, the place button makes A a place and B a transition,
	 * and leaves C unchanged. Only Place is tested, so any other shape value acts like Transition.
	 */
	private void transformSelection(NodeShape shape){
		if(graph == null)
			return;
		//all nodes in graph
		List<Node> allNodes = graph.getNodes(); 
		
		//selectedNodes
		Collection<Node> selectedNodes = MainFrame.getInstance().getActiveEditorSession().
				getSelectionModel().getActiveSelection().getNodes();
		
		//unselectedNodes
		Collection<Node> unselectedNodes = new ArrayList<Node>();
		// Unselected nodes are the graph's nodes minus the active selection.
		for(Node node : allNodes){
			if(!selectedNodes.contains(node)){
				unselectedNodes.add(node);
			}
		}
		
		//change selected nodes to shape
		for(Node node: selectedNodes){
			// Hidden nodes are skipped in both passes, so their shape survives the transform.
			if(new NodePN(node).getIgnoreNode().getValue())
				continue;
			AttributeHelper.setShape(node, 
				shape.equals(NodeShape.Place) ? 
					NodeShape.Place.getTxt() : NodeShape.Transition.getTxt());
		}
		
		//change unselected nodes to not shape
		for(Node node: unselectedNodes){
			if(new NodePN(node).getIgnoreNode().getValue())
				continue;
			AttributeHelper.setShape(node, 
				shape.equals(NodeShape.Place) ? 
					NodeShape.Transition.getTxt() : NodeShape.Place.getTxt());
		}
	}
	
	/**
	 * Two-by-two grid: the transition and place toggles are on the first row, and the hide and
	 * unhide buttons are on the second. Each toggle is given the other as a listener. The
	 * transition toggle starts selected, so by default new nodes become transitions.
	 */
	private JComponent createManualComponent(){
		JComponent j = new JPanel();
		j.setOpaque(false);
		
		j.setLayout(new TableLayout(new double[][]
		              { { TableLayout.FILL, TableLayout.FILL },
							{ TableLayout.PREFERRED, TableLayout.PREFERRED } }));
		//Trans
		trans.addListener(place);
		j.add(trans, "0,0");
		trans.setSelected(true);

		//Place
		place.addListener(trans);
		j.add(place, "1,0");

		//Ignore
		JButton hideBtn = new JButton("<html>Hide node<br>" );
		hideBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				 // Marks every selected node as hidden by adding an ignore flag set to true;
				 // transformSelection reads this flag and skips such nodes.
				 Collection<Node> nodes = MainFrame.getInstance()
					.getActiveEditorSession().getSelectionModel()
					.getActiveSelection().getNodes();

				 for(Node node : nodes){
					 NodePN nodePN = new NodePN(node);
					 nodePN.addIgnoreNode(new IgnoreNode(true));
				 }
			}
		});
		j.add(hideBtn, "0,1");
		JButton dignoreBtn = new JButton("<html>Remove \"Hide node\"");
		dignoreBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				 Collection<Node> nodes = MainFrame.getInstance()
					.getActiveEditorSession().getSelectionModel()
					.getActiveSelection().getNodes();
				 
				 for(Node node : nodes){
					 NodePN nodePN = new NodePN(node);
					 // Removes the ignore mark from each selected node.
					 nodePN.removeIgnoreNode();
				 }
			}
		});
		j.add(dignoreBtn, "1,1");
		
		
		return j;
	}
	
	private JButton createValidationBtn(){
		JButton btn = new JButton("Validation");
		// One Validator is created with the button and reused for every click.
		final Validator val = new Validator();

		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(graph == null)
					return;
				
				val.isPNCorrect(graph);
			}
		});
		
		return btn;

	}

	private JButton createAutoComponent(){
		JButton btn = new JButton("Transforms all Nodes in Places and inserts " +
				"transitions between the changed places");
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(graph == null)
					return;
				
				// Each click builds a new Translation over the current graph and starts it.
				Translation translation = new Translation(graph);
				translation.start();	
			}
		});
		return btn;
	}
	
	/**
	 * Shapes a node before it joins the graph, based on the toggles. If the transition toggle is
	 * selected, a node that is not already a place becomes a transition. Otherwise, if the place
	 * toggle is selected, the node becomes a place. If neither toggle is selected, the shape is
	 * left as it is.
	 */
	public void preNodeAdded(GraphEvent e) {
		if (trans.isSelected()) {
			
			if (!Place.isPlace(e.getNode()))
				AttributeHelper.setShape(e.getNode(), NodeShape.Transition.getTxt());
		} else if (place.isSelected()) {
			AttributeHelper.setShape(e.getNode(), NodeShape.Place.getTxt());
		}

	}

	/**
	 * The remaining graph and transaction callbacks are empty; preNodeAdded is the only graph
	 * event with an effect.
	 */
	public void postEdgeAdded(GraphEvent e) {

	}

	public void postEdgeRemoved(GraphEvent e) {

	}

	public void postGraphCleared(GraphEvent e) {

	}

	public void postNodeAdded(GraphEvent e) {

	}

	public void postNodeRemoved(GraphEvent e) {

	}

	public void preEdgeAdded(GraphEvent e) {

	}

	public void preEdgeRemoved(GraphEvent e) {


	}

	public void preGraphCleared(GraphEvent e) {

	}

	public void preNodeRemoved(GraphEvent e) {


	}

	public void transactionFinished(TransactionEvent e,
			BackgroundTaskStatusProviderSupportingExternalCall status) {


	}

	public void transactionStarted(TransactionEvent e) {

	}
	
	/**
	 * Stores the new graph for the button actions and passes it on to the attribute panel.
	 */
	public void graphChanged(Graph graph){
		this.graph = graph;
		pnGUI.graphChanged(graph);
	}

	/**
	 * Mirrors the selection in the toggles. If places and transitions are both selected, both
	 * toggles turn on. If only places or only transitions are selected, that toggle turns on and
	 * the other turns off. A selection with neither, including an empty one, leaves the toggles
	 * unchanged. Example: selecting one place and two transitions turns on both toggles, so
	 * preNodeAdded then makes new non-place nodes transitions.
	 */
	@Override
	public void selectionChanged(SelectionEvent e) {
		boolean transitionsSelected = false;
		boolean placesSelected = false;
		for(Node node: MainFrame.getInstance()
		.getActiveEditorSession().getSelectionModel()
	  .getActiveSelection().getNodes()){
			
			// The place test runs first, so a node passing both tests counts only as a place.
			if(Place.isPlace(node)){
				placesSelected = true;
			}else if (Transition.isTransition(node)){
				transitionsSelected = true;
			}
		}
		
		if(placesSelected && transitionsSelected){
			place.setSelected(true);
			trans.setSelected(true);
		}else if(placesSelected){
			place.setSelected(true);
			trans.setSelected(false);
		}else if(transitionsSelected){
			trans.setSelected(true);
			place.setSelected(false);
		}	
	}

	/**
	 * Changes to the list of selections are ignored.
	 */
	@Override
	public void selectionListChanged(SelectionEvent e) {
		
	}
}
