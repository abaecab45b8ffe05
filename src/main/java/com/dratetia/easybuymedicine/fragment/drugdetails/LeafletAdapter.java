/*
 * Adapter that renders a list of DrugNoteModel leaflet entries, one row per entry, each showing a
 * bracketed title above its content text.
 */
package com.dratetia.easybuymedicine.fragment.drugdetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.medicine.server.rs.clientmodel.DrugNoteModel;

import java.util.ArrayList;

class LeafletAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater layoutInflater;
	private ArrayList<DrugNoteModel> mDrugNoteModel = null;
	private ViewHolder viewHolder = null;

	public LeafletAdapter(Context context,final ArrayList<DrugNoteModel> mlist) {
		this.mContext = context;
		layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mDrugNoteModel = mlist;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView and getItem are never asked for a position.
		if (mDrugNoteModel != null) {
			return mDrugNoteModel.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return mDrugNoteModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This local shadows the unused field; each row's holder travels with the row view through
		// its tag.
		ViewHolder viewHolder;
		// A row is inflated only when no recycled view is offered; its two TextViews are cached in
		// a ViewHolder so reused rows skip findViewById.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.drug_detail_leaflet_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.drug_detail_leaflet_name);
			viewHolder.drugDetailLeafletExplain = (TextView) convertView
					.findViewById(R.id.drug_detail_leaflet_explain);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String title = mDrugNoteModel.get(position).getLeaflet_title();
		// The title is wrapped as 【title】. The content is set only for rows with a non-empty
		// title; rows without one are cleared.
		if(title!=null && !title.equals("")){
			viewHolder.title
			.setText("【"+title+"】");
	viewHolder.drugDetailLeafletExplain.setText(mDrugNoteModel.get(position).getLeaflet_content());
		} else {
			viewHolder.title.setText("");
			viewHolder.drugDetailLeafletExplain.setText("");
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView title;
		public TextView drugDetailLeafletExplain;
	}

}
