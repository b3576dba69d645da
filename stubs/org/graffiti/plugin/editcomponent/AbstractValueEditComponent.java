// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.plugin.editcomponent;

import javax.swing.JComponent;

import org.graffiti.plugin.Displayable;

/** Editor for one attribute in the attribute panel; the host creates it with the (Displayable) constructor. */
public abstract class AbstractValueEditComponent {
	/** The edited attribute. */
	protected Displayable displayable;
	/** True: show "empty" (several values / marked for removal). */
	protected boolean showEmpty;

	/** Editor without displayable. */
	public AbstractValueEditComponent() {
	}

	/** Editor for disp. */
	protected AbstractValueEditComponent(Displayable disp) {
		displayable = disp;
	}

	/** The Swing component to show. */
	public abstract JComponent getComponent();

	/** Rebuilds the component from the displayable. */
	public abstract void setEditFieldValue();

	/** Writes the edit back into the displayable. */
	public abstract void setValue();

	/** Sets the show-empty flag. */
	public void setShowEmpty(boolean b) {
		showEmpty = b;
	}

	/** The show-empty flag. */
	public boolean getShowEmpty() {
		return showEmpty;
	}

	/** The edited attribute. */
	public Displayable getDisplayable() {
		return displayable;
	}

	/** Sets the edited attribute. */
	public void setDisplayable(Displayable d) {
		displayable = d;
	}
}
