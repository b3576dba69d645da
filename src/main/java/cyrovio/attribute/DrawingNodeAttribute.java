package cyrovio.attribute;

import org.graffiti.attributes.StringAttribute;

import cyrovio.petrinetelements.misc.DrawingNode;

/**
 * The DrawingNodeAttribute stores a double value in an Edge- or Node-attribute.
 * 
 *
 */
public class DrawingNodeAttribute extends StringAttribute {
	private DrawingNode draw;

	/** The static path for the DrawingNode attribute. */
	public static final String path = "petrinet";
	/** The name of the DrawingNode attribute. */
	public static final String name = "DrawingNode";
	/** Position in which the DrawingNode number has to be printed */
	public static final String positionAttributeName = "drawposition";

	public DrawingNodeAttribute() {
		super();
	}

	public DrawingNodeAttribute(String id) {
		super(id);
	}

	public DrawingNodeAttribute(String id, String value) {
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

	/**
	 * An empty string, as removeDraw stores, clears the drawing. Any other value that is not
	 * numeric makes Double.valueOf throw a NumberFormatException after the string has been stored.
	 */
	protected void doSetValue(String value) throws IllegalArgumentException {
		setString(value);
		this.draw = value.isEmpty() ? null : new DrawingNode(Double.valueOf(value));
	}

	@Override
	public String getString() {
		// A null string is returned as empty, which DrawAttributeComponent treats as nothing to
		// draw.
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
	
	public DrawingNode getDraw() {
		return draw;
	}

	public void addDraw(DrawingNode draw) {
		this.setString(String.valueOf(draw.getValue()));
		this.draw = draw;
	}

	/**
	 * Clears the value to an empty string rather than null, so readers see it as unset; this
	 * always returns true.
	 */
	public boolean removeDraw() {
		this.setString("");
		this.draw = null;
		return true;
	}
}
