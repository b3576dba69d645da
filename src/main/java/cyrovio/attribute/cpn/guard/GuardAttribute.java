package cyrovio.attribute.cpn.guard;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.graffiti.attributes.StringAttribute;

import cyrovio.petrinetelements.cpn.Guard;

/**
 * This attribute is used to store guards in the Attribute-View of selected node
 * objects (transitions)
 * Here every guard is saved as a string, separated from the others by "@".
 * The method {@link GuardAttribute#doSetValue(String)} handles the setting of
 * new attributes.
 *
 *
 */
public class GuardAttribute
    extends StringAttribute {

  // constants
  public static final String path = "petrinet";
  public static final String name = "guardTransition";
  /**
   * Used as a regex in split; "@" is matched literally.
   */
  public static final String seperator = "@";

  // the list of guards that belongs to this attribute.
  private List<Guard> guards = new ArrayList<Guard>();

  /*
   * (non-Javadoc)
   * @see
   * org.graffiti.attributes.StringAttribute#StringAttribute()
   */
  public GuardAttribute() {
    super();
  }

  /*
   * (non-Javadoc)
   * @see org.graffiti.attributes.StringAttribute#StringAttribute(java.lang.String)
   */
  public GuardAttribute(String id) {
    super(id);
  }

  /*
   * (non-Javadoc)
   * @see
   * org.graffiti.attributes.StringAttribute#StringAttribute(java.lang.String,
   * java.lang.String)
   */
  public GuardAttribute(String id, String value) {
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

    // When assertions are disabled, a null value is not caught here and fails later with
    // NullPointerException.
    assert (value != null);

    try {
      // Non-String values are reported as IllegalArgumentException through the caught cast
      // failure.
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
    // Parsed guards replace those in the list, so repeated sets keep it matching the string.
    guards.clear();
    for (String guard : value.split(seperator)) {
      // Blank segments from doubled, leading or trailing separators are skipped.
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

    // Null is mapped to "" so the string methods below never see null.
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

    // An empty string gets the guard text alone; otherwise "@" joins it, e.g. "stat='A'
    // value='1'@stat='B' value='2'".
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
    // The exact guard text must be present; only its first occurrence is removed.
    if (getString().contains(
        "stat='" + guard.getStatement().toString() + "' value='"
            + guard.getValue() + "'")) {
      // The guard text is quoted so characters in statement or value are matched literally.
      setString(getString().replaceFirst(
          Pattern.quote("stat='" + guard.getStatement().toString() + "' value='"
              + guard.getValue() + "'"), ""));
      // Removing an inner guard leaves "@@", which is reduced to one separator.
      if (getString().contains(seperator + seperator)) {
        setString(getString().replaceFirst(seperator + seperator, seperator));
      }
      // A leading "@" left by removing the first guard is dropped; a trailing one is kept.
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
    // Changing a value removes the guard and appends a new one, so its position moves to the end.
    if (guards.contains(guard)) {
      // remove the guard
      removeGuard(guard);
      // add the guard with new value
      return addGuard(new Guard(guard.getStatement(), value.toString()));
    }
    return false;
  }
}
