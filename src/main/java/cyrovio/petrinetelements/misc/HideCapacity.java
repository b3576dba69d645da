package cyrovio.petrinetelements.misc;

/**
 * Hides the capacity in the graph view.
 * 
 */
public class HideCapacity {
	// Shows or hides the capacity of a node in the graph view
	private boolean value;

	/**
	 * Constructor of HideCapacity.
	 * 
	 * @param value
	 *            true if the capacity should not be displayed, else false
	 */
	public HideCapacity(boolean value) {
		// true means the capacity is not displayed in the graph view.
		this.value = value;
	}

	/**
	 * Returns the boolean value indicates if the capacity should not be displayed.
	 * 
	 * @param s
	 *            string of the HideCapacity
	 */
	private void getString(StringBuilder s) {
		s.append("<hideCapacity>");
		// Written as "<hideCapacity> value='true'</hideCapacity>" and read back by the same
		// attribute format.
		s.append(" value='" + value + "'");
		s.append("</hideCapacity>");
	}

	/**
	 * Returns the HideCapacity as a string.
	 */
	public String toString() {
		StringBuilder s = new StringBuilder();
		getString(s);
		return s.toString();
	}

	/**
	 * Sets the value, if the capacity should not be displayed.
	 * 
	 * @param value
	 *            true or false
	 */
	public void setValue(boolean value) {
		this.value = value;
	}

	/**
	 * Returns the value of the HideCapacity.
	 * 
	 * @return boolean value of the HideCapacity
	 */
	public boolean getValue() {
		return this.value;
	}
}
