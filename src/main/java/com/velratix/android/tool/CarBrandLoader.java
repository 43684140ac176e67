package com.velratix.android.tool;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class CarBrandLoader {
	public static List loadCarBrands(Context con) throws IOException,
			XmlPullParserException {
		final AssetManager assetManager = con.getResources().getAssets();
		List carBrandList = CarBrandParser.parseCarBrands(assetManager
				.open("carbrand.xml"));

		Collections.sort(carBrandList);
		System.out.println(carBrandList);
		return carBrandList;
	}
}
