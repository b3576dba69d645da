/*
 * Parser for continuous nets: places, transitions and arcs become graph nodes and edges with
 * shapes. Places and arcs also get real-valued capacity, marking and weight, read from PNML child
 * elements.
 */
package pnml.loader;

import java.awt.Color;

import org.AttributeHelper;
import org.graffiti.graph.Edge;
import org.graffiti.graph.Node;
import org.w3c.dom.Element;

import cyrovio.Parser;
import cyrovio.petrinetelements.AbstractArc;
import cyrovio.petrinetelements.ArcWeight;
import cyrovio.petrinetelements.Capacity;
import cyrovio.petrinetelements.NodeShape;
import cyrovio.petrinetelements.Place;
import cyrovio.petrinetelements.TokenContinuous;

/**
 * Petri net parser for continuous petri nets
 */
public class PetriNetParserContinuous extends AbstractPetriNetParser {
	
	public void createPlace(Element element) {
		Node node = graph.addNode(AttributeHelper.getDefaultGraphicsAttributeForKeggNode(new Double(0),
				new Double(0)));
		
		this.createNodeAttr(node, element, "p");
		AttributeHelper.setShape(node, NodeShape.Place.getTxt());
		
		// Reads the text of the first capacityContinuous descendant, and only a positive result
		// adds a Capacity.
		double capacity = Parser.parse2Double(PNMLHelper.getValue("capacityContinuous", element));
		String initialMarking = PNMLHelper.getValue("initialMarkingContinuous", element);
		
		Place place = new Place(node);
		
		if(capacity > 0)
			place.addCapacity(new Capacity(capacity));
				
		// Only the first comma-separated field becomes the token amount, so a marking of "2.5,red"
		// yields one TokenContinuous of 2.5. An empty string, which PNMLHelper.getValue returns
		// for a missing tag, adds no token.
		if(initialMarking.length() > 0) {
			String[] stringArray = initialMarking.split(",");
			place.addToken(new TokenContinuous(Parser.parse2Double(stringArray[0])));
		}
		
	}
		
	public void createTransition(Element element) {		
		Node node = graph.addNode(AttributeHelper.getDefaultGraphicsAttributeForKeggNode(new Double(0),
				new Double(0)));
		
		this.createNodeAttr(node, element, null);
		
		AttributeHelper.setShape(node, NodeShape.Transition.getTxt());
	}
	
	public void createArc(Element element) {
		PNMLHelper graphic = new PNMLHelper();
		graphic.getToolspecific(element);

		Node sourceNode = null;
		Node targetNode = null;

		String id = element.getAttribute("id");
		String sourceNodeID = element.getAttribute("source");
		String targetNodeID = element.getAttribute("target");

		// Matches the arc's source and target attributes against node IDs, which createNodeAttr
		// set through the same getID conversion.
		for(Node node : graph.getNodes()) {
			if(node.getID() == this.getID(sourceNodeID))
				sourceNode = node;
			else if(node.getID() == this.getID(targetNodeID))
				targetNode = node;
		}
		
		Edge edge = graph.addEdge(sourceNode, targetNode, true,
				AttributeHelper.getDefaultGraphicsAttributeForEdge(Color.BLACK, Color.BLACK, true));
		AttributeHelper.setLabel(edge, element.getAttribute("name"));
		edge.setID(this.getID(id));


		double inscription = Parser.parse2Double(graphic.getInscriptionContinuous(element));
		inscription = (inscription != -1) ? inscription : 0;

		// A weight is attached only for a positive inscription other than 1. So 1, and a -1 parse
		// result turned into 0, leave the edge without an ArcWeight.
		if(inscription > 0 && inscription != 1) {
			
			AbstractArc arc = new AbstractArc(edge){};
			ArcWeight w = new ArcWeight(inscription);
			arc.addArcWeight(w);
		}
	}

}
