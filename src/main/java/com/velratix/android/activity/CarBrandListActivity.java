package com.velratix.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velratix.android.R;
import com.velratix.android.view.QuickAlphabeticBar;

import java.util.List;

/**
 * 品牌列表: the brands of assets/carbrand.xml grouped A to Z after the hot brands, with the
 * alphabet side bar; a tap returns the brand.
 */
public class CarBrandListActivity extends ParentActivity {
	private ListView listView;
	List brands;
	QuickAlphabeticBar alphabeticBar;

	/**
	 * The list is filled just before its first draw (CarBrandPreDrawListener).
	 */
	void showBrands(List list) {
		// This is called from the pre-draw listener. By then the side bar has been laid out, so
		// getHeight gives its real height rather than 0.
		listView.setAdapter(new CarBrandAdapter(this, this, list));
		alphabeticBar.bindActivity(this);
		alphabeticBar.setListView(listView);
		alphabeticBar.setBarHeight(alphabeticBar.getHeight());
		alphabeticBar.setVisibility(View.VISIBLE);
	}

	/**
	 * The group letter of a brand's key: its first letter in upper case, or "#" (the hot brands)
	 * when it does not start with a letter.
	 */
	String getFirstLetter(String key) {
		return CityListActivity.getSortLetter(key);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		setTitleText("选择品牌");
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new CarBrandSelectListener(this));
		alphabeticBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		// The list is filled on the first pre-draw, when views have sizes (see showBrands).
		listView.getViewTreeObserver().addOnPreDrawListener(new CarBrandPreDrawListener(this));
	}
}
