/*
 * Checks a Petri net graph and reports its findings through message dialogs. Nodes with the ignore
 * flag set are counted as hidden and left out of the visible list. Graph-wide faults stop the
 * check at once. Otherwise it collects isolated visible nodes, arcs drawn with only a tail arrow,
 * and arcs joining two transitions or two places. These are then made the active editor selection.
 */
package cyrovio.validation;

import java.util.ArrayList;
import java.util.List;

import org.AttributeHelper;
import org.graffiti.editor.MainFrame;
import org.graffiti.graph.Edge;
import org.graffiti.graph.Graph;
import org.graffiti.graph.Node;
import org.graffiti.selection.Selection;
import org.graffiti.selection.SelectionModel;

import cyrovio.petrinetelements.NodePN;
import cyrovio.petrinetelements.Place;
import cyrovio.petrinetelements.Transition;

public class Validator {
	
		/**
		 * Ordered pairs already reported as transition-to-transition arcs, so parallel arcs
		 * between the same pair add their nodes only once; place does the same for place-to-place
		 * arcs.
		 */
		private MyNodesArray transition = new MyNodesArray();
		private MyNodesArray place = new MyNodesArray();
		
		private List<Node> errorNodes = new ArrayList<Node> ();		
		private List<Edge> errorEdges = new ArrayList<Edge> ();	
		
		private List<Node> nodes = new ArrayList<Node> ();	
		
		private int hiddenNodes;		
		
		
		public boolean isPNCorrect (Graph g)
		{
			return isCorrect(g, true);
		}
		
		public boolean isPNCorrectSilent (Graph g)
		{
			return isCorrect(g, false);
		}
		
		private boolean isCorrect (Graph g, boolean showOK)
		{			
			if (g == null)		return false;
			// A graph with no elements counts as valid and returns before any dialog or state
			// reset.
			if (g.getGraphElements().size() == 0)		return true;
			
			hiddenNodes = 0;
			nodes.clear();
			
			for (Node n : g.getNodes())
			{
				NodePN np = new NodePN (n);
								
				if(np.getIgnoreNode().getValue() == false)
				{					
					nodes.add(n);
				}
				else
				{
					hiddenNodes++;
				}
			}
			
			errorNodes.clear();
			errorEdges.clear();
			transition.clear();
			place.clear();
			
			boolean error = false;
			
			// Undirected arcs, no arcs at all, or a single visible node end the check here with
			// only that dialog. No selection is made and the generic error dialog is not shown.
			if (findSimpleErrors(g))			return false;
				
			for (Node n : g.getNodes())
			{				
				// Each isolated visible node triggers its own dialog, so three such nodes give
				// three dialogs.
				if (n.getEdges().size() == 0 && (new NodePN (n).getIgnoreNode().getValue() == false))
				{					
					MainFrame.showMessageDialog("The Petri-Net has at least one single node", "Petri-Net validation");
					errorNodes.add(n);
					error = true;
				}				
			}	
			
			for (Edge ed : g.getEdges())
			{
				if (isVisuallyInvertedEdge (ed))
				{
					error = true;
					errorEdges.add(ed);
				}
				
				// only arcs between non-ignored nodes are checked for transition-transition or place-place links
				if ((nodes.contains(ed.getSource())) && (nodes.contains(ed.getTarget()))) {
					
					if ( (Transition.isTransition (ed.getSource())) && (Transition.isTransition (ed.getTarget())) )
					{
						error = true;
						
						// Pairs are matched in order, so arcs a→b and b→a are both recorded, while
						// errorNodes still lists each node once.
						if (transition.contains(ed.getSource(), ed.getTarget()) == false)
						{
							if (errorNodes.contains(ed.getSource()) == false) errorNodes.add(ed.getSource());
							if (errorNodes.contains(ed.getTarget()) == false) errorNodes.add(ed.getTarget());
							
							transition.add(new MyNodes (ed.getSource(),ed.getTarget()));
						}	
					}
					
					if ( (Place.isPlace (ed.getSource())) && (Place.isPlace (ed.getTarget())) )
					{
						error = true;
						
						if (place.contains(ed.getSource(), ed.getTarget()) == false)
						{
							if (errorNodes.contains(ed.getSource()) == false) errorNodes.add(ed.getSource());
							if (errorNodes.contains(ed.getTarget()) == false) errorNodes.add(ed.getTarget());
							
							place.add(new MyNodes (ed.getSource(),ed.getTarget()));
						}	
					}
				}
			}
			
			// Requires an active editor session; the collected nodes and arcs replace its active
			// selection under the name errors.
			if (error)
			{
				SelectionModel sm = 
						MainFrame.getInstance().getActiveEditorSession().getSelectionModel();
				
				Selection selection = new Selection("errors");
				
				if (errorNodes.size() > 0)			selection.addAll(errorNodes);
				if (errorEdges.size() > 0)
				{
					selection.addAll(errorEdges);
					
					MainFrame.showMessageDialog(
							"<html>The Petri-Net has " + errorEdges.size() +  " visually inverted arcs/edges." +
							"<br>",
							"Petri-Net validation");
				}
				sm.setActiveSelection(selection);
				sm.selectionChanged();
			}

			 return errors (error, showOK);
		}		
		
		/**
		 * Example: an empty head with a non-empty tail returns true. Any non-empty head returns
		 * false whatever the tail is, and so does a missing or empty tail.
		 */
		public static boolean isVisuallyInvertedEdge (Edge ed){
			
			String head = ((AttributeHelper.getArrowhead(ed)));
			String tail = ((AttributeHelper.getArrowtail(ed)));
			
			// inverted when there is an arrow tail but no arrow head
			if (((head != null) && (head.length() > 0))
					|| ((tail == null) || (tail.length() <= 0)))
				return false;
  			else 
  				return true;
		}
		
		/**
		 * The success dialog appears only when showOK is set, while the failure dialog is always
		 * shown.
		 */
		private boolean errors (boolean error, boolean showOK){		
			if (!error)	{
				if (showOK == true) MainFrame.showMessageDialog("<html>The Petri-Net is correct!", "Petri-Net validation");
				return true;
			}	
			else{
				MainFrame.showMessageDialog("<html>The Petri-Net contains errors!", "Petri-Net validation");
				return false;
			}
		}
		
		private boolean findSimpleErrors (Graph g)
		{
			if (g.getNumberOfUndirectedEdges() > 0)
			{
				MainFrame.showMessageDialog("Error: a PN has only directed arcs, containing undirected arcs: " + g.getNumberOfUndirectedEdges(), "Petri-Net validation");
				return true;
			}
			
			if (g.getEdges().size() == 0)
			{
				MainFrame.showMessageDialog("The Petri-Net contains no arc", "Petri-Net validation");
				return true;
			}		
			
			// Counts visible nodes: four nodes with three ignored gives one and fails, while zero
			// visible nodes passes this check.
			if ((g.getNodes().size() - hiddenNodes) == 1)
			{
				MainFrame.showMessageDialog("The Petri-Net contains only one node", "Petri-Net validation");
				return true;
			}
			
			return false;
		}
}
