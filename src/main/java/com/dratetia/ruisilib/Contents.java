/*
 * Holds app-wide settings as static fields: key strings, storage and database locations, state
 * codes and screen-dependent sizes. Most are final constants, but several sizes, flags and keys
 * are plain statics that any code can reassign. AdapterSetting overwrites the three screen fields
 * and three layout sizes from the measured display, so those fields keep their defaults until it
 * runs. Every caller shares the single copy of each field, and nothing synchronizes access to
 * them.
 */
package com.dratetia.ruisilib;

import android.os.Environment;
import android.util.Log;

public final class Contents {
	/**
	 * The private constructor keeps the class from being instantiated, since every member is
	 * static.
	 */
	private Contents() {
	}
	/**
	 * In the code shown here, this flag only controls whether AdapterSetting logs the screen
	 * values it receives.
	 */
	public static  boolean DEBUG = false;
	/**
	 * These are defaults only, because every branch of AdapterSetting assigns both frame sizes.
	 */
	public static int MAX_FRAME_WIDTH = 400;
	public static int MAX_FRAME_HEIGHT = 400;
	public static int SCREEN_WIDTH = 400;
	public static int SCREEN_HEIGHT = 400;
	/**
	 * The default of 400 matches the width and height defaults, and AdapterSetting replaces it
	 * with the scale it is passed.
	 */
	public static  float SCREEN_SCALE = 400;
	/**
	 * The path ends in a separator, so appending DB_NAME gives a file inside that directory.
	 */
	public static String DB_PATH = "/data/data/com.dratetia.easybuymedicine/databases/"; 
	public static String DB_NAME="drugname.db3";
	public static int ORDERS_POSOTION_LIMITS = 1000;
	public static String APPID_STRING="YOUR_APP_ID";
	
	/**
	 * This is built once when the class initializes, so it keeps whatever the storage directory
	 * was at that moment. It ends in a slash so file names can be appended directly.
	 */
	public final static String BASE_SAVE_PATH=Environment.getExternalStorageDirectory() + "/DrateTia/";
	
	/**
	 * These strings act as storage names, so changing a string's text means anything already saved
	 * under the old text is no longer looked up by it.
	 */
	public final static String KEY_STORE_USER_ID = "user_id";// 员工ID
	public final static String KEY_STORE_ROLE_NAME = "role_name";// 用户角色名称
	public final static String KEY_STORE_CODE = "store_code";// 机构代码
	public final static String KEY_STORE_NAME = "storeName";// 机构名称
	
	public final static String KEY_NOW_SEARCH_MODE = "preferences_now_search_mode";

	
	public final static String KEY_PERSONAL_LOGIN_INFO_USERNAME = "personal_login_info_userName";
	public final static String KEY_PERSONAL_LOGIN_INFO_TOKEN = "personal_login_info_token";
	public final static String KEY_PERSONAL_LOGIN_INFO_Pa = "personal_login_info_pa";
	public final static String KEY_PERSONAL_LOGIN_INFO_USERNAME_USERID = "personal_login_info_userId";
	public final static String KEY_PERSONAL_LOGIN_INFO_USERNAME_NICKNAME = "personal_login_info_userNickname";
	public final static String KEY_PERSONAL_LOGIN_INFO_USERNAME_CREDITS = "personal_login_info_userCredits";
	public final static String KEY_PERSONAL_LOGIN_INFO_USERNAME_TOTALSTINT ="personal_login_info_total_stint";
	public final static String KEY_PERSONAL_LOGIN_INFO_USERNAME_TOTALNOTIFICATION ="personal_login_info_userTotalNotification";
	public final static String KEY_PERSONAL_LOGIN_INFO_USERNAME_TOTALCOMMENTS ="personal_login_info_userTotalComments"; 
	public final static String KEY_PERSONAL_LOGIN_INFO_USERNAME_VOUCHER ="personal_login_info_user_voucher";

	// 个人默认地址
	public final static String KEY_MY_LOCATION_ADDRESS = "preferences_my_location_address";
	// 配置经纬度
	public final static String KEY_MAP_LONGITUDE = "personal_longitude";
	public final static String KEY_MAP_LATITUDE = "personal_latitude"; 
	/**
	 * Unlike most keys here, this one is not final and can be reassigned at runtime, which changes
	 * it for every reader.
	 */
	public static  String KEY_PERSONAL_PHONE_UUID = "preferences_uuid";

	public final static String KEY_AUTO_FOCUS = "preferences_auto_focus";
	public final static String KEY_DISABLE_CONTINUOUS_FOCUS = "preferences_disable_continuous_focus";
	public final static String KEY_FRONT_LIGHT_MODE = "preferences_front_light_mode";
	public final static String KEY_BULK_MODE = "preferences_bulk_mode";
	public final static String KEY_PLAY_BEEP = "preferences_play_beep";
	public final static String KEY_VIBRATE = "preferences_vibrate";
	public final static String KEY_COPY_TO_CLIPBOARD = "preferences_copy_to_clipboard";
	public final static String KEY_SEARCH_COUNTRY = "preferences_search_country";
	public final static String KEY_DRUG_TYPE_NAME_PREFERENCES = "preferences_drug_type_name";
	public final static String KEY_ERROT_CORRECTION_FACTORY_DATE = "error_correction_factory_data";
	public final static String KEY_NEAR_STORE_DATA = "preferences_my_near_store_data";
	public final static String KEY_CUSTOM_PRODUCT_SEARCH = "preferences_custom_product_search";
	public final static String KEY_PERSONAL_BAIDUPUSH_CHANNEL_ID = "personal_channel_id";
	public final static String KEY_PERSONAL_BAIDUPUSH_USER_ID = "personal_user_id";
	public final static String KEY_PERSONAL_BAIDUPUSH_APPID = "personal_appid";
	public final static String KEY_PERSONAL_OPEN_WELCOME = "personal_open_welcome";
	public final static String KEY_PERSONAL_OPEN_UPDATE = "personal_open_update";
	public final static String KEY_PERSONAL_OPEN_OTHER = "personal_open_other";
	/**
	 * This key is not final, so it can be reassigned at runtime, just like
	 * KEY_PERSONAL_PHONE_UUID.
	 */
	public static String KEY_PERSONAL_NEW_APP = "preferences_frist_open";
	public final static String KEY_PERSONAL_SEX = "personal_sex";
	public final static String KEY_PERSONAL_AGE = "personal_age";
	public final static String KEY_PERSONAL_ACCOUNT_VALIDATION = "personal_account_validation";
	public final static String KEY_PERSONAL_ACCOUNT_VALIDATION_TIME = "personal_account_validation_time";
	
	
	public final static String KEY_PERSONAL_NEW_CREDIT_NEWS = "personal_new_credit_news";
	public final static String KEY_PERSONAL_ACCOUNT_NEW_ORDER = "personal_account_new_order";
	public final static String KEY_PERSONAL_OPEN_PUSH_MESSAGE = "personal_open_push_message";
	public final static String KEY_PERSONAL_OPEN_PUSH_MESSAGE_STATE = "personal_open_push_message_state";
	public final static String KEY_PERSONAL_IS_MEMBER = "personal_is_member";
	
	public final static String KEY_BAOJIA_OPEN_PUSH_PAGER = "baojia_open_push_pager";
	public final static String KEY_BAOJIA_OPEN_PUSH_MESSAGE = "baojia_open_push_message";
	public final static String ALARM_ALERT_ACTION = "DRATETIA_ALARM_ALERT";
	public final static String ALARM_TO_FRIST_ADD_TIME = "preferences_alarm_to_frist_add_time";
	
	// 用来标识访问报价详情时进入的入口
	public final static String BAOJIA_TYPE_CODE = "baojia_list_type_code";
	/**
	 * These values join BAOJIA_TYPE_CODE as the set of tags callers compare against, so each must
	 * stay distinct from the others.
	 */
	public final static String BAOJIA_TYPE_HISTORY = "baojia_list_type_history";
	public final static String BAOJIA_TYPE_RX = "baojia_list_type_rx";
	public final static String BAOJIA_TYPE_SHOPCAR = "baojia_list_type_shopcar";

	
	public static String KEY_DASEASE_SHOP_CAR = "dasease_shop_car";
	public static String DES_KEY="YOUR_DES_KEY";
	
	public static String KEY_PERSONAL_LOGIN_STATE = "personal_login_info_state";
	public static  String KEY_PERSONAL_FIRST_LOGIN_STATE="personal_first_login_state";
	// 资产疾病名称txt名称
	public static String ASSETS_DISEASE_NAME_DATA="disease.txt";
	// 资产报价配置txt名称
	public static String ASSETS_DISEASE_BJP_NAME_DATA="bjp.txt";
	// 处方服务轮询开关
	public final static int PUSH_RX_DISTANCE = 5000;
	// OTC服务轮询开关
	public final static int PUSH_OTC_DISTANCE = 1000;

	/**
	 * These arrays run in parallel: entry i of PHONE_KEYS pairs with entry i of PHONE_TYPE_KEYS,
	 * and the same holds for the two email arrays. The array references are final, but their
	 * elements can still be overwritten.
	 */
	public final static String[] PHONE_KEYS = { "phone", "secondary_phone", "tertiary_phone" };
	public final static String[] PHONE_TYPE_KEYS = { "phone_type", "secondary_phone_type", "tertiary_phone_type" };
	public final static String[] EMAIL_KEYS = { "email", "secondary_email", "tertiary_email" };
	public final static String[] EMAIL_TYPE_KEYS = { "email_type", "secondary_email_type", "tertiary_email_type" };
	// 有
	public final static int HAVE = 1;
	// 没
	public final static int NOTHAVE = 0;
	
	
	public static double drugstoreLatitude = 34.205402;
	public static  double drugstoreLongitude = 108.892506;
	// 通知间隔时间
	public static int ALARM_TO_TIME = 86400000;

	/**
	 * STATEALL uses 9 rather than 2, but it still differs from both STATENO and STATEYES, so it
	 * cannot be mistaken for either.
	 */
	public final static int STATENO = 0;
	public final static int STATEYES = 1;
	public final static int STATEALL = 9;
	
	//Db版本的号
	public static int dbVersion = 1;
	
	// 药品列表筛选按钮高度
	public static int DRUGLIST_LISTVIEW_SELECT_HEIGHT = 255;
	
	/**
	 * The method records the display metrics and then picks frame and list-filter sizes by exact
	 * resolution. Each branch, including the fallback, sets all three sizes, so no earlier value
	 * survives a call.
	 */
	public static void AdapterSetting(int screenWidth, int screenHeight,float screenScale) {
		if (DEBUG) {
			// The log runs before any assignment, so it shows the incoming values even when no
			// resolution matches.
			Log.e("wop", " Width =  " + screenWidth + " // Height =  "+ screenHeight + " // Scale =  " + screenScale);
		}

		// The screen fields are stored before the branching, so they hold the passed values even
		// for resolutions the branches do not match.
		SCREEN_WIDTH = screenWidth;
		SCREEN_HEIGHT = screenHeight;
		SCREEN_SCALE = screenScale;

		// Matching needs both dimensions exactly. For example, a 1280 by 720 call has its values
		// swapped relative to this check, so it falls to the final branch and gets 420, 420 and
		// 251.
		if ((screenWidth == 720) && (screenHeight == 1280)) {
			MAX_FRAME_WIDTH = 420;
			MAX_FRAME_HEIGHT = 420;
			// Only the 720 by 1280 case raises the filter height to 330. Most other cases use 251,
			// while the 720 by 1184 case uses 258.
			DRUGLIST_LISTVIEW_SELECT_HEIGHT = 330;
		} else if ((screenWidth == 720) && (screenHeight == 1184)) {
			MAX_FRAME_WIDTH = 420;
			MAX_FRAME_HEIGHT = 420;
			DRUGLIST_LISTVIEW_SELECT_HEIGHT = 258;
		} else if ((screenWidth == 540) && (screenHeight == 960)) {
			MAX_FRAME_WIDTH = 380;
			MAX_FRAME_HEIGHT = 380;
			DRUGLIST_LISTVIEW_SELECT_HEIGHT = 251;
		} else if ((screenWidth == 480) && (screenHeight == 800)) {
			MAX_FRAME_WIDTH = 280;
			MAX_FRAME_HEIGHT = 280;
			DRUGLIST_LISTVIEW_SELECT_HEIGHT = 251;
		}
		else if ((screenWidth == 1080) && (screenHeight == 1776)) {
			// This is the largest frame size in the table and applies only to exactly 1080 by
			// 1776.
			MAX_FRAME_WIDTH = 600;
			MAX_FRAME_HEIGHT = 600;
			DRUGLIST_LISTVIEW_SELECT_HEIGHT = 251;
		}
		else 
		{
			// Any resolution not listed above gets these values. They match the 720 by 1280 frame
			// size, but the filter height is the common 251.
			MAX_FRAME_WIDTH = 420;
			MAX_FRAME_HEIGHT = 420;
			DRUGLIST_LISTVIEW_SELECT_HEIGHT = 251;			
		}

		return;
	}
	
	
}
