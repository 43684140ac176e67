package com.velratix.android.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.velratix.android.application.AppApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the image of a RemoteImageView into the shared bitmap cache. The image is shown only
 * if the view still wants that URL; loading is cleared in every case, so the view can start the
 * next load.
 */
class RemoteImageLoadTask extends AsyncTask<String, Void, Bitmap> {
	final RemoteImageView imageView;
	private String url;

	RemoteImageLoadTask(RemoteImageView view) {
		imageView = view;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// Kept in a field because onPostExecute, on the main thread, needs the same URL.
		url = params[0];
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// A connection or read slower than 15 seconds throws, and ends in the null result
			// below.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			try {
				// decodeStream gives null for data that is no image, which is then handled like a
				// failed download.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			// A failed download leaves the placeholder in place.
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		imageView.loading = false;
		if (bitmap != null) {
			// Cached even when the view has moved on, so a later request for this URL can use it.
			AppApplication.getInstance().getBitmapCache().put(url, bitmap);
			if (url.equals(imageView.currentUrl) && !imageView.loadCancelled) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
