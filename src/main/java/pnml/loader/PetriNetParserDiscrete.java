/*
 * Parser for discrete nets: places, transitions and arcs become graph nodes and edges. Places get
 * an integer capacity and one unit token per marked token, and arcs get an integer weight.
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
import cyrovio.petrinetelements.TokenDiscrete;

public class PetriNetParserDiscrete extends AbstractPetriNetParser {

	public void createPlace(Element element) {

		Node node = graph.addNode(AttributeHelper.getDefaultGraphicsAttributeForKeggNode(new Double(0),
				new Double(0)));
		
		this.createNodeAttr(node, element, null);
		
		// Setze die Petrinetznode Eigenschaft
		AttributeHelper.setShape(node, NodeShape.Place.getTxt());
		
		int capacity; 
		
		// Only a positive capacity value adds a Capacity to the place.
		capacity = Parser.parse2Int2(PNMLHelper.getValue("capacity", element));
		String initialMarking = PNMLHelper.getValue("initialMarking", element);
		
		Place place = new Place(node);
		
		if(capacity > 0)
			place.addCapacity(new Capacity(capacity));
				
		if(initialMarking.length() > 0) {
			String[] stringArray = initialMarking.split(",");
			
			// A single field is a plain token count, so "3" adds three TokenDiscrete(1) objects.
			// Integer.valueOf throws NumberFormatException on text that is not an integer.
			if(stringArray.length == 1) {
				int tokenCount = Integer.valueOf(stringArray[0]);
				
				for(int i = 0; i < tokenCount; i++) {
					place.addToken(new TokenDiscrete(1));
				}
			} else {
				// Several fields are read as pairs whose second entry is a count, and all the
				// counts add to the same place. For example, "a,2,b,3" adds 2 + 3 = 5 unit tokens,
				// and the first entry of each pair is not used.
				for(int i = 0; i < stringArray.length; i+=2) {
					int tokenCount = Integer.valueOf(stringArray[i+1]);
					
					for(int j =0; j < tokenCount; j++) {
						place.addToken(new TokenDiscrete(1));
					}
				}
			}
		}	
	}

	public void createTransition(Element element) {
		Node node = graph.addNode(AttributeHelper.getDefaultGraphicsAttributeForKeggNode(new Double(0),
				new Double(0)));
		
		this.createNodeAttr(node, element, null);
		
		AttributeHelper.setShape(node, NodeShape.Transition.getTxt());
	}

	public void createArc(Element element) {
		Node sourceNode = null;
		Node targetNode = null;

		String id = element.getAttribute("id");
		String sourceNodeID = element.getAttribute("source");
		String targetNodeID = element.getAttribute("target");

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

		
		// The weight comes from the arc element's inscription attribute, not from a child element.
		// Only a positive value adds an ArcWeight, so 1 does get a weight here, unlike in the
		// continuous parser.
		int inscription = Parser.parse2Int2(element.getAttribute("inscription"));
		inscription = (inscription != -1) ? inscription : 0;
		
		if(inscription > 0) {
			
			AbstractArc arc = new AbstractArc(edge){};
			
			ArcWeight w = new ArcWeight(inscription);
			
			arc.addArcWeight(w);
		}

	}

}
