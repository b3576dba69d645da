package cyrovio.petrinetelements.misc;

/**
 * Ignores the node for algorithms, e.g. simulation tool.
 * 
 */
public class IgnoreNode {
	// Shows if the node should be ignored in algorithms, e.g. simulation
	private boolean value;

	/**
	 * Constructor of IgnoreNode.
	 * 
	 * @param value
	 *            true if ignored, else false
	 */
	public IgnoreNode(boolean value) {
		// true excludes the node from algorithms such as simulation and the purity check.
		this.value = value;
	}

	/**
	 * Returns the boolean value, of the ignored node.
	 * 
	 * @param s
	 *            string of the IgnoreNode
	 */
	private void getString(StringBuilder s) {
		s.append("<ignoreToken>");
		// The tag name is "ignoreToken", not "ignoreNode". Parsers of this string depend on that
		// exact name.
		s.append(" value='" + value + "'");
		s.append("</ignoreToken>");
	}

	/**
	 * Returns a string value of the IgnoreNode.
	 */
	public String toString() {
		StringBuilder s = new StringBuilder();
		getString(s);
		return s.toString();
	}

	/**
	 * Sets the value, if the node is ignored in algorithms.
	 * 
	 * @param value
	 *            true or false
	 */
	public void setValue(boolean value) {
		this.value = value;
	}

	/**
	 * Returns the value of the IgnoreNode.
	 * 
	 * @return boolean value of the IgnoreNode
	 */
	public boolean getValue() {
		return this.value;
	}
}
