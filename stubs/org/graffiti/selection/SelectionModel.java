// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.selection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The selection state of one editor session. */
public class SelectionModel {
	private final List<SelectionListener> listeners = new CopyOnWriteArrayList<>();
	private Selection active = new Selection("selection");

	/** The active selection (starts empty, never null unless set so). */
	public Selection getActiveSelection() {
		return active;
	}

	/** Makes s the active selection; call selectionChanged() to tell the listeners. */
	public void setActiveSelection(Selection s) {
		active = s;
	}

	/** Adds a listener told by selectionChanged() (MainFrame adds its forwarder here). */
	public void addSelectionListener(SelectionListener l) {
		listeners.add(l);
	}

	/** Tells the listeners that the active selection changed. */
	public void selectionChanged() {
		SelectionEvent e = new SelectionEvent(this);
		for (SelectionListener l : listeners)
			l.selectionChanged(e);
	}
}
