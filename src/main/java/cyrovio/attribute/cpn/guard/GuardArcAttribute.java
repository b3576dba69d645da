package cyrovio.attribute.cpn.guard;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.graffiti.attributes.StringAttribute;

import cyrovio.petrinetelements.cpn.Guard;

/**
 * This attribute is used to store guards in the Attribute-View of selected edge
 * objects (arcs)
 * Here every guard is saved as a string, separated from the others by "@".
 * The method {@link GuardArcAttribute#doSetValue(String)} handles the setting of
 * new attributes.
 *
 *
 */
public class GuardArcAttribute
    extends StringAttribute {

  // constants
  public static final String path = "petrinet";
  public static final String name = "guardArc";
  /**
   * The separator is passed to String.split as a regular expression; "@" has no special meaning
   * there, so it splits literally.
   */
  public static final String seperator = "@";

  // the list of guards that belongs to this attribute.
  private List<Guard> guards = new ArrayList<Guard>();

  /*
   * (non-Javadoc)
   * @see
   * org.graffiti.attributes.StringAttribute#StringAttribute()
   */
  public GuardArcAttribute() {
    super();
  }

  /*
   * (non-Javadoc)
   * @see org.graffiti.attributes.StringAttribute#StringAttribute(java.lang.String)
   */
  public GuardArcAttribute(String id) {
    super(id);
  }

  /*
   * (non-Javadoc)
   * @see
   * org.graffiti.attributes.StringAttribute#StringAttribute(java.lang.String,
   * java.lang.String)
   */
  public GuardArcAttribute(String id, String value) {
    super(id, value);
  }

  /**
   * Sets the value of this attribute. The value must be of type String
   * and must be parsable. Single guards are separated by {@link #seperator}.
   *
   * {@link Guard}
   *
   */
  @Override
  protected void doSetValue(Object value)
      throws IllegalArgumentException {

    // With assertions off a null reaches the cast and then split, failing with a
    // NullPointerException rather than IllegalArgumentException.
    assert (value != null);

    try {
      // The cast picks the String overload; any other type surfaces as IllegalArgumentException.
      doSetValue((String) value);
    } catch (ClassCastException cce) {
      throw new IllegalArgumentException("Invalid value type.");
    }
  }

  /*
   * (non-Javadoc)
   * @see
   * org.graffiti.attributes.StringAttribute#doSetValue(java.lang.String)
   */
  protected void doSetValue(String value)
      throws IllegalArgumentException {
    setString(value);
    // Parsed guards replace those in the list, so it matches the string.
    guards.clear();
    for (String guard : value.split(seperator)) {
      // Empty pieces, as from "a@@b" or a leading separator, are skipped.
      if (guard != null && guard.length() > 0)
        guards.add(new Guard(guard));
    }
  }

  /*
   * (non-Javadoc)
   * @see org.graffiti.attributes.StringAttribute#getString()
   */
  public String getString() {
    String text = super.getString();

    // A null stored string is reported as "", so callers can compare with "" and concatenate
    // safely.
    if (text == null) {
      return "";
    } else {
      return text;
    }
  }

  /*
   * (non-Javadoc)
   * @see org.graffiti.attributes.StringAttribute#getValue()
   */
  public Object getValue() {
    return getString();
  }

  /*
   * (non-Javadoc)
   * @see org.graffiti.attributes.StringAttribute#setString(java.lang.String)
   */
  public void setString(String value) {
    super.setString(value);
  }

  /**
   * Returns a list of all guard-objects of this attribute.
   * @return list of all guards
   */
  public List<Guard> getGuards() {
    return guards;
  }

  /**
   * Adds a new guard to this attribute.
   * @param guard guard to add
   * @return true if adding was successful, otherwise false
   */
  public boolean addGuard(Guard guard) {

    // The first guard is written without a leading separator; later ones are prefixed, giving
    // "stat='X' value='1'@stat='Y' value='2'".
    if (getString().equals("")) {
      this.setString("stat='" + guard.getStatement().toString() + "' value='"
          + guard.getValue() + "'");
    } else {
      this.setString(getString() + seperator + "stat='"
          + guard.getStatement().toString() + "' value='" + guard.getValue()
          + "'");
    }
    return guards.add(guard);
  }

  /**
   * Removes the given guard from this attribute.
   * @param guard guard to remove
   * @return true if removing was successful, otherwise false
   */
  public boolean removeGuard(Guard guard) {
    // Matching is by the exact text, so only the first guard with the same statement and value is
    // removed from the string.
    if (getString().contains(
        "stat='" + guard.getStatement().toString() + "' value='"
            + guard.getValue() + "'")) {
      // Pattern.quote keeps quotes and symbols in the guard text from acting as regex syntax.
      setString(getString().replaceFirst(
          Pattern.quote("stat='" + guard.getStatement().toString() + "' value='"
              + guard.getValue() + "'"), ""));
      // Removing a middle entry leaves "@@", which collapses to a single "@".
      if (getString().contains(seperator + seperator)) {
        setString(getString().replaceFirst(seperator + seperator, seperator));
      }
      // Removing the first entry leaves a leading "@", stripped here; a trailing "@" after
      // removing the last entry is left in place.
      if (getString().startsWith(seperator)) {
        setString(getString().replaceFirst(seperator, ""));
      }
      return guards.remove(guard);
    }
    return false;
  }

  /**
   * Removes all guards of this attribute.
   */
  public void removeAllGuards() {
    setString("");
    guards.clear();
  }

  /**
   * Changes the value of the given guard with the new object
   * @param guard Guard to change its value
   * @param value new value for this guard
   * @return true if changing was successfull, otherwise false
   */
  public boolean changeGuardValue(Guard guard, Object value) {
    // The change is a remove followed by an add, so the edited guard moves to the end of both the
    // string and the list.
    if (guards.contains(guard)) {
      // remove the guard
      removeGuard(guard);
      // add the guard with new value
      return addGuard(new Guard(guard.getStatement(), value.toString()));
    }
    return false;
  }
}
