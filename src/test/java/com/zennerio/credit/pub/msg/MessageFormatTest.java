/*
 * Pins MessageFormat's exact wire text. Requests and responses must format to and parse from the
 * fixed strings below, character for character. Map data must escape XML special characters and
 * round-trip. Every parse method must refuse a DOCTYPE or non-XML input with a runtime exception
 * whose cause is a DocumentException.
 */
package com.zennerio.credit.pub.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.LinkedHashMap;
import java.util.Map;

import org.dom4j.DocumentException;
import org.junit.Test;

public class MessageFormatTest {

	/**
	 * Element order and the absence of whitespace both matter, since the format tests compare
	 * whole strings.
	 */
	private static final String REQUEST = "<request><meta><username>ann</username><password>pw</password>"
			+ "<service>credit.query</service></meta><data><id>7</id></data></request>";
	private static final String RESPONSE = "<response><meta><service>credit.query</service><code>0</code>"
			+ "<message>ok</message></meta><data/></response>";

	private final MessageFormat format = new MessageFormat();

	@Test
	public void formatRequest() {
		RequestMessage request = new RequestMessage();
		request.setUsername("ann");
		request.setPassword("pw");
		request.setService("credit.query");
		request.setData("<data><id>7</id></data>");
		assertEquals(REQUEST, format.formatRequest(request));
	}

	@Test
	public void parseRequest() {
		RequestMessage request = format.parseRequest(REQUEST);
		assertEquals("ann", request.getUsername());
		assertEquals("pw", request.getPassword());
		assertEquals("credit.query", request.getService());
		assertEquals("<data><id>7</id></data>", request.getData());
	}

	@Test
	public void formatResponse() {
		ResponseMessage response = new ResponseMessage();
		response.setService("credit.query");
		response.setCode("0");
		response.setMessage("ok");
		response.setData("<data/>");
		assertEquals(RESPONSE, format.formatResponse(response));
	}

	@Test
	public void parseResponse() {
		ResponseMessage response = format.parseResponse(RESPONSE);
		assertEquals("credit.query", response.getService());
		assertEquals("0", response.getCode());
		assertEquals("ok", response.getMessage());
		assertEquals("<data/>", response.getData());
		// Formatting the parsed response must give back the input exactly.
		assertEquals(RESPONSE, format.formatResponse(response));
	}

	@Test
	public void formatMapData() {
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("id", "7");
		data.put("name", "a & <b>");
		String xml = format.formatMapData(data);
		// The ampersand and both angle brackets are escaped in text content, and parsing must undo
		// the escaping.
		assertEquals("<data><id>7</id><name>a &amp; &lt;b&gt;</name></data>", xml);
		assertEquals(data, format.parseMapData(xml));
	}

	@Test
	public void parseMapDataTakesDirectChildrenTrimmedAndLastRepeat() {
		// The second id, " 8 ", replaces 7 and is trimmed. The key person maps to an empty string,
		// because its only text is inside the nested name element.
		Map<String, String> data = format.parseMapData("<data><id>7</id><id> 8 </id><person><name>x</name></person></data>");
		Map<String, String> expected = new LinkedHashMap<String, String>();
		expected.put("id", "8");
		expected.put("person", "");
		assertEquals(expected, data);
	}

	@Test
	public void parsesRefuseDoctypeAndNonXml() {
		// The entity names a local file, so parsing has to fail instead of returning that file's
		// contents.
		String doctype = "<!DOCTYPE data [<!ENTITY x SYSTEM \"file:///etc/passwd\">]><data><id>&x;</id></data>";
		for (String xml : new String[] { doctype, "not xml" }) {
			assertRefused(() -> format.parseRequest(xml));
			assertRefused(() -> format.parseResponse(xml));
			assertRefused(() -> format.parseMapData(xml));
		}
	}

	private static void assertRefused(Runnable parse) {
		try {
			parse.run();
			fail("parsed");
		} catch (RuntimeException e) {
			// Any other runtime exception, or one without this cause, fails the test; a checked
			// exception cannot escape Runnable.run anyway.
			assertTrue(e.getCause() instanceof DocumentException);
		}
	}

}
