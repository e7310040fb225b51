package com.lordevia;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxDoc extends DefaultHandler {

	private List<Popularize> li;
	private boolean in_item = false;
	private Popularize popularize;
	/**
	 * Collects the text of the current item's child elements; each recognised end tag takes the
	 * trimmed text and empties it for the next field.
	 */
	private StringBuffer buf = new StringBuffer();

	public List<Popularize> getParsedData() {
		return li;
	}

	@Override
	public void startDocument() throws SAXException {
		// A fresh list per parse, so getParsedData returns null until a document has started.
		li = new ArrayList<Popularize>();
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	/** Gets be called on opening tags like:
	 * <tag>
	 * Can provide attribute(s), when xml was like:
	 * <tag attribute="attributeValue">*/
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		if (localName.equals("item")) {
			// Starting Tag
			this.in_item = true;
			// A new object per item; an apptitle, appid or appmore tag outside any item is
			// ignored.
			popularize = new Popularize();
		}
	}

	/** Gets be called on closing tags like:
	 * </tag> */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("item")) {
			// Ending Tag
			this.in_item = false;
			// An item is added even when some of its fields never appeared, leaving those unset.
			li.add(popularize);
		} else if (localName.equals("apptitle")) {
			if (this.in_item) {
				popularize.setAppTitle(buf.toString().trim());
				buf.setLength(0);
			}
		}else if (localName.equals("appid")) {
			if (this.in_item) {
				popularize.setAppID(buf.toString().trim());
				buf.setLength(0);
			}
		}
		
		else if (localName.equals("appmore")) {
			if (this.in_item) {
				popularize.setAppMore(buf.toString().trim());
				buf.setLength(0);
			}
		} 
		
	}

	/** Gets be called on the following structure:
	 * <tag>characters</tag> */
	@Override
	public void characters(char ch[], int start, int length) {
		// Text outside an item is never buffered, so whitespace between items cannot leak into a
		// field.
		if (this.in_item) {
			buf.append(ch, start, length);
		}
	}

}
