/*
 * ImageView that shows an image named by a URL or a file path, checking the app-wide bitmap cache
 * first. Paths under external storage are decoded on the spot and cached. Other URLs show the
 * placeholder and start a RemoteImageLoadTask, unless this view already has a load in progress.
 */
package com.velratix.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ListView;

import com.velratix.android.application.AppApplication;
import com.velratix.android.tool.LayerTypeHelper;
import com.velratix.android.tool.WeakStringMap;

import java.io.File;
import java.util.concurrent.RejectedExecutionException;

public class RemoteImageView extends ImageView{
	
	String currentUrl = null;
	private Path clipPath = new Path();
	private RectF clipBounds = new RectF();

	boolean loading = false;
	boolean loadCancelled = false;

	private boolean pendingRedraw = false;
	
	private Integer placeholderResId;

	private Paint paint = new Paint();

	int lastPosition;
	ListView listView;
	
	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayerTypeHelper.useSoftwareLayer(this);
	}
	
	private void showPlaceholder() {
		if (placeholderResId!=null) {
			this.setImageResource(placeholderResId);
			this.postInvalidate();
		}
	}

	public void requestRedraw() {
		pendingRedraw = true;
	}

	public void setImageUrl(String url) {
		// A null or empty URL shows the placeholder and clears currentUrl. The placeholder only
		// appears if placeholderResId is set.
		if (url==null || url.length()<1) {
			showPlaceholder();
			this.currentUrl = null;
			return;
		}
		if (url.equals(currentUrl)) {
		} else {
			this.currentUrl = url;
		}

		WeakStringMap bitmapCache = AppApplication.getInstance()
				.getBitmapCache();

		// A hit needs a non-null cached value under this exact URL string.
		if (bitmapCache.containsNonNull(url)) {
			Bitmap bitmap = (Bitmap) bitmapCache.get(url);
			this.setImageBitmap(bitmap);
		} else {
			String localFilePrefix = Environment.getExternalStorageDirectory()
					.getPath() + File.separator;
			// Any URL that contains the external storage path is treated as a local file and
			// decoded on the calling thread.
			if (url.indexOf(localFilePrefix) != -1) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// A sample size of 4 decodes at a quarter of each side, so a 1000×800 photo
				// becomes 250×200. RGB_565 uses 2 bytes per pixel, which is 100,000 bytes here.
				opts.inSampleSize = 4;
				opts.inJustDecodeBounds = false;
				opts.inPreferredConfig = Bitmap.Config.RGB_565;

				Bitmap image = BitmapFactory.decodeFile(url, opts);

				if (image != null) {
					AppApplication
							.getInstance()
							.getBitmapCache().put(url, image);
					this.setImageBitmap(image);
				} else {
					showPlaceholder();
				}
			} else {
				showPlaceholder();
				try {
					// While loading is true, further URLs start no new task. The placeholder stays
					// until the running task finishes.
					if (!loading) {
						loading = true;
						new RemoteImageLoadTask(this).execute(url);
					}
				} catch (RejectedExecutionException ree) {
					// No task runs, so a later URL may start one.
					loading = false;
				}
			}
		}

	}

	protected void onDraw(Canvas canvas) {
		if (pendingRedraw) {
			this.getDrawable();
		}
		super.onDraw(canvas);
	}
}
