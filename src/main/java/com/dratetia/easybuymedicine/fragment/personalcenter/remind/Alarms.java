/*
 * Schedules and cancels medicine-reminder alarms through AlarmManager. A reminder is saved to the
 * database first, by update or insert, and is then scheduled only when its remind state is on. For
 * each comma-separated "HH:mm" time, setNextAlert registers a broadcast to AlarmReceiver whose
 * action is built from the drug name, the reminder id and the time's index. deleteAlarm rebuilds
 * the same actions so that AlarmManager can match and cancel them. After scheduling or cancelling,
 * an ALARM_CHANGED broadcast reports whether any alarm is still set.
 */
package com.dratetia.easybuymedicine.fragment.personalcenter.remind;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dratetia.Ab.db.AbDBOperation;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.RemindMedical;

import java.util.ArrayList;
import java.util.Calendar;

public class Alarms {

    

    /**
     * Date format patterns for a weekday with a 12-hour time and AM/PM marker, and for a weekday
     * with a 24-hour time.
     */
    private static final String DM12 = "E h:mm aa";
    private static final String DM24 = "E k:mm";

    static final String PREF_SNOOZE_ID = "snooze_id";
    static final String PREF_SNOOZE_TIME = "snooze_time";
    
    /**
     * 保存吃药提醒信息到数据库，并设置闹钟
     * @param mContext
     * @param mRemindMedical
     */
    public static void setAlarm(Context mContext, RemindMedical mRemindMedical) {
    	
    	// Updates the existing row, so the reminder keeps its stored id, and that id is then used
    	// in the alarm actions.
    	AbDBOperation.editRemindMedical(mContext,mRemindMedical);
    	//设置闹钟
    	if(mRemindMedical.isRemind_state()){
    		setNextAlert(mContext, mRemindMedical,mRemindMedical.getId());
    	}
    }

    /**
     * 保存吃药提醒信息到数据库，并设置闹钟
     * @param mContext
     * @param mRemindMedical
     */
    public static void addAlarm(Context mContext, RemindMedical mRemindMedical,int reId) {
    	// An id of -1 means the reminder is not stored yet; the id returned by the insert is
    	// passed on, so the alarm actions match the new row.
    	if(reId==-1){
    		reId = AbDBOperation.insertRemindMedical(mContext,mRemindMedical);
    	}
    	//设置闹钟
    	if(mRemindMedical.isRemind_state()){
    		setNextAlert(mContext, mRemindMedical,reId);
    	}
    }
    
    /**
     * 添加数据库中的所有闹钟
     * @param mContext
     */
    public static void addAllAlarm(Context mContext) {
    	// Re-registers every enabled reminder stored in the database, each under its own stored
    	// id.
    	ArrayList<RemindMedical> mRemindMedical = AbDBOperation.selectRemindMedical(mContext);
    	for(RemindMedical mRemind:mRemindMedical){
    		//设置闹钟
    		if(mRemind.isRemind_state()){
    			setNextAlert(mContext, mRemind,mRemind.getId());
    		}
    	}

    }

    /**
     * Sets alert in AlarmManger and StatusBar. This is what will actually launch the alert when the
     * alarm triggers.
     *
     * @param mRemindMedical reminder whose comma-separated "HH:mm" times are scheduled.
     */
    
    @SuppressLint("SimpleDateFormat") 
    public static void setNextAlert(final Context context,
    		RemindMedical mRemindMedical, final int id) {

    	String timeArray = mRemindMedical.getRemind_time();
    	String drugName = mRemindMedical.getDrug_name();
    	
    	// An empty time string schedules nothing.
    	if(!timeArray.equals("")){
    		String[] strA = timeArray.split(",");
    		for(int i=0;i<strA.length;i++){
    			// Each entry is split into hour and minute, so "08:30" gives 8 and 30; a part that
    			// is not a number makes Integer.valueOf throw.
    			String[] strb = strA[i].split(":");
    			// 设置闹钟或提醒
        		Calendar calendar = Calendar.getInstance();
        		// Only the hour and minute are replaced, so the calendar keeps today's date and
        		// the current seconds.
        		calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(strb[0]));
        		calendar.set(Calendar.MINUTE, Integer.valueOf(strb[1]));
        		
        		// start the alarm at the chosen date and time
        		final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        		final Intent intent = new Intent(context, AlarmReceiver.class);
        		// The action keeps each time's PendingIntent distinct, because all of them share
        		// request code 0; for example, the second time of reminder 5 gets
        		// "<drug>Id5where1".
        		intent.setAction( drugName + "Id" + id + "where" + i );
        		
        		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
        				PendingIntent.FLAG_CANCEL_CURRENT);
        		
        		/* 
        		 * 当设定的时间早于当前时间，则把时间加上一天的时间
        		 * 比如当前时间是3：15，设定时间为1：15，则设定为明天的1：15
        		 */
        		
        		if( calendar.getTimeInMillis() < System.currentTimeMillis() ){
        			// If the current time is 15:15 and the set time is 01:15, today's 01:15 has
        			// passed, so adding 86 400 000 ms (24 h) moves it to tomorrow.
        			calendar.setTimeInMillis( calendar.getTimeInMillis() + 86400000L );
        		}
        		
        		am.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);// 尽快执行一次
        		// This repeats at the Contents.ALARM_TO_TIME interval, starting at the same
        		// trigger time and using the same PendingIntent.
        		am.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), Contents.ALARM_TO_TIME, pi);// 以后按ALARM_TO_TIME间隔重复
        		setStatusBarIcon(context, true);
    		}
    	}
    }


    /**
     * Cancels all alarms of the given reminder.
     */
    public static void deleteAlarm(Context context,RemindMedical mRemindMedical,int id) {
    	String drugName = mRemindMedical.getDrug_name();
    	String timeArray = mRemindMedical.getRemind_time();
    	
    	//闹钟不为空时先删除此闹钟
    	if(!timeArray.equals("")){
    		String[] strA = timeArray.split(",");
    		for(int i=0;i<strA.length;i++){
    			String[] strb = strA[i].split(":");
        		Calendar calendar = Calendar.getInstance();
        		calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(strb[0]));
        		calendar.set(Calendar.MINUTE, Integer.valueOf(strb[1]));
        		
        		final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        		final Intent intent = new Intent(context, AlarmReceiver.class);
        		// The drug name, id and time index must equal the ones used in setNextAlert, or
        		// the cancel will not match the registered alarm.
        		intent.setAction( drugName + "Id" + id + "where" + i );
        		
        		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
        				PendingIntent.FLAG_CANCEL_CURRENT);
        		
        		am.cancel(pi);// 不再执行定时任务
    		}
    	}
    	// The reminder being deleted is left out of the check, because its database row may still
    	// show it as enabled; the icon stays on only if another enabled reminder has times.
    	boolean anyActive = false;
    	ArrayList<RemindMedical> reminds = AbDBOperation.selectRemindMedical(context);
    	if (reminds != null) {
    		for (RemindMedical mRemind : reminds) {
    			if (mRemind.getId() != id && mRemind.isRemind_state()
    					&& mRemind.getRemind_time() != null && !mRemind.getRemind_time().equals("")) {
    				anyActive = true;
    			}
    		}
    	}
    	setStatusBarIcon(context, anyActive);
    }



    /**
     * Tells the StatusBar whether the alarm is enabled or disabled
     */
    private static void setStatusBarIcon(Context context, boolean enabled) {
        // The alarmSet extra carries whether any alarm is still enabled.
        Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
        alarmChanged.putExtra("alarmSet", enabled);
        context.sendBroadcast(alarmChanged);
    }
}
