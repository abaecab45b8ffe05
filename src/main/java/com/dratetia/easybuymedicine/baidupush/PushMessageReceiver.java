/*
 * Turns push messages from the push service into local notifications, SharedPreferences entries
 * and rows in the RUISIDB database. onBind and onUnbind record the binding state, and onMessage
 * reads the JSON payload and routes it by its newsType. Drug-name updates go to OperateSql. Points
 * and prescription messages raise a system notification and store an ActionEvents row, and
 * prescription messages also store a QuotationModel row. Activity messages are stored only while
 * the user setting allows them. The prefs field is assigned in onBind and onMessage, and the
 * private helpers that read it are only reached from onMessage after that assignment.
 */
package com.dratetia.easybuymedicine.baidupush;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dratetia.Ab.db.OperateSql;
import com.dratetia.Ab.logic.LogicAlgorthmManager;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.fragment.buymedicine.QuotationListActivity;
import com.dratetia.easybuymedicine.fragment.personalcenter.news.PersonalNewsActivity;
import com.dratetia.easybuymedicine.fragment.personalcenter.news.PersonalNewsCreditActivity;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.ActionEvents;
import com.dratetia.ruisilib.net.clientmodel.MedicinesAuxiliary;
import com.dratetia.ruisilib.net.clientmodel.QuotationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。
 */

public class PushMessageReceiver extends FrontiaPushMessageReceiver {

	public static final String TAG = PushMessageReceiver.class
			.getSimpleName();
	
	/**
	 * Stays null until onBind or onMessage runs; insertPrescriptionMessage and sendMsgToService
	 * read it without assigning it.
	 */
	private SharedPreferences prefs;
	/**
	 * Created on first use in insertDrugNames and then reused for the life of this receiver
	 * instance.
	 */
	private OperateSql mOperate_sql = null;

	/**
	 * Called by the push service once binding finishes; the ids are saved whether or not errorCode
	 * reports success.
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {

		prefs= context.getSharedPreferences(
				"app_share", Context.MODE_PRIVATE); 

		String responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId
				+ " channelId=" + channelId + " requestId=" + requestId;

		// Each commit is its own synchronous write, so a failure in one leaves the earlier keys
		// already written.
		prefs.edit().putString("personal_appid", appid).commit();
		prefs.edit().putString("personal_channel_id", channelId).commit();
		prefs.edit().putString("personal_user_id", userId).commit();
		
		if(Contents.DEBUG){
			Log.e("Lib","onBind 的回调函数。 : " + responseString);
		}
		// Only errorCode 0 marks the app as bound; any other code leaves the flag unchanged.
		if (errorCode ==0){
            // 绑定成功
            Utils.setBind(context, true);
			
        }
	}
	
	// 接收透传消息的函数。
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message + "\" customContentString=" + customContentString;
		if(Contents.DEBUG){
			Log.e("Lib","接收透传消息 促销   : "+ messageString);
		}
		
		// Assigned before any dispatch, because the helpers below read this field.
		prefs= context.getSharedPreferences(
				"app_share", Context.MODE_PRIVATE);
		
		// A null or empty message does nothing; a payload that is not valid JSON only prints a
		// stack trace.
		if (message !=null && !message.equals("")){

			try {
				JSONObject customJson = new JSONObject(message);
				
				// A missing newsType, a JSON null one, or an unrecognised value falls through
				// every branch, and nothing is stored.
				if (!customJson.isNull("newsType")) {
					String newsType = customJson.getString("newsType");
					// Each branch acts only when jsonStr is present. jsonStr is itself a JSON
					// string that the handler parses a second time.
					if (newsType.equals("系统消息")) {
						if (!customJson.isNull("jsonStr")){
							String jsonStr= customJson.getString("jsonStr");
							insertDrugNames(context, jsonStr);
						}
					}else if (newsType.equals("102")){
						if (!customJson.isNull("jsonStr")){
							String jsonStr= customJson.getString("jsonStr");
							insertPointsMessage(context, jsonStr);
							sendMsgToService(context, jsonStr);
						}
					}else if (newsType.equals("101")){
						if (!customJson.isNull("jsonStr")){    // 处方返回字符串
							String jsonStr= customJson.getString("jsonStr");
							Log.e("Lib","返回字符串 " + jsonStr);
							// The raw prescription payload is saved first, so it is in prefs
							// before the notification can be opened.
							prefs.edit().putString("baojia_open_push_message", jsonStr).commit();
							sendMsgToRxService(context, jsonStr);
							insertPrescriptionMessage(context, jsonStr);
						}
					}else if (newsType.equals("活动消息")) {
						// Activity messages are kept only while this setting is true, and a user
						// who never changed it counts as true.
						boolean messageState= prefs.getBoolean("personal_open_push_message_state", true);
						if (messageState){
							if (!customJson.isNull("jsonStr")){
								String jsonStr= customJson.getString("jsonStr");
								// The fields are copied one by one, and any field missing from
								// jsonStrOB stays unset on the event.
								JSONObject jsonStrOB = new JSONObject(jsonStr);								
								ActionEvents eve= new ActionEvents();
								if (!jsonStrOB.isNull("id")) {
									String id= jsonStrOB.getString("id");
									eve.setNewsId(id);
								}
			
								if (!jsonStrOB.isNull("medicineName")) {
									String medicineName= jsonStrOB.getString("medicineName");
									eve.setMedicineName(medicineName);
								}
								
								if (!jsonStrOB.isNull("sendNews")) {
									String sendNews= jsonStrOB.getString("sendNews");
									eve.setSendNews(sendNews);
								}
								
								if (!jsonStrOB.isNull("newsTitle")) {
									String newsTitle= jsonStrOB.getString("newsTitle");
									eve.setNewsTitle(newsTitle);
								}
								
								if (!jsonStrOB.isNull("organizers")) {
									String organizers= jsonStrOB.getString("organizers");
									eve.setOrganizers(organizers);
								}
								
								if (!jsonStrOB.isNull("address")) {
									String address= jsonStrOB.getString("address");
									eve.setAddress(address);
								}
								
								if (!jsonStrOB.isNull("phone")) {
									String phone= jsonStrOB.getString("phone");
									eve.setPhone(phone);
								}
								
								// The holdtime key only decides whether a date is set; the value
								// stored comes from LogicAlgorthmManager.GetNowDate, not from the
								// payload.
								if (!jsonStrOB.isNull("holdtime")) {
									String holdtime= LogicAlgorthmManager.GetNowDate();
									eve.setHoldtime(holdtime);
								}	
								
				
								if (!jsonStrOB.isNull("medicineInfo")) {
									String medicineInfo= jsonStrOB.getString("medicineInfo");
									eve.setMedicineInfo(medicineInfo);
								}
								
								eve.setReadState("0");	
								// The empty string is stored as the user id when nobody is logged
								// in.
								String userId = prefs.getString("personal_login_info_userId", "");
								eve.setUserId(userId);	
								insertAEvent(context, eve);
							}
						}
					}
				}		
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
	}
	
	/**
	 * Builds one message-centre event and one quotation record from a prescription payload, using
	 * inquiryID as the key for both. The empty-string fields keep the row shaped like the activity
	 * events.
	 */
	private void insertPrescriptionMessage(Context context, String jsonStr) {
		JSONObject jsonStrOB;
		try {
			jsonStrOB = new JSONObject(jsonStr);
			ActionEvents eve= new ActionEvents(); 
			QuotationModel quotationModel= new QuotationModel(); 
			String inquiryId= null;
			String code = null;
			// With no inquiryID, both records keep a null id and a null read state on the
			// quotation.
			if (!jsonStrOB.isNull("inquiryID")) {
				inquiryId= jsonStrOB.getString("inquiryID");
				eve.setInquiryID(inquiryId);
				quotationModel.setInquiryID(inquiryId);
				quotationModel.setReadState("0");
			}
			if (!jsonStrOB.isNull("message")) {
				String message= jsonStrOB.getString("message");
				eve.setMessage(message);
			}
			if (!jsonStrOB.isNull("code")) {
				code = jsonStrOB.getString("code");
			}
			// Example: code "200" stores the fixed confirmation text. Any other code, or a missing
			// one, stores the payload's message, which may be null.
			if("200".equals(code)){
				eve.setMedicineInfo("您的处方单药店已经确认。");
			}else{
				eve.setMedicineInfo(eve.getMessage());
			}
			// The inquiry id doubles as newsId, so insertAEvent stores one event per prescription
			// inquiry.
			eve.setNewsId(inquiryId);  // 处方id
			eve.setMedicineName("");
			eve.setSendNews("");
			eve.setNewsTitle("处方通知");  
			eve.setOrganizers("");
			eve.setAddress("");
			eve.setPhone("");
			// The date is today's date on the device in yyyy-MM-dd form, not a date taken from the
			// message.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String date = sDateFormat.format(new Date());
			eve.setHoldtime(date);
			eve.setReadState("0");	
			String userId = prefs.getString("personal_login_info_userId", "");
			eve.setUserId(userId);
			insertAEvent(context, eve);
			insertQEvent(context,  quotationModel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Posts the prescription notification under id 102. A later prescription push replaces the
	 * earlier one instead of adding a second.
	 */
	@SuppressWarnings("deprecation")
	private void sendMsgToRxService(Context context, String jsonStr) {
		
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "处方单";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动清除
		notification.defaults |= Notification.DEFAULT_SOUND;// 设置消息到达提示音
		// In this vibration pattern the delay and on/off times alternate: wait 0 ms, buzz 100 ms,
		// pause 200 ms, buzz 300 ms.
		notification.vibrate = new long[] { 0, 100, 200, 300 };// 设置消息到达震动，后面跟震动时间
		// 设置以下灯光闪烁的颜色
		// The LED is green and blinks 300 ms on, 1000 ms off.
		notification.ledARGB = Color.GREEN;
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		
		CharSequence contentTitle = "处方单";
		CharSequence contentText="处方单询价处理完成";
		
		String inquiry_id= null;
		String rescodeIn= null;
	
		// Each of message, inquiryID and code replaces its default only when it is present and
		// non-empty. Parse errors keep the defaults.
		if (jsonStr !=null && !jsonStr.equals("")){
			try {
				JSONObject customJson = new JSONObject(jsonStr);
				if (!customJson.isNull("message")) {
					String message= customJson.getString("message");
					if (message !=null && !message.equals("")){
						contentText= message;
					}
				}
				
				if (!customJson.isNull("inquiryID")) {
					String inquiryId= customJson.getString("inquiryID");
					if (inquiryId !=null && !inquiryId.equals("")){
						inquiry_id= inquiryId;
					}
				}
				
			    if (!customJson.isNull("code")) {
					String rescode= customJson.getString("code");
					if (rescode !=null && !rescode.equals("")){
						rescodeIn= rescode;
					}
				}
			    
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		Context contex = context.getApplicationContext();
		Intent notificationIntent = null;
		
		// Example: a payload with code "200" and inquiryID "A1" opens QuotationListActivity with
		// inquiry_id "A1". Any other code opens the message list without extras.
		if("200".equals(rescodeIn)){      //包含处方单询价列表数据
			notificationIntent = new Intent(context, QuotationListActivity.class);
			notificationIntent.putExtra("inquiry_id", inquiry_id);
			notificationIntent.putExtra("pager", "pager");
			notificationIntent.putExtra("contentText", contentText);
		}else{                                               //只需要访问消息中心列表
			notificationIntent = new Intent(context, PersonalNewsActivity.class);
		}
		// Both notification helpers use request code 0 with FLAG_UPDATE_CURRENT. A matching
		// pending intent therefore has its extras replaced by the newest ones.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
			notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The application context is used for the layout, while the intents above are built with
		// the receiver's context.
		notification.setLatestEventInfo(contex, contentTitle, contentText,
				contentIntent);
		// 把Notification传递给NotificationManager
		mNotificationManager.notify(102, notification);
	}
	
	/**
	 * Posts the points notification under id 101 and raises the personal_new_credit_news flag. It
	 * relies on prefs already being set by onMessage.
	 */
	@SuppressWarnings("deprecation")
	private void sendMsgToService(Context context, String jsonStr){
		prefs.edit().putBoolean("personal_new_credit_news", true).commit();
		
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "积分通知";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动清除
		notification.defaults |= Notification.DEFAULT_SOUND;// 设置消息到达提示音
		notification.vibrate = new long[] { 0, 100, 200, 300 };// 设置消息到达震动，后面跟震动时间
		// 设置以下灯光闪烁的颜色
		notification.ledARGB = Color.GREEN;
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		Context contex = context.getApplicationContext();
		
		CharSequence contentTitle = "积分通知";
		CharSequence contentText = "您的交易药店已经确认，详情请点击查看。";

		Intent notificationIntent = new Intent(context, PersonalNewsCreditActivity.class);
		// The latest points payload is kept in prefs, and the notification intent itself carries
		// no extras.
		prefs.edit().putString("personal_open_push_message", jsonStr).commit();
	
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		notification.setLatestEventInfo(contex, contentTitle, contentText,
				contentIntent);
		// 把Notification传递给NotificationManager
		mNotificationManager.notify(101, notification);
	}
	
	/**
	 * Rebuilds the drug-name cache from a medicineNames array of "name,otc" strings. A payload
	 * without that array still calls insetInfoDB, with an empty list.
	 */
	private void insertDrugNames(Context context, String jsonStr){ 
		try {
			ArrayList<MedicinesAuxiliary> medicinesList= new ArrayList<MedicinesAuxiliary>();
			
			JSONObject customJson = new JSONObject(jsonStr);
			if (!customJson.isNull("medicineNames")) {		
				
				JSONArray jsonArr=customJson.getJSONArray("medicineNames");
				int jsonArrSize=jsonArr.length();
				if (jsonArrSize > 0){
					for (int i=0; i < jsonArrSize;i++){
						MedicinesAuxiliary mMedicinesAuxiliary= new MedicinesAuxiliary();
					    String str= String.valueOf(jsonArr.get(i));
					    String[] strs;
					    // Entries without a comma are skipped. The split keeps trailing empty
					    // fields, so "X," gives name "X" and otc "". Any parts after the second
					    // are ignored.
					    if (str.contains(",")) {
					    	strs=str.split(",", -1);
					    	mMedicinesAuxiliary.setName(strs[0]);
					    	mMedicinesAuxiliary.setOtc(strs[1]);
					    	medicinesList.add(mMedicinesAuxiliary);
					    }
					}
				}
			}
			// The OperateSql handle is created once and reused by later messages that reach this
			// receiver instance.
			if (mOperate_sql==null){ 
				mOperate_sql = OperateSql.getInstance(context); 
			}	
			// Only success is logged; a false result is ignored.
			if (mOperate_sql.insetInfoDB(medicinesList)){
				Log.e("wop", "更新药品名称的缓存数据库成功");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}      
	}
	
	@SuppressLint("SimpleDateFormat")
	private void insertPointsMessage(Context context, String jsonStr){
		try {
			JSONObject customJson = new JSONObject(jsonStr);
			// Nothing is stored without orderno. order_id is optional and becomes the newsId,
			// defaulting to the empty string.
			if (!customJson.isNull("orderno")) {
				String orderNo= customJson.getString("orderno");
				
				ActionEvents eve= new ActionEvents();
				if (!customJson.isNull("orderno")) {
					String orderId= "";
					
					if (!customJson.isNull("order_id")) {
						orderId= customJson.getString("order_id");
					}
					
					eve.setNewsId(orderId);   // 交易单据ID
					eve.setMedicineName("");
					eve.setSendNews("");
					eve.setNewsTitle("积分通知");  
					eve.setOrganizers("");
					eve.setAddress("");
					eve.setPhone("");
		
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
					String date = sDateFormat.format(new Date());
					eve.setHoldtime(date);
					// Example: orderno "123" gives the text "您的订单：123,药店已经确认，请查看详情。".
					eve.setMedicineInfo("您的订单：" + orderNo  + ",药店已经确认，请查看详情。");
					eve.setReadState("0");		
					
					insertAEvent(context, eve);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
	//新增记录
	@OnClick(0)
	public void insertAEvent(Context context, ActionEvents eve){
        // Saves the event only when no stored ActionEvents row has the same newsId. A DbException
        // during the save is printed and swallowed.
        try {
        	String newsid = eve.getNewsId();
        	boolean flag=selectNewsID(context, newsid);
        	if (!flag){
        		// Every call opens RUISIDB at Contents.dbVersion with an upgrade listener that
        		// does nothing on a version change.
        		DbUtils dbUtils = DbUtils.create(context, "RUISIDB", Contents.dbVersion,
                        new DbUtils.DbUpgradeListener() {
                            public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
                            }
                        });
                
                //保存数据
                dbUtils.save(eve);
        	}

        } catch (DbException e) {
        	e.printStackTrace();
        }
    }
	
	@OnClick(0)
	public void insertQEvent(Context context, QuotationModel eve){
        try {
        	String newsid= eve.getInquiryID();
        	// Quotations are deduplicated by inquiry id in the same way events are deduplicated by
        	// newsId.
        	boolean flag= selectQuotationID(context, newsid);
        	if (!flag){
        		DbUtils dbUtils = DbUtils.create(context, "RUISIDB", Contents.dbVersion,
                        new DbUtils.DbUpgradeListener() {
                            public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
                            }
                        });
                
                //保存数据
                dbUtils.save(eve);
        	}

        } catch (DbException e) {
        	e.printStackTrace();
        }
    }
	
	
	/**
	 * Reads the id and newsId columns of every ActionEvents row and compares them in Java. The
	 * cost grows with the table, and the loop does not stop at the first match.
	 */
	public boolean selectNewsID(Context context, String id){
		boolean hit= false;
		DbUtils dbUtils;

		try {
			
				dbUtils = DbUtils.create(context, "RUISIDB", Contents.dbVersion,
			            new DbUtils.DbUpgradeListener() {
			             public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
			             }
			            });
				
			    List<DbModel> dbModels = dbUtils.findDbModelAll(Selector.from(ActionEvents.class).select("id", "newsId"));
			    if (dbModels !=null){
			    	for (int i=0; i < dbModels.size();i++){
			    		String newsId= dbModels.get(i).getString("newsId");
			    		// A null id throws here once any row exists; the NullPointerException
			    		// handler below then returns false.
			    		if (id.equals(newsId)){
			    			hit= true;
			    		}
			    	}
			    }
		} catch (DbException e) {
			// A database error or a null id ends the scan. The result
			// is false, so the caller inserts.
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return hit;
	}
	
	/**
	 * Returns true when any QuotationModel row's inquiry_iD column equals id. It uses the same
	 * full scan and the same error handling as selectNewsID.
	 */
	public boolean selectQuotationID(Context context, String id){
		boolean hit= false;
		DbUtils dbUtils;
		
		try {
				dbUtils = DbUtils.create(context, "RUISIDB", Contents.dbVersion,
	            new DbUtils.DbUpgradeListener() {
	             public void onUpgrade(DbUtils arg0, int arg1, int arg2) {
	             }
	            });
		
			    // The column is read as "inquiry_iD"; the spelling must match the stored column
			    // name, or every lookup misses and duplicates are saved.
			    List<DbModel> dbModels = dbUtils.findDbModelAll(Selector.from(QuotationModel.class).select("id", "inquiry_iD"));
			    if (dbModels !=null){
			    	for (int i=0; i < dbModels.size();i++){
			    		String inquiryID= dbModels.get(i).getString("inquiry_iD");
			    		if (id.equals(inquiryID)){
			    			hit= true;
			    		}
			    	}
			    }
		} catch (DbException e) {
			e.printStackTrace();
		}catch (NullPointerException e) {
			e.printStackTrace();
		}

		return hit;
	}
	
	

	// 接收通知点击的函数。注：推送通知被用户点击前，应用无法通过接口获取通知的内容。
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		// Only logs, and only in debug builds; clicking a notification changes no stored state.
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		if(Contents.DEBUG){
			Log.e("Lib","接收通知点击的   : "+ notifyString);
		}

	}

	// setTags() 的回调函数
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		// The tag callbacks below only log, and only when Contents.DEBUG is set.
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		if(Contents.DEBUG){
			Log.e("Lib","setTags() 的回调函数   : "+ responseString);
		}
	}

	//delTags() 的回调函数
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		if(Contents.DEBUG){
			Log.e("Lib","delTags() 的回调函数   : "+ responseString);
		}
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		if(Contents.DEBUG){
			Log.e("Lib","listTags() 的回调函数   : "+ responseString);
		}
	}

	// PushManager.stopWork() 的回调函数。
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		// Called after push work is stopped; the result is logged in debug builds.
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		if(Contents.DEBUG){
			Log.e("Lib", "PushManager.stopWork() 的回调函数。 : " + responseString);
		}
		
		// Only a successful unbind clears the bind flag that onBind set.
		if (errorCode ==0){
            // 解除绑定
            Utils.setBind(context, false);
		}
	}
}
