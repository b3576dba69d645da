// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package de.ipk_gatersleben.ag_nw.graffiti;

import org.graffiti.editor.MainFrame;
import org.graffiti.graph.Graph;

/** Graph utilities. */
public class GraphHelper {
	/** Repaints all views of g (no-op without window). */
	public static void issueCompleteRedrawForGraph(Graph g) {
		MainFrame.getInstance().redraw(g);
	}
}
