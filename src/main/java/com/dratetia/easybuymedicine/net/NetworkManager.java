/*
 * Checks whether the device has a connected network right now, and holds the server addresses the
 * app sends its requests to. An instance wraps a Context and asks the connectivity service on
 * every call, keeping no cached answer. The address strings are static and shared by all callers.
 * A base is read once from the dratetia.server system property, falling back to a built-in
 * default. Every endpoint string is that base joined with a fixed path, so the base must be
 * settled before anything first touches this class.
 */
package com.dratetia.easybuymedicine.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {
	/**
	 * Used only to reach the connectivity service; when it is null, every check reports no
	 * network.
	 */
	private Context mContext;

	/**
	 * Stores the context as given with no check, so a null context only shows up later as a false
	 * result from isNetworkConnected.
	 */
	public NetworkManager(Context con) {
		mContext = con;
	}

	/**
	 * Starts from false and returns true only when an active network exists and is connected. A
	 * null context returns false without touching any service. If there is no active network,
	 * getActiveNetworkInfo returns null and the false stays. An active network that is still
	 * connecting returns isConnected(), which is false.
	 */
	public boolean isNetworkConnected() {
		boolean result = false;
		if (mContext != null) {
			// The service is looked up on every call rather than kept in a field, so the answer
			// reflects the state at call time.
			ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				result = mNetworkInfo.isConnected();
			}
		}
		return result;
	}
	/**
	 * Static fields initialize in declaration order, so this base must stay above every endpoint
	 * that reads it. The property is read once, at class initialization; setting it later, or
	 * reassigning this field, leaves the endpoint strings below unchanged because they were
	 * already concatenated.
	 */
	public static String dratetiaUriBase = System.getProperty("dratetia.server", "https://203.0.113.10:8080/medicine");
	/**
	 * Each path starts with a slash, so a base given with a trailing slash would produce a double
	 * slash, for example base/ + /app/about_us.html.
	 */
	public static String Uri_UserAgreement = dratetiaUriBase + "/app/puser_agreement.html";
	public static String Uri_AboutUs = dratetiaUriBase + "/app/about_us.html";
	/**
	 * The version segment is written into each path separately (getToken uses 1.0, register and
	 * login use 1.1), so changing one endpoint's version touches only its own line.
	 */
	public static String Uri_GetToken = dratetiaUriBase + "/rest/1.0/member/getToken";
	public static String Uri_Register = dratetiaUriBase + "/rest/1.1/member/register";
	public static String Uri_Refresh = dratetiaUriBase + "/rest/1.0/member/refresh";
	public static String Uri_Login = dratetiaUriBase + "/rest/1.1/member/login";
	public static String Uri_SetPassword = dratetiaUriBase + "/rest/1.0/member/setPassword";
	public static String Uri_ForgetPassword = dratetiaUriBase + "/rest/1.0/member/forgetPassword";
	public static String Uri_UpPhoneNumber = dratetiaUriBase + "/rest/1.0/member/upPhoneNumber";
	public static String Uri_Validate = dratetiaUriBase + "/rest/1.0/member/validate";
	public static String Uri_UpdateNickName = dratetiaUriBase + "/rest/1.0/member/updateNickName";
	public static String Uri_PerfectUser = dratetiaUriBase + "/rest/1.0/member/perfectUser";
	public static String Uri_DrugPacking = dratetiaUriBase + "/rest/1.0/medicine/drugPacking";
	public static String Uri_UpdatePwd = dratetiaUriBase + "/rest/1.0/member/updatePwd";
	public static String Uri_Symptom = dratetiaUriBase + "/rest/1.1/medicine/symptom";
	public static String Uri_SearchByCommonname = dratetiaUriBase + "/rest/1.1/medicine/searchByCommonname";
	public static String Uri_SearchByName = dratetiaUriBase + "/rest/1.0/medicine/searchByName";
	public static String Uri_DrugDetail = dratetiaUriBase + "/rest/1.0/medicine/drugDetail";
	/**
	 * Unlike the others, this path sits under /api/api.rs rather than under a /rest/version
	 * prefix.
	 */
	public static String Uri_ListComment = dratetiaUriBase + "/api/api.rs";
	public static String Uri_DrugNoteList = dratetiaUriBase + "/rest/1.0/medicine/drugNoteList";
	public static String Uri_DrugSaleDetail = dratetiaUriBase + "/rest/1.0/medicine/drugSaleDetail";
	public static String Uri_DrugFactorys = dratetiaUriBase + "/rest/1.0/corporation/drugFactorys";
	/**
	 * The path is homologyDrugInfo even though the field name says otherwise; callers refer to the
	 * field name.
	 */
	public static String Uri_FacDrugInfo = dratetiaUriBase + "/rest/1.0/medicine/homologyDrugInfo";
	public static String Uri_SymptomMedicineType = dratetiaUriBase + "/rest/1.0/medicine/symptomMedicineType";
	public static String Uri_ListFactory = dratetiaUriBase + "/rest/1.0/corporation/chooseFactory";
	public static String Uri_DrugBasicInfo = dratetiaUriBase + "/rest/1.0/medicine/drugBasicInfo";
	public static String Uri_FactoryInfo = dratetiaUriBase + "/rest/1.0/corporation/factoryIntro";
	public static String Uri_ListDrugStore = dratetiaUriBase + "/rest/1.0/drugstore/listDrugStore";
	/**
	 * Holds the same path as Uri_StoreParticulars further down, so the two fields are equal
	 * strings.
	 */
	public static String Uri_DrugStoreDetail = dratetiaUriBase + "/rest/1.0/drugstore/storeParticulars";
	public static String Uri_SendNews = dratetiaUriBase + "/rest/1.0/drugstore/sendNews";
	public static String Uri_OperateOrder = dratetiaUriBase + "/rest/1.0/medicine/operateOrder";
	public static String Uri_AddIntegral = dratetiaUriBase + "/rest/1.0/operate/addIntegral";
	public static String Uri_ListIntegral = dratetiaUriBase + "/rest/1.0/operate/listIntegral";
	public static String Uri_IntegralDetail = dratetiaUriBase + "/rest/1.0/operate/integralDetail";
	/**
	 * The path ends in addAnswer, not addComment.
	 */
	public static String Uri_AddComment = dratetiaUriBase + "/rest/1.0/operate/addAnswer";
	public static String Uri_OperateCollectDrug = dratetiaUriBase + "/rest/1.0/operate/operateCollectDrug";
	public static String Uri_OperateCollectStore = dratetiaUriBase + "/rest/1.0/operate/operateCollectStore";
	public static String Uri_ListCollect = dratetiaUriBase + "/rest/1.0/medicine/listCollectDrug";
	public static String Uri_ListCollectStore = dratetiaUriBase + "/rest/1.0/drugstore/listCollectStore";
	public static String Uri_AddComplain = dratetiaUriBase + "/rest/1.0/member/addComplain";
	public static String Uri_StoreFormap = dratetiaUriBase + "/rest/1.0/drugstore/storeFormap";
	public static String Uri_Checkversion = dratetiaUriBase + "/rest/1.0/member/checkVersion";
	public static String Uri_Feedback = dratetiaUriBase +  "/rest/1.0/member/feedback";
	public static String Uri_Questionnaire=dratetiaUriBase+"/rest/1.0/operate/questionnaire";
	public static String Uri_ListType=dratetiaUriBase+"/rest/1.0/medicine/chooseType";
	public static String Uri_DrugUnfurl=dratetiaUriBase+"/rest/1.0/medicine/drugUnfurl";
	public static String Uri_HomologyDrugs=dratetiaUriBase+"/rest/1.0/medicine/homologyDrugs";
	public static String Uri_VicinityStore=dratetiaUriBase+"/rest/1.0/drugstore/vicinityStore";
	public static String Uri_SendNewsPhy=dratetiaUriBase+"/rest/1.0/drugstore/sendNewsPhy";
	public static String Uri_StoreParticulars=dratetiaUriBase+"/rest/1.0/drugstore/storeParticulars";
	public static String Uri_Promotion=dratetiaUriBase+"/rest/1.0/drugstore/promotion";
	/**
	 * Holds the same path as Uri_SendNews, storeParticulars aside, so a change to one path does
	 * not carry over to the other.
	 */
	public static String Uri_PromotionDetail=dratetiaUriBase+"/rest/1.0/drugstore/sendNews";
	public static String Uri_PushInformation=dratetiaUriBase+"/rest/1.0/medicine/pushInformation";
	public static String Uri_Correction=dratetiaUriBase+"/rest/1.0/member/correction";
	public static String Uri_SendNewsDrug=dratetiaUriBase+"/rest/1.0/drugstore/sendNewsDrug";
	public static String Uri_OperateCorrection=dratetiaUriBase+"/rest/1.0/member/operateCorrection";
	public static String Uri_ReportName = dratetiaUriBase + "/rest/1.0/medicine/reportName";
	public static String Uri_FactoryHallmark = dratetiaUriBase + "/rest/1.0/corporation/factoryHallmark";
	public static String Uri_UploadPhoto = dratetiaUriBase + "/rest/1.0/medicine/uploadPhoto";
	/**
	 * The path ends in generateAuth.
	 */
	public static String Uri_GetUploadSign = dratetiaUriBase + "/rest/1.0/member/generateAuth";
	public static String Uri_DrugSaleInfo = dratetiaUriBase + "/rest/1.0/medicine/drugSaleInfo";
	public static String Uri_DrugNewsSaleInfo = dratetiaUriBase + "/rest/1.0/medicine/drugNewsSaleInfo";
	public static String Uri_Barcode = dratetiaUriBase + "/rest/1.0/medicine/barcode";
	public static String Uri_OperateBarCode = dratetiaUriBase + "/rest/1.0/medicine/operateBarCode";
	public static String Uri_QuotationReckon = dratetiaUriBase + "/rest/1.0/drugstore/quotationReckon";
	public static String Uri_QuotationFail = dratetiaUriBase + "/rest/1.0/medicine/quotationFail";
	public static String Uri_QuotationQuery = dratetiaUriBase + "/rest/1.0/drugstore/quotationQuery";
	public static String Uri_InquiryDetail = dratetiaUriBase + "/rest/1.0/medicine/inquiryDetail";
	public static String Uri_Inquiries = dratetiaUriBase + "/rest/1.0/medicine/inquiries";
	public static String Uri_Timetable = dratetiaUriBase + "/rest/1.0/operate/timetable";
	public static String Uri_DrugPrompt = dratetiaUriBase + "/rest/1.0/operate/drugPrompt";
	public static String Uri_AlarmNames = dratetiaUriBase + "/rest/1.0/operate/alarmNames";
	/**
	 * The endpoints from here on sit under the /rest/1.0/system group.
	 */
	public static String Uri_NosolagyList = dratetiaUriBase + "/rest/1.0/system/nosolagyList";
	public static String Uri_DrugTypeList = dratetiaUriBase + "/rest/1.0/system/drugTypeList";
	public static String Uri_DrugNames = dratetiaUriBase + "/rest/1.0/system/drugNames";
	/**
	 * The path segment is hasVoucherNoUse, while the field name drops the has prefix.
	 */
	public static String Uri_VoucherNoUse = dratetiaUriBase + "/rest/1.0/operate/hasVoucherNoUse";
}
