/*
 * Reads carbrand.xml from assets, parses it with CarBrandParser and returns the list sorted in its
 * elements' natural order.
 */
package com.velratix.android.tool;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class CarBrandLoader {
	public static List loadCarBrands(Context con) throws IOException,
			XmlPullParserException {
		final AssetManager assetManager = con.getResources().getAssets();
		InputStream in = assetManager.open("carbrand.xml");
		List carBrandList;
		try {
			carBrandList = CarBrandParser.parseCarBrands(in);
		} finally {
			// Closes the stream in finally, so the asset is released even when parsing throws.
			in.close();
		}

		// Elements must be Comparable, or sort throws ClassCastException.
		Collections.sort(carBrandList);
		System.out.println(carBrandList);
		return carBrandList;
	}
}
