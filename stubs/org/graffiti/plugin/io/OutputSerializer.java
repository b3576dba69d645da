// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.plugin.io;

import java.io.IOException;
import java.io.OutputStream;

import org.graffiti.graph.Graph;

/** Writes graphs to files with the given extensions. */
public interface OutputSerializer {
	/** Writes g to out. */
	void write(OutputStream out, Graph g) throws IOException;

	/** File extensions, e.g. ".pnml". */
	String[] getExtensions();

	/** One description per extension. */
	String[] getFileTypeDescriptions();
}
