package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An XML document built as a DOM tree and written to a writer, plus a helper that parses XML text.
 */
public final class XmlDocument {

	private final Writer writer;
	private final Document document;

	public XmlDocument(Writer writer) throws IOException {
		this.writer = writer;
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			// Wrapped so callers handle one exception type.
			throw new IOException(e);
		}
	}

	/**
	 * Creates an element that is not yet attached to the document.
	 */
	public Element createElement(String tag) {
		return document.createElement(tag);
	}

	/**
	 * Creates an element and makes it the document's root.
	 */
	public Element createRoot(String tag) {
		// A DOM document takes one root element only; a second call makes appendChild throw.
		Element root = document.createElement(tag);
		document.appendChild(root);
		return root;
	}

	/**
	 * Writes the whole document to the writer and flushes it; the caller closes the writer.
	 */
	public void write() throws IOException {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// With a Writer the encoding only appears in the XML declaration; the writer's own
			// encoding decides the bytes.
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(document), new StreamResult(writer));
		} catch (TransformerException e) {
			throw new IOException(e);
		}
		// Flushed so buffered text reaches its target; the writer stays open.
		writer.flush();
	}

	/**
	 * Parses XML text and returns its root element, or null if the text cannot be parsed.
	 */
	public static org.jdom.Element parse(String xml) {
		try {
			// false: the parser does not validate against a DTD.
			SAXBuilder saxBuilder = new SAXBuilder(false);
			// General and parameter entities declared as external are not fetched while parsing.
			saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			return saxBuilder.build(new StringReader(xml)).getRootElement();
		} catch (JDOMException e) {
			// Both failures print the trace and fall through to null, so callers must check the
			// result.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
