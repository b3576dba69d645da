/*
 * Declares a single no-argument callback that implementing classes must provide.
 */
package cyrovio.gui;

public interface AttributeChanged {
	public void attributeChanged();
}
