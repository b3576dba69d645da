// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.plugin.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.graffiti.graph.Graph;

/** Reads graphs from files with the given extensions. */
public interface InputSerializer {
	/** Reads the stream into g. */
	void read(InputStream in, Graph g) throws IOException;

	/** Reads the stream into a new graph. */
	Graph read(InputStream in) throws IOException;

	/** Reads from a reader into g. */
	void read(Reader r, Graph g) throws Exception;

	/** True if the stream looks readable. */
	boolean validFor(InputStream in);

	/** File extensions, e.g. ".pnml". */
	String[] getExtensions();

	/** One description per extension. */
	String[] getFileTypeDescriptions();
}
