package cyrovio.petrinetelements.cpn;

import java.util.regex.Pattern;

import melnedex.cpn.StatementExpression;

/**
 * Expression is part of the colored Petri Net markings in the places.
 * 
 */
public class Expression {
	// value of the expression
	private Object value;
	// statement of the expression
	private StatementExpression stat;

	/**
	 * Constructor for Expression.
	 * 
	 * @param expression
	 */
	public Expression(String expression) {
		// Parses the toString form "<expression> stat='X' value='...'...". The statement is taken
		// from between "stat='" and "' value", and the value from after "value='" up to the last
		// quote.
		String statStart = "stat='";
		String statEnd = "' value";
		String valStart = "value='";
		String st = expression.substring(expression.indexOf(statStart) + statStart.length(), expression.indexOf(statEnd));
		String val = expression.substring(expression.indexOf(valStart) + valStart.length(), expression.lastIndexOf("'"));
		// Throws IllegalArgumentException if the text is not a StatementExpression constant name.
		// The value is stored as a String.
		stat = StatementExpression.valueOf(st);
		value = val;
	}

	/**
	 * Constructor for Expression.
	 * 
	 * @param stat
	 * @param value
	 */
	public Expression(StatementExpression stat, Object value) {
		this.stat = stat;
		this.value = value;
	}

	/**
	 * Returns the statement as a string.
	 * 
	 * @param s
	 *            string of the statement
	 */
	private void getString(StringBuilder s) {
		s.append("<expression>");
		s.append(" stat='" + stat + "'");
		// value must not be null here.
		s.append(" value='" + value.toString() + "'");
		s.append("</expression>");
	}

	/**
	 * Returns the expression including its statement as a string.
	 */
	public String toString() {
		StringBuilder s = new StringBuilder();
		getString(s);
		return s.toString();
	}

	/**
	 * Sets the value of the expression.
	 * 
	 * @param value
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Returns the value of the expression.
	 * 
	 * @return value of the expression
	 */
	public Object getValue() {
		return this.value;
	}

	/**
	 * Returns the statement of the expression.
	 * 
	 * @return statement of the expression
	 */
	public StatementExpression getStatement() {
		return stat;
	}

	/**
	 * Checks if the value of the expression is an integer.
	 * 
	 * @return true if the value of the expression is an integer, else false
	 */
	public boolean isValueInteger() {
		// Only 1 to 9 digits match, with no sign. For example, "123456789" matches but
		// "1234567890" does not, which keeps the value within int range for Integer.parseInt.
		return Pattern.matches("[0-9]{1,9}", value.toString());
	}

	/**
	 * Checks if the value of the expression is a float.
	 * 
	 * @return true if the value of the expression is a float, else false
	 */
	public boolean isValueDouble() {
		// Requires digits on both sides of a single dot. For example, "1.5" matches, while "1.",
		// ".5", "-1.5" and "1e3" do not.
		return Pattern.matches("[0-9]+\\.{1}[0-9]+", value.toString());
	}
}
