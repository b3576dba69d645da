/*
 * Builds a Swing panel for simulating the current graph as a Petri net. It offers four actions:
 * selecting the enabled transitions, firing the selected transitions once, firing for a chosen
 * number of steps, and running without a step limit. Each action first builds a PetriNet from the
 * graph passed to graphChanged. It gives up if there is no graph, if the graph is a reachability
 * graph, or if the net cannot be built. The shared state flag is true while idle and perform
 * clears it when a step or run starts; after that, clicking the same button stops the simulation,
 * and so does the last step reported through step. While a step or run simulation is active, the
 * other actions and the file checkbox are disabled.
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
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.graffiti.editor.MainFrame;
import org.graffiti.graph.Graph;
import org.graffiti.graph.Node;
import org.graffiti.selection.Selection;
import org.graffiti.selection.SelectionModel;

import simulation.SimulatorListener;

import cyrovio.ThreadSafeClass;
import cyrovio.addon.PetriAddonTab;
import cyrovio.petrinetelements.Library;
import cyrovio.petrinetelements.PetriNet;
import cyrovio.petrinetelements.Transition;

public class SimulationGUI extends JComponent implements SimulatorListener {

	private static final long serialVersionUID = 1L;

	private Graph graph;
	/**
	 * True while no step or run simulation is active. perform sets it to false, and the stop
	 * branches and step(true) set it back to true. It decides whether the step and run buttons
	 * start or stop a simulation.
	 */
	private boolean state = true;
	
	/**
	 * Buttons are kept as fields so each action can disable and re-enable the others.
	 */
	private JButton runBtn;
	private JButton stepBtn;
	/**
	 * Number of steps for the step button: 10 at start, and never below 1.
	 */
	private JSpinner stepJS;
	/**
	 * Highlight delay in milliseconds that perform hands to the library: 0 to 10000, in steps of
	 * 500.
	 */
	private JSpinner delaySP;
	
	private JCheckBox showTokenFlow;
	private JCheckBox write2File;
	
	private JButton fireBtn;
	
	public SimulationGUI() {
		state = true;

		setLayout(new TableLayout(new double[][] { { TableLayout.FILL },
				{ TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED } }));

		add(createEnabledComponent(), "0,0");
		add(createTransitionComponent(), "0,1");
		add(createStepComponent(), "0,2");
		add(createRunComponent(), "0,3");
	}

	private JComponent createEnabledComponent(){
		final JPanel enabledJP = new JPanel();

		enabledJP.setLayout(new TableLayout(new double[][] {
				{ TableLayout.FILL, TableLayout.FILL }, { TableLayout.PREFERRED } }));
		enabledJP.setBorder(BorderFactory.createTitledBorder("Enabled Transitions"));
		enabledJP.setOpaque(false);
		
		enabledJP.add(createSelectAllEnabledTrBtn(),"0,0");

		return enabledJP;
	}
	
	private JComponent createTransitionComponent(){
		final JPanel simTransitionJP = new JPanel();

		simTransitionJP.setLayout(new TableLayout(new double[][] {
				{ TableLayout.FILL, TableLayout.FILL }, { TableLayout.PREFERRED } }));
		simTransitionJP.setBorder(BorderFactory.createTitledBorder("Simulation Transition"));
		simTransitionJP.setOpaque(false);
		
		simTransitionJP.add(createFireBtn(),"0,0");
		
		return simTransitionJP;
	}
	
	private JComponent createStepComponent(){
		final JPanel simStepJP = new JPanel();
	
		simStepJP.setLayout(new TableLayout(new double[][] {
				{ TableLayout.FILL, TableLayout.FILL }, { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED} }));
		simStepJP.setBorder(BorderFactory.createTitledBorder("Simulation Step"));
		simStepJP.setOpaque(false);
		
		stepBtn = new JButton("Fire all for ... steps");
		// Holds the net of the current step simulation, so the stop branch and the token-flow
		// checkbox can reach it. It stays null until the first start and is set back to null when
		// building the net fails.
		final ThreadSafeClass tsc = new ThreadSafeClass();
		stepBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(graph == null)
					return;
				
				if(state){
					// Reachability graphs are not simulated, so the click does nothing.
					if(PetriAddonTab.isReachabilityGraph(graph))
						return;
						
					tsc.setObj(new PetriNet());
					// If the net cannot be built, the holder is cleared and no control changes.
					if(!((PetriNet)tsc.getObj()).createPetriNet(graph, true)){
						tsc.setObj(null);
						return;
					}
					
					// Disabling the other controls and showing Stop means the next click takes the
					// stop branch, because perform clears state.
					write2File.setEnabled(false);
					runBtn.setEnabled(false);
					fireBtn.setEnabled(false);
					stepBtn.setText("Stop");
					
					// perform clears state and subscribes this panel to step events. The
					// checkboxes are read once here, at start, and the spinner value limits the
					// run.
					Library lib = perform((PetriNet)tsc.getObj());
					lib.showTokenFlow(showTokenFlow.isSelected());
					lib.write2File(write2File.isSelected());
					
					((PetriNet)tsc.getObj()).run((Integer)stepJS.getValue());
				}else{
					// Stop branch: restores the label, the idle state and the controls, and stops
					// the held net if one was built.
					stepBtn.setText("Fire all for ... steps");
					state = true;
					
					write2File.setEnabled(true);
					runBtn.setEnabled(true);
					fireBtn.setEnabled(true);
					if(tsc.getObj() != null)
						((PetriNet)tsc.getObj()).stop();
				}
			}
		});
		simStepJP.add(stepBtn, "0,1"); 
		
		// Starts at 10, with a minimum of 1 and a step size of 1.
		stepJS = new JSpinner(new SpinnerNumberModel(10, 1, Integer.MAX_VALUE, 1));
		simStepJP.add(stepJS, "1,1");
		
		final JLabel delay = new JLabel("Highlight firing transitions (ms)");
		delaySP = new JSpinner(new SpinnerNumberModel(0, 0, 10000, 500));
		
		showTokenFlow = new JCheckBox("Show token flow");
		showTokenFlow.setSelected(true);
		showTokenFlow.setOpaque(false);
		// Pushes the new token-flow setting to the library of the held step net, if there is one.
		// It also enables the delay label and spinner only while token flow is shown.
		showTokenFlow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(tsc.getObj() != null && 
						((PetriNet)tsc.getObj()).getLibrary() != null){
					((PetriNet)tsc.getObj()).getLibrary().showTokenFlow(showTokenFlow.isSelected());
				}
				
				delay.setEnabled(showTokenFlow.isSelected());
				delaySP.setEnabled(showTokenFlow.isSelected());
			}
		});
				
		// Only the step simulation reads this checkbox; the infinite run always passes false.
		write2File = new JCheckBox("Write Marking to file");
		write2File.setSelected(false);
		write2File.setOpaque(false);
		
		simStepJP.add(showTokenFlow, "0,2");
		simStepJP.add(write2File, "1,2");
		simStepJP.add(delay, "0,3");
		simStepJP.add(delaySP, "1,3");
		
		return simStepJP;
	}
	
	private JComponent createRunComponent(){
		final JPanel simRunJP = new JPanel();
		simRunJP.setLayout(new TableLayout(new double[][] {
				{ TableLayout.FILL, TableLayout.FILL }, { TableLayout.PREFERRED } }));
		simRunJP.setBorder(BorderFactory.createTitledBorder("Simulation Run"));
		simRunJP.setOpaque(false);
		
		simRunJP.add(createRunBtn(), "0,0");
		
		return simRunJP;
	}

	/**
	 * Builds a fresh net, asks it which transitions are enabled under the library's current
	 * marking using TRANSITION_RULE, and replaces the editor's active selection with their nodes.
	 * Entry i of the boolean array refers to transition i of getAllTransitions. Example: with
	 * three transitions and the result {true, false, true}, the first and third transition nodes
	 * are selected.
	 */
	private JButton createSelectAllEnabledTrBtn(){
		JButton btn = new JButton("Select all enabled Transitions");

		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				 PetriNet pn = createPetriNet(true);
				 if(pn == null)
					 return;
				 
				Library lib = pn.parsePetriNet2Lib();
				boolean[] enabledTr = new boolean[pn.getAllTransitions().size()];
				enabledTr = pn.getEnabledTransitionsFromMarking(
						lib.getMarking(), PetriNet.TRANSITION_RULE);
				
				Collection<Node> col = new ArrayList<Node>();
				for (int i = 0; i < pn.getAllTransitions().size(); i++) {
					 if (enabledTr[i])
						 col.add(pn.getAllTransitions().get(i).getNode());
				 }
				 
				 SelectionModel sm = MainFrame.getInstance().
					getActiveEditorSession().getSelectionModel();
				
				 // The new selection is named enabledtransitions, and selectionChanged is then
				 // called on the model to announce it.
				 sm.setActiveSelection(new Selection("enabledtransitions",col));
				 sm.selectionChanged();
			}
		});
		
		return btn;
	}
	
	/**
	 * Returns a net built from the current graph, or null in three cases: there is no graph; the
	 * check was requested and the graph is a reachability graph; or createPetriNet reports
	 * failure.
	 */
	private PetriNet createPetriNet(boolean checkReachabilitygraph){
		if(graph == null)
			return null;
		
		if(checkReachabilitygraph && PetriAddonTab.isReachabilityGraph(graph))
			return null;
			
		PetriNet pn = new PetriNet();
		if(!pn.createPetriNet(graph, true)){
			pn = null;
			return null;
		}
		
		return pn;
	}

	/**
	 * Fires the chosen transitions once through a fresh library and disables the other controls
	 * during the call. Transitions come from the active selection. If the selection is empty or
	 * holds no transition node, every graph node is passed instead. Example: selecting only places
	 * fires from the whole graph. This action does not touch state.
	 */
	private JButton createFireBtn(){
		fireBtn = new JButton("<html>Fire all selected Transitions<br>");
		fireBtn.setToolTipText("only enabled transitions are fired");

		fireBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					PetriNet pn = createPetriNet(true);
					if(pn == null)
						return;					
					
					runBtn.setEnabled(false);
					stepBtn.setEnabled(false);
					write2File.setEnabled(false);
					
					boolean transitionSelected = false;
					Collection<Node> nodes = MainFrame.getInstance().
									getActiveEditorSession().getSelectionModel().getActiveSelection().getNodes();
					if (nodes.isEmpty())
						nodes = graph.getNodes();
					for (Node node : nodes) {
						if (Transition.isTransition(node)) {
							transitionSelected = true;
							break;
						}
					}
					if (!transitionSelected)
						nodes = graph.getNodes();
					
					List<Transition> transitions = pn.getAllSelectedTransitions(nodes);
					
					Library lib = pn.parsePetriNet2Lib();
					lib.fireTransitions(transitions);

					runBtn.setEnabled(true);
					stepBtn.setEnabled(true);
					write2File.setEnabled(true);
			}
		});
		
		return fireBtn;
	}
	
	private JButton createRunBtn(){
		runBtn = new JButton("Infinity run");
		runBtn.addActionListener(new ActionListener() {
			// Kept on the listener so the stop click can reach the net started by an earlier
			// click.
			PetriNet pn = null;
			
			public void actionPerformed(ActionEvent e) {
				if(state){
					pn = createPetriNet(true);
					if(pn == null)
						return;
					
					write2File.setEnabled(false);
					stepBtn.setEnabled(false);
					fireBtn.setEnabled(false);
					runBtn.setText("Stop");
					
					Library lib = perform(pn);
					// Infinite runs never show token flow or write markings, whatever the
					// checkboxes say.
					lib.showTokenFlow(false);
					lib.write2File(false);
					
					pn.run();
				}else{
					runBtn.setText("Infinity run");
					state = true;
					
					write2File.setEnabled(true);
					stepBtn.setEnabled(true);
					fireBtn.setEnabled(true);
					if(this.pn != null)
						pn.stop();
				}
			}
		});
		
		return runBtn;
	}
	
	/**
	 * Shared start-up for the step and run simulations. It marks the panel busy, builds the
	 * library, subscribes this panel to simulator step events and sets the highlight delay from
	 * the spinner. The spinner value goes through toString and parseInt, so a value of 1500
	 * becomes the int 1500.
	 */
	private Library perform(PetriNet pn){
		state = false;
		
		Library lib = pn.parsePetriNet2Lib();

		lib.getSimulator().addListener(this);

		lib.highlightEnabledTransitionsDelay(Integer.parseInt(
				delaySP.getValue().toString()));
		
		return lib;
	}

	/**
	 * Simulator callback; only the last step has an effect. It sets state back to idle and
	 * restores whichever button shows Stop, along with the controls that button disabled. The
	 * button label is what records which simulation was running.
	 */
	@Override
	public void step(boolean lastStep) {
		if(lastStep){
			state = true;
			
			if(runBtn.getText().equals("Stop")){
				runBtn.setText("Infinity run");
				write2File.setEnabled(true);
				stepBtn.setEnabled(true);
				fireBtn.setEnabled(true);
			}

			if(stepBtn.getText().equals("Stop")){
				stepBtn.setText("Fire all for ... steps");
				write2File.setEnabled(true);
				runBtn.setEnabled(true);
				fireBtn.setEnabled(true);
			}			
		}
	}
	
	/**
	 * Stores the graph that every action builds its net from.
	 */
	public void graphChanged(Graph graph){
		this.graph = graph;
	}
}
