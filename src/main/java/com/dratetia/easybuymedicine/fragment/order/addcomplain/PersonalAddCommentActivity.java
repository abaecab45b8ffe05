/*
 * Shows a medicine passed in through the intent, fetches that medicine's questionnaire from the
 * server, builds one block of input widgets per question, then collects the answers and posts them
 * back. onCreate looks up the views before filling them. It requests the questionnaire only when
 * the medicine has a non-empty norm_id. The fetch callback fills questionList, and each builder
 * then attaches the widgets it creates (option buttons, an edit box, seek bars) to that question's
 * model; the submit handler reads the answers back from those same widgets. Option buttons keep
 * their selected state in their alpha: 1 means unselected and any other value means selected.
 */
package com.dratetia.easybuymedicine.fragment.order.addcomplain;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dratetia.Ab.AbActivity;
import com.dratetia.Ab.network.HttpUtils;
import com.dratetia.Ab.network.JSONUtils;
import com.dratetia.Ab.widget.SeekBarView;
import com.dratetia.easybuymedicine.R;
import com.dratetia.easybuymedicine.net.NetworkManager;
import com.dratetia.easybuymedicine.net.RequestUtils;
import com.dratetia.easybuymedicine.view.QuestionListModel;
import com.dratetia.medicine.server.rs.clientmodel.Medicine;
import com.dratetia.medicine.server.rs.reqmodel.AnswerListModel;
import com.dratetia.medicine.server.rs.reqmodel.MemberAnswer;
import com.dratetia.medicine.server.rs.reqresponse.QuestionListResponse;
import com.dratetia.medicine.server.rs.reqresponse.Response;
import com.dratetia.ruisilib.Contents;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

// 问卷添加评论
public class PersonalAddCommentActivity extends AbActivity {
	private NetworkManager mNetword;
	private Context mContext;
	private ImageView ivDrugPrescription, ivPatentDrugs, drugSon, drugNw;
	private RequestUtils mRequestUtils;
	private SharedPreferences prefs;
	private Medicine mMedicine;
	private TextView tvDrugName, tvFactoryName;
	private String drugPrescription;
	/**
	 * Set from the medicine in the intent. It keys both the questionnaire request and the
	 * submitted answers.
	 */
	private String norm_id;
	private LinearLayout linearOtc,linearTitleInfo;
	private Button sureSubmit;
	private String typeCode;
	private QuestionListResponse mQuestionListResponse;
	/**
	 * Stays null until a questionnaire with at least one question arrives, and the submit button
	 * does nothing while it is null. Each entry also carries the widgets built for its question.
	 */
	private ArrayList<QuestionListModel> questionList;
	private LayoutInflater layoutInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.personal_addcomment);
		this.setTitleText(R.string.drug_questionnaire);//药品问卷调查
		this.setLogo(R.drawable.button_selector_back);
		this.setTitleLayoutBackground(R.color.white);
		this.setBottomLine(206, 206, 206); // 设置底部分隔线
		mContext=this;
		prefs = this.getSharedPreferences("app_share", MODE_PRIVATE);
		mNetword = new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);
		layoutInflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// initView must run before setTextView, because setTextView writes into the views that
		// initView looks up.
		initView();
		Intent intent = getIntent();
		if (intent == null) {
			LogE("intent is null");
		} else {
			if (intent.getExtras() != null) {
				// When extras are present, the medicine is dereferenced at once, so the caller has
				// to put a Medicine under "medicine".
				mMedicine = (Medicine) intent.getExtras().getSerializable("medicine");
				if(Contents.DEBUG)LogE("mMedicine == "+ mMedicine);
				norm_id = mMedicine.getNorm_id();
				typeCode = mMedicine.getType_code();
			}
			// Runs even without extras; setTextView skips a null medicine and leaves the header
			// empty.
			setTextView(mMedicine);
			if (norm_id != null && !norm_id.equals("")) { // 问卷反馈
				// Runs before the fetch, which then builds its request parameters through the same
				// RequestUtils under "questionnaire".
				mRequestUtils.setDrugSurveyback(norm_id, "drug");
				// 客户端获取调查问卷 用药评论
				getIntegralDetailData();
			}
		}
		
	}
	
	/** 
	 * 客户端获取调查问卷 用药评论
	 */
	private void getIntegralDetailData() {
		// Without a connection only a toast is shown and nothing is requested.
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接，请连接网络", Toast.LENGTH_LONG).show();
		} else {
			RequestParams mMap = mRequestUtils.getRequestParams("questionnaire");
			LogE("添加评论 上传  == " + mMap);
			HttpUtils.post(NetworkManager.Uri_Questionnaire, mMap,
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// A failed request is only logged, so the page shows just the medicine
							// header.
							LogE("arg3 == " + error);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseString) {
							String json = null;
							try {
								json = new String(responseString, "UTF-8");
								LogE("评论返回成功的  数据 == " + json);
								mQuestionListResponse = JSONUtils.fromJson(
										json, new TypeToken<QuestionListResponse>() {
										});
								int rescode = mQuestionListResponse.getRescode();
								String msg = mQuestionListResponse.getMsg();
								// A rescode other than 200 is ignored silently; 200 with a msg
								// other than "ok" shows that msg.
								if (rescode == 200) { // 解析数据
									if (msg.equals("ok")) {
										List<com.dratetia.medicine.server.rs.clientmodel.QuestionListModel> mQuestionList = mQuestionListResponse
												.getQuestionlist();
										// Each server question is converted into the view-side
										// model. questionList is replaced only for a non-empty
										// list. For an empty one it keeps its earlier value, and
										// the server's msg is toasted.
										if (mQuestionList.size() > 0) {
											questionList = new ArrayList<QuestionListModel>();
											for (int i = 0; i < mQuestionList.size(); i++) {
												QuestionListModel mQuestion = new QuestionListModel();
												mQuestion.setQuestion_id(mQuestionList.get(i).getQuestion_id());
												String questionTitle = mQuestionList.get(i).getQuestion_title();
												// Title and instruction text are copied only when
												// non-empty; otherwise those fields keep whatever a
												// new model starts with.
												if (questionTitle != null && !questionTitle.equals("")) {
													mQuestion.setQuestion_title(questionTitle);
												} 
												List<String> questionInfo = mQuestionList.get(i).getQuestion_info();
												mQuestion.setQuestion_info(questionInfo);
												String questionDos = mQuestionList.get(i).getQuestion_dos();
												if(questionDos != null && !questionDos.equals("")){
													mQuestion.setQuestion_dos(questionDos);
												} 
												String questionType = mQuestionList.get(i).getQuestion_type();
												mQuestion.setQuestion_type(questionType);
												List<String> scaleList = mQuestionList.get(i).getScaleList();
												mQuestion.setScaleList(scaleList);
												Integer seqNo = mQuestionList.get(i).getSeqNo();
												mQuestion.setSeqNo(seqNo);
												questionList.add(mQuestion);
											}
										} else {
											Toast.makeText(mContext, msg,
													Toast.LENGTH_LONG).show();
										}
										// Runs for an empty list too, and then draws nothing while
										// questionList is still null.
										setDCWJGridView();
									} else {
										Toast.makeText(mContext, msg,
												Toast.LENGTH_LONG).show();
									}
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}
	
	/**
	 * 设置调查问卷
	 */
	private void setDCWJGridView(){
		if(questionList != null && questionList.size() > 0){
			for (int i = 0; i < questionList.size(); i++) {
				// Each question first gets a title row; for example, seqNo 2 and title 用药目的 give
				// "2.用药目的". The rows built now go into linearTitleInfo in list order, so screen
				// order follows question order.
				View itemviewLinear = layoutInflater.inflate(R.layout.title, null);
				TextView linearTitle=(TextView) itemviewLinear.findViewById(R.id.linear_title);
				linearTitle.setText(questionList.get(i).getSeqNo() + "." + questionList.get(i).getQuestion_title());
				linearTitleInfo.addView(itemviewLinear);
				// A type outside "1" to "6" gets only its title row, and at submit it yields no
				// answer.
				String questionType = questionList.get(i).getQuestion_type();
				if(questionType.equals("1")){ // 请输入您目的
					generatemEffectLayout(questionList.get(i));
				}else if(questionType.equals("2")){ // 请选择药品类别
					generateUniteLayout(questionList.get(i));
				}else if(questionType.equals("3")){ // 请选择药品的有效时间
					generateSeekLayout(questionList.get(i));
				}else if(questionType.equals("4")){ // 请选择并发症
					generateSelect(questionList.get(i));
				}else if(questionType.equals("5")){// 请说出 与同类药品相比较 
					generateCompare(questionList.get(i));
				}else if(questionType.equals("6")){ //请对该药品进行评分
					generateComRat(questionList.get(i));
				}
			}
		}
	}

	/**
	 * 目的
	 * @param qlm
	 */
	private void generatemEffectLayout(final QuestionListModel qlm) {
		// The button list only grows, and buttons are added in question_info order.
		// getSelectAnswer walks them in that same order.
		if(qlm.getItemButtons() == null){
			qlm.setItemButtons(new ArrayList<Button>());
		}
		for (final String item: qlm.getQuestion_info()) {
					
					View itemviewOne = layoutInflater.inflate(R.layout.drug_add_comment_item, null);
					final Button tvOne = (Button) itemviewOne.findViewById(R.id.tv_desease);	
					
					linearTitleInfo.addView(itemviewOne);
					qlm.getItemButtons().add(tvOne);
					tvOne.setText(item);
					// A detached EditText stands in until "其它" is first selected. Its null parent
					// is how the click handler tells it apart from the real edit row, and its
					// empty text makes getSelectAnswer keep the plain option text.
					if(qlm.getEd() == null){
						qlm.setEd(new EditText(mContext));
					}
					/** 
					 * 切换选中状态
					 */
					tvOne.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Alpha 1 means unselected. Selecting sets 9 and deselecting restores
							// exactly 1, the value that getSelectAnswer tests for.
							if (v.getAlpha() == 1) {
								v.setAlpha(9);
								// The first selection of "其它" appends an edit row below the options,
								// prefilled with the option text, and its EditText becomes the
								// question's edit box that the submit reads. Later selections show
								// that same row again. Deselecting hides only that EditText.
								if(item.equals("其它")){   // 如果是其它
									if (qlm.getEd().getParent() == null) {
										View itemviewEdit = layoutInflater.inflate(R.layout.edit, null);
										EditText tvEdit = (EditText) itemviewEdit.findViewById(R.id.edit_text_drug);
										linearTitleInfo.addView(itemviewEdit);
										tvEdit.setText(item);
										qlm.setEd(tvEdit);
									}
									qlm.getEd().setVisibility(View.VISIBLE);
								}
								// The pressed background with white text marks a selected option;
								// the reset background with blue text marks an unselected one.
								tvOne.setBackgroundResource(R.drawable.druglist_button_reset_press);
								tvOne.setTextColor(Color.rgb(255, 255, 255));
							} else {
								v.setAlpha(1);
								if(item.equals("其它")){   // 如果是其它
									qlm.getEd().setVisibility(View.GONE);
								}
								tvOne.setBackgroundResource(R.drawable.druglist_button_reset_bg);
								tvOne.setTextColor(Color.rgb(0, 153, 255));
							}
						}
					});	
		}
	}
	
	/**
	 *  对该药品进行评分
	 * @param questionListModel
	 */
	private void generateComRat(QuestionListModel questionListModel) {
		// The rating row holds the stars, a free-text box and a counter of the characters left.
		View itemviewSix = layoutInflater.inflate(R.layout.drug_add_rating, null);
		final RatingBar commentRating = (RatingBar)itemviewSix.findViewById(R.id.comment_rating);
		final EditText editTextYu = (EditText) itemviewSix.findViewById(R.id.edit_text_yu);
		final TextView tvNub = (TextView) itemviewSix.findViewById(R.id.tv_nub);
		linearTitleInfo.addView(itemviewSix);
		// The submit reads the text box, and the rating bar through the box's tag.
		questionListModel.setEd(editTextYu);
		editTextYu.setTag(commentRating);
		editTextYu.setHint(questionListModel.getQuestion_dos());
		// The rating starts at three stars, so a type 6 question has a rating to submit even if
		// the user never touches it.
		commentRating.setRating(3);
		// The listener does nothing; the rating is read only when submitting.
		commentRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				
			}
		});
		
		/** 剩余可输入字数 **/
		editTextYu.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Counts the trimmed text against 200; for example, 15 characters show
				// "(还可以输入185字)". The counter changes only after the first edit.
				int length = editTextYu.getText().toString().trim().length();
				tvNub.setText("(还可以输入" + (200-length) + "字)");
			}
		});
		
	}

	/**
	 * 药品说明 与 同类药品相比
	 * @param qlm
	 */
	private void generateCompare(final QuestionListModel qlm) {
		View itemviewFive = layoutInflater.inflate(R.layout.drug_add_compare, null);
		final EditText editTextDrugSay = (EditText) itemviewFive.findViewById(R.id.edit_text_drug_say);
		linearTitleInfo.addView(itemviewFive);
		// The submit reads this box's trimmed text as the whole answer, so an empty box drops the
		// question.
		qlm.setEd(editTextDrugSay);
		editTextDrugSay.setHint(qlm.getQuestion_dos());
		// The watcher has empty callbacks and changes nothing.
		editTextDrugSay.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}
	
	/**
	 * 以下是什么类并发症
	 * @param qlm
	 */
	private void generateSelect(final QuestionListModel qlm) {
		// This builder sets no edit box, so "其它" gets no input row here.
		if(qlm.getItemButtons() == null){
			qlm.setItemButtons(new ArrayList<Button>());
		}
		for (final String item: qlm.getQuestion_info()) {
		View itemviewFour = layoutInflater.inflate(R.layout.drug_add_zhiliao_select, null);
		final Button tvDrugSelect = (Button) itemviewFour.findViewById(R.id.tv_drug_treatment_select);
		linearTitleInfo.addView(itemviewFour);
		qlm.getItemButtons().add(tvDrugSelect);
		tvDrugSelect.setText(item);
		// Uses the same alpha toggle and colours as the other option buttons.
		tvDrugSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getAlpha() == 1) {
					v.setAlpha(9);
					tvDrugSelect.setBackgroundResource(R.drawable.druglist_button_reset_press);
					tvDrugSelect.setTextColor(Color.rgb(255, 255, 255));
				} else {
					v.setAlpha(1);
					tvDrugSelect.setBackgroundResource(R.drawable.druglist_button_reset_bg);
					tvDrugSelect.setTextColor(Color.rgb(0, 153, 255));
				}
			}
		});
		}
	}
	
	/**
	 * 请选择药品类别
	 * @param qlm
	 */
	private void generateUniteLayout(final QuestionListModel qlm) {
		// Unlike type 1, there is no placeholder edit box, so a null edit box means the "其它" row
		// has not been added yet.
		if(qlm.getItemButtons() == null){
			qlm.setItemButtons(new ArrayList<Button>());
		}
		for (final String item: qlm.getQuestion_info()) {
					View itemviewTwo = layoutInflater.inflate(R.layout.drug_like_add_item, null);
					final Button tvTwo = (Button) itemviewTwo.findViewById(R.id.tv_drug_lei);
					linearTitleInfo.addView(itemviewTwo);
					qlm.getItemButtons().add(tvTwo);
					tvTwo.setText(item);
					
					/** 切换选中状态 **/
					tvTwo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Same alpha toggle as the other option buttons. The first selection of
							// "其它" appends the question's edit row below the options, prefilled
							// with the option text, as generatemEffectLayout does.
							if (v.getAlpha() == 1) {
								v.setAlpha(9);
								if(item.equals("其它") && qlm.getEd() == null){
									View itemviewEdit = layoutInflater.inflate(R.layout.edit, null);
									EditText tvEdit = (EditText) itemviewEdit.findViewById(R.id.edit_text_drug);
									linearTitleInfo.addView(itemviewEdit);
									tvEdit.setText(item);
									qlm.setEd(tvEdit);
								}
								if(item.equals("其它") && qlm.getEd() != null){   // 如果是其它
									qlm.getEd().setVisibility(View.VISIBLE);
								}
								tvTwo.setBackgroundResource(R.drawable.druglist_button_reset_press);
								tvTwo.setTextColor(Color.rgb(255, 255, 255));
							} else {
								v.setAlpha(1);
								if(item.equals("其它") && qlm.getEd() != null){   // 如果是其它
									qlm.getEd().setVisibility(View.GONE);
								}
								tvTwo.setBackgroundResource(R.drawable.druglist_button_reset_bg);
								tvTwo.setTextColor(Color.rgb(0, 153, 255));
							}
						}
					});
				}
	}

	/**
	 * 药品的有效时间
	 * @param qlm
	 */
	private void generateSeekLayout(QuestionListModel qlm) {
		// Seek bars are appended to the list one per question_info entry, and the submit pairs
		// them with those entries by index.
		if(qlm.getItemSeeks() == null){
			qlm.setItemSeeks(new ArrayList<SeekBarView>());
		}
		for (String item: qlm.getQuestion_info()) {
					View itemviewThree = layoutInflater.inflate(R.layout.drug_add_zhiliao, null);
					TextView tvQxsjTitle = (TextView) itemviewThree.findViewById(R.id.tv_qxsj_title);
					TextView tvQxsj = (TextView) itemviewThree.findViewById(R.id.tv_qxsj);
					tvQxsjTitle.setText(item);
					final SeekBarView seekBarViewQX = (SeekBarView) itemviewThree.findViewById(R.id.seekBarViewQX);
					// Seek bars are kept in question_info order, one per entry. Each gets the
					// question's scale and keeps the value its listener reports as its tag.
					seekBarViewQX.setProgressList((ArrayList<String>) qlm.getScaleList());
					seekBarViewQX.setOnBackRushListener(new SeekBarView.OnBackRushListener() {
						@Override
						public void onBack(String progressVale) {
							// The tag is the only place the chosen value is kept; a bar that was
							// never moved keeps a null tag.
							seekBarViewQX.setTag(progressVale);
						}
					});
					qlm.getItemSeeks().add(seekBarViewQX);
					linearTitleInfo.addView(itemviewThree);
				}
	}


	/**
	 * 设置显示的数据
	 * 
	 * @param mMedicine
	 */
	private void setTextView(Medicine mMedicine) {
		// Each icon is chosen from fixed strings. For example, prescription "RX" shows the Rx icon
		// and "OTC" shows the OTC icon; any other value leaves the image as the layout set it.
		if (mMedicine != null && !mMedicine.equals("")) {
			String drugName = mMedicine.getDrug_name();
			tvDrugName.setText(drugName);
			String factoryName = mMedicine.getPharmaceutical_factory();
			tvFactoryName.setText(factoryName);
			String drug_Son = mMedicine.getIs_child();
			// "是" shows the child icon, and "否" or "都适用" clears it. Any other value leaves it
			// unchanged.
			if (drug_Son.equals("是")) {
				drugSon.setImageResource(R.drawable.drug_son);
			} else if (drug_Son.equals("否") || drug_Son.equals("都适用")) {
				drugSon.setImageDrawable(null);
			}
			// An exterior value of "是" shows the external-use icon; any other value hides the
			// view.
			if (mMedicine.getExterior().equals("是")) {
				drugNw.setImageResource(R.drawable.drug_wai);
				drugNw.setVisibility(View.VISIBLE);
			} else {
				drugNw.setVisibility(View.GONE);
			}
			drugPrescription = mMedicine.getPrescription();
			if (drugPrescription.equals("RX")) {
				ivDrugPrescription.setImageResource(R.drawable.drug_rx);
			} else if (drugPrescription.equals("OTC")) {
				ivDrugPrescription.setImageResource(R.drawable.drug_otc);
			}
			// "中成药" picks the Chinese-medicine icon and "西药" picks the Western one.
			String patentDrugs = mMedicine.getTraditiona_chinese_medicine();
			if (patentDrugs.equals("中成药")) {
				ivPatentDrugs.setImageResource(R.drawable.drug_china);
			} else if (patentDrugs.equals("西药")) {
				ivPatentDrugs.setImageResource(R.drawable.drug_western);
			}
		}
	}

	private void initView() {
		tvDrugName = (TextView) findViewById(R.id.tv_drug_name);
		ivDrugPrescription = (ImageView) findViewById(R.id.iv_drugPrescription);
		ivPatentDrugs = (ImageView) findViewById(R.id.iv_patent_drugs);
		drugSon = (ImageView) findViewById(R.id.drug_son);
		drugNw = (ImageView) findViewById(R.id.drug_nw); 
		tvFactoryName = (TextView) findViewById(R.id.tv_factory_name);
		linearOtc = (LinearLayout) findViewById(R.id.linear_otc);
		linearTitleInfo = (LinearLayout) findViewById(R.id.linear_title_info);
		sureSubmit = (Button) findViewById(R.id.sure_submit);
		sureSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No questionnaire was loaded, so there is nothing to submit.
				if (questionList == null) {
					return;
				}
				// Each answered question becomes one MemberAnswer; unanswered ones are left out.
				List<MemberAnswer> answerList = new ArrayList<MemberAnswer>();
				// Only the star count of the last type 6 question is kept here. With no such
				// question, it stays empty and is sent that way.
				String starLevel = "";
				for (QuestionListModel qlm: questionList) {
					String answer = "";
					// Types 1, 2 and 4 all read their answer from the selected buttons.
					if(qlm.getQuestion_type().equals("1")){
						answer = getSelectAnswer(qlm);
					}else if(qlm.getQuestion_type().equals("2")){
						answer = getSelectAnswer(qlm);
					}else if(qlm.getQuestion_type().equals("3")){
						// Each slider answers with its option and the scale entry it last
						// reported ("0" while untouched), e.g. "头痛:2天,发热:0".
						for (int i = 0; i < qlm.getItemSeeks().size(); i++) {
							Object value = qlm.getItemSeeks().get(i).getTag();
							answer += (i == 0 ? "" : ",") + qlm.getQuestion_info().get(i) + ":" + (value == null ? "0" : value);
						}
					}else if(qlm.getQuestion_type().equals("4")){
						answer = getSelectAnswer(qlm);
					}else if(qlm.getQuestion_type().equals("5")){
						// A type 5 answer is the trimmed text of its box, or empty when nothing
						// was written.
						answer = qlm.getEd().getText().toString().trim();
					}else if(qlm.getQuestion_type().equals("6")){
						// The stars, then what was written, e.g. "4,效果不错".
						RatingBar commentRating = (RatingBar) qlm.getEd().getTag();
						// The float rating is truncated; for example, 3.5 stars become "3".
						starLevel = String.valueOf((int) commentRating.getRating());
						String say = qlm.getEd().getText().toString().trim();
						answer = say.equals("") ? starLevel : starLevel + "," + say;
					}
					// A type 6 answer always starts with a star count, so it is never dropped
					// here.
					if (!answer.equals("")) {
						MemberAnswer mMemberAnswer = new MemberAnswer();
						mMemberAnswer.setQuestion_id(qlm.getQuestion_id());
						mMemberAnswer.setQuestion_info(answer);
						answerList.add(mMemberAnswer);
					}
				}
				AnswerListModel mAnswerListModel = new AnswerListModel();
				mAnswerListModel.setComment_content(answerList);
				// The answer list travels as one JSON string inside the request, next to the
				// separate star level.
				Gson gson = new GsonBuilder().create();
				getAddCommentData(gson.toJson(mAnswerListModel), starLevel);
			}
		});
	}

	/**
	 * 选中的按钮：多个以逗号分隔，"其它"取其输入框的内容
	 * @param qlm
	 */
	private String getSelectAnswer(QuestionListModel qlm) {
		List<String> answers = new ArrayList<String>();
		// Buttons are visited in creation order, so the joined answer follows question_info order.
		for (Button button : qlm.getItemButtons()) {
			// Alpha 1 is unselected, as in the builders.
			if (button.getAlpha() == 1) {
				continue;
			}
			String text = button.getText().toString();
			// The typed text replaces "其它" only when it is non-blank. A blank box or the
			// unattached placeholder sends "其它" itself.
			if (text.equals("其它") && qlm.getEd() != null && !qlm.getEd().getText().toString().trim().equals("")) {
				text = qlm.getEd().getText().toString().trim();
			}
			// Duplicates are dropped. For example, selected 头痛 and 其它 with 头痛 typed in give "头痛"
			// once, while 失眠 typed in would give "头痛,失眠".
			if (!answers.contains(text)) {
				answers.add(text);
			}
		}
		// With nothing selected this returns "", which the submit treats as an unanswered
		// question.
		return TextUtils.join(",", answers);
	}

	/**
	 * 提交问卷答案
	 * @param commentContent 答案列表 AnswerListModel 的 json
	 * @param starLevel 评分
	 */
	private void getAddCommentData(String commentContent, String starLevel) {
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接，请连接网络", Toast.LENGTH_LONG).show();
		} else {
			// A missing nickname is sent as an empty string.
			String memberName = prefs.getString("personal_login_info_userNickname", "");
			// The setter runs before getRequestParams("addAnswer"), in the same order the
			// questionnaire fetch uses for its own setter.
			mRequestUtils.setDrugAddComment(memberName, norm_id, commentContent, starLevel,
					"", "", "", "", "", "", "", "", "", "", "", "");
			RequestParams mMap = mRequestUtils.getRequestParams("addAnswer");
			LogE("提交问卷 上传  == " + mMap);
			HttpUtils.post(NetworkManager.Uri_AddComment, mMap,
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							// The waiting dialog opened here is closed in onFinish, which follows
							// both success and failure.
							startLoadAlertDialog(mContext, "请稍等", "提交中");
						}

						@Override
						public void onFinish() {
							super.onFinish();
							stopLoadAlertDialog();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							LogE("arg3 == " + error);
							// On failure the form stays open with its input, so the user can press
							// submit again.
							Toast.makeText(mContext, "提交失败，请稍后再试", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseString) {
							try {
								// The reply bytes are decoded as UTF-8 before being parsed into a
								// Response.
								String json = new String(responseString, "UTF-8");
								LogE("提交问卷 返回 == " + json);
								Response mResponse = JSONUtils.fromJson(json,
										new TypeToken<Response>() {
										});
								// 200 and "ok": the answers were kept, so say so and close.
								// Any other reply shows its msg and keeps the form.
								if (mResponse.getRescode() == 200 && mResponse.getMsg().equals("ok")) {
									Toast.makeText(mContext, "提交成功", Toast.LENGTH_LONG).show();
									finish();
								} else {
									Toast.makeText(mContext, mResponse.getMsg(),
											Toast.LENGTH_LONG).show();
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

}
