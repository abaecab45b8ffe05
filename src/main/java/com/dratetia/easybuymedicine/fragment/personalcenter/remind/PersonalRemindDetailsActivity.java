/*
 * Lets the user create or edit a medication reminder made of a drug name, an on/off state and one
 * or more clock times, each time shown as a row in a table. onCreate wires the views through
 * initDataView, then adds a default 8:00 row for a new reminder or rebuilds the rows from a
 * RemindMedical passed in the intent extras. Rows come from appendNewRow; each row's own time
 * picker edits it in place, and both the add picker and the edit picker reject a time whose text
 * already matches a row. The select button fetches drug names from the server into a popup list,
 * and a tap there fills in the name. Saving joins the row texts with commas and passes the
 * reminder to Alarms: setAlarm for an existing one, addAlarm for a new one.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter.remind;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.SwitchButton;
import com.dratetia.easybuymedicine.LoadingUtil;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.reqresponse.AlarmNamesResponse;
import com.dratetia.ruisilib.net.clientmodel.RemindMedical;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

public class PersonalRemindDetailsActivity extends AbActivity implements OnClickListener {
	private SharedPreferences prefs;
	private LayoutInflater listContainer; // 视图容器
	private RequestUtils mRequestUtils;
	private NetworkManager mNetword;
	private Context mContext;
	private RemindMedical mRemindMedical;
	private EditText edDrugName;
	private ImageView btSelect;// 选择药名
	private TextView tvNumber;// 设置次数
	private RemindDrugAdapter mRemindDrugAdapter;
	private ImageView remindDelete;
	private ListView remindSelectName;
	private PopupWindow popWindow;
	private TableLayout drugTimeInfo;
	private Calendar calendar;
	private ImageView imAddClock;
	private RelativeLayout relativeSave;
	/**
	 * Kept equal to the trimmed text box by the watcher in initDataView and by a popup tap; save
	 * does nothing but toast while it is empty.
	 */
	private String drugName = "";
	/**
	 * Built during save by joining every row's clock text with commas, e.g. rows "8:00" and
	 * "12:30" give "8:00,12:30".
	 */
	private String timeString = "";
	/**
	 * Both flags are reset to false when a picker opens and set true in its onTimeSet, so each
	 * picker's result is applied at most once.
	 */
	private boolean isAddData = false;
	private boolean isEditData = false;
	/**
	 * Becomes true only once the switch reports a change; only then does save copy alarmState into
	 * the reminder.
	 */
	private boolean isSwitchButtonOnClick=false;
	private SwitchButton switchButton;// 开关按钮
	private boolean alarmState;//闹钟状态
	private StringBuffer sb=new StringBuffer();

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_details);
		mContext = this;
		mNetword = new NetworkManager(mContext);
		prefs = getSharedPreferences("app_share", Context.MODE_PRIVATE);
		listContainer = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRequestUtils = new RequestUtils(mContext, prefs);
		((TextView) findViewById(R.id.remind_details_drug_tv_title)).setText(R.string.medical_remind);
		// Must run before the intent handling below, because it assigns edDrugName, tvNumber and
		// drugTimeInfo, which that code uses.
		initDataView();
		
		Intent intent = getIntent();
		// Returning here also skips setting the save and back listeners further down.
		if (intent == null) {
			LogE("intent is null");
			return;
		}
		if (intent.getExtras() != null) {
			mRemindMedical = (RemindMedical) intent.getExtras().getSerializable("RemindMedical");
			// The watcher copies this text into drugName; when a RemindMedical is present, its own
			// drug name replaces it further down.
			edDrugName.setText(intent.getExtras().getString("drug_name"));
		}
		// Also read by the add-clock button in initDataView, which resets it to the current time
		// before opening its picker.
		calendar = Calendar.getInstance();
		String hour = "8";
		String minute = "00";
		isAddData = false;
		// isAddData was just set false, so this always runs; a default 8:00 row is added only
		// when creating a new reminder.
		if (!isAddData) {// 默认出现8点0分闹钟 
			if(mRemindMedical==null){
				isAddData = true;
				try {
					// The hour is passed unpadded and the minute as "00", so the row reads "8:00"
					// and the counter shows "1次/".
					appendNewRow(hour + "", minute + "");
					int childSize = drugTimeInfo.getChildCount();
					tvNumber.setText(childSize + "次/"); 
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		
		relativeSave = (RelativeLayout) findViewById(R.id.remind_details_relative_save);
		relativeSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!drugName.equals("")) {
					int count = drugTimeInfo.getChildCount();
					// The delete button never removes the last row, so an empty table is reached
					// only if no row was ever added, e.g. when a saved reminder has an empty time
					// string.
					if (count == 0) {
						showToast("请添加闹钟时间");
					} else {
						for (int i = 0; i < count; i++) {
							// Each child of drugTimeInfo is a row inflated by appendNewRow; the
							// code expects it to be a TableLayout whose first child is a TableRow
							// whose first child is the clock TextView, so the row layout must keep
							// that shape.
							TableLayout itemTableLayout = (TableLayout) drugTimeInfo.getChildAt(i);
							TableRow itemTableRow = (TableRow) itemTableLayout.getChildAt(0);
							TextView tvClock = (TextView) itemTableRow.getChildAt(0);
							String timeText = tvClock.getText().toString();
							if (timeString.equals("")) {
								timeString = timeText;
							} else {
								timeString = timeString + "," + timeText;// 闹钟时间
							}
						} 
						// An existing reminder is updated in place and keeps its stored on/off
						// state unless the switch was changed on this screen.
						if(mRemindMedical!=null){
							mRemindMedical.setDrug_name(drugName);
							mRemindMedical.setRemind_time(timeString);
							mRemindMedical.setRemind_is_select(false);
							mRemindMedical.setRemind_is_select(false);
							mRemindMedical.setRemind_is_show(false);
							if(isSwitchButtonOnClick){
								mRemindMedical.setRemind_state(alarmState);
							}
							Alarms.setAlarm(mContext, mRemindMedical);
						}else{
							RemindMedical mRemindMedical = new RemindMedical();
							mRemindMedical.setDrug_name(drugName);
							mRemindMedical.setRemind_time(timeString);
							mRemindMedical.setRemind_is_select(false);
							mRemindMedical.setRemind_is_show(false);
							// A new reminder is on by default; once the switch has been changed,
							// its last reported state is used instead.
							if(!isSwitchButtonOnClick){
								mRemindMedical.setRemind_state(true);
							}else{
								mRemindMedical.setRemind_state(alarmState);
							}
							Alarms.addAlarm(mContext, mRemindMedical, -1);
						}
						finish();
					}
				} else {
					Toast.makeText(mContext, "请输入要设置的药名", Toast.LENGTH_LONG).show();
				} 
			}
		});
		findViewById(R.id.remind_details_drugBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Restores the saved reminder: the name goes to the text box and drugName, the on/off
		// state goes to the switch, and the times become rows.
		if(mRemindMedical!=null){
			drugName=mRemindMedical.getDrug_name();
			edDrugName.setText(drugName);
			boolean remind_state = mRemindMedical.isRemind_state();
			switchButton.setChecked(remind_state);
			String savedTimes=mRemindMedical.getRemind_time();
			if(!savedTimes.equals("")){
				// A saved string such as "8:00,20:30" splits into two items and gives two rows and
				// "2次/"; an empty string adds no rows and leaves the counter as it is.
				String[] times=savedTimes.split(",");
				for(String timeItem :times){
					String[] timeParts  =timeItem.split(":");
					try {
						// Each item must contain a colon; the hour and minute texts are used as
						// stored, with no padding added.
						appendNewRow(timeParts[0], timeParts[1]);
					} catch (ParseException e) {
						e.printStackTrace(); 
					}
				}
				tvNumber.setText(times.length + "次/");
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void appendNewRow(String hourOfDay, String minute) throws ParseException {
		final View rowView = listContainer.inflate(R.layout.remind_list_item, null, true);
		final TextView tv_setClock = (TextView) rowView.findViewById(R.id.remind_details_tv_setClock);// 闹钟时间显示框
		String time = hourOfDay + ":" + minute;
		tv_setClock.setText(time);
		tv_setClock.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				isEditData = false;
				// The picker opens at this row's current time, got by splitting its text on ":",
				// and runs in 24-hour mode.
				TimePickerDialog d = new TimePickerDialog(mContext, new OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						if (!isEditData) {
							isEditData = true;
							String timeStrings = "";
							// The row being edited is part of this list, so choosing the time it
							// already shows is reported as a duplicate and the text stays the
							// same.
							for (int i = 0; i < drugTimeInfo.getChildCount(); i++) {
								TableLayout itemTableLayout = (TableLayout) drugTimeInfo.getChildAt(i);
								TableRow itemTableRow = (TableRow) itemTableLayout.getChildAt(0);
								TextView tvClock = (TextView) itemTableRow.getChildAt(0);
								String timeText = tvClock.getText().toString();
								if (timeStrings.equals("")) {
									timeStrings = timeText;
								} else {
									timeStrings = timeStrings + "," + timeText;
								}
							}
							// Only the minute is zero-padded, the hour never is, e.g. 9 and 5 give
							// "9:05"; the duplicate check compares this exact text with each row's
							// time.
							if (minute < 10) {
								if (!("," + timeStrings + ",").contains("," + hourOfDay + ":" + "0" + minute + ",")) {
									tv_setClock.setText(hourOfDay + ":" + "0" + minute);
								} else {
									Toast.makeText(PersonalRemindDetailsActivity.this, "闹钟已存在！", Toast.LENGTH_LONG).show();
								}
							} else {
								if (!("," + timeStrings + ",").contains("," + hourOfDay + ":" + minute + ",")) {
									tv_setClock.setText(hourOfDay + ":" + minute);
								} else {
									Toast.makeText(PersonalRemindDetailsActivity.this, "闹钟已存在！", Toast.LENGTH_LONG).show();
								}
							}
							int childSize = drugTimeInfo.getChildCount();
							tvNumber.setText(childSize + "次/");
						} 
					}
				}, Integer.valueOf(tv_setClock.getText().toString().split(":")[0]), Integer.valueOf(tv_setClock.getText().toString().split(":")[1]), true);

				d.show();
			}
		});
		// Each delete icon captures its own rowView, so it removes only the row it belongs to.
		ImageView im_delete = (ImageView) rowView.findViewById(R.id.remind_details_im_delete);
		im_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// At least one row always remains; deleting the last one only shows a toast.
				if (drugTimeInfo.getChildCount() > 1) {
					drugTimeInfo.removeView(rowView);
				} else {
					Toast.makeText(PersonalRemindDetailsActivity.this, "最后一个闹钟不能被删除", Toast.LENGTH_SHORT).show();
				}
				int childSize = drugTimeInfo.getChildCount();
				tvNumber.setText(childSize + "次/");
			}
		});
		drugTimeInfo.addView(rowView);
	}

	// 初始化控件
	private void initDataView() {
		edDrugName = (EditText) findViewById(R.id.remind_details_ed_drugName);
		edDrugName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimming means a name made only of spaces counts as empty at save.
				drugName = edDrugName.getText().toString().trim();
			}
		});
		btSelect = (ImageView) findViewById(R.id.remind_details_bt_select);
		// The select button is optional in the layout; without it the drug-name list is never
		// fetched.
		if (btSelect != null) {
			btSelect.setOnClickListener(this);
		}
		tvNumber = (TextView) findViewById(R.id.remind_details_tv_number);
		drugTimeInfo = (TableLayout) findViewById(R.id.remind_time_drug_info_tablelayout);
		// 添加闹钟按钮
		imAddClock = (ImageView) findViewById(R.id.remind_details_im_addClock);
		imAddClock.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isAddData = false;
				// The add picker opens at the current hour and minute.
				calendar.setTimeInMillis(System.currentTimeMillis());
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				TimePickerDialog d = new TimePickerDialog(mContext, new OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						if (!isAddData) {
							isAddData = true;
							String timeStrings = "";
							try {
								for (int i = 0; i < drugTimeInfo.getChildCount(); i++) {
									TableLayout itemTableLayout = (TableLayout) drugTimeInfo.getChildAt(i);
									TableRow itemTableRow = (TableRow) itemTableLayout.getChildAt(0);
									TextView tvClock = (TextView) itemTableRow.getChildAt(0);// 获取闹钟时间
									String timeText = tvClock.getText().toString();
									if (timeStrings.equals("")) {
										timeStrings = timeText;
									} else {
										timeStrings = timeStrings + "," + timeText;// 闹钟时间
									}
								}
								// Picking 7:05 passes "7" and "05", so the new row reads "7:05";
								// hours are never padded, e.g. "0:30".
								if (minute < 10) {
									if (!("," + timeStrings + ",").contains("," + hourOfDay + ":" + "0" + minute + ",")) {
										appendNewRow(hourOfDay + "", "0" + minute);
									} else {
										Toast.makeText(PersonalRemindDetailsActivity.this, "闹钟已存在！", Toast.LENGTH_LONG).show();
									}
								} else {
									if (!("," + timeStrings + ",").contains("," + hourOfDay + ":" + minute + ",")) {
										appendNewRow(hourOfDay + "", minute + "");
									} else {
										Toast.makeText(PersonalRemindDetailsActivity.this, "闹钟已存在！", Toast.LENGTH_LONG).show();
									}
								} 
								// The counter is refreshed even when the duplicate check rejected
								// the time, so it always equals the number of rows.
								int childSize = drugTimeInfo.getChildCount();
								tvNumber.setText(childSize + "次/");
							} catch (ParseException e) {
								e.printStackTrace();
							}
						} 
					}
				}, hour, minute, true);
				d.show();
			}
		});
		switchButton = (SwitchButton) findViewById(R.id.remind_details_switchButton);
		switchButton.setOnChangeListener(new SwitchButton.OnChangeListener() {
			@Override
			public void onChange(SwitchButton sb, boolean state) {
				// Only records the new state; nothing is saved until the save button is pressed.
				isSwitchButtonOnClick=true;
				alarmState = state;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.remind_details_bt_select) {
			// Called on RequestUtils before remindDrugNameRequest builds the "alarmNames"
			// parameters.
			mRequestUtils.setRemindDrugName();
			remindDrugNameRequest();
		}
	}

	private void remindDrugNameRequest() {
		// With no connection the user only gets a toast and no request is sent.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接，请连接网络！", Toast.LENGTH_LONG).show();
		} else {
			RequestParams mParams = mRequestUtils.getRequestParams("alarmNames");
			LogE("用药提醒药品列表  上传 " + mParams);
			// The loading dialog opens in onStart and closes in onFinish; onFailure also closes it
			// and shows no message.
			HttpUtils.post(NetworkManager.Uri_AlarmNames, mParams, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					LoadingUtil.showLoading(mContext, "加载中...");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					LoadingUtil.dismiss();
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					LoadingUtil.dismiss();
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String json;
					try {
						// The body is decoded as UTF-8 and parsed into AlarmNamesResponse.
						json = new String(arg2, "utf-8");
						LogE("用药提醒列表 返回 =  " + json);
						AlarmNamesResponse mAlarmNamesResponse = JSONUtils.fromJson(json, new TypeToken<AlarmNamesResponse>() {
						});
						int rescode = mAlarmNamesResponse.getRescode();
						String msg = mAlarmNamesResponse.getMsg();
						// A non-200 code shows the server's msg. With code 200, the popup opens
						// only when msg is "ok", and any other msg does nothing.
						if (rescode == 200) {
							if (msg.equals("ok")) {
								List<String> drugNameList = mAlarmNamesResponse.getDrugNameList();
								// Must come before setAdapter, because showPopWindow assigns
								// remindSelectName for the new popup; an empty name list leaves
								// that popup with no rows.
								showPopWindow(mContext);
								if (drugNameList.size() > 0) {
									mRemindDrugAdapter = new RemindDrugAdapter(mContext);
									remindSelectName.setAdapter(mRemindDrugAdapter);
									mRemindDrugAdapter.setdataList(drugNameList);
									mRemindDrugAdapter.notifyDataSetChanged();
								}
							} 
						} else {
							Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	// 利用PopupWindow
	private void showPopWindow(Context mContext) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopWindow = inflater.inflate(R.layout.personal_remaind_select, null, false);
		// Each call builds a new full-screen, focusable popup and overwrites popWindow, which the
		// close icon and the list taps dismiss.
		popWindow = new PopupWindow(vPopWindow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		remindSelectName = (ListView) vPopWindow.findViewById(R.id.remaind_drug_names);
		remindDelete = (ImageView) vPopWindow.findViewById(R.id.remaind_drug_name_delete);
		remindDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		// 居中显示
		popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Lists the drug names given through setdataList; getCount returns 0 until a list is set.
	 */
	public class RemindDrugAdapter extends BaseAdapter {
		private ListItemView listItemView = null;
		private Context mContext;
		private List<String> drugNameSelect;

		public RemindDrugAdapter(Context mContext) {
			this.mContext = mContext;
			// Reassigns the activity's shared listContainer field, which appendNewRow also uses to
			// inflate rows.
			listContainer = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setdataList(List<String> drugNameList) {
			this.drugNameSelect = drugNameList;
		}

		@Override
		public int getCount() {
			return drugNameSelect != null ? drugNameSelect.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return drugNameSelect.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view gets a ListItemView holder stored in its tag, and a recycled view
			// reuses that holder, so findViewById runs only once per view.
			if (convertView == null) {
				listItemView = new ListItemView();
				convertView = listContainer.inflate(R.layout.remind_select_item, null);
				listItemView.relative_name = (RelativeLayout) convertView.findViewById(R.id.relative_name);
				listItemView.tv_drugname = (TextView) convertView.findViewById(R.id.tv_drugname);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			final String drugname = drugNameSelect.get(position);
			listItemView.tv_drugname.setText(drugname);
			listItemView.relative_name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sets drugName directly as well as through the text watcher, then closes the
					// popup, so the chosen name is ready for save.
					drugName = drugname;
					edDrugName.setText(drugname);
					popWindow.dismiss();
					mRemindDrugAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		/**
		 * Holds the two child views of a list row so that recycled rows can be updated without
		 * looking them up again.
		 */
		public final class ListItemView {
			public TextView tv_drugname;
			public RelativeLayout relative_name;
		}
	}
}
