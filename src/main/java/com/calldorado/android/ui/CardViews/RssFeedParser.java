package com.calldorado.android.ui.CardViews;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.calldorado.android.Logger2;

/**
 * SAX handler that keeps at most 20 feed items. The list lives on the instance, so each fetchFeeds
 * call adds to the same list.
 */
public final class RssFeedParser extends DefaultHandler {
	private NewsItem currentItem = new NewsItem();
	private List<NewsItem> feedItems = new ArrayList<NewsItem>();

	private int itemCount = 0;
	StringBuilder textBuffer = new StringBuilder();

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes atts)
			throws SAXException {
		// Start collecting the text of the new element
		super.startElement(uri, localName, qName, atts);
		textBuffer = new StringBuilder();
	}

	// Finished processing a tag

	@Override
	public final void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		// Tags outside any item, such as the channel's own title, also land in currentItem until
		// the first item's matching tags replace them.
		if (localName.equalsIgnoreCase("title")) {
			Logger2.logDebug("CardNews", "title " + textBuffer.toString());
			currentItem.title = textBuffer.toString();

		} else if (localName.equalsIgnoreCase("pubDate")) {
			currentItem.date = textBuffer.toString();

		} else if (localName.equalsIgnoreCase("link")) {
			currentItem.link = textBuffer.toString();

		} else if (localName.equalsIgnoreCase("description")) {
			currentItem.description = textBuffer.toString();
		}
		// Once an item element is closed, add the item to the feedItems
		if (localName.equalsIgnoreCase("item")) {
			feedItems.add(currentItem);
			currentItem = new NewsItem();
			itemCount++;
			// Break out if we have the max number of items we want
			if (itemCount >= 20) {
				// This exception stops the parser at the 20th item. fetchFeeds catches it and
				// still returns the items gathered so far.
				throw new SAXException();
			}
		}
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		// One element's text can arrive in several chunks, so it is appended rather than assigned.
		textBuffer.append(new String(ch, start, length));
	}

	public final List<NewsItem> fetchFeeds(String urlArray) {
		try {
			Logger2.logDebug("CardNews", "get feeds");
			// Set up the XMLReader
			SAXParserFactory saxPF = SAXParserFactory.newInstance();
			// endElement matches localName, which a parser fills only when namespace-aware
			saxPF.setNamespaceAware(true);
			SAXParser saxP = saxPF.newSAXParser();
			XMLReader xmlR = saxP.getXMLReader();
			// Do not resolve external entities from the remote feed
			xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			URL url = new URL(urlArray);
			// Feed our parser an xml doc
			xmlR.setContentHandler(this);
			InputStream in = url.openStream();
			try {
				xmlR.parse(new InputSource(in));
			} finally {
				in.close();
			}

		} catch (IOException e) {
			Logger2.logDebug("CardNews", "IOException");
		} catch (SAXException e) {
			Logger2.logDebug("CardNews", "SAXException");
		} catch (ParserConfigurationException e) {
			Logger2.logDebug("CardNews", "ParserConfigurationException");
		}

		// On any failure this returns the items completed before it, possibly an empty list, but
		// never null.
		return feedItems;
	}
}
