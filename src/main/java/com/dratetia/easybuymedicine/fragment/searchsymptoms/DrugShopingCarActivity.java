/*
 * Shows the drug shopping cart kept in the local ActiveAndroid DrugShopCar table and lets the user
 * set quantities, delete items and pick a packaging for each drug before asking for quotes.
 * Picking a packaging is a chain: the row's select icon records which cart item is being edited,
 * getDrugPackageRequest fetches the packaging options, shopCarDrugNorm opens the popup, and a tap
 * in DrugPageAdapter calls insertNorm to write the choice into memory and the database. The submit
 * button turns every cart item into a Druginfo, puts them as JSON into a DrugCode with the stored
 * coordinates, and posts it through operateBarCode. On success the quotation screen opens and the
 * cart is emptied. cartList is the same list object the cart adapter displays, so changes from
 * either side show up in both.
 */
package com.dratetia.easybuymedicine.fragment.searchsymptoms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.ListViewForScrollView;
import com.dratetia.easybuymedicine.LoadingUtil;
import com.dratetia.easybuymedicine.R;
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
 * 购物车
 * 
 */
public class DrugShopingCarActivity extends AbActivity {

	/**
	 * Holds the activity itself; used for toasts, dialogs, inflaters and starting the quotation
	 * screen.
	 */
	private Context mContext;
	private ListViewForScrollView shopCarLv;
	private TextView tvNotdrug;
	private RelativeLayout relativet_bottom;
	private NetworkManager mNetword;
	private RequestUtils mRequestUtils;
	/**
	 * The "app_share" preferences; they supply the stored coordinates and are handed to
	 * RequestUtils.
	 */
	private SharedPreferences prefs;
	private Button order_upload_next;
	private DrugCode mDrugCode;
	private ArrayList<Druginfo> mDruginfoList;
	/**
	 * All cart rows read from the database; ShopCarAdapter keeps this same reference, so its
	 * removals and number edits are what the submit loop later reads.
	 */
	private List<DrugShopCar> cartList;
	/**
	 * Set by a row's select icon before the packaging request; insertNorm uses it to find the
	 * database row to update.
	 */
	private String currentNormId;
	private String currentGuiCode;
	/**
	 * Index of the cart item whose packaging is being chosen; stays -1 until a select icon is
	 * tapped, and insertNorm indexes cartList with it.
	 */
	private int currentPosition = -1;
	/**
	 * Reused for every packaging popup: shopCarDrugNorm clears it and the response handler refills
	 * it, and DrugPageAdapter holds this same reference.
	 */
	private ArrayList<DrugPackingModel> mDrugPackModelList;
	private ShopCarAdapter mShopCarAdapter;
	private DrugPageAdapter mDrugPageAdapter;
	/**
	 * A new popup is built on every packaging request and replaces this field; DrugPageAdapter
	 * dismisses whatever instance is current.
	 */
	private PopupWindow popWindow;
	private ListView list_norm_xf;
	private ImageView drugStoreDelete;
	private Button orderUploadNextHui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.shop_car);
		setTitleText(R.string.drug_shopcar);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206, 206, 206);
		mContext = this;
		prefs = mContext.getSharedPreferences("app_share", Context.MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);

		mDrugPackModelList = new ArrayList<DrugPackingModel>();

		// Loads every saved cart row at once; later edits work on this in-memory list.
		cartList = new Select().from(DrugShopCar.class).execute();
		mDruginfoList = new ArrayList<Druginfo>();

		shopCarLv = (ListViewForScrollView) findViewById(R.id.order_lv);
		tvNotdrug = (TextView) findViewById(R.id.tv_notdrug);
		relativet_bottom = (RelativeLayout) findViewById(R.id.relativet_bottom);
		order_upload_next = (Button) findViewById(R.id.order_upload_next);
		orderUploadNextHui = (Button) findViewById(R.id.order_upload_next_hui);
		// With no rows, only the empty message shows and the bottom submit bar is hidden;
		// mShopCarAdapter is only created in the other branch.
		if (cartList.size() == 0) {// 购物车没有数据
			shopCarLv.setVisibility(View.GONE);
			tvNotdrug.setVisibility(View.VISIBLE);
			relativet_bottom.setVisibility(View.GONE);
		} else {// 购物车有数据

			shopCarLv.setVisibility(View.VISIBLE);
			tvNotdrug.setVisibility(View.GONE);
			relativet_bottom.setVisibility(View.VISIBLE);

			mShopCarAdapter = new ShopCarAdapter(mContext, cartList);
			shopCarLv.setAdapter(mShopCarAdapter);
			mShopCarAdapter.notifyDataSetChanged();
		}

		mDrugCode = new DrugCode();
		// Missing coordinates default to empty strings and are sent that way.
		String longitude = prefs.getString("personal_longitude", "");
		String latitude = prefs.getString("personal_latitude", "");
		mDrugCode.setLatitude(latitude);
		mDrugCode.setLongitude(longitude);

		order_upload_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turns false as soon as any cart item has no packaging chosen; only then is the
				// request blocked.
				Boolean hasSelectAll = true;
				// 每次提交重新生成药品列表
				mDruginfoList.clear();
				// The list is rebuilt on each tap so edited quantities and packaging picks are
				// included; without the clear, repeated taps would send every drug again.
				for (DrugShopCar drugCar : cartList) {
					Druginfo mDruginfo = new Druginfo();
					String norm = drugCar.getNorm();
					mDruginfo.setNorm(norm);
					mDruginfo.setDrug_common_name(drugCar.getDrugName());
					mDruginfo.setPharmaceutical_factory(drugCar.getDrugFactory());
					mDruginfo.setGuige_code(drugCar.getGuige_code());
					mDruginfo.setDrug_num(drugCar.getNumber());
					mDruginfoList.add(mDruginfo);
					if (norm == null || norm.equals("")) {
						hasSelectAll = false;
					}
				}

				InquiryInfo mInquiryInfo = new InquiryInfo();
				mInquiryInfo.setDruginfo(mDruginfoList);
				// The whole InquiryInfo, wrapping the Druginfo list, goes into DrugCode as one
				// JSON string, not as separate fields.
				Gson gson = new GsonBuilder().create();
				String druginfo = gson.toJson(mInquiryInfo);
				mDrugCode.setDruginfo(druginfo);
				if (hasSelectAll == true) {
					try {
						operateBarCode(mDrugCode);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// When a packaging is missing, the normal submit button is shown, the grey one
					// hidden, and the user is prompted to choose a packaging.
					orderUploadNextHui.setVisibility(View.GONE);
					order_upload_next.setVisibility(View.VISIBLE);

					Toast.makeText(mContext, "请选择包装", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * 购物车询价上传
	 */
	private void operateBarCode(DrugCode mDrugCode) throws IOException {
		// Offline, only a toast is shown and nothing is sent.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		} else {
			// RequestUtils builds the POST parameters from the DrugCode, including the JSON drug
			// list and coordinates.
			RequestParams mMap = mRequestUtils.getOperateBarCodeHashMapList(mDrugCode);
			LogE("药盒条码询价上传    上行 mMap =  " + mMap);
			HttpUtils.post(NetworkManager.Uri_OperateBarCode, mMap, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					super.onStart();
					// The loading dialog opens when the request starts and closes in onFinish;
					// onFailure also closes it.
					LoadingUtil.showLoading(mContext, "正在询价...");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					LoadingUtil.dismiss();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

					try {
						// The body is decoded as UTF-8; rescode is compared as the string "200",
						// and a missing rescode, msg or inquiry_id key throws JSONException, which
						// is only printed.
						String responseResult = new String(responseBody, "UTF-8");
						LogE("药盒条码询价上传成功  =  " + responseResult);
						JSONObject mJsonObject = new JSONObject(responseResult);
						String rescodeSt = mJsonObject.getString("rescode");
						String msgSt = mJsonObject.getString("msg");
						if (rescodeSt.equals("200")) {
							// The new inquiry id is passed to QuotationListActivity together with
							// the pager value "baojia_list_type_shopcar".
							String inquiry_id = mJsonObject.getString("inquiry_id");
							Intent intent = new Intent(mContext, QuotationListActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("inquiry_id", inquiry_id);
							bundle.putString("pager", "baojia_list_type_shopcar");
							intent.putExtras(bundle);
							mContext.startActivity(intent);
							// Each row is deleted from the database before the in-memory list is
							// cleared, since the loop walks that same list; the shared adapter
							// then shows an empty list.
							for (DrugShopCar temp : cartList) {
								temp.delete();// 数据库的删除
							}
							cartList.clear();
							tvNotdrug.setVisibility(View.VISIBLE);
							relativet_bottom.setVisibility(View.GONE);
							mShopCarAdapter.notifyDataSetChanged();

						} else {
							// Any other rescode shows the server's msg text as a toast.
							Toast.makeText(mContext, msgSt, Toast.LENGTH_LONG).show();
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					LogE("Lib  =  " + error);
					LoadingUtil.dismiss();
				}
			});
		}
	}

	/**
	 * 获取包装列表
	 */
	private void getDrugPackageRequest() {
		// Needs the normId set just before through mRequestUtils.setDrugPackingHashMapList in the
		// row's select handler; getRequestParams("drugPacking") builds the parameters after that
		// call.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
		} else {
			RequestParams mMap = mRequestUtils.getRequestParams("drugPacking");
			LogE("包装列表 上行 =  " + mMap);
			HttpUtils.post(NetworkManager.Uri_DrugPacking, mMap, new AsyncHttpResponseHandler() {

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
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String responseResult = new String(responseBody, "UTF-8");
						LogE("包装列表 返回 =  " + responseResult);
						// Parsed with JSONUtils into DrugPackingResponse through a TypeToken
						// rather than read field by field.
						DrugPackingResponse mDrugPackingResponse = JSONUtils.fromJson(responseResult,
								new TypeToken<DrugPackingResponse>() {
								});
						int rescord = mDrugPackingResponse.getRescode();
						String msg = mDrugPackingResponse.getMsg();
						// Requires both rescode 200 and msg "ok"; otherwise no popup opens.
						if (rescord == 200 && msg.equals("ok")) {
							List<DrugPackingModel> drugpackList = mDrugPackingResponse.getDrugPackingList();
							// Opens the popup first, because that call creates list_norm_xf and
							// clears mDrugPackModelList before the new items are added; the popup
							// opens even when the list is empty.
							shopCarDrugNorm(mContext);
							if (drugpackList.size() > 0) {
								mDrugPackModelList.addAll(drugpackList);
								mDrugPageAdapter = new DrugPageAdapter(mContext);
								list_norm_xf.setAdapter(mDrugPageAdapter);
								mDrugPageAdapter.setDataList(mDrugPackModelList);
								mDrugPageAdapter.notifyDataSetChanged();
							}
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					LoadingUtil.dismiss();
				}
			});
		}
	}

	/**
	 * 包装列表弹窗
	 */
	private void shopCarDrugNorm(Context mContext) {
		// Inflates the packaging popup layout into a full-screen popup; the last constructor
		// argument makes it focusable.
		LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		View vPopWindow = mLayoutInflater.inflate(R.layout.shopcar_item, null, false);
		popWindow = new PopupWindow(vPopWindow, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		list_norm_xf = (ListView) vPopWindow.findViewById(R.id.list_norm_xf);
		drugStoreDelete = (ImageView) vPopWindow.findViewById(R.id.drug_store_delete);
		drugStoreDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The close icon only dismisses the popup; no packaging is changed.
				popWindow.dismiss();
			}
		});
		// Clearing here keeps packaging options from an earlier item out of this popup.
		mDrugPackModelList.clear();
		// Shown centered on the activity's decor view.
		popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * One row per cart item; the quantity buttons, packaging selector and delete icon all act on
	 * the DrugShopCar objects in the shared list.
	 */
	class ShopCarAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<DrugShopCar> mDrugShopList;
		private Context mContext;
		private ListItemView listItemView = null;

		public ShopCarAdapter(Context mContext, List<DrugShopCar> mDrugShopCarList) {
			this.mContext = mContext;
			inflater = (LayoutInflater) mContext.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			mDrugShopList = mDrugShopCarList;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return mDrugShopList != null ? mDrugShopList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mDrugShopList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh holder is made on every call but replaced by the tag when a view is reused;
			// the click handlers capture position, not the holder.
			listItemView = new ListItemView();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.order_my_item, null);
				listItemView.topline = (ImageView) convertView.findViewById(R.id.topline);
				listItemView.order_add_drugName = (TextView) convertView.findViewById(R.id.order_add_drugName);
				listItemView.order_add_otc = (ImageView) convertView.findViewById(R.id.order_add_otc);
				listItemView.order_add_western = (ImageView) convertView.findViewById(R.id.order_add_western);
				listItemView.order_add_son = (ImageView) convertView.findViewById(R.id.order_add_son);
				listItemView.order_add_wai = (ImageView) convertView.findViewById(R.id.order_add_wai);
				listItemView.order_add_baozhuang = (TextView) convertView.findViewById(R.id.order_baozhuang);
				listItemView.order_add_factory = (TextView) convertView.findViewById(R.id.order_add_factory);
				listItemView.im_select = (ImageView) convertView.findViewById(R.id.im_select);
				listItemView.order_add_ed_number = (TextView) convertView.findViewById(R.id.order_add_ed_number);
				listItemView.order_edit_number_add = (Button) convertView.findViewById(R.id.order_edit_number_add);
				listItemView.order_edit_number_jian = (Button) convertView.findViewById(R.id.order_edit_number_jian);
				listItemView.order_add_delete = (ImageView) convertView.findViewById(R.id.order_add_delete);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			String drugName = mDrugShopList.get(position).getDrugName();// 名称
			listItemView.order_add_drugName.setText(drugName);

			String factory = mDrugShopList.get(position).getDrugFactory();// 厂家
			listItemView.order_add_factory.setText(factory);

			// Shows the chosen packaging, or a "please choose a packaging" prompt when it is null
			// or empty.
			if (mDrugShopList.get(position).getNorm() != null && !mDrugShopList.get(position).getNorm().equals("")) {// 包装
				listItemView.order_add_baozhuang.setText(mDrugShopList.get(position).getNorm());
			} else {
				listItemView.order_add_baozhuang.setText("请选择包装");
			}

			String drugSon = mDrugShopList.get(position).getIs_child();// 适用儿童
			// "是" (yes) shows the child icon and "否" or "都适用" clears it; any other value leaves
			// the reused view's image as it was.
			if (drugSon.equals("是")) {
				listItemView.order_add_son.setImageResource(R.drawable.drug_son);
			} else if (drugSon.equals("否") || drugSon.equals("都适用")) {
				listItemView.order_add_son.setImageDrawable(null);
			}

			String exterior = mDrugShopList.get(position).getExterior();// 外用
			// Only "是" shows the external-use icon; every other value clears it.
			if (exterior.equals("是")) {
				listItemView.order_add_wai.setImageResource(R.drawable.drug_wai);
			} else {
				listItemView.order_add_wai.setImageDrawable(null);
			}

			String presPtion = mDrugShopList.get(position).getPrescription();// 处方类 RX或OTC
			// RX and OTC get their icons; any other value leaves the reused view's icon unchanged.
			if (presPtion.equals("RX")) {
				listItemView.order_add_otc.setImageResource(R.drawable.drug_rx);
			} else if (presPtion.equals("OTC")) {
				listItemView.order_add_otc.setImageResource(R.drawable.drug_otc);
			}

			String patentDrugs = mDrugShopList.get(position).getMedicine();// 中成药或西药
			// Chinese patent medicine and Western medicine get their icons; other values leave the
			// reused image.
			if (patentDrugs.equals("中成药")) {
				listItemView.order_add_western.setImageResource(R.drawable.drug_china);
			} else if (patentDrugs.equals("西药")) {
				listItemView.order_add_western.setImageResource(R.drawable.drug_western);
			}

			// Captured for the select handler, which passes it to RequestUtils for the packaging
			// query.
			final String normId = mDrugShopList.get(position).getNormId();// 条形码
			final String guige_code = mDrugShopList.get(position).getGuige_code();// 规格码
			final String num = mDrugShopList.get(position).getNumber();// 数量
			listItemView.order_add_ed_number.setText(num);

			listItemView.order_edit_number_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The quantity is stored as a string: it is parsed, incremented and written
					// back, e.g. "2" becomes "3"; there is no save() here, so the change lives in
					// memory until submit reads it.
					int number = Integer.valueOf(mDrugShopList.get(position).getNumber());
					number++;
					mDrugShopList.get(position).setNumber(number + "");
					notifyDataSetChanged();
				}
			});

			listItemView.order_edit_number_jian.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int number = Integer.valueOf(mDrugShopList.get(position).getNumber());
					// Quantity never drops below 1: "3" becomes "2", while "1" stays "1".
					if (number > 1) {
						number--;
						mDrugShopList.get(position).setNumber(number + "");
					}
					notifyDataSetChanged();
				}
			});

			listItemView.im_select.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records which item the next packaging choice belongs to before the request
					// is sent; insertNorm relies on these values.
					currentPosition = position;
					currentNormId = mDrugShopList.get(position).getNormId();
					currentGuiCode = mDrugShopList.get(position).getGuige_code();
					mRequestUtils.setDrugPackingHashMapList(normId);
					getDrugPackageRequest();
				}
			});

			listItemView.order_add_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The dialog is shown before its content view is replaced with the custom
					// delete layout.
					View view = LayoutInflater.from(mContext).inflate(R.layout.suoyou_delete_layout, null);
					final Dialog dialog = new AlertDialog.Builder(mContext).create();
					dialog.show();
					dialog.getWindow().setContentView(view);

					TextView nearString = (TextView) view.findViewById(R.id.near_store_activity_title);
					nearString.setText("操作提示");

					TextView tvDeleteXuanze = (TextView) view.findViewById(R.id.tv_delete_xuanze);
					tvDeleteXuanze.setText("确定要删除该条药品吗？");
					TextView tvDeleteCancel = (TextView) view.findViewById(R.id.tv_delete_cancel);
					TextView tvDeleteSure = (TextView) view.findViewById(R.id.tv_delete_sure);

					tvDeleteSure.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Deletes the database row first and then removes the item by index;
							// since this is cartList itself, the next submit no longer includes
							// it.
							mDrugShopList.get(position).delete();// 数据库的删除
							mDrugShopList.remove(position);
							notifyDataSetChanged();
							dialog.dismiss();

							// When the last item goes, the screen switches to the same empty state
							// onCreate uses.
							if (mDrugShopList == null || mDrugShopList.size() == 0) {
								shopCarLv.setVisibility(View.GONE);
								tvNotdrug.setVisibility(View.VISIBLE);
								relativet_bottom.setVisibility(View.GONE);
							}

						}
					});

					tvDeleteCancel.setOnClickListener(new OnClickListener() {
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
		 * View holder kept in each row view's tag so reused rows skip findViewById.
		 */
		public final class ListItemView { // 自定义控件集合
			public ImageView topline;
			public TextView order_add_drugName;
			public ImageView order_add_otc;
			public ImageView order_add_western;
			public ImageView order_add_son;
			public ImageView order_add_wai;
			public TextView order_add_baozhuang;
			public TextView order_add_factory;
			public ImageView im_select;
			public TextView order_add_ed_number;
			public Button order_edit_number_add;
			public Button order_edit_number_jian;
			public ImageView order_add_delete;

		}
	}

	/**
	 * 自定义配药的下拉适配器
	 */
	public class DrugPageAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater listContainer = null;
		private ListItemView listItemView = null;
		private ArrayList<DrugPackingModel> dataList;

		public DrugPageAdapter(Context mContext) {
			this.mContext = mContext;
			listContainer = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		}

		/**
		 * Keeps the caller's list reference, so later clear or addAll calls on mDrugPackModelList
		 * change what this adapter shows.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				listItemView = new ListItemView();
				convertView = listContainer.inflate(R.layout.shopcar_norm, null);
				listItemView.relative_item = (RelativeLayout) convertView.findViewById(R.id.relative_item);
				listItemView.dtug_norm = (TextView) convertView.findViewById(R.id.drug_norm);
				listItemView.im_item_norm = (ImageView) convertView.findViewById(R.id.im_item_norm);
				listItemView.im_item_selected = (ImageView) convertView.findViewById(R.id.im_item_selected);
				listItemView.tv_aboutday = (TextView) convertView.findViewById(R.id.tv_aboutday);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			} 

			final String norm = dataList.get(position).getNorm();
			listItemView.dtug_norm.setText(norm);

			final String guige_code = dataList.get(position).getGuige_code();

			String dosage = dataList.get(position).getDosage();
			// Shows the dosage as "about N days of use", e.g. a dosage of 7 reads "约使用7天".
			listItemView.tv_aboutday.setText("约使用" + dosage + "天");

			listItemView.relative_item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Saves the tapped packaging into the current cart item and its database row,
					// closes the popup, then refreshes the cart so the row shows the new
					// packaging.
					insertNorm(norm, guige_code);
					popWindow.dismiss();
					mShopCarAdapter.notifyDataSetChanged();
				}
			});

			return convertView;
		}

		public final class ListItemView {
			public RelativeLayout relative_item;
			public TextView dtug_norm;
			public ImageView im_item_norm;
			public ImageView im_item_selected;
			public TextView tv_aboutday;
		}
	}

	/**
	 * 包装添加进列表
	 */
	private void insertNorm(String norm, String guige_code) {
		// The in-memory item at currentPosition is updated first, so the cart list shows the
		// choice at once.
		cartList.get(currentPosition).setNorm(norm);
		cartList.get(currentPosition).setGuige_code(guige_code);
		// 数据库更新
		DrugShopCar temp = new Select().from(DrugShopCar.class).where("normid = ?", currentNormId).executeSingle();
		temp.setNorm(norm);
		temp.setGuige_code(guige_code);
		temp.save();
	}

	/**
	 * These lifecycle overrides only call the superclass, and some also log the event; no state is
	 * saved or restored.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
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
	}
}
