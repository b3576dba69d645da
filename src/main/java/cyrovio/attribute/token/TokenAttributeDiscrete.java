package cyrovio.attribute.token;

import org.AttributeHelper;
import org.graffiti.graph.Node;

import cyrovio.petrinetelements.TokenDiscrete;

/**
 * Attribute type to manage discrete token in the graph.
 * 
 * 
 */
public class TokenAttributeDiscrete extends AbstractTokenAttribute {

	/**
	 * The name of the discrete token attribute.
	 */
	public static final String name = "discrete_Token";

	/** name of token position attribute */
	public static final String positionAttributeName = "tokenintposition";

	/** name of token size attribute */
	public static final String sizeAttributeName = "tokenintsize";

	/** name of token color attribute */
	public static final String colorAttributeName = "tokenintcolor";

	/**
	 * Standard constructor
	 */
	public TokenAttributeDiscrete() {
		super();
	}

	/**
	 * @param id
	 */
	public TokenAttributeDiscrete(String id) {
		super(id);
	}

	/**
	 * @param id
	 * @param value
	 */
	public TokenAttributeDiscrete(String id, String value) {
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
		setString(value);
		tokens.clear();

		for (String token : value.split(seperator)) {
			if (!token.isEmpty())
				tokens.add(new TokenDiscrete(Integer.parseInt(token)));
		}
	}

	/**
	 * Removes one token from this attribute.
	 * 
	 * @return the removing status
	 */
	public boolean removeAnyToken() {
		if (getString().contains(seperator)) {
			// Only a "1@" substring is cut from the string, e.g. "1@1@1" becomes "1@1". The list
			// still loses its first token below.
			setString(getString().replaceFirst("1" + seperator, ""));
		} else {
			// The last token: clear the string and delete the node attributes.
			setString("");
			removeAttributes();
		}

		if (tokens.size() > 0) {
			tokens.remove(0);
		}

		// The result is true in every case, even when there was no token.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cyrovio.attribute.token.AbstractTokenAttribute#removeAllTokens()
	 */
	@Override
	public void removeAllTokens() {
		// The superclass clears the string and the list before the node attributes are deleted.
		super.removeAllTokens();

		removeAttributes();
	}

	/**
	 * Deletes the token attribute itself and its position, color and size attributes under
	 * "petrinet", only when attached to a Node.
	 */
	private void removeAttributes() {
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
}
