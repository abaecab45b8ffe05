package com.dratetia.easybuymedicine.crash;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open screens, so that one or all of them can be closed from elsewhere.
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();

	public static void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Removes the screen from the stack and finishes it.
	 */
	public static void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public static void finishActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	public static void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			finishActivity(activity);
		}
		activityStack.clear();
	}
}
