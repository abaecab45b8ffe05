/*
 * Hosts two swipeable pages, effective offers and history offers, with two radio-button tabs and a
 * sliding indicator image. onCreate must call initView, which builds the fragment list, before
 * initViewPager hands that list to the adapter. initTitle fills the tab list, which both the page
 * listener and the tab click listeners index by page number. Selecting a page checks its tab and
 * slides the indicator; tapping a tab moves the pager.
 */
package com.dratetia.easybuymedicine.fragment.order.storeoffer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.widget.CustomCanStopViewPager;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.crash.AppManager;
import com.dratetia.ruisilib.Contents;

import java.util.ArrayList;

/**
 * 订单 --- 》报价  左右切换页面
 */
public class StoreOfferFrameActivity extends AbActivity implements ViewPager.OnPageChangeListener{

    private final String TAG = "StoreOfferFrameActivity";
    private Context mContext ;

    private CustomCanStopViewPager pager;
    private MyViewPagerAdapter mAdapter;
    private ArrayList<Fragment> fragments;
    private ArrayList<RadioButton> title = new ArrayList<RadioButton>();
    private ImageView mTabImg;
    /**
     * Horizontal distance the indicator travels between the two tabs: three fifths of
     * Contents.SCREEN_WIDTH, e.g. 432 px on a 720 px wide screen.
     */
    private int tabShift;
    private final float bili = (float) 1.5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.order_store_offer);

        setTitleText(R.string.order_store_offer);
        setLogo(R.drawable.button_selector_back);

        setTitleLayoutBackground(R.color.white);
        setBottomLine(206,206,206);

        mContext = this ;
        // Views and fragments come first, then the tabs, then the pager setup, whose listener
        // relies on the tab list.
        initView();
        initTitle();
        initViewPager();
    }
    @Override
    public void onPause() {
        super.onPause();
        LogI("StoreOffer--onPause");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.finishActivity(this);
    }
    private void initView(){
        pager = (CustomCanStopViewPager) findViewById(R.id.store_offer_pager);
        pager.setScanScroll(true);
        fragments = new ArrayList<Fragment>();
        // The order here fixes the page indices used by the tabs and onPageSelected: 0 is
        // effective offers, 1 is history offers.
        fragments.add(new EffectiveOfferFragment());
        fragments.add(new HistoryOfferFragment());
    }
    private void initViewPager(){
        mTabImg = (ImageView) findViewById(R.id.img_tab_now);
        tabShift =  Contents.SCREEN_WIDTH * 3 / 5;
        mAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(mAdapter);
        pager.setOnPageChangeListener(this);
        pager.setCurrentItem(0);
    }
    private void initTitle(){
        title.add((RadioButton) findViewById(R.id.title_effective_offer));
        title.add((RadioButton) findViewById(R.id.title_history_offer));
        title.get(0).setOnClickListener(new MyOnClickListener(0));
        title.get(1).setOnClickListener(new MyOnClickListener(1));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // The tab at the same index as the page is checked, so the tab list and the fragment list
        // must stay in the same order.
        title.get(index).setChecked(true);
        Animation animation = null;
        switch (index) {
            case 0:
                // The indicator slides from tabShift back to 0 for the first page and from 0 to
                // tabShift for the second; setFillAfter keeps it at the end position after the 200
                // ms run.
                animation = new TranslateAnimation(tabShift, 0, 0, 0);
                break;
            case 1:
                animation = new TranslateAnimation(0, tabShift, 0, 0);
                break;
            default:
                break;
        }
        try {
            animation.setFillAfter(true);
            animation.setDuration(200);

            mTabImg.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Each tab gets its own listener with a fixed page index; it moves the pager and checks the
     * tab, and when the page actually changes the pager then calls onPageSelected, which animates
     * the indicator.
     */
    private class MyOnClickListener implements View.OnClickListener{
        private int index = 0;
        public MyOnClickListener(int i) {
            index = i;
        }
        @Override
        public void onClick(View v) {
            pager.setCurrentItem(index);
            title.get(index).setChecked(true);
        }
    }
}
