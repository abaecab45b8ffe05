/*
 * Drives a two-level symptom list in which each group row summarizes one category's subtypes, and
 * the single child row under it shows those subtypes as a three-column grid of buttons.
 * getGroupView joins the category's child names with "/" and picks an icon from its type code.
 * getChildView hands the same child list to a fresh ChildGridView. Pressing a grid button packs
 * that subtype's code, name and priority into a DrugListSymptomSelect and passes it to the
 * listener set through setOnMyOnCliockListener. The pinned-header callbacks read the shared group
 * list and a per-group status map that the list view writes and reads.
 */
package com.dratetia.easybuymedicine.fragment.searchsymptoms;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.easybuymedicine.view.PinnedHeaderExpandableListView;
import com.dratetia.medicine.server.rs.clientmodel.TypeNameModel;
import com.dratetia.ruisilib.net.clientmodel.DrugListSymptomSelect;

import java.util.List;

public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter
		implements PinnedHeaderExpandableListView.HeaderAdapter {

	private LayoutInflater inflater;
	private List<TypeNameModel> mDiseaseNameList;
	private Context mContext;
	/**
	 * Status per group position, written by the list view through setGroupClickStatus; positions
	 * never written read back as 0.
	 */
	private SparseIntArray groupStatusMap = new SparseIntArray(16);
	private PinnedHeaderExpandableListView listView;
	/**
	 * Holds the child list of the group most recently bound in getChildView; each call replaces
	 * it.
	 */
	private List<TypeNameModel> childValue;
	private SharedPreferences prefs;
	private RequestUtils mRequestUtils;
	private NetworkManager mNetword;
	/**
	 * Receives grid button clicks; it must be set before any button is pressed, because the click
	 * handler calls it without a null check.
	 */
	private OnMyOnCliockListener onMyOnCliockListener;

	/**
	 * Keeps the group list and the list view by reference, so changes to the list show on the next
	 * bind; it also builds a NetworkManager and a RequestUtils from the context and the private
	 * "app_share" preferences.
	 */
	public PinnedHeaderExpandableAdapter(List<TypeNameModel> elist, Context context,
			PinnedHeaderExpandableListView listView) {
		this.mDiseaseNameList = elist;
		this.mContext = context;
		this.listView = listView;
		inflater = LayoutInflater.from(mContext);
		prefs = mContext.getSharedPreferences("app_share", mContext.MODE_PRIVATE);
		mNetword = new NetworkManager(context);
		mRequestUtils = new RequestUtils(context, prefs);
	}

	public Object getChild(int groupPosition, int childPosition)

	{
		// Indexes the group's type_children directly, so childPosition must lie within that list
		// even though each group shows only one child row.
		return mDiseaseNameList.get(groupPosition).getType_children().get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition)

	{
		return 0;
	}

	/**
	 * A reused convertView keeps its inflated layout, but a new ChildGridView is attached on every
	 * bind, so the grid always shows the current group's children.
	 */
	public View getChildView(int groupPosition, final int childPosition,

			boolean isLastChild, View convertView, ViewGroup parent)

	{
		View chilview = null;
		if (convertView != null) {
			chilview = convertView;
		} else {
			chilview = createChildrenView();
		}
		FollowListView gridchild = (FollowListView) chilview.findViewById(R.id.GridView_toolbar);
		childValue = mDiseaseNameList.get(groupPosition).getType_children();
		if (childValue != null && childValue.size() > 0) {
			gridchild.setVisibility(View.VISIBLE);
			ChildGridView gridview = new ChildGridView(mContext, childValue);
			gridchild.setAdapter(gridview);

		} else {
			// A group whose child list is null or empty shows no grid at all.
			gridchild.setVisibility(View.GONE);
		}

		return chilview;
	}

	/**
	 * Adapter for the buttons inside one group's grid; labels, codes and priorities all come from
	 * the list passed to the constructor.
	 */
	class ChildGridView extends BaseAdapter {
		private List<TypeNameModel> childValue;
		private Context context;

		ChildGridView(Context context, List<TypeNameModel> childValue) {
			this.context = context;
			this.childValue = childValue;
		}

		@Override
		public int getCount() {

			return childValue != null ? childValue.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a fresh cell on every call instead of reusing convertView.
			convertView = inflater.inflate(R.layout.drug_gridsymptom_menu, null);
			Button textview = (Button) convertView.findViewById(R.id.item_text);
			View item_text_view = (View) convertView.findViewById(R.id.item_text_view);
			View item_text_view_line = (View) convertView.findViewById(R.id.item_text_view_line);
			String textItem=childValue.get(position).getType_name();
			// Break long labels onto two lines: before a full-width parenthesis, or after the fifth/sixth character
			if (textItem .contains("（")) {
				int indexChar= textItem.indexOf("（");
				char[] s=textItem.toCharArray();
				// String.replace acts on every "（" in the label, so each full-width parenthesis
				// starts a new line; "X（Y）" becomes "X\n（Y）".
				textItem=textItem.replace(""+s[indexChar],"\n"+ s[indexChar]);
				
			} else {
				if(textItem.length()>=7){
					char[] s=textItem.toCharArray();
					if(s[4]=='、'){
						// Labels of 7+ characters break after the fifth character, or after the
						// sixth when the fifth is '、'. "ABCDEFG" becomes "ABCDE\nFG". Only that one
						// position gets a break, even when the character repeats.
						textItem=textItem.substring(0,6)+"\n"+textItem.substring(6);
					}else{
						textItem=textItem.substring(0,5)+"\n"+textItem.substring(5); 
					}
				}
			}
			textview.setText(textItem);
		
			textview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DrugListSymptomSelect mDrugListSymptom = new DrugListSymptomSelect();
					// The click reads the entry at this cell's position, captured as a final
					// parameter, so each button reports its own subtype.
					mDrugListSymptom.setType_code(childValue.get(position).getType_code());
					mDrugListSymptom.setOtcname(childValue.get(position).getType_name());
					mDrugListSymptom.setPriority(childValue.get(position).getPriority());
					onMyOnCliockListener.openDrugList(mDrugListSymptom);
				}
			});
			// Hide the vertical divider after the last column of each row of three
			if (position % 3 == 2) {
				item_text_view.setVisibility(View.GONE);
			} else {
				item_text_view.setVisibility(View.VISIBLE);
			}
			// Worked cases: with 7 items (remainder 1), positions 4, 5 and 6 reach the else
			// branch; 6 is hidden while 4 and 5 stay visible because they sit in the middle row.
			// With 8 items (remainder 2), position 5 stays visible and 6 and 7 are hidden. With a
			// remainder of 0, all three are hidden. With 2 items, childsize - 3 is -1, so both are
			// hidden.
			int childsize = childValue.size();
			// Hide the horizontal divider for items in the last row
			if (position != childsize - 1 && position != childsize - 2 && position != childsize - 3) {
				item_text_view_line.setVisibility(View.VISIBLE);
			} else {
				int yushu = childsize % 3;
				Log.e("wop", "yushu   =   " + yushu);
				item_text_view_line.setVisibility(View.GONE);
				if (yushu == 1) {
					if (position == childsize - 2 || position == childsize - 3) {

						item_text_view_line.setVisibility(View.VISIBLE);
					}

				} else if (yushu == 2) {

					if (position == childsize - 3) {

						item_text_view_line.setVisibility(View.VISIBLE);
					}
				}
			}
			return convertView;
		}
	}

	/**
	 * Every group has exactly one child row, which holds the whole grid; getHeaderState depends on
	 * this count.
	 */
	public int getChildrenCount(int groupPosition)

	{
		return 1;
	}

	public Object getGroup(int groupPosition)

	{
		return mDiseaseNameList.get(groupPosition);
	}

	public int getGroupCount()

	{
		return mDiseaseNameList.size();
	}

	public long getGroupId(int groupPosition)

	{
		return 0;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)

	{
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = createGroupView();
			listItemView.symptoms_hava_content = (LinearLayout) convertView.findViewById(R.id.symptoms_hava_content);
			listItemView.im_left_icon = (ImageView) convertView.findViewById(R.id.im_left_icon);
			listItemView.imRight = (ImageView) convertView.findViewById(R.id.im_right);
			listItemView.textTitle = (TextView) convertView.findViewById(R.id.tv_listTitle);
			listItemView.tv_disease_content = (TextView) convertView.findViewById(R.id.tv_disease_content);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// Builds the summary line from the children's names; children "A", "B", "C" give "A/B/C".
		List<TypeNameModel> mDiseaseNamelist = mDiseaseNameList.get(groupPosition).getType_children();
		String mType = "";
		if (mDiseaseNamelist != null && mDiseaseNamelist.size() != 0) {
			int size = mDiseaseNamelist.size();
			for (int i = 0; i < size; i++) {
				if (i == 0) {
					mType = mDiseaseNamelist.get(i).getType_name();
				} else {
					mType = mType + "/" + mDiseaseNamelist.get(i).getType_name();
				}
			}
		}

		// An empty summary, from a null or empty child list, hides the group's whole content
		// block, including its title and icon.
		if (!mType.equals("")) {
			listItemView.symptoms_hava_content.setVisibility(View.VISIBLE);
			listItemView.textTitle.setText(mDiseaseNameList.get(groupPosition).getType_name());
			listItemView.tv_disease_content.setText(mType);
			listItemView.im_left_icon.setImageResource(selectIcon(mDiseaseNameList.get(groupPosition).getType_code()));
			// A collapsed group shows the summary with the xiala arrow; an expanded one hides the
			// summary, since the grid below lists the same names, and shows shousuo.
			if (!isExpanded) {
				listItemView.imRight.setImageResource(R.drawable.xiala);
				listItemView.tv_disease_content.setVisibility(View.VISIBLE);
			} else {
				listItemView.imRight.setImageResource(R.drawable.shousuo);
				listItemView.tv_disease_content.setVisibility(View.GONE);
			}
		} else {
			listItemView.symptoms_hava_content.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Maps a group's type code to its icon through a fixed chain of equals checks; a code outside
	 * the chain returns -1.
	 */
	private int selectIcon(String name) {
		int rid = -1;
		if (name.equals("OTCH")) {
			rid = R.drawable.a_huxike;
		} else if (name.equals("OTCX")) {
			rid = R.drawable.b_xiaohuake;
		} else if (name.equals("OTCP")) {
			rid = R.drawable.c_pifuke;
		} else if (name.equals("OTCEK")) {
			rid = R.drawable.d_erke;
		} else if (name.equals("OTCF")) {
			rid = R.drawable.e_fuke;
		} else if (name.equals("OTCN")) {
			rid = R.drawable.f_nanke;
		} else if (name.equals("OTCYK")) {
			rid = R.drawable.g_yanke;
		} else if (name.equals("OTCE")) {
			rid = R.drawable.h_bike;
		} else if (name.equals("OTCK")) {
			rid = R.drawable.i_kqk;
		} else if (name.equals("OTCG")) {
			rid = R.drawable.j_gsk;
		} else if (name.equals("OTCS")) {
			rid = R.drawable.k_sjk;
		} else if (name.equals("OTCY")) {
			rid = R.drawable.l_yyk;
		} else if (name.equals("OTCGR")) {
			rid = R.drawable.m_grk;
		} else if (name.equals("OTCZ")) {
			rid = R.drawable.n_zyk;
		} else if (name.equals("BJPW")) {
			rid = R.drawable.p_wss;
		} else if (name.equals("BJPK")) {
			rid = R.drawable.q_kwz;
		} else if (name.equals("BJPG")) {
			rid = R.drawable.r_gj;
		} else if (name.equals("BJPZ")) {
			rid = R.drawable.s_znn;
		} else if (name.equals("BJPF")) {
			rid = R.drawable.t_ns;
		} else if (name.equals("BJPN")) {
			rid = R.drawable.u_ns;
		} else if (name.equals("BJPQ")) {
			rid = R.drawable.v_qsn;
		} else if (name.equals("BJPJ")) {
			rid = R.drawable.w_yy;
		} else if (name.equals("RXK")) {
			rid = R.drawable.k_wss;
		}
		return rid;
	}

	/**
	 * Holder cached in the group row's tag, so a reused row skips the findViewById lookups.
	 */
	public final class ListItemView { // 自定义控件集合
		public ImageView im_left_icon;
		public TextView textTitle;
		public TextView tv_disease_content;
		public ImageView imRight;
		public LinearLayout symptoms_hava_content;
	}

	public boolean hasStableIds()

	{
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition)

	{
		return true;
	}

	private View createChildrenView() {
		return inflater.inflate(R.layout.drug_gridsymptoms, null);
	}

	private View createGroupView() {
		return inflater.inflate(R.layout.drug_symptoms_item, null);
	}

	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		// Since getChildrenCount is 1, child position 0 returns 2; a group row (childPosition -1)
		// of a collapsed group returns 0; any other position, such as the row of an expanded
		// group, returns 1.
		final int childCount = getChildrenCount(groupPosition);
		if (childPosition == childCount - 1) {
			return 2;
		} else if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
		// The pinned header shows only the group title, read from the same list as the group rows.
		String groupData = mDiseaseNameList.get(groupPosition).getType_name();
		((TextView) header.findViewById(R.id.tv_listTitle)).setText(groupData);
	}

	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		groupStatusMap.put(groupPosition, status);
	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		// Checks indexOfKey so that only groups with a stored status return it; every other group
		// reports 0.
		if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}

	public static interface OnMyOnCliockListener {
		public void openDrugList(DrugListSymptomSelect mDrugListSymptom);
	}

	/**
	 * Call this before the list is shown, so every grid button has a receiver when it is pressed.
	 */
	public void setOnMyOnCliockListener(OnMyOnCliockListener onMyOnCliockListener) {
		this.onMyOnCliockListener = onMyOnCliockListener;
	}

}
