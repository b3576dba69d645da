// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.plugin.inspector;

import javax.swing.JPanel;

/** A tab of the side panel. */
public abstract class InspectorTab extends JPanel {
	private static final long serialVersionUID = 1L;
	/** Shown as the side-panel tab title. */
	protected String title;

	/** The tab title. */
	public String getTitle() {
		return title;
	}
}
