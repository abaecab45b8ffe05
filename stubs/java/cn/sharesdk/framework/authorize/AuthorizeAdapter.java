/*
 * Stand-in for ShareSDK's AuthorizeAdapter (cn.sharesdk.framework.authorize): the hooks through
 * which an app restyles the page that the SDK shows for authorising a platform. The page here is
 * a title bar over a body whose first child holds the web view of the platform's sign-in.
 * show() builds it in an activity and calls onCreate(); the sharing stand-in needs no sign-in, so
 * nothing shows it by itself.
 */
package cn.sharesdk.framework.authorize;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.TitleLayout;

public class AuthorizeAdapter {

	private Activity activity;
	private String platformName;
	private TitleLayout titleLayout;
	private RelativeLayout bodyView;
	private WebView webBody;
	private boolean popUpAnimation = true;

	public void show(Activity activity, String platformName) {
		this.activity = activity;
		this.platformName = platformName;
		LinearLayout page = new LinearLayout(activity);
		page.setOrientation(LinearLayout.VERTICAL);
		titleLayout = new TitleLayout(activity);
		page.addView(titleLayout);
		bodyView = new RelativeLayout(activity);
		LinearLayout body = new LinearLayout(activity);
		body.setOrientation(LinearLayout.VERTICAL);
		webBody = new WebView(activity);
		body.addView(webBody, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		bodyView.addView(body, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		page.addView(bodyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		activity.setContentView(page);
		onCreate();
		if (popUpAnimation) {
			page.startAnimation(android.view.animation.AnimationUtils.loadAnimation(activity,
					android.R.anim.fade_in));
		}
	}

	public void onCreate() {
	}

	public Activity getActivity() {
		return activity;
	}

	public String getPlatformName() {
		return platformName;
	}

	/** The page shows no SDK logo here. */
	public void hideShareSDKLogo() {
	}

	public TitleLayout getTitleLayout() {
		return titleLayout;
	}

	public void disablePopUpAnimation() {
		popUpAnimation = false;
	}

	public ViewGroup getBodyView() {
		return bodyView;
	}

	public View getWebBody() {
		return webBody;
	}
}
