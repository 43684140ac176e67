/*
 * Handler that refreshes a banner gallery adapter: message code 0 calls notifyDataSetChanged
 * through the adapter's owner field, and any exception thrown is caught and ignored.
 */
package com.velratix.android.adapter;

import android.os.Handler;
import android.os.Message;

class GalleryHandler extends Handler {
	final BannerGalleryAdapter adapter;

	GalleryHandler(BannerGalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 0x00:
				adapter.owner.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		} catch (Exception ex) {

		}
	}
}
