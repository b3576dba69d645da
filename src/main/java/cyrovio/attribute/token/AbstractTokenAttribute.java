package cyrovio.attribute.token;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.graffiti.attributes.StringAttribute;

import cyrovio.petrinetelements.AbstractToken;
import cyrovio.petrinetelements.TokenDiscrete;

/**
 * Abstract type of token attributes.
 * 
 * 
 */
public abstract class AbstractTokenAttribute extends StringAttribute {

	/** token list */
	protected final ArrayList<AbstractToken> tokens = new ArrayList<AbstractToken>();

	/** token group path */
	public final static String path = "petrinet";

	/** token separation character */
	public static final String seperator = "@";

	/**
	 * Standard constructor
	 */
	public AbstractTokenAttribute() {
	}

	/**
	 * @param id
	 */
	public AbstractTokenAttribute(String id) {
		super(id);
	}

	/**
	 * @param id
	 * @param value
	 */
	public AbstractTokenAttribute(String id, String value) {
		super(id, value);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.graffiti.attributes.StringAttribute#doSetValue(java.lang.Object)
	 */
	@Override
	protected void doSetValue(Object value) throws IllegalArgumentException {
		// The assert only runs with assertions enabled; a value that is not a String is reported
		// as IllegalArgumentException rather than ClassCastException.
		assert value != null;
		try {
			doSetValue((String) value);
		} catch (ClassCastException cce) {
			throw new IllegalArgumentException("Invalid value type.");
		}
	}

	/**
	 * Sets the value and adds a discrete token for each separated part.
	 * 
	 * @param value
	 *            the separated token values
	 */
	protected void doSetValue(String value) throws IllegalArgumentException {
		setString(value);
		tokens.clear();

		// "@" is no regex metacharacter, so split cuts at each literal "@": "1@1@2" gives tokens
		// 1, 1 and 2. They replace the tokens in the list; empty parts, as in "", are skipped.
		for (String token : value.split(seperator)) {
			if (!token.isEmpty())
				tokens.add(new TokenDiscrete(Integer.parseInt(token)));
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.graffiti.attributes.StringAttribute#getString()
	 */
	@Override
	public String getString() {
		// A null stored string reads as "", so callers can use equals and contains without a null
		// check.
		String string = super.getString();
		if (string == null) {
			return "";
		} else {
			return string;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.graffiti.attributes.StringAttribute#getValue()
	 */
	@Override
	public Object getValue() {
		return getString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.graffiti.attributes.StringAttribute#setString(java.lang.String)
	 */
	@Override
	public void setString(String value) {
		super.setString(value);
	}

	/**
	 * Returns the token list.
	 * 
	 * @return token list
	 */
	public List<AbstractToken> getTokens() {
		return tokens;
	}

	/**
	 * Adds a token to this attribute.
	 * 
	 * @param token
	 *            the token to add
	 * @return the adding status
	 */
	public boolean addToken(AbstractToken token) {
		// The first token is written without a separator, so the string keeps the form "a@b@c".
		if (getString().equals(""))
			setString(token.getValue() + "");
		else
			setString(getString() + seperator + token.getValue());

		return tokens.add(token);
	}

	/**
	 * Removes a token from this attribute.
	 * 
	 * @param token
	 *            the token to remove
	 * @return the removing status
	 */
	public boolean removeToken(AbstractToken token) {
		// The value is matched as a whole entry, and the first such entry is cut with its
		// separator: removing "3" from "2@3@4" leaves "2@4", removing "4" leaves "2@3".
		List<String> entries = new ArrayList<String>(Arrays.asList(getString().split(seperator)));
		if (entries.remove(token.getValue().toString())) {
			setString(String.join(seperator, entries));
			boolean removed = tokens.remove(token);

			// An empty string means no tokens are left, so the list is cleared as well. Subclasses
			// also drop their node attributes here.
			if (getString().isEmpty())
				removeAllTokens();

			return removed;
		}
		return false;
	}

	/**
	 * Removes all tokens from this attribute.
	 */
	public void removeAllTokens() {
		setString("");
		tokens.clear();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.graffiti.attributes.Attribute#setDefaultValue()
	 */
	@Override
	public void setDefaultValue() {
		super.setDefaultValue();
		// Field initializers run after the superclass constructor, so tokens is still null if this
		// is reached from there.
		if (this.tokens != null) {
			this.tokens.clear();
		}
	}

}
