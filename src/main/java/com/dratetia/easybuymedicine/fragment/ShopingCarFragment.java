/*
 * Shows the drug shopping cart kept in the local ActiveAndroid table of DrugShopCar rows, lets the
 * user change each row's count, choose its packaging or delete it, and submits the whole cart as a
 * price inquiry. onResume reloads cartList from the table, and showCartOrEmpty either binds a
 * fresh ShopCarAdapter or shows the empty text. Tapping a row's select icon records that row as
 * current and requests the packaging list. The response opens the popup built by shopCarDrugNorm
 * and fills it through DrugPageAdapter, and picking a packaging goes through insertNorm into both
 * the list and the stored row. The next button serializes every cart row to JSON inside mDrugCode;
 * when each row has a packaging, operateBarCode posts it, and on success it opens the quotation
 * list and empties the cart.
 */
package com.dratetia.easybuymedicine.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.ListViewForScrollView;
import com.dratetia.easybuymedicine.LoadingUtil;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.fragment.buymedicine.QuotationListActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.easybuymedicine.view.DrugShopCar;
import com.dratetia.medicine.server.rs.clientmodel.DrugPackingModel;
import com.dratetia.medicine.server.rs.reqmodel.DrugCode;
import com.dratetia.medicine.server.rs.reqmodel.Druginfo;
import com.dratetia.medicine.server.rs.reqmodel.InquiryInfo;
import com.dratetia.medicine.server.rs.reqresponse.DrugPackingResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as an activity, since it extends BaseActivity; when created it registers itself with
 * AppManager and in the static instance field, and its bottom tab bar marks the fourth tab as
 * current.
 */
public class ShopingCarFragment extends BaseActivity {

	private Context mContext;
	private SharedPreferences prefs;
	private NetworkManager mNetword;
	private RequestUtils mRequestUtils;
	/**
	 * Loaded from the database in onResume and null before that; both adapters' click handlers,
	 * the next button and insertNorm all index into this same list, so its order matches the rows
	 * on screen.
	 */
	private List<DrugShopCar> cartList;
	private ShopCarAdapter mShopCarAdapter;
	private ListViewForScrollView shopCarLv; // 购物车的ListView
	/**
	 * Shared by reference with DrugPageAdapter through setDataList; shopCarDrugNorm clears it
	 * before each new packaging response is appended, so entries from a previous popup never carry
	 * over.
	 */
	private ArrayList<DrugPackingModel> mDrugPackModelList; // 药品包装类
	private PopupWindow popWindow;
	private ListView list_norm_xf;
	private ImageView drugStoreDelete;
	private DrugPageAdapter mDrugPageAdapter;
	/**
	 * Set by a row's select icon before the packaging request is sent; insertNorm writes the
	 * chosen packaging into cartList at this index.
	 */
	private int currentPosition = -1; // 当前点击的那个条目的position
	/**
	 * The normid of that same row, used by insertNorm to find the stored DrugShopCar row to
	 * update.
	 */
	private String currentNormId;
	private String currentGuiCode;
	private TextView tvNotdrug; // 当购物车里面没有药品是显示
	/**
	 * Reused by every next-button click, which clears it and then refills it from cartList.
	 */
	private ArrayList<Druginfo> mDruginfoList; // 存放一个对象有多个Druginfo的集合
	private RelativeLayout relativet_bottom; // 底部布局
	private Button order_upload_next; // 下一步按钮
	private Button orderUploadNextHui;
	/**
	 * Built once in onCreate with the saved coordinates; each next-button click replaces only its
	 * druginfo JSON before the inquiry.
	 */
	private DrugCode mDrugCode; // 询价请求参数
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this object.
	 */
	public static ShopingCarFragment instance;
	private RadioButton title_4; // 底部菜单第4项

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.addActivity(this);
		LogI("ActivityFragment--onCreate");
		setAbContentView(R.layout.shop_car_main);
		setTitleText(R.string.drug_shopcar);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206, 206, 206);
		mContext = this;
		instance = this;
		prefs = mContext.getSharedPreferences("app_share",
				Context.MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);
		mDrugPackModelList = new ArrayList<DrugPackingModel>();
		mDruginfoList = new ArrayList<Druginfo>();

		shopCarLv = (ListViewForScrollView) findViewById(R.id.order_lv);
		tvNotdrug = (TextView) findViewById(R.id.tv_notdrug);
		relativet_bottom = (RelativeLayout) findViewById(R.id.relativet_bottom);
		order_upload_next = (Button) findViewById(R.id.order_upload_next);
		orderUploadNextHui = (Button) findViewById(R.id.order_upload_next_hui);
		mDrugCode = new DrugCode();
		// The coordinates come from the private app_share preferences and default to empty strings
		// when none were saved. They are read only here, so a later location change reaches the
		// inquiry only after the activity is created again.
		String longitude = prefs.getString("personal_longitude", "");
		String latitude = prefs.getString("personal_latitude", "");
		mDrugCode.setLatitude(latitude);
		mDrugCode.setLongitude(longitude);
		// 下一步
		order_upload_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stays true only if every cart row has a non-empty norm. For example, with three
				// rows where one has no packaging yet, the JSON is still built, but nothing is
				// sent and the user is asked to choose a packaging.
				Boolean hasSelectAll = true; // 有没有全选，
				mDruginfoList.clear();
				for (DrugShopCar drugCar : cartList) {
					Druginfo mDruginfo = new Druginfo();
					String norm = drugCar.getNorm();
					mDruginfo.setNorm(norm);
					mDruginfo.setDrug_common_name(drugCar.getDrugName());
					mDruginfo.setPharmaceutical_factory(drugCar
							.getDrugFactory());
					mDruginfo.setGuige_code(drugCar.getGuige_code());
					mDruginfo.setDrug_num(drugCar.getNumber());
					mDruginfoList.add(mDruginfo);
					if (norm == null || norm.equals("")) {
						hasSelectAll = false;
					}
				}
				// The rows are wrapped in an InquiryInfo and serialized by Gson, and the resulting
				// string is stored as a single field of mDrugCode rather than as separate request
				// parameters.
				InquiryInfo mInquiryInfo = new InquiryInfo();
				mInquiryInfo.setDruginfo(mDruginfoList);
				Gson gson = new GsonBuilder().create();
				String druginfo = gson.toJson(mInquiryInfo);
				mDrugCode.setDruginfo(druginfo);
				if (hasSelectAll) {
					try {
						operateBarCode(mDrugCode);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					orderUploadNextHui.setVisibility(View.GONE);
					order_upload_next.setVisibility(View.VISIBLE);
					Toast.makeText(mContext, "请选择包装", Toast.LENGTH_LONG).show();
				}

			}
		});

		RadioGroup tab_menu = (RadioGroup) findViewById(R.id.tab_bootom_menu);
		RadioButton title_1 = (RadioButton) findViewById(R.id.title_nearStore);
		RadioButton title_2 = (RadioButton) findViewById(R.id.title_searchDrug);
		title_4 = (RadioButton) findViewById(R.id.title_encyclopedia);
		RadioButton title_5 = (RadioButton) findViewById(R.id.title_center);

		// Checked before the listener below is attached, so this first selection does not start
		// any navigation.
		title_4.setChecked(true);
		// Tabs 1, 2 and 5 start their screens with FLAG_ACTIVITY_REORDER_TO_FRONT, which brings an
		// existing instance forward instead of stacking a new one. A change to this screen's own
		// tab matches no branch and only applies the transition animation.
		tab_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Intent intent;
				if (checkedId == title_1.getId()) {
					intent = new Intent(mContext, NearByActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					startActivity(intent);
				}
				else if (checkedId == title_2.getId()) {
					intent = new Intent(mContext, SearchSymptomsFragment.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					startActivity(intent);
				}
				 else if (checkedId == title_5.getId()) {
					Intent it = new Intent(ShopingCarFragment.this,
							PersonalCenterFragment.class);
					it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Bundle b = new Bundle();
					it.putExtras(b);
					startActivity(it);
				}
				overridePendingTransition(R.anim.splash_screen_out,
						R.anim.splash_screen_in);
			}
		});
	}

	/**
	 * Called from onResume after cartList is reloaded; a non-empty cart always gets a brand-new
	 * ShopCarAdapter rather than a refresh of the previous one.
	 */
	private void showCartOrEmpty() {
		if (cartList.size() == 0) {
			shopCarLv.setVisibility(View.GONE);
			tvNotdrug.setVisibility(View.VISIBLE);
			relativet_bottom.setVisibility(View.GONE);
		} else if (cartList.size() != 0) {
			shopCarLv.setVisibility(View.VISIBLE);
			tvNotdrug.setVisibility(View.GONE);
			relativet_bottom.setVisibility(View.VISIBLE);
			mShopCarAdapter = new ShopCarAdapter(mContext);
			shopCarLv.setAdapter(mShopCarAdapter);
			mShopCarAdapter.notifyDataSetChanged();
		}
	}

	// 提交购物车药品询价
	private void operateBarCode(DrugCode mDrugCode) throws IOException {
		// Without a connection the user is told and no request is made, so the cart stays as it
		// was.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
			return;
		}
		RequestParams mMap = mRequestUtils.getOperateBarCodeHashMapList(mDrugCode);
		LogE("药盒条码询价上传    上行 mMap =  " + mMap);
		// The loading dialog opens in onStart and closes in onFinish; a failure is only logged and
		// leaves the cart unchanged.
		HttpUtils.post(NetworkManager.Uri_OperateBarCode, mMap,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						LoadingUtil.showLoading(mContext, "正在询价...");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						LoadingUtil.dismiss();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						LogE("Lib  =  " + arg3);
						LoadingUtil.dismiss();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							String json = new String(arg2, "UTF-8");
							LogE("药盒条码询价上传成功  =  " + json);
							JSONObject jo = new JSONObject(json);
							String rescode = jo.getString("rescode");
							String msg = jo.getString("msg");
							// The code is compared as a string; any other value shows the server's
							// msg and keeps the cart.
							if (rescode.equals("200")) {
								String inquiry_id = jo.getString("inquiry_id");
								Intent zxIntent = new Intent(mContext,
										QuotationListActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("inquiry_id", inquiry_id);
								bundle.putString("pager",
										"baojia_list_type_shopcar");
								zxIntent.putExtras(bundle);
								mContext.startActivity(zxIntent);
								// After the quotation screen is started, each submitted row is
								// deleted from the database and the in-memory list is cleared, so
								// the next onResume finds an empty cart.
								for (DrugShopCar temp : cartList) {
									temp.delete();
								}
								cartList.clear();
								tvNotdrug.setVisibility(View.VISIBLE);
								relativet_bottom.setVisibility(View.GONE);
								mShopCarAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(mContext, msg, Toast.LENGTH_LONG)
										.show();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 请求药品包装 接口
	private void getDrugPackageRequest() {
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
			return;
		}
		// The parameters come from the helper under the key drugPacking; the select-icon click
		// passes the row's normId to the helper just before calling this method.
		RequestParams mMap = mRequestUtils.getRequestParams("drugPacking");
		LogE("包装列表 上行 =  " + mMap);
		HttpUtils.post(NetworkManager.Uri_DrugPacking, mMap,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						LoadingUtil.showLoading(mContext, "正在查询...");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						LoadingUtil.dismiss();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						LoadingUtil.dismiss();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							String json = new String(arg2, "UTF-8");
							LogE("包装列表 返回 =  " + json);
							DrugPackingResponse mDrugPackingResponse = JSONUtils
									.fromJson(json,
											new TypeToken<DrugPackingResponse>() {
											});
							int rescord = mDrugPackingResponse.getRescode();
							String msg = mDrugPackingResponse.getMsg();
							// Unlike the inquiry response, success here needs both the integer
							// code 200 and the message ok.
							if (rescord == 200 && msg.equals("ok")) {
								List<DrugPackingModel> drugpackList = mDrugPackingResponse
										.getDrugPackingList();
								// Must run before the adapter is set: it creates the popup,
								// assigns list_norm_xf and clears mDrugPackModelList, so the new
								// packagings fill an empty collection. An empty packaging list
								// still opens the popup, just with no rows.
								shopCarDrugNorm(mContext);
								if (drugpackList.size() > 0) {
									mDrugPackModelList.addAll(drugpackList);
									mDrugPageAdapter = new DrugPageAdapter(
											mContext);
									list_norm_xf.setAdapter(mDrugPageAdapter);
									mDrugPageAdapter
											.setDataList(mDrugPackModelList);
									mDrugPageAdapter.notifyDataSetChanged();
								}
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					}
				});

	}

	// 选择规格
	private void shopCarDrugNorm(Context mContext) {
		LayoutInflater mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopWindow = mLayoutInflater.inflate(R.layout.shopcar_item, null,
				false);
		// Each call builds a new full-screen, focusable popup and replaces popWindow, so the close
		// icon and the DrugPageAdapter rows dismiss the latest one.
		popWindow = new PopupWindow(vPopWindow, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		list_norm_xf = (ListView) vPopWindow.findViewById(R.id.list_norm_xf);
		drugStoreDelete = (ImageView) vPopWindow
				.findViewById(R.id.drug_store_delete);
		drugStoreDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		mDrugPackModelList.clear();
		// Anchored to the cart list view, which only supplies the window it is shown in; the popup
		// itself is centered.
		popWindow.showAtLocation(shopCarLv, Gravity.CENTER, 0, 0);
	}

	/**
	 * listview适配器
	 * 
	 */

	class ShopCarAdapter extends BaseAdapter {

		private ListItemView listItemView = null;
		private LayoutInflater inflater = null;
		private Context mContext;

		public ShopCarAdapter(Context mContext) {
			this.mContext = mContext;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Returns zero while cartList is still null, before onResume has loaded it.
			return cartList != null ? cartList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return cartList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new holder is made on each call but kept only when a fresh row is inflated;
			// recycled rows reuse the holder stored in their tag.
			listItemView = new ListItemView();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.order_my_item, null);
				listItemView.topline = (ImageView) convertView
						.findViewById(R.id.topline);
				listItemView.order_add_drugName = (TextView) convertView
						.findViewById(R.id.order_add_drugName);
				listItemView.order_add_otc = (ImageView) convertView
						.findViewById(R.id.order_add_otc);
				listItemView.order_add_western = (ImageView) convertView
						.findViewById(R.id.order_add_western);
				listItemView.order_add_son = (ImageView) convertView
						.findViewById(R.id.order_add_son);
				listItemView.order_add_wai = (ImageView) convertView
						.findViewById(R.id.order_add_wai);
				listItemView.order_add_baozhuang = (TextView) convertView
						.findViewById(R.id.order_baozhuang);
				listItemView.order_add_factory = (TextView) convertView
						.findViewById(R.id.order_add_factory);
				listItemView.im_select = (ImageView) convertView
						.findViewById(R.id.im_select);
				listItemView.order_add_ed_number = (TextView) convertView
						.findViewById(R.id.order_add_ed_number);
				listItemView.order_edit_number_add = (Button) convertView
						.findViewById(R.id.order_edit_number_add);
				listItemView.order_edit_number_jian = (Button) convertView
						.findViewById(R.id.order_edit_number_jian);
				listItemView.order_add_delete = (ImageView) convertView
						.findViewById(R.id.order_add_delete);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			String drugName = cartList.get(position).getDrugName();
			listItemView.order_add_drugName.setText(drugName);
			String factory = cartList.get(position).getDrugFactory();
			listItemView.order_add_factory.setText(factory);
			// A row without a packaging shows the prompt text instead, which matches the check the
			// next button uses.
			if (cartList.get(position).getNorm() == null
					|| cartList.get(position).getNorm().equals("")) {
				listItemView.order_add_baozhuang.setText("请选择包装");
			} else {
				listItemView.order_add_baozhuang
						.setText(cartList.get(position).getNorm());
			}

			// Only the listed values change this icon: 是 sets the child icon, while 否 and 都适用
			// clear it; any other value leaves the image already on the view.
			String drugSon = cartList.get(position).getIs_child();
			if (drugSon.equals("是")) {
				listItemView.order_add_son.setImageResource(R.drawable.drug_son);
			} else if (drugSon.equals("否") || drugSon.equals("都适用")) {
				listItemView.order_add_son.setImageDrawable(null);
			}
			if (cartList.get(position).getExterior().equals("是")) {
				listItemView.order_add_wai.setImageResource(R.drawable.drug_wai);
			} else {
				listItemView.order_add_wai.setImageDrawable(null);
			}

			// Only RX and OTC set the prescription icon, and only the two listed medicine types
			// set the type icon; other values leave the image already on the view.
			String presPtion = cartList.get(position).getPrescription();
			if (presPtion.equals("RX")) {
				listItemView.order_add_otc.setImageResource(R.drawable.drug_rx);
			} else if (presPtion.equals("OTC")) {
				listItemView.order_add_otc
						.setImageResource(R.drawable.drug_otc);
			}
			String patentDrugs = cartList.get(position).getMedicine();
			if (patentDrugs.equals("中成药")) {
				listItemView.order_add_western
						.setImageResource(R.drawable.drug_china);
			} else if (patentDrugs.equals("西药")) {
				listItemView.order_add_western
						.setImageResource(R.drawable.drug_western);
			}
			// Read again on every bind, so the click handlers below act on the row currently shown
			// at this position.
			final String normId = cartList.get(position).getNormId();
			String guige_code = cartList.get(position).getGuige_code();
			String num = cartList.get(position).getNumber();
			listItemView.order_add_ed_number.setText(num);

			listItemView.order_edit_number_add
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The count is stored as a string, and Integer.valueOf throws on
							// non-numeric text. The new value is saved to the stored row so it
							// survives the reload on resume.
							int number = Integer
									.valueOf(cartList.get(position).getNumber());
							number = number + 1;
							cartList.get(position).setNumber(number + "");
							cartList.get(position).save();
							ShopCarAdapter.this.notifyDataSetChanged();
						}
					});
			listItemView.order_edit_number_jian
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The count never drops below 1. At 3 a tap stores 2, while at 1
							// nothing is saved and the row is simply redrawn.
							int number = Integer
									.valueOf(cartList.get(position).getNumber());
							if (number > 1) {
								number = number - 1;
								cartList.get(position).setNumber(number + "");
								cartList.get(position).save();
							}
							ShopCarAdapter.this.notifyDataSetChanged();
						}
					});

			listItemView.im_select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Records the tapped row for insertNorm, then hands the row's normId to the
					// request helper before the packaging request is sent.
					currentPosition = position; // 当前我点击的那个条目
					currentNormId = cartList.get(position).getNormId();
					currentGuiCode = cartList.get(position).getGuige_code();
					mRequestUtils.setDrugPackingHashMapList(normId);
					getDrugPackageRequest();
				}
			});

			listItemView.order_add_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					View view = LayoutInflater.from(mContext).inflate(
							R.layout.suoyou_delete_layout, null);
					final AlertDialog dialog = new AlertDialog.Builder(mContext)
							.create();
					dialog.show();
					dialog.getWindow().setContentView(view);
					((TextView) view.findViewById(R.id.near_store_activity_title))
							.setText("操作提示");
					((TextView) view.findViewById(R.id.tv_delete_xuanze))
							.setText("确定要删除该条药品吗？");
					TextView tvDeleteCancel = (TextView) view
							.findViewById(R.id.tv_delete_cancel);
					TextView tvDeleteSure = (TextView) view
							.findViewById(R.id.tv_delete_sure);

					tvDeleteSure.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The database row is deleted before the list entry is removed, so
							// both stay in step. When the last row goes, the list and bottom bar
							// are hidden and the empty text is shown without a reload.
							cartList.get(position).delete();
							cartList.remove(position);
							dialog.dismiss();
							if (cartList == null || cartList.size() == 0) {
								shopCarLv.setVisibility(View.GONE);
								tvNotdrug.setVisibility(View.VISIBLE);
								relativet_bottom.setVisibility(View.GONE);
							}
							ShopCarAdapter.this.notifyDataSetChanged();
						}
					});

					tvDeleteCancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			});

			return convertView;
		}

		/**
		 * Holds the views found once per inflated row, so recycled rows skip the findViewById
		 * lookups.
		 */
		public final class ListItemView { // 自定义控件集合
			public ImageView topline;
			public TextView order_add_drugName;
			public ImageView order_add_otc;
			public ImageView order_add_western;
			public ImageView order_add_wai;
			public ImageView order_add_son;
			public TextView order_add_baozhuang;
			public TextView order_add_ed_number;
			public TextView order_add_factory;
			public ImageView im_select;
			public ImageView order_add_delete;
			public Button order_edit_number_add;
			public Button order_edit_number_jian;
		}
	}

	// 保存所选包装到数据库
	private void insertNorm(String norm, String guige_code) {
		// Updates both the in-memory entry at currentPosition and the stored row matching
		// currentNormId. The list entry feeds the next-button JSON, and saving the stored row
		// keeps the choice after onResume reloads the cart.
		cartList.get(currentPosition).setNorm(norm);
		cartList.get(currentPosition).setGuige_code(guige_code);
		DrugShopCar temp = new Select().from(DrugShopCar.class)
				.where("normid = ?", currentNormId).executeSingle();
		temp.setNorm(norm);
		temp.setGuige_code(guige_code);
		temp.save();
	}

	/************************** 包装选择弹窗的适配器 *************************************/
	public class DrugPageAdapter extends BaseAdapter {

		private ArrayList<DrugPackingModel> dataList;
		private LayoutInflater listContainer;
		private ListItemView listItemView = null;
		private Context mContext;

		public DrugPageAdapter(Context mContext) {
			this.mContext = mContext;
			this.listContainer = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Keeps the caller's list object itself, so later clears of or additions to
		 * mDrugPackModelList show up after the next notifyDataSetChanged.
		 */
		public void setDataList(ArrayList<DrugPackingModel> mDrugPackModelList) {
			this.dataList = mDrugPackModelList;
		}

		@Override
		public int getCount() {
			return dataList != null ? dataList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				listItemView = new ListItemView();
				convertView = listContainer.inflate(R.layout.shopcar_norm, null);
				listItemView.relative_item = (RelativeLayout) convertView
						.findViewById(R.id.relative_item);
				listItemView.dtug_norm = (TextView) convertView
						.findViewById(R.id.drug_norm);
				listItemView.im_item_norm = (ImageView) convertView
						.findViewById(R.id.im_item_norm);
				listItemView.im_item_selected = (ImageView) convertView
						.findViewById(R.id.im_item_selected);
				listItemView.tv_aboutday = (TextView) convertView
						.findViewById(R.id.tv_aboutday);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			// 设置规格
			final String norm = dataList.get(position).getNorm();
			listItemView.dtug_norm.setText(norm);
			final String guige_code = dataList.get(position).getGuige_code();
			String dasage = dataList.get(position).getDosage();
			listItemView.tv_aboutday.setText(dasage);
			listItemView.relative_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The choice is saved, the popup is closed, and the cart adapter is refreshed
					// so the row shows the new packaging instead of the prompt.
					insertNorm(norm, guige_code);
					popWindow.dismiss();
					mShopCarAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		public final class ListItemView { // 自定义控件集合
			public TextView dtug_norm;
			public TextView tv_aboutday;
			public ImageView im_item_norm;
			public ImageView im_item_selected;
			public RelativeLayout relative_item;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Selects this screen's tab again on return from another tab, because the radio group
		// still holds the tab last tapped.
		title_4.setChecked(true);
		// Reads the whole table again on every resume and replaces cartList, so rows added or
		// changed elsewhere appear here.
		cartList = new Select().from(DrugShopCar.class).execute();
		showCartOrEmpty();
	}

	@Override
	public void onPause() {
		super.onPause();
		LogI("ActivityFragment-onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		LogI("ActivityFragment-onStop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogI("ActivityFragment-onDestroy");
		// Clears the static reference only when no newer instance has replaced it.
		if (instance == this) {
			instance = null;
		}
	}

}
