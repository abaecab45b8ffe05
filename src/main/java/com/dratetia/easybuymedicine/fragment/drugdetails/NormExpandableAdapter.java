/*
 * Feeds NormExpandableListView one group row per DrugSaleModel, showing its norm, estimated usage
 * days and minimum price, with an arrow that reflects the expanded state. getChildrenCount returns
 * 0, so groups expand to nothing and only group rows are displayed. The adapter also answers the
 * list's pinned-header queries and keeps a per-group click status in a SparseIntArray. setDatalist
 * must be called before the list asks for groups, because getGroupCount reads the list without a
 * null check.
 */
package com.dratetia.easybuymedicine.fragment.drugdetails;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.medicine.server.rs.clientmodel.DrugSaleModel;

import java.util.List;

public class NormExpandableAdapter extends BaseExpandableListAdapter implements
		NormExpandableListView.HeaderAdapter {

	private ListItemView listItemView = null;
	/**
	 * Set only through setDatalist; getGroup, getGroupCount and getGroupView index it directly.
	 */
	private List<DrugSaleModel> druglistLeafletView = null;
	private LayoutInflater inflater; // 视图容器
	private NormExpandableListView listView;
	private String normId = "";
	private String drugName = "";
	private String drugfactoryName = "";
	/**
	 * This is overwritten on every getGroupView call, so it holds the norm of the last group that
	 * was bound.
	 */
	private String norm = "";
	private String sort = "0";
	/**
	 * Maps group position to click status; groups never set read as 0 in getGroupClickStatus.
	 */
	private SparseIntArray groupStatusMap = new SparseIntArray();
	private Context mContext;

	public NormExpandableAdapter(Context context, NormExpandableListView list,
			String normId) {
		mContext = context;
		this.listView = list;
		this.normId = normId;
		inflater = LayoutInflater.from(mContext);
	}

	public void setDatalist(List<DrugSaleModel> druglistLeafletView) {
		this.druglistLeafletView = druglistLeafletView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Stores the drug and factory names given by the caller; the drugCode argument is not kept.
	 */
	public void setDataIntada(String drugname, String factoryName,
			String drugCode) {
		this.drugName = drugname;
		this.drugfactoryName = factoryName;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// This only inflates the drugstore row and caches its views in the shared listItemView
		// field; no data is bound. Because every group has zero children, the list has no child
		// rows to request.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = createChildrenView();
			listItemView.relative_drugstore = (RelativeLayout) convertView
					.findViewById(R.id.relative_drugstore);
			listItemView.linearSort = (LinearLayout) convertView
					.findViewById(R.id.linear_sort);
			listItemView.line1 = (View) convertView.findViewById(R.id.line1);
			listItemView.nearstoreListRg = (RadioGroup) convertView
					.findViewById(R.id.nearstore_list_rg);
			listItemView.tv_drugStore = (TextView) convertView
					.findViewById(R.id.tv_drugStore);
			listItemView.diatance = (TextView) convertView
					.findViewById(R.id.diatance);
			listItemView.tv_price = (TextView) convertView
					.findViewById(R.id.tv_priceqi);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return druglistLeafletView.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return druglistLeafletView.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Unlike getChildView, this uses a local holder taken from the row's tag, so recycled
		// group rows keep their own view references.
		ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = createGroupView();
			listItemView.relativePackage = (RelativeLayout) convertView
					.findViewById(R.id.relative_package);
			listItemView.tvPackage = (TextView) convertView
					.findViewById(R.id.tv_package);
			listItemView.tvData = (TextView) convertView
					.findViewById(R.id.tv_data);
			listItemView.imRight = (ImageView) convertView
					.findViewById(R.id.im_right);
			listItemView.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_price);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		norm = druglistLeafletView.get(groupPosition).getNorm();
		listItemView.tvPackage.setText(norm);
		// An empty value clears the text, and the special phrase is shown as it stands; any other
		// value is wrapped, for example "30" becomes "约使用30天".
		String useday = druglistLeafletView.get(groupPosition).getUse_days();
		if (!useday.equals("")) {
			if(useday.equals("视个人情况而定")){
				listItemView.tvData.setText("视个人情况而定");
			}else{
				listItemView.tvData.setText("约使用" + useday + "天");
			}
		} else {
			listItemView.tvData.setText("");
		}
		
		String minPrice = druglistLeafletView.get(groupPosition).getMin_price();
		// Zero prices in any of these three spellings, or an empty string, show "--" at an
		// absolute size of 16 pixels.
		if (minPrice.equals("0.0") || minPrice.equals("0") || minPrice.equals("0.00") || minPrice.equals("")) {
			SpannableString msp = new SpannableString("--");
			msp.setSpan(new AbsoluteSizeSpan(16), 0, 2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体大小
			listItemView.tvPrice.setText(msp);
		} else {
			// The price is truncated, not rounded, to two decimals: for "12.3456" the dot is at
			// index 2, the length 7 exceeds 5, and substring(0, 5) gives "12.34". "12.3" and "5"
			// are shown unchanged.
			int start = minPrice.indexOf(".");
			// 保留两位小数
			if(start >= 0 && minPrice.length()>start+3){
				minPrice = minPrice.substring(0, start+3);
			}
			listItemView.tvPrice.setText(minPrice);
		}
		// The arrow image follows the group's state: xiala when collapsed, shousuo when expanded.
		if (!isExpanded) {
			listItemView.imRight.setImageResource(R.drawable.xiala);
		} else {
			listItemView.imRight.setImageResource(R.drawable.shousuo);
		}
		return convertView;
	}

	/*
	 * @see android.widget.ExpandableListAdapter#hasStableIds()
	 */
	@Override
	public boolean hasStableIds() {
		// Ids are the group positions themselves, so they stay stable only while the list is not
		// reordered.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 创建转换视图
	private View createChildrenView() {
		return inflater.inflate(R.layout.drugstore_list_item, null);
	}

	private View createGroupView() {
		return inflater.inflate(R.layout.drug_details_package, null);
	}

	// 返回0：隐藏，1：显示，2：被推上
	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		// childCount is 0 here, so a collapsed group's row (childPosition -1) is checked first and
		// hidden; an expanded group's row then matches the pushed-up branch.
		final int childCount = getChildrenCount(groupPosition);
		if (childPosition == -1
				&& !listView.isGroupExpanded(groupPosition)) {
			return 0;
		} else if (childPosition == childCount - 1) {
			return 2;
		} else {
			return 1;
		}
	}

	@Override
	public void configureHeader(View header, int groupPosition,
			int childPosition, int alpha) {

	}

	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		groupStatusMap.put(groupPosition, status);
	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		// The explicit key check returns 0 for groups whose status was never set.
		if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
			return groupStatusMap.get(groupPosition);
		} else
			return 0;
	}

	/**
	 * The holder is shared by group and child rows, and each kind of row fills only its own subset
	 * of these fields.
	 */
	public final class ListItemView { // 自定义控件集合
		public TextView tvPackage;
		public TextView tvData;
		public TextView tvPrice;
		public TextView tv_drugStore;
		public TextView diatance;
		public RelativeLayout relativePackage;
		public RelativeLayout relative_drugstore;
		public LinearLayout linearSort;
		public View line1;
		public RadioGroup nearstoreListRg;
		public TextView tv_price;
		public ImageView imRight;
	}

	private OnNormLoadDataListener onNormLoadDataListener;

	/**
	 * This callback receives a sort key and a position; it is registered through
	 * setOnNormLoadDataListener and kept in onNormLoadDataListener.
	 */
	public interface OnNormLoadDataListener {

		void setNormLoadDataSort(String sort, int postion);
	}

	public void setOnNormLoadDataListener(OnNormLoadDataListener listener) {
		this.onNormLoadDataListener = listener;
	}

}
