/*
 * Marks whether a node is excluded from results, as a string with an IgnoreNode parsed from it.
 * DrawAttributeComponent paints a red X for a non-empty attribute of this type and uses the anchor
 * it computes instead of reading "drawposition".
 */
package cyrovio.attribute;

import org.graffiti.attributes.StringAttribute;

import cyrovio.petrinetelements.misc.IgnoreNode;

/**
 *This attribute keeps information if the corresponding Node should be ignored for the results.
 * 
 *
 */
public class IgnoreNodeAttribute extends StringAttribute{

	/**
	 * Parsed mirror of the string; null after removeIgnoreNode.
	 */
	private IgnoreNode ignoreNode;

	/** The static path for the IgnoreNode attribute. */
	public static final String path = "petrinet";
	/** The name of the IgnoreNode attribute. */
	public static final String name = "IgnoreNode";

	public IgnoreNodeAttribute() {
		super();
	}

	public IgnoreNodeAttribute(String id) {
		super(id);
	}

	public IgnoreNodeAttribute(String id, String value) {
		super(id, value);
	}

	@Override
	protected void doSetValue(Object value) throws IllegalArgumentException {
		assert value != null;
		try {
			doSetValue((String) value);
		} catch (ClassCastException cce) {
			throw new IllegalArgumentException("Invalid value type.");
		}
	}

	protected void doSetValue(String value) throws IllegalArgumentException {
		setString(value);
		// Only a case-insensitive "true" sets the flag; any other text, the empty string included,
		// clears it.
		this.ignoreNode = new IgnoreNode(Boolean.valueOf(value));
	}

	@Override
	public String getString() {
		String str = super.getString();
		if (str == null)
			return "";
		else
			return str;
	}

	@Override
	public Object getValue() {
		return getString();
	}

	@Override
	public void setString(String value) {
		super.setString(value);
	}

	public IgnoreNode getIgnoreNode() {
		return ignoreNode;
	}

	public void addIgnoreNode(IgnoreNode ignoreNode) {
		this.setString(String.valueOf(ignoreNode.getValue()));
		this.ignoreNode = ignoreNode;
	}
	
	/**
	 * Empties the string and drops the object; the result is always true.
	 */
	public boolean removeIgnoreNode() {
		this.setString("");
		this.ignoreNode = null;
		return true;
	}
}
