/*
 * Runs a symptom search screen. Typing into the text box looks up disease types in the local
 * RUISIDB database with a LIKE query; while the box is empty, names picked earlier are listed from
 * a stored history table instead. Picking a row from either list resolves a type code and adds the
 * name to the history table if it is not already there. It then starts DrugListActivity with a
 * DrugListSymptomSelect extra and finishes this screen. The text watcher decides which list is
 * visible, and the fields diseaseName and type carry the current choice from the lookups to the
 * click handlers. The history list ends with a clear-history row that opens a confirm dialog,
 * which drops the history table and reloads the list.
 */
package com.dratetia.easybuymedicine.fragment.searchsymptoms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.db.OperateSql;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.DiseaseTypeName;
import com.dratetia.ruisilib.net.clientmodel.DrugLikeHistory;
import com.dratetia.ruisilib.net.clientmodel.DrugListSymptomSelect;

import java.util.ArrayList;
import java.util.List;

public class SearchDrugSymptomsActivity extends AbActivity {

	private final String TAG = "SearchDrugInputActivity";
	private Context mContext;
	private EditText etDrugName;
	private ListView listviewInput;
	private ListView listviewHistory;
	private InputMethodManager manager;// 输入法管理器
	private LinearLayout searchDrugLayoutHistory;
	private LayoutInflater inflater;
	private SharedPreferences prefs; // 应用共享变量
	private NetworkManager mNetword; // 网络访问类
	private RequestUtils mRequestUtils;
	// 疾病进行模糊查询
	private ArrayList<String> mDrugList;
	// 疾病类型信息
	private ArrayList<DiseaseTypeName> mDrugNameList;
	// 药品查询历史记录
	private List<DrugLikeHistory> mhis;
	private ArrayList<String> mDrugListType;
	// 传递数据
	private DrugListSymptomSelect mDrugListSymptom;
	// 数据库管理类
	private OperateSql mOperateSql = null;
	/**
	 * Name of the entry the user last picked. Both click handlers set it before it is stored in
	 * mDrugListSymptom and written to the history table.
	 */
	private String diseaseName = "";
	/**
	 * Type code for the current choice, starting as the empty string. The history click overwrites
	 * it only when the lookup finds a code, so an unmatched history name keeps the previous value.
	 * getEditText also reuses it as the code paired with its no-match row.
	 */
	private String type = "";
	private Button searchDrugDeleteIv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "ActivityFragment--onCreate");
		setContentView(R.layout.search_drug_inputs);

		mContext = this;
		inflater = getLayoutInflater();
		// 初始化传递数据类
		mDrugListSymptom = new DrugListSymptomSelect();
		// 数据管理类赋值
		if (mOperateSql == null) {
			mOperateSql = OperateSql.getInstance(mContext);
		}

		prefs = this.getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);

		// 初始化控件
		initWidgetView();
		// The text watcher set up in initWidgetView uses searchDrugLayoutHistory and
		// listviewInput, which are only assigned here and in initInputView. That works because the
		// watcher runs only after the user edits the text, by which time onCreate has finished.
		initHistoryView();
		initInputView();
		// 添加至app页面管理类
		AppManager.addActivity(this);
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击空白区隐藏软键盘
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The activity only receives touches that no child view consumed, so tapping blank
			// space hides the keyboard. Both the focused view and its window token must exist
			// before hideSoftInputFromWindow is called.
			if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null)
				manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 从app页面管理类移除
		AppManager.finishActivity(this);
	}

	@SuppressWarnings("deprecation")
	private void initWidgetView() {
		findViewById(R.id.abactivity_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		searchDrugDeleteIv = (Button) findViewById(R.id.search_drug_delete_iv);
		searchDrugDeleteIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditTextNull();
			}
		});

		/**
		 * 获取输入法管理器
		 */
		etDrugName = (EditText) findViewById(R.id.search_drug_edittext);
		// Kept in the manager field so onTouchEvent can hide the keyboard later.
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 开启本Activity绑定输入法，这样不需要点击编辑框这样就可以直接弹出输入法
		manager.showSoftInput(etDrugName, 0);

		etDrugName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the trimmed text of the field rather than s, so whitespace-only input
				// counts as empty and brings the history panel back.
				final String text = etDrugName.getText().toString().trim();
				if (!text.equals("")) {
					searchDrugLayoutHistory.setVisibility(View.GONE);
					listviewInput.setVisibility(View.VISIBLE);
					searchDrugDeleteIv.setVisibility(View.VISIBLE);
					// Every non-empty change runs a fresh LIKE query and replaces the suggestion
					// adapter; for example, typing three characters issues three queries.
					getEditText(text);

				} else {
					searchDrugDeleteIv.setVisibility(View.GONE);
					searchDrugLayoutHistory.setVisibility(View.VISIBLE);
					listviewInput.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initHistoryView() {

		searchDrugLayoutHistory = (LinearLayout) findViewById(R.id.search_drug_Layout_history);
		listviewHistory = (ListView) findViewById(R.id.listview_history_disease);
		// Loads the history rows newest first and binds them. initHistory adds a placeholder row
		// when the list is empty.
		mhis = selectAllDrugHistory(mContext);
		initHistory(mContext, mhis);
	}

	private void initInputView() {

		listviewInput = (ListView) findViewById(R.id.listview_input_disease);
	}

	// 自动设置EditText
	private void showEditText(String text) {
		// Appends to the existing text instead of replacing it, then moves the cursor to the end.
		// Null or empty text leaves the field untouched. Appending fires the text watcher, which
		// runs a new search.
		if (text != null && !text.equals("")) {
			StringBuffer edText = new StringBuffer();
			edText.append(text);
			etDrugName.append(edText);
			etDrugName.setSelection(etDrugName.length());
			etDrugName.postInvalidate();
		}
	}

	// 清空EditText
	private void showEditTextNull() {
		// Setting empty text fires the watcher's empty branch, which hides the delete button and
		// the suggestions and shows the history panel again.
		etDrugName.setText("");
		etDrugName.postInvalidate();
	}

	// 提示Dialog
	public void openDailog(String title, String content) {
		new AlertDialog.Builder(mContext).setTitle(title).setMessage(content).setPositiveButton("确定", null).show();

	}

	/**
	 * 插入用户药品搜索历史
	 * 
	 * @param context
	 * @param drugDiseaseName
	 *            药品疾病名称
	 */
	public void insertDrugDiseaseHistory(Context context, String drugDiseaseName) {

		try {
			// The count comes back as a string, so "0" means no row with this exact name exists. A
			// failed count query also returns "0", so the save is still attempted in that case.
			String drugName = selectDrugDiseaseHistory(context, drugDiseaseName);
			if (drugName.equals("0")) {
				DrugLikeHistory mDrugHistory = new DrugLikeHistory();
				mDrugHistory.setDrugName(drugDiseaseName);
				// New rows always start with hit "0"; nothing in this class increments it for
				// repeat picks.
				mDrugHistory.setHit("0");
				DbUtils dbUtils = DbUtils.create(context, "RUISIDB", Contents.dbVersion,
						new DbUtils.DbUpgradeListener() {
							@Override
							public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
							}
						});
				// save inserts a single row. The existence check above keeps each name stored at
				// most once.
				dbUtils.save(mDrugHistory);
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询疾病类型编号
	 * 
	 * @param context
	 * @param diseaseName
	 *            类型名称
	 */
	public String selectDrugDiseaseType(Context context, String diseaseName) {

		String type_code = "";
		try {
			// Every database method here opens RUISIDB through DbUtils.create with the same
			// version and an empty upgrade callback.
			DbUtils dbUtils = DbUtils.create(context, "RUISIDB", Contents.dbVersion, new DbUtils.DbUpgradeListener() {
				@Override
				public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
				}
			});
			// 按名称查询
			List<DbModel> dbModels = dbUtils.findDbModelAll(Selector.from(DiseaseTypeName.class)
					.select("id", "type_code", "type_name", "priority").where("type_name", "=", diseaseName));

			if (dbModels != null) {
				// When several rows share the name, the loop keeps the type_code of the last one.
				// With no match the result stays the empty string, which is also what is returned
				// after an exception.
				for (int i = 0; i < dbModels.size(); i++) {
					type_code = dbModels.get(i).getString("type_code").toString();
				}
			}

		} catch (DbException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return type_code;
	}

	/**
	 * 查询疾病可能的
	 * 
	 * @param context
	 * @param diseaseName
	 *            类型名称
	 */
	public ArrayList<DiseaseTypeName> selectDiseaseType(Context context, String diseaseName) {
		ArrayList<DiseaseTypeName> mList = new ArrayList<DiseaseTypeName>();
		try {
			DbUtils dbUtils = DbUtils.create(context, "RUISIDB", Contents.dbVersion, new DbUtils.DbUpgradeListener() {
				@Override
				public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
				}
			});
			// 模糊查询
			List<DbModel> dbModels = dbUtils.findDbModelAll(Selector.from(DiseaseTypeName.class)
					.select("id", "type_code", "type_name", "priority").where("type_name", "like", "%" + diseaseName + "%"));
			// Each match becomes a DiseaseTypeName holding the code, name and priority; id is
			// selected but not copied. For example, the input "cold" matches any type_name
			// containing "cold", and a "%" typed by the user acts as a LIKE wildcard. A null
			// result or an exception yields an empty list.
			if (dbModels != null) {
				for (int i = 0; i < dbModels.size(); i++) {
					DiseaseTypeName mDiseaseTypeName = new DiseaseTypeName();
					mDiseaseTypeName.setType_code(dbModels.get(i).getString("type_code"));
					mDiseaseTypeName.setType_name(dbModels.get(i).getString("type_name"));
					mDiseaseTypeName.setPriority(dbModels.get(i).getString("priority"));
					mList.add(mDiseaseTypeName);
				}

				return mList;
			}

		} catch (DbException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * 药品疾病搜索历史
	 * 
	 * @param context
	 * @param drugDiseaseName
	 *            药品疾病名称
	 */
	public String selectDrugDiseaseHistory(Context context, String drugDiseaseName) {

		String num = "0";
		try {
			DbUtils dbUtils = DbUtils.create(context, "RUISIDB", Contents.dbVersion, new DbUtils.DbUpgradeListener() {
				@Override
				public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
				}
			});
			// 按名称查询
			List<DbModel> dbModels = dbUtils.findDbModelAll(
					Selector.from(DrugLikeHistory.class).select("id", "drugName", "hit").where("drugName", "=", drugDiseaseName));

			if (dbModels != null) {
				// Returns the number of exact-name matches as a string, e.g. "1" once the name has
				// been saved.
				num = String.valueOf(dbModels.size());
			}

		} catch (DbException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return num;
	}

	/**
	 * 历史记录适配器
	 */
	private final class HistoryAdapter extends BaseAdapter {
		private List<DrugLikeHistory> listHistory;

		public HistoryAdapter(List<DrugLikeHistory> listHistory) {
			// Keeps the same list object passed in, which initHistory also stores in mhis, so a
			// placeholder added there shows up here.
			this.listHistory = listHistory;
		}

		@Override
		public int getCount() {
			return listHistory != null ? listHistory.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return listHistory.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			String name = listHistory.get(position).getDrugName();
			View view = null;
			// A row carrying the clear-history label uses the footer_history_clear layout and gets
			// no text set, so its look comes entirely from that layout; every other row shows its
			// name. A new view is inflated on each call and convertView is not reused.
			if (!name.equals("清空搜索历史")) {
				view = inflater.inflate(R.layout.drug_disease_name, null);
				TextView textView = (TextView) view.findViewById(R.id.drug_diseasename);
				textView.setText(name);
			} else {
				view = inflater.inflate(R.layout.footer_history_clear, null);
			}
			return view;
		}
	}

	private void initHistory(final Context mContext, List<DrugLikeHistory> mList) {
		try {
			// Points mhis at the given list; the placeholder below is added to that same list
			// object.
			mhis = mList;

			// An empty list gets an empty-history placeholder with hit "0", so the panel shows one
			// row. Tapping that row is ignored further down.
			if (mhis.size() == 0) {
				DrugLikeHistory mDrugHistory = new DrugLikeHistory();
				mDrugHistory.setDrugName("历史记录为空");
				mDrugHistory.setHit("0");
				mhis.add(mDrugHistory);

			}
			// 数据显示适配器
			HistoryAdapter mHistoryAdapter = new HistoryAdapter(mhis);
			listviewHistory.setAdapter(mHistoryAdapter);

			// The listener reads the mhis field when a row is clicked, so after a reload it
			// indexes the new list.
			listviewHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					diseaseName = mhis.get(position).getDrugName();
					// The clicked name is looked up as an exact type_name, and type is replaced
					// only when a code comes back.
					String isPipei = selectDrugDiseaseType(mContext, diseaseName);
					if (isPipei != null && !isPipei.equals("")) {
						type = isPipei;
					}
					if (diseaseName.equals("清空搜索历史")) {

						// This local list shadows the field and is queried afresh. An empty result
						// shows a toast instead of opening the confirm dialog.
						List<DrugLikeHistory> mhis = selectAllDrugHistory(mContext);
						if (mhis.size() == 0) {

							Toast.makeText(mContext, "历史记录为空", Toast.LENGTH_SHORT).show();
						} else {
							openDailogDelete(mContext, "操作提示", "是否删除历史记录？");
						}
					} else {
						// Tapping the empty-history placeholder does nothing.
						if (diseaseName.equals("历史记录为空")) {

						} else {
							if (etDrugName != null) {
								mDrugListSymptom.setType_code(type);
								mDrugListSymptom.setOtcname(diseaseName);
								// 插入搜索历史
								insertDrugDiseaseHistory(mContext, diseaseName);
								// After saving the name to history, opens DrugListActivity with
								// the selection under the key "DrugListSymptom". Finishing this
								// screen removes it from the back stack.
								Intent intent = new Intent(mContext, DrugListActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("DrugListSymptom", mDrugListSymptom);
								intent.putExtras(mBundle);
								SearchDrugSymptomsActivity.this.startActivity(intent);
								SearchDrugSymptomsActivity.this.finish();
							}
						}
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List<DrugLikeHistory> selectAllDrugHistory(Context context) {
		List<DrugLikeHistory> mDrugHistoryList = null;
		try {
			DbUtils dbUtils = DbUtils.create(context, "RUISIDB", Contents.dbVersion, new DbUtils.DbUpgradeListener() {
				@Override
				public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
				}
			});
			// 查询所有
			List<DbModel> dbModels = dbUtils.findDbModelAll(Selector.from(DrugLikeHistory.class)
					.select("id", "drugName", "hit").orderBy("id", true));

			// The list is created only after the query succeeds, so if create or the query throws,
			// the method returns null. orderBy with true sorts by id descending, so the latest
			// saved names come first. A null result gives one empty-history placeholder with hit
			// "1". Otherwise there is one entry per row, plus a trailing clear-history row when at
			// least one row exists; for example, two saved names give a three-row list.
			mDrugHistoryList = new ArrayList<DrugLikeHistory>();
			if (dbModels == null) {
				DrugLikeHistory mDrugHistory = new DrugLikeHistory();
				mDrugHistory.setDrugName("历史记录为空");
				mDrugHistory.setHit("1");
				mDrugHistoryList.add(mDrugHistory);
			} else {
				for (int i = 0; i < dbModels.size(); i++) {
					String drugName = dbModels.get(i).getString("drugName").toString();
					String sum = dbModels.get(i).getString("hit").toString();
					DrugLikeHistory mDrugHistory = new DrugLikeHistory();
					mDrugHistory.setDrugName(drugName);
					mDrugHistory.setHit(sum);
					mDrugHistoryList.add(mDrugHistory);
				}
				if (mDrugHistoryList.size() > 0) {
					DrugLikeHistory mDrugHistory = new DrugLikeHistory();
					mDrugHistory.setDrugName("清空搜索历史");
					mDrugHistory.setHit("1");
					mDrugHistoryList.add(mDrugHistory);
				}

			}
		} catch (DbException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return mDrugHistoryList;
	}

	private void delete(Context context) {
		DbUtils dbUtils;
		try {
			dbUtils = DbUtils.create(context, "RUISIDB", Contents.dbVersion, new DbUtils.DbUpgradeListener() {
				@Override
				public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
				}
			});
			// Drops the whole DrugLikeHistory table rather than deleting its rows one by one.
			dbUtils.dropTable(DrugLikeHistory.class);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	private void openDailogDelete(final Context mContext, String title, String content) {

		View view = LayoutInflater.from(mContext).inflate(R.layout.suoyou_delete_layout, null);
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		// show() runs before setContentView so that the custom layout replaces the content the
		// dialog builds when it is shown.
		dialog.show();
		dialog.getWindow().setContentView(view);

		TextView titleText = (TextView) view.findViewById(R.id.near_store_activity_title);
		titleText.setText("操作提示");

		TextView conText = (TextView) view.findViewById(R.id.tv_delete_xuanze);
		conText.setText("确定要清空历史记录吗？");

		TextView tvDeleteCancel = (TextView) view.findViewById(R.id.tv_delete_cancel);

		TextView tvDeleteSure = (TextView) view.findViewById(R.id.tv_delete_sure);

		tvDeleteSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// After the table is dropped, the history is queried again and rebound to the list
				// before the dialog closes.
				delete(mContext);
				SearchDrugSymptomsActivity.this.mhis = selectAllDrugHistory(mContext);
				initHistory(mContext, mhis);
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

	private void getEditText(final String drugDiseaseName) {
		// Builds two parallel lists, names and codes, where index i in one belongs with index i in
		// the other; showList relies on that pairing.
		mDrugNameList = selectDiseaseType(mContext, drugDiseaseName);
		ArrayList<String> mList = new ArrayList<String>();
		ArrayList<String> mListType = new ArrayList<String>();
		if (mDrugNameList != null && mDrugNameList.size() > 0) {
			int jsonArrSize = mDrugNameList.size();
			if (jsonArrSize > 0) {
				for (int i = 0; i < jsonArrSize; i++) {
					String name = mDrugNameList.get(i).getType_name();
					String type = mDrugNameList.get(i).getType_code();
					mList.add(name);
					mListType.add(type);
				}
			}
		} else {
			// With no match, a single no-symptom row is shown and paired with the current type, so
			// both lists keep the same length. Clicks on this row are ignored in showList.
			mList.add("没有该症状");
			mListType.add(type);
		}
		showList(mList, mListType);
	}

	// 显示疾病查询列表
	public void showList(final ArrayList<String> mList, final ArrayList<String> mListType) {
		try {
			mDrugList = mList;
			InputAdapter mInputAdapter = new InputAdapter(mDrugList);
			listviewInput.setAdapter(mInputAdapter);
			listviewInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// position indexes both lists captured from getEditText, so they must stay the
					// same length.
					type = mListType.get(position);
					diseaseName = mList.get(position);
					// The no-symptom row is skipped. Any other pick is saved to history and
					// forwarded the same way as a history pick.
					if (etDrugName != null && !diseaseName.equals("没有该症状")) {
						mDrugListSymptom.setType_code(type);
						mDrugListSymptom.setOtcname(diseaseName);
						// 插入搜索历史
						insertDrugDiseaseHistory(mContext, diseaseName);
						Intent intent = new Intent(mContext, DrugListActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("DrugListSymptom", mDrugListSymptom);
						intent.putExtras(mBundle);
						SearchDrugSymptomsActivity.this.startActivity(intent);
						SearchDrugSymptomsActivity.this.finish();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 自定义适配器，显示列表信息
	private final class InputAdapter extends BaseAdapter {
		private ArrayList<String> mDrugDiseaseInterface;

		public InputAdapter(ArrayList<String> mDrugDiseaseInterface) {
			this.mDrugDiseaseInterface = mDrugDiseaseInterface;
			if (mDrugDiseaseInterface != null && mDrugDiseaseInterface.size() == 1) {
				if (mDrugDiseaseInterface.get(0).equals("没有该症状")) {
				}
			}
		}

		@Override
		public int getCount() {
			return mDrugDiseaseInterface != null ? mDrugDiseaseInterface.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mDrugDiseaseInterface.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			String name = mDrugDiseaseInterface.get(position);
			// Inflates a fresh drug_name_item row on every call without reusing convertView, and
			// shows the string at that position.
			View view = inflater.inflate(R.layout.drug_name_item, null);
			TextView textView = (TextView) view.findViewById(R.id.drug_comp_name);
			textView.setText(name);
			return view;
		}

	}
}
