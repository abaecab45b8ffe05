/*
 * Builds the form parameters the app posts to its server, one parameter set for each named call
 * such as "login", "symptom" or "listIntegral". Each call works in two steps. First a public
 * setter copies the caller's arguments, plus values read from SharedPreferences (login token, user
 * id, stored longitude and latitude), into one of the model objects held in fields. Later
 * getRequestParams(call) picks the matching private builder, which reads that model back into a
 * RequestParams. Many calls share one model instance, so a setter must run before its call's
 * builder, and any field a setter does not write keeps what an earlier setter on the same model
 * stored. Some builders read preferences at build time instead, and two public builders take a
 * DrugCode directly.
 */
package com.dratetia.easybuymedicine.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.RequestParams;
import com.dratetia.medicine.server.rs.clientmodel.DrugInfoModel;
import com.dratetia.medicine.server.rs.reqmodel.BaseModel;
import com.dratetia.medicine.server.rs.reqmodel.CollectModel;
import com.dratetia.medicine.server.rs.reqmodel.CommentModel;
import com.dratetia.medicine.server.rs.reqmodel.ComplainModel;
import com.dratetia.medicine.server.rs.reqmodel.CorporationModel;
import com.dratetia.medicine.server.rs.reqmodel.DrugCode;
import com.dratetia.medicine.server.rs.reqmodel.DrugModel;
import com.dratetia.medicine.server.rs.reqmodel.DrugStoreModel;
import com.dratetia.medicine.server.rs.reqmodel.DrugstoreMapParam;
import com.dratetia.medicine.server.rs.reqmodel.DrugstoreParam;
import com.dratetia.medicine.server.rs.reqmodel.IntegralModel;
import com.dratetia.medicine.server.rs.reqmodel.IntegralParam;
import com.dratetia.medicine.server.rs.reqmodel.LoginModel;
import com.dratetia.medicine.server.rs.reqmodel.MedicineParam;
import com.dratetia.medicine.server.rs.reqmodel.MemberInfoModel;
import com.dratetia.medicine.server.rs.reqmodel.MemberModel;
import com.dratetia.medicine.server.rs.reqmodel.MemberParam;
import com.dratetia.medicine.server.rs.reqmodel.OperateCollectModel;
import com.dratetia.medicine.server.rs.reqmodel.QuestionModel;
import com.dratetia.medicine.server.rs.reqmodel.QuestionReqModel;
import com.dratetia.medicine.server.rs.reqmodel.QuotationModel;
import com.dratetia.ruisilib.Contents;
import com.dratetia.ruisilib.net.clientmodel.DrugListSymptomSelect;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description: 提交的请求数据，包括登录，个人中心的服务器请求
 */
public class RequestUtils {

	/**
	 * Source of the login token, user id, coordinates and device identifiers.
	 * SharedPreferences.getString(key, "") returns "" for a missing key, so before login the token
	 * and user_id values sent are empty strings rather than an exception.
	 */
	private SharedPreferences abSharedPreferences = null;
	/**
	 * Shared by the register, login, refresh, updatePwd, setPassword, upPhoneNumber and validate
	 * flows. Each setter writes only some fields, so a value set in one flow stays on this object
	 * and is sent by any other flow whose builder reads that field.
	 */
	private MemberModel mMemberModel = new MemberModel();
	/**
	 * Written only by setStoreInformation and read only by the "storeFormap" builder.
	 */
	private DrugstoreMapParam mDrugstoreMapParam = new DrugstoreMapParam();
	/**
	 * Shared by setNearStoreRequest, setDrugInformation and setDrugStoreList; norm_id, data_sign
	 * and data_number written by one stay in place for the others.
	 */
	private DrugStoreModel mDrugStoreModel = new DrugStoreModel();
	/**
	 * Filled by setAddCommentRequest and read by the "addComplain" builder.
	 */
	private ComplainModel mComplainModel = new ComplainModel();
	/**
	 * Shared by the symptom list, drug sale detail, barcode and inquiry detail setters. setBarcode
	 * and setInquiryDetail both store their key in type_code, the same slot the symptom list sends
	 * as type_code.
	 */
	private DrugModel mDrugModel = new DrugModel();
	/**
	 * Used only by the forgetPassword pair of setter and builder.
	 */
	private LoginModel mLoginModel = new LoginModel();
	/**
	 * Used only by the perfectUser pair.
	 */
	private MemberInfoModel mMemberIinfoModel = new MemberInfoModel();
	/**
	 * Shared by the drug packing, detail, leaflet, similar-drug, basic-info, homology, report-name
	 * and search setters. norm_id, drug_name, type, factory_code and distance written by one
	 * remain for the next unless overwritten.
	 */
	private MedicineParam mMedicineParam = new MedicineParam();
	/**
	 * Local copy filled field by field by setSearchByCommonnameRequest, setDrugSaleListRequest and
	 * setdrugNewsSaleInfoRequest; sort, data_sign and data_number are overwritten by whichever ran
	 * last.
	 */
	private DrugListSymptomSelect mDrugListSymptomSelect = new DrugListSymptomSelect();
	/**
	 * Shared by the nickname, feedback, correction and add-correction setters; correct_type
	 * written by one stays for the other correction call.
	 */
	private MemberParam mMemberParam = new MemberParam();
	/**
	 * Shared by setAuthTokenRequest, setDrugName, setCheckVerRequest and setRemindDrugName, which
	 * each write a different subset of fields.
	 */
	private BaseModel mBaseModel = new BaseModel();
	private DrugInfoModel mDrugInfoModel = new DrugInfoModel();
	/**
	 * Filled by setDrugEvaluateRequest and read by the "listComment" builder.
	 */
	private CommentModel mCommentModel = new CommentModel();
	/**
	 * Shared by setDrugCollect, setDrugCollectStore, setDrugStoreCollect and setInquiries; kind is
	 * written only by setInquiries.
	 */
	private CollectModel mCollectModel = new CollectModel();
	/**
	 * Shared by setDrugStoreDetail, setDrugActivity and setSendNewsDrugRequest; store_code and
	 * sale_id persist between them.
	 */
	private DrugstoreParam mDrugstoreParam = new DrugstoreParam();
	/**
	 * Shared by setDrugLikeFactory, setDrugFactoryInfo and setDrugFactoryProduct.
	 */
	private CorporationModel mCorporationModel = new CorporationModel();
	/**
	 * Shared by the drug and store collect operations; norm_id and store_code are separate fields,
	 * and each builder sends only its own.
	 */
	private OperateCollectModel mOperateCollectModel = new OperateCollectModel();
	/**
	 * Shared by setDrugSetRemind and setHasVourHashMapRequest, which write the same three fields.
	 */
	private IntegralModel mIntegralModel = new IntegralModel();
	/**
	 * Shared by the buy-record, not-buy-record and buy-detail setters.
	 */
	private IntegralParam mIntegralParam = new IntegralParam();
	/**
	 * Filled by setDrugAddComment and read by the "addAnswer" builder.
	 */
	private QuestionModel mQuestionModel = new QuestionModel();
	/**
	 * Filled by setDrugSurveyback and read by the "questionnaire" builder.
	 */
	private QuestionReqModel mQuestionReqModel = new QuestionReqModel();
	/**
	 * Shared by the quotation query, reckon and fail setters; inquiry_id, data_sign and
	 * data_number are overwritten by whichever runs last.
	 */
	private QuotationModel mQuotationModel = new QuotationModel();

	/**
	 * Only the preferences are kept. Most setters and several builders read from them on each
	 * call, so values saved after construction are picked up without rebuilding this object.
	 */
	public RequestUtils(Context mContent, SharedPreferences p) {
		this.abSharedPreferences = p;
	}

	/**
	 * Maps a call name to its builder by exact, case-sensitive String.equals checks in order. For
	 * a name with no branch, and for "addIntegral", the empty RequestParams created first is
	 * returned. A null call throws NullPointerException at the first equals. Example:
	 * setDrugSearch("aspirin", "1") followed by getRequestParams("searchByName") yields
	 * drug_name=aspirin, type=1, the stored token, user_id, location, longitude and latitude, and
	 * radius=2000.
	 */
	public RequestParams getRequestParams(String call) {
		RequestParams mMap = new RequestParams();
		if (call.equals("login")) {
			mMap = getLoginHashMapList();
		} else if (call.equals("register")) {
			mMap = getRegisterHashMapList();
		} else if (call.equals("vicinityStore")) {
			mMap = NearStoreRequestHashMapList();
		} else if (call.equals("getToken")) {
			mMap = getAuthTokenHashMapList();
		} else if (call.equals("updateNickName")) {
			mMap = getNicknameHashMapList();
		} else if (call.equals("addComplain")) {
			mMap = getAddCommentHashMapList();
		} else if (call.equals("updatePwd")) {
			mMap = getEditPasswordHashMapList();
		} else if (call.equals("checkVersion")) {
			mMap = getCheckVerHashMapList();
		} else if (call.equals("feedback")) {
			mMap = getFeekBackHashMapList();
		} else if (call.equals("perfectUser")) {
			mMap = getPerfectUserHashMapList();
		} else if (call.equals("setPassword")) {
			mMap = getSetPasswordHashMapList();
		} else if (call.equals("upPhoneNumber")) {
			mMap = getEditPhoneNumberHashMapList();
		} else if (call.equals("forgetPassword")) {
			mMap = getForgetPasswordHashMapList();
		} else if (call.equals("validate")) {
			mMap = getAttainCodeHashMapList();
		} else if (call.equals("correction")) {
			mMap = getDrugJuiCuoHashMapList();
		} else if (call.equals("operateCorrection")) {
			mMap = getaddJuiCuoHashMapList();
		} else if (call.equals("symptom")) {
			mMap = getDrugListHashMapList();
		} else if (call.equals("drugDetail")) {
			mMap = getDrugDetailsHashMapList();
		} else if (call.equals("drugNoteList")) {
			mMap = getDrugLeafletHashMapList();
		} else if (call.equals("listComment")) {
			mMap = getDrugEvaluateHashMapList();
		} else if (call.equals("chooseType")) {
			mMap = getDrugLikeHashMapList();
		} else if (call.equals("drugBasicInfo")) {
			mMap = getBasicInformationHashMapList();
		} else if (call.equals("listCollectDrug")) {
			mMap = getDrugCollectHashMapList();
		} else if (call.equals("listCollectStore")) {
			mMap = getDrugCollectStoreHashmapList();
		} else if (call.equals("homologyDrugInfo")) {
			mMap = getDrugLikeBasicHashMapList();
		} else if (call.equals("reportName")) {
			mMap = getDrugReportionHashMapList();
		} else if (call.equals("homologyDrugs")) {
			mMap = getDrugFactoryNameHashMapList();
		} else if (call.equals("pushInformation")) {
			mMap = getDrugInformationHashMapList();
		} else if (call.equals("searchByName")) {
			mMap = getDrugSearchHashMapList();
		} else if (call.equals("drugSaleDetail")) {
			mMap = getDrugDetailSalesHashMapList();
		} else if (call.equals("listDrugStore")) {
			mMap = getDrugStoreListHashMapList();
		} else if (call.equals("storeParticulars")) {
			mMap = getDrugStoreDetailHashMapList();
		} else if (call.equals("sendNews")) {
			mMap = getDrugActivityHashMapList();
		} else if (call.equals("drugFactorys")) {
			mMap = getDrugLikeFactoryHashMapList();
		} else if (call.equals("factoryIntro")) {
			mMap = getDrugFactoryInfoHashMapList();
		} else if (call.equals("factoryHallmark")) {
			mMap = getDrugFactoryProductHashMapList();
		} else if (call.equals("operateCollectDrug")) {
			mMap = getDrugCollectOperationHashMapList();
		} else if (call
				.equals("operateCollectStore")) {
			mMap = getDrugStoreCollectOperationHashMapList();
		} else if (call.equals("addIntegral")) {
			// 返回空参数
		} else if (call.equals("listIntegral")) {
			// Both setDrugBuyRecord and setDrugNotBuyRecord feed this call; only the order_type
			// value ("1" or "0") differs between them.
			mMap = getDrugBuyRecordHashMapList();
		} else if (call
				.equals("integralDetail")) {
			mMap = getDrugBuyDetailHashMapList();
		} else if (call.equals("addAnswer")) {
			mMap = getDrugAddCommentHashMapList();
		} else if (call.equals("questionnaire")) {
			mMap = getDrugSurveybackHashMapList();
		} else if (call.equals("drugPrompt")) {
			mMap = getDrugSetRemindHashMapList();
		} else if (call.equals("Inquiries")) {
			mMap = getInquiriesHashMapList();
		} else if (call.equals("barcode")) {
			mMap = getBarcodeHashMapList();
		} else if (call.equals("inquiryDetail")) {
			mMap = getInquiryDetailHashMapList();
		} else if (call.equals("quotationReckon")) {
			mMap = getQuotationReckonHashMapList();
		} else if (call.equals("quotationQuery")) {
			mMap = getQuotationQueryHashMapList();
		} else if (call.equals("searchByCommonname  ")) {
			mMap = getSearchByCommonnameHashMapList();
		} else if (call.equals("drugSaleInfo")) {
			mMap = getDrugSaleListHashMapList();
		} else if (call.equals("sendNewsDrug")) {
			mMap = getSendNewsDrugHashMapList();
		} else if (call
				.equals("drugNewsSaleInfo")) {
			mMap = getDrugNewsSaleInfoList();
		} else if (call.equals("hasVoucherNoUse")) {
			mMap = getHasVourHashMap();
		} else if (call.equals("drugNames")) {
			mMap = getDrugNamesHashMap();
		} else if (call.equals("drugPacking")) {
			mMap = getDrugPackingHashMapList();
		} else if (call.equals("refresh")) {
			mMap = getRefreshHashMapList();
		} else if (call.equals("alarmNames")) {
			mMap = getAlarmNamesHashMapList();
		} else if (call.equals("storeFormap")) {
			mMap = getStoreInformationHashMapList();
		} else if (call.equals("quotationFail")) {
			mMap = getQuotationFailHashMapList();
		}
		// Every builder creates a new RequestParams, so a caller may change the returned object
		// without affecting later builds.
		return mMap;
	}

	/**
	 * Setter for the "drugPacking" call: it stores token, user id, norm_id and both coordinates on
	 * the shared mMedicineParam.
	 */
	public void setDrugPackingHashMapList(String norm_id) {
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMedicineParam.setToken(token);
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMedicineParam.setUser_id(userId);
		mMedicineParam.setNorm_id(norm_id);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		mMedicineParam.setLatitude(latitude);
		mMedicineParam.setLongitude(longitude);
		// Example: longitude "120.1" and latitude "30.2" give "120.1,30.2"; with neither key saved
		// the result is just ",".
		String location = longitude + "," + latitude;
		mMedicineParam.setLocation(location);
	}

	/**
	 * Returns the field itself, so the caller sees later changes made by any mMedicineParam
	 * setter.
	 */
	public MedicineParam getDrugPacking() {
		return mMedicineParam;
	}

	/**
	 * Longitude and latitude are stored on the model but only the joined location is sent,
	 * together with token, user_id and norm_id.
	 */
	private RequestParams getDrugPackingHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("token", mMedicineParam.getToken());
		mMap.put("user_id", mMedicineParam.getUser_id());
		mMap.put("location",
				mMedicineParam.getLocation());
		mMap.put("norm_id", mMedicineParam.getNorm_id());
		return mMap;
	}

	/**
	 * Writes only the token. The other mBaseModel fields keep values from earlier mBaseModel
	 * setters, but the "drugNames" builder sends the token alone.
	 */
	public void setDrugName() {
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mBaseModel.setToken(token);// 添加用户登录标示
	}

	public BaseModel getDrugName() {
		return mBaseModel;
	}

	private RequestParams getDrugNamesHashMap() {
		RequestParams mMap = new RequestParams();
		mMap.put("token", mBaseModel.getToken());
		return mMap;
	}

	/**
	 * Sets phone number, token and location. The register builder also sends phone_use, phone_id,
	 * channel_id, device_type and one more device identifier that this method never writes, so
	 * they carry whatever setLoginRequest or setPasswordSettingRequest last stored, or the model's
	 * initial values.
	 */
	public void setRegister(String phone_numbers) {
		mMemberModel.setPhone_number(phone_numbers);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMemberModel.setToken(token);// 添加用户登录标示
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMemberModel.setLocation(locations);// 添加用户经纬度
	}

	public MemberModel getRegister() {
		return mMemberModel;
	}

	/**
	 * Reads eight fields from the shared mMemberModel; call setRegister first so phone_number,
	 * token and location are current.
	 */
	private RequestParams getRegisterHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("phone_number",
				mMemberModel.getPhone_number());
		mMap.put("phone_use", mMemberModel.getPhone_use());
		mMap.put("phone_id",  mMemberModel.getPhone_id());
		mMap.put("token",  mMemberModel.getToken());
		mMap.put("location",  mMemberModel.getLocation());
		mMap.put("baidu_id",  mMemberModel.getBaidu_id());
		mMap.put("channel_id",  mMemberModel.getChannel_id());
		mMap.put("device_type",  mMemberModel.getDevice_type());
		return mMap;
	}

	/**
	 * 设置登录请求的参数
	 */
	public void setLoginRequest(String phone_number, String oldNumber,
			String oldDate, String newNumber, String channel_id,
			String baidu_id, String device_type) {
		// Stores the caller's phone number, old_val_number, old_val_date, new_val_number and the
		// device identifiers as given, without checking them.
		mMemberModel.setPhone_number(phone_number);
		mMemberModel.setOld_val_number(oldNumber);
		mMemberModel.setOld_val_date(oldDate);
		mMemberModel.setNew_val_number(newNumber);
		mMemberModel.setChannel_id(channel_id);
		mMemberModel.setBaidu_id(baidu_id);
		mMemberModel.setDevice_type(device_type);
		// phone_id comes from the preference Contents.KEY_PERSONAL_PHONE_UUID rather than an
		// argument, so it reflects the stored value at the time of this call.
		String phone_id = abSharedPreferences.getString(
				Contents.KEY_PERSONAL_PHONE_UUID, "");
		mMemberModel.setPhone_id(phone_id);// 添加用户UUID
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMemberModel.setToken(token);// 添加用户登录标示
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMemberModel.setLocation(locations);// 添加用户经纬度
	}

	public MemberModel getLoginPostRequest() {
		return mMemberModel;
	}

	/**
	 * Public, unlike most builders, and reads ten mMemberModel fields, including user-supplied
	 * ones from setLoginRequest and token and location from preferences.
	 */
	public RequestParams getLoginHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("phone_number", mMemberModel.getPhone_number());
		mMap.put("old_val_number", mMemberModel.getOld_val_number());
		mMap.put("old_val_date", mMemberModel.getOld_val_date());
		mMap.put("new_val_number", mMemberModel.getNew_val_number());
		mMap.put("channel_id", mMemberModel.getChannel_id());
		mMap.put("baidu_id", mMemberModel.getBaidu_id());
		mMap.put("phone_id", mMemberModel.getPhone_id());
		mMap.put("token", mMemberModel.getToken());
		mMap.put("location", mMemberModel.getLocation());
		mMap.put("device_type", mMemberModel.getDevice_type());
		return mMap;
	}

	/****
	 * 更新登录
	 ****/
	public void setRefreshRequest() {
		// Writes user id, token and location, exactly the three keys the refresh builder sends; no
		// other mMemberModel field is touched.
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMemberModel.setUser_id(userId);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMemberModel.setToken(token);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMemberModel.setLocation(locations);// 添加用户经纬度

	}

	public MemberModel getRefreshPostRequest() {
		return mMemberModel;
	}

	/**
	 * Public, and sends only the three fields set by setRefreshRequest.
	 */
	public RequestParams getRefreshHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("token", mMemberModel.getToken()); // 登录校验符
		mMap.put("user_id", mMemberModel.getUser_id()); // 用户身份ID
		mMap.put("location", mMemberModel.getLocation()); // 经纬度

		return mMap;
	}

	/**
	 * 附近药店的查询条件
	 */
	public void setNearStoreRequest(int Surround, String medicare,
			String Business, String Distribution) {
		// Stores the coordinates both as separate longitude and latitude fields and as the joined
		// location, so the request carries the same point in two forms. Business and Distribution
		// go to business_hours and distribution.
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mDrugStoreModel.setUser_id(userId);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mDrugStoreModel.setToken(token);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		mDrugStoreModel.setLongitude(longitude);
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		mDrugStoreModel.setLatitude(latitude);
		mDrugStoreModel.setMedicare(medicare);
		mDrugStoreModel.setBusiness_hours(Business);
		mDrugStoreModel.setDistribution(Distribution);
		String locations = longitude + "," + latitude;
		mDrugStoreModel.setLocation(locations);
	}

	/**
	 * 获取附近药店的定义
	 * 
	 * @return
	 */
	public DrugStoreModel getNearStoreRequest() {
		return mDrugStoreModel;
	}

	/**
	 * Sends eight keys: user_id, longitude, latitude, medicare, token, location, business_hours
	 * and distribution.
	 */
	private RequestParams NearStoreRequestHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mDrugStoreModel.getUser_id());
		mMap.put("longitude", mDrugStoreModel.getLongitude());
		mMap.put("latitude", mDrugStoreModel.getLatitude());
		mMap.put("medicare", mDrugStoreModel.getMedicare());
		mMap.put("token", mDrugStoreModel.getToken());
		mMap.put("location", mDrugStoreModel.getLocation());
		mMap.put("business_hours", mDrugStoreModel.getBusiness_hours());
		mMap.put("distribution", mDrugStoreModel.getDistribution());
		return mMap;
	}

	/**
	 * 设置获取token码的appid和appkey
	 */
	public void setAuthTokenRequest(String strAppid, String strAppkey) {
		// Reads no preferences, so this pair works before any login token is stored.
		mBaseModel.setAppid(strAppid);
		mBaseModel.setAppkey(strAppkey);
	}

	public BaseModel getAuthTokenRequest() {
		return mBaseModel;
	}

	/**
	 * 设置获取token码的列表
	 * 
	 * @return
	 */
	private RequestParams getAuthTokenHashMapList() {
		// Sends only appid and appkey, without token, user id or location.
		RequestParams mMap = new RequestParams();
		mMap.put("appid", mBaseModel.getAppid());
		mMap.put("appkey", mBaseModel.getAppkey());
		return mMap;
	}

	/****
	 * 修改用户昵称
	 * 
	 * @param newNickName
	 *            ：新昵称
	 */
	public void setChangeNicknameRequest(String newNickName) {
		// Reads token, user id and coordinates from preferences, then stores the new nickname as
		// given.
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMemberParam.setUser_id(userId);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMemberParam.setToken(token);
		mMemberParam.setNew_nickname(newNickName);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMemberParam.setLocation(locations);// 添加用户经纬度

	}

	public MemberParam getChangeNicknameRequest() {
		return mMemberParam;
	}

	/**
	 * Sends the four fields written by setChangeNicknameRequest.
	 */
	private RequestParams getNicknameHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mMemberParam.getUser_id());
		mMap.put("new_nickname", mMemberParam.getNew_nickname());
		mMap.put("location", mMemberParam.getLocation());
		mMap.put("token", mMemberParam.getToken());
		return mMap;
	}

	/****
	 * 修改密码
	 */
	public void setEditPasswordRequest(String oldPassword, String newPassword, String confirmPassword) {
		// Token and user id come from preferences; the stored old and new values feed the
		// "updatePwd" builder.
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMemberModel.setUser_id(userId);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMemberModel.setToken(token);
		// oldPassword is stored as the old password and confirmPassword as the new one.
		mMemberModel.setNew_password(confirmPassword);
		mMemberModel.setOld_password(oldPassword);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMemberModel.setLocation(locations);// 添加用户经纬度
	}

	public MemberModel getEditPasswordRequest() {
		return mMemberModel;
	}

	/**
	 * The old_password slot is also written by setEditPhoneNumberRequest with the phone-change
	 * password, so run this setter just before an "updatePwd" build.
	 */
	private RequestParams getEditPasswordHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mMemberModel.getUser_id());
		mMap.put("old_password", mMemberModel.getOld_password());
		mMap.put("new_password", mMemberModel.getNew_password());
		mMap.put("location", mMemberModel.getLocation());
		mMap.put("token", mMemberModel.getToken());
		return mMap;
	}

	/**
	 * 完善用户信息
	 */
	public void setPerfectUserRequest(String strsex, String strage) {
		// Stores sex and age as the given strings alongside token, user id and location.
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMemberIinfoModel.setUser_id(userId);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMemberIinfoModel.setToken(token);
		mMemberIinfoModel.setSex(strsex);
		mMemberIinfoModel.setAge(strage);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMemberIinfoModel.setLocation(locations);// 添加用户经纬度
	}

	public MemberInfoModel getPerfectUserRequest() {
		return mMemberIinfoModel;
	}

	/**
	 * 获取完善的用户信息
	 * 
	 * @return
	 */
	private RequestParams getPerfectUserHashMapList() {
		// Sends the five fields written by setPerfectUserRequest.
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mMemberIinfoModel.getUser_id());
		mMap.put("sex", mMemberIinfoModel.getSex());
		mMap.put("age", mMemberIinfoModel.getAge());
		mMap.put("location", mMemberIinfoModel.getLocation());
		mMap.put("token", mMemberIinfoModel.getToken());
		return mMap;
	}

	/**
	 * 忘记密码
	 */
	public void setForgetPasswordRequest(String phone, String password2) {
		// Also stores user id on mLoginModel, but the builder sends only phone_number, password
		// and token.
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mLoginModel.setUser_id(userId);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mLoginModel.setToken(token);
		mLoginModel.setPassword(password2);
		mLoginModel.setPhone_number(phone);
	}

	public LoginModel getForgetPasswordRequest() {
		return mLoginModel;
	}

	/**
	 * Sends three keys; user_id is not among them.
	 */
	private RequestParams getForgetPasswordHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("phone_number", mLoginModel.getPhone_number());
		mMap.put("password", mLoginModel.getPassword());
		mMap.put("token", mLoginModel.getToken());
		return mMap;
	}

	/*****
	 * 添加投诉
	 * 
	 * @param complain_type
	 *            ：投诉类型
	 * @param drugstore_code
	 *            ：药店代码
	 * @param complain_content
	 *            ：投诉内容
	 */
	public void setAddCommentRequest(String complain_type,
			String drugstore_code, String complain_content) {
		// Token, user id and location come from preferences; the three complaint values come from
		// the arguments.
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mComplainModel.setUser_id(userId);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mComplainModel.setToken(token);
		// The drugstore_code argument is stored as complain_code and is sent under that key.
		mComplainModel.setComplain_code(drugstore_code);
		mComplainModel.setComplain_type(complain_type);
		mComplainModel.setComplain_content(complain_content);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mComplainModel.setLocation(locations);// 添加用户经纬度
	}

	public ComplainModel getAddCommentRequest() {
		return mComplainModel;
	}

	/**
	 * 添加投诉
	 * 
	 * @return
	 */
	private RequestParams getAddCommentHashMapList() {
		// member_name is sent, but setAddCommentRequest never writes it, so it is whatever the
		// model holds.
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mComplainModel.getUser_id());
		mMap.put("member_name", mComplainModel.getMember_name());
		mMap.put("complain_code", mComplainModel.getComplain_code());
		mMap.put("complain_content", mComplainModel.getComplain_content());
		mMap.put("complain_type", mComplainModel.getComplain_type());
		mMap.put("location", mComplainModel.getLocation());
		mMap.put("token", mComplainModel.getToken());
		return mMap;
	}

	/**
	 * 检查版本
	 */
	public void setCheckVerRequest() {
		// Writes user id, token and location on mBaseModel; the appid and appkey from
		// setAuthTokenRequest stay on the model but are not sent here.
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mBaseModel.setUser_id(userId);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mBaseModel.setToken(token);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mBaseModel.setLocation(locations);// 添加用户经纬度

	}

	public BaseModel getCheckVerRequest() {
		return mBaseModel;
	}

	/**
	 * Sends the three fields written by setCheckVerRequest.
	 */
	private RequestParams getCheckVerHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mBaseModel.getUser_id());
		mMap.put("location", mBaseModel.getLocation());
		mMap.put("token", mBaseModel.getToken());
		return mMap;
	}

	/**
	 * 设置意见反馈的请求
	 * 
	 * @param feedback_content
	 *            ：意见内容
	 */
	public void setFeelBackRequest(String feedback_content, String feedback_date) {
		// Reads token, user id and coordinates, then stores the feedback content; feedback_date is
		// not written to the model.
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMemberParam.setUser_id(userId);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMemberParam.setToken(token);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMemberParam.setLocation(locations);// 添加用户经纬度
		mMemberParam.setFeedback_content(feedback_content);
	}

	/**
	 * 获取意见反馈的定义
	 */
	public MemberParam getFeelBackRequest() {
		return mMemberParam;
	}

	/**
	 * 获取意见反馈的列表
	 * 
	 * @return
	 */
	private RequestParams getFeekBackHashMapList() {
		// Sends four keys; any correct_* or new_nickname values already on mMemberParam are left
		// out.
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mMemberParam.getUser_id());
		mMap.put("location", mMemberParam.getLocation());
		mMap.put("token", mMemberParam.getToken());
		mMap.put("feedback_content", mMemberParam.getFeedback_content());
		return mMap;
	}

	/**
	 * 密码设置
	 */
	public void setPasswordSettingRequest(String phone_numbers,
			String password, String oldNumber, String oldDate,
			String newNuberm, String typer, String device_type ) {
		// Stores the caller's phone number, password, old_val_number, old_val_date,
		// new_val_number, typer (as val_type) and device_type on the shared mMemberModel.
		mMemberModel.setPhone_number(phone_numbers);
		mMemberModel.setPassword(password);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMemberModel.setToken(token);// 添加用户登录标示
		mMemberModel.setOld_val_number(oldNumber);
		mMemberModel.setOld_val_date(oldDate);
		mMemberModel.setPassword(password);
		mMemberModel.setNew_val_number(newNuberm);
		mMemberModel.setVal_type(typer);
		mMemberModel.setDevice_type( device_type); 
		// Unlike setLoginRequest, which takes these identifiers as arguments, this setter reads
		// them from the personal_channel_id and personal_user_id preferences.
		String channel_id = abSharedPreferences.getString(
				"personal_channel_id", "");
		mMemberModel.setChannel_id(channel_id);
		String baidu_id = abSharedPreferences.getString(
				"personal_user_id", "");
		mMemberModel.setBaidu_id(baidu_id);
		String phone_id = abSharedPreferences.getString(
				Contents.KEY_PERSONAL_PHONE_UUID, "");
		mMemberModel.setPhone_id(phone_id);// 添加用户UUID
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMemberModel.setLocation(locations);// 添加用户经纬度
	}

	/**
	 * 返回密码设置的定义
	 * 
	 * @return
	 */
	public MemberModel getPasswordSettingRequest() {
		return mMemberModel;
	}

	/**
	 * Sends twelve keys, covering every field setPasswordSettingRequest writes.
	 */
	private RequestParams getSetPasswordHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("phone_number", mMemberModel.getPhone_number());
		mMap.put("password", mMemberModel.getPassword());
		mMap.put("channel_id", mMemberModel.getChannel_id());
		mMap.put("baidu_id", mMemberModel.getBaidu_id());
		mMap.put("phone_id", mMemberModel.getPhone_id());
		mMap.put("token", mMemberModel.getToken());
		mMap.put("location", mMemberModel.getLocation());
		mMap.put("old_val_number", mMemberModel.getOld_val_number());
		mMap.put("old_val_date", mMemberModel.getOld_val_date());
		mMap.put("new_val_number", mMemberModel.getNew_val_number());
		mMap.put("val_type", mMemberModel.getVal_type());
		mMap.put("device_type", mMemberModel.getDevice_type());
		return mMap;
	}

	/*****
	 * 修改手机号
	 * 
	 * @param oldPphoneNumber
	 *            ：原手机号
	 * @param newPphoneNumber
	 *            ：新手机号
	 */
	public void setEditPhoneNumberRequest(String oldPphoneNumber,
			String newPphoneNumber, String password) {
		// The first argument is the current number, sent as "phone_number". The second is the new
		// one, sent as "new_phone_number"; the password is sent as "password".
		mMemberModel.setPhone_number(oldPphoneNumber);
		mMemberModel.setNew_phone_number(newPphoneNumber);
		mMemberModel.setOld_password(password);
		// phone_id comes from the UUID preference; token and user id come from the login
		// preferences.
		String phone_id = abSharedPreferences.getString(
				Contents.KEY_PERSONAL_PHONE_UUID, "");
		mMemberModel.setPhone_id(phone_id);// 添加用户UUID
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMemberModel.setToken(token);// 添加用户登录标示
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMemberModel.setUser_id(userId);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMemberModel.setLocation(locations);// 添加用户经纬度

	}

	public MemberModel getEditPhoneNumberRequest() {
		return mMemberModel;
	}

	/**
	 * 修改手机号
	 */
	private RequestParams getEditPhoneNumberHashMapList() {
		// The password goes out under "password" but is read from the old_password slot, which
		// setEditPasswordRequest also writes.
		RequestParams mMap = new RequestParams();
		mMap.put("phone_number", mMemberModel.getPhone_number());
		mMap.put("new_phone_number", mMemberModel.getNew_phone_number());
		mMap.put("phone_id", mMemberModel.getPhone_id());
		mMap.put("token", mMemberModel.getToken());
		mMap.put("user_id", mMemberModel.getUser_id());
		mMap.put("password", mMemberModel.getOld_password());
		mMap.put("location", mMemberModel.getLocation());
		return mMap;

	}

	/**
	 * 获取验证码
	 * 
	 * @param password
	 *            ：密码
	 * **/
	public void setAttainCodeRequest(String oldNumber, String oldDate,
			String newNuberm, String password, String typer) {
		// Stores password in the same password slot that setPasswordSettingRequest writes, and
		// typer as val_type.
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMemberModel.setUser_id(userId);
		mMemberModel.setOld_val_number(oldNumber);
		mMemberModel.setOld_val_date(oldDate);
		mMemberModel.setPassword(password);
		mMemberModel.setNew_val_number(newNuberm);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMemberModel.setToken(token);// 添加用户登录标示
		mMemberModel.setVal_type(typer);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMemberModel.setLocation(locations);// 添加用户经纬度
	}

	public MemberModel getAttainCodeRequest() {
		return mMemberModel;
	}

	/**
	 * Sends eight keys; phone_number is not among them, so the number is carried only by
	 * new_val_number and the other val fields.
	 */
	private RequestParams getAttainCodeHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mMemberModel.getUser_id());
		mMap.put("old_val_number", mMemberModel.getOld_val_number());
		mMap.put("old_val_date", mMemberModel.getOld_val_date());
		mMap.put("new_val_number", mMemberModel.getNew_val_number());
		mMap.put("password", mMemberModel.getPassword());
		mMap.put("token", mMemberModel.getToken());
		mMap.put("val_type", mMemberModel.getVal_type());
		mMap.put("location", mMemberModel.getLocation());
		return mMap;

	}

	/*****
	 * 错误修正
	 * 
	 * @param correct_type
	 *            ：纠错类型
	 */
	public void setDrugJuiCuoRequest(String correct_type) {
		// Writes only correct_type besides the common fields; correct_info and correct_type_id
		// keep earlier values but are not sent by this builder.
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMemberParam.setUser_id(userId);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMemberParam.setToken(token);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMemberParam.setLocation(locations);// 添加用户经纬度
		mMemberParam.setCorrect_type(correct_type);
	}

	public MemberParam getDrugJuiCuoRequest() {
		return mMemberParam;
	}

	/**
	 * Sends user_id, correct_type, token and location.
	 */
	private RequestParams getDrugJuiCuoHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mMemberParam.getUser_id());
		mMap.put("correct_type", mMemberParam.getCorrect_type());
		mMap.put("token", mMemberParam.getToken());
		mMap.put("location", mMemberParam.getLocation());
		return mMap;
	}

	/*****
	 * 添加纠错
	 * 
	 * @param correct_info
	 *            ：纠错内容
	 * @param correct_type
	 *            ：纠错类型
	 * @param correct_type_id
	 *            ：纠错ID
	 */
	public void setAddJuiCuoRequest(String correct_info, String correct_type,
			String correct_type_id) {
		// Overwrites correct_type on the shared mMemberParam, so a later "correction" build sends
		// this value unless setDrugJuiCuoRequest runs again.
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMemberParam.setUser_id(userId);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMemberParam.setToken(token);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMemberParam.setLocation(locations);// 添加用户经纬度
		mMemberParam.setCorrect_type(correct_type);
		mMemberParam.setCorrect_info(correct_info);
		mMemberParam.setCorrect_type_id(correct_type_id);
	}

	public MemberParam getAddJuiCuoRequest() {
		return mMemberParam;
	}

	/**
	 * Sends the three correction values and the common user_id, token and location.
	 */
	private RequestParams getaddJuiCuoHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("correct_info", mMemberParam.getCorrect_info());
		mMap.put("correct_type", mMemberParam.getCorrect_type());
		mMap.put("correct_type_id", mMemberParam.getCorrect_type_id());
		mMap.put("user_id", mMemberParam.getUser_id());
		mMap.put("token", mMemberParam.getToken());
		mMap.put("location", mMemberParam.getLocation());
		return mMap;
	}

	/**
	 * 产品症状药品查询列表
	 */
	public void setDrugListRequest(DrugListSymptomSelect drugListSymptomSelect) {
		// Copies the filter values from the given selection object; getFamous is stored as
		// plate_product.
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mDrugModel.setUser_id(userId);
		mDrugModel.setType_code(drugListSymptomSelect.getType_code());
		mDrugModel.setIs_childtype(drugListSymptomSelect.getIs_childtype());
		mDrugModel.setTraditiona_chinese_medicine(drugListSymptomSelect
				.getTraditiona_chinese_medicine());
		mDrugModel.setMake_place(drugListSymptomSelect.getMake_place());
		mDrugModel.setNolosogy(drugListSymptomSelect.getNolosogy());
		mDrugModel.setMedicine_form(drugListSymptomSelect.getMedicine_form());
		mDrugModel.setPlate_product(drugListSymptomSelect.getFamous());
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		mDrugModel.setLongitude(longitude);
		mDrugModel.setLatitude(latitude);
		// Appending "" turns each paging value into text, for example 20 becomes "20".
		mDrugModel.setData_sign(drugListSymptomSelect.getData_sign() + "");
		mDrugModel.setData_number(drugListSymptomSelect.getData_number() + "");
		mDrugModel.setSort(drugListSymptomSelect.getSort());
		mDrugModel.setDistance_sort(drugListSymptomSelect.getDistance_sort());
		String locations = longitude + "," + latitude;
		mDrugModel.setLocation(locations);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mDrugModel.setToken(token);// 添加用户登录标识
	}

	public DrugModel getDrugListRequest() {
		return mDrugModel;
	}

	/**
	 * Sends sixteen keys, each read from the mDrugModel fields that setDrugListRequest wrote.
	 */
	private RequestParams getDrugListHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mDrugModel.getUser_id());
		mMap.put("type_code", mDrugModel.getType_code());
		mMap.put("is_childtype", mDrugModel.getIs_childtype());
		mMap.put("traditiona_chinese_medicine", mDrugModel.getTraditiona_chinese_medicine());
		mMap.put("make_place", mDrugModel.getMake_place());
		mMap.put("nolosogy", mDrugModel.getNolosogy());
		mMap.put("medicine_form", mDrugModel.getMedicine_form());
		mMap.put("plate_product", mDrugModel.getPlate_product());
		mMap.put("longitude", mDrugModel.getLongitude());
		mMap.put("latitude", mDrugModel.getLatitude());
		mMap.put("data_sign", mDrugModel.getData_sign());
		mMap.put("data_number", mDrugModel.getData_number());
		mMap.put("sort", mDrugModel.getSort());
		mMap.put("distance_sort", mDrugModel.getDistance_sort());
		mMap.put("location", mDrugModel.getLocation());
		mMap.put("token", mDrugModel.getToken());
		return mMap;
	}

	/**
	 * 药品详情的请求
	 * 
	 * @param norm_id
	 *            ：规格id
	 * @param type_code
	 *            ：规格分类
	 */
	public void setDrugDetailsRequest(String norm_id, String type_code) {
		// Overwrites norm_id and type_code on the shared mMedicineParam; other fields such as
		// drug_name stay as left by earlier setters.
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMedicineParam.setToken(token);// 添加用户登录标示
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMedicineParam.setUser_id(userId);// 用户身份
		mMedicineParam.setNorm_id(norm_id); // 规格id
		mMedicineParam.setType_code(type_code);// 规格分类

		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		mMedicineParam.setLatitude(latitude); // 纬度
		mMedicineParam.setLongitude(longitude); // 经度；
		String locations = longitude + "," + latitude;
		mMedicineParam.setLocation(locations);// 添加用户经纬度
	}

	/**
	 * 返回获取查询药品详情请求的定义
	 */
	public MedicineParam getDrugDetailsRequest() {
		return mMedicineParam;
	}

	/**
	 * 获取查询药品详情的列表
	 * 
	 * @return
	 */
	private RequestParams getDrugDetailsHashMapList() {
		// Sends seven keys, including the separate longitude and latitude stored by
		// setDrugDetailsRequest.
		RequestParams mMap = new RequestParams();
		mMap.put("token", mMedicineParam.getToken()); // 用户token值
		mMap.put("user_id", mMedicineParam.getUser_id()); // 用户ID
		mMap.put("type_code", mMedicineParam.getType_code()); // 分类类型编码
		mMap.put("norm_id", mMedicineParam.getNorm_id()); // 规格ID
		mMap.put("longitude", mMedicineParam.getLongitude()); // 经度
		mMap.put("latitude", mMedicineParam.getLatitude()); // 纬度
		mMap.put("location", mMedicineParam.getLocation()); // 位置

		return mMap;
	}

	/**
	 * Setter for the "drugNoteList" call. It does not write the longitude and latitude fields, but
	 * that builder does not send them either.
	 */
	public void setMedicineParam( String norm_id){
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMedicineParam.setToken(token);// 添加用户登录标示
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMedicineParam.setUser_id(userId);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMedicineParam.setLocation(locations);// 添加用户经纬度
		mMedicineParam.setNorm_id(norm_id); // 规格id

	}
	
	/**
	 * Returns the shared mMedicineParam itself.
	 */
	public MedicineParam getMedicineParam(){
		return mMedicineParam;
	}

	/**
	 * 获取药品说明书的列表
	 * 
	 * @return
	 */
	private RequestParams getDrugLeafletHashMapList() {
		// Sends token, user_id, norm_id and location.
		RequestParams mMap = new RequestParams();
		mMap.put("token", mMedicineParam.getToken()); // 用户token值
		mMap.put("user_id", mMedicineParam.getUser_id()); // 用户ID
		mMap.put("norm_id", mMedicineParam.getNorm_id()); // 规格ID
		mMap.put("location", mMedicineParam.getLocation()); // 位置

		return mMap;
	}

	/**
	 * Location is stored, but the "listComment" builder does not send it.
	 */
	public void setDrugEvaluateRequest(String norm_id, String comment_grade,
			String comment_sign, String comment_number) {
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mCommentModel.setToken(token);// 添加用户登录标示
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mCommentModel.setUser_id(userId);// 用户身份
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mCommentModel.setLocation(locations);// 添加用户经纬度
		mCommentModel.setNorm_id(norm_id); // 规格id
		mCommentModel.setComment_grade(comment_grade); // 评论等级
		mCommentModel.setComment_number(comment_number);
		mCommentModel.setComment_sign(comment_sign);

	}

	/**
	 * 返回药品评价请求的定义
	 */
	public CommentModel getDrugEvaluateRequest() {
		return mCommentModel;
	}

	/**
	 * 获取药品评价的列表
	 * 
	 * @return
	 */
	private RequestParams getDrugEvaluateHashMapList() {
		// Sends six keys: token, user_id, norm_id, comment_grade, comment_sign and comment_number.
		RequestParams mMap = new RequestParams();
		mMap.put("token", mCommentModel.getToken()); // 用户token值
		mMap.put("user_id", mCommentModel.getUser_id()); // 用户ID
		mMap.put("norm_id", mCommentModel.getNorm_id()); // 规格ID
		mMap.put("comment_grade", mCommentModel.getComment_grade()); // 评论等级
		mMap.put("comment_sign", mCommentModel.getComment_sign());
		mMap.put("comment_number", mCommentModel.getComment_number());
		return mMap;
	}

	/**
	 * Writes only norm_id; the builder reads token, user id and coordinates from preferences at
	 * build time.
	 */
	public void setDrugLikeRequest(String md_id) {
		mMedicineParam.setNorm_id(md_id);
	}

	public MedicineParam getDrugLikeRequest() {
		return mMedicineParam;
	}

	/**
	 * Only norm_id comes from the model. A token saved between the set and build calls is
	 * therefore the one sent.
	 */
	private RequestParams getDrugLikeHashMapList() {
		RequestParams mMap = new RequestParams();
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMap.put("norm_id", mMedicineParam.getNorm_id());
		mMap.put("user_id", userId);
		String tokens = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMap.put("token", tokens);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMap.put("location", locations);
		return mMap;
	}

	/**
	 * Writes drug_name together with token, user id and location.
	 */
	public void setDrugBasicInformation(String drug_name) {
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMedicineParam.setToken(token);// 添加用户登录标示
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMedicineParam.setUser_id(userId);// 用户身份
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMedicineParam.setLocation(locations);// 添加用户经纬度
		mMedicineParam.setDrug_name(drug_name);

	}

	public MedicineParam getDrugBasicInformation() {
		return mMedicineParam;
	}

	/**
	 * Sends drug_name, user_id, token and location.
	 */
	private RequestParams getBasicInformationHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("drug_name", mMedicineParam.getDrug_name()); // 药品名称
		mMap.put("user_id", mMedicineParam.getUser_id()); // 用户ID
		mMap.put("token", mMedicineParam.getToken()); // 用户token值
		mMap.put("location", mMedicineParam.getLocation()); // 位置
		return mMap;
	}

	/*****
	 * 获取收藏药品请求
	 * 
	 * @param data_sign
	 *            ：标识
	 * @param data_number
	 *            ：标识
	 */
	public void setDrugCollect(String data_sign, String data_number) {
		// Same body as setDrugCollectStore and setDrugStoreCollect, and writes the same shared
		// mCollectModel.
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mCollectModel.setUser_id(userId);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mCollectModel.setToken(token);
		mCollectModel.setData_sign(data_sign);
		mCollectModel.setData_number(data_number);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mCollectModel.setLocation(locations);// 添加用户经纬度
	}

	public CollectModel getDrugCollect() {
		return mCollectModel;
	}

	/**
	 * Sends the five fields written by setDrugCollect.
	 */
	private RequestParams getDrugCollectHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mCollectModel.getUser_id());
		mMap.put("data_sign", mCollectModel.getData_sign());
		mMap.put("data_number", mCollectModel.getData_number());
		mMap.put("token", mCollectModel.getToken());
		mMap.put("location", mCollectModel.getLocation());
		return mMap;
	}

	/*****
	 * 获取收藏药房请求
	 * 
	 * @param data_sign
	 *            ：标识
	 * @param data_number
	 *            ：标识
	 */
	public void setDrugCollectStore(String data_sign, String data_number) {
		// Identical writes to setDrugCollect on the same mCollectModel, so whichever runs last
		// decides the paging values.
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mCollectModel.setUser_id(userId);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mCollectModel.setToken(token);
		mCollectModel.setData_sign(data_sign);
		mCollectModel.setData_number(data_number);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mCollectModel.setLocation(locations);// 添加用户经纬度
	}

	public CollectModel getDrugCollectStore() {
		return mCollectModel;
	}

	/**
	 * Same keys as the "listCollectDrug" builder.
	 */
	private RequestParams getDrugCollectStoreHashmapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mCollectModel.getUser_id());
		mMap.put("data_sign", mCollectModel.getData_sign());
		mMap.put("data_number", mCollectModel.getData_number());
		mMap.put("token", mCollectModel.getToken());
		mMap.put("location", mCollectModel.getLocation());
		return mMap;
	}

	/**
	 * distance is fixed at "2000"; longitude and latitude are stored separately and also joined
	 * into location.
	 */
	public void setDrugLikeBasic(String drug_name) {
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMedicineParam.setToken(token);// 添加用户登录标示
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMedicineParam.setUser_id(userId);// 用户身份
		mMedicineParam.setDistance("2000");
		String longitudes = abSharedPreferences.getString(
				"personal_longitude", "");
		mMedicineParam.setLongitude(longitudes);
		String latitudes = abSharedPreferences.getString(
				"personal_latitude", "");
		mMedicineParam.setLatitude(latitudes);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMedicineParam.setLocation(locations);// 添加用户经纬度
		mMedicineParam.setDrug_name(drug_name);

	}

	public MedicineParam getDrugLikeBasic() {
		return mMedicineParam;
	}

	/**
	 * Sends distance under "distance", where the reportName and searchByName builders use
	 * "radius".
	 */
	private RequestParams getDrugLikeBasicHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mMedicineParam.getUser_id());
		mMap.put("drug_name", mMedicineParam.getDrug_name());
		mMap.put("token", mMedicineParam.getToken());
		mMap.put("location", mMedicineParam.getLocation());
		mMap.put("longitude", mMedicineParam.getLongitude());
		mMap.put("latitude", mMedicineParam.getLatitude());
		mMap.put("distance", mMedicineParam.getDistance());
		return mMap;
	}

	/**
	 * Same as setDrugLikeBasic plus factory_code, with distance also fixed at "2000".
	 */
	public void setDrugFactoryName(String drug_name, String factory_code) {
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMedicineParam.setToken(token);// 添加用户登录标示
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMedicineParam.setUser_id(userId);// 用户身份
		mMedicineParam.setDistance("2000");
		String longitudes = abSharedPreferences.getString(
				"personal_longitude", "");
		mMedicineParam.setLongitude(longitudes);
		String latitudes = abSharedPreferences.getString(
				"personal_latitude", "");
		mMedicineParam.setLatitude(latitudes);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMedicineParam.setLocation(locations);// 添加用户经纬度
		mMedicineParam.setDrug_name(drug_name);
		mMedicineParam.setFactory_code(factory_code);

	}

	public MedicineParam getDrugFactoryName() {
		return mMedicineParam;
	}

	/**
	 * Sends eight keys, including factory_code and distance.
	 */
	private RequestParams getDrugFactoryNameHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mMedicineParam.getUser_id());
		mMap.put("drug_name", mMedicineParam.getDrug_name());
		mMap.put("factory_code", mMedicineParam.getFactory_code());
		mMap.put("token", mMedicineParam.getToken());
		mMap.put("location", mMedicineParam.getLocation());
		mMap.put("longitude", mMedicineParam.getLongitude());
		mMap.put("latitude", mMedicineParam.getLatitude());
		mMap.put("distance", mMedicineParam.getDistance());
		return mMap;
	}

	/**
	 * The type_code argument is stored through setType and goes out under "type".
	 */
	public void setDrugReportion(String drug_name, String type_code) {
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMedicineParam.setToken(token);// 添加用户登录标示
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMedicineParam.setUser_id(userId);// 用户身份
		mMedicineParam.setDistance("2000");
		String longitudes = abSharedPreferences.getString(
				"personal_longitude", "");
		mMedicineParam.setLongitude(longitudes);
		String latitudes = abSharedPreferences.getString(
				"personal_latitude", "");
		mMedicineParam.setLatitude(latitudes);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMedicineParam.setLocation(locations);// 添加用户经纬度
		mMedicineParam.setDrug_name(drug_name);
		mMedicineParam.setType(type_code);

	}

	public MedicineParam getDrugReportion() {
		return mMedicineParam;
	}

	/**
	 * The fixed distance "2000" is sent under "radius".
	 */
	private RequestParams getDrugReportionHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mMedicineParam.getUser_id());
		mMap.put("token", mMedicineParam.getToken());
		mMap.put("location", mMedicineParam.getLocation());
		mMap.put("type", mMedicineParam.getType());
		mMap.put("drug_name", mMedicineParam.getDrug_name());
		mMap.put("longitude", mMedicineParam.getLongitude());
		mMap.put("latitude", mMedicineParam.getLatitude());
		mMap.put("radius", mMedicineParam.getDistance());
		return mMap;
	}

	/**
	 * Stores drug name and type from the arguments, plus token, user id, coordinates and the fixed
	 * distance "2000".
	 */
	public void setDrugSearch(String drug_name, String type) {
		mMedicineParam.setDrug_name(drug_name);
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMedicineParam.setUser_id(userId);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMedicineParam.setToken(token);// 添加用户登录标示
		mMedicineParam.setType(type);
		mMedicineParam.setDistance("2000");
		String longitudes = abSharedPreferences.getString(
				"personal_longitude", "");
		mMedicineParam.setLongitude(longitudes);
		String latitudes = abSharedPreferences.getString(
				"personal_latitude", "");
		mMedicineParam.setLatitude(latitudes);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMedicineParam.setLocation(locations);// 添加用户经纬度
	}

	public MedicineParam getDrugSearch() {
		return mMedicineParam;
	}

	/**
	 * Same key set as the reportName builder: drug_name, type, user_id, token, location,
	 * coordinates and radius.
	 */
	private RequestParams getDrugSearchHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("drug_name", mMedicineParam.getDrug_name());
		mMap.put("type", mMedicineParam.getType());
		mMap.put("user_id", mMedicineParam.getUser_id());
		mMap.put("token", mMedicineParam.getToken());
		mMap.put("location", mMedicineParam.getLocation());
		mMap.put("longitude", mMedicineParam.getLongitude());
		mMap.put("latitude", mMedicineParam.getLatitude());
		mMap.put("radius", mMedicineParam.getDistance());
		return mMap;
	}

	/****
	 * 药品详情销售信息
	 * 
	 * @param norm_id
	 *            ：药品规格ID
	 * @param sale_sort
	 *            ：排序
	 * 
	 */
	public void setDrugDetailSales(String norm_id, String sale_sort) {
		// Writes norm_id and sale_sort on the shared mDrugModel along with token, user id and
		// coordinates.
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mDrugModel.setToken(token);// 添加用户登录标示
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mDrugModel.setUser_id(userId);// 用户身份
		mDrugModel.setNorm_id(norm_id);
		mDrugModel.setSale_sort(sale_sort);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		mDrugModel.setLongitude(longitude);
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		mDrugModel.setLatitude(latitude);
		String locations = longitude + "," + latitude;
		mDrugModel.setLocation(locations);// 添加用户经纬度

	}

	public DrugModel getDrugDetailSales() {
		return mDrugModel;
	}

	/**
	 * Sends seven keys, including sale_sort and norm_id.
	 */
	private RequestParams getDrugDetailSalesHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mDrugModel.getUser_id());
		mMap.put("longitude", mDrugModel.getLongitude());
		mMap.put("latitude", mDrugModel.getLatitude());
		mMap.put("token", mDrugModel.getToken());
		mMap.put("sale_sort", mDrugModel.getSale_sort());
		mMap.put("norm_id", mDrugModel.getNorm_id());
		mMap.put("location", mDrugModel.getLocation());
		return mMap;
	}

	/*****
	 * 首页推送进入药品详情
	 * 
	 * @param norm_id
	 *            ：药品规格ID
	 * @param data_sign
	 *            ：标示
	 * @param data_number
	 *            ：标示
	 */
	public void setDrugInformation(String norm_id, String data_sign,
			String data_number) {
		// Stores norm_id and the two paging values on the shared mDrugStoreModel, with token, user
		// id and location.
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mDrugStoreModel.setUser_id(userId);
		mDrugStoreModel.setData_sign(data_sign);
		mDrugStoreModel.setData_number(data_number);
		mDrugStoreModel.setNorm_id(norm_id);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mDrugStoreModel.setToken(token);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mDrugStoreModel.setLocation(locations);// 添加用户经纬度
	}

	public DrugStoreModel getDrugInformation() {
		return mDrugStoreModel;
	}

	/**
	 * Sends six keys; longitude and latitude left by other mDrugStoreModel setters are not
	 * included.
	 */
	private RequestParams getDrugInformationHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mDrugStoreModel.getUser_id());
		mMap.put("norm_id", mDrugStoreModel.getNorm_id());
		mMap.put("data_sign", mDrugStoreModel.getData_sign());
		mMap.put("data_number", mDrugStoreModel.getData_number());
		mMap.put("token", mDrugStoreModel.getToken());
		mMap.put("location", mDrugStoreModel.getLocation());
		return mMap;
	}

	/**
	 * 药店列表请求的定义
	 * 
	 * @param data_sign
	 * @param data_number
	 * @param sort_code
	 * @param rule_mean
	 * @param rule_id
	 * @param is_sale
	 */
	public void setDrugStoreList(String data_sign, String data_number,
			String sort_code, String rule_mean, String rule_id, String is_sale) {
		// rule_id is stored as norm_id, rule_mean as norm and sort_code as sort. The argument
		// order differs from the field names, so keep call sites in step with the parameter list.
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mDrugStoreModel.setUser_id(userId);
		mDrugStoreModel.setNorm_id(rule_id);
		// These coordinates come from the static Contents fields, converted to text, while
		// location is built from preferences below, so the two can describe different points.
		mDrugStoreModel.setLongitude(Contents.drugstoreLongitude + "");
		mDrugStoreModel.setLatitude(Contents.drugstoreLatitude + "");
		mDrugStoreModel.setData_sign(data_sign);
		mDrugStoreModel.setData_number(data_number);
		mDrugStoreModel.setSort(sort_code);
		mDrugStoreModel.setIs_sale(is_sale);
		mDrugStoreModel.setNorm(rule_mean);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mDrugStoreModel.setToken(token);// 添加用户登录标示
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mDrugStoreModel.setLocation(locations);// 添加用户经纬度

	}

	/**
	 * 返回药店列表请求的定义
	 * 
	 * @return
	 */
	public DrugStoreModel getDrugStoreList() {
		return mDrugStoreModel;
	}

	/**
	 * 药店列表的参数
	 * 
	 * @return
	 */
	private RequestParams getDrugStoreListHashMapList() {
		// Sends eleven keys, with longitude and latitude taken from Contents and location from
		// preferences.
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mDrugStoreModel.getUser_id());
		mMap.put("norm_id", mDrugStoreModel.getNorm_id());
		mMap.put("longitude", mDrugStoreModel.getLongitude());
		mMap.put("latitude", mDrugStoreModel.getLatitude());
		mMap.put("data_sign", mDrugStoreModel.getData_sign());
		mMap.put("data_number", mDrugStoreModel.getData_number());
		mMap.put("sort", mDrugStoreModel.getSort());
		mMap.put("is_sale", mDrugStoreModel.getIs_sale());
		mMap.put("norm", mDrugStoreModel.getNorm());
		mMap.put("token", mDrugStoreModel.getToken());
		mMap.put("location", mDrugStoreModel.getLocation());
		return mMap;
	}

	/*****
	 * 药房详情的请求
	 */

	public void setDrugStoreDetail(String store_code, String is_sale) {
		// Like setDrugStoreList, takes longitude and latitude from the Contents fields and
		// location from preferences.
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mDrugstoreParam.setToken(token);// 添加用户登录标示
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mDrugstoreParam.setUser_id(userId);// 用户身份
		mDrugstoreParam.setIs_sale(is_sale);
		mDrugstoreParam.setLongitude(Contents.drugstoreLongitude + "");
		mDrugstoreParam.setLatitude(Contents.drugstoreLatitude + "");
		mDrugstoreParam.setStore_code(store_code);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String location = longitude + "," + latitude;
		mDrugstoreParam.setLocation(location);// 添加用户经纬度
	}

	/**
	 * 药房详情的
	 * 
	 * @return
	 */
	public DrugstoreParam getDrugStoreDetail() {
		return mDrugstoreParam;
	}

	/**
	 * 药房详情中的列表
	 * 
	 * @return
	 */
	private RequestParams getDrugStoreDetailHashMapList() {
		// Sends seven keys, including store_code and is_sale.
		RequestParams mMap = new RequestParams();
		mMap.put("token", mDrugstoreParam.getToken());
		mMap.put("user_id", mDrugstoreParam.getUser_id());
		mMap.put("store_code", mDrugstoreParam
				.getStore_code());
		mMap.put("is_sale", mDrugstoreParam.getIs_sale());
		mMap.put("location", mDrugstoreParam.getLocation());
		mMap.put("longitude", mDrugstoreParam.getLongitude());
		mMap.put("latitude", mDrugstoreParam.getLatitude());
		return mMap;
	}

	/*****
	 * 获取收藏药房请求
	 * 
	 * @param data_sign
	 *            ：标识
	 * @param data_number
	 *            ：标识
	 */
	public void setDrugStoreCollect(String data_sign, String data_number) {
		// Same body as setDrugCollect, writing the shared mCollectModel.
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mCollectModel.setUser_id(userId);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mCollectModel.setToken(token);
		mCollectModel.setData_sign(data_sign);
		mCollectModel.setData_number(data_number);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mCollectModel.setLocation(locations);// 添加用户经纬度
	}

	/**
	 * 返回获取收藏药房请求的定义
	 */
	public CollectModel getDrugStoreCollect() {
		return mCollectModel;
	}

	/**
	 * 获取收藏药房的列表
	 * 
	 * @return
	 */
	private RequestParams getDrugStoreCollectHashMapList() {
		// Sends the same five keys as the other collect-list builders.
		RequestParams mMap = new RequestParams();
		mMap
				.put("user_id", mCollectModel.getUser_id());
		mMap.put("data_sign", mCollectModel.getData_sign());
		mMap.put("data_number", mCollectModel.getData_number());
		mMap
				.put("token", mCollectModel.getToken());
		mMap.put("location", mCollectModel.getLocation());
		return mMap;
	}

	// 查询到的药店点击店家活动
	public void setDrugActivity(String store_code) {
		// Writes store_code on the shared mDrugstoreParam; is_sale and the Contents coordinates
		// from setDrugStoreDetail stay but are not sent.
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mDrugstoreParam.setToken(token);// 添加用户登录标示
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mDrugstoreParam.setUser_id(userId);// 用户身份
		mDrugstoreParam.setStore_code(store_code);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String location = longitude + "," + latitude;
		mDrugstoreParam.setLocation(location);// 添加用户经纬度
	}

	/**
	 * 药房详情中点击最新活动列表
	 * 
	 * @return
	 */
	public DrugstoreParam getDrugActivity() {
		return mDrugstoreParam;
	}

	/**
	 * 药房详情中点击最新活动列表
	 * 
	 * @return
	 */
	private RequestParams getDrugActivityHashMapList() {
		// Sends user_id, store_code, token and location.
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mDrugstoreParam.getUser_id());
		mMap.put("store_code", mDrugstoreParam
				.getStore_code());
		mMap.put("token", mDrugstoreParam.getToken());
		mMap.put("location", mDrugstoreParam.getLocation());
		return mMap;
	}

	/**
	 * 药品厂家
	 * 
	 * @param drug_name
	 *            ：药品名称
	 * @param data_sign
	 *            ：标识
	 * @param data_number
	 *            ：标识
	 */
	public void setDrugLikeFactory(String drug_name, int data_sign,
			String data_number) {
		// Reads no preferences. The int data_sign becomes text, for example 0 becomes "0".
		mCorporationModel.setDrug_name(drug_name);
		mCorporationModel.setData_number(data_number);
		mCorporationModel.setData_sign(data_sign + "");
	}

	/**
	 * 获取药品厂家请求类的定义
	 */
	public CorporationModel getDrugLikeFactory() {
		return mCorporationModel;
	}

	/**
	 * 返回药品厂家的列表信息
	 * 
	 * @return
	 */
	private RequestParams getDrugLikeFactoryHashMapList() {
		// User id, coordinates and token are read here at build time, and the stored drug name
		// goes out as drug_common_name.
		RequestParams mMap = new RequestParams();
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMap.put("user_id", userId);
		mMap.put("drug_common_name", mCorporationModel.getDrug_name());
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMap.put("longitude", longitude);
		mMap.put("latitude", latitude);
		mMap.put("data_sign", mCorporationModel.getData_sign());
		mMap.put("data_number", mCorporationModel.getData_number());
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMap.put("token", token);
		mMap.put("location", locations);
		return mMap;
	}

	/**
	 * 查看厂家详情
	 * 
	 * @param factory_code
	 *            （厂家代码）
	 */
	public void setDrugFactoryInfo(String factory_code) {
		// Writes factory_code plus token, user id and location on the shared mCorporationModel.
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mCorporationModel.setToken(token);// 添加用户登录标示
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mCorporationModel.setUser_id(userId);// 用户身份
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String location = longitude + "," + latitude;
		mCorporationModel.setLocation(location);// 添加用户经纬度
		mCorporationModel.setFactory_code(factory_code);
	}

	public CorporationModel getDrugFactoryInfo() {
		return mCorporationModel;
	}

	/**
	 * 返回看厂家详情
	 */
	private RequestParams getDrugFactoryInfoHashMapList() {
		// Sends user_id, token, factory_code and location.
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mCorporationModel.getUser_id());
		mMap.put("token", mCorporationModel.getToken());
		mMap.put("factory_code", mCorporationModel
				.getFactory_code());
		mMap.put("location", mCorporationModel.getLocation());
		return mMap;
	}

	/**
	 * 查看厂家产品
	 * 
	 * @param factory_code
	 *            （厂家代码）
	 */
	public void setDrugFactoryProduct(String factory_code) {
		// Writes exactly the same fields as setDrugFactoryInfo.
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mCorporationModel.setToken(token);// 添加用户登录标示
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mCorporationModel.setUser_id(userId);// 用户身份
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mCorporationModel.setLocation(locations);// 添加用户经纬度
		mCorporationModel.setFactory_code(factory_code);
	}

	public CorporationModel getDrugFactoryProduct() {
		return mCorporationModel;
	}

	/**
	 * 返回厂家产品的参数
	 */
	private RequestParams getDrugFactoryProductHashMapList() {
		// Same four keys as the factoryIntro builder.
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mCorporationModel.getUser_id());
		mMap.put("token", mCorporationModel.getToken());
		mMap.put("factory_code", mCorporationModel
				.getFactory_code());
		mMap.put("location", mCorporationModel.getLocation());
		return mMap;
	}

	/**
	 * 药品收藏(添加或删除)
	 * 
	 * @param norm_id
	 *            （规格代码）
	 * @param operation_type
	 *            （收藏操作）
	 * @param postion
	 *            （在列表详情中的位置）
	 * @param attentiontime
	 *            （关注时间）
	 */
	public void setDrugCollectOperation(String norm_id,
			String operation_type, int postion, String attentiontime) {
		// The extra device identifier is read from the personal_user_id preference, not from the
		// login user id.
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mOperateCollectModel.setToken(token);// 添加用户登录标示
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mOperateCollectModel.setUser_id(userId);// 用户身份
		String baidu_uid = abSharedPreferences.getString(
				"personal_user_id", "");
		mOperateCollectModel.setBaidu_uid(baidu_uid);// 百度uid
		mOperateCollectModel.setNorm_id(norm_id);
		mOperateCollectModel.setCollection_behavior(operation_type);
		mOperateCollectModel.setAttention_time(attentiontime);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mOperateCollectModel.setLocation(locations);// 添加用户经纬度
	}

	public OperateCollectModel getDrugCollectOperation() {
		return mOperateCollectModel;
	}

	/**
	 * 药品收藏操作的参数
	 */
	private RequestParams getDrugCollectOperationHashMapList() {
		// Sends norm_id but not store_code, so a store_code left by a store operation does not
		// appear here.
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mOperateCollectModel
				.getUser_id());
		mMap.put("baidu_uid", mOperateCollectModel
				.getBaidu_uid());
		mMap
				.put("norm_id",
						mOperateCollectModel.getNorm_id());
		mMap.put("collection_behavior",
				mOperateCollectModel.getCollection_behavior());
		mMap
				.put("token",
						mOperateCollectModel.getToken());

		mMap.put("attention_time",
				mOperateCollectModel.getAttention_time());
		mMap
				.put("location",
						mOperateCollectModel.getLocation());
		return mMap;
	}

	/**
	 * 药店收藏(添加或删除)
	 * 
	 * @param store_code
	 *            （药房代码）
	 * @param operation_type
	 *            （收藏操作）
	 * @param postion
	 *            （在列表详情中的位置）
	 * @param attentiontime
	 *            （关注时间）
	 */
	public void setDrugStoreCollectOperation(String store_code,
			String operation_type, int postion, String attentiontime) {
		// Writes store_code, while norm_id from an earlier drug operation stays on the shared
		// model but is not sent by this call's builder.
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mOperateCollectModel.setToken(token);// 添加用户登录标示
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mOperateCollectModel.setUser_id(userId);// 用户身份
		String baidu_uid = abSharedPreferences.getString(
				"personal_user_id", "");
		mOperateCollectModel.setBaidu_uid(baidu_uid);// 百度uid
		mOperateCollectModel.setStore_code(store_code);
		mOperateCollectModel.setCollection_behavior(operation_type);
		mOperateCollectModel.setAttention_time(attentiontime);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mOperateCollectModel.setLocation(locations);// 添加用户经纬度
	}

	public OperateCollectModel getDrugStoreCollectOperation() {
		return mOperateCollectModel;
	}

	/**
	 * Sends store_code and not norm_id; the other keys match the drug operation builder.
	 */
	private RequestParams getDrugStoreCollectOperationHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mOperateCollectModel
				.getUser_id());
		mMap.put("baidu_uid", mOperateCollectModel
				.getBaidu_uid());
		mMap.put("store_code", mOperateCollectModel
				.getStore_code());
		mMap.put("collection_behavior",
				mOperateCollectModel.getCollection_behavior());

		mMap
				.put("token",
						mOperateCollectModel.getToken());

		mMap.put("attention_time",
				mOperateCollectModel.getAttention_time());
		mMap
				.put("location",
						mOperateCollectModel.getLocation());
		return mMap;
	}

	/**
	 * 药品购买记录的请求
	 */
	public void setDrugBuyRecord(String data_sign, String data_number) {
		// order_type is fixed at "1". Appending "" leaves a string unchanged but turns a null
		// data_number into the text "null".
		mIntegralParam.setData_sign(data_sign);
		mIntegralParam.setData_number(data_number + "");
		mIntegralParam.setOrder_type("1");
	}

	/**
	 * Same as setDrugBuyRecord except that order_type is "0".
	 */
	public void setDrugNotBuyRecord(String data_sign, String data_number) {
		mIntegralParam.setData_sign(data_sign);
		mIntegralParam.setData_number(data_number + "");
		mIntegralParam.setOrder_type("0");
	}

	/**
	 * 获取药品购买记录的定义
	 */
	public IntegralParam getDrugBuyRecord() {
		return mIntegralParam;
	}

	/**
	 * 获取药品购买记录的列表
	 * 
	 * @return
	 */
	private RequestParams getDrugBuyRecordHashMapList() {
		// Token, user id and location are read at build time; only the paging values and
		// order_type come from mIntegralParam.
		RequestParams mMap = new RequestParams();
		String tokens = abSharedPreferences.getString(
				"personal_login_info_token", "");
		String userIds = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMap.put("user_id", userIds);
		mMap.put("token", tokens);
		mMap.put("location", locations);
		mMap.put("data_sign", mIntegralParam.getData_sign());
		mMap.put("data_number", mIntegralParam.getData_number());
		mMap.put("order_type", mIntegralParam.getOrder_type());
		return mMap;
	}

	/***
	 * 药品购买记录详情请求
	 * 
	 * @param order_no
	 *            ：订单编号
	 */
	public void setDrugBuyDetail(String order_no) {
		// Writes only order_no; token, user id and location are added by the builder.
		mIntegralParam.setOrder_no(order_no);
	}

	/**
	 * 获取药品购买记录详情的定义
	 */
	public IntegralParam getDrugBuyDetail() {
		return mIntegralParam;
	}

	/**
	 * 获取药品购买记录详情的列表
	 * 
	 * @return
	 */
	private RequestParams getDrugBuyDetailHashMapList() {
		// Sends user_id, token and location from preferences plus the stored order_no.
		RequestParams mMap = new RequestParams();
		String tokens = abSharedPreferences.getString(
				"personal_login_info_token", "");
		String userIds = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMap.put("user_id", userIds);
		mMap.put("token", tokens);
		mMap.put("location", locations);
		mMap.put("order_no", mIntegralParam
				.getOrder_no());
		return mMap;
	}

	public void setDrugAddComment(String member_name, String norm_id,
			String comment_content, String comment_star_level,
			String comment_date, String comment_state, String order_no,
			String badness, String time_of_life, String sex,
			String drug_symptom, String unite_drug, String onset_time,
			String turn_better, String cure_effect, String course) {
		// Copies all sixteen arguments into mQuestionModel without checks.
		mQuestionModel.setMember_name(member_name);
		mQuestionModel.setNorm_id(norm_id);
		mQuestionModel.setComment_content(comment_content);
		mQuestionModel.setComment_star_level(comment_star_level);
		mQuestionModel.setComment_date(comment_date);
		mQuestionModel.setComment_state(comment_state);
		mQuestionModel.setOrder_no(order_no);
		mQuestionModel.setBadness(badness);
		mQuestionModel.setTime_of_life(time_of_life);
		mQuestionModel.setSex(sex);
		mQuestionModel.setDrug_symptom(drug_symptom);
		mQuestionModel.setUnite_drug(unite_drug);
		mQuestionModel.setOnset_time(onset_time);
		mQuestionModel.setTurn_better(turn_better);
		mQuestionModel.setCure_effect(cure_effect);
		mQuestionModel.setCourse(course);
	}

	public QuestionModel getDrugAddComment() {
		return mQuestionModel;
	}

	/**
	 * Token, user id and location are read here at build time, not at set time.
	 */
	private RequestParams getDrugAddCommentHashMapList() {
		RequestParams mMap = new RequestParams();
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMap.put("user_id", userId);
		mMap.put("token", token);
		mMap.put("location", locations);
		mMap.put("member_name", mQuestionModel.getMember_name());
		mMap.put("norm_id", mQuestionModel.getNorm_id());
		mMap.put("comment_content", mQuestionModel.getComment_content());
		mMap.put("comment_star_level", mQuestionModel.getComment_star_level());
		// comment_date is replaced by the current time formatted as year-month-day, three spaces,
		// then hour and minute on the 24-hour clock, using the default locale and time zone; the
		// stored comment_date is never sent.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd   HH:mm");
		String date = sDateFormat.format(new Date());
		mMap.put("comment_date", date);
		mMap.put("comment_state", mQuestionModel.getComment_state());
		mMap.put("order_no", mQuestionModel.getOrder_no());
		mMap.put("time_of_life", mQuestionModel.getTime_of_life());
		mMap.put("sex", mQuestionModel.getSex());
		mMap.put("drug_symptom", mQuestionModel.getDrug_symptom());
		mMap.put("onset_time", mQuestionModel.getOnset_time());
		mMap.put("turn_better", mQuestionModel.getTurn_better());
		mMap.put("cure_effect", mQuestionModel.getCure_effect());
		mMap.put("unite_drug", mQuestionModel.getUnite_drug());
		mMap.put("badness", mQuestionModel.getBadness());
		mMap.put("course", mQuestionModel.getCourse());
		return mMap;
	}

	/***
	 * 问卷请求
	 * 
	 * @param norm_id
	 *            ：规格ID
	 * @param type
	 *            ：类型
	 */
	public void setDrugSurveyback(String norm_id, String type) {
		// Stores norm_id and type with token, user id and location.
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mQuestionReqModel.setToken(token);
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mQuestionReqModel.setUser_id(userId);
		mQuestionReqModel.setNorm_id(norm_id);
		mQuestionReqModel.setType(type);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mQuestionReqModel.setLocation(locations);
	}

	/**
	 * 获取问卷请求的定义
	 */
	public QuestionReqModel getDrugSurveyback() {
		return mQuestionReqModel;
	}

	/**
	 * 获取问卷的列表
	 * 
	 * @return
	 */
	private RequestParams getDrugSurveybackHashMapList() {
		// Sends the five fields written by setDrugSurveyback.
		RequestParams mMap = new RequestParams();
		mMap.put("token", mQuestionReqModel.getToken());
		mMap.put("user_id", mQuestionReqModel.getUser_id());
		mMap.put("norm_id", mQuestionReqModel.getNorm_id());
		mMap.put("type", mQuestionReqModel.getType());
		mMap.put("location", mQuestionReqModel.getLocation());
		return mMap;
	}

	/**
	 * 定时提醒的请求
	 */
	public void setDrugSetRemind(String drug_code) {
		// Writes token, user id and location on the shared mIntegralModel; the drug_code argument
		// is not stored.
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mIntegralModel.setToken(token);// 添加用户登录标示
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mIntegralModel.setUser_id(userId);// 用户身份
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mIntegralModel.setLocation(locations);// 添加用户经纬度
	}

	public IntegralModel getDrugSetRemind() {
		return mIntegralModel;
	}

	/**
	 * 获取定时提醒的列表
	 * 
	 * @return
	 */
	private RequestParams getDrugSetRemindHashMapList() {
		// Sends token, user_id and location.
		RequestParams mMap = new RequestParams();
		mMap.put("token", mIntegralModel.getToken());
		mMap.put("user_id", mIntegralModel.getUser_id());
		mMap.put("location", mIntegralModel.getLocation());
		return mMap;
	}

	public void setInquiries(String kind, String data_sign, String data_number) {
		// The only setter that writes kind on mCollectModel; the other collect setters leave it as
		// it is.
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mCollectModel.setUser_id(userId);
		mCollectModel.setKind(kind);
		mCollectModel.setData_sign(data_sign);
		mCollectModel.setData_number(data_number);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mCollectModel.setLocation(locations);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mCollectModel.setToken(token);

	}

	public CollectModel getInquiries() {
		return mCollectModel;
	}

	/**
	 * Public, and sends kind with the paging values, token, user_id and location.
	 */
	public RequestParams getInquiriesHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mCollectModel.getUser_id());
		mMap.put("kind", mCollectModel.getKind());
		mMap
				.put("data_sign", mCollectModel.getData_sign());
		mMap.put("data_number", mCollectModel.getData_number());
		mMap.put("location", mCollectModel.getLocation());
		mMap.put("token", mCollectModel.getToken());
		return mMap;
	}

	/***
	 * 条形码查询
	 * 
	 * @param bar_code
	 *            ：条形码编码
	 */
	public void setBarcode(String bar_code) {
		// The bar code is stored in the type_code slot of mDrugModel, overwriting any type filter
		// stored there by setDrugListRequest.
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mDrugModel.setUser_id(userId);
		mDrugModel.setType_code(bar_code);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mDrugModel.setLocation(locations);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mDrugModel.setToken(token);
	}

	public DrugModel getBarcode() {
		return mDrugModel;
	}

	/**
	 * type_code goes out under the key "bar_code".
	 */
	private RequestParams getBarcodeHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mDrugModel.getUser_id());
		mMap.put("bar_code", mDrugModel.getType_code());
		mMap.put("location", mDrugModel.getLocation());
		mMap.put("token", mDrugModel.getToken());
		return mMap;
	}

	/**
	 * @param inquiry_id
	 */
	public void setInquiryDetail(String inquiry_id) {
		// Also stores its key in type_code, so it and setBarcode overwrite each other's value.
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mDrugModel.setUser_id(userId);
		mDrugModel.setType_code(inquiry_id);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mDrugModel.setLocation(locations);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mDrugModel.setToken(token);
	}

	public DrugModel getInquiryDetail() {
		return mDrugModel;
	}

	/**
	 * type_code goes out under the key "inquiry_id".
	 */
	private RequestParams getInquiryDetailHashMapList() {
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mDrugModel.getUser_id());
		mMap.put("inquiry_id", mDrugModel.getType_code());
		mMap.put("location", mDrugModel.getLocation());
		mMap.put("token", mDrugModel.getToken());
		return mMap;
	}

	/**
	 * Takes its data from the DrugCode argument instead of a stored model, so no setter is needed.
	 * longitude and latitude come from the DrugCode, while location, token and user id come from
	 * preferences.
	 */
	public RequestParams getOperateBarCodeHashMapList(DrugCode mDrugCode) {
		RequestParams mMap = new RequestParams();
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMap.put("user_id", userId);
		mMap.put("longitude", mDrugCode.getLongitude());
		mMap.put("latitude", mDrugCode.getLatitude());
		mMap.put("collect", mDrugCode.getCollect());
		mMap
				.put("purch_remark", mDrugCode.getPurch_remark());

		mMap.put("druginfo", mDrugCode.getDruginfo());
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMap.put("location", locations);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMap.put("token", token);
		return mMap;
	}

	/*****
	 * 上传图片
	 */
	public RequestParams getUploadPhotoHashMapList(DrugCode mDrugCode,
			String device_type) throws FileNotFoundException {
		// Read first because the branch below chooses which keys to send from it.
		String path = mDrugCode.getIcon_path();
		RequestParams mMap = new RequestParams();
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMap.put("user_id", userId);
		mMap.put("purch_remark", mDrugCode.getPurch_remark());
		mMap.put("longitude", mDrugCode.getLongitude());
		mMap.put("latitude", mDrugCode.getLatitude());
		mMap.put("channel_id", mDrugCode
				.getChannel_id());
		mMap.put("baidu_id", mDrugCode.getBaidu_id());
		mMap.put("device_type", device_type);
		mMap.put("collect", mDrugCode.getCollect());
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMap.put("location", locations);
		mMap.put("druginfo", mDrugCode.getDruginfo());
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMap.put("token", token);
		// A non-empty icon path sends icon_path and inquiry_id (a re-inquiry with a new picture
		// names the inquiry it renews). An empty path sends inquiry_id only. A null icon path
		// throws NullPointerException at this check.
		if (!path.equals("")) {
			mMap.put("icon_path", mDrugCode.getIcon_path());
			mMap.put("inquiry_id", mDrugCode.getInquiry_id());
		} else {
			mMap.put("inquiry_id", mDrugCode.getInquiry_id());

		}
		return mMap;
	}

	/*****
	 * 报价查询请求
	 * 
	 * @param mQl
	 *            :报价查询请求类
	 */
	public void setQuotationQueryRequest(QuotationModel mQl,
			String data_sign_int, String data_number_int) {
		// Copies inquiry_id, sort and term from the given model; the paging values come as
		// separate arguments.
		mQuotationModel.setInquiry_id(mQl.getInquiry_id());
		mQuotationModel.setSort(mQl.getSort());
		mQuotationModel.setTerm(mQl.getTerm());
		mQuotationModel.setData_sign(data_sign_int);
		mQuotationModel.setData_number(data_number_int);
	}

	public QuotationModel getQuotationQueryRequest() {
		return mQuotationModel;
	}

	/**
	 * 返回报价查询列表
	 * 
	 * @return
	 */
	private RequestParams getQuotationQueryHashMapList() {
		// User id, token and location are read at build time; sort and term come from
		// setQuotationQueryRequest.
		RequestParams mMap = new RequestParams();
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMap.put("user_id", userId);
		mMap.put("inquiry_id", mQuotationModel.getInquiry_id());
		mMap.put("sort", mQuotationModel.getSort());
		mMap.put("term", mQuotationModel.getTerm());
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMap.put("token", token);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMap.put("location", locations);
		mMap.put("data_sign", mQuotationModel.getData_sign());
		mMap.put("data_number", mQuotationModel.getData_number());
		return mMap;
	}

	/*****
	 * 报价计算请求
	 * 
	 * @param mQl
	 *            :报价查询请求类
	 */
	public void setQuotationReckonRequest(QuotationModel mQl,
			String data_sign_int, String data_number_int) {
		// Copies inquiry_id and replace. sort and term keep their earlier values but are not sent
		// by this call's builder.
		mQuotationModel.setInquiry_id(mQl.getInquiry_id());
		mQuotationModel.setData_sign(data_sign_int);
		mQuotationModel.setData_number(data_number_int);
		mQuotationModel.setReplace(mQl.getReplace());

	}

	public QuotationModel getQuotationReckonRequest() {
		return mQuotationModel;
	}

	/**
	 * 返回报价计算列表
	 * 
	 * @return
	 */
	private RequestParams getQuotationReckonHashMapList() {
		// Sends replace instead of sort and term; token, user id and location are read at build
		// time.
		RequestParams mMap = new RequestParams();
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMap.put("user_id", userId);
		mMap.put("inquiry_id", mQuotationModel.getInquiry_id());
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMap.put("token", token);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMap.put("location", locations);
		mMap.put("replace", mQuotationModel.getReplace());
		mMap.put("data_sign", mQuotationModel.getData_sign());
		mMap.put("data_number", mQuotationModel.getData_number());
		return mMap;
	}

	/*****
	 * 按通用名查询
	 * 
	 * @param mDrugListSymptom
	 *            :列表请求类
	 */
	public void setSearchByCommonnameRequest(
			DrugListSymptomSelect mDrugListSymptom) {
		// Copies five fields one by one into the local mDrugListSymptomSelect, so later changes to
		// the argument are not seen.
		mDrugListSymptomSelect.setDrug_common_name(mDrugListSymptom
				.getDrug_common_name());
		mDrugListSymptomSelect.setFamous(mDrugListSymptom.getFamous());
		mDrugListSymptomSelect.setSort(mDrugListSymptom.getSort());
		mDrugListSymptomSelect.setData_number(mDrugListSymptom
				.getData_number());
		mDrugListSymptomSelect.setData_sign(mDrugListSymptom.getData_sign());
	}

	public DrugListSymptomSelect getSearchByCommonnameRequest() {
		return mDrugListSymptomSelect;
	}

	/**
	 * 返回按通用名查询的列表
	 * 
	 * @return
	 */
	private RequestParams getSearchByCommonnameHashMapList() {
		// Sends the common name, famous, sort and paging values, with user id, coordinates and
		// token read at build time.
		RequestParams mMap = new RequestParams();
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMap.put("user_id", userId);
		mMap.put("drug_common_name", mDrugListSymptomSelect
				.getDrug_common_name());
		mMap.put("famous", mDrugListSymptomSelect.getFamous());
		mMap.put("sort", mDrugListSymptomSelect.getSort());
		mMap.put("data_sign", mDrugListSymptomSelect.getData_sign());
		mMap.put("data_number", mDrugListSymptomSelect.getData_number());
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMap.put("longitude", longitude);
		mMap.put("latitude", latitude);
		mMap.put("location", locations);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMap.put("token", token);
		return mMap;
	}

	/*****
	 * 药品销售列表请求
	 * 
	 * @param mDrugListSymptom
	 *            :列表请求类
	 */
	public void setDrugSaleListRequest(DrugListSymptomSelect mDrugListSymptom) {
		// Copies norm_id, sort, guige_code and the paging values; sale_id from
		// setdrugNewsSaleInfoRequest is kept but not sent here.
		mDrugListSymptomSelect.setNorm_id(mDrugListSymptom.getNorm_id());
		mDrugListSymptomSelect.setSort(mDrugListSymptom.getSort());
		mDrugListSymptomSelect.setGuige_code(mDrugListSymptom.getGuige_code());
		mDrugListSymptomSelect.setData_number(mDrugListSymptom
				.getData_number());
		mDrugListSymptomSelect.setData_sign(mDrugListSymptom.getData_sign());
	}

	public DrugListSymptomSelect getDrugSaleListRequest() {
		return mDrugListSymptomSelect;
	}

	/**
	 * Sends nine keys, reading user id, coordinates and token from preferences at build time.
	 */
	private RequestParams getDrugSaleListHashMapList() {
		RequestParams mMap = new RequestParams();
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMap.put("user_id", userId);
		mMap.put("norm_id", mDrugListSymptomSelect.getNorm_id());
		mMap.put("guige_code", mDrugListSymptomSelect.getGuige_code());
		mMap.put("sort", mDrugListSymptomSelect.getSort());
		mMap.put("data_sign", mDrugListSymptomSelect.getData_sign());
		mMap.put("data_number", mDrugListSymptomSelect.getData_number());
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMap.put("longitude", longitude);
		mMap.put("latitude", latitude);
		mMap.put("location", locations);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMap.put("token", token);
		return mMap;
	}

	public void setdrugNewsSaleInfoRequest(DrugListSymptomSelect mDrugListSymptom) {
		// Same copies as setDrugSaleListRequest plus sale_id.
		mDrugListSymptomSelect.setNorm_id(mDrugListSymptom.getNorm_id());
		mDrugListSymptomSelect.setSort(mDrugListSymptom.getSort());
		mDrugListSymptomSelect.setSale_id(mDrugListSymptom.getSale_id());
		mDrugListSymptomSelect.setGuige_code(mDrugListSymptom.getGuige_code());
		mDrugListSymptomSelect.setData_number(mDrugListSymptom
				.getData_number());
		mDrugListSymptomSelect.setData_sign(mDrugListSymptom.getData_sign());
	}

	public DrugListSymptomSelect getDrugNewsSaleInfoRequest() {
		return mDrugListSymptomSelect;
	}

	private RequestParams getDrugNewsSaleInfoList() {
		// Sends the same keys as the "drugSaleInfo" builder plus sale_id.
		RequestParams mMap = new RequestParams();
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mMap.put("user_id", userId);
		mMap.put("norm_id", mDrugListSymptomSelect.getNorm_id());
		mMap.put("guige_code", mDrugListSymptomSelect.getGuige_code());
		mMap.put("sort", mDrugListSymptomSelect.getSort());
		mMap.put("sale_id", mDrugListSymptomSelect.getSale_id());
		mMap.put("data_sign", mDrugListSymptomSelect.getData_sign());
		mMap.put("data_number", mDrugListSymptomSelect.getData_number());
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mMap.put("longitude", longitude);
		mMap.put("latitude", latitude);
		mMap.put("location", locations);
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mMap.put("token", token);
		return mMap;
	}

	/**
	 * 首页推送进入药品详情
	 */

	public void setSendNewsDrugRequest(String sale_id) {
		// Writes sale_id on the shared mDrugstoreParam; store_code from other setters stays but is
		// not sent here.
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mDrugstoreParam.setToken(token);// 添加用户登录标示
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mDrugstoreParam.setUser_id(userId);// 用户身份
		mDrugstoreParam.setSale_id(sale_id);
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String location = longitude + "," + latitude;
		mDrugstoreParam.setLocation(location);// 添加用户经纬度
	}

	/**
	 * 药房详情中点击最新活动列表
	 * 
	 * @return
	 */
	public DrugstoreParam getSendNewsDrugRequest() {
		return mDrugstoreParam;
	}

	/**
	 * 药房详情中点击最新活动列表
	 * 
	 * @return
	 */
	private RequestParams getSendNewsDrugHashMapList() {
		// Sends token, user_id, sale_id and location.
		RequestParams mMap = new RequestParams();
		mMap.put("token", mDrugstoreParam.getToken());
		mMap.put("user_id", mDrugstoreParam.getUser_id());
		mMap.put("sale_id", mDrugstoreParam.getSale_id());
		mMap.put("location", mDrugstoreParam.getLocation());
		return mMap;
	}
	public void setHasVourHashMapRequest() {
		// Writes the same three fields as setDrugSetRemind on the same mIntegralModel.
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mIntegralModel.setToken(token);// 添加用户登录标示
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mIntegralModel.setUser_id(userId);// 用户身份
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mIntegralModel.setLocation(locations);// 添加用户经纬度

	}

	public IntegralModel getHasVourHashMapRequest() {
		return mIntegralModel;
	}

	private RequestParams getHasVourHashMap() {
		// Sends token, user_id and location.
		RequestParams mMap = new RequestParams();
		mMap.put("token", mIntegralModel.getToken());
		mMap.put("user_id", mIntegralModel.getUser_id());
		mMap.put("location", mIntegralModel.getLocation());
		return mMap;
	}

	private RequestParams getAlarmNamesHashMapList() {
		// Reads the mBaseModel fields that setRemindDrugName writes, so call that setter first.
		RequestParams mMap = new RequestParams();
		mMap.put("token", mBaseModel.getToken());
		mMap.put("user_id", mBaseModel.getUser_id());
		mMap.put("location", mBaseModel.getLocation());
		return mMap;
	}

	public BaseModel getAlarmNamesHashMapRequest() {
		return mBaseModel;
	}

	public void setRemindDrugName() {
		// Writes token, user id and location on mBaseModel; this is the setter for the
		// "alarmNames" call.
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mBaseModel.setToken(token);// 添加用户登录标示
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mBaseModel.setUser_id(userId);// 用户身份
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mBaseModel.setLocation(locations);// 添加用户经纬度

	}

	/**
	 * 药房地址请求类
	 * 
	 * @return
	 */
	private RequestParams getStoreInformationHashMapList() {
		// Sends seven keys, including store_name and address.
		RequestParams mMap = new RequestParams();
		mMap.put("token", mDrugstoreMapParam.getToken());
		mMap.put("user_id", mDrugstoreMapParam.getUser_id());
		mMap.put("location", mDrugstoreMapParam.getLocation());
		mMap.put("latitude", mDrugstoreMapParam.getLatitude());
		mMap.put("longitude", mDrugstoreMapParam.getLongitude());
		mMap.put("store_name", mDrugstoreMapParam.getStore_name());
		mMap.put("address", mDrugstoreMapParam.getAddress());
		return mMap;
	}

	public DrugstoreMapParam getStoreInformationHashMapRequest() {
		return mDrugstoreMapParam;
	}

	/**
	 * 查询附近相关药店的请求
	 */
	public void setStoreInformation(String store_name, String address) {
		// Stores the coordinates both separately and as the joined location, plus store name and
		// address.
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mDrugstoreMapParam.setToken(token);// 添加用户登录标示
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mDrugstoreMapParam.setUser_id(userId);// 用户身份
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mDrugstoreMapParam.setLocation(locations);// 添加用户经纬度
		mDrugstoreMapParam.setLatitude(latitude);
		mDrugstoreMapParam.setLongitude(longitude);
		mDrugstoreMapParam.setAddress(address);
		mDrugstoreMapParam.setStore_name(store_name);
	}

	private RequestParams getQuotationFailHashMapList() {
		// user_id, token and location come only from setQuotationFail; the query and reckon
		// setters do not write them, so run setQuotationFail first.
		RequestParams mMap = new RequestParams();
		mMap.put("user_id", mQuotationModel.getUser_id());
		mMap.put("inquiry_id", mQuotationModel.getInquiry_id());
		mMap.put("location", mQuotationModel.getLocation());
		mMap.put("token", mQuotationModel.getToken());
		return mMap;
	}

	public QuestionModel getQuotationFailHashMapRequest() {
		return mQuestionModel;
	}

	public void setQuotationFail(String inquiry_id) {
		// Writes token, user id, location and inquiry_id, replacing the inquiry_id left by the
		// query or reckon setters.
		String token = abSharedPreferences.getString(
				"personal_login_info_token", "");
		mQuotationModel.setToken(token);// 添加用户登录标示
		String userId = abSharedPreferences.getString(
				"personal_login_info_userId", "");
		mQuotationModel.setUser_id(userId);// 用户身份
		String longitude = abSharedPreferences.getString(
				"personal_longitude", "");
		String latitude = abSharedPreferences.getString(
				"personal_latitude", "");
		String locations = longitude + "," + latitude;
		mQuotationModel.setLocation(locations);// 添加用户经纬度
		mQuotationModel.setInquiry_id(inquiry_id);
	}

}
