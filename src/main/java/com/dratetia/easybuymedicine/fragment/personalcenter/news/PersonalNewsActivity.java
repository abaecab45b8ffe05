/*
 * Lists the notification messages stored as ActionEvents rows in the local xUtils database
 * "RUISIDB" and lets the user open them or delete them in bulk. onCreate loads the rows through
 * select(), hands them to the inner NewsListAdapter, and wires the header, footer and row
 * listeners. The activity and adapter share mEvents, isEditState and the adapter's
 * position-to-selected map. Deletion maps list positions back to database rows, so it depends on
 * select() and delete() reading rows in the same order. Every database helper opens the database
 * itself with an empty upgrade listener.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter.news;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.ActionEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalNewsActivity extends AbActivity {
	private Context mContext;
	private ListView firstcategory;
	private FrameLayout frameLayout1;
	private LoadingHelper loadingHelper;
	private List<ActionEvents> mEvents;
	private TextView drugTvTitle;
	/**
	 * When true, rows show their checkboxes and a row tap toggles selection instead of opening the
	 * message; onKeyDown, the cancel button and the delete confirmation all reset it.
	 */
	private boolean isEditState = false;
	
	private RelativeLayout collect_delete;
	private TextView todelete;
	private TextView todeleteCollect;
	private RelativeLayout drugBack;
	private RelativeLayout drug_all_selected;
	private TextView relative_edit;
	private TextView relative_cancel;
	private CheckBox checkbox_select;
	/**
	 * Replaced by a new adapter after a partial delete, which also resets every selection flag to
	 * false.
	 */
	private NewsListAdapter mNewsListAdapter;
	
	private LayoutInflater inflater;
	private TextView tvQuanxuan;
	private int count;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_news);
		mContext = this;
		System.gc();
		
		mEvents=new ArrayList<ActionEvents>();
		
		inflater = (LayoutInflater)mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
		
		isEditState = false;
		
		drugBack = (RelativeLayout) findViewById(R.id.drugBack);
		drug_all_selected = (RelativeLayout) findViewById(R.id.drug_all_selected);
		checkbox_select = (CheckBox) findViewById(R.id.checkbox_select);
		relative_edit = (TextView) findViewById(R.id.relative_edit);
		relative_cancel = (TextView) findViewById(R.id.relative_cancel);
		
		collect_delete = (RelativeLayout) findViewById(R.id.collect_delete);
		todelete = (TextView) findViewById(R.id.todelete);
		todeleteCollect = (TextView) findViewById(R.id.todelete_collect);
		
		drug_all_selected.setVisibility(View.GONE);
		collect_delete.setVisibility(View.GONE);
		
		tvQuanxuan= (TextView) findViewById(R.id.tv_quanxuan);
		
		findViewById(R.id.drugBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		frameLayout1 = (FrameLayout) findViewById(R.id.frameLayout1);
		loadingHelper = (LoadingHelper) findViewById(R.id.loading);
		loadingHelper.ShowLoading();
		drugTvTitle = (TextView) findViewById(R.id.drug_tv_title);
		drugTvTitle.setText(R.string.drug_NotifierPro);
		
		firstcategory = (ListView) findViewById(R.id.collect_lv);
		
		// select() returns a freshly built list, or this field's current empty list if the read
		// fails, so the empty branch below covers both cases.
		mEvents =select(mContext);
		
		// With no messages no adapter is created and Edit is hidden, so mNewsListAdapter stays
		// null in this case.
		if (mEvents == null || mEvents.size()==0) {
			loadingHelper.HideLoading(View.GONE);
			if (frameLayout1 != null) {
				firstcategory.setVisibility(View.GONE);
				loadingHelper.ShowTextData("当前暂无消息");
			}
			relative_edit.setVisibility(View.GONE);
		} else {
			relative_edit.setVisibility(View.VISIBLE);
			mNewsListAdapter = new NewsListAdapter(mContext, mEvents);
			firstcategory.setAdapter(mNewsListAdapter);
			loadingHelper.HideLoading(View.GONE);
		}
		
			
		// Select-all checkbox: writes its new state into every row position, and shows the active
		// delete button only when everything is selected.
		checkbox_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
						
				boolean select = checkbox_select.isChecked();
				if (select) {
					collect_delete.setVisibility(View.VISIBLE);
					
					todelete.setVisibility(View.VISIBLE);
					todeleteCollect.setVisibility(View.GONE);
				} else {
					collect_delete.setVisibility(View.VISIBLE);
					
					todelete.setVisibility(View.GONE);
					todeleteCollect.setVisibility(View.VISIBLE);
				}
				
				for(int i=0;i<mEvents.size();i++){
					mNewsListAdapter.getIsSelected().put(i, select);
				}
			
				mNewsListAdapter.notifyDataSetChanged();
			}
		});
		
		// Edit button: entering edit mode swaps the title and back button for the select-all bar
		// and footer, and redraws rows so getView shows their checkboxes.
		relative_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isEditState) {
					isEditState =false;
					
					drugTvTitle.setVisibility(View.VISIBLE);
					drugBack.setVisibility(View.VISIBLE);
					drug_all_selected.setVisibility(View.GONE);
					tvQuanxuan.setVisibility(View.GONE);
					
					collect_delete.setVisibility(View.GONE);
					
					// Setting the select-all box in code does not fire its OnClickListener, so the
					// flags are cleared by the loop below instead.
					checkbox_select.setChecked(false);
					for(int i=0;i<mEvents.size();i++){
						if (mNewsListAdapter.getIsSelected().get(i)) {
							mNewsListAdapter.getIsSelected().put(i, false);
						}
					}
					mNewsListAdapter.notifyDataSetChanged();
				}else {
					isEditState = true;
					relative_edit.setVisibility(View.GONE);
					relative_cancel.setVisibility(View.VISIBLE);
					
					drugTvTitle.setVisibility(View.GONE);
					drugBack.setVisibility(View.GONE);
					drug_all_selected.setVisibility(View.VISIBLE);
					tvQuanxuan.setVisibility(View.VISIBLE);
					
					collect_delete.setVisibility(View.VISIBLE);
					todelete.setVisibility(View.GONE);
					todeleteCollect.setVisibility(View.VISIBLE);
					mNewsListAdapter.notifyDataSetChanged();
				}
			}
		});
		
		// Cancel leaves edit mode the same way the Edit branch above does, clearing every
		// selection flag before the redraw hides the checkboxes.
		relative_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isEditState =false;
				relative_edit.setVisibility(View.VISIBLE);
				relative_cancel.setVisibility(View.GONE);
				
				drugBack.setVisibility(View.VISIBLE);
				drugTvTitle.setVisibility(View.VISIBLE);
				drug_all_selected.setVisibility(View.GONE);
				collect_delete.setVisibility(View.GONE);
				tvQuanxuan.setVisibility(View.GONE);
				
				for(int i=0;i<mEvents.size();i++){
					if (mNewsListAdapter.getIsSelected().get(i)) {
						mNewsListAdapter.getIsSelected().put(i, false);
					}
				}
				
				mNewsListAdapter.notifyDataSetChanged();
			}
		});
		
		// The active delete button asks for confirmation in a custom dialog before anything is
		// removed.
		todelete.setOnClickListener(new View.OnClickListener() {
			
		
			public void onClick(View view) {
				
				final View view1=inflater.inflate(R.layout.suoyou_delete_layout, null);
				final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
				dialog.show();
				
				// Set after show(), because the dialog installs its own layout when first shown
				// and would otherwise replace this view.
				dialog.getWindow().setContentView(view1);
				
				TextView tvDeleteCancel=(TextView) view1.findViewById(R.id.tv_delete_cancel);
				TextView tvDeleteSure=(TextView)view1.findViewById(R.id.tv_delete_sure);
				
				tvDeleteSure.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						
					
				// Collects the selected positions in ascending order, since the map is keyed
				// 0..n-1.
				ArrayList<Integer> list = new ArrayList<Integer>();
				for (int i = 0; i < mNewsListAdapter.getIsSelected().size(); i++) {
					boolean select = mNewsListAdapter.getIsSelected().get(i);

					if(select){
						list.add(i);
						
					}
				}
				int len = list.size();
				if (len > 0) {

					// Deleting only some rows removes them one by one; deleting every row clears
					// the list and the whole table at once.
					if (len != mEvents.size()) {
						ArrayList<Integer> dbList = new ArrayList<Integer>();
						for (int i = 0; i < list.size(); i++) {
							int index = list.get(i);

							// Each earlier removal shifts later items down by one, hence index -
							// i; for selected positions [1, 3], position 1 is removed, then 3 - 1
							// = 2.
							mEvents.remove(index - i);

							// dbList keeps the original positions, because delete() resolves them
							// against a fresh, unshifted read of the table.
							dbList.add(index);
						}
						if (dbList != null && dbList.size() > 0) {

							delete(mContext, dbList);
						}

						if (mEvents.size() == 0) {
							loadingHelper.ShowTextData("当前暂无消息");
							
							isEditState =false;
							drugBack.setVisibility(View.VISIBLE);
							drug_all_selected.setVisibility(View.GONE);
							
							collect_delete.setVisibility(View.GONE);
							
							tvQuanxuan.setVisibility(View.GONE);
							
							checkbox_select.setChecked(false);
							relative_edit.setVisibility(View.GONE);
							relative_cancel.setVisibility(View.GONE);
							dialog.dismiss();
						} else {
							// A new adapter sizes its selection map to the shortened list, all
							// false.
							mNewsListAdapter = new NewsListAdapter(mContext, mEvents);
							firstcategory.setAdapter(mNewsListAdapter);
						}
					} else {
						// Everything was selected: the in-memory list is replaced and deleteAll()
						// removes every stored row.
						mEvents=new ArrayList<ActionEvents>();
						
						firstcategory.setVisibility(View.GONE);
						loadingHelper.ShowTextData("当前暂无消息");
						
						relative_edit.setVisibility(View.GONE);
						checkbox_select.setVisibility(View.GONE);
						
						
						drugTvTitle.setVisibility(View.VISIBLE);
						drugBack.setVisibility(View.VISIBLE);
						
						deleteAll(mContext);
					}

					


				}
				
				// Leaves edit mode whether or not anything was selected or deleted.
				collect_delete.setVisibility(View.GONE);
				tvQuanxuan.setVisibility(View.GONE);
				
				relative_edit.setVisibility(View.VISIBLE);
				relative_cancel.setVisibility(View.GONE);
				
				checkbox_select.setChecked(false);
				drug_all_selected.setVisibility(View.GONE);
				drugTvTitle.setVisibility(View.VISIBLE);
				// Edit stays available only while messages remain.
				relative_edit.setVisibility(mEvents.size() > 0 ? View.VISIBLE : View.GONE);
				isEditState = false;
				mNewsListAdapter.notifyDataSetChanged();
				drugBack.setVisibility(View.VISIBLE);
				dialog.dismiss();
				
				
					}
				});
				
				tvDeleteCancel.setOnClickListener(new View.OnClickListener() {
					
				
					public void onClick(View v) {
						
						dialog.dismiss();
					}
				});
				
			}
		});
		
		 // Row tap: in edit mode it toggles that row's checkbox; otherwise it marks the message
		 // read and may open a detail screen.
		 firstcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				if (isEditState) {
					NewsListAdapter.ListItemView holder = (NewsListAdapter.ListItemView) arg1.getTag();
					
					// Toggling fires the row's onCheckedChanged listener set in getView, which
					// also updates the footer buttons and the select-all box.
					holder.checkboxSelect.toggle();
					mNewsListAdapter.getIsSelected().put(arg2, holder.checkboxSelect.isChecked());
					
				
				}else{
					
			
				// The read flag is written to the database by row id and then set in memory so the
				// redraw shows the title in the read colour.
				int ite= mEvents.get(arg2).getId();
				update(mContext, ite);
				
				mEvents.get(arg2).setReadState("1");
				
				mNewsListAdapter.notifyDataSetChanged();
				
				// Only messages titled 積分通知 open PersonalNewsCreditActivity, with an order number
				// taken from the message text.
				if (mEvents.get(arg2).getNewsTitle().equals("积分通知")) {
					try {
						String medicineInfo = mEvents.get(arg2).getMedicineInfo();
						// The order number is the text between "订单：" (3 characters, hence +3) and
						// ",药店已经". If the first marker is at index 5 and the second at 13, it is
						// the characters at 8..12. A missing marker makes substring throw, which
						// the catch below absorbs, so nothing opens.
						int start = medicineInfo.indexOf("订单：")+3;
						int end = medicineInfo.indexOf(",药店已经");
						String orderNo = medicineInfo.substring(start, end);
						Intent intent = new Intent(mContext, PersonalNewsCreditActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("orderNo", orderNo);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				}
			}
			
		});
		 
		// Registers with AppManager; onDestroy unregisters the same instance.
		AppManager.addActivity(this);
		count = 0;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.finishActivity(this);
	}
	
	
	
		
	/**
	 * Loads every ActionEvents row and deletes them all; database errors are only printed.
	 */
	public void deleteAll(Context mContext){
		try {
			DbUtils dbUtils = DbUtils.create(mContext, "RUISIDB", Contents.dbVersion, new DbUtils.DbUpgradeListener() {
				
				@Override
				public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
				}
			});
			List<ActionEvents> item_DbModels=dbUtils.findAll(Selector.from(ActionEvents.class));
			dbUtils.deleteAll(item_DbModels);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes stored rows by their position in the list, not by id. Each position indexes a fresh
	 * read of the table.
	 */
	public void delete(Context mContext,ArrayList<Integer> idList) {
		
		try {
			DbUtils dbUtils = DbUtils.create(mContext, "RUISIDB", Contents.dbVersion, new DbUtils.DbUpgradeListener() {
				
				@Override
				public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
					
				}
			});
			// same order as the list shown by select(), so positions match
			List<ActionEvents> item_DbModels=dbUtils.findAll(Selector.from(ActionEvents.class).orderBy("id", true));
			
			for (int i = 0; i < idList.size(); i++) {
				int position = idList.get(i);
				
				// A position past the end throws IndexOutOfBoundsException, caught below;
				// positions after it in idList are then not deleted.
				dbUtils.delete(item_DbModels.get(position));
			}
			
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @description 查询信息列表
	 */
	public List<ActionEvents> select(Context context) {
		List<ActionEvents> mEvents1 = null;
		try {
			DbUtils dbUtils = DbUtils.create(context, "RUISIDB", Contents.dbVersion, new DbUtils.DbUpgradeListener() {
				
				@Override
				public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
					
				}
			});
			// Reads the listed columns as DbModel rows. The ordering must stay the same as in
			// delete(), or positions would point at different rows.
			List<DbModel> dbModels =dbUtils.findDbModelAll(Selector.from(ActionEvents.class).select("id","newsId","inquiryID","message","medicineName","sendNews","newsTitle","organizers",
					"address","phone","holdtime","medicineInfo","readState","userId").orderBy("id", true)); 
			mEvents1 = new ArrayList<ActionEvents>();
			for (int i = 0; i < dbModels.size(); i++) {
			
				
				// id is read without a null check; a null id throws NullPointerException, which is
				// caught and the current mEvents returned.
				String id = dbModels.get(i).getString("id").toString();
				
				// Each optional column below becomes "" when null, so the adapter can call equals
				// and setText on them safely.
				String inquiryID = "";
				if (dbModels.get(i).getString("inquiryID")!=null) {
					inquiryID = dbModels.get(i).getString("inquiryID").toString();
				}
				String message = "";
				if (dbModels.get(i).getString("message")!=null) {
					message = dbModels.get(i).getString("message").toString();
				}
				String medicineName = "";
				if (dbModels.get(i).getString("medicineName")!=null) {
					medicineName = dbModels.get(i).getString("medicineName").toString();
				}
				String newsId="";
				if (dbModels.get(i).getString("newsId")!=null) {
					newsId=dbModels.get(i).getString("newsId").toString();
				}
				String sendNews = "";
				if (dbModels.get(i).getString("sendNews")!=null) {
					sendNews = dbModels.get(i).getString("sendNews").toString();
				}
				String newsTitle="";
				if (dbModels.get(i).getString("newsTitle")!=null) {
					newsTitle=dbModels.get(i).getString("newsTitle").toString();
				}
				String organizers="";
				if (dbModels.get(i).getString("organizers")!=null) {
					organizers=dbModels.get(i).getString("organizers").toString();
				}
				String address="";
				if (dbModels.get(i).getString("address")!=null) {
					address=dbModels.get(i).getString("address").toString();
				}
				String phone="";
				if (dbModels.get(i).getString("phone")!=null) {
					phone = dbModels.get(i).getString("phone").toString();
				}
				String holdtime = "";
				if (dbModels.get(i).getString("holdtime")!=null) {
					holdtime = dbModels.get(i).getString("holdtime").toString();
				}
				String medicineInfo="";
				if (dbModels.get(i).getString("medicineInfo")!=null) {
					medicineInfo=dbModels.get(i).getString("medicineInfo").toString();
				}
				String readState="";
				if (dbModels.get(i).getString("readState")!=null) {
					readState=dbModels.get(i).getString("readState").toString();
				}
				ActionEvents eve = new ActionEvents();
				eve.setId(Integer.valueOf(id));
				eve.setInquiryID(inquiryID);
				eve.setMessage(message);
				eve.setMedicineName(medicineName);
				eve.setSendNews(sendNews);
				eve.setNewsId(newsId);
				eve.setNewsTitle(newsTitle);
				eve.setOrganizers(organizers);
				eve.setAddress(address);
				eve.setPhone(phone);
				eve.setHoldtime(holdtime);
				eve.setMedicineInfo(medicineInfo);
				eve.setReadState(readState);
				mEvents1.add(eve);
			}
			return mEvents1;
		} catch (DbException e) {
			e.printStackTrace();
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		// on failure keep the current list
		return mEvents;
	}

	/**
	 * @description 更新列表
	 */
	public void update(Context context, int index) {
		
		// Marks one message read by its database id: it loads the matching row, sets readState to
		// "1" and writes it back. count only records how many times this ran.
		count++;
		
		try {
			DbUtils dbUtils = DbUtils.create(context, "RUISIDB", Contents.dbVersion, new DbUtils.DbUpgradeListener() {
				
				@Override
				public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
					
				}
			});

			List<ActionEvents> storedRows = dbUtils.findAll(Selector.from(
					ActionEvents.class).where("id", "=", index));
			ActionEvents storedRow = storedRows.get(0);
			storedRows.get(0).getInquiryID();
			
		
			storedRow.setReadState("1");
			dbUtils.update(storedRow);

		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in edit mode only leaves edit mode, the same way cancel does; otherwise it closes
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (isEditState) {
				isEditState =false;
				
				drugTvTitle.setVisibility(View.VISIBLE);
				drugBack.setVisibility(View.VISIBLE);
				drug_all_selected.setVisibility(View.GONE);
				
				collect_delete.setVisibility(View.GONE);
				tvQuanxuan.setVisibility(View.GONE);
				
				relative_edit.setVisibility(View.VISIBLE);
				relative_cancel.setVisibility(View.GONE);
				
				checkbox_select.setChecked(false);
				for(int i=0;i<mEvents.size();i++){
					if (mNewsListAdapter.getIsSelected().get(i)) {
						mNewsListAdapter.getIsSelected().put(i, false);
					}
				}
				mNewsListAdapter.notifyDataSetChanged();
				
				return false;
			}else{
				finish();
			}
		}
		return false;
		
	}
	
	
	
	/**
	 * Binds ActionEvents to personal_news_item rows and tracks row selection in a map keyed by
	 * position.
	 */
	class NewsListAdapter extends BaseAdapter {
		private List<ActionEvents> mEvents;
		private LayoutInflater listContainer;
		private Context mContext;
		
		/**
		 * Position-to-selected map. It is filled with false for 0..n-1 at construction, so get(i)
		 * never returns null for a position in the list.
		 */
		private HashMap<Integer, Boolean> isSelected;
		
		public NewsListAdapter(Context context, List<ActionEvents> list) {

			mContext = context;
			mEvents = list;
			listContainer = (LayoutInflater)mContext.getSystemService(LAYOUT_INFLATER_SERVICE); // 创建视图容器并设置上下文
			
			isSelected = new HashMap<Integer, Boolean>();
			
			
			initDate();
			
		}

		/**
		 * Seeds one false entry for each list position.
		 */
		private void initDate() {
			for (int i = 0; i < mEvents.size(); i++) {
				getIsSelected().put(i, false);
			}
		}


		public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}


		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			this.isSelected = isSelected;
		}





		@Override
		public int getCount() {
			return mEvents != null ? mEvents.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mEvents.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just its position; the database id is read from the ActionEvents where
			// needed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			
			ListItemView listItemView;
			// View-holder pattern: the looked-up child views are kept in the tag so recycled rows
			// skip findViewById. The row tap listener reads this tag.
			if (convertView == null) {
				listItemView = new ListItemView();
				convertView = listContainer.inflate(R.layout.personal_news_item,null);
				

				// 获取控件对象
				listItemView.newsTvTitle = (TextView) convertView.findViewById(R.id.news_tv_title);
				listItemView.newsTvContent = (TextView) convertView.findViewById(R.id.news_tv_content);
				listItemView.newsTvDate = (TextView) convertView.findViewById(R.id.news_tv_date);
				
				
				listItemView.relative_check= (RelativeLayout) convertView.findViewById(R.id.relative_check);
				listItemView.checkboxSelect = (CheckBox)convertView.findViewById(R.id.checkboxSelect);

				
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			String title = mEvents.get(position).getNewsTitle();

			listItemView.newsTvTitle.setText(title);
			listItemView.newsTvContent.setText(mEvents.get(position).getMedicineInfo());
			listItemView.newsTvDate.setText(mEvents.get(position).getHoldtime());
			
			
			
			
			// Unread messages (readState "0") get a blue title; every other value, including "",
			// is grey.
			if (mEvents.get(position).getReadState().equals("0")) {
				listItemView.newsTvTitle.setTextColor(Color.argb(255, 0, 153, 255));
			} else {
				listItemView.newsTvTitle.setTextColor(Color.argb(255, 102, 102, 102));
			}
			
			// The checkbox column follows the activity's edit flag, so notifyDataSetChanged is
			// enough to show or hide it.
			if (isEditState) {
				listItemView.relative_check.setVisibility(View.VISIBLE);
			}else {
				listItemView.relative_check.setVisibility(View.GONE);
			}

			// Clears the recycled view's old listener first, or setChecked would fire it and write
			// this state into the position the view last showed.
			listItemView.checkboxSelect.setOnCheckedChangeListener(null);
			listItemView.checkboxSelect.setChecked(getIsSelected().get(position));
        	
			listItemView.checkboxSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					buttonView.setChecked(isChecked);
					// Records the new state, then counts the selected rows to update the footer
					// and the select-all box.
					mNewsListAdapter.getIsSelected().put(position, isChecked);
					
					ArrayList<Integer> list = new ArrayList<Integer>();
					
					for (int i = 0; i < mEvents.size(); i++) {
						if (getIsSelected().get(i)) {
							
							list.add(i);
						}
					}
					// With nothing selected, the footer shows the inactive delete label instead of
					// the active button.
					if (list.size()<=0) {
						todelete.setVisibility(View.GONE);
						todeleteCollect.setVisibility(View.VISIBLE);
					}else {
						todelete.setVisibility(View.VISIBLE);
						todeleteCollect.setVisibility(View.GONE);
					}
					
					// The select-all box is checked only when every entry in the map is selected;
					// for 3 rows, 2 selected leaves it unchecked.
					if (list.size()<getIsSelected().size()) {
						checkbox_select.setChecked(false);
					}else {
						checkbox_select.setChecked(true);
					}
					
				}
			});
        	
			

			convertView.setBackgroundResource(R.drawable.selector_press);

			return convertView;

		}

		// 控件代表类
		public final class ListItemView {
			
			/**
			 * Child views of one row, stored as the row view's tag.
			 */
			public CheckBox  checkboxSelect;
			public TextView newsTvTitle;
			public TextView newsTvContent;
			public TextView newsTvDate;
			public RelativeLayout relative_check;
		}

	}
}
