/*
 * Turns the children of a PNML net into an AdjListGraph: createGraph makes a fresh graph, then for
 * each element child passes its places, transitions and arcs to the abstract create methods a
 * subclass supplies. The graph field is the state those methods share, so they may only run after
 * createGraph has set it. createNodeAttr fills in node position, size, label and ID.
 */
package pnml.loader;

import java.awt.Dimension;
import java.awt.Point;

import org.AttributeHelper;
import org.graffiti.event.ListenerManager;
import org.graffiti.graph.AdjListGraph;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import cyrovio.Parser;

public abstract class AbstractPetriNetParser {
	
	/**
	 * Replaced on every non-null createGraph call, and subclasses add their nodes and edges to it.
	 */
	protected AdjListGraph graph;
	
	public AdjListGraph createGraph(NodeList nodeList) {
		
		if(nodeList == null)
			return null;
		
		graph = new AdjListGraph(new ListenerManager());
		
		
		for (int i=0; i<nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			
			if (!(node instanceof Element))
				continue;
			
			Element element = (Element)node;
			
			// getElementsByTagName searches all descendants. Places and transitions are made
			// before arcs because createArc looks up its end nodes by ID among the nodes already
			// in the graph.
			this.makeElements(element.getElementsByTagName("place"), "place");
			this.makeElements(element.getElementsByTagName("transition"), "transition");
			this.makeElements(element.getElementsByTagName("arc"), "arc");
			
		}
		
		return this.graph;
	}
	
	private void makeElements(NodeList list, String elementName) {
		for(int i = 0; i<list.getLength(); i++) {
			if(elementName.equals("place")) {
				this.createPlace((Element)list.item(i));
			} else if(elementName.equals("transition")) {
				createTransition((Element)list.item(i));
			} else if(elementName.equals("arc")) {
				createArc((Element)list.item(i));
			}
		}
	}
	
	public long getID(String id) {
		Object o = Parser.parse2Int(id);
		if(o instanceof Integer)
			return ((Integer)o).intValue();
		
		return o.hashCode();
	}
	
	
	public void createNodeAttr(org.graffiti.graph.Node node, Element element, String prefix) {
		PNMLHelper graphic = new PNMLHelper();

		Point p = graphic.getPosition(element); //get position of place (or transition)
		Dimension d = graphic.getDimension(element); //get size of place (or transition)

		AttributeHelper.setPosition(node, p.getX(), p.getY());
		AttributeHelper.setSize(node, d.getWidth(), d.getHeight());
		AttributeHelper.setLabel(node, PNMLHelper.getValue("name", element)); // set label for name attribute of node
		node.setID(getID(element.getAttribute("id")));
	}
	
	public abstract void createPlace(Element element);
	public abstract void createTransition(Element element);
	public abstract void createArc(Element element);
	

}
