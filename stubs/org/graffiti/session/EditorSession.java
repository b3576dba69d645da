// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.session;

import org.graffiti.graph.Graph;
import org.graffiti.selection.SelectionModel;

/** A session in the editor, with its own selection model. */
public class EditorSession extends Session {
	private final SelectionModel selectionModel = new SelectionModel();

	/** An editor session for g. */
	public EditorSession(Graph g) {
		super(g);
	}

	/** The session's selection model. */
	public SelectionModel getSelectionModel() {
		return selectionModel;
	}
}
