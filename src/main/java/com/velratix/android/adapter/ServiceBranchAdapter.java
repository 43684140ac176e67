/*
 * Shows service branch rows from a list of string arrays, each holding a branch's name, address
 * and phone. Rows are inflated once and reuse a ServiceBranchHolder, stored in the view tag, that
 * keeps the three text views.
 */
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
 * Adapter for service branch rows: name, address and phone of each branch.
 */
public class ServiceBranchAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater ;
	/**
	 * This empty list is replaced by the constructor argument.
	 */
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
		// Returns the row's raw string array.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceBranchHolder  holder;
		// Only a new row looks up its views; a recycled row gets its holder back from the tag.
		if (convertView == null){
			convertView = inflater.inflate(R.layout.service_branch_item, null);
			holder = new ServiceBranchHolder(this);
        	holder.addressView = (TextView) convertView.findViewById(R.id.address_tv);
        	holder.companyNameView =  (TextView) convertView.findViewById(R.id.company_name_tv);
        	holder.phoneView  = (TextView) convertView.findViewById(R.id.phone_tv);
        	convertView.setTag(holder);
        } else {
        	holder = (ServiceBranchHolder) convertView.getTag();
        }
		// Each row is { branch name, address, phone number }.
		String[] branch = (String[]) items.get(position);
		// Each array needs at least three entries, or the indexing throws.
		holder.companyNameView.setText(branch[0]);
		holder.addressView.setText(branch[1]);
		holder.phoneView.setText(branch[2]);
		
		return convertView;
	}
	

}
