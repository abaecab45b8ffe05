/*
 * Shows a loading, error, empty-data or retry screen by switching among three inflated layouts and
 * recording a state. The constructor inflates all three, wires the retry image and starts hidden.
 * Each Show method makes one child layout visible, hides the other two and records the state,
 * while HideLoading applies one visibility to all of them. The retry image calls the listener only
 * while the state is Failure.
 */
package com.dratetia.Ab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import com.dratetia.ruisilib.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoadingHelper extends LinearLayout {
	/**
	 * The screen currently shown; the retry click checks only for Failure.
	 */
	enum State {
		Loading, EMPTY, Error, Hide, Failure
	}

	public interface LoadingListener {
		public void onRetryClick();
	}

	LoadingListener mlistener;
	/**
	 * Null until the constructor's HideLoading call sets it to Hide.
	 */
	State cuState;
	private GifImageView gib;// gif动画
	private TextView promptText;// 提示文字
	private Context mContext;
	private LayoutInflater layoutInflater;// 装载器
	private View rootView;
	private View emptyView;// 空数据view
	private View failureView;// 加载失败view
	private TextView emptyText;// 空数据text
	private ImageView failureBtn;// 加载失败的提示图片

	public void SetListener(LoadingListener listener) {
		mlistener = listener;
	}

	public void SetLoadingTxt(String info) {
		promptText.setText(info);
	}

	/**
	 * Delegates to the two-argument constructor, which already sets mContext and builds all the
	 * views.
	 */
	public LoadingHelper(Context context) {
		this(context, null);
		mContext = context;

	}

	public LoadingHelper(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so these layouts take their size from the MATCH_PARENT params
		// passed to addView below.
		rootView = layoutInflater.inflate(R.layout.loading_prompt_layout, null);
		emptyView = layoutInflater.inflate(R.layout.loading_empty_view, null);
		failureView = layoutInflater
				.inflate(R.layout.loading_failure_view, null);

		gib = (GifImageView) rootView.findViewById(R.id.gfview);

		// The cast to GifDrawable below requires this resource to load as a GIF. The
		// MediaController only attaches to it and is not kept in a field.
		gib.setImageResource(R.drawable.praise1);
		MediaController mc = new MediaController(mContext);
		mc.setMediaPlayer((GifDrawable) gib.getDrawable());
		mc.setAnchorView(gib);
		promptText = (TextView) rootView.findViewById(R.id.loading_prompt_text);
		emptyText = (TextView) emptyView.findViewById(R.id.loading_empty_text);
		failureBtn = (ImageView) failureView
				.findViewById(R.id.loading_failure_refresh);

		failureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cuState == State.Failure && mlistener != null) {
					mlistener.onRetryClick();
				}
			}
		});
		// Safe before the addView calls because it only changes visibility. INVISIBLE keeps the
		// space reserved, unlike GONE.
		HideLoading(View.INVISIBLE);

		addView(rootView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		addView(emptyView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		addView(failureView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public void ShowLoading() {
		cuState = State.Loading;
		emptyView.setVisibility(View.GONE);
		failureView.setVisibility(View.GONE);
		rootView.setVisibility(View.VISIBLE);
		promptText.setText(R.string.loading_show_start);
		gib.setVisibility(View.VISIBLE);
		setVisibility(View.VISIBLE);
	}

	public void ShowError(String info) {
		cuState = State.Error;
		emptyView.setVisibility(View.GONE);
		failureView.setVisibility(View.GONE);
		rootView.setVisibility(View.VISIBLE);
		promptText.setText(info);
		// Reuses the loading layout for the message but hides the animation. INVISIBLE keeps the
		// animation's space, so the text stays where it was during loading.
		gib.setVisibility(View.INVISIBLE);
		this.setVisibility(View.VISIBLE);
	}

	public void ShowFailure() {
		cuState = State.Failure;
		emptyView.setVisibility(View.GONE);
		failureView.setVisibility(View.VISIBLE);
		// Leaves promptText and the animation unchanged; only the failure layout shows.
		rootView.setVisibility(View.GONE);
		setVisibility(View.VISIBLE);
	}

	public void ShowEmptyData() {
		cuState = State.EMPTY;
		emptyView.setVisibility(View.VISIBLE);
		emptyText.setText(R.string.loading_show_empty);
		failureView.setVisibility(View.GONE);
		rootView.setVisibility(View.GONE);
		setVisibility(View.VISIBLE);
	}

	/**
	 * Accepts any visibility constant, and View.GONE also frees the space this view takes in its
	 * parent.
	 */
	public void HideLoading(int iv) {
		cuState = State.Hide;
		rootView.setVisibility(iv);
		emptyView.setVisibility(iv);
		failureView.setVisibility(iv);
		setVisibility(iv);
	}

	/**
	 * 显示自定义的文字
	 */
	public void ShowTextData(String txt) {
		// Records the same EMPTY state as ShowEmptyData, so the state alone does not tell these
		// two screens apart.
		cuState = State.EMPTY;
		emptyView.setVisibility(View.VISIBLE);
		emptyText.setText(txt);
		failureView.setVisibility(View.GONE);
		rootView.setVisibility(View.GONE);
		setVisibility(View.VISIBLE);
	}
}
