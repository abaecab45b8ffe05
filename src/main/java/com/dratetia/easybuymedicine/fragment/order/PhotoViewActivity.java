/*
 * Shows one image full screen with pinch-zoom. The picture arrives as the string extra "array", is
 * turned into a Bitmap by Util.convertStringToIcon, and is set on the ImageView. A
 * PhotoViewAttacher then wraps that view, and onDestroy releases it.
 */
package com.dratetia.easybuymedicine.fragment.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dratetia.Ab.AbActivity;
import com.dratetia.easybuymedicine.R;
import com.dratetia.ruisilib.crop.Util;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewActivity extends AbActivity {
	
	private Context mContext;	
	private ImageView mImageView;
	private PhotoViewAttacher mAttacher;
	private Toast mCurrentToast;
	
	/**
	 * Format for a tap position as percentages with two decimals, so 0.5 renders as 50.00 %.
	 */
	static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %%";
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.photoview);
		
		setTitleText(R.string.drug_orderdetail_photoview);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.title_bg);
		
        mContext = this;
        
		Intent intent = getIntent();
		if (intent == null) {
			LogE("intent is null");
		} else {
            // The attacher is attached whether or not extras were present, so an empty view is
            // still zoomable.
            mImageView = (ImageView) findViewById(R.id.iv_photo);
            if (intent.getExtras() != null) {
            	String array = intent.getExtras().getString("array");
            	Bitmap bitmap = Util.convertStringToIcon(array);
            	mImageView.setImageBitmap(bitmap);
            }
            
        // Create new PhotoViewAttacher passing through our ImageView
        mAttacher = new PhotoViewAttacher(mImageView);       
	        }
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Releases the attacher's hold on the ImageView when the activity ends.
	    mAttacher.cleanup();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * PhotoView reports taps as fractions of the image size, so x = 0.25 becomes 25 percent. Any
	 * toast still showing is cancelled first.
	 */
	private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
	    @Override
	    public void onPhotoTap(View view, float x, float y) {
	        float xPercentage = x * 100f;
	        float yPercentage = y * 100f;	        
	        if (mCurrentToast != null) {
	            mCurrentToast.cancel();
	        }
	    }
	}
	
	private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {
	    @Override
	    public void onMatrixChanged(RectF rect) {
	    }
	}
}
