/*
 * Stand-in for the Baidu push SDK's constants (com.baidu.android.pushservice): the push service
 * can't be had here, so these are the stand-in's own broadcasts. The service (PushManager here,
 * or a test or a try that plays the service) sends them to the app's receiver, a
 * FrontiaPushMessageReceiver declared in the manifest for the three actions below.
 */
package com.baidu.android.pushservice;

public class PushConstants {

	/** startWork's login type: the app signs in to the service with its API key. */
	public static final int LOGIN_TYPE_API_KEY = 0;

	/** A pass-through message: extras EXTRA_MESSAGE and EXTRA_CUSTOM_CONTENT. */
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	/** The answer to a call on the service: extra EXTRA_METHOD names the call, see METHOD_*. */
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	/** The user tapped a notification that the service posted: EXTRA_TITLE, EXTRA_DESCRIPTION, EXTRA_CUSTOM_CONTENT. */
	public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	public static final String EXTRA_METHOD = "method";
	public static final String METHOD_BIND = "method_bind";
	public static final String METHOD_UNBIND = "method_unbind";
	public static final String METHOD_SET_TAGS = "method_set_tags";
	public static final String METHOD_DEL_TAGS = "method_del_tags";
	public static final String METHOD_LIST_TAGS = "method_list_tags";

	/** int, 0 on success */
	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String EXTRA_REQUEST_ID = "request_id";
	public static final String EXTRA_APP_ID = "app_id";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_CHANNEL_ID = "channel_id";
	/** String array lists */
	public static final String EXTRA_SUCCESS_TAGS = "success_tags";
	public static final String EXTRA_FAIL_TAGS = "fail_tags";
	public static final String EXTRA_TAGS = "tags";

	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_DESCRIPTION = "description";

	/** The stand-in's own prefs file, where the ids of this install are kept once made (keys EXTRA_APP_ID, EXTRA_USER_ID, EXTRA_CHANNEL_ID). */
	public static final String STANDIN_PREFS = "baidu_push_standin";
}
