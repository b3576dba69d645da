// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.plugin.algorithm;

import org.graffiti.plugin.view.View;

/** An algorithm offered in the editor's menus. */
public abstract class AbstractEditorAlgorithm extends AbstractAlgorithm {
	/** True if the algorithm applies to view v. */
	public abstract boolean activeForView(View v);
}
