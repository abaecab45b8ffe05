/*
 * Runs a drug search screen: as the user types, matching names from the local OperateSql table are
 * listed, and tapping a suggestion, a history row or the search button looks the name's type up
 * locally and routes it. Type "name" posts a search by name whose result count picks a detail
 * screen or a list screen; "commonname" opens a list keyed by the common name; an unknown name
 * longer than one character is reported to the server instead. Opened names are kept once each in
 * a local DrugHistory table in "RUISIDB", which the history list reads and the clear action drops.
 * The handlers set the shared drugName and type fields before routing, and the search callback
 * reads drugName when it records history.
 */
package com.dratetia.easybuymedicine.fragment.buymedicine.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.db.OperateSql;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.util.CommonUtils;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllActivity;
import com.dratetia.easybuymedicine.fragment.searchsymptoms.DrugListTongCFActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.medicine.server.rs.reqresponse.HomDrugResponse;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.DrugHistory;
import com.dratetia.ruisilib.net.clientmodel.MedicinesAuxiliary;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SearchDrugInputActivity extends AbActivity {
	private final String TAG = "SearchDrugInputActivity";
	private Context mContext;
	private LayoutInflater inflater;
	private SharedPreferences prefs;
	private EditText etDrugName;
	private TextView searchDrugIv;
	private Button searchDrugDeleteIv;
	private List<DrugHistory> mHistory;
	private LinearLayout searchDrugLayoutHistory;
	private ListView listviewHistory;
	private ListView listviewInput;
	private ArrayList<MedicinesAuxiliary> mDrugNameList;
	private ArrayList<String> mDrugList;
	private NetworkManager mNetword;
	private RequestUtils mRequestUtils;
	/**
	 * Last name searched or tapped; the success callback of getDrugNameList records this field in
	 * history, so it must be set before that request is posted.
	 */
	private String drugName = "";
	/**
	 * True marks a name that the local table does not know; getEditText sets it when no match list
	 * comes back and the click handlers set it from their own lookup.
	 */
	private boolean isReport = false;
	/**
	 * Type string from the last successful local lookup; a failed lookup leaves the earlier value
	 * in place, and the initial empty string matches neither "name" nor "commonname", so nothing
	 * is routed.
	 */
	private String type = "";
	/**
	 * Local name table used for typed suggestions and for resolving a name to its type.
	 */
	private OperateSql mOperateSql = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_search);
		mContext = this;
		inflater = getLayoutInflater();
		prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		if (mOperateSql == null) {
			mOperateSql = OperateSql.getInstance(mContext);
		}
		mRequestUtils = new RequestUtils(mContext, prefs);

		// /设置返回Button的点击事件
		findViewById(R.id.abactivity_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					}
				});
		// The text watcher added in initWidgetView uses searchDrugLayoutHistory and listviewInput,
		// which the next two calls assign, so no text may change before they have run.
		initWidgetView();
		// /初始化搜索记录列表
		initHistoryView();
		/* 键盘输入控件 */
		initInputView();

	}

	private void initWidgetView() {
		searchDrugIv = (TextView) findViewById(R.id.search_drug_iv);
		searchDrugDeleteIv = (Button) findViewById(R.id.search_drug_delete_iv);

		searchDrugIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The trimmed text is resolved against the local table; an unknown name sets
				// isReport, a known one refreshes type.
				drugName = etDrugName.getText().toString().trim();
				MedicinesAuxiliary medicinesAuxiliary = mOperateSql
						.selectDrugName(drugName);
				if (null == medicinesAuxiliary) {
					isReport = true;
				} else {
					type = medicinesAuxiliary.getType();
				}
				
				
				// isReport is set here but only cleared in getEditText or when a known suggestion is
				// tapped, so it stays true until then. Names of one character are never reported, even when unknown.
				if (drugName.length() > 1 && isReport) {
					
					mRequestUtils.setDrugReportion(drugName, "药品");
					getReportName();
				} else {
					// "name" goes through the server search, whose callback decides the screen and
					// writes history; "commonname" opens the common-name list at once.
					if (type.equals("name")) {
						mRequestUtils.setDrugSearch(drugName,type);
						getDrugNameList();
					} else if (type.equals("commonname")) {
						// 根据药的别名进入药品列表
						Intent intent = new Intent(mContext,
								DrugListTongCFActivity.class);
						Bundle bundle = new Bundle();
						// History is written here before the list opens, while the "name" route
						// writes it only once the server returns at least one drug.
						insertDrugHistory(mContext, drugName);
						bundle.putSerializable("drug_common_name", drugName);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});

		searchDrugDeleteIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showEditTextNull();
			}
		});
		etDrugName = (EditText) findViewById(R.id.search_drug_edittext);
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks the input method to show the keyboard for the search field as the screen opens.
		inputManager.showSoftInput(etDrugName, 0);
		
		// 给搜索文本添加监听事件，每改变一次执行一次
		etDrugName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text is trimmed first, so whitespace-only input counts as empty and brings back
				// the history list.
				String it = etDrugName.getText().toString().trim();
				if (!it.equals("")) {
					searchDrugLayoutHistory.setVisibility(View.GONE);
					listviewInput.setVisibility(View.VISIBLE);
					searchDrugDeleteIv.setVisibility(View.VISIBLE);
					// 每输入一个文字执行getEditText（）方法，并搜索名字
					getEditText(it);
				} else {
					searchDrugDeleteIv.setVisibility(View.GONE);
					searchDrugLayoutHistory.setVisibility(View.VISIBLE);
					listviewInput.setVisibility(View.GONE);
				}
			}
		});

	}

	private void initInputView() {
		listviewInput = (ListView) findViewById(R.id.listview_input);
	}

	private void showEditTextNull() {
		// Setting empty text fires afterTextChanged, which hides the delete button and the
		// suggestions and shows the history again.
		etDrugName.setText("");
		etDrugName.postInvalidate();
	}

	/* 每输入一个字母就调用本（getEditText()）方法，查询数据库返回名字和类型 */
	private void getEditText(String drug_name) {
		isReport = false;// 每次进入时里面false，在if中改为true
		// A null result yields a single placeholder row and sets isReport; an empty but non-null
		// list yields an empty suggestion list with isReport left false.
		mDrugNameList = mOperateSql.selectAllDrugEditText(drug_name);
		ArrayList<String> mList = new ArrayList<String>();
		ArrayList<String> mListType = new ArrayList<String>();
		if (mDrugNameList != null) {
			int jsonArrSize = mDrugNameList.size();
			if (jsonArrSize > 0) {
				for (int i = 0; i < jsonArrSize; i++) {
					// 名字 mDrugNameList.get(i).getName()
					String name = mDrugNameList.get(i).getName();
					// 类型 mDrugNameList.get(i).getType()
					String type = mDrugNameList.get(i).getType();
					mList.add(name);
					mListType.add(type);
				}
			}
		} else {
			isReport = true;
			mList.add("没有该药品");
		}
		showList(mList, mListType);
	}

	/* 显示搜索的数据到页面 */
	public void showList(ArrayList<String> mList, final ArrayList<String> mListType) {
		try {
			// Kept in a field because the click listener reads the tapped name by position; each
			// call replaces both the adapter and the listener.
			mDrugList = mList;
			InputAdapter mInputAdapter = new InputAdapter(mDrugList);
			listviewInput.setAdapter(mInputAdapter);
			listviewInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Returns early when CommonUtils.isFastDoubleClick reports true, before any
					// lookup or request.
					if (CommonUtils.isFastDoubleClick())
						return;
					drugName = mDrugList.get(position);
					// The placeholder row added by getEditText is ignored when tapped.
					if (etDrugName != null && !drugName.equals("没有该药品")) {
						MedicinesAuxiliary medicinesAuxiliary = mOperateSql
								.selectDrugName(drugName);
						if (null == medicinesAuxiliary) {
							isReport = true;
						} else {
							isReport = false;
							type = medicinesAuxiliary.getType();
						}
						
						
						// Same rule as the search button: only unknown names of two or more
						// characters are reported.
						if (drugName.length() > 1 && isReport) {
							
							mRequestUtils.setDrugReportion(drugName, "药品");
							getReportName();
						} else {
							if (type.equals("name")) {
								mRequestUtils.setDrugSearch(drugName,type);
								getDrugNameList();
							} else if (type.equals("commonname")) {
								// 根据药的别名进入药品列表
								Intent intent = new Intent(mContext,
										DrugListTongCFActivity.class);
								Bundle bundle = new Bundle();
								insertDrugHistory(mContext, drugName);
								bundle.putSerializable("drug_common_name",
										drugName);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initHistoryView() {
		searchDrugLayoutHistory = (LinearLayout) findViewById(R.id.search_drug_Layout_history);
		listviewHistory = (ListView) findViewById(R.id.listview_history);
		/* 历史记录列表 */
		mHistory = selectAllDrugHistory(mContext);
		initHistory(mContext, mHistory);
	}

	/* 数据库插入数据 */
	public void insertDrugHistory(Context context, String drugName) {
		try {
			// selectDrugHistory returns "0" only when no stored row has this name (or the read
			// failed), so each name is saved at most once. Example: "X" saved with hit "0" reads
			// back as "1" next time, so no second row is written and the stored hit stays "0".
			String hit = selectDrugHistory(context, drugName);
			if (hit.equals("0")) {
				DrugHistory mDrugHistory = new DrugHistory();
				mDrugHistory.setDrugName(drugName);
				mDrugHistory.setHit("0");
				// Each database method opens "RUISIDB" at Contents.dbVersion with an upgrade
				// listener that does nothing.
				DbUtils dbUtils = DbUtils.create(context, "RUISIDB",
						Contents.dbVersion, new DbUtils.DbUpgradeListener() {
							@Override
							public void onUpgrade(DbUtils arg0, int arg1,
									int arg2) {
							}
						});
				dbUtils.save(mDrugHistory);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/* 查询该药品的点击次数加一，不存在时返回"0" */
	public String selectDrugHistory(Context context, String name) {
		// Result stays "0" when no row matches or when a DbException or NullPointerException is
		// caught.
		String hit = "0";
		List<DbModel> dbModels;
		try {
			DbUtils dbUtils = DbUtils.create(context, "RUISIDB",
					Contents.dbVersion, new DbUtils.DbUpgradeListener() {
						@Override
						public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
						}
					});
			// All history rows are read and compared in Java; if several rows share the name, the
			// last one scanned decides the result.
			dbModels = dbUtils
					.findDbModelAll(Selector.from(DrugHistory.class).select(
							"id", "drugName", "hit"));
			if (dbModels != null) {
				for (int i = 0; i < dbModels.size(); i++) {
					String drugName = dbModels.get(i).getString("drugName")
							.toString();
					if (name.equals(drugName)) {
						hit = dbModels.get(i).getString("hit").toString();
						int hitNumber = Integer.valueOf(hit);
						hitNumber = hitNumber + 1;
						// Returns the stored hit plus one as a string, e.g. stored "0" gives "1".
						hit = hitNumber + "";
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return hit;
	}

	/* 数据库没有该搜索药时上报 */
	private void getReportName() {
		// With no connection a toast is shown and nothing is sent.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
			return;
		} else {
			// Parameters come from the same mRequestUtils that setDrugReportion was called on just
			// before.
			RequestParams mMap = mRequestUtils.getRequestParams("reportName");
			LogE("mMap 上传 " + mMap);
			HttpUtils.post(NetworkManager.Uri_ReportName, mMap,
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
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// Failure and success are only logged or shown when Contents.DEBUG is
							// set; the screen does not change either way.
							if (Contents.DEBUG) {
								Log.e("Lib", "response  =  " + error);
								Toast.makeText(mContext, error.toString(),
										Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								String response = new String(responseBody,
										"UTF-8");
								if (Contents.DEBUG) {
									Log.e("wop", "不存在药品 药厂上报 response  =  "
											+ response);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					});
		}

	}

	/* 数据库查询到的集合 */
	private List<DrugHistory> selectAllDrugHistory(Context context) {
		List<DrugHistory> mDrugHistoryList = null;
		List<DbModel> dbModels;
		try {
			DbUtils dbUtils = DbUtils.create(context, "RUISIDB",
					Contents.dbVersion, new DbUtils.DbUpgradeListener() {
						@Override
						public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
						}
					});
			// Passing true to orderBy sorts by id descending, so the newest searches come first.
			dbModels = dbUtils.findDbModelAll(Selector.from(DrugHistory.class)
					.select("id", "drugName", "hit").orderBy("id", true));
			List<DrugHistory> mList = new ArrayList<DrugHistory>();
			// 读取中途出错时返回已读取的部分
			mDrugHistoryList = mList;
			// A null query result yields one placeholder row with hit "1" instead of an empty
			// list.
			if (dbModels == null) {
				DrugHistory mDrugHistory = new DrugHistory();
				mDrugHistory.setDrugName("历史记录为空");
				mDrugHistory.setHit("1");
				mList.add(mDrugHistory);
			} else {
				for (int i = 0; i < dbModels.size(); i++) {
					String drugName = dbModels.get(i).getString("drugName")
							.toString();
					String hit = dbModels.get(i).getString("hit").toString();
					DrugHistory mDrugHistory = new DrugHistory();
					mDrugHistory.setDrugName(drugName);
					mDrugHistory.setHit(hit);
					mList.add(mDrugHistory);
				}
				// The clear-history footer row is appended only when at least one real row was
				// read, so it is always last.
				if (mList.size() > 0) {
					DrugHistory mDrugHistory = new DrugHistory();
					mDrugHistory.setDrugName("清空搜索历史");
					mDrugHistory.setHit("1");
					mList.add(mDrugHistory);
				}
			}
			return mList;
		} catch (DbException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// Reached only after a caught exception: null if it came before the list was created,
		// otherwise the rows read so far.
		return mDrugHistoryList;
	}

	private final class HistoryAdapter extends BaseAdapter {
		private List<DrugHistory> listHistory;

		public HistoryAdapter(List<DrugHistory> listHistory) {
			this.listHistory = listHistory;
		}

		public int getCount() {
			// A null list is shown as zero rows rather than failing.
			return (listHistory != null) ? listHistory.size() : 0;
		}

		public Object getItem(int position) {
			return listHistory.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call; convertView is not reused.
			String name = listHistory.get(position).getDrugName();
			View view = null;
			// The row whose name equals the clear-history string is drawn with the footer layout
			// instead of a name row.
			if (!name.equals("清空搜索历史")) {
				view = inflater.inflate(R.layout.drug_select_name, null);
				TextView textView = (TextView) view
						.findViewById(R.id.drug_selectname);
				textView.setText(name);
			} else {
				view = inflater.inflate(R.layout.footer_history_clear, null);
			}
			return view;
		}

	}

	private void delete(Context context) {
		try {
			DbUtils dbUtils = DbUtils
					.create(context, "RUISIDB", Contents.dbVersion,
							new DbUtils.DbUpgradeListener() {
								@Override
								public void onUpgrade(DbUtils arg0,
										int oldVersion, int newVersion) {
								}
							});
			// The whole DrugHistory table is dropped, not just its rows.
			dbUtils.dropTable(DrugHistory.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void initHistory(final Context mContext, List<DrugHistory> mList) {
		try {
			mHistory = mList;
			// An empty list gets a placeholder row with hit "0", added to the list passed in,
			// which is also stored in mHistory.
			if (mHistory.size() == 0) {
				DrugHistory mDrugHistory = new DrugHistory();
				mDrugHistory.setDrugName("历史记录为空");
				mDrugHistory.setHit("0");
				mHistory.add(mDrugHistory);
			}
			HistoryAdapter mHistoryAdapter = new HistoryAdapter(mHistory);
			listviewHistory.setAdapter(mHistoryAdapter);
			listviewHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (CommonUtils.isFastDoubleClick())
						return;
					// The tapped row's name is also looked up locally, so a history entry is
					// routed by its current type.
					drugName = mHistory.get(position).getDrugName();
					MedicinesAuxiliary medicinesAuxiliary = mOperateSql
							.selectDrugName(drugName);
					
					// Unlike the other handlers, an unknown name here leaves type and isReport as
					// they were, and no report is sent.
					if (null != medicinesAuxiliary) {
						type = medicinesAuxiliary.getType();
					}
					
					// The footer row re-reads the table and asks for confirmation before deleting
					// anything.
					if (drugName.equals("清空搜索历史")) {
						List<DrugHistory> mHistory = selectAllDrugHistory(mContext);
						if (mHistory.size() == 0) {
							Toast.makeText(mContext, "历史记录为空",
									Toast.LENGTH_SHORT).show();
						} else {
							openDailogDelete(mContext, "操作提示", "是否删除历史记录？");
						}
					} else if (!drugName.equals("历史记录为空")
							&& etDrugName != null) {
						if (type.equals("name")) {
							mRequestUtils.setDrugSearch(drugName,type);
							getDrugNameList();
						} else if (type.equals("commonname")) {
							Intent intent = new Intent(mContext,
									DrugListTongCFActivity.class);
							Bundle bundle = new Bundle();
							insertDrugHistory(mContext, drugName);
							bundle.putSerializable("drug_common_name",
									drugName);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	private void openDailogDelete(final Context mContext, String title,
			String content) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.suoyou_delete_layout, null);
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		// The window's content view is set after show(), since an AlertDialog builds its own
		// content when first shown and would replace it.
		dialog.show();
		dialog.getWindow().setContentView(view);
		TextView tvTitle = (TextView) view
				.findViewById(R.id.near_store_activity_title);
		tvTitle.setText("操作提示");
		TextView tvContent = (TextView) view
				.findViewById(R.id.tv_delete_xuanze);
		tvContent.setText("确定要清空历史记录吗？");
		TextView tvDeleteCancel = (TextView) view
				.findViewById(R.id.tv_delete_cancel);
		TextView tvDeleteSure = (TextView) view
				.findViewById(R.id.tv_delete_sure);
		tvDeleteSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick())
					return;
				// After the table is dropped, history is re-read and the list rebound, so the
				// screen shows the placeholder row straight away.
				delete(mContext);
				mHistory = selectAllDrugHistory(mContext);
				initHistory(mContext, mHistory);
				Toast.makeText(mContext, "历史记录删除成功", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
		tvDeleteCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/* 按药品名称联网搜索 */
	private void getDrugNameList() {
		// With no connection a toast is shown and no search is sent.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
			return;
		} else {

			// Parameters come from the same mRequestUtils that setDrugSearch was called on just
			// before.
			RequestParams mMap = mRequestUtils.getRequestParams("searchByName");
			LogE("药品搜索上传数据 ===" + mMap);
			HttpUtils.post(NetworkManager.Uri_SearchByName, mMap,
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
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							LogE("TAG" + "药品搜索查找  =  " + error);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								String response = new String(responseBody,
										"UTF-8");
								if (Contents.DEBUG) {
									Log.e("Lib", "response  =  "
											+ response);
								}
								TypeToken<HomDrugResponse> mTypeToken = new TypeToken<HomDrugResponse>() {
								};
								HomDrugResponse mHomDrugResponse = JSONUtils
										.fromJson(response, mTypeToken);
								// Results are used only when rescode is 200 and msg is "ok"; any
								// other rescode shows msg as a toast, while 200 with another msg
								// does nothing.
								int rescode = mHomDrugResponse.getRescode();
								String msg = mHomDrugResponse.getMsg();
								if (rescode == 200) {
									if (msg.equals("ok")) {
										List<DrugInfoModel> mDrugListData = mHomDrugResponse
												.getDruginfoList();
										// The number of drugs returned picks the route: none shows
										// a data-error toast and no history is written; exactly
										// one opens the details screen with its norm_id and
										// type_code; more than one opens the name list with all of
										// them.
										if (mDrugListData.size() == 0) {
											Toast.makeText(mContext, "数据错误",
													Toast.LENGTH_SHORT).show();
										} else if (mDrugListData.size() == 1) {
											String normId = mDrugListData
													.get(0).getNorm_id();
											String type_code = mDrugListData
													.get(0).getType_code();
											Intent intent = new Intent(mContext,
													DrugDetailsAllActivity.class);
											Bundle bundle = new Bundle();
											insertDrugHistory(mContext,
													drugName);
											bundle.putString("norm_id", normId);
											bundle.putString("type_code",
													type_code);
											// "where" is passed as an empty string on this route.
											bundle.putString("where", "");
											intent.putExtras(bundle);
											startActivity(intent);
										} else if (mDrugListData.size() > 1) {
											// putSerializable needs a Serializable value, so the
											// List is cast to ArrayList before it goes into the
											// bundle.
											ArrayList<DrugInfoModel> mDrugLists = (ArrayList<DrugInfoModel>) mDrugListData;
											Intent intent = new Intent(mContext,
													DrugNameListActivity.class);
											Bundle bundle = new Bundle();
											bundle.putSerializable(
													"DrugListData", mDrugLists);
											insertDrugHistory(mContext,
													drugName);
											intent.putExtras(bundle);
											startActivity(intent);
										}
									}
								} else {
									Toast.makeText(mContext, msg,
											Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	private final class InputAdapter extends BaseAdapter {
		private ArrayList<String> names;

		public InputAdapter(ArrayList<String> names) {
			this.names = names;
			if (names != null && names.size() == 1) {
				names.get(0).equals("没有该药品");
			}
		}

		public int getCount() {
			// A null list is shown as zero rows.
			return (names != null) ? names.size() : 0;
		}

		public Object getItem(int position) {
			return names.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			String name = names.get(position);
			// A new row view is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.drug_name_item, null);
			TextView textView = (TextView) view.findViewById(R.id.drug_comp_name);
			textView.setText(name);
			return view;
		}
	}

}
