package cyrovio.petrinetelements.cpn;

import melnedex.cpn.StatementGuard;

/**
 * Guard is part of the colored Petri Net marking.
 * 
 */
public class Guard {
	// value of the guard
	private Object value;
	// statement of the guard
	private StatementGuard stat;

	/**
	 * Constructor for Guard.
	 * 
	 * @param guard
	 */
	public Guard(String guard) {
		// Parses the toString form "<guard> stat='X' value='...'...". The value ends at the last
		// quote of the input.
		String statStart = "stat='";
		String statEnd = "' value";
		String valStart = "value='";
		String st = guard.substring(guard.indexOf(statStart) + statStart.length(), guard.indexOf(statEnd));
		String val = guard.substring(guard.indexOf(valStart) + valStart.length(), guard.lastIndexOf("'"));
		// Throws IllegalArgumentException for unknown statement names. The parsed value is always
		// a String.
		stat = StatementGuard.valueOf(st);
		value = val;
	}

	/**
	 * Constructor for Guard.
	 * 
	 * @param stat
	 * @param value
	 */
	public Guard(StatementGuard stat, Object value) {
		this.stat = stat;
		this.value = value;
	}

	/**
	 * Returns the value and the statement of the guard as a string.
	 * 
	 * @param s
	 *            string of the value and the statement of the guard
	 */
	private void getString(StringBuilder s) {
		s.append("<guard>");
		s.append(" stat='" + stat + "'");
		// value must not be null here.
		s.append(" value='" + value.toString() + "'");
		s.append("</guard>");
	}

	/**
	 * Returns the value and the statement of the guard as a string.
	 */
	public String toString() {
		StringBuilder s = new StringBuilder();
		getString(s);
		return s.toString();
	}

	/**
	 * Sets the value of the guard.
	 * 
	 * @param value
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Returns the value of the guard.
	 * 
	 * @return value of the guard
	 */
	public Object getValue() {
		return this.value;
	}

	/**
	 * Returns the statement of the guard.
	 * 
	 * @return statement of the guard
	 */
	public StatementGuard getStatement() {
		return stat;
	}
}
