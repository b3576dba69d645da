package cyrovio.petrinetelements.misc;

import java.util.List;

import org.graffiti.graph.Edge;
import org.graffiti.graph.Graph;
import org.graffiti.graph.Node;

import cyrovio.Parser;
import cyrovio.petrinetelements.AbstractArc;
import cyrovio.petrinetelements.AbstractToken;
import cyrovio.petrinetelements.Place;
import cyrovio.petrinetelements.TokenContinuous;
import cyrovio.petrinetelements.TokenDiscrete;
import cyrovio.petrinetelements.cpn.TokenObject;

/**
 * Types of Petri nets.
 * 
 */
public enum PetriNetType {
	// discrete type
	DISCRETE("discrete"),
	// continuous type
	CONTINUOUS("continuous"),
	// hybrid type, i.e. discrete and continuous are mixed
	HYBRID("hybrid"),
	// object type
	OBJECT("object"),
	// empty type
	EMPTY("empty");

	private String name;

	/**
	 * Private Constructor set the name of the enumeration value.
	 * 
	 * @param name
	 *            the name to set
	 */
	private PetriNetType(String name) {
		this.name = name;
	}

	/**
	 * @return name of the enumeration value
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the type from the type name.
	 * 
	 * @param name
	 *            name of the type
	 * @return type associated to the name
	 */
	public static PetriNetType fromName(String name) {
		if (name == null) {
			return null;
		}
		for (PetriNetType type : values()) {
			// The match ignores case, so "Discrete" returns DISCRETE. A null or unknown name
			// returns null, not EMPTY.
			if (name.equalsIgnoreCase(type.name)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Returns the token type of the tokens.
	 * 
	 * @param places
	 *            list of places
	 * @return type based on the tokens
	 */
	public static PetriNetType getTokenType(List<Place> places) {
		// Uses tokens only. Any TokenObject returns OBJECT right away, even if other token kinds
		// are present.
		boolean discrete = false;
		boolean continuous = false;
		for (Place place : places) {
			for (AbstractToken token : place.getTokens()) {
				if (token instanceof TokenDiscrete) {
					discrete = true;
				} else if (token instanceof TokenContinuous) {
					continuous = true;
				} else if (token instanceof TokenObject) {
					return OBJECT;
				}
			}

		}
		// The final else is unreachable, because every combination of the two flags is handled
		// above it.
		if (!discrete && !continuous) {
			return EMPTY;
		} else if (discrete && continuous) {
			return HYBRID;
		} else if (discrete) {
			return DISCRETE;
		} else if (continuous) {
			return CONTINUOUS;
		} else {
			return OBJECT;
		}
	}

	/**
	 * Returns the type of the Petri net based on the tokens, the fill numbers and the weights.
	 * 
	 * @param places
	 *            list of places
	 * @return type of the Petri net
	 */
	public static PetriNetType getType(List<Place> places) {
		boolean discrete = false;
		boolean continuous = false;
		for (Place place : places) {
			for (AbstractToken token : place.getTokens()) {
				if (token instanceof TokenDiscrete) {
					discrete = true;
				} else if (token instanceof TokenContinuous) {
					continuous = true;
				} else if (token instanceof TokenObject) {
					return OBJECT;
				}
			}
		}
		// A Double capacity other than Integer.MAX_VALUE (2147483647) marks the net as continuous,
		// so the default unbounded capacity does not count.
		for (Place place : places) {
			if (Parser.parseAttr(place.getCapacity().getValue().toString()) instanceof Double
					&& Double.parseDouble(place.getCapacity().getValue().toString()) != Integer.MAX_VALUE) {
				continuous = true;
			}
		}

		// Only Double weights other than 1.0 mark the net as continuous. Integer weights do not.
		for (Place place : places) {
			for (AbstractArc arc : place.getInArcs()) {
				if (Parser.parseAttr(arc.getArcWeight().getValue().toString()) instanceof Double
						&& Double.parseDouble(arc.getArcWeight().getValue().toString()) != 1.0) {
					continuous = true;
				}
			}
			for (AbstractArc arc : place.getOutArcs()) {
				if (Parser.parseAttr(arc.getArcWeight().getValue().toString()) instanceof Double
						&& Double.parseDouble(arc.getArcWeight().getValue().toString()) != 1.0) {
					continuous = true;
				}
			}
		}

		if (!discrete && !continuous) {
			return EMPTY;
		} else if (discrete && continuous) {
			return HYBRID;
		} else if (discrete) {
			return DISCRETE;
		} else if (continuous) {
			return CONTINUOUS;
		} else {
			return OBJECT;
		}
	}

	/**
	 * Returns the type of the Petri net based on the tokens, the fill numbers and the weights.
	 * 
	 * @param graph
	 *            the graph of the Petri net
	 * @return type of the Petri net
	 */
	public static PetriNetType getType(Graph graph) {
		// Does the same as getType(List) but reads straight from the graph, wrapping nodes and edges in
		// fresh Place and arc objects.
		boolean discrete = false;
		boolean continuous = false;
		for (Node node : graph.getNodes()) {
			if (Place.isPlace(node)) {
				Place place = new Place(node);
				for (AbstractToken token : place.getTokens()) {
					if (token instanceof TokenDiscrete) {
						discrete = true;
					} else if (token instanceof TokenContinuous) {
						continuous = true;
					} else if (token instanceof TokenObject) {
						return OBJECT;
					}
				}
				if (Parser.parseAttr(place.getCapacity().getValue().toString()) instanceof Double
						&& Double.parseDouble(place.getCapacity().getValue().toString()) != Integer.MAX_VALUE) {
					continuous = true;
				}
			}
		}
		for (Edge edge : graph.getEdges()) {
			// Only directed edges are treated as arcs. Their weights are checked even if they do
			// not touch a place.
			if (edge.isDirected()) {
				AbstractArc arc = new AbstractArc(edge){};
				if (Parser.parseAttr(arc.getArcWeight().getValue().toString()) instanceof Double
						&& Double.parseDouble(arc.getArcWeight().getValue().toString()) != 1.0) {
					continuous = true;
				}
			}
		}

		if (!discrete && !continuous) {
			return EMPTY;
		} else if (discrete && continuous) {
			return HYBRID;
		} else if (discrete) {
			return DISCRETE;
		} else if (continuous) {
			return CONTINUOUS;
		} else {
			return OBJECT;
		}
	}
}
