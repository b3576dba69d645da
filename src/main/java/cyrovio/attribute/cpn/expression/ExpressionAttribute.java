/*
 * String attribute that holds arc expressions both as text and as a parsed list of Expression
 * objects. The text joins entries of the form "stat='S' value='V'" with "@". doSetValue rebuilds
 * the list from the text. addExpression, removeExpression and changeExpressionValue edit the text
 * and the list together so the two stay in step.
 */
package cyrovio.attribute.cpn.expression;

import java.util.ArrayList;
import java.util.List;

import org.graffiti.attributes.StringAttribute;

import cyrovio.petrinetelements.cpn.Expression;

public class ExpressionAttribute extends StringAttribute {

	public final static String path = "petrinet";
	public final static String name = "expressionArc";
	public final static String seperator = "@";
	private List<Expression> expressions = new ArrayList<Expression>();

	public ExpressionAttribute() {
		super();
	}

	public ExpressionAttribute(String id) {
		super(id);
	}

	public ExpressionAttribute(String id, String value) {
		super(id, value);
	}

	protected void doSetValue(Object newValue) throws IllegalArgumentException {
		assert (newValue != null);

		try {
			// A value that is not a String is turned into IllegalArgumentException.
			this.doSetValue((String) newValue);
		} catch (ClassCastException cce) {
			throw new IllegalArgumentException("Invalid value type.");
		}
	}

	protected void doSetValue(String newValue) throws IllegalArgumentException {
		this.setString(newValue);
		// The list is cleared first, so parsing replaces the old expressions.
		this.expressions.clear();
		// Empty pieces are skipped. Parsed expressions replace those in the list.
		for (String expression : newValue.split(seperator)) {
			if (expression != null && expression.length() > 0)
				this.expressions.add(new Expression(expression));
		}

	}

	@Override
	public String getString() {
		String val = super.getString();

		// A null string is reported as "", so callers can test for emptiness with equals("").
		if (val == null) {
			return "";
		}
		return val;
	}

	public Object getValue() {
		return getString();
	}

	@Override
	public void setString(String value) {
		super.setString(value);
	}

	public List<Expression> getExpressions() {
		return this.expressions;
	}

	public boolean addExpression(Expression expression) {
		// The first entry is written without a separator. For example, adding to "" gives
		// "stat='S' value='1'", and a second add appends "@stat='S' value='2'".
		if (getString().equals("")) {
			this.setString("stat='" + expression.getStatement().toString()
					+ "' " + "value='" + expression.getValue() + "'");
		} else {
			this.setString(this.getString() + seperator + "stat='"
					+ expression.getStatement().toString() + "' " + "value='"
					+ expression.getValue() + "'");
		}
		return expressions.add(expression);
	}

	public boolean removeExpression(Expression expression) {
		// Only the first matching entry is removed. For example, removing B from "A@B@C" leaves
		// "A@@C", which becomes "A@C". Removing A leaves "@B@C", and the leading "@" is stripped.
		// Removing C leaves a trailing "@", which is an empty piece that parsing skips.
		if (getString().contains(
				"stat='" + expression.getStatement().toString() + "' "
						+ "value='" + expression.getValue() + "'")) {
			this.setString(getString().replaceFirst(
					"stat='" + expression.getStatement().toString() + "' "
							+ "value='" + expression.getValue() + "'", ""));
			if (getString().contains(seperator + seperator))
				this.setString(getString().replaceFirst(seperator + seperator,
						seperator));
			if (getString().startsWith(seperator))
				this.setString(getString().replaceFirst(seperator, ""));
			return expressions.remove(expression);
		}

		return false;

	}

	public void removeAllExpressions() {
		this.setString("");
		expressions.clear();
	}

	public boolean changeExpressionValue(Expression expression, Object value) {
		// A change removes the old entry and appends a new expression with the same statement, so
		// the changed entry moves to the end of both the text and the list.
		if (expressions.contains(expression)) {
			removeExpression(expression);
			return addExpression(new Expression(expression.getStatement(),
					value));
		}
		return false;
	}

}
