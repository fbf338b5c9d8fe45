/*
 * Converts between XML strings and request, response and flat key/value message objects. Each
 * parse method reads the string through parseXml, which refuses DOCTYPE declarations, then copies
 * the children of a meta element into the message and keeps the whole data element as its
 * serialized XML. The format methods build the reverse tree and return it as a string. Any
 * DocumentException is rethrown unchecked.
 */
package com.zennerio.credit.pub.msg;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class MessageFormat {

	/**
	 * A missing meta or data element makes element() return null, so the next call throws
	 * NullPointerException, which is not wrapped.
	 */
	public RequestMessage parseRequest(String xml) {
		try {
			Document doc = parseXml(xml);
			Element root = doc.getRootElement();
			Element meta = root.element("meta");
			String username = meta.elementText("username");
			String password = meta.elementText("password");
			String service = meta.elementText("service");
			Element data = root.element("data");

			RequestMessage request = new RequestMessage();
			request.setUsername(username);
			request.setPassword(password);
			request.setService(service);
			// The stored string includes the data tags themselves, so parseMapData can read it
			// back directly.
			request.setData(data.asXML());

			return request;
		} catch (DocumentException e) {
			throw new RuntimeException(e);
		}
	}

	public String formatRequest(RequestMessage request) {
		Element root = DocumentHelper.createElement("request");
		Element meta = root.addElement("meta");
		meta.addElement("username").addText(request.getUsername());
		meta.addElement("password").addText(request.getPassword());
		meta.addElement("service").addText(request.getService());
		root.addEntity("", request.getData());

		return root.asXML();
	}

	public ResponseMessage parseResponse(String xml) {
		try {
			Document doc = parseXml(xml);
			Element root = doc.getRootElement();
			Element meta = root.element("meta");
			String code = meta.elementText("code");
			String message = meta.elementText("message");
			Element data = root.element("data");

			ResponseMessage response = new ResponseMessage();
			// Unlike parseRequest, the response also carries service, read from the same meta
			// block as code and message.
			response.setService(meta.elementText("service"));
			response.setCode(code);
			response.setMessage(message);
			response.setData(data.asXML());

			return response;
		} catch (DocumentException e) {
			throw new RuntimeException(e);
		}
	}

	public String formatResponse(ResponseMessage response) {
		Element root = DocumentHelper.createElement("response");
		Element meta = root.addElement("meta");
		meta.addElement("service").addText(response.getService());
		meta.addElement("code").addText(response.getCode());
		meta.addElement("message").addText(response.getMessage());
		root.addEntity("", response.getData());

		return root.asXML();
	}

	public Map<String, String> parseMapData(String xml) {
		try {
			Document doc = parseXml(xml);
			Element root = doc.getRootElement();

			Map<String, String> data = new HashMap<String, String>();
			for (Element element : root.elements()) {
				// Only direct children are read, with text trimmed and attributes ignored; a
				// repeated name overwrites the earlier value, so data holding a with text 1 and
				// then a with text 2 gives {a=2}.
				data.put(element.getName(), element.getTextTrim());
			}

			return data;
		} catch (DocumentException e) {
			throw new RuntimeException(e);
		}
	}

	public String formatMapData(Map<String, String> data) {
		Element root = DocumentHelper.createElement("data");

		// Element order follows the map's key iteration order, which for a HashMap is unspecified.
		for (String key : data.keySet()) {
			root.addElement(key).addText(data.get(key));
		}

		return root.asXML();
	}

	// Parses incoming XML with DOCTYPE declarations rejected, so no external entities are resolved.
	private Document parseXml(String xml) throws DocumentException {
		SAXReader reader = new SAXReader();
		try {
			// If the parser rejects this feature, the SAXException is wrapped so callers handle a
			// single exception type.
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (SAXException e) {
			throw new DocumentException(e);
		}
		return reader.read(new StringReader(xml));
	}

}
