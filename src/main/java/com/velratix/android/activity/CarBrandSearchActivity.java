/*
 * Searches the brands in memory. The brand list is loaded on the first search and kept for later
 * ones. Each search clears the results and adds a brandName row for every brand not marked "#"
 * whose upper-cased label contains the keyword. A tapped row returns its brand name to the caller
 * with result code 104 and closes the screen.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.velratix.android.R;
import com.velratix.android.adapter.BindingListAdapter;
import com.velratix.android.model2.OptionItem;
import com.velratix.android.tool.AppUtils;
import com.velratix.android.tool.CarBrandLoader;
import com.velratix.android.tool.SafeJsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌搜索: finds the brands of assets/carbrand.xml whose name contains the typed text; a tap
 * returns the brand name.
 */
public class CarBrandSearchActivity extends ParentActivity implements AdapterView.OnItemClickListener {
	Button deleteButton;
	private EditText searchInput;
	private ListView resultList;
	private BindingListAdapter adapter;
	private ArrayList items;
	private List brands;

	private void initViews() {
		setTitleText("品牌搜索");
		deleteButton = (Button) findViewById(R.id.btn_brandDelete);
		searchInput = (EditText) findViewById(R.id.et_brandSearch);
		searchInput.addTextChangedListener(new BrandSearchTextWatcher(this));
		resultList = (ListView) findViewById(R.id.lv_brandSearch);
		resultList.setOnItemClickListener(this);
		items = new ArrayList();
		adapter = new BindingListAdapter(items, new BrandListAdapter(this));
		resultList.setAdapter(adapter);
	}

	private void searchBrands(String keyword) throws Exception {
		// Loading happens once; later searches reuse the same list.
		if (brands == null) {
			brands = CarBrandLoader.loadCarBrands(this);
		}
		// Clearing first keeps results from piling up across searches, so each search shows only
		// its own matches.
		adapter.clear();
		for (int i = 0; i < brands.size(); i++) {
			OptionItem brand = (OptionItem) brands.get(i);
			// The hot brands ("#") are listed again under their letter.
			if (!"#".equals(brand.note) && brand.label.toUpperCase().contains(keyword)) {
				SafeJsonObject row = new SafeJsonObject();
				row.put("brandName", brand.label);
				adapter.add(row);
			}
		}
		// items is the list given to the adapter, so it holds nothing here when no brand matched.
		if (items.isEmpty()) {
			showToast("没有找到该品牌");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_brandSearch:
			String keyword = searchInput.getText().toString().trim();
			// A keyword that is blank after trimming is refused with a toast, and nothing is
			// searched.
			if (TextUtils.isEmpty(keyword)) {
				showToast("请输入品牌名称");
				break;
			}
			AppUtils.hideKeyboard(this, searchInput);
			try {
				searchBrands(keyword);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_brandDelete:
			searchInput.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		SafeJsonObject brand = (SafeJsonObject) adapter.getItem(position);
		Intent intent = new Intent(this, CarTypeSettingActivity.class);
		intent.putExtra("brandName", brand.optString("brandName"));
		// The caller reads brandName from this intent under result code 104.
		setResult(104, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carbrand_search);
		initViews();
	}
}
