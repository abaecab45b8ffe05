/*
 * Shows three intro pages in a ViewPager with a row of dots marking the selected page, and leaves
 * through goMainActivity. The "text" extra decides the exit: "one" records in the "app_share"
 * preferences that the first launch is over and opens PersonalOneKeyLoginActivity, and anything
 * else just finishes. Page views are inflated once in initview and kept in data, which the adapter
 * adds to and removes from the pager.
 */
package com.dratetia.easybuymedicine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dratetia.easybuymedicine.fragment.personalcenter.PersonalOneKeyLoginActivity;

import java.util.ArrayList;
import java.util.List;

public class NavigatorActivity extends Activity {

	private View view;
	/**
	 * Layouts for the three pages; the loop in initview and the three dots assume exactly this
	 * count.
	 */
	private int[] imageResId = { R.layout.pager1, R.layout.pager2,
			R.layout.pager3 };
	private List<View> data = new ArrayList<View>();
	private ViewPager viewpager;
	private MyViewPagerAdapter myAdapter;
	private Context mContext;
	private String text = "";
	private ImageView navigator1, navigator2, navigator3;
	private ImageView[] images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigator);
		mContext = this;
		Intent intent = getIntent();
		// initview runs only when an intent exists; without extras, text stays "", which later
		// selects the plain finish.
		if (intent != null) {
			if (intent.getExtras() != null) {
				text = intent.getExtras().getString("text");
			}
			initview();
		}
	}

	private void initview() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		navigator1 = (ImageView) findViewById(R.id.v_dot1);
		navigator2 = (ImageView) findViewById(R.id.v_dot2);
		navigator3 = (ImageView) findViewById(R.id.v_dot3);
		images = new ImageView[] { navigator1, navigator2, navigator3 };
		LayoutInflater inflater = this.getLayoutInflater();
		for (int i = 0; i < 3; i++) {
			view = inflater.inflate(imageResId[i], null);
			data.add(view);
		}
		myAdapter = new MyViewPagerAdapter();
		viewpager.setAdapter(myAdapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The selected dot gets arrow_r and every other dot gets arrow_right, with dot
				// indices matching pages one to one.
				for (int i = 0; i < images.length; i++) {
					if (i == arg0) {
						images[i].setImageResource(R.drawable.arrow_r);
					} else {
						images[i].setImageResource(R.drawable.arrow_right);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	public void goMainActivity(View v) {
		// A null extra also fails this test and just finishes.
		if ("one".equals(text)) {
			SharedPreferences prefs = getSharedPreferences("app_share",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("fristTime", false);// 已经不是第一次登录
			// commit writes before the next screen starts, so the flag is stored by then.
			editor.commit();
			Intent intent = new Intent(mContext,
					PersonalOneKeyLoginActivity.class);
			startActivity(intent);
			// finish removes the guide, so going back does not return to it.
			finish();
		} else {
			finish();
		}
	}

	public final class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount()// 获得size
		{
			return data.size();
		}

		/**
		 * The stored view is both added and returned as the page key, so isViewFromObject compares
		 * by identity; views are reused and never re-inflated.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1)// 返回view对象
		{
			((ViewPager) arg0).addView(data.get(arg1), 0);
			return data.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2)// 销毁view对象
		{
			((ViewPager) arg0).removeView(data.get(arg1));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)// 判断是否由对象生成界面
		{
			return arg0 == arg1;
		}

	}
}
