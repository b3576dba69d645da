package cyrovio.attribute.token;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.AttributeHelper;
import org.graffiti.graph.Node;

import cyrovio.petrinetelements.AbstractToken;
import cyrovio.petrinetelements.TokenContinuous;

/**
 * Attribute type to manage continuous tokens.
 * 
 * 
 */
public class TokenAttributeContinuous extends AbstractTokenAttribute {

	/**
	 * The name of the continuous token attribute.
	 */
	public static final String name = "continuous_Token";

	/** number format pattern */
	public static final String decimal = "#.######";

	/** name of token position attribute */
	public static final String positionAttributeName = "tokendoubleposition";

	/** name of token size attribute */
	public static final String sizeAttributeName = "tokendoublesize";

	/** name of token color attribute */
	public static final String colorAttributeName = "tokendoublecolor";

	/**
	 * Standard constructor
	 */
	public TokenAttributeContinuous() {
		super();
	}

	/**
	 * @param id
	 */
	public TokenAttributeContinuous(String id) {
		super(id);
	}

	/**
	 * @param id
	 * @param value
	 */
	public TokenAttributeContinuous(String id, String value) {
		super(id, value);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * cyrovio.attribute.token.AbstractTokenAttribute#doSetValue(java.lang
	 * .String)
	 */
	@Override
	protected void doSetValue(String value) throws IllegalArgumentException {
		setString("");
		tokens.clear();

		// Each part is stored again as its token writes it ("3" becomes "3.0"), so the string
		// matches the tokens' text when one is changed or removed; empty parts are skipped.
		for (String token : value.split(seperator)) {
			if (!token.isEmpty())
				addToken(new TokenContinuous(Double.parseDouble(token)));
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cyrovio.attribute.token.AbstractTokenAttribute#removeAllTokens()
	 */
	@Override
	public void removeAllTokens() {
		super.removeAllTokens();

		// Only for a Node, the token attribute and its position, color and size attributes are
		// also deleted from the "petrinet" group.
		if (getAttributable() instanceof Node) {
			Node n = (Node) getAttributable();

			AttributeHelper
					.deleteAttribute(n, AbstractTokenAttribute.path, name);

			AttributeHelper.deleteAttribute(n, AbstractTokenAttribute.path,
					positionAttributeName);

			AttributeHelper.deleteAttribute(n, AbstractTokenAttribute.path,
					colorAttributeName);

			AttributeHelper.deleteAttribute(n, AbstractTokenAttribute.path,
					sizeAttributeName);
		}
	}

	/**
	 * Updates the value of a token.
	 * 
	 * @param token
	 *            the token to update
	 * @param newValue
	 *            the new token value
	 * @return update status
	 */
	public boolean changeTokenValue(AbstractToken token, double newValue) {
		// A token not in the list returns false and leaves the string unchanged.
		if (tokens.contains(token)) {
			List<String> entries = new ArrayList<String>(Arrays.asList(getString().split(seperator)));
			if (entries.remove(token.getValue().toString())) {
				// The old entry is cut out as in removeToken, and the new value is appended at the
				// end, so the order changes: replacing 1.5 in "1.5@2.0@3.0" with 4 gives
				// "2.0@3.0@4.0".
				setString(String.join(seperator, entries));

				// If the string does not hold the old value, the old token stays in the list and
				// the new one is still added.
				tokens.remove(token);
			}

			return addToken(new TokenContinuous(newValue));
		}
		return false;
	}

	/**
	 * Rounds a value to six decimal places.
	 */
	public static double round(double value) {
		// Example: 1.23456789 × 1e6 = 1234567.89, which rounds to 1234568 and gives 1.234568.
		return Math.round(value * 1000000) / 1000000.0;
	}
}
