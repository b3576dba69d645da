/*
 * Writes the places, transitions and arcs of a discrete Petri net as DOM elements with
 * whole-number markings, capacities and arc weights. It uses the same id scheme as the continuous
 * writer: p, t or a followed by a number.
 */
package pnml.writer;

import org.AttributeHelper;
import org.graffiti.graph.Node;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import cyrovio.Parser;
import cyrovio.petrinetelements.AbstractArc;
import cyrovio.petrinetelements.AbstractToken;
import cyrovio.petrinetelements.InArc;
import cyrovio.petrinetelements.PetriNet;
import cyrovio.petrinetelements.Place;
import cyrovio.petrinetelements.TokenDiscrete;
import cyrovio.petrinetelements.Transition;

public class PNMLParserDiscrete extends AbstractPNMLParser
{
	@Override
	public Element createPlaceElement(Place place, Document document)
	{
		if ((place == null) || (document == null)) return null;
		Element placeElement = document.createElement("place");
		Node nodeG = place.getNode();
		// Id
		String idInput = "p" + nodeG.getID();
		placeElement.setAttribute("id", idInput != null ? idInput : "error");
		// Rest of Node-Attributes
		createNodeAttr(nodeG, placeElement);
		int valueDiscrete = 0;
		// The capacity text is parsed with Double.valueOf, so a non-numeric value throws
		// NumberFormatException here.
		double capacity = Double.valueOf(place.getCapacity().getValue().toString()).doubleValue();
		// Only TokenDiscrete tokens are summed, each through intValue; other token kinds add
		// nothing.
		for (AbstractToken token : place.getTokens())
		{
			if ((token instanceof TokenDiscrete)) {
				valueDiscrete += ((TokenDiscrete) token).getValue().intValue();
			}
		}
		placeElement.setAttribute("tokenType", "discrete");
		// The marking is left out only when the sum is exactly zero, so a negative sum is still
		// written.
		if (valueDiscrete != 0) {
			placeElement.setAttribute("initialMarking", 
					valueDiscrete + "");
		}
		// Any nonzero capacity is written, truncated toward zero by the int cast, so 3.9 becomes
		// 3. The integer value of PetriNet.CAPACITY_MAX_VALUE becomes an empty string.
		if (capacity != 0) {
			placeElement.setAttribute("capacity", 
					capacity != PetriNet.CAPACITY_MAX_VALUE.intValue() ? String.valueOf((int) capacity) : "");
		}
		return placeElement;
	}

	@Override
	public Element createTransitionElement(Transition transition, Document document)
	{
		if ((transition == null) || (document == null)) { return null;
				}Element transitionElement = null;
		transitionElement = document.createElement("transition");
		Node nodeG = transition.getNode();
		// Id
		String idInput = "t" + nodeG.getID();
		transitionElement.setAttribute("id", idInput != null ? idInput : "error");
		// Rest of Node-Attributes
		createNodeAttr(nodeG, transitionElement);

		return transitionElement;
	}

	@Override
	public Element createArcElement(AbstractArc arc, Document document)
	{
		if ((arc == null) || (document == null)) { return null;
				}
		Element arcElement = document.createElement("arc");
		String idInput = "a" + arc.getID();
		String sourceInput;
		String targetInput;
		// An InArc goes from place to transition; every other arc goes from transition to place.
		if ((arc instanceof InArc)) {
			sourceInput = "p" + arc.getPlace().getID();
			targetInput = "t" + arc.getTransition().getID();
		} else {
			targetInput = "p" + arc.getPlace().getID();
			sourceInput = "t" + arc.getTransition().getID();
		}
		arcElement.setAttribute("id", idInput != null ? idInput : "error");
		arcElement.setAttribute("source", sourceInput != null ? sourceInput : "");
		arcElement.setAttribute("target", targetInput != null ? targetInput : "");
		arcElement.setAttribute("label", 
				AttributeHelper.getLabel(arc.getEdge(), ""));
		// Weights above zero set tokenType discrete and the inscription; otherwise both are
		// omitted.
		int inscription = Parser.parse2Int2(arc.getArcWeight().getValue().toString());
		if (inscription > 0) {
			arcElement.setAttribute("tokenType", "discrete");
			arcElement.setAttribute("inscription", String.valueOf(inscription));
		}
		return arcElement;
	}
}
