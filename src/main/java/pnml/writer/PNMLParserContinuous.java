/*
 * Writes the places, transitions and arcs of a continuous Petri net as DOM elements, keeping both
 * a decimal value and a rounded whole-number value for markings, capacities and arc weights. Ids
 * are a number prefixed with p, t or a.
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
import cyrovio.petrinetelements.TokenContinuous;
import cyrovio.petrinetelements.Transition;

public class PNMLParserContinuous extends AbstractPNMLParser
{
	@Override
	public Element createPlaceElement(Place place, Document document)
	{
		// Null input yields null instead of an element.
		if ((place == null) || (document == null)) return null;
		Element placeElement = document.createElement("place");
		Node nodeG = place.getNode();
		// Id
		String idInput = "p" + nodeG.getID();
		placeElement.setAttribute("id", idInput != null ? idInput : "error");
		createNodeAttr(nodeG, placeElement);
		double value = 0;
		double capacity = Parser.parse2Double(place.getCapacity().getValue()
				.toString());
		// Only TokenContinuous tokens count toward the marking; any other token kind is skipped.
		for (AbstractToken token : place.getTokens())
		{
			if ((token instanceof TokenContinuous)) {
				value += ((TokenContinuous) token).getValue();
			}
		}
		placeElement.setAttribute("tokenType", "continuous");
		// A zero or negative sum writes no marking. A sum of 2.5 gives initialMarkingContinuous
		// 2.5 and initialMarking 3, since Math.round rounds half up.
		if (value > 0) {
			placeElement.setAttribute("initialMarkingContinuous", value + "");
			placeElement.setAttribute("initialMarking", Math.round(value) + "");
		}
		if (capacity > 0) {
			// A capacity equal to the integer value of PetriNet.CAPACITY_MAX_VALUE is written as
			// an empty string in both attributes. Otherwise a capacity of 7.4 becomes
			// capacityContinuous 7.4 and capacity 7.
			placeElement.setAttribute("capacityContinuous", capacity != PetriNet.CAPACITY_MAX_VALUE
					.intValue() ? String.valueOf(capacity) : "");
			placeElement.setAttribute("capacity", capacity != PetriNet.CAPACITY_MAX_VALUE
					.intValue() ? String.valueOf(Math.round(capacity)) : "");
		}
		return placeElement;
	}

	@Override
	public Element createTransitionElement(Transition transition, Document document)
	{
		if ((transition == null) || (document == null)) return null;
		// Transitions carry only an id and the shared node attributes, with no continuous-specific
		// data.
		Element transitionement = document.createElement("transition");
		Node nodeG = transition.getNode();
		// Id
		String idInput = "t" + nodeG.getID();
		transitionement.setAttribute("id", idInput != null ? idInput : "error");
		createNodeAttr(nodeG, transitionement);

		return transitionement;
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
		// An InArc runs from place to transition, so the place is its source; any other arc runs
		// from transition to place.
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
		// A weight of 1.5 yields inscriptionContinuous 1.5 and inscription 2; a weight of zero or
		// below writes no inscription and no token type.
		double inscription = Parser.parse2Double(arc.getArcWeight().getValue().toString());
		if (inscription > 0) {
			arcElement.setAttribute("toolspecific", null);
			arcElement.setAttribute("tokenType", "continuous");
			arcElement.setAttribute("inscriptionContinuous", inscription + "");
			arcElement.setAttribute("inscription", String.valueOf(Math.round(inscription)));
		}
		return arcElement;
	}
}
