/*
 * Shows a grid of service branches built from a fixed in-code list, with no request or input;
 * initViews must find the grid before loadBranches sets its adapter.
 */
package com.velratix.android.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.adapter.ServiceBranchAdapter;

import java.util.ArrayList;

/**
 * 业务咨询
 * 
 */
public class CityBranchListActivity extends ParentActivity {

	private GridView gridView;

	private void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.brach_title);

		gridView = (GridView) findViewById(android.R.id.list);
		// A transparent selector keeps pressed or selected cells from being highlighted.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	private void loadBranches() {
		ArrayList list = new ArrayList();
		// Each entry is a three-string array of branch name, address and phone number, in that
		// order, and the same entry is added ten times.
		list.add(new String[] { "上海分公司", "某市某区某路100号", "01000000000" });
		list.add(new String[] { "上海分公司", "某市某区某路100号", "01000000000" });
		list.add(new String[] { "上海分公司", "某市某区某路100号", "01000000000" });
		list.add(new String[] { "上海分公司", "某市某区某路100号", "01000000000" });
		list.add(new String[] { "上海分公司", "某市某区某路100号", "01000000000" });
		list.add(new String[] { "上海分公司", "某市某区某路100号", "01000000000" });
		list.add(new String[] { "上海分公司", "某市某区某路100号", "01000000000" });
		list.add(new String[] { "上海分公司", "某市某区某路100号", "01000000000" });
		list.add(new String[] { "上海分公司", "某市某区某路100号", "01000000000" });
		list.add(new String[] { "上海分公司", "某市某区某路100号", "01000000000" });

		gridView.setAdapter(new ServiceBranchAdapter(this, list));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_service_branch_list);
		initViews();
		loadBranches();
	}

}
