/*
 * Loads the car brand list once, on the first pre-draw pass, and hands it to the activity for
 * display. A failed or null load becomes an empty list, so showBrands always receives a non-null
 * list.
 */
package com.velratix.android.activity;

import android.view.ViewTreeObserver;

import com.velratix.android.tool.CarBrandLoader;

import java.util.ArrayList;

class CarBrandPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final CarBrandListActivity activity;
	private boolean loaded;

	CarBrandPreDrawListener(CarBrandListActivity paramCarBrandListActivity) {
		activity = paramCarBrandListActivity;
	}

	public boolean onPreDraw() {
		// The loaded flag limits loading to the first pass.
		if (!loaded) {
			try {
				activity.brands = CarBrandLoader.loadCarBrands(activity.context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (activity.brands == null) {
				activity.brands = new ArrayList();
			}
			activity.showBrands(activity.brands);
			loaded = true;
		}
		return true;
	}
}
