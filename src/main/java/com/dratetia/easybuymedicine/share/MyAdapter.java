/*
 * Customizes the ShareSDK authorization page and, for the two Weibo platforms, reports share
 * results as system notifications. onCreate restyles the title bar and slides the page in from the
 * left. For "SinaWeibo" or "TencentWeibo" it also adds a follow checkbox and installs this object
 * as that platform's action listener. Each listener callback packs an outcome code (1 success, 2
 * error, 3 cancel) into a Message and passes it to UIHandler with this object as callback.
 * handleMessage then picks a string resource and posts it through showNotification.
 */
package com.dratetia.easybuymedicine.share;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;

import com.mob.tools.utils.R;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class MyAdapter extends AuthorizeAdapter implements PlatformActionListener, Handler.Callback {

	private Context mContext;
	
	private CheckedTextView ctvFollow;
	
	/**
	 * Only value of msg.what that handleMessage acts on; the outcome itself travels in arg1.
	 */
	private static final int MSG_ACTION_CCALLBACK = 1;
	private static final int MSG_CANCEL_NOTIFY = 2;
	
	/**
	 * Listener the platform held before interceptPlatformActionListener put this adapter in its
	 * place.
	 */
	private PlatformActionListener backListener;
	
	
	public void onCreate() {
		mContext = getActivity();
		hideShareSDKLogo(); //隐藏logo
		
		// 修改titlelayout的样式
		TitleLayout llTitle = getTitleLayout();
		// The title string is looked up by resource name at runtime through the mob tools R
		// helper, not the app's generated R class.
		int resID = R.getStringRes(getActivity(), "second_title");
		llTitle.getTvTitle().setText(resID);
		llTitle.setBackgroundColor(Color.parseColor("#ff33b5e5"));
		llTitle.getTvTitle().setGravity(Gravity.CENTER);
		llTitle.getTvTitle().setPadding(0, 0, 50, 0);
		llTitle.getTvTitle().setTypeface(Typeface.DEFAULT);
		// Hides the title bar's second child, so this depends on TitleLayout keeping that child
		// order.
		llTitle.getChildAt(1).setVisibility(View.INVISIBLE);
		
		//没有入场动画
		disablePopUpAnimation();
		
		// Animating the body's parent moves the whole page, not just the body. The translation
		// starts one full own-width to the left (-1) and slides to 0 over 1000 ms; setAnimation
		// runs it when the view is next drawn.
		final View rv = (View) getBodyView().getParent();
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0
				, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		ta.setDuration(1000);
		rv.setAnimation(ta);
				
		// Other platforms keep the default page with no checkbox and no listener interception.
		if("SinaWeibo".equals(getPlatformName()) || "TencentWeibo".equals(getPlatformName())){
			initUi(getPlatformName());
			interceptPlatformActionListener(getPlatformName());
		}
	}	
	
	private void initUi(String platName){
		// Starts checked, and each click flips the checked state.
		final CheckedTextView ctvFollow = new CheckedTextView(getActivity());
		try {
			ctvFollow.setBackgroundColor(0xffffffff);
		} catch(Throwable t) {
			t.printStackTrace();
		}
		ctvFollow.setClickable(true);
		ctvFollow.setChecked(true);
		// 10 dp converted to pixels for the screen density, used both as padding around the text
		// and as the gap between the drawable and the text.
		int dp_10 = R.dipToPx(getActivity(), 10);
		ctvFollow.setCompoundDrawablePadding(dp_10);
		ctvFollow.setCompoundDrawablesWithIntrinsicBounds(com.dratetia.easybuymedicine.R.drawable.auth_follow_cb, 0, 0, 0);
		ctvFollow.setGravity(Gravity.CENTER_VERTICAL);
		ctvFollow.setPadding(dp_10, dp_10, dp_10, dp_10);
		ctvFollow.setText("关注药比较官方微博");
		if(platName.equals("TencentWeibo")){
			ctvFollow.setText("关注药比较官方微博");//关注药比较官方微博
		}
		ctvFollow.setTextColor(0xff909090);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ctvFollow.setLayoutParams(lp);
		// Casts the body's first child, so it must be a LinearLayout or this throws
		// ClassCastException.
		LinearLayout llBody = (LinearLayout) getBodyView().getChildAt(0);
		llBody.addView(ctvFollow);
		
		ctvFollow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(ctvFollow.isChecked()){
					ctvFollow.setChecked(false);
				}else{
					ctvFollow.setChecked(true);
				}
			}
		});
		
		
		//	动态设置位置
		ctvFollow.measure(0,0); //必须调用measure过后才能获取到控件的宽、高
		// measure(0,0) passes UNSPECIFIED specs, so this is the checkbox's natural wrap-content
		// height.
		int height = ctvFollow.getMeasuredHeight();
		// The Y values are absolute pixels. If the height is 60, both views start 60 px lower and
		// rise to their place in 1 s. One Animation instance is shared so the web body and
		// checkbox move together.
		TranslateAnimation animShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f
				, Animation.RELATIVE_TO_SELF, 0.0f, 0, height, 0, 0.0f);
		animShow.setDuration(1000);
		getWebBody().startAnimation(animShow);
		ctvFollow.startAnimation(animShow);
	}
	
	
	private void interceptPlatformActionListener(String platName){
		// Replacing the platform's listener routes its results to onComplete, onError and onCancel
		// here.
		Platform plat = ShareSDK.getPlatform(platName);
		backListener = plat.getPlatformActionListener();
		plat.setPlatformActionListener(this);
	}
	
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// arg1 = 1 marks success for handleMessage; arg2 keeps the platform action code.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// The Throwable goes in obj because handleMessage picks the error text from its class
		// name.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// arg1 = 3 marks cancellation.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Messages with any other what fall through unhandled.
		switch(msg.what) {
			case MSG_ACTION_CCALLBACK: {//回调
				switch (msg.arg1) {
				case 1: {//成功
					showNotification(20000, getActivity().getString(com.dratetia.easybuymedicine.R.string.share_completed));
				} break;
				case 2: {//失败
					// Matching is by simple class name, so a subclass or renamed exception gets
					// the generic share_failed text.
					String expName = msg.obj.getClass().getSimpleName();
					if ("WechatClientNotExistException".equals(expName) || "WechatTimelineNotSupportedException".equals(expName)) {
						showNotification(20000, getActivity().getString(com.dratetia.easybuymedicine.R.string.wechat_client_inavailable));
					} else if ("GooglePlusClientNotExistException".equals(expName)) {
						showNotification(20000, getActivity().getString(com.dratetia.easybuymedicine.R.string.google_plus_client_inavailable));
					} else if ("QQClientNotExistException".equals(expName)) {
						showNotification(20000, getActivity().getString(com.dratetia.easybuymedicine.R.string.qq_client_inavailable));
					} else {
						showNotification(20000, getActivity().getString(com.dratetia.easybuymedicine.R.string.share_failed));
					}
				} break;
				case 3: {//取消
					showNotification(20000, getActivity().getString(com.dratetia.easybuymedicine.R.string.share_canceled));
				} break;
				}
			} break;
		}
		
		return false;
	}
	
	private void showNotification(long cancelTime, String text) {
		try {
			Context app = getActivity().getApplicationContext();
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancelling this fixed id before notifying makes each new result replace the previous
			// notification instead of stacking.
			final int id = 165191050;
			nm.cancel(id);
			long when = System.currentTimeMillis();
			Notification notification = new Notification(com.dratetia.easybuymedicine.R.drawable.ic_launcher, text, when);
			PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(), 0);
			notification.setLatestEventInfo(app, "sharesdk test", text, pi);
			// Tapping the notification dismisses it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后消息自己消失
			notification.defaults = Notification.DEFAULT_VIBRATE;
			nm.notify(id, notification);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	

}
