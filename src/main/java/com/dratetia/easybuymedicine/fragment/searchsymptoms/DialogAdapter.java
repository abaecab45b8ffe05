/*
 * Shows a list of strings in an AdapterView, one row per string, each row inflated from
 * drug_name_item with the string put in its drug_comp_name text view.
 */
package com.dratetia.easybuymedicine.fragment.searchsymptoms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;

import java.util.ArrayList;

public class DialogAdapter extends BaseAdapter {
	private ArrayList<String> typeName;
	private LayoutInflater layoutInflater;
	public DialogAdapter(Context context,ArrayList<String> typeName){
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.typeName = typeName;
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty, so the view shows no rows instead of failing.
		return typeName!=null?typeName.size():0;
	}

	@Override
	public Object getItem(int position) {
		return typeName.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row ID, so IDs change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String name = typeName.get(position);
		// A new row view is inflated on every call.
		View itemView = layoutInflater.inflate(R.layout.drug_name_item, null);
		
		TextView orther_name_one = (TextView) itemView.findViewById(R.id.drug_comp_name);
		orther_name_one.setText(name);
		
		return itemView;
	}

}
