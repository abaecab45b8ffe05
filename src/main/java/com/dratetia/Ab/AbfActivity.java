/*
 * Abstract Fragment base class that gives subclasses shared UI and logging helpers. onCreateView
 * keeps the inflater and its context, and the toast helpers later use that context.
 * showAlertDialog routes its buttons to the selYesDeal and selNoDeal hooks, which subclasses
 * override. One progress dialog is kept in a field between startLoadAlertDialog and
 * stopLoadAlertDialog. The debug toasts and the Log helpers only act while Contents.DEBUG is true.
 */
package com.dratetia.Ab;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dratetia.ruisilib.Contents;

public abstract class AbfActivity extends Fragment{
	/**
	 * Tag for every log call in this class, including the lifecycle messages and the Log helpers
	 * below.
	 */
	private String TAG  = "AbfActivity";
	/*Activity上下文*/
	private  Context mContext;
	/**
	 * Set in onCreateView and null until that callback has run.
	 */
	public LayoutInflater mInflater;
	private ProgressDialog progressDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "框架abf--onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Log.i(TAG, "框架abf-onCreateView");
		mInflater =  inflater;
		// The context comes from the inflater, so showToast and showToastCS need onCreateView to
		// have run first.
		mContext = inflater.getContext();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	/**
	 * 输出消息提示，显示时长为Toast.LENGTH_SHORT 短时间
	 * @param str
	 */
	public void showToast(String str){
		 // Concatenating with an empty string turns a null argument into the text "null" instead
		 // of passing null to makeText.
		 Toast.makeText(mContext, "" + str, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 输出消息提示，显示时长为Toast.LENGTH_SHORT 短时间
	 * @param str
	 */
	public void showToast(int str){
		// The int is a string resource id resolved through the fragment's own resources, while the
		// toast itself uses mContext.
		Toast.makeText(mContext, "" + getResources().getText(str), Toast.LENGTH_SHORT).show();
	}
	/**
	 * 在调试信息时输出消息提示，显示时长为Toast.LENGTH_SHORT 短时间
	 * @param str
	 */
	public void showToastCS(String str){
		// Shown only when Contents.DEBUG is true; otherwise the call does nothing.
		if(Contents.DEBUG)
			 Toast.makeText(mContext, "" + str, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 在调试信息时输出消息提示，显示时长为Toast.LENGTH_SHORT 短时间
	 * @param str
	 */
	public void showToastCS(int str){
		if(Contents.DEBUG)
			Toast.makeText(mContext, "" + getResources().getText(str), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The mContext parameter shadows the field, so the dialog uses the caller's context. A button
	 * is added only when its text is non-null and non-empty; with both texts empty the dialog has
	 * no buttons.
	 */
	public void showAlertDialog(Context mContext,String title,String msg,final String btn1Txt,final String btn2Txt){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(msg);
		if(btn1Txt!=null&&!"".equals(btn1Txt)){
			builder.setPositiveButton(btn1Txt, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {
					// 设置确定按钮的操作
					dialog.dismiss();
					// The dialog is dismissed first, then control passes to the overridable hook.
					selYesDeal();
				}
			});
		}
		if(btn2Txt!=null&&!"".equals(btn2Txt)){
			builder.setNegativeButton(btn2Txt, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {
					// 设置取消按钮的操作
					dialog.dismiss();
					selNoDeal();
				}
			});
		}
		builder.create().show();
	}
	
	/**
	 * Default hooks do nothing; subclasses override them to react to the positive and negative
	 * buttons of showAlertDialog.
	 */
	public void selYesDeal(){;}
	
	public void selNoDeal(){;}
	
	public void startLoadAlertDialog(Context mContext,String title,String message){
		// Only the newest dialog is kept in the field, so stopLoadAlertDialog dismisses that one.
		progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle(title);
        // Touches outside the dialog do not close it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        progressDialog.show();
	}
	public void stopLoadAlertDialog(){
		// Does nothing if startLoadAlertDialog was never called; the field is not cleared after
		// dismissing.
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
		
	}
	public void LogD(String msg){
		// Each Log helper writes under TAG only when Contents.DEBUG is true.
		if(Contents.DEBUG)
			Log.d(TAG, msg);
	}
	public void LogE(String msg){
		if(Contents.DEBUG)
			Log.e(TAG, msg);
	}
	public void LogI(String msg){
		if(Contents.DEBUG)
			Log.i(TAG, msg);
	}
	public void LogV(String msg){
		if(Contents.DEBUG)
			Log.v(TAG, msg);
	}
	public void LogW(String msg){
		if(Contents.DEBUG)
			Log.w(TAG, msg);
	}
}
