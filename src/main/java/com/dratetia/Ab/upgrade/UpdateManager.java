/*
 * Offers an in-app upgrade described by a server VersionUpdateResponse. A custom dialog shows the
 * update instructions, and its update button either installs an APK already found in the save
 * folder or starts a background download. The download thread streams the URL into the file
 * "<name>.apk" under Contents.BASE_SAVE_PATH and reports through mHandler with message codes. The
 * handler updates one status-bar notification, replaces it with a completion notification that
 * opens the installer, or shows a failure. count, length, progress and mSavePath are written by
 * the thread and read by the handler, and results reach the caller through onMyDismiss or
 * onMyOver(1).
 */
package com.dratetia.Ab.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dratetia.medicine.server.rs.reqresponse.VersionUpdateResponse;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 软件更新类
 */
public class UpdateManager {
 
	/**
	 * Message codes sent from DownloadApkThread and dispatched in mHandler: progress tick,
	 * download reached the end of the stream, installable file already present, and failure.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOADING_FINISH = 2;
	private static final int DOWNLOAD_FINISH = 3;
	private static final int DOWNLOAD_FAILED = 4;
	private boolean cancelUpdate;//是否取消更新
	/**
	 * Every notify and update call uses this id, so the progress and completion notifications
	 * replace each other in the same slot.
	 */
	private int downNotiID = 100;	
	private VersionUpdateResponse mUpdateAndroidInterface;
	private Context mContext;
	
	private String mSavePath;
	private int progress;
	private int count = 0;
	private int length;
	private Notification notification;
	private NotificationManager mNotificationManager;
	private OnMyDismissListener onDismissListener;
	private RelativeLayout relaUpdate;
	private RelativeLayout relaShaodate;
	private TextView tvText;
	

	/**
	 * This Handler binds to the looper of the thread that builds the manager, so notification and
	 * install work posted by the download thread runs there.
	 */
	private Handler mHandler = new Handler() {
		

		public void handleMessage(Message msg) {
				switch (msg.what) {
				
				case DOWNLOAD:
					// The product is computed as a long because count * 100 can exceed int range.
					// For example, count 30,000,000 gives 3,000,000,000, so length 60,000,000
					// yields 50.
					int x = (int) ((long) count * 100 / length);
					notification.contentView.setProgressBar(
							R.id.update_progress, 100, progress, false);
					notification.contentView.setTextViewText(R.id.update_text,
							"正在更新      " + x + "%");
						mNotificationManager.notify(downNotiID,
								notification);
					break;
				case DOWNLOADING_FINISH:
					// A new notification with the softupdate_done layout replaces the progress one
					// under the same id.
					mNotificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
					CharSequence tickerText = "下载完成"; 
					long when = System.currentTimeMillis(); 
					notification = new Notification(R.drawable.ic_launcher,
							tickerText, when);
					
					notification.flags |= Notification.FLAG_AUTO_CANCEL; 
					
				    // The first element stays 0, which is the delay before vibrating, so the
				    // pattern vibrates 100 ms, pauses 200 ms and vibrates 300 ms.
				    long[] vibrate = new long[4];
				    vibrate[1] = 100;
					vibrate[2] = 200;
					vibrate[3] = 300;
					notification.vibrate = vibrate;
					notification.defaults |= Notification.DEFAULT_SOUND;//添加默认声音提醒
					notification.ledARGB = Color.GREEN;
					notification.ledOnMS = 300;
					notification.ledOffMS = 1000;
					notification.flags |= Notification.FLAG_SHOW_LIGHTS; // 状态栏显示三色灯
					
					
					RemoteViews contentView = new RemoteViews(
							mContext.getPackageName(),
							R.layout.softupdate_done);
					notification.contentView = contentView;

					// The completion notification only gets a content intent, and the auto install
					// only runs, when the downloaded file exists.
					File apkfile = new File(mSavePath, mUpdateAndroidInterface
							.getName()
							+ ".apk");
					if (apkfile.exists()) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(
								Uri.parse("file://" + apkfile.toString()),
								"application/vnd.android.package-archive");
						
						PendingIntent contentIntent = PendingIntent
								.getActivity(
										mContext,
										0,
										intent,
										PendingIntent.FLAG_UPDATE_CURRENT);
						notification.contentIntent = contentIntent;
						mNotificationManager.notify(downNotiID,
								notification);
						
						
						// Only when getCoerce() is "是" does the installer open at once; otherwise
						// the user must tap the notification.
						if (mUpdateAndroidInterface.getCoerce().equals("是")) {
							installApk();
							if (onDismissListener != null) {
								onDismissListener.onMyOver(1);
							}
						} else if (mUpdateAndroidInterface.getCoerce().equals("否")){
							
						}
					}
					break;
				
				// Posted when getCheckApkFile already accepted the saved file, which also set
				// mSavePath for installApk.
				case DOWNLOAD_FINISH:
					installApk();
					if(onDismissListener != null){
						onDismissListener.onMyOver(1);
					}
					break;
				// This reuses the progress notification's views, so it expects showDownloadDialog
				// to have created notification and mNotificationManager.
				case DOWNLOAD_FAILED:
					notification.contentView.setTextViewText(R.id.update_text, "下载失败");
					mNotificationManager.notify(downNotiID, notification);
					if (onDismissListener != null) {
						onDismissListener.onMyDismiss();
					}
					break;
				default:
					break;
			}
		};
	};
	public UpdateManager(Context context,VersionUpdateResponse mUpdateAndroidInterface) {
		this.mContext = context;
		this.mUpdateAndroidInterface = mUpdateAndroidInterface;
	}

	/**
	 * The context must be an Activity because showNoticeDialog casts it to get a LayoutInflater.
	 */
	public void checkUpdate()  {
			showNoticeDialog();
		}

	/**
	 * 判断是否需要更新
	 * 
	 * @return
	 */
	public boolean isUpdate() {
		int versionCode = getVersionCode(mContext);
		// Integer.valueOf throws NumberFormatException here if the server version is not numeric.
		// Server "12" against local 11 returns true, and an equal value returns false.
		int serviceCode = Integer.valueOf(mUpdateAndroidInterface.getVersion());
		// 当服务器android的code大于本地的版本code时
		if (serviceCode > versionCode) {
			return true;
		}
		return false;
	}

	private boolean getCheckApkFile() {
		try {
			// This sets mSavePath, which the DOWNLOAD_FINISH path and installApk then rely on.
			mSavePath = Contents.BASE_SAVE_PATH;
			File apkFile = new File(mSavePath, mUpdateAndroidInterface.getName() + ".apk");
			String apk_path = apkFile.getAbsolutePath();
			PackageManager pm = mContext.getPackageManager();
			PackageInfo packageInfo = pm.getPackageArchiveInfo(apk_path, PackageManager.GET_ACTIVITIES);
			// getPackageArchiveInfo returns null for a missing or unparseable file, and the
			// NullPointerException from that is caught below so the method returns false.
			if (packageInfo.packageName.equals("com.dratetia.drugplatform")) {
				int versionCode = packageInfo.versionCode;
				int serviceCode = Integer.valueOf(mUpdateAndroidInterface.getVersion());
				// A saved archive counts as complete only when its versionCode equals the server
				// version; otherwise the caller downloads again.
				if (versionCode == serviceCode) {
					return true;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 获取当前版本号code
	 * @param context
	 * @return
	 */
	private int getVersionCode(Context context) {
		
		// Returns 0 if the package lookup fails, so isUpdate then treats any positive server
		// version as newer.
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 显示提示更新对话框
	 * 
	 */
	private void showNoticeDialog() {
		
		  LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
		  final View view = inflater.inflate(R.layout.testdialog, null);
		  final AlertDialog alert = new AlertDialog.Builder(mContext).create();
		  // With cancelable off, the key listener below handles the back key itself.
		  alert.setCancelable(false);
		  alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
		  
		   @Override
		   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		   if (keyCode == KeyEvent.KEYCODE_BACK) {
		    if (!mUpdateAndroidInterface.getCoerce().equals("是")) {
		     alert.cancel();
		    }
		    // Returning true consumes the back key even when getCoerce() is "是" and nothing is
		    // cancelled, so the dialog then stays open.
		    return true;
		   }
		   return false;
		  }
		 });
		 alert.show();
		 // The custom view is set after show() so it replaces the window content of the created
		 // dialog.
		 alert.getWindow().setContentView(view);
		
		 relaUpdate=(RelativeLayout) view.findViewById(R.id.rela_update);
		 tvText=(TextView) view.findViewById(R.id.tv_message1);
		 tvText.setText(mUpdateAndroidInterface.getInstructions());
		 relaUpdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				alert.dismiss();
				// The dialog closes first; then the saved file is installed, or a new download
				// starts.
				if (getCheckApkFile()) { // 已下载完成，提示安装
					mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				} else { // 本地文件不存在，或文件不完整，重新下载。
					showDownloadDialog();
				}
				
				// When getCoerce() is "否", onMyDismiss fires right after the update tap, while any
				// download keeps running in the background.
				if(!mUpdateAndroidInterface.getCoerce().equals("是")){
					if(mUpdateAndroidInterface.getCoerce().equals("否")){
						if (onDismissListener != null) {
							onDismissListener.onMyDismiss();
						}
					}
				}
			}
		});
		 relaShaodate=(RelativeLayout) view.findViewById(R.id.rela_Shaodate);
		 relaShaodate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When getCoerce() is "是" this button does nothing, so the dialog can only be left
				// through the update button.
				if(!mUpdateAndroidInterface.getCoerce().equals("是")){
					if(mUpdateAndroidInterface.getCoerce().equals("否")){
						alert.dismiss();
						if (onDismissListener != null) {
							onDismissListener.onMyDismiss();
						}
					}
				}
			}
		});
		 // When getCoerce() is "是", this button only gets a different background.
		 if(mUpdateAndroidInterface.getCoerce().equals("是")){
			 relaShaodate.setBackgroundResource(R.drawable.update_yes);
		 }else{
			 if(mUpdateAndroidInterface.getCoerce().equals("否")){
				 
			 }
		 }
	}
	/**
	 * 显示下载对话框
	 * 
	 */
	private void showDownloadDialog() {
		// These fields are set before the thread starts because the handler's DOWNLOAD case reads
		// them.
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		CharSequence tickerText = "版本升级"; // 状态栏显示的通知文本提示
		long when = System.currentTimeMillis(); // 下载当时的时间
		notification = new Notification(R.drawable.ic_launcher, tickerText, when);
		

		
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.ledARGB = Color.GREEN;
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS; // 状态栏显示三色灯
		RemoteViews contentView = new RemoteViews(
				mContext.getPackageName(), R.layout.softupdate_progress);
		// The first notify shows the connecting text at zero before the connection opens.
		contentView.setTextViewText(R.id.update_text, "连接中...");
		contentView.setProgressBar(R.id.update_progress, 100, 0, false);
		notification.contentView = contentView;
		mNotificationManager.notify(downNotiID, notification);
		
		// 下载文件
		downloadApk();
}
	/**
	 * 下载apk文件
	 * 
	 */
	private void downloadApk() {
		// 启动新线程下载软件
		new DownloadApkThread().start();
	}
	
	/**
	 * 下载文件线程
	 * 
	 */
	private class DownloadApkThread extends Thread {
		/**
		 * time counts reads since the last progress message, so one is sent every 512 reads (up to
		 * 512 KB with the 1024-byte buffer) or when progress reads 100.
		 */
		public void run() {
			int time = 0;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// 判断SD卡是否存在，并且是否具有读写权限 
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					mSavePath = Contents.BASE_SAVE_PATH;
					URL url = new URL(mUpdateAndroidInterface.getUrl());
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// 获取文件大小
					length = conn.getContentLength();
					is = conn.getInputStream();

					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						// mkdir creates only the last folder of the path, so parent folders must
						// already exist.
						file.mkdir();
					}
					File apkFile = new File(mSavePath,
							mUpdateAndroidInterface.getName() + ".apk");
					fos = new FileOutputStream(apkFile);
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						int numread = is.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						if (time == 512 || progress == 100) {
							mHandler.sendEmptyMessage(DOWNLOAD);
							// 下载完成
							if (numread <= 0) {
								// End of stream is seen here only when this branch runs, meaning
								// time is 512 or progress is 100 on the read that returns -1.
								mHandler.sendEmptyMessage(DOWNLOADING_FINISH);
								break;
							}
							time = 0;
						}
						// When read returns -1 outside the branch above, the negative length makes
						// write throw IndexOutOfBoundsException, which the catch below turns into
						// the finish message.
						fos.write(buf, 0, numread);
						time++;
					} while (!cancelUpdate);// 点击取消就停止下载.
					fos.close();
					is.close();
				} else {
					// With no mounted external storage, no connection is made and the failure
					// notification is shown.
					mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				}
			} catch (IndexOutOfBoundsException e) { 
				e.printStackTrace();
				// This catch is the second path by which a completed download reaches
				// DOWNLOADING_FINISH.
				mHandler.sendEmptyMessage(DOWNLOADING_FINISH); 
			} catch (MalformedURLException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
			} finally {
				// The finally block closes both streams on every path, including after the
				// explicit closes in the try block.
				closeQuietly(fos);
				closeQuietly(is);
			}
		}

		/**
		 * Logs and swallows close failures so the second stream is still closed.
		 */
		private void closeQuietly(java.io.Closeable c) {
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} 
	};

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		// Uses mSavePath, so one of getCheckApkFile or the download thread must have set it first;
		// a missing file makes this a no-op.
		File apkfile = new File(mSavePath, mUpdateAndroidInterface.getName()
				+ ".apk");
		if (!apkfile.exists()) {
			return;
		} 
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity when this runs
		// from the handler.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//非常重要
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive"); 
		mContext.startActivity(i);
	}
	/**
	 * onMyDismiss reports a declined update or a failed download. onMyOver is only called with 1,
	 * once the installer has been launched.
	 */
	public interface OnMyDismissListener {
		public void onMyDismiss();
		public void onMyOver(int type);
		
	}
	
	/**
	 * The listener is read when the user taps or a message arrives, so it should be set before
	 * checkUpdate.
	 */
	public void setOnMyDismissListener(OnMyDismissListener onMyDismissListener) {
		this.onDismissListener = onMyDismissListener;
	}
}
