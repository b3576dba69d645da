package cyrovio.analysis;

/**
 * Marking of a state in the reachability graph: the token count of each place in Petri net place
 * order, separated by "@"; "-1" stands for an unbounded count (omega).
 */
public class Reachability {
	// the marking string
	private String value;

	/**
	 * Constructor of Reachability.
	 * 
	 * @param value
	 *            the marking string
	 */
	public Reachability(String value) {
		// Stored as given, neither parsed nor checked. For example, "3@0@-1" is a net of three
		// places holding 3, 0 and unboundedly many tokens.
		this.value = value;
	}

	/**
	 * Returns the marking string.
	 * 
	 * @return the marking string
	 */
	public String getValue() {
		return this.value;
	}
}
