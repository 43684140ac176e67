/*
 * Reads an XML stream with a pull parser and turns each carbrand element into an OptionItem,
 * returned in a raw List in document order. Child tags map as follows: id to code, name to label,
 * key to note, and resid to value. The item is appended when its closing tag is reached.
 */
package com.velratix.android.tool;

import android.util.Xml;

import com.velratix.android.model2.OptionItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CarBrandParser {

	public static List parseCarBrands(InputStream inputStream) throws IOException, XmlPullParserException {
		List carbrands = null;
		
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8"); 
		// Right after setInput the event is START_DOCUMENT, so the first loop pass creates the
		// list. A document with no carbrand elements yields an empty list.
		int eventType = parser.getEventType();
		OptionItem carbrand = null;
		
		while(eventType != XmlPullParser.END_DOCUMENT) {
			switch(eventType) {
				case XmlPullParser.START_DOCUMENT:
					carbrands = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if("carbrand".equals(parser.getName())) {
						carbrand = new OptionItem();
					}
					// Child tags seen outside a carbrand element are skipped because carbrand is
					// null there. Other tag names inside one are ignored.
					if(carbrand != null) {
						if("id".equals(parser.getName())) {
							// nextText consumes the text and stops on this child's end tag, so the
							// next() at the loop's end moves past it.
							carbrand.code = parser.nextText();
						} else if("name".equals(parser.getName())) {
							carbrand.label = parser.nextText();
						} else if("key".equals(parser.getName())) {
							carbrand.note = parser.nextText();
						} else if("resid".equals(parser.getName())) {
							carbrand.value = parser.nextText();
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if("carbrand".equals(parser.getName())) {
						carbrands.add(carbrand);
						carbrand = null;
					}
					break;
			}
			eventType = parser.next();
		}
		
		return carbrands;
	}

}
