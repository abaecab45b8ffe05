/*
 * Shows the medicine-category screen: two pinned-header expandable lists, one for the OTC branch
 * and one for the BJP branch of a category tree, plus a bottom tab bar that switches to other
 * screens. onCreate fills the lists from a category JSON response cached in shared preferences;
 * without a cache it calls drugTypeList, which posts the login token to the server, caches the
 * reply, fills the lists and then sends message 0 to loadDB. That handler reads the cache back,
 * flattens the tree into leaf DiseaseTypeName entries and saves them through insertDic. Tapping a
 * category row or expanding a childless group opens DrugListActivity with a DrugListSymptomSelect
 * under the key DrugListSymptom.
 */
package com.dratetia.easybuymedicine.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.db.AbDBOperation;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.fragment.searchsymptoms.DrugListActivity;
import com.dratetia.easybuymedicine.fragment.searchsymptoms.PinnedHeaderExpandableAdapter;
import com.dratetia.easybuymedicine.fragment.searchsymptoms.SearchDrugSymptomsActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.easybuymedicine.view.PinnedHeaderExpandableListView;
import com.dratetia.medicine.server.rs.clientmodel.DrugName;
import com.dratetia.medicine.server.rs.clientmodel.TypeNameModel;
import com.dratetia.medicine.server.rs.reqresponse.DrugNameListResponse;
import com.dratetia.medicine.server.rs.reqresponse.TypeListResponse;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.DiseaseTypeName;
import com.dratetia.ruisilib.net.clientmodel.DrugListSymptomSelect;
import com.dratetia.ruisilib.net.clientmodel.DrugNameDb;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.util.EncodingUtils;

public class SearchSymptomsFragment extends BaseActivity {
	private final String TAG = "SearchSymptomsFragment";

	/**
	 * Kept as a field so onResume can check the search tab again whenever this activity returns to
	 * the front.
	 */
	private RadioButton title_2;

	private Context mContext;

	private PinnedHeaderExpandableListView expandableListView; // 常见疾病

	private PinnedHeaderExpandableListView expandableContentList; // 病机症

	private ScrollView scrollView1;

	private PinnedHeaderExpandableAdapter adapter;

	private PinnedHeaderExpandableAdapter bjpadapter;

	/**
	 * Children of the top-level OTC node; the group-expand listener looks groups up here by
	 * position, so it must stay the same list the adapter was built from.
	 */
	private List<TypeNameModel> mDiseaseNameList;

	/**
	 * Children of the top-level BJP node, looked up by position in the same way for the second
	 * list.
	 */
	private List<TypeNameModel> mBJPList;

	private NetworkManager mNetword; // 网络

	private RequestUtils mRequestUtils; // 请求类
	/**
	 * Points to the most recently created instance; set in onCreate and cleared in onDestroy
	 * while it still points to that instance.
	 */
	public static SearchSymptomsFragment instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.addActivity(this);
		LogI( "SearchSymptomsFragment--onCreate");
		instance = this;
		this.setContentView(R.layout.drug_symptoms);

		mContext = this;

		// Created once per activity; the loadDB handler appends the flattened categories to it
		// before they are saved.
		mDiseaseTypeNameList = new ArrayList<DiseaseTypeName>();

		// The same preferences file holds the cached category JSON and the login token that both
		// request methods send.
		prefs = mContext.getSharedPreferences(
				"app_share", Context.MODE_PRIVATE);

		// Used only for the connectivity check made before each request.
		mNetword = new NetworkManager(mContext);

		mRequestUtils = new RequestUtils(mContext, prefs);

		scrollView1 = (ScrollView) this.findViewById(R.id.scrollView1);

		expandableListView = (PinnedHeaderExpandableListView) this
				.findViewById(R.id.drug_symptoms_expandableListView);

		expandableContentList = (PinnedHeaderExpandableListView) this
				.findViewById(R.id.drug_symptoms_expandableListViewBj);

		// A non-empty value is the raw JSON of the last category reply whose rescode was 200,
		// written by drugTypeList; its presence skips the network request entirely.
		String pre_drugtype = prefs.getString(
				"preferences_drug_type_name", "");

		if (!pre_drugtype.equals("")) {

			TypeListResponse mTypeListResponse = JSONUtils.fromJson(
					pre_drugtype, new TypeToken<TypeListResponse>() {
					});

			int rescode = mTypeListResponse.getRescode(); // 响应代码

			String msg = mTypeListResponse.getMsg(); // 响应结果

			if (rescode == 200) {

				// Only this cached path checks msg; a cached reply with rescode 200 but a
				// different msg leaves both lists empty, yet the scroll below still runs.
				if (msg.equals("ok")) {
					List<TypeNameModel> mTypeNameModelList = mTypeListResponse
							.getTypeList();
					String mTypeNameModelListString = mTypeNameModelList
							.toString();

					LogE("疾病列表获取返回 mTypeNameModelListString =  "
							+ mTypeNameModelListString);

					// Only top-level nodes whose type_code is OTC or BJP are shown, and each hands
					// its children, not itself, to its list; if two nodes share a code, the later
					// one replaces the earlier adapter.
					for (int i = 0; i < mTypeNameModelList.size(); i++) {
						String type_code = mTypeNameModelList.get(i)
								.getType_code();
						if (type_code.equals("OTC")) {
							setListOTCTypeView(mTypeNameModelList.get(i)
									.getType_children());
						} else if (type_code.equals("BJP")) {
							setListBJPTypeView(mTypeNameModelList.get(i)
									.getType_children());
						}
					}
				}

				scrollView1.smoothScrollTo(0, 0);

			}
		} else {
			// No cache yet, so fetch from the server; the lists are filled later, when the
			// asynchronous response arrives.
			try {
				drugTypeList();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// 底部标签
		RadioGroup tab_menu = (RadioGroup) this
				.findViewById(R.id.tab_bootom_menu);
		RadioButton title_1 = (RadioButton) this
				.findViewById(R.id.title_nearStore);

		title_2 = (RadioButton) this.findViewById(R.id.title_searchDrug);

		RadioButton title_4 = (RadioButton) this
				.findViewById(R.id.title_encyclopedia);

		RadioButton title_5 = (RadioButton) this.findViewById(R.id.title_center);

		// The search tab is checked before the listener is attached, so this first check starts no
		// transition.
		title_2.setChecked(true);
		tab_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == title_1.getId()) {
							// 开店页面
							Intent intent = new Intent(mContext,
									NearByActivity.class);
							// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the
							// target activity forward instead of stacking a new one.
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							Bundle bundle = new Bundle();
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (checkedId == title_4.getId()) {
							// 百科
							Intent intent = new Intent(mContext,
									ShopingCarFragment.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							Bundle bundle = new Bundle();
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (checkedId == title_5.getId()) {
							// 我的
							Intent intent = new Intent(mContext,
									PersonalCenterFragment.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							Bundle bundle = new Bundle();
							intent.putExtras(bundle);
							startActivity(intent);
						}
						// Runs for every checked change, including when the search tab itself is
						// checked again from onResume, in which case no activity is started.
						overridePendingTransition(R.anim.splash_screen_out,
								R.anim.splash_screen_in);
					}

				});

	}

	/**
	 * 常见疾病
	 * 
	 * @param list
	 */
	public void setListOTCTypeView(List<TypeNameModel> list) {
		// Stored so the expand listener can find groups by position; a null list leaves any
		// earlier adapter and listeners in place.
		mDiseaseNameList = list;
		if (mDiseaseNameList != null) {
			adapter = new PinnedHeaderExpandableAdapter(mDiseaseNameList,
					mContext, expandableListView);
			expandableListView.setAdapter(adapter);

			expandableListView
					.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
						@Override
						public void onGroupExpand(int groupPosition) {
							List<TypeNameModel> children = mDiseaseNameList
									.get(groupPosition).getType_children();
							String otcName = mDiseaseNameList.get(groupPosition)
									.getType_name();
							String type_code = mDiseaseNameList
									.get(groupPosition).getType_code();
							String priority = mDiseaseNameList
									.get(groupPosition).getPriority();
							// A group with no children has nothing to expand, so expanding it
							// opens the drug list for that category instead, passing its code,
							// name and priority.
							if (children.size() == 0) {
								DrugListSymptomSelect mDrugListSymptom = new DrugListSymptomSelect();
								mDrugListSymptom.setType_code(type_code);
								mDrugListSymptom.setOtcname(otcName);
								mDrugListSymptom.setPriority(priority);
								Intent intent = new Intent(mContext,
										DrugListActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("DrugListSymptom",
										mDrugListSymptom);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					});

			// Taps inside the list are reported by the adapter, which builds the
			// DrugListSymptomSelect itself; this callback only starts the activity with it.
			adapter.setOnMyOnCliockListener(new PinnedHeaderExpandableAdapter.OnMyOnCliockListener() {

				@Override
				public void openDrugList(
						DrugListSymptomSelect mDrugListSymptom) {

					Intent intent = new Intent(mContext, DrugListActivity.class);
					
					Bundle bundle = new Bundle();
					
					bundle.putSerializable("DrugListSymptom",
							mDrugListSymptom);
					intent.putExtras(bundle);
					startActivity(intent);

				}
			});
		}
	}

	/**
	 * 病机症
	 * 
	 * @param list
	 */
	public void setListBJPTypeView(List<TypeNameModel> list) {

		mBJPList = list;

		if (mBJPList != null) {
			bjpadapter = new PinnedHeaderExpandableAdapter(mBJPList, mContext,
					expandableContentList);
			expandableContentList.setAdapter(bjpadapter);

			expandableContentList
					.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
						@Override
						public void onGroupExpand(int groupPosition) {
							List<TypeNameModel> children = mBJPList.get(
									groupPosition).getType_children();

							// A childless BJP group opens the drug list on expand like the OTC
							// list, but the selection sent here carries no priority.
							if (children.size() == 0) {
								DrugListSymptomSelect mDrugListSymptom = new DrugListSymptomSelect();
								mDrugListSymptom.setType_code(mBJPList.get(
										groupPosition).getType_code());
								mDrugListSymptom.setOtcname(mBJPList.get(
										groupPosition).getType_name());

								Intent intent = new Intent(mContext,
										DrugListActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("DrugListSymptom",
										mDrugListSymptom);
								intent.putExtras(bundle);
								startActivity(intent);
							}

						}
					});

			bjpadapter.setOnMyOnCliockListener(new PinnedHeaderExpandableAdapter.OnMyOnCliockListener() {

				@Override
				public void openDrugList(
						DrugListSymptomSelect mDrugListSymptom) {

					Intent intent = new Intent(mContext, DrugListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("DrugListSymptom", mDrugListSymptom);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 读取txt文件
	 * 
	 * @param context
	 * @param fileNmae
	 * @return
	 */
	public String OpenFileGetUseData(Context context, String fileNmae) {
		// Returns the asset's bytes decoded as UTF-8 and trimmed, or an empty string if opening or
		// reading throws.
		String FileGetData = "";
		try {
			InputStream in = context.getAssets().open(fileNmae);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			FileGetData = EncodingUtils.getString(buffer, "UTF-8").trim();

			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return FileGetData;
	}

	@Override
	public void onStart() {
		super.onStart();
		LogI( "SearchSymptomsFragment--onStart");
		// Runs on every start, so the search-box listener is set again each time the activity
		// becomes visible; each call replaces the previous listener.
		initWidgetView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checking the search tab after returning from another tab fires the tab listener, which
		// for this tab only plays the transition.
		title_2.setChecked(true);
		LogE(".... onResume ... ss = " );
	}

	@Override
	public void onPause() {
		super.onPause();
		LogI( "SearchSymptomsFragment--onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		LogI( "SearchSymptomsFragment--onStop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogI( "SearchSymptomsFragment--onDestroy");
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * 初始化按钮类控件
	 */
	private void initWidgetView() {
		findViewById(R.id.search_drug_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mContext.startActivity(new Intent(mContext,
								SearchDrugSymptomsActivity.class));
					}
				});
	}

	/**
	 * Keeps at most one group of the first list open: expandFlag1 holds the open group's position,
	 * or -1 when none is open. Example: with group 2 open, clicking group 5 collapses 2, expands
	 * 5, scrolls 5 to the top and sets the flag to 5; clicking 5 again collapses it and sets the
	 * flag back to -1.
	 */
	class Group1ClickListener implements ExpandableListView.OnGroupClickListener {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			if (expandFlag1 == -1) {
				// 展开被选的group
				expandableListView.expandGroup(groupPosition);
				// 设置被选中的group置于顶端
				expandableListView.setSelectedGroup(groupPosition);
				expandFlag1 = groupPosition;
			} else if (expandFlag1 == groupPosition) {
				expandableListView.collapseGroup(expandFlag1);
				expandFlag1 = -1;
			} else {
				expandableListView.collapseGroup(expandFlag1);
				expandableListView.expandGroup(groupPosition);
				expandableListView.setSelectedGroup(groupPosition);
				expandFlag1 = groupPosition;
			}
			// Returning true consumes the click, so the list's own expand/collapse toggle does not
			// also run.
			return true;
		}

	}

	/**
	 * Same one-open-group rule as Group1ClickListener, applied to the second list and tracked in
	 * expandFlag2.
	 */
	class Group2ClickListener implements ExpandableListView.OnGroupClickListener {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			if (expandFlag2 == -1) {
				// 展开被选的group
				expandableContentList.expandGroup(groupPosition);
				// 设置被选中的group置于顶端
				expandableContentList.setSelectedGroup(groupPosition);
				expandFlag2 = groupPosition;
			} else if (expandFlag2 == groupPosition) {
				expandableContentList.collapseGroup(expandFlag2);
				expandFlag2 = -1;
			} else {
				expandableContentList.collapseGroup(expandFlag2);
				expandableContentList.expandGroup(groupPosition);
				expandableContentList.setSelectedGroup(groupPosition);
				expandFlag2 = groupPosition;
			}
			return true;
		}

	}

	/**
	 * 药品名称列表获取
	 * 
	 * @throws IOException
	 */
	public void drugNames() throws IOException {
		// With no network only a toast is shown and no request is sent.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG)
					.show();
		} else {

			// The login token stored in preferences is the only request parameter.
			RequestParams mMap = new RequestParams();

			String token = prefs.getString(
					"personal_login_info_token", "");
			mMap.put("token", token);
			LogE("药品名称列表获取    上行");

			// The request is asynchronous; results arrive in the callbacks below after this method
			// has returned.
			HttpUtils.post(
					NetworkManager.Uri_DrugNames, mMap,
					new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers,
								byte[] responseBody, Throwable error) {

							// Failures are only logged; nothing is shown to the user and no retry
							// is made.
							LogE(
									"response  =  " + error);

						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers,
								byte[] responseBody) {

							try {

								// Decoded as UTF-8 before parsing; any parse or field error falls
								// into the catch blocks and is only printed.
								String json = new String(responseBody, "UTF-8");
								LogE("药品名称列表获取返回  =  " + json);

								DrugNameListResponse mDrugNameListResponse = JSONUtils
										.fromJson(
												json,
												new TypeToken<DrugNameListResponse>() {
												});

								mDrugNameListResponse.getVersion_id(); // 版本号

								int rescode = mDrugNameListResponse.getRescode(); // 响应代码

								mDrugNameListResponse.getMsg(); // 响应结果

								// Only rescode 200 is handled; any other code leaves the database
								// untouched.
								if (rescode == 200) {

									List<DrugName> mDrugList = mDrugNameListResponse
											.getDrugNameList();

									ArrayList<DrugNameDb> mDrugLists = new ArrayList<DrugNameDb>();

									int size = mDrugList.size();

									// Copies only the name and type of each DrugName into a
									// DrugNameDb row for local storage.
									for (int i = 0; i < size; i++) {

										DrugNameDb mDrugNameDb = new DrugNameDb();
										mDrugNameDb.setDrug_name(mDrugList
												.get(i).getDrug_name());
										mDrugNameDb.setType(mDrugList.get(i)
												.getType());
										mDrugLists.add(mDrugNameDb);
									}

									// An empty server list skips the insert, so the stored drug
									// names are left as they were.
									if (mDrugLists != null
											&& mDrugLists.size() > 0) {

										AbDBOperation
												.insertDrugName(mContext,
														mDrugLists);
									}
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					});
		}
	}

	/**
	 * 疾病列表获取
	 * 
	 * @throws IOException
	 */
	public void drugTypeList() throws IOException {
		// Without a network only a toast is shown and both lists stay empty.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG)
					.show();
		} else {

			RequestParams mMap = new RequestParams();

			String token = prefs.getString(
					"personal_login_info_token", "");
			// The stored login token is sent as the only parameter, as in drugNames.
			mMap.put("token", token);

			LogE("疾病列表获取    上行");

			HttpUtils.post(
					NetworkManager.Uri_DrugTypeList, mMap,
					new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers,
								byte[] responseBody, Throwable error) {

							LogE(
									"response  =  " + error);

						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers,
								byte[] responseBody) {

							try {

								String json = new String(responseBody, "UTF-8");
								LogE("疾病列表获取返回  =  " + json);

								TypeListResponse mTypeListResponse = JSONUtils
										.fromJson(json,
												new TypeToken<TypeListResponse>() {
												});

								int rescode = mTypeListResponse.getRescode(); // 响应代码

								mTypeListResponse.getMsg(); // 响应结果

								// The raw JSON is cached with a synchronous commit before message
								// 0 is sent, because loadDB reads the category tree back from this
								// preference rather than getting it in the message; the same cache
								// lets the next onCreate skip this request.
								if (rescode == 200) {
									prefs.edit()
											.putString(
													"preferences_drug_type_name",
													json).commit();

									List<TypeNameModel> mTypeNameModelList = mTypeListResponse
											.getTypeList();

									// Same OTC/BJP routing as the cached path in onCreate, though
									// msg is not checked here.
									for (int i = 0; i < mTypeNameModelList
											.size(); i++) {
										String type_code = mTypeNameModelList
												.get(i).getType_code();
										if (type_code.equals("OTC")) {
											setListOTCTypeView(mTypeNameModelList
													.get(i).getType_children());
										} else if (type_code.equals("BJP")) {
											setListBJPTypeView(mTypeNameModelList
													.get(i).getType_children());
										}
									}

									LogE("保存 疾病列表..............");
									// The database work runs as a separate handler message after
									// this callback returns, not inline with filling the lists.
									loadDB.sendEmptyMessage(0); // 疾病列表数据入库

								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					});
		}
	}

	/**
	 * 插入数据库
	 * 
	 * @param context
	 * @param dicList
	 */
	@OnClick(0)
	public void insertDic(Context context, List<DiseaseTypeName> dicList) {
		// A null list is ignored; an empty list is still passed to saveAll.
		if (dicList == null) {
			return;
		}
		try {

			// Opens the database named RUISIDB at Contents.dbVersion with an empty upgrade
			// listener.
			DbUtils db = DbUtils.create(context, "RUISIDB",
					Contents.dbVersion, new DbUtils.DbUpgradeListener() {
						@Override
						public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
						}
					});
			// Saves every entry in one call; a DbException is only printed, so the caller never
			// learns whether the save failed.
			db.saveAll(dicList);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Created as a field, so it binds to the looper of the thread that constructs the activity,
	 * which for an Activity is the main thread; message 0 flattens the cached category tree and
	 * saves it.
	 */
	@SuppressLint("HandlerLeak")
	Handler loadDB = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:

				/**
				 * 保存 药品疾病分类 列表
				 */
				String pre_drugtype = prefs.getString(
						"preferences_drug_type_name", "");
				// Works from the cache written by drugTypeList, not from the lists already shown
				// on screen.
				if (!pre_drugtype.equals("")) {

					TypeListResponse mTypeListResponse = JSONUtils.fromJson(
							pre_drugtype, new TypeToken<TypeListResponse>() {
							});

					if (mTypeListResponse.getRescode() == 200) {

					List<TypeNameModel> mTypeNameModelList = mTypeListResponse
							.getTypeList();

					if (mTypeNameModelList != null) {

						// Records only leaves, at most two levels below each OTC or BJP node: a
						// node with no children is recorded itself, otherwise each child is
						// recorded if it has no children, or else each of its children is recorded
						// without looking deeper. Example: OTC with children Cold (none) and
						// Stomach (Gastritis, Ulcer) yields Cold, Gastritis and Ulcer.
						for (int i = 0; i < mTypeNameModelList.size(); i++) {

							String type_code = mTypeNameModelList.get(i)
									.getType_code();
							if (type_code.equals("OTC")) {
								List<TypeNameModel> otcList = mTypeNameModelList
										.get(i).getType_children();
								if (otcList.size() == 0) {
									DiseaseTypeName mDiseaseTypeName = new DiseaseTypeName();
									mDiseaseTypeName
											.setType_code(mTypeNameModelList
													.get(i).getType_code());
									mDiseaseTypeName
											.setType_name(mTypeNameModelList
													.get(i).getType_name());
									mDiseaseTypeName
											.setPriority(mTypeNameModelList
													.get(i).getPriority());
									mDiseaseTypeNameList
											.add(mDiseaseTypeName);
								} else {
									for (int j = 0; j < otcList.size(); j++) {
										List<TypeNameModel> type_children = otcList
												.get(j).getType_children();
										if (type_children.size() == 0) {
											DiseaseTypeName mDiseaseTypeName = new DiseaseTypeName();
											mDiseaseTypeName
													.setType_code(otcList
															.get(j)
															.getType_code());
											mDiseaseTypeName
													.setType_name(otcList.get(
															j).getType_name());
											mDiseaseTypeName
													.setPriority(otcList.get(j)
															.getPriority());
											mDiseaseTypeNameList
													.add(mDiseaseTypeName);
										} else {
											for (int k = 0; k < type_children
													.size(); k++) {
												DiseaseTypeName mDiseaseTypeName = new DiseaseTypeName();
												mDiseaseTypeName
														.setType_code(type_children
																.get(k)
																.getType_code());
												mDiseaseTypeName
														.setType_name(type_children
																.get(k)
																.getType_name());
												mDiseaseTypeName
														.setPriority(type_children
																.get(k)
																.getPriority());
												mDiseaseTypeNameList
														.add(mDiseaseTypeName);
											}
										}
									}
								}
							} else if (type_code.equals("BJP")) {
								// BJP entries are flattened by the same rule but are built without
								// a priority.
								List<TypeNameModel> otcList = mTypeNameModelList
										.get(i).getType_children();
								if (otcList.size() == 0) {
									DiseaseTypeName mDiseaseTypeName = new DiseaseTypeName();
									mDiseaseTypeName
											.setType_code(mTypeNameModelList
													.get(i).getType_code());
									mDiseaseTypeName
											.setType_name(mTypeNameModelList
													.get(i).getType_name());
									mDiseaseTypeNameList
											.add(mDiseaseTypeName);
								} else {
									for (int j = 0; j < otcList.size(); j++) {
										List<TypeNameModel> type_children = otcList
												.get(j).getType_children();
										if (type_children.size() == 0) {
											DiseaseTypeName mDiseaseTypeName = new DiseaseTypeName();
											mDiseaseTypeName
													.setType_code(otcList
															.get(j)
															.getType_code());
											mDiseaseTypeName
													.setType_name(otcList.get(
															j).getType_name());
											mDiseaseTypeNameList
													.add(mDiseaseTypeName);
										} else {
											for (int k = 0; k < type_children
													.size(); k++) {
												DiseaseTypeName mDiseaseTypeName = new DiseaseTypeName();
												mDiseaseTypeName
														.setType_code(type_children
																.get(k)
																.getType_code());
												mDiseaseTypeName
														.setType_name(type_children
																.get(k)
																.getType_name());
												mDiseaseTypeNameList
														.add(mDiseaseTypeName);
											}
										}
									}
								}
							}
						}

						// The save runs once, after every OTC and BJP node has been flattened into
						// the shared list.
						insertDic(mContext, mDiseaseTypeNameList);

						LogE("保存 疾病列表.....保存完成........");
					}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Opened in onCreate and read there, by both request methods and by loadDB.
	 */
	private SharedPreferences prefs;
	private List<DiseaseTypeName> mDiseaseTypeNameList;
	/**
	 * Open-group positions for the two one-open-group listeners; -1 means no group is open.
	 */
	private int expandFlag1 = -1,  expandFlag2 = -1;
}
