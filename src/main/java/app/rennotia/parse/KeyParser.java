package app.rennotia.parse;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.rennotia.data.model.Key;
import app.rennotia.data.model.KeyList;

/**
 * Reads keys.xml:
 * <pre>
 * &lt;keys&gt;
 *   &lt;key name="..." title="..." version="1" databaseVersion="1" filename="tutorial.html"
 *        about="true" best="true" differences="true" glossary="true" history="true"
 *        howto="true" reporting="true" terms="true" tutorial="true"/&gt;
 * &lt;/keys&gt;
 * </pre>
 * Each key gets its place in the file (counted from 1) as position and id. Versions default to
 * 1 and flags to false. A file that is not well-formed, has another root element, a key without
 * a name or a version that is not a number is refused with an IOException.
 */
public class KeyParser {

	public KeyList parse(InputStream stream) throws IOException {
		Document document;
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			document = builder.parse(stream);
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException("malformed keys file: " + e.getMessage(), e);
		} finally {
			stream.close();
		}

		Element root = document.getDocumentElement();
		if (!"keys".equals(root.getTagName())) {
			throw new IOException("root element is not <keys>: " + root.getTagName());
		}

		KeyList result = new KeyList();
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && "key".equals(node.getNodeName())) {
				result.add(parseKey((Element) node, result.size() + 1));
			}
		}
		return result;
	}

	private Key parseKey(Element element, int position) throws IOException {
		String name = text(element, "name");
		if (name == null) {
			throw new IOException("key " + position + " has no name");
		}
		return new Key(position, name, text(element, "title"),
				number(element, "version"), number(element, "databaseVersion"), text(element, "filename"),
				flag(element, "about"), flag(element, "best"), flag(element, "differences"),
				flag(element, "glossary"), flag(element, "history"), flag(element, "howto"),
				flag(element, "reporting"), flag(element, "terms"), flag(element, "tutorial"));
	}

	private static String text(Element element, String attribute) {
		String value = element.getAttribute(attribute).trim();
		return value.length() > 0 ? value : null;
	}

	private static int number(Element element, String attribute) throws IOException {
		String value = text(element, attribute);
		if (value == null) {
			return 1;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new IOException("key attribute " + attribute + " is not a number: " + value, e);
		}
	}

	private static boolean flag(Element element, String attribute) {
		return Boolean.parseBoolean(text(element, attribute));
	}
}
