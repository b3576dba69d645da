package cyrovio.attribute;

import org.graffiti.attributes.StringAttribute;

import cyrovio.petrinetelements.misc.DrawingEdge;

/**
 * The DrawingEdgeAttribute stores a DrawingEdge as a string in an Edge- or Node-attribute.
 *
 */
public class DrawingEdgeAttribute extends StringAttribute {
	private DrawingEdge draw;

	/** The static path for the DrawingEdge attribute. */
	public static final String path = "petrinet";
	/** The name of the DrawingEdge attribute. */
	public static final String name = "DrawingEdge";
	/** Position in which the DrawingEdge number has to be printed */
	public static final String positionAttributeName = "drawposition";

	public DrawingEdgeAttribute() {
		super();
	}

	public DrawingEdgeAttribute(String id) {
		super(id);
	}

	public DrawingEdgeAttribute(String id, String value) {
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
		this.draw = new DrawingEdge(value);
	}

	@Override
	public String getString() {
		// A missing value is reported as an empty string, so getValue never returns null.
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
	
	public DrawingEdge getDraw() {
		return draw;
	}

	/**
	 * Sets the string first and the cached object second, so both hold the same value.
	 */
	public void addDraw(DrawingEdge draw) {
		this.setString(draw.getValue());
		this.draw = draw;
	}

	/**
	 * Clears the value to an empty string rather than null; this always returns true.
	 */
	public boolean removeDraw() {
		this.setString("");
		this.draw = null;
		return true;
	}
}
