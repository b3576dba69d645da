package cyrovio.petrinetelements.cpn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cyrovio.petrinetelements.AbstractToken;
import cyrovio.petrinetelements.PetriNet;
import cyrovio.petrinetelements.Place;

/**
 * Marking of colored Petri nets.
 * 
 */
public class Marking {
	// places of the Petri net
	private HashMap<Place, List<AbstractToken>> placeToken;
	// corresponding Petri net
	private PetriNet pn;

	/**
	 * Constructor of Marking.
	 * 
	 * @param pn
	 *            Petri net
	 */
	public Marking(PetriNet pn) {
		// Keyed by Place, so adding the same place again replaces its token list rather than
		// duplicating it.
		placeToken = new HashMap<>();
		this.pn = pn;
	}

	/**
	 * Adds a place to the Marking.
	 * 
	 * @param place
	 *            place to add
	 */
	public void addPlaceToken(Place place) {
		// Stores the list returned by getTokens without copying it here. Later changes to that
		// list show through this marking.
		placeToken.put(place, place.getTokens());
	}

	/**
	 * Returns the places and the tokens of the marking.
	 * 
	 * @return marking of the Petri net
	 */
	public HashMap<Place, List<AbstractToken>> getPlaceToken() {
		return placeToken;
	}

	/**
	 * Returns all tokens of the marking.
	 * 
	 * @return all tokens in the Marking of the Petri net
	 */
	public List<AbstractToken> getAllTokens() {
		// Tokens from all places are gathered in HashMap iteration order, so the order across
		// places is not fixed.
		List<AbstractToken> tokens = new ArrayList<AbstractToken>();
		for (List<AbstractToken> tokenlist : placeToken.values()) {
			for (AbstractToken token : tokenlist) {
				tokens.add(token);
			}
		}
		return tokens;
	}

	/**
	 * Return the Petri net the marking belonging to.
	 * 
	 * @return Petri net
	 */
	public PetriNet getPetriNet() {
		return pn;
	}
}
