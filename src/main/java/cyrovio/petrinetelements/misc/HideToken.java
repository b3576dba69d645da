package cyrovio.petrinetelements.misc;

/**
 * Hides the tokens of a place in the graph view.
 * 
 */
public class HideToken {
	// Shows or hides the tokens of Petri net nodes in the graph view
	private boolean value;

	/**
	 * Constructor of HideToken.
	 * 
	 * @param value
	 *            true if the tokens are hidden, else false
	 */
	public HideToken(boolean value) {
		// true hides the tokens of the place in the graph view.
		this.value = value;
	}

	/**
	 * Returns the boolean value indicates if the token of a place should not be displayed.
	 * 
	 * @param s
	 *            string of the HideToken
	 */
	private void getString(StringBuilder s) {
		s.append("<hideToken>");
		// Written as "<hideToken> value='true'</hideToken>" and read back by the same attribute
		// format.
		s.append(" value='" + value + "'");
		s.append("</hideToken>");
	}

	/**
	 * Returns the HideToken as a string.
	 */
	public String toString() {
		StringBuilder s = new StringBuilder();
		getString(s);
		return s.toString();
	}

	/**
	 * Sets the value, if the token of a place in the graph view is not displayed.
	 * 
	 * @param value
	 *            true or false
	 */
	public void setValue(boolean value) {
		this.value = value;
	}

	/**
	 * Returns the value of the HideToken.
	 * 
	 * @return boolean value of the HideToken
	 */
	public boolean getValue() {
		return this.value;
	}
}
