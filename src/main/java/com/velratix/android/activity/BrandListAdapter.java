/*
 * Builds and fills rows of the car brand search list: createItemView inflates a row and attaches a
 * new holder to it as its tag, and bindItem writes the brandName field of one JSON record into a
 * holder.
 */
package com.velratix.android.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.adapter.ViewBinder;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.view.RemoteImageView;

class BrandListAdapter implements ViewBinder<BrandViewHolder, SafeJsonObject> {
    final CarBrandSearchActivity activity;

    BrandListAdapter(CarBrandSearchActivity carBrandSearchActivity) {
        activity = carBrandSearchActivity;
    }

    @Override
    public View createItemView(BrandViewHolder brandViewHolder, View contentView) {
        View view = LayoutInflater.from(activity).inflate(R.layout.carbrand_search_item, null);
        BrandViewHolder brandViewHolder1 = new BrandViewHolder(activity);
        brandViewHolder1.nameView = ((TextView) view.findViewById(R.id.nameTV));
        brandViewHolder1.companyView = ((TextView) view.findViewById(R.id.companyTV));
        brandViewHolder1.departmentView = ((TextView) view.findViewById(R.id.departmentTV));
        brandViewHolder1.picView = ((RemoteImageView) view.findViewById(R.id.picRTV));
        brandViewHolder1.chooseBox = ((CheckBox) view.findViewById(R.id.chooseCB));
        // Storing the holder as the row's tag lets whoever later binds the row get the holder back
        // from the view without looking up its children again.
        view.setTag(brandViewHolder1);
        view.setBackgroundResource(R.drawable.list_item_bg);
        return view;
    }

    @Override
    public void bindItem(BrandViewHolder brandViewHolder, SafeJsonObject safeJsonObject) {
        // Only the name view is set here; the company, department, picture and check box views
        // keep what the layout gives them.
        brandViewHolder.nameView.setText(safeJsonObject.optString("brandName"));
    }
}
