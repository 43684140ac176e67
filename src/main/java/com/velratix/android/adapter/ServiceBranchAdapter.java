package com.velratix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratix.android.R;

import java.util.ArrayList;

/**
 * Adapter for service branch rows; it binds no data, only inflates or clears views.
 */
public class ServiceBranchAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater ;
	private ArrayList items = new ArrayList();
	
	public ServiceBranchAdapter(Context context, ArrayList items) {

		this.context =  context;
		this.items = items;
		this.inflater  = LayoutInflater.from(context);
	}

	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only address, company name and phone views are looked up, so the other holder fields
		// stay null.
		if (convertView == null){
			convertView = inflater.inflate(R.layout.service_branch_item, null);
			ServiceBranchHolder  holder = new ServiceBranchHolder(this);
        	holder.addressView = (TextView) convertView.findViewById(R.id.address_tv);
        	holder.companyNameView =  (TextView) convertView.findViewById(R.id.company_name_tv);
        	holder.phoneView  = (TextView) convertView.findViewById(R.id.phone_tv);
        	convertView.setTag(holder);
        } else {
        	ServiceBranchHolder  holder = (ServiceBranchHolder) convertView.getTag();
        	// On reuse, setText is called on brand, title, model and extra views that were never
        	// assigned, so recycled rows throw NullPointerException.
        	holder.addressView.setText("");
        	holder.brandView.setText("");
        	holder.companyNameView.setText("");
        	holder.titleView.setText("");
        	holder.modelView.setText("");
        	holder.phoneView.setText("");
        	holder.extraView.setText("");
        	holder.titleView.setText("");
        }
		
		return convertView;
	}
	

}
