// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.selection;

/** Told when the active selection changed. */
public interface SelectionListener {
	/** The active selection changed (read it from the model). */
	void selectionChanged(SelectionEvent e);

	/** The list of selections changed (not fired by the stand-in). */
	void selectionListChanged(SelectionEvent e);
}
