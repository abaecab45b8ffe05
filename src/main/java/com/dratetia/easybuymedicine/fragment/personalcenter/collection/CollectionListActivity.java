/*
 * Shows the user's saved drugs and saved drugstores in one pull-to-refresh list, with two tabs
 * that choose which kind is loaded, and lets the user check rows and delete them on the server.
 * Each load first stages a page number and page size on mRequestUtils and then posts through
 * HttpUtils. The response models are mapped into CollectionMode rows, appended to mCollectList and
 * bound into the adapter for the current tab. collectType, indexPage, isLoadingDone, isEditState
 * and selectDelete are shared by the tab buttons, the paging listener, both adapters and the
 * delete callbacks, so a tab switch or resume resets them together before page 1 is requested.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter.collection;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.AbPullToRefreshListView;
import com.dratetia.Ab.widget.LoadingHelper;
import com.dratetia.easybuymedicine.LoadingUtil;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.easybuymedicine.fragment.drugdetails.DrugDetailsAllActivity;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.medicine.server.rs.clientmodel.DrugStoreDetailModel;
import com.dratetia.medicine.server.rs.reqresponse.CollectDrugResponse;
import com.dratetia.medicine.server.rs.reqresponse.CollectResponse;
import com.dratetia.medicine.server.rs.reqresponse.SendNewsResponse;
import com.dratetia.medicine.server.rs.reqresponse.StoreCollectListResponse;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.CollectionMode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Holds all list, paging and edit-mode state itself. The two inner adapters read isEditState and
 * update selectDelete and the header controls directly, so they only work inside this activity.
 */
public class CollectionListActivity extends AbActivity {
    /**
     * The single list view used by both tabs; a first-page success on either tab sets a fresh
     * adapter for that tab on it.
     */
    private AbPullToRefreshListView firstcategory;
    /** 是否是刷新操作 */
    private boolean loadingMore = false;
    /**
     * Next page to request, counted from 1. It is advanced only after a page with rows arrives:
     * with 15 rows per page the first success moves it to 2 and the second to 3. Tab switches and
     * onResume put it back to 1, and the loaders create a new adapter whenever it is 1.
     */
    private int indexPage = 1;
    /**
     * Page size sent with every list request, and also the end-of-paging threshold: a page shorter
     * than this sets isLoadingDone. A page of 15 rows keeps paging open; a page of 7 closes it.
     */
    private int number = 15;
    private Context mContext;
    private RequestUtils mRequestUtils;
    private NetworkManager mNetword;
    private SharedPreferences prefs;
    private LayoutInflater inflater;
    private DisplayImageOptions options; // 当前所加载图片的配置信息
    /**
     * Edit-mode flag. Both adapters read it in getView to show or hide each row's check box, so
     * every change is followed by notifyDataSetChanged before it shows on screen.
     */
    private boolean isEditState = false;
    private CollectDrugAdapter mCollectDrugAdapter;
    private CollectStoreAdapter mCollectStoreAdapter;
    private RelativeLayout collect_delete;
    /**
     * Selects the tab: tabDrug sets it to "药品" and tabStore to "药店". Every branch that chooses a
     * request, an adapter or an operation compares it only with "药品", so any other value is
     * handled as the store tab.
     */
    private String collectType = "药品";
    /**
     * Rows gathered over all pages of the current tab. It is replaced by a new empty list on a tab
     * switch and in onResume, and an adapter sees the new list only once a successful response
     * passes it to setDataList.
     */
    private ArrayList<CollectionMode> mCollectList;
    /**
     * Parsed result of the latest collect-operation request, set by getCollectOperate or
     * getStoreCollectOperate.
     */
    private CollectResponse mCollectResponse;
    /**
     * State last read from the select-all check box, taken after the click has toggled it.
     */
    private boolean isChecked;
    private CheckBox checkbox_select;
    private RelativeLayout drugBack;
    private RelativeLayout drug_all_selected;
    private TextView relative_edit, relative_cancel;
    private TextView ImDeleteLvCollect;
    private TextView drugtitle;
    private RadioButton tabDrug;
    private RadioButton tabStore;
    /**
     * Rows checked for deletion. Row check boxes add or remove entries, select-all rebuilds the
     * list, and the delete confirmation joins their operation codes. After a successful delete,
     * each entry is removed from mCollectList with List.remove, so the entries are the row objects
     * themselves.
     */
    private ArrayList<CollectionMode> selectDelete = null;
    private TextView ImDeleteLv;
    private TextView tvQuanxuan;
    /**
     * Overlay that shows loading, a failure screen with retry, or an empty-list message in place
     * of the list.
     */
    private LoadingHelper loadingHelper;
    /**
     * Set once a short or empty page, or an end-of-data reply, has arrived. From then on the
     * pull-up listener only closes the footer and sends no request, until a tab switch clears the
     * flag.
     */
    private boolean isLoadingDone = false;

    /**
     * Only wires up views and listeners; no list request is sent here. The first page is fetched
     * by onResume, which Android calls after onCreate, and the loading overlay shown below stays
     * up until that response hides it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect);
        mContext = this;
        // Internal Memory 回收
        System.gc();
        // NetworkManager is used here for connectivity checks before each request.
        mNetword = new NetworkManager(mContext);
        // These preferences are handed to RequestUtils, which builds the parameters for every
        // request in this class.
        prefs = getSharedPreferences("app_share",
                Context.MODE_PRIVATE);
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every request in this class is sent by the same two steps: a set call on this object
        // (setDrugCollect, setDrugCollectStore and so on) stores the values, and getRequestParams
        // then builds the request under the matching key. The two steps go in that order.
        mRequestUtils = new RequestUtils(mContext, prefs);
        mCollectList = new ArrayList<CollectionMode>();
        selectDelete = new ArrayList<CollectionMode>();
        isEditState = false;
        drugBack = (RelativeLayout) this.findViewById(R.id.drugBack);
        drug_all_selected = (RelativeLayout) this
                .findViewById(R.id.drug_all_selected);
        checkbox_select = (CheckBox) this.findViewById(R.id.checkbox_select);
        tvQuanxuan = (TextView) this.findViewById(R.id.tv_quanxuan);
        relative_edit = (TextView) this.findViewById(R.id.relative_edit);
        relative_cancel = (TextView) this.findViewById(R.id.relative_cancel);
        collect_delete = (RelativeLayout) this
                .findViewById(R.id.collect_delete);
        ImDeleteLv = (TextView) this.findViewById(R.id.Im_delete_lv_yan);
        ImDeleteLvCollect = (TextView) this
                .findViewById(R.id.Im_delete_lv_collect);
        // The select-all bar and the delete bar stay hidden until the edit button brings them up.
        drug_all_selected.setVisibility(View.GONE);
        collect_delete.setVisibility(View.GONE);

        loadingHelper = (LoadingHelper) findViewById(R.id.loading);
        loadingHelper.ShowLoading();
        // Retry sends the current tab's request again with indexPage as it stands, which after a
        // failed first page is still 1. mCollectList is not cleared here, so a retried later page
        // is appended to the rows already shown.
        loadingHelper.SetListener(new LoadingHelper.LoadingListener() {
            @Override
            public void onRetryClick() {
                if (collectType.equals("药品")) {
                    loadingHelper.ShowLoading();
                    mRequestUtils.setDrugCollect(
                            String.valueOf(indexPage), String.valueOf(number));
                    getCollectListData();
                } else {
                    loadingHelper.ShowLoading();
                    mRequestUtils.setDrugCollectStore(String.valueOf(indexPage),
                            String.valueOf(number));
                    getCollectStoreListData();
                }
            }
        });

        // The factory-logo loads in CollectDrugAdapter use these shared options. RGB_565 decodes
        // without alpha at two bytes per pixel, half of ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.log_start) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.logo_no_data) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.logo_no_data) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
        // The header back button closes the screen with a slide-right transition. The hardware
        // back key is handled separately in onKeyDown.
        drugBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CollectionListActivity.this.finish();
                CollectionListActivity.this.overridePendingTransition(
                        R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        drugtitle = (TextView) this.findViewById(R.id.drug_tv_title);
        drugtitle.setText(R.string.drug_uscollect);
        tabDrug = (RadioButton) this.findViewById(R.id.tab_drug);
        tabStore = (RadioButton) this.findViewById(R.id.tab_store);

        // Acts only when the store tab is current. It hides the edit header, drops the rows and
        // the selection, resets paging to page 1 and requests the first drug page. initEditState
        // runs after collectType has changed, so it clears the flags on the new empty list and
        // refreshes the drug adapter only if one already exists.
        tabDrug.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!collectType.equals("药品")) {
                    loadingHelper.ShowLoading();
                    relative_edit.setVisibility(View.GONE);
                    relative_cancel.setVisibility(View.GONE);
                    tvQuanxuan.setVisibility(View.GONE);
                    mCollectList = new ArrayList<CollectionMode>();
                    collectType = "药品";
                    collect_delete.setVisibility(View.GONE);
                    indexPage = 1;
                    isLoadingDone = false;
                    selectDelete.clear();
                    mRequestUtils.setDrugCollect(
                            String.valueOf(indexPage), String.valueOf(number));
                    getCollectListData();
                    initEditState();
                }
            }
        });

        // Mirror of the drug tab handler: acts only when the drug tab is current, resets rows,
        // selection and paging, then requests page 1 of saved stores through
        // getCollectStoreListData.
        tabStore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!collectType.equals("药店")) {
                    loadingHelper.ShowLoading();
                    relative_edit.setVisibility(View.GONE);
                    relative_cancel.setVisibility(View.GONE);
                    tvQuanxuan.setVisibility(View.GONE);
                    mCollectList = new ArrayList<CollectionMode>();
                    collectType = "药店";
                    indexPage = 1;
                    isLoadingDone = false;
                    collect_delete.setVisibility(View.GONE);
                    selectDelete.clear();
                    mRequestUtils.setDrugCollectStore(
                            String.valueOf(indexPage), String.valueOf(number));
                    getCollectStoreListData();
                    initEditState();
                }
            }
        });

        // Select-all copies the box state onto every loaded row's delete flag and switches which
        // delete button is visible. It then rebuilds selectDelete: when the box is checked every
        // row goes in, and when it is unchecked the selection becomes a fresh empty list. Example:
        // with 4 rows loaded, checking it leaves 4 entries in selectDelete and shows ImDeleteLv.
        checkbox_select.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isChecked = checkbox_select.isChecked();
                if (isChecked == true) {
                    collect_delete.setVisibility(View.VISIBLE);
                    ImDeleteLv.setVisibility(View.VISIBLE);
                    ImDeleteLvCollect.setVisibility(View.GONE);
                } else {
                    collect_delete.setVisibility(View.VISIBLE);
                    ImDeleteLv.setVisibility(View.GONE);
                    ImDeleteLvCollect.setVisibility(View.VISIBLE);
                }
                if (mCollectList != null && mCollectList.size() > 0) {
                    int reSize = mCollectList.size();
                    for (int i = 0; i < reSize; i++) {
                        mCollectList.get(i).setDel_Select(isChecked);
                    }
                }
                // All rows were flagged just above, so a checked box makes this loop collect every
                // loaded row in list order.
                if (isChecked) {
                    selectDelete.clear();
                    for (int i = 0; i < mCollectList.size(); i++) {
                        boolean remind_is_select = mCollectList.get(i)
                                .isDel_Select();
                        if (remind_is_select) {
                            selectDelete.add(mCollectList.get(i));
                            if (collectType.equals("药品")) {
                                mCollectDrugAdapter.notifyDataSetChanged();
                            } else {
                                mCollectStoreAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    selectDelete = new ArrayList<CollectionMode>();
                }
                // This refresh makes each row's check box redraw from its updated flag.
                if (collectType.equals("药品")) {
                    mCollectDrugAdapter.notifyDataSetChanged();
                } else {
                    mCollectStoreAdapter.notifyDataSetChanged();
                }
            }
        });

        // When already editing, this leaves edit mode. Otherwise it hides back and title and shows
        // the select-all bar and the delete bar, with ImDeleteLvCollect visible because nothing is
        // selected yet. It then refreshes the adapter so getView adds the row check boxes.
        relative_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditState) {
                    initEditState();
                } else {
                    isEditState = true;
                    relative_edit.setVisibility(View.GONE);
                    relative_cancel.setVisibility(View.VISIBLE);
                    drugBack.setVisibility(View.GONE);
                    drugtitle.setVisibility(View.GONE);
                    drug_all_selected.setVisibility(View.VISIBLE);
                    tvQuanxuan.setVisibility(View.VISIBLE);
                    checkbox_select.setVisibility(View.VISIBLE);
                    collect_delete.setVisibility(View.VISIBLE);
                    ImDeleteLv.setVisibility(View.GONE);
                    ImDeleteLvCollect.setVisibility(View.VISIBLE);
                    if (collectType.equals("药品")) {
                        mCollectDrugAdapter.notifyDataSetChanged();
                    } else {
                        mCollectStoreAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Cancel leaves edit mode: initEditState clears every row flag, selectDelete is emptied,
        // and the normal header comes back with the edit button in place of cancel.
        relative_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isEditState = false;
                initEditState();
                selectDelete.clear();
                relative_edit.setVisibility(View.VISIBLE);
                relative_cancel.setVisibility(View.GONE);
                drugBack.setVisibility(View.VISIBLE);
                drugtitle.setVisibility(View.VISIBLE);
                drug_all_selected.setVisibility(View.GONE);
                tvQuanxuan.setVisibility(View.GONE);
                collect_delete.setVisibility(View.GONE);
                if (collectType.equals("药品")) {
                    mCollectDrugAdapter.notifyDataSetChanged();
                } else {
                    mCollectStoreAdapter.notifyDataSetChanged();
                }
            }
        });

        // Opens a confirmation dialog with a custom layout. The layout is placed on the window
        // after show(), because the dialog sets up its own content when it is first shown. When
        // selectDelete is empty, the dialog's buttons get no listeners and a toast is shown.
        ImDeleteLv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final View view = inflater.inflate(
                        R.layout.suoyou_delete_layout, null);
                final AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .create();
                dialog.show();
                dialog.getWindow().setContentView(view);
                TextView Title = (TextView) view
                        .findViewById(R.id.near_store_activity_title);
                Title.setText("操作提示");
                TextView tvDeleteCancel = (TextView) view
                        .findViewById(R.id.tv_delete_cancel);
                TextView tvDeleteSure = (TextView) view
                        .findViewById(R.id.tv_delete_sure);

                if (selectDelete.size() > 0) {
                    tvDeleteSure.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Joins the selected rows' operation codes with commas: codes A, B and
                            // C become "A,B,C". The first code starts the string and each later
                            // code follows a comma.
                            String normId = "";
                            for (CollectionMode mCollectionMode : selectDelete) {
                                if (normId.equals("")) {
                                    normId = mCollectionMode
                                            .getOperationCode();
                                    drugtitle.setVisibility(View.VISIBLE);
                                } else {
                                    normId += ("," + mCollectionMode
                                            .getOperationCode());
                                }
                            }
                            // The batch is sent as operation "3", which getCollectOperate and
                            // getStoreCollectOperate handle by removing the selected rows locally
                            // after success. Position 0 is passed because only operations "1" and
                            // "2" read a position.
                            if (collectType.equals("药品")) {
                                if (!normId.equals("")) {
                                    mRequestUtils.setDrugCollectOperation(
                                            normId, "3", 0, "");
                                    getCollectOperate(0);
                                    dialog.cancel();
                                } else {
                                    Toast.makeText(mContext, "您没有选择药品！",
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                if (!normId.equals("")) {
                                    mRequestUtils.setDrugStoreCollectOperation(
                                            normId, "3", 0, "");
                                    getStoreCollectOperate(0);
                                    dialog.cancel();
                                } else {
                                    Toast.makeText(mContext, "您没有选择药品！",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });

                    tvDeleteCancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(mContext, "您没有选择！", Toast.LENGTH_LONG).show();
                }
            }
        });

        firstcategory = (AbPullToRefreshListView) this
                .findViewById(R.id.collect_lv);
        // Pull-up loading on this list goes through the OnMyLoadDataListener set next.
        firstcategory.setCloseRush(true);
        // getListData relies on indexPage having been advanced by the last success, so a pull-up
        // asks for the page after the last one received. Example: after pages 1 and 2, indexPage
        // is 3.
        firstcategory
                .setOnMyLoadDataListener(new AbPullToRefreshListView.OnMyLoadDataListener() {
                    @Override
                    public void getListData() {
                        // Pull-up requests the next page of the current tab's list at indexPage
                        // unless every page has already arrived.
                        if (!isLoadingDone) {
                            loadingMore = true;
                            LogE("indexPage   = " + indexPage);
                            if (!collectType.equals("药品")) {
                                mRequestUtils.setDrugCollectStore(String.valueOf(indexPage), String.valueOf(number));
                                getCollectStoreListData();
                            } else {
                            mRequestUtils.setDrugCollect(
                                    String.valueOf(indexPage),
                                    String.valueOf(number));
                            getCollectListData();
                            }
                        } else {
                            // With paging finished, the footer is only closed, with the same 0 the
                            // loaders pass when no more rows exist.
                            firstcategory.onScrollComplete(0);
                        }
                    }
                });

        // Registers the activity with AppManager; onDestroy removes it with finishActivity.
        AppManager.addActivity(this);
    }

    /**
     * Reloads the current tab from page 1 every time the screen comes to the front, including the
     * first show after onCreate and each return from the drug detail screen, so changes made
     * elsewhere appear. The selection and the rows are reset, but isLoadingDone and edit mode are
     * left as they were.
     */
    @Override
    protected void onResume() {
        super.onResume();
        selectDelete.clear();

        if (collectType.equals("药品")) {
            mCollectList = new ArrayList<CollectionMode>();
            indexPage = 1;
            mRequestUtils.setDrugCollect(String.valueOf(indexPage),
                    String.valueOf(number));
            getCollectListData();
        } else {
            mCollectList = new ArrayList<CollectionMode>();
            indexPage = 1;
            mRequestUtils.setDrugCollectStore(String.valueOf(indexPage),
                    String.valueOf(number));
            getCollectStoreListData();
        }
    }

    /**
     * Pairs with AppManager.addActivity in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.finishActivity(this);
    }

    /**
     * Leaves edit mode. It restores back and title, hides the select-all and delete bars, unchecks
     * select-all, clears every loaded row's delete flag and refreshes the current tab's adapter if
     * it exists. relative_edit, relative_cancel and selectDelete are left to the callers.
     */
    private void initEditState() {
        isEditState = false;
        drugBack.setVisibility(View.VISIBLE);
        drugtitle.setVisibility(View.VISIBLE);
        drug_all_selected.setVisibility(View.GONE);
        collect_delete.setVisibility(View.GONE);
        checkbox_select.setChecked(false);
        ImDeleteLv.setVisibility(View.GONE);
        if (collectType.equals("药品")) {
            if (mCollectDrugAdapter != null) {
                if (mCollectList != null && mCollectList.size() > 0) {
                    int reSize = mCollectList.size();
                    for (int i = 0; i < reSize; i++) {
                        mCollectList.get(i).setDel_Select(false);
                    }
                }
                mCollectDrugAdapter.notifyDataSetChanged();
            }
        } else {
            if (mCollectStoreAdapter != null) {
                if (mCollectList != null && mCollectList.size() > 0) {
                    int reSize = mCollectList.size();
                    for (int i = 0; i < reSize; i++) {
                        mCollectList.get(i).setDel_Select(false);
                    }
                }
                mCollectStoreAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Plain message dialog with one confirm button; its null listener only closes the dialog.
     */
    public void openDailog(String title, String content) {
        new AlertDialog.Builder(mContext).setTitle(title)
                .setMessage(content)
                .setPositiveButton("确定", null).show();
    }

    // ==========药店详情里面有一个活动详情
    public void getDrugStoreNewsData() {
        // Fetches a store's promotion with the parameters staged under "sendNews". It shows the
        // result through setActivityView only when rescode is 200 and msg is "ok". A failure is
        // logged, any other reply shows nothing, and a parse error is printed.
        if (!mNetword.isNetworkConnected()) {
            Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
        } else {
            RequestParams mMap = mRequestUtils
                    .getRequestParams("sendNews");
            LogE("活动详情 上行 mMap = " + mMap);
            HttpUtils.post(NetworkManager.Uri_SendNews, mMap,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        public void onFinish() {
                            super.onFinish();
                        }

                        public void onFailure(int arg0, Header[] arg1,
                                                byte[] arg2, Throwable arg3) {
                            LogE("response  =  " + arg3);
                        }

                        public void onSuccess(int arg0, Header[] arg1,
                                               byte[] arg2) {
                            try {
                                String json = new String(arg2, "UTF-8");
                                LogE("活动详情接口 response  =  " + json);
                                SendNewsResponse mSendNewsResponse = JSONUtils
                                        .fromJson(
                                                json,
                                                new TypeToken<SendNewsResponse>() {
                                                });
                                int rescode = mSendNewsResponse.getRescode();
                                String msg = mSendNewsResponse.getMsg();
                                // Both conditions must hold before the sale title and text are
                                // read and the dialog is built.
                                if (rescode == 200 && msg.equals("ok")) {
                                    String saleInfo = mSendNewsResponse
                                            .getSale_info();
                                    String saleTitle = mSendNewsResponse
                                            .getSale_title();
                                    setActivityView(saleTitle, saleInfo);
                                }

                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }
    }

    /**
     * Shows the promotion in a custom dialog that a touch outside cannot close, so the close icon
     * is the way out. content is parsed as HTML, and LinkMovementMethod makes its links tappable.
     * The close icon changes its image before it cancels the dialog.
     */
    public void setActivityView(String title, String content) {
        final View view = inflater.inflate(
                R.layout.near_store_activity_layout, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setContentView(view);
        final RelativeLayout nearStoreActivityLayout = (RelativeLayout) view
                .findViewById(R.id.near_store_activityLayout);
        final TextView nearStoreActivity_title = (TextView) view
                .findViewById(R.id.near_store_activity_title);
        final ImageView nearStoreActivity_delete = (ImageView) view
                .findViewById(R.id.near_store_activity_delete);
        final TextView nearStoreActivity_content = (TextView) view
                .findViewById(R.id.near_store_activity_content);

        nearStoreActivity_title.setText(title);
        nearStoreActivity_content
                .setText(Html.fromHtml(content, null, null));
        nearStoreActivity_content.setClickable(true);
        nearStoreActivity_content.setMovementMethod(LinkMovementMethod
                .getInstance());

        // 拦截内容区域的点击
        nearStoreActivityLayout.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
            }
        });
        nearStoreActivity_delete.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                nearStoreActivity_delete
                        .setImageResource(R.drawable.nearstore_anactivity);
                dialog.cancel();
            }
        });
    }

    /**
     * In edit mode, the back key performs the cancel button's reset inline: header restored,
     * select-all unchecked, row flags cleared, adapter refreshed. selectDelete is not emptied
     * here. Outside edit mode it finishes without the slide animation the header back button uses.
     * Every key, back included, returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 重写返回按钮事件
                if (isEditState) {
                    isEditState = false;
                    drugBack.setVisibility(View.VISIBLE);
                    drugtitle.setVisibility(View.VISIBLE);
                    drug_all_selected.setVisibility(View.GONE);
                    tvQuanxuan.setVisibility(View.GONE);
                    collect_delete.setVisibility(View.GONE);
                    relative_cancel.setVisibility(View.GONE);
                    relative_edit.setVisibility(View.VISIBLE);
                    checkbox_select.setChecked(false);
                    if (collectType.equals("药品")) {
                        if (mCollectDrugAdapter != null) {
                            if (mCollectList != null && mCollectList.size() > 0) {
                                int reSize = mCollectList.size();
                                for (int i = 0; i < reSize; i++) {
                                    mCollectList.get(i).setDel_Select(false);
                                }
                            }
                            mCollectDrugAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (mCollectStoreAdapter != null) {
                            if (mCollectList != null && mCollectList.size() > 0) {
                                int reSize = mCollectList.size();
                                for (int i = 0; i < reSize; i++) {
                                    mCollectList.get(i).setDel_Select(false);
                                }
                            }
                            mCollectStoreAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    this.finish();
                }
                break;
        }
        return false;
    }

    /**
     * Requests one page of saved drugs with the page and size staged by setDrugCollect. With no
     * network only a toast appears, and the loading overlay stays as it was. A success maps each
     * DrugInfoModel into a CollectionMode row, appends the rows to mCollectList and binds that
     * list. A reply whose rescode is not 200 ends paging, and a network failure shows the retry
     * screen.
     */
    private void getCollectListData() {
        if (!mNetword.isNetworkConnected()) {
            Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
        } else {
            RequestParams mMap = mRequestUtils.getRequestParams("listCollectDrug");
            LogE("药品收藏的接口  上行  mMap = " + mMap);
            HttpUtils.post(NetworkManager.Uri_ListCollect,
                    mMap,
                    new AsyncHttpResponseHandler() {

                        public void onStart() {
                            super.onStart();
                        }

                        public void onFinish() {
                            super.onFinish();

                        }

                        // arg2 就是返回的数据
                        public void onFailure(int arg0, Header[] arg1,
                                               byte[] arg2, Throwable arg3) {
                            LogE("药品收藏 " + arg3);
                            // The retry screen's listener requests the same page again.
                            loadingHelper.ShowFailure();
                        }

                        public void onSuccess(int arg0, Header[] arg1,
                                               byte[] arg2) {
                            try {
                                String json = new String(arg2, "UTF-8");
                                LogE("药品收藏记 " + json);
                                CollectDrugResponse mCollectDrugResponse = JSONUtils
                                        .fromJson(
                                                json,
                                                new TypeToken<CollectDrugResponse>() {
                                                });
                                int rescode = mCollectDrugResponse.getRescode();
                                String msg = mCollectDrugResponse.getMsg();
                                if (rescode == 200) {
                                    if (msg.equals("ok")) {

                                        // Each drug becomes a row with its delete flag cleared and
                                        // the drug's norm_id as operation code. The delete batch
                                        // sends that code, and a row click passes it to the detail
                                        // screen.
                                        List<DrugInfoModel> collectList = mCollectDrugResponse
                                                .getCollectList();
                                        CollectionMode mCollectionMode = null;
                                        ArrayList<CollectionMode> mCollectthis = new ArrayList<CollectionMode>();
                                        for (DrugInfoModel mDrugInfoModel : collectList) {
                                            mCollectionMode = new CollectionMode();
                                            mCollectionMode
                                                    .setCollectionName(mDrugInfoModel
                                                            .getDrug_name());// 收藏名字
                                            mCollectionMode
                                                    .setSign(mDrugInfoModel
                                                            .getSign());// 主治
                                            mCollectionMode
                                                    .setPrescription(mDrugInfoModel
                                                            .getPrescription());
                                            mCollectionMode
                                                    .setExterior(mDrugInfoModel
                                                            .getExterior());
                                            mCollectionMode
                                                    .setLogo_factory(mDrugInfoModel
                                                            .getLogo_factory()); // 厂家LOGO
                                            // 的路径
                                            mCollectionMode
                                                    .setTraditiona_chinese_medicine(mDrugInfoModel
                                                            .getTraditiona_chinese_medicine());
                                            mCollectionMode
                                                    .setIs_child(mDrugInfoModel
                                                            .getIs_child());
                                            mCollectionMode
                                                    .setFactory(mDrugInfoModel
                                                            .getPharmaceutical_factory());// 生产厂家
                                            mCollectionMode
                                                    .setDel_Select(false);
                                            mCollectionMode
                                                    .setOperationCode(mDrugInfoModel
                                                            .getNorm_id());// 药品的ID
                                            mCollectionMode
                                                    .setFamous(mDrugInfoModel
                                                            .getFamous());// 药品的知名度
                                            mCollectionMode
                                                    .setManufacture(mDrugInfoModel
                                                            .getManufacture());// 药品是否进口
                                            mCollectionMode
                                                    .setCompany_nature(mDrugInfoModel
                                                            .getCompany_nature());// 药品生产厂家性质
                                            mCollectthis.add(mCollectionMode);
                                        }

                                        // Rows are appended, not replaced, so mCollectList grows
                                        // page by page. A fresh load starts from the empty list
                                        // set by onResume or a tab switch.
                                        if (collectList != null) {
                                            mCollectList.addAll(mCollectthis);
                                        }

                                        // A first-page response installs a fresh adapter. It
                                        // has no data until setDataList below gives it
                                        // mCollectList; later pages keep it.
                                        if (mCollectDrugAdapter == null || indexPage == 1) {
                                            mCollectDrugAdapter = new CollectDrugAdapter(
                                                    mContext);
                                            firstcategory
                                                    .setAdapter(mCollectDrugAdapter);
                                        }

                                        // With number at 15, a page of 15 rows leaves paging open,
                                        // while a page of 9 sets isLoadingDone so the next pull-up
                                        // only closes the footer.
                                        if (collectList.size() < number) {
                                            isLoadingDone = true;
                                        }

                                        // A first-page response binds the data, shows the list
                                        // and the edit button, and advances indexPage to 2; a
                                        // later page is bound into the same adapter.
                                        if (indexPage == 1) {
                                            if (collectList.size() > 0) {
                                                mCollectDrugAdapter.setDataList(
                                                        mCollectList, 0);// 第一次加载。
                                                mCollectDrugAdapter.notifyDataSetChanged();
                                                loadingHelper.HideLoading(View.GONE);
                                                firstcategory
                                                        .onScrollComplete(1);
                                                firstcategory
                                                        .setVisibility(View.VISIBLE);
                                                relative_edit
                                                        .setVisibility(View.VISIBLE);
                                                // Page 1 has been used, so the next pull-up requests
                                                // page 2.
                                                indexPage++;
                                            } else {
                                                // An empty first page replaces the list with the
                                                // empty message, ends paging and hides the edit
                                                // controls. indexPage stays at 1.
                                                loadingHelper.ShowTextData("当前暂无收藏");
                                                firstcategory
                                                        .onScrollComplete(0);
                                                isLoadingDone = true;
                                                firstcategory
                                                        .setVisibility(View.GONE);
                                                relative_edit
                                                        .setVisibility(View.GONE);
                                                drugBack.setVisibility(View.VISIBLE);
                                                drug_all_selected
                                                        .setVisibility(View.GONE);
                                                collect_delete
                                                        .setVisibility(View.GONE);
                                            }

                                            // loadingMore stays false until the first pull-up load, so
                                            // only loads made before then call onRefreshComplete.
                                            if (!loadingMore) {
                                                if (mCollectDrugAdapter == null) {
                                                    return;
                                                } else {
                                                    firstcategory
                                                            .onRefreshComplete();
                                                }
                                            }
                                        } else {
                                            // Later pages pass the same mCollectList again, which
                                            // already holds the appended rows, then step
                                            // indexPage. With 15-row pages, the third success
                                            // moves it from 3 to 4.
                                            mCollectDrugAdapter.setDataList(mCollectList, 0);
                                            mCollectDrugAdapter.notifyDataSetChanged();
                                            firstcategory.onScrollComplete(1);
                                            indexPage++;
                                        }
                                    }
                                } else {
                                    // A rescode other than 200 closes paging. The empty message
                                    // replaces the list only when no rows are loaded, so rows from
                                    // earlier pages stay visible. A 200 reply whose msg is not
                                    // "ok" changes nothing.
                                    isLoadingDone = true;
                                    firstcategory
                                            .onScrollComplete(0);
                                    if (mCollectList == null) {
                                        loadingHelper.ShowTextData("当前暂无收藏");
                                        relative_edit
                                                .setVisibility(View.VISIBLE);
                                    } else if (mCollectList != null
                                            && mCollectList.size() == 0) {
                                        loadingHelper.ShowTextData("当前暂无收藏");
                                        relative_edit
                                                .setVisibility(View.GONE);
                                    }
                                }

                            } catch (Throwable e) {
                                // Any error while decoding, parsing or mapping, including a null
                                // field in the reply, ends on the retry screen.
                                e.printStackTrace();
                                loadingHelper.ShowFailure();
                            }
                        }
                    });
        }
    }

    /**
     * Store counterpart of getCollectListData. It uses the parameters staged by
     * setDrugCollectStore and passes 1 as the adapter's type argument. Its error branches differ:
     * a 200 reply with a msg other than "ok" ends paging, and a reply with any other rescode shows
     * the empty message directly. It does not log the request before sending.
     */
    private void getCollectStoreListData() {
        if (!mNetword.isNetworkConnected()) {
            Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
        } else {
            RequestParams mMap = mRequestUtils
                    .getRequestParams("listCollectStore");
            HttpUtils.post(NetworkManager.Uri_ListCollectStore,
                    mMap,
                    new AsyncHttpResponseHandler() {

                        public void onStart() {
                            super.onStart();
                        }

                        public void onFinish() {
                            super.onFinish();
                        }

                        public void onFailure(int arg0, Header[] arg1,
                                               byte[] arg2, Throwable arg3) {
                            LogE("药店收藏  =  " + arg3);
                            loadingHelper.ShowFailure();
                        }

                        public void onSuccess(int arg0, Header[] arg1,
                                               byte[] arg2) {
                            try {
                                String json = new String(arg2, "UTF-8");
                                LogE("药店收藏记录接口   response  =  " + json);
                                StoreCollectListResponse mStoreCollectListResponse = JSONUtils
                                        .fromJson(
                                                json,
                                                new TypeToken<StoreCollectListResponse>() {
                                                });
                                int rescode = mStoreCollectListResponse
                                        .getRescode();
                                String msg = mStoreCollectListResponse.getMsg();
                                if (rescode == 200) {
                                    if (msg.equals("ok")) {

                                        List<DrugStoreDetailModel> collectStoreList = mStoreCollectListResponse
                                                .getStoreCollectList();
                                        CollectionMode mCollectionMode = null;
                                        ArrayList<CollectionMode> mCollectthis = new ArrayList<CollectionMode>();

                                        // Store rows use store_code both as the store code and as
                                        // the operation code, so deletion sends store codes.
                                        // Latitude and longitude are kept for the adapter's
                                        // distance text.
                                        for (DrugStoreDetailModel mDrugStoreDetailModel : collectStoreList) {
                                            mCollectionMode = new CollectionMode();
                                            mCollectionMode
                                                    .setCollectionName(mDrugStoreDetailModel
                                                            .getStore_name());// 收藏名字
                                            mCollectionMode
                                                    .setDistance(mDrugStoreDetailModel
                                                            .getDistance());// 距离
                                            mCollectionMode
                                                    .setIs_sale(mDrugStoreDetailModel
                                                            .getIs_sale());// 是否有活动
                                            mCollectionMode
                                                    .setAddress(mDrugStoreDetailModel
                                                            .getAddress());// 地址
                                            mCollectionMode
                                                    .setTelephone(mDrugStoreDetailModel
                                                            .getTelephone());
                                            mCollectionMode
                                                    .setStore_code(mDrugStoreDetailModel
                                                            .getStore_code());// 药店的ID
                                            mCollectionMode
                                                    .setDel_Select(false);
                                            mCollectionMode
                                                    .setOperationCode(mDrugStoreDetailModel
                                                            .getStore_code());
                                            mCollectionMode
                                                    .setLatitude(mDrugStoreDetailModel
                                                            .getLatitude());// 纬度
                                            mCollectionMode
                                                    .setLongitude(mDrugStoreDetailModel
                                                            .getLongitude());// 经度
                                            mCollectionMode
                                                    .setShop_hours(mDrugStoreDetailModel
                                                            .getShop_hours());// 营业时间
                                            mCollectthis.add(mCollectionMode);
                                        }
                                        if (collectStoreList != null) {
                                            mCollectList.addAll(mCollectthis);
                                        }
                                        // As in the drug list, a fresh adapter is installed on
                                        // a first-page success; later pages are bound into it.
                                        if (mCollectStoreAdapter == null || indexPage == 1) {
                                            mCollectStoreAdapter = new CollectStoreAdapter(
                                                    mContext);
                                            firstcategory
                                                    .setAdapter(mCollectStoreAdapter);
                                        }

                                        // Same end-of-paging rule as the drug list: fewer than
                                        // number rows sets isLoadingDone.
                                        if (collectStoreList.size() < number) {
                                            isLoadingDone = true;
                                        }

                                        if (indexPage == 1) {
                                            if (collectStoreList.size() > 0) {
                                                mCollectStoreAdapter
                                                        .setDataList(mCollectList,
                                                                1);// 第一次加载。
                                                mCollectStoreAdapter
                                                        .notifyDataSetChanged();
                                                loadingHelper.HideLoading(View.GONE);
                                                firstcategory
                                                        .onScrollComplete(1);
                                                firstcategory
                                                        .setVisibility(View.VISIBLE);
                                                relative_edit
                                                        .setVisibility(View.VISIBLE);
                                                indexPage++;
                                            } else {
                                                loadingHelper.ShowTextData("当前暂无收藏");
                                                firstcategory
                                                        .onScrollComplete(0);
                                                isLoadingDone = true;
                                                firstcategory
                                                        .setVisibility(View.GONE);
                                                relative_edit
                                                        .setVisibility(View.GONE);
                                                drugBack.setVisibility(View.VISIBLE);
                                                drug_all_selected
                                                        .setVisibility(View.GONE);
                                                collect_delete
                                                        .setVisibility(View.GONE);
                                            }

                                            // As in the drug loader, only loads made before the
                                            // first pull-up call onRefreshComplete.
                                            if (!loadingMore) {
                                                if (mCollectStoreAdapter == null) {
                                                    return;
                                                } else {
                                                    firstcategory
                                                            .onRefreshComplete();
                                                }
                                            }
                                        } else {
                                            mCollectStoreAdapter.setDataList(mCollectList, 1);
                                            mCollectStoreAdapter.notifyDataSetChanged();
                                            firstcategory.onScrollComplete(1);
                                            indexPage++;
                                        }

                                    } else {
                                        // For a 200 reply with a msg other than "ok", paging ends,
                                        // and the empty message is shown only when no rows are
                                        // loaded.
                                        isLoadingDone = true;
                                        firstcategory
                                                .onScrollComplete(0);
                                        if (mCollectList == null) {
                                            loadingHelper.ShowTextData("当前暂无收藏");
                                            relative_edit
                                                    .setVisibility(View.VISIBLE);
                                        } else if (mCollectList != null
                                                && mCollectList.size() == 0) {
                                            loadingHelper.ShowTextData("当前暂无收藏");
                                            relative_edit
                                                    .setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    // Any rescode other than 200 shows the empty message and
                                    // leaves the loaded rows and the paging state unchanged.
                                    loadingHelper.ShowTextData("当前暂无收藏");
                                }

                            } catch (Throwable e) {
                                e.printStackTrace();
                                loadingHelper.ShowFailure();
                            }
                        }
                    });
        }
    }

    /**
     * Sends the drug operation staged by setDrugCollectOperation and applies the result locally.
     * The operation read back from mRequestUtils picks the branch: "0" only shows a toast, "1" and
     * "2" set the attention state of the row at position to "0" or "1", and "3" removes every
     * selected row. A reply whose rescode is not 200 shows the server's msg as a toast.
     * LoadingUtil's indicator covers the request.
     */
    private void getCollectOperate(final int position) {
        if (!mNetword.isNetworkConnected()) {
            Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
        } else {
            RequestParams mMap = mRequestUtils.getRequestParams("operateCollectDrug");
            LogE("药品收藏和操作的接口 == " + mMap);
            HttpUtils.post(NetworkManager.Uri_OperateCollectDrug,
                    mMap,
                    new AsyncHttpResponseHandler() {
                        public void onStart() {
                            super.onStart();
                            // The indicator is dismissed in onFinish, and also in onFailure.
                            LoadingUtil.showLoading(mContext,"加载中...");
                        }

                        public void onFinish() {
                            super.onFinish();
                            LoadingUtil.dismiss();
                        }

                        public void onFailure(int arg0, Header[] arg1,
                                               byte[] arg2, Throwable arg3) {
                            LogE("收藏和操作的  =  " + arg3);
                            LoadingUtil.dismiss();
                        }

                        public void onSuccess(int arg0, Header[] arg1,
                                               byte[] arg2) {
                            try {
                                String json = new String(arg2, "UTF-8");
                                if (Contents.DEBUG)
                                    Log.e("Lib", "药品收藏记录接口   response  =  " + json);

                                mCollectResponse = JSONUtils
                                        .fromJson(json,
                                                new TypeToken<CollectResponse>() {
                                                });
                                int rescode = mCollectResponse.getRescode();
                                String msg = mCollectResponse.getMsg();
                                if (rescode == 200) {
                                    if (msg.equals("ok")) {
                                        stopLoadAlertDialog();
                                        if (mRequestUtils
                                                .getDrugCollectOperation()
                                                .getCollection_behavior()
                                                .equals("0")) {
                                            Toast.makeText(mContext, "收藏成功！",
                                                    Toast.LENGTH_LONG).show();
                                        } else if (mRequestUtils
                                                .getDrugCollectOperation()
                                                .getCollection_behavior()
                                                .equals("1")) {
                                            Toast.makeText(mContext, "关注成功！",
                                                    Toast.LENGTH_LONG).show();
                                            mCollectList.get(position)
                                                    .setAttention_state("0");
                                        } else if (mRequestUtils
                                                .getDrugCollectOperation()
                                                .getCollection_behavior()
                                                .equals("2")) {
                                            Toast.makeText(mContext, "取消关注成功！",
                                                    Toast.LENGTH_LONG).show();
                                            mCollectList.get(position)
                                                    .setAttention_state("1");
                                        } else if (mRequestUtils
                                                .getDrugCollectOperation()
                                                .getCollection_behavior()
                                                .equals("3")) {
                                            Toast.makeText(mContext, "删除收藏成功！",
                                                    Toast.LENGTH_LONG).show();
                                            // Removing by object drops exactly the checked rows.
                                            // With 10 rows and 3 selected, 7 remain. The delete
                                            // bar stays up with ImDeleteLvCollect showing, because
                                            // the selection is now empty.
                                            for (CollectionMode mCollectionMode : selectDelete) {
                                                mCollectList
                                                        .remove(mCollectionMode);
                                            }
                                            selectDelete.clear();
                                            // When the last row is gone, edit mode ends and the
                                            // empty message replaces the list. The edit button is
                                            // hidden because no rows are left to edit.
                                            if (mCollectList.size() == 0) {
                                                loadingHelper.ShowTextData("当前暂无收藏");
                                                isEditState = false;
                                                relative_cancel
                                                        .setVisibility(View.GONE);
                                                drugBack.setVisibility(View.VISIBLE);
                                                drug_all_selected
                                                        .setVisibility(View.GONE);
                                                collect_delete
                                                        .setVisibility(View.GONE);
                                                checkbox_select
                                                        .setChecked(false);
                                                relative_edit
                                                        .setVisibility(View.GONE);
                                                tvQuanxuan
                                                        .setVisibility(View.GONE);
                                            } else {
                                                collect_delete
                                                        .setVisibility(View.VISIBLE);
                                                ImDeleteLv
                                                        .setVisibility(View.GONE);
                                                ImDeleteLvCollect
                                                        .setVisibility(View.VISIBLE);
                                            }
                                            // Creates and sets a drug adapter if none exists, so
                                            // the refresh below has a target.
                                            if (mCollectDrugAdapter == null) {
                                                mCollectDrugAdapter = new CollectDrugAdapter(
                                                        mContext);
                                                firstcategory
                                                        .setAdapter(mCollectDrugAdapter);
                                            }
                                        }
                                        // Runs for every successful "ok" operation so row states
                                        // and check boxes redraw.
                                        mCollectDrugAdapter
                                                .notifyDataSetChanged();
                                    }
                                } else {
                                    // The server's own msg text is shown to the user.
                                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG)
                                            .show();
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Store counterpart of getCollectOperate. It sends the operation staged by
     * setDrugStoreCollectOperation and has the same four branches and the same local removal for
     * "3". Its progress dialog opens in onStart and closes in onFinish. A network failure is only
     * logged.
     */
    private void getStoreCollectOperate(final int position) {
        if (!mNetword.isNetworkConnected()) {
            Toast.makeText(mContext, "网络未连接,请连接网络！", Toast.LENGTH_LONG).show();
        } else {
            RequestParams mMap = mRequestUtils
                    .getRequestParams("operateCollectStore");
            LogE("药店操作接口的接口 == " + mMap);
            HttpUtils.post(NetworkManager.Uri_OperateCollectStore,
                    mMap,
                    new AsyncHttpResponseHandler() {
                        public void onStart() {
                            super.onStart();
                            startLoadAlertDialog(mContext, "请稍等",
                                    "努力加载中...");
                        }

                        public void onFinish() {
                            super.onFinish();
                            stopLoadAlertDialog();
                        }

                        public void onFailure(int arg0, Header[] arg1,
                                               byte[] arg2, Throwable arg3) {
                            LogE("收藏和操作的  =  " + arg3);
                        }

                        public void onSuccess(int arg0, Header[] arg1,
                                               byte[] arg2) {
                            try {
                                String json = new String(arg2, "UTF-8");
                                if (Contents.DEBUG)
                                    Log.e("wop", "药品收藏记录接口   response  =  " + json);

                                mCollectResponse = JSONUtils
                                        .fromJson(json,
                                                new TypeToken<CollectResponse>() {
                                                });
                                int rescode = mCollectResponse.getRescode();
                                String msg = mCollectResponse.getMsg();
                                if (rescode == 200) {
                                    if (msg.equals("ok")) {
                                        stopLoadAlertDialog();
                                        if (mRequestUtils
                                                .getDrugCollectOperation()
                                                .getCollection_behavior()
                                                .equals("0")) {
                                            Toast.makeText(mContext, "收藏成功！",
                                                    Toast.LENGTH_LONG).show();
                                        } else if (mRequestUtils
                                                .getDrugCollectOperation()
                                                .getCollection_behavior()
                                                .equals("1")) {
                                            Toast.makeText(mContext, "关注成功！",
                                                    Toast.LENGTH_LONG).show();
                                            mCollectList.get(position)
                                                    .setAttention_state("0");
                                        } else if (mRequestUtils
                                                .getDrugCollectOperation()
                                                .getCollection_behavior()
                                                .equals("2")) {
                                            Toast.makeText(mContext, "取消关注成功！",
                                                    Toast.LENGTH_LONG).show();
                                            mCollectList.get(position)
                                                    .setAttention_state("1");
                                        } else if (mRequestUtils
                                                .getDrugCollectOperation()
                                                .getCollection_behavior()
                                                .equals("3")) {
                                            Toast.makeText(mContext, "删除收藏成功！",
                                                    Toast.LENGTH_LONG).show();
                                            // Same removal as the drug path: the selected rows
                                            // leave mCollectList, and the selection is emptied
                                            // before the empty check.
                                            for (CollectionMode mCollectionMode : selectDelete) {
                                                mCollectList
                                                        .remove(mCollectionMode);
                                            }
                                            selectDelete.clear();
                                            if (mCollectList.size() == 0) {
                                                loadingHelper.ShowTextData("当前暂无收藏");
                                                isEditState = false;
                                                relative_cancel
                                                        .setVisibility(View.GONE);
                                                drugBack.setVisibility(View.VISIBLE);
                                                drug_all_selected
                                                        .setVisibility(View.GONE);
                                                collect_delete
                                                        .setVisibility(View.GONE);
                                                checkbox_select
                                                        .setChecked(false);
                                                relative_edit
                                                        .setVisibility(View.GONE);
                                                tvQuanxuan
                                                        .setVisibility(View.GONE);
                                            } else {
                                                collect_delete
                                                        .setVisibility(View.VISIBLE);
                                                ImDeleteLv
                                                        .setVisibility(View.GONE);
                                                ImDeleteLvCollect
                                                        .setVisibility(View.VISIBLE);
                                            }
                                            // Ensures a store adapter exists before the refresh
                                            // below.
                                            if (mCollectStoreAdapter == null) {
                                                mCollectStoreAdapter = new CollectStoreAdapter(
                                                        mContext);
                                                firstcategory
                                                        .setAdapter(mCollectStoreAdapter);
                                            }
                                        }
                                        mCollectStoreAdapter
                                                .notifyDataSetChanged();
                                    }
                                } else {
                                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG)
                                            .show();
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Renders store rows: name, opening hours, address, a delete check box shown only in edit
     * mode, and the distance from the location kept in Contents. Checking a row updates the
     * activity's selectDelete, delete buttons and select-all box directly.
     */
    class CollectStoreAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater layoutInflater;
        private ArrayList<CollectionMode> mCollectList;
        protected ImageLoader imageLoader = ImageLoader.getInstance();
        /**
         * Reassigned in every getView call, either freshly built or taken from the row's tag, so
         * it refers to the row being bound.
         */
        private ViewHolder viewHolder = null;

        public CollectStoreAdapter(Context context) {
            mContext = context;
            this.layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Keeps a reference to the given list, not a copy, so rows appended to it later appear
         * after notifyDataSetChanged. The type argument is not read.
         */
        public void setDataList(ArrayList<CollectionMode> mcollectList, int type) {
            mCollectList = mcollectList;
        }

        /**
         * Reports zero rows until setDataList has been called.
         */
        public int getCount() {
            return mCollectList != null ? mCollectList.size() : 0;
        }

        public Object getItem(int position) {
            return mCollectList.get(position);
        }

        /**
         * The row position serves as the id.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Looks up the child views once per inflated row and keeps them in the tag. Every call
         * then binds the current item's values again, so recycled rows show the right store.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(
                        R.layout.collect_store_item, null);
                viewHolder.storeDrugName = (TextView) convertView
                        .findViewById(R.id.store_drug_name);
                viewHolder.drugstoreTime = (TextView) convertView
                        .findViewById(R.id.drugstoretime);
                viewHolder.drugstoreAddress = (TextView) convertView
                        .findViewById(R.id.drugstoreAddress);
                viewHolder.relativeStoreCheck = (RelativeLayout) convertView
                        .findViewById(R.id.relative_Store_check);
                viewHolder.storeCheckboxSelect = (CheckBox) convertView
                        .findViewById(R.id.store_checkboxSelect);
                viewHolder.distance = (TextView) convertView
                        .findViewById(R.id.distance_tiao);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Check boxes appear only in edit mode; the rest of the row binds the same way in both
            // modes.
            if (isEditState) {
                viewHolder.relativeStoreCheck.setVisibility(View.VISIBLE);
            } else {
                viewHolder.relativeStoreCheck.setVisibility(View.GONE);
            }

            // Opening hours and address fall back to placeholder text when they are null or empty.
            String drugName = mCollectList.get(position).getCollectionName();
            viewHolder.storeDrugName.setText(drugName);
            String yinYeTime = mCollectList.get(position).getShop_hours();
            // 营业时间
            if (yinYeTime != null && !yinYeTime.equals("")) {
                viewHolder.drugstoreTime.setText("营业时间: " + yinYeTime);
            } else {
                viewHolder.drugstoreTime.setText("暂无");
            }
            String Address = mCollectList.get(position).getAddress();
            // 地址
            if (Address != null && !Address.equals("")) {
                viewHolder.drugstoreAddress.setText(Address);
            } else {
                viewHolder.drugstoreAddress.setText("暂无地址");
            }
            // isSelect is captured at bind time. A click flips the stored flag from it, and
            // notifyDataSetChanged binds the row again, so the next click reads the new value.
            final boolean isSelect = mCollectList.get(position).isDel_Select();
            viewHolder.storeCheckboxSelect.setChecked(isSelect);
            viewHolder.storeCheckboxSelect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCollectList.get(position).setDel_Select(!isSelect);
                    notifyDataSetChanged();
                    boolean remind_is_select = mCollectList.get(position)
                            .isDel_Select();
                    if (remind_is_select) {
                        selectDelete.add(mCollectList.get(position));
                    } else {
                        selectDelete.remove(mCollectList.get(position));
                    }
                    // ImDeleteLv shows while anything is selected, and ImDeleteLvCollect shows
                    // otherwise. Select-all is checked only when the selection covers every loaded
                    // row: 5 of 5 checks it, 4 of 5 clears it.
                    if (selectDelete.size() <= 0) {
                        ImDeleteLv.setVisibility(View.GONE);
                        ImDeleteLvCollect.setVisibility(View.VISIBLE);
                    } else {
                        ImDeleteLv.setVisibility(View.VISIBLE);
                        ImDeleteLvCollect.setVisibility(View.GONE);
                    }
                    if (selectDelete.size() < mCollectList.size()) {
                        checkbox_select.setChecked(false);
                    } else {
                        checkbox_select.setChecked(true);
                    }
                }
            });
            // 经纬度计算距离
            LatLng startLatlng = new LatLng(Contents.drugstoreLatitude,
                    Contents.drugstoreLongitude);
            // Latitude and longitude are converted with Double.valueOf outside the try below,
            // which covers only the distance formatting.
            double latitudeString = Double.valueOf(mCollectList.get(position)
                    .getLatitude());
            double longitudeString = Double.valueOf(mCollectList.get(position)
                    .getLongitude());
            LatLng endLatlng = new LatLng(latitudeString, longitudeString);
            // DistanceUtil gives the distance in metres between the saved location in Contents and
            // this store.
            double distance = DistanceUtil.getDistance(startLatlng, endLatlng);
            try {
                // Truncated to whole metres. Under 1000 it is cut down to tens: 567 gives 56, then
                // "560m". From 1000 to 9999 it is shown in km with one decimal, cut down rather
                // than rounded: 1234 gives 12, then "1.2km". At 10000 or more the text is set
                // empty, and at 0 the text view is not written.
                int distanceMetres = (int) distance;
                String distanceString = "";
                if (distanceMetres != 0) {
                    if (distanceMetres >= 0 && distanceMetres < 1000) {
                        int dis = (int) Math.floor(distanceMetres / 10) * 10;
                        distanceString = new StringBuilder(String.valueOf(dis))
                                .append("m").toString();
                    } else if (distanceMetres >= 1000 && distanceMetres < 10000) {
                        float disdou = (float) Math.floor(distanceMetres / 100) / 10;
                        distanceString = new StringBuilder(String.valueOf(disdou))
                                .append("km").toString();
                    }
                    viewHolder.distance.setText(distanceString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The press-state background is applied on every bind.
            convertView.setBackgroundResource(R.drawable.selector_press); // 长按时背景颜色
            return convertView;
        }

        /**
         * Holds the row's child views so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            public TextView storeDrugName;
            public TextView drugstoreTime, distance;
            public TextView drugstoreAddress;
            public RelativeLayout relativeStoreCheck;
            public CheckBox storeCheckboxSelect;
            public RelativeLayout relativeLayout1;
        }
    }

    /**
     * Renders drug rows: name, factory, factory logo with a quality badge, feature text, icons for
     * prescription class, medicine type, child use, external use and import, and a check box shown
     * in edit mode. Tapping a row opens DrugDetailsAllActivity for that drug. Like the store
     * adapter, it updates selectDelete and the header controls directly.
     */
    class CollectDrugAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater layoutInflater;
        private ArrayList<CollectionMode> mCollectList;
        protected ImageLoader imageLoader = ImageLoader.getInstance();
        private ViewHolder viewHolder = null;

        public CollectDrugAdapter(Context context) {
            mContext = context;
            this.layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Keeps the list by reference, as the store adapter does; type is not read.
         */
        public void setDataList(ArrayList<CollectionMode> mcollectList, int type) {
            mCollectList = mcollectList;
        }

        public int getCount() {
            return mCollectList != null ? mCollectList.size() : 0;
        }

        public Object getItem(int position) {
            return mCollectList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates and looks up views only for a new row and binds every field on each call.
         * Several icons are set only for the values their branches recognise.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.collect_drug_item,
                        null);
                viewHolder.relativeLatout_drugCollect = (RelativeLayout) convertView
                        .findViewById(R.id.drug_relativeLayout_collect);
                viewHolder.relativeLayout1 = (RelativeLayout) convertView
                        .findViewById(R.id.relativeLayout1);
                // 药品名称
                viewHolder.drugname = (TextView) convertView
                        .findViewById(R.id.drug_name);
                viewHolder.relativeDrugCheck = (RelativeLayout) convertView
                        .findViewById(R.id.relative_drugcheck);
                viewHolder.checkboxDrugSelect = (CheckBox) convertView
                        .findViewById(R.id.checkboxSelect);
                // 生产厂家
                viewHolder.drugMedicfactory = (TextView) convertView
                        .findViewById(R.id.collect_tv_drugfactory);
                // 厂家LOGO
                viewHolder.collectIvFactory = (ImageView) convertView
                        .findViewById(R.id.collect_iv_factory);
                // 处方药
                viewHolder.collectIvDrugPrescription = (ImageView) convertView
                        .findViewById(R.id.collect_iv_drugPrescription);
                // 中成药
                viewHolder.collectIvPatentDrugs = (ImageView) convertView
                        .findViewById(R.id.collect_iv_patent_drugs);
                // 儿童用药
                viewHolder.collectDrugSon = (ImageView) convertView
                        .findViewById(R.id.collect_drug_son);
                // 外用
                viewHolder.collectDrugNw = (ImageView) convertView
                        .findViewById(R.id.collect_drug_nw);
                // 进口
                viewHolder.collectDrugImport = (ImageView) convertView
                        .findViewById(R.id.collect_drug_import);
                // 主治
                viewHolder.collectTvFeature = (TextView) convertView
                        .findViewById(R.id.collect_tv_feature);
                // 国优、外资
                viewHolder.imCollectLogo = (ImageView) convertView
                        .findViewById(R.id.im_collect_logo);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (isEditState) {
                viewHolder.relativeDrugCheck.setVisibility(View.VISIBLE);
            } else {
                viewHolder.relativeDrugCheck.setVisibility(View.GONE);
            }

            String drugName = mCollectList.get(position).getCollectionName();
            viewHolder.drugname.setText(drugName);
            // Final so the row click listener below can pass it to the detail screen.
            final String norm_Id = mCollectList.get(position).getOperationCode();
            String factory = mCollectList.get(position).getFactory();
            // 生产厂家
            if (factory != null && !factory.equals("")) {
                viewHolder.drugMedicfactory.setText(factory);
            } else {
                viewHolder.drugMedicfactory.setText("暂无数据");
            }
            // 营业商性质
            String comnature = mCollectList.get(position).getCompany_nature();
            int famous = mCollectList.get(position).getFamous();
            // 厂家LOGO
            String factioyPath = mCollectList.get(position).getLogo_factory();
            // An empty logo path shows the no-data image and skips both the badge and the
            // download.
            if (factioyPath.equals("")) {
                viewHolder.collectIvFactory.setImageResource(R.drawable.logo_no_data);
            } else {
                // famous 1 picks a gold badge and famous 2 a silver one, with the variant chosen
                // by company nature: famous 1 with "外资" gives gold_w. Any other pair leaves
                // imCollectLogo as it was.
                if (famous == 1 && comnature.equals("国优")) {
                    viewHolder.imCollectLogo.setImageResource(R.drawable.gold_c);
                } else if (famous == 1 && comnature.equals("外资")) {
                    viewHolder.imCollectLogo.setImageResource(R.drawable.gold_w);
                } else if (famous == 1 && comnature.equals("省优")) {
                    viewHolder.imCollectLogo.setImageResource(R.drawable.gold_p);
                } else if (famous == 1 && comnature.equals("合资")) {
                    viewHolder.imCollectLogo.setImageResource(R.drawable.gold_h);
                } else if (famous == 2 && comnature.equals("国优")) {
                    viewHolder.imCollectLogo.setImageResource(R.drawable.silver_c);
                } else if (famous == 2 && comnature.equals("外资")) {
                    viewHolder.imCollectLogo.setImageResource(R.drawable.silver_w);
                } else if (famous == 2 && comnature.equals("省优")) {
                    viewHolder.imCollectLogo.setImageResource(R.drawable.silver_c);
                } else if (famous == 2 && comnature.equals("合资")) {
                    viewHolder.imCollectLogo.setImageResource(R.drawable.silver_h);
                }
                // The path is stored as the image's tag. The image is then loaded asynchronously
                // with the shared options: placeholder while loading, no-data image for an empty
                // URI or a failure, cached in memory and on disk. The listener's overrides only
                // pass through to the base class.
                viewHolder.collectIvFactory.setTag(factioyPath);
                if (viewHolder.collectIvFactory.getTag() != null
                        && viewHolder.collectIvFactory.getTag().equals(factioyPath)) {
                    ImageLoader.getInstance().displayImage(factioyPath,
                            viewHolder.collectIvFactory, options,
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri,
                                                               View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view,
                                            loadedImage);
                                }

                                @Override
                                public void onLoadingStarted(String imageUri,
                                                              View view) {
                                    super.onLoadingStarted(imageUri, view);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri,
                                                             View view, FailReason failReason) {
                                    super.onLoadingFailed(imageUri, view,
                                            failReason);
                                }
                            });
                }
            }
            // 主治
            String sign = mCollectList.get(position).getSign();
            // A non-empty sign is shown with a prefix; otherwise the field is cleared so a
            // recycled row shows no old text.
            if (sign != null && !sign.equals("")) {
                viewHolder.collectTvFeature.setText("特点:" + sign);
            } else {
                viewHolder.collectTvFeature.setText("");
            }
            // 处方药和非处方药
            String drugPrescription = mCollectList.get(position)
                    .getPrescription();
            // "RX" must match exactly, while any value starting with "OTC" gets the OTC icon.
            if (drugPrescription.equals("RX")) {
                viewHolder.collectIvDrugPrescription
                        .setImageResource(R.drawable.drug_rx);
            } else if (drugPrescription.startsWith("OTC")) {
                viewHolder.collectIvDrugPrescription
                        .setImageResource(R.drawable.drug_otc);
            }
            // 中成药和西药
            String patentDrugs = mCollectList.get(position)
                    .getTraditiona_chinese_medicine();
            // Only the two listed medicine types set an icon.
            if (patentDrugs.equals("中成药")) {
                viewHolder.collectIvPatentDrugs
                        .setImageResource(R.drawable.drug_china);
            } else if (patentDrugs.equals("西药")) {
                viewHolder.collectIvPatentDrugs
                        .setImageResource(R.drawable.drug_western);
            }
            // 儿童用药
            String drugSon = mCollectList.get(position).getIs_child();
            // "是" shows the child-use icon, and "否" or "都适用" clears the image.
            if (drugSon.equals("是")) {
                viewHolder.collectDrugSon.setImageResource(R.drawable.drug_son);
            } else if (drugSon.equals("否") || drugSon.equals("都适用")) {
                viewHolder.collectDrugSon.setImageDrawable(null);
            }
            // 外用
            String exterior = mCollectList.get(position).getExterior();
            // External-use and import icons are hidden with GONE for any other value, so they take
            // no space in the row.
            if (exterior.equals("是")) {
                viewHolder.collectDrugNw.setImageResource(R.drawable.drug_wai);
                viewHolder.collectDrugNw.setVisibility(View.VISIBLE);
            } else {
                viewHolder.collectDrugNw.setVisibility(View.GONE);
            }
            // 进口
            String manufacture = mCollectList.get(position).getManufacture();
            if (manufacture.equals("进口")) {
                viewHolder.collectDrugImport.setImageResource(R.drawable.jin_kou);
                viewHolder.collectDrugImport.setVisibility(View.VISIBLE);
            } else {
                viewHolder.collectDrugImport.setVisibility(View.GONE);
            }

            // Same toggle as the store rows. The extra notifyDataSetChanged calls on
            // mCollectDrugAdapter reach the adapter the activity currently holds for the drug tab.
            final boolean isSelect = mCollectList.get(position).isDel_Select();
            viewHolder.checkboxDrugSelect.setChecked(isSelect);
            viewHolder.checkboxDrugSelect
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCollectList.get(position).setDel_Select(!isSelect);
                            notifyDataSetChanged();
                            boolean remind_is_select = mCollectList.get(
                                    position).isDel_Select();
                            if (remind_is_select) {
                                selectDelete.add(mCollectList.get(position));
                                mCollectDrugAdapter.notifyDataSetChanged();
                            } else {
                                selectDelete.remove(mCollectList.get(position));
                                mCollectDrugAdapter.notifyDataSetChanged();
                            }
                            if (selectDelete.size() <= 0) {
                                ImDeleteLv.setVisibility(View.GONE);
                                ImDeleteLvCollect.setVisibility(View.VISIBLE);
                            } else {
                                ImDeleteLv.setVisibility(View.VISIBLE);
                                ImDeleteLvCollect.setVisibility(View.GONE);
                            }
                            if (selectDelete.size() < mCollectList.size()) {
                                checkbox_select.setChecked(false);
                            } else {
                                checkbox_select.setChecked(true);
                            }
                        }
                    });

            // Tapping the row opens the drug detail screen with the drug's norm_id and an empty
            // "where" value. When that screen closes, onResume reloads page 1.
            viewHolder.relativeLatout_drugCollect
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext,
                                    DrugDetailsAllActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("norm_id", norm_Id);
                            bundle.putString("where", "");
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
            convertView.setBackgroundResource(R.drawable.selector_press); // 长按时背景颜色
            return convertView;
        }

        /**
         * One per inflated drug row, kept as the row's tag so getView can reuse the looked-up
         * views.
         */
        class ViewHolder {
            public TextView drugname;
            public TextView drugMedicfactory;
            public TextView collectTvFeature;
            public ImageView collectIvFactory;
            public ImageView collectIvDrugPrescription;
            public ImageView collectIvPatentDrugs;
            public ImageView collectDrugImport;
            public ImageView collectDrugNw;
            public ImageView collectDrugSon;
            public ImageView imCollectLogo;
            public CheckBox checkboxDrugSelect;
            public RelativeLayout relativeLatout_drugCollect;
            public RelativeLayout relativeLayout1;
            public RelativeLayout relativeDrugCheck;
        }
    }
}
