/*
 * Downloads an XML document over HTTP and parses it into a DOM with external entities disabled
 * where the parser supports it; fetchXml opens the connection and hands its stream to parseXml,
 * which also accepts any other stream.
 */
package com.alvonia.insight.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XmlLoader {
	public static Document fetchXml(URL url)
			throws IOException, IllegalArgumentException, SAXException,
			ParserConfigurationException {
		InputStream inputStream = null;
		Document resultDocument = null;
		HttpURLConnection urlConnection = (HttpURLConnection) url
				.openConnection();
		// Connecting and reading each give up after five seconds and surface as an IOException.
		urlConnection.setConnectTimeout(5000);
		urlConnection.setReadTimeout(5000);
		urlConnection.setUseCaches(false);
		try {
			inputStream = urlConnection.getInputStream();
			resultDocument = parseXml(inputStream);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
			urlConnection.disconnect();
		}
		return resultDocument;
	}

	public static Document parseXml(InputStream inputStream) throws IOException,
			SAXException, ParserConfigurationException,
			IllegalArgumentException {
		Document resultDocument = null;
		if (inputStream == null) {
			throw new IllegalArgumentException();
		}
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		try {
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException ex) {
			// the parser does not support these features
		}
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		resultDocument = documentBuilder.parse(inputStream);
		return resultDocument;
	}

}
