package cyrovio.petrinetelements.misc;

/**
 * Identity of nodes in the Petri net. This will be used for simulation.
 * 
 */
public class Identity {
	// identity of the nodes
	private long value;

	/**
	 * Constructor of Identity.
	 * 
	 * @param value
	 *            value of the identity attribute of the nodes
	 */
	public Identity(long value) {
		// A long identity used to tell nodes apart during simulation.
		this.value = value;
	}

	/**
	 * Returns the identity as a string.
	 * 
	 * @param s
	 *            string of the identity
	 */
	private void getString(StringBuilder s) {
		s.append("<identity>");
		// Written as "<identity> value='42'</identity>", using the long's decimal form.
		s.append(" value='" + value + "'");
		s.append("</identity>");
	}

	/**
	 * Returns the identity including its value as a string.
	 */
	public String toString() {
		StringBuilder s = new StringBuilder();
		getString(s);
		return s.toString();
	}

	/**
	 * Sets the identity of a node.
	 * 
	 * @param value
	 */
	public void setValue(long value) {
		this.value = value;
	}

	/**
	 * Returns the identity of a node.
	 * 
	 * @return value of the identity
	 */
	public long getValue() {
		return this.value;
	}
}
