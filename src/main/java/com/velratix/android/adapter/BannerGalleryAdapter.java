package com.velratix.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.velratix.android.R;
import com.velratix.android.activity.MainActivity;
import com.velratix.android.view.RemoteImageView;

import java.util.List;

/**
 * The list is static, so constructing another adapter replaces the images every instance reads.
 */
public class BannerGalleryAdapter extends BaseAdapter {
	public static List images;
	RemoteImageView imageView;
	BannerGalleryAdapter owner;
	private Handler handler = new GalleryHandler(this);
	private Context context;

	public BannerGalleryAdapter(Context context, List images) {
		this.images = images;
		this.context = context;
		this.owner = this;
	}

	@Override
	public int getCount() {
		// Reports an effectively endless count so the gallery scrolls on; positions wrap with
		// modulo, e.g. 7 with 3 images shows image 1. An empty list has no items.
		return images.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return images.get(position % images.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ad_gallery_item, null);
			convertView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			convertView.setTag(this.images);
		}
		// Looked up on every bind, so a recycled row shows its own banner.
		imageView = (RemoteImageView) convertView.findViewById(R.id.gallery_image);
		imageView.requestRedraw();
		String url = (String) images.get(position % images.size());
		imageView.setImageUrl(url);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// 设置页号
		((MainActivity) this.context).currentPosition = position % images.size();
		return convertView;
	}

}
