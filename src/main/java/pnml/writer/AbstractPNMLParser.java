/*
 * Serializes a PetriNet into PNML. createPNML builds a DOM tree in memory, has subclasses build
 * each place, transition and arc element through the three abstract factory methods, then runs the
 * tree through an XSLT stylesheet and streams the result to the caller's OutputStream. Subclasses
 * share createNodeAttr to write the common label, position and size attributes of a graph node.
 */
package pnml.writer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.AttributeHelper;
import org.graffiti.editor.GravistoService;
import org.graffiti.graph.Node;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import cyrovio.petrinetelements.AbstractArc;
import cyrovio.petrinetelements.PetriNet;
import cyrovio.petrinetelements.Place;
import cyrovio.petrinetelements.Transition;

public abstract class AbstractPNMLParser
{
	/**
	 * Errors from the DOM or XSLT layers reach the caller as IOException, like one from opening the
	 * stylesheet; on an error the stream is left open for the caller.
	 */
	public void createPNML(PetriNet pn, OutputStream output)
			throws IOException
	{
		StreamSource xsltSource = null;
		Transformer transformer = null;
		try
		{
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			DOMImplementation dimpl = builder.getDOMImplementation();
			// The root element is named pnml in the ptNetb namespace, while elements made later
			// with createElement carry no namespace of their own.
			Document doc = dimpl.createDocument(
					"http://www.informatik.hu-berlin.de/top/pnml/ptNetb",
					"pnml", null);

			// pnml-element
			Element root = doc.getDocumentElement();

			// pt:net-element
			Element netElement = doc.createElement("net");
			// Every net element gets the fixed id empty, whatever net is written.
			netElement.setAttribute("id", "empty");
			netElement.setAttribute("type",
					"http://www.informatik.hu-berlin.de/top/pnml/ptNetb");

			// appending places
			List<Place> places = pn.getAllPlaces();
			// Children go in a fixed order: all places, then all transitions, then all arcs, each
			// group in the order the PetriNet lists return.
			for (Place p : places)
			{
				netElement.appendChild(createPlaceElement(p, doc));
			}

			// appending transitions
			List<Transition> transitions = pn.getAllTransitions();
			for (Transition t : transitions)
				netElement.appendChild(createTransitionElement(t, doc));

			// appending arcs
			List<AbstractArc> arcs = pn.getAllArcs();
			for (AbstractArc a : arcs)
			{
				Element newArc = createArcElement(a, doc);
				netElement.appendChild(newArc);
			}

			root.appendChild(netElement);

			doc.normalize();

			// xml-transformation
			URL url = GravistoService.getResource(this.getClass(), "GeneratePNML", "xsl");
			xsltSource = new StreamSource(url.openStream());
			transformer = TransformerFactory.newInstance().newTransformer(
					xsltSource);
			DOMSource xmlSource = new DOMSource(doc);
			StreamResult result = new StreamResult(output);
			transformer.transform(xmlSource, result);

			// The stream is closed only after a successful transform, so on success the caller
			// gets back a closed stream.
			output.close();
		}
		catch (ParserConfigurationException e)
		{
			throw new IOException(e);
		}
		catch (DOMException e)
		{
			throw new IOException(e);
		}
		catch (TransformerConfigurationException e)
		{
			throw new IOException(e);
		}
		catch (TransformerException e)
		{
			throw new IOException(e);
		}
	}

	/**
	 * Writes label, positionX, positionY, dimensionX and dimensionY onto the element. A missing
	 * label becomes the empty string, missing positions 0 and missing sizes 25. Present values use
	 * Double's text form, so a width of 30 is written as 30.0.
	 */
	public void createNodeAttr(Node node, Element element)
	{
		Double positionX = AttributeHelper.getPositionX(node);
		Double positionY = AttributeHelper.getPositionY(node);
		Double dimensionX = AttributeHelper.getWidth(node);
		Double dimensionY = AttributeHelper.getHeight(node);

		element.setAttribute("label", AttributeHelper.getLabel(node, ""));
		element.setAttribute("positionX",
				(positionX != null) ? String.valueOf(positionX) : "0");
		element.setAttribute("positionY",
				(positionY != null) ? String.valueOf(positionY) : "0");
		element.setAttribute("dimensionX",
				(dimensionX != null) ? String.valueOf(dimensionX) : "25");
		element.setAttribute("dimensionY",
				(dimensionY != null) ? String.valueOf(dimensionY) : "25");
	}

	/**
	 * Builds one place element inside the given document; createPNML appends whatever is returned
	 * to the net element.
	 */
	public abstract Element createPlaceElement(Place place, Document document);

	public abstract Element createTransitionElement(Transition transition,
			Document document);

	public abstract Element createArcElement(AbstractArc arc, Document document);
}
