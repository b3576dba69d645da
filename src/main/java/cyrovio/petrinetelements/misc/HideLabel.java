package cyrovio.petrinetelements.misc;

/**
 * Hides the label in the graph view.
 * 
 */
public class HideLabel {
	// Shows or hides the label of a node in the graph view
	private boolean value;

	/**
	 * Constructor of HideLabel.
	 * 
	 * @param value
	 *            true if hidden, else false
	 */
	public HideLabel(boolean value) {
		// true hides the label of the place, transition or arc in the graph view.
		this.value = value;
	}

	/**
	 * Returns the boolean value indicates if the label should not be displayed.
	 * 
	 * @param s
	 *            string of the HideLabel
	 */
	private void getString(StringBuilder s) {
		s.append("<hideLabel>");
		// Written as "<hideLabel> value='true'</hideLabel>" and read back by the same attribute
		// format.
		s.append(" value='" + value + "'");
		s.append("</hideLabel>");
	}

	/**
	 * Returns the HideLabel as a string.
	 */
	public String toString() {
		StringBuilder s = new StringBuilder();
		getString(s);
		return s.toString();
	}

	/**
	 * Sets the value, if the label of a place, transition or arc is not displayed.
	 * 
	 * @param value
	 *            true or false
	 */
	public void setValue(boolean value) {
		this.value = value;
	}

	/**
	 * Returns the value of the HideLabel.
	 * 
	 * @return boolean value of the HideLabel
	 */
	public boolean getValue() {
		return this.value;
	}
}
