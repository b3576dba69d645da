package pnml.loader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.xml.transform.TransformerException;

import org.ErrorMsg;
import org.graffiti.graph.Graph;
import org.graffiti.plugin.io.AbstractInputSerializer;

/**
 * Input serializer for .xml and .pnml files. It runs the stream through PNMLTransformer and passes
 * the resulting document to PetriNetBuilder.
 */
public class XML_PNML_Loader extends AbstractInputSerializer {

	/**
	 * Listed in the same order as the descriptions from getFileTypeDescriptions.
	 */
	private String[] extensions = new String[] { ".xml", ".pnml" };

	public XML_PNML_Loader() {}

	public String[] getExtensions() {
		return extensions;
	}

	public String[] getFileTypeDescriptions() {
		return new String[] { "Petri-Net ML (XML)", "Petri-Net ML" };
	}

	public void read(Reader reader, Graph newGraph) throws Exception {
	}

	@Override
	public void read(InputStream in, Graph g) throws IOException {
		g.addGraph(read(in));
	}

	@Override
	public Graph read(InputStream in) throws IOException {
		try {
			PNMLTransformer pnml = new PNMLTransformer();
			PetriNetBuilder builder = new PetriNetBuilder();

			return builder.build(
					pnml.transformPNML(in));

		}
		catch (TransformerException e) {
			// A transform failure is reported through ErrorMsg, the stream is closed quietly, and
			// null is returned. The RuntimeException from the builder is not caught here.
			ErrorMsg.addErrorMessage(e);
			try { in.close(); } catch (Exception err) { }
			return null;
		} 

	}

	public boolean validFor(InputStream stream) {
		InputStreamReader in = new InputStreamReader(stream);
		BufferedReader bufferedReader = new BufferedReader(in);

		StringBuffer finalString = new StringBuffer();

		try {
			// Reads lines only while ready() reports buffered input and joins them without
			// separators, so the check sees one flat string.
			while (bufferedReader.ready()) {
				finalString = finalString.append(bufferedReader.readLine());
			}

		}
		catch (IOException e) {
			e.printStackTrace();
		}

		String content = finalString.toString();
		content = content.trim();

		try {
			stream.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		try {
			bufferedReader.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		// A case-sensitive match of "pnml" anywhere in the read text decides validity. The stream
		// is already closed by now, so it cannot be read again.
		if (content.contains("pnml")) {
			return true;
		} else {
			return false;
		}
	}
}
