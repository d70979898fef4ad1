// Stand-in of the WeChat pay plug-in (com.switfpass.pay), which no registry here serves; only the
// members this app calls. It never reaches the network.
package com.switfpass.pay.utils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class XmlUtils {
	/** The child elements of the root of a gateway message (<xml><name>value</name>...</xml>). */
	public static Map<String, String> parse(String xml) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		Map<String, String> map = new HashMap<String, String>();
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				map.put(node.getNodeName(), node.getTextContent());
			}
		}
		return map;
	}
}
