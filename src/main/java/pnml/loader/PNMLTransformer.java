package pnml.loader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.ReleaseInfo;
import org.graffiti.editor.GravistoService;
import org.graffiti.editor.MainFrame;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class PNMLTransformer {

	public PNMLTransformer() {}

	/**
	 * Helper function to transform a pnml file into an xml using a xsl transformation
	 * 
	 * @param input stream of the pnml file
	 * @return the correctly transformed result file
	 * @throws IOException 
	 * @throws TransformerException 
	 */
	public Document transformPNML(InputStream input) 
			throws IOException, TransformerException {
		// fetch the GenerateObjectList.xsl
		URL url = GravistoService.getResource(getClass(), "GenerateObjectList", "xsl"); 
		//------------------- transforming --------------------------
		StreamSource xsltSource = new StreamSource(url.openStream());
		// use XSL transformation
		TransformerFactory factory = TransformerFactory.newInstance();
		// do not resolve external DTDs referenced by the input file
		try { factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, ""); } catch (IllegalArgumentException e) { }
		Transformer transformer = factory.newTransformer(xsltSource);
		// The transformed result is written to ObjectList.xml in the PetriNet addon folder,
		// replacing it on each load, and is then parsed back into a DOM.
		File output = new File(ReleaseInfo.getAppSubdirFolderWithFinalSep("addons","PetriNet")
				+ "ObjectList.xml");
		StreamSource source = new StreamSource(input);
		StreamResult result = new StreamResult(output);
		// apply the xsl file to the source file and write the result to the output file
		transformer.transform(source, result);	

		return this.getDOMfromFile(output);
	}

	private Document getDOMfromFile(File pnml) throws IOException {
		// create the DOM file representation
		Document document = null;

		try{ 
			// Parse the given xml-file
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = domFactory.newDocumentBuilder();

			document = builder.parse(pnml); 

			XPath xPath = XPathFactory.newInstance().newXPath();

			NodeList result = (NodeList) xPath.evaluate("/pnml/net", document, XPathConstants.NODESET);
			// Exactly one /pnml/net match is accepted. No net or several nets show the dialog and
			// return null.
			if (result.getLength() == 1) {
				return document;
			}
			MainFrame.showMessageDialog("The pnml file can not be loaded," +
					" because the pnml namespace is not defined!", "PNML error");

			return null;
		}
		catch(Exception ex) {
			// After a failure, the method returns whatever document holds. That is null if parsing
			// failed, or the parsed document if only the XPath step failed.
			ex.printStackTrace();
		}

		return document;
	}
}
