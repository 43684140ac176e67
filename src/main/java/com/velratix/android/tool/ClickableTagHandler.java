/*
 * Html.TagHandler that wraps the text inside each click tag in a ClickableLinkSpan, numbering the
 * spans 0, 1, 2 in document order. Subclasses handle the number through onClick.
 */
package com.velratix.android.tool;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import org.xml.sax.XMLReader;

public abstract class ClickableTagHandler implements
		Html.TagHandler {

	private int startIndex = 0;
	private int endIndex = 0;
	/**
	 * 已处理的 click 标签个数，作为下一个可点击区域的序号
	 */
	private int spanCount = 0;

	abstract public void onClick(int position);

	public void recordStart(String tag, Editable output, XMLReader xmlReader) {
		// Remembers where the enclosed text starts; a nested click tag overwrites this, so the
		// outer span would start at the inner one.
		startIndex = output.length();
	}

	public void recordEnd(String tag, Editable output, XMLReader xmlReader) {
		endIndex = output.length();
		ClickableLinkSpan span = new ClickableLinkSpan(this, spanCount);
		
		output.setSpan(span, startIndex, endIndex,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanCount++;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
		// Tag names are matched ignoring case; every other tag is left to the default handling.
		if (tag.toLowerCase().equals("click")) {
			if (opening) {
				recordStart(tag, output, xmlReader);
			} else {
				recordEnd(tag, output, xmlReader);
			}
		}
	}
}
