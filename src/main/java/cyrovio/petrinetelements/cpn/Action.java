package cyrovio.petrinetelements.cpn;

import melnedex.cpn.StatementAction;

/**
 * Action is part of the colored Petri Net marking.
 * 
 */
public class Action {
	// value of the action
	private Object value;
	// statement of the action
	private StatementAction stat;

	/**
	 * Constructor of Action.
	 * 
	 * @param action
	 */
	public Action(String action) {
		// Expects the form produced by toString, e.g. "<action> stat='X' value='5'</action>"; the
		// statement is the text between "stat='" and "' value".
		String statStart = "stat='";
		String statEnd = "' value";
		String valStart = "value='";
		String st = action.substring(action.indexOf(statStart) + statStart.length(), action.indexOf(statEnd));
		// The value runs from after "value='" to the last quote, so a closing tag after it is left
		// out. The value is always kept as a String, even if it was an Object before serialization.
		String val = action.substring(action.indexOf(valStart) + valStart.length(), action.lastIndexOf("'"));
		// valueOf throws IllegalArgumentException when the statement text is not a constant name
		// of StatementAction.
		stat = StatementAction.valueOf(st);
		value = val;
	}

	/**
	 * Constructor of Action.
	 * 
	 * @param stat
	 * @param value
	 */
	public Action(StatementAction stat, Object value) {
		this.stat = stat;
		this.value = value;
	}

	/**
	 * Returns the value and the statement of the action as a string.
	 * 
	 * @param s
	 *            string of the value and the statement of the action
	 */
	private void getString(StringBuilder s) {
		s.append("<action>");
		s.append(" stat='" + stat + "'");
		// value must not be null, or this throws a NullPointerException.
		s.append(" value='" + value.toString() + "'");
		s.append("</action>");
	}

	/**
	 * Returns the value and the statement of the action as a string.
	 */
	public String toString() {
		StringBuilder s = new StringBuilder();
		getString(s);
		return s.toString();
	}

	/**
	 * Sets the value of the action.
	 * 
	 * @param value
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Returns the value of the action.
	 * 
	 * @return value of the action
	 */
	public Object getValue() {
		return this.value;
	}

	/**
	 * Returns the statement of the action.
	 * 
	 * @return statement of the action
	 */
	public StatementAction getStatement() {
		return stat;
	}
}
