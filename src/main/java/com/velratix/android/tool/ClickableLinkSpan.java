/*
 * Clickable text span that reports its stored position to the owning ClickableTagHandler and draws
 * in the paint's link color without underline; as a View.OnClickListener the same onClick also
 * serves plain view clicks.
 */
package com.velratix.android.tool;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {
	private int position = 0;
	final ClickableTagHandler host;

	public ClickableLinkSpan(ClickableTagHandler host, int position) {
		this.host = host;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		host.onClick(position);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(false);
	}

}
