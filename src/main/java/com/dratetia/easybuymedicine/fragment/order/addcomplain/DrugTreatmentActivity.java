/*
 * Builds a questionnaire form for one medicine and posts the answers back. onCreate reads the
 * Medicine extra and, when its norm_id is non-empty, requests the questions. The success handler
 * copies them into view-side QuestionListModel objects, and setDCWJGridView appends a title plus
 * type-specific widgets for each one to linearZhiliao. The generate methods store their buttons,
 * sliders and edit boxes on each QuestionListModel, and the submit listener set up in initViewWish
 * reads them back into MemberAnswer entries. Those entries are serialized with Gson and sent with
 * the star rating by getAddCommentData, which closes the screen on success.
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

/**
 * 此类用于填写药品愿望理单界面
 *
 */
public class DrugTreatmentActivity extends AbActivity{
	
	/**
	 * Deserialized from the "medicine" extra; onCreate takes norm_id and typeCode from it.
	 */
	private Medicine mMedicine;
	private Context mContext;
	private SharedPreferences prefs;
	private NetworkManager mNetword;
	private RequestUtils mRequestUtils;
	private QuestionListResponse mQuestionListResponse;//服务端返回的问卷调查列表实体
	/**
	 * Stays null until a successful response carries at least one question; the submit click
	 * returns early while it is null.
	 */
	private ArrayList<QuestionListModel> questionList;//问卷调查列表
	private Button sureSubmit;//提交
	private LinearLayout linearZhiliao;//治疗效果父布局
	/**
	 * Medicine id sent with both the questionnaire request and the answer submission; when it is
	 * null or empty, no questionnaire is requested.
	 */
	private String norm_id;
	private LayoutInflater layoutInflater;
	private String typeCode;//商品类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.drug_treatment);
		setTitleText(R.string.drug_wish);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206,206,206);
		
		mContext = this;
		
		// Private app_share preferences, shared with RequestUtils and read again for the nickname
		// when answers are sent.
		prefs = getSharedPreferences("app_share", MODE_PRIVATE);

		mNetword = new NetworkManager(mContext);
		mRequestUtils = new RequestUtils(mContext, prefs);
		// Inflater used by setDCWJGridView and by every generate method to create question rows.
		layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);  		
		//实例化控件
		initViewWish();
		// initViewWish has already run at this point, so linearZhiliao and the submit button are
		// bound before any response can add rows.
		Intent intent = getIntent();
		if (intent == null) {
			LogE("intent is null");
		} else {
			if(intent.getExtras()!=null){
				mMedicine=(Medicine) intent.getExtras().getSerializable("medicine");
				if(Contents.DEBUG) LogE("mMedicine == "+mMedicine);
				norm_id = mMedicine.getNorm_id();
				typeCode=mMedicine.getType_code();
			}
			// Without a norm_id nothing is requested, questionList stays null and the form stays
			// empty, so submitting does nothing.
			if(norm_id!=null&&!norm_id.equals("")){
				//获取提交的问卷调查信息
				mRequestUtils.setDrugSurveyback(norm_id, "order");
				// mRequestUtils has just been given the survey parameters; getIntegralDetailData
				// then builds RequestParams from mRequestUtils under the key questionnaire.
				getIntegralDetailData();	
			}
		}
	}
	/**
	 * 获取问卷调查列表数据
	 */
	private void  getIntegralDetailData(){
		//判断网络是否连接
		if (!mNetword.isNetworkConnected()) {
			// When offline, only a toast is shown and nothing retries, so the form stays empty.
			Toast.makeText(mContext, "网络未连接，请连接网络", Toast.LENGTH_LONG).show();
		}else{
			//请求参数
			RequestParams mMap = mRequestUtils.getRequestParams("questionnaire");
				LogE("添加评论 上传  == "+mMap);
				// The post is asynchronous: onCreate returns before the reply, and the form is
				// built later in onSuccess.
				HttpUtils.post(NetworkManager.Uri_Questionnaire, mMap, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}


				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						String json = new String(arg2,"UTF-8");
						LogE("评论返回成功的  数据 == "+json);
						// The UTF-8 body is parsed into a QuestionListResponse by JSONUtils, using
						// a Gson TypeToken.
						mQuestionListResponse = JSONUtils.fromJson(json,new TypeToken<QuestionListResponse>() {});
						int rescode = mQuestionListResponse.getRescode();
						String msg = mQuestionListResponse.getMsg();
						// Only rescode 200 continues, and any other code shows nothing. Within
						// that branch, a msg other than "ok" is shown as a toast.
						if (rescode == 200) {
							if (msg.equals("ok")) {
								List<com.dratetia.medicine.server.rs.clientmodel.QuestionListModel>
								mQuestionList = mQuestionListResponse.getQuestionlist();
								// An empty list shows msg, which is "ok" here, and leaves
								// questionList as it was (null on the first load), so
								// setDCWJGridView adds nothing.
								if (mQuestionList.size() > 0) {
									questionList = new ArrayList<QuestionListModel>();
									for (int i = 0; i < mQuestionList.size(); i++) {
										// Each server question is copied into the view-side
										// QuestionListModel, which later also holds the widgets
										// built for it. The title and the hint text (question_dos)
										// are copied only when non-empty.
										QuestionListModel mQuestion = new QuestionListModel();
										mQuestion.setQuestion_id(mQuestionList.get(i).getQuestion_id());
										String questionTitle = mQuestionList.get(i).getQuestion_title();
										if (questionTitle!=null&&!questionTitle.equals("")) {
											mQuestion.setQuestion_title(questionTitle);
										}
										List<String> questionInfo = mQuestionList.get(i).getQuestion_info();
										mQuestion.setQuestion_info(questionInfo);
										
										String questionDos = mQuestionList.get(i).getQuestion_dos();
										if (questionDos != null && !questionDos.equals("")) {
											mQuestion.setQuestion_dos(questionDos);
										}
										
										String questionType = mQuestionList.get(i).getQuestion_type();
										mQuestion.setQuestion_type(questionType);
										
										List<String> scaleList = mQuestionList.get(i).getScaleList();
										mQuestion.setScaleList(scaleList);
										
										// seqNo becomes the number in front of the title row.
										Integer seqNo = mQuestionList.get(i).getSeqNo();
										mQuestion.setSeqNo(seqNo);
										
										questionList.add(mQuestion);
									}
								}
								else {
									Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
								}
								// Runs for both an empty and a non-empty list; it returns at once
								// when questionList is null or empty.
								setDCWJGridView();
							}else {
								Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
							}
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					// A failed request is only logged: no message is shown and the form stays
					// empty.
					LogE("arg3 == "+arg3);
				}
			});
		}
	}
	/**
	 * 设置问卷调查控件
	 */
	private void setDCWJGridView(){
		if (questionList != null && questionList.size()>0) {
			for (int i = 0; i < questionList.size(); i++) {
				// Every question first gets a title row reading seqNo, a dot and the title; for
				// example, seqNo 2 and title 用药感受 give "2.用药感受".
				View itemviewLinear=layoutInflater.inflate(R.layout.title, null);
				TextView linearTitle=(TextView)itemviewLinear.findViewById(R.id.linear_title);
				linearTitle.setText(questionList.get(i).getSeqNo()+"."+questionList.get(i).getQuestion_title());
				//把标题显示
				linearZhiliao.addView(itemviewLinear);
				String questionType = questionList.get(i).getQuestion_type();
				// question_type picks the widgets: 1 gives three-button rows, 2 toggles with an
				// edit box for 其它, 3 sliders, 4 toggles, 5 a text box, and 6 stars with a text
				// box. Any other type gets only its title, and submit sends no answer for it.
				if (questionType.equals("1")) {
					generatemEffectLayout(questionList.get(i),3);
				}else if(questionType.equals("2")) {
					generateUniteLayout(questionList.get(i));					
				}else if(questionType.equals("3")) {
					generateSeekLayout(questionList.get(i));					
				}else if(questionType.equals("4")) {
					generateSelect(questionList.get(i));					
				}else if(questionType.equals("5")) {
					generateCompare(questionList.get(i));					
				}else if(questionType.equals("6")) {
					generateComRat(questionList.get(i));					
				}
			}
		}
	}
	/**
	 * 评分
	 */
	private void generateComRat(QuestionListModel questionListModel) {
		View itemviewSix=layoutInflater.inflate(R.layout.drug_add_rating, null);
		//星星  评论
		RatingBar commentRating=(RatingBar) itemviewSix.findViewById(R.id.comment_rating);
		final EditText editTextYu=(EditText)itemviewSix.findViewById(R.id.edit_text_yu);
		final TextView tvNub=(TextView)itemviewSix.findViewById(R.id.tv_nub);
		linearZhiliao.addView(itemviewSix);
		// The submit reads the text box, and the rating bar through the box's tag.
		questionListModel.setEd(editTextYu);
		editTextYu.setTag(commentRating);
		editTextYu.setHint(questionListModel.getQuestion_dos());
		// Starts at three stars, so an untouched question still answers "3", or "3,text" when
		// something was written.
		commentRating.setRating(3);
		// The listener does nothing; the rating is read from the bar only when the form is
		// submitted.
		commentRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
		{
		    @Override
		    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
		    {
		    }
		});
		//显示剩余可输入字数
		editTextYu.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			} 
			
			@Override
			public void afterTextChanged(Editable s) {
				// Counts the trimmed text against 200; for example, 15 characters typed show
				// "(还可以输入185字)". Leading and trailing spaces are not counted.
				int length=editTextYu.getText().toString().trim().length();
				tvNub.setText("(还可以输入"+(200-length)+"字)");
			}
		});
	}
	/**
	 * 对比
	 */
	private void generateCompare(QuestionListModel questionListModel) {
		// Type 5 is a single text box whose trimmed text is the whole answer; its text watcher
		// does nothing.
		View itemviewFive=layoutInflater.inflate(R.layout.drug_add_compare, null);
		//输入框
		final EditText editTextDrugSay=(EditText)itemviewFive.findViewById(R.id.edit_text_drug_say);
		linearZhiliao.addView(itemviewFive);
		// Submit reads this box, and empty text means the question is left out.
		questionListModel.setEd(editTextDrugSay);
		editTextDrugSay.setHint(questionListModel.getQuestion_dos());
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
	 * 选择
	 * @param qlm
	 */
	private void generateSelect(QuestionListModel qlm) {
		// The button list is created once and then only appended to.
		if (qlm.getItemButtons() == null) {
			qlm.setItemButtons(new ArrayList<Button>());
		}
		// Inflates one button per option in question_info, in order, and keeps each in
		// getItemButtons() for submit.
		for (final String item : qlm.getQuestion_info()) {
			View itemviewFour=layoutInflater.inflate(R.layout.drug_add_zhiliao_select, null);
			final Button tvDrugSelect=(Button)itemviewFour.findViewById(R.id.tv_drug_treatment_select);
			linearZhiliao.addView(itemviewFour);
			qlm.getItemButtons().add(tvDrugSelect);
			tvDrugSelect.setText(item);
			tvDrugSelect.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Alpha is the selection flag: 1 means unselected, and any other value (9f
					// here) means selected; getSelectAnswer reads it the same way. Selected
					// buttons get the pressed background and white text, unselected ones the reset
					// background and blue text.
					if (v.getAlpha() == 1f) {
						v.setAlpha(9f);
						tvDrugSelect.setBackgroundResource(R.drawable.druglist_button_reset_press);
						tvDrugSelect.setTextColor(Color.rgb(255, 255, 255));
					}else {
						
						v.setAlpha(1f);
						tvDrugSelect.setBackgroundResource(R.drawable.druglist_button_reset_bg);
						tvDrugSelect.setTextColor(Color.rgb(0, 153, 255));	
					}
				}
			});
		}
	}
	/**
	 * 滑动条分值类型
	 * @param qlm
	 */
	private void generateSeekLayout(QuestionListModel qlm) {
		if (qlm.getItemSeeks() == null) {
			qlm.setItemSeeks(new ArrayList<SeekBarView>());
		}
		// Adds one slider row per option; the option text is used as both the row title and its
		// label.
		for (String item : qlm.getQuestion_info()) {
			View itemviewThree=layoutInflater.inflate(R.layout.drug_add_zhiliao,null);
			TextView tvQxsjTitle=(TextView)itemviewThree.findViewById(R.id.tv_qxsj_title);
			TextView tv_qxsj=(TextView)itemviewThree.findViewById(R.id.tv_qxsj);
			tv_qxsj.setText(item);
			tvQxsjTitle.setText(item);
			SeekBarView seekBarViewQX = (SeekBarView)itemviewThree.findViewById(R.id.seekBarViewQX);
			// The slider gets the question's scale and keeps the value its listener reports as
			// its tag.
			seekBarViewQX.setProgressList((ArrayList<String>) qlm.getScaleList());
			seekBarViewQX.setOnBackRushListener(new SeekBarView.OnBackRushListener() {
				@Override
				public void onBack(String progressVale) {
					seekBarViewQX.setTag(progressVale);
				}
			});
			// Sliders are added in question_info order, so at submit slider i is labelled with
			// option i.
			qlm.getItemSeeks().add(seekBarViewQX);
			linearZhiliao.addView(itemviewThree);
		}
	}
	/**
	 * 按钮选项，选中“其它”时显示输入框
	 * @param qlm
	 */
	private void generateUniteLayout(QuestionListModel qlm) {
		if (qlm.getItemButtons() == null) {
			qlm.setItemButtons(new ArrayList<Button>());
		}
		for (final String item : qlm.getQuestion_info()) {
			// One toggle button per option, kept in getItemButtons() in option order.
			View itemviewTwo=layoutInflater.inflate(R.layout.drug_like_add_item, null);
			final Button tvTwo=(Button)itemviewTwo.findViewById(R.id.tv_drug_lei);
			linearZhiliao.addView(itemviewTwo);
			qlm.getItemButtons().add(tvTwo);
			tvTwo.setText(item);
			tvTwo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// This uses the same alpha toggle as generateSelect. The "其它" option also
					// shows or hides the question's edit box, which its first selection appends
					// below the form, prefilled with the option text, as generatemEffectLayout does.
					if (v.getAlpha() == 1f) {
						v.setAlpha(9f);
						if (item.equals("其它") && qlm.getEd() == null) {
							View itemviewEdit=layoutInflater.inflate(R.layout.edit, null);
							EditText tvEdit=(EditText)itemviewEdit.findViewById(R.id.edit_text_drug);
							linearZhiliao.addView(itemviewEdit);
							tvEdit.setText(item);
							qlm.setEd(tvEdit);
						}
						if (item.equals("其它") && qlm.getEd() != null) {
							(qlm.getEd()).setVisibility(View.VISIBLE);
						}
						tvTwo.setBackgroundResource(R.drawable.druglist_button_reset_press);
						tvTwo.setTextColor(Color.rgb(255, 255, 255));
					}else {
						v.setAlpha(1f);
						if (item.equals("其它") && qlm.getEd() != null) {
							(qlm.getEd()).setVisibility(View.GONE);
						}
						
						tvTwo.setBackgroundResource(R.drawable.druglist_button_reset_bg);
						tvTwo.setTextColor(Color.rgb(0, 153, 255));	
					}
				}
			});
		}
	}
	/**
	 * 每个选项一行，每行放count个按钮
	 * @param qlm
	 * @param count
	 */
	private void generatemEffectLayout(QuestionListModel qlm,int count) {

		// Every button of every row goes into this one list; for example, 4 options with count 3
		// give 12 buttons.
		if (qlm.getItemButtons() == null) {
			qlm.setItemButtons(new ArrayList<Button>());
		}
		// Each option gets its own horizontal row of count buttons, all labelled with that option
		// and each toggled on its own.
		for (final String item : qlm.getQuestion_info()) {
			LinearLayout mLinearLayout = new LinearLayout(mContext);
			for (int i = 0; i < count; i++) {
				mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				View itemviewOne=layoutInflater.inflate(R.layout.drug_add_comment_item, null);
				final Button tvOne=(Button)itemviewOne.findViewById(R.id.tv_desease);
				mLinearLayout.addView(itemviewOne);
				qlm.getItemButtons().add(tvOne);
				tvOne.setText(item);
				// A detached EditText with no parent: that null parent lets the first 其它 selection
				// put an inflated edit row in its place, and it keeps getEd() non-null when
				// deselecting hides it.
				if (qlm.getEd() == null) {
					qlm.setEd(new EditText(mContext));
				}

				tvOne.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (v.getAlpha() == 1f) {
							v.setAlpha(9f);
							// The first selection of "其它" inflates an edit row, prefilled with
							// the option text, and appends it at the bottom of linearZhiliao,
							// after all questions; later selections show that same row again.
							// Its EditText becomes getEd(), which the submit
							// reads. Deselecting only hides getEd().
							if (item.equals("其它")) {
								if (qlm.getEd().getParent() == null) {
									View itemviewEdit=layoutInflater.inflate(R.layout.edit, null);
									EditText tvEdit=(EditText)itemviewEdit.findViewById(R.id.edit_text_drug);
									linearZhiliao.addView(itemviewEdit);
									tvEdit.setText(item);
									qlm.setEd(tvEdit);
								}
								(qlm.getEd()).setVisibility(View.VISIBLE);
							}
							tvOne.setBackgroundResource(R.drawable.druglist_button_reset_press);
							tvOne.setTextColor(Color.rgb(255, 255, 255));
						}else {
							
							v.setAlpha(1f);
							if (item.equals("其它")) {
								(qlm.getEd()).setVisibility(View.GONE);
							}
							tvOne.setBackgroundResource(R.drawable.druglist_button_reset_bg);
							tvOne.setTextColor(Color.rgb(0, 153, 255));	
						}
						
					}
				});
			}
			// The row is added to the form only after all its buttons are in it.
			linearZhiliao.addView(mLinearLayout);
		}
	
	}
	/**
	 * 初始化填写药品愿望控件
	 */
	private void initViewWish() {
		// All question rows, including the 其它 edit rows, are added to this layout.
		linearZhiliao=(LinearLayout)findViewById(R.id.linear_zhiliao);
		//提交
		sureSubmit=(Button)findViewById(R.id.sure_submit);
		sureSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing to send until a questionnaire response has built questionList.
				if (questionList == null) {
					return;
				}
				// Each answered question becomes one MemberAnswer; unanswered ones are left out.
				List<MemberAnswer> answerList = new ArrayList<MemberAnswer>();
				// Set only by a type 6 question; with none it is sent empty, and with several the
				// last one wins.
				String starLevel = "";
				for (QuestionListModel qlm : questionList) {
					String answer = "";
					// Types 1, 2 and 4 all answer with the selected button texts from
					// getSelectAnswer.
					if (qlm.getQuestion_type().equals("1")) {
						answer = getSelectAnswer(qlm);
					}else if(qlm.getQuestion_type().equals("2")) {
						answer = getSelectAnswer(qlm);
					}else if(qlm.getQuestion_type().equals("3")) {
						// Each slider answers with its option and the scale entry it last
						// reported ("0" while untouched), e.g. "症状缓解:3天".
						for (int i = 0; i < qlm.getItemSeeks().size(); i++) {
							Object value = qlm.getItemSeeks().get(i).getTag();
							answer += (i == 0 ? "" : ",") + qlm.getQuestion_info().get(i) + ":" + (value == null ? "0" : value);
						}
					}else if(qlm.getQuestion_type().equals("4")) {
						answer = getSelectAnswer(qlm);
					}else if(qlm.getQuestion_type().equals("5")) {
						answer = qlm.getEd().getText().toString().trim();
					}else if(qlm.getQuestion_type().equals("6")) {
						// The stars, then what was written, e.g. "4,效果不错".
						RatingBar commentRating = (RatingBar) qlm.getEd().getTag();
						starLevel = String.valueOf((int) commentRating.getRating());
						String say = qlm.getEd().getText().toString().trim();
						answer = say.equals("") ? starLevel : starLevel + "," + say;
					}
					if (!answer.equals("")) {
						MemberAnswer mMemberAnswer = new MemberAnswer();
						mMemberAnswer.setQuestion_id(qlm.getQuestion_id());
						mMemberAnswer.setQuestion_info(answer);
						answerList.add(mMemberAnswer);
					}
				}
				// The answers are sent even when answerList is empty, for example when nothing was
				// filled in.
				AnswerListModel mAnswerListModel = new AnswerListModel();
				mAnswerListModel.setComment_content(answerList);
				Gson gson = new GsonBuilder().create();
				// Gson turns the model into the JSON string that getAddCommentData sends along
				// with starLevel.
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
		for (Button button : qlm.getItemButtons()) {
			// Alpha 1 is unselected, as in the builders. A type 1 row repeats its option three
			// times, so an option is named once however many of its buttons are selected.
			if (button.getAlpha() == 1f) {
				continue;
			}
			String text = button.getText().toString();
			// A selected 其它 is replaced by its box's trimmed text when that is non-empty; for
			// example, 头痛 and 其它 with 乏力 typed give "头痛,乏力". With an empty box, the word 其它 itself
			// is sent.
			if (text.equals("其它") && qlm.getEd() != null && !qlm.getEd().getText().toString().trim().equals("")) {
				text = qlm.getEd().getText().toString().trim();
			}
			if (!answers.contains(text)) {
				answers.add(text);
			}
		}
		// When no button is selected this returns "", which leaves the question out.
		return TextUtils.join(",", answers);
	}
	/**
	 * 提交问卷答案
	 * @param commentContent 答案列表 AnswerListModel 的 json
	 * @param starLevel 评分
	 */
	private void getAddCommentData(String commentContent, String starLevel) {
		//判断网络是否连接
		if (!mNetword.isNetworkConnected()) {
			Toast.makeText(mContext, "网络未连接，请连接网络", Toast.LENGTH_LONG).show();
		}else{
			// Nickname saved under personal_login_info_userNickname, or "" when absent.
			String memberName = prefs.getString("personal_login_info_userNickname", "");
			// Stores the submission fields on mRequestUtils, with norm_id tying the answers to the
			// same medicine; getRequestParams then builds them under the key addAnswer.
			mRequestUtils.setDrugAddComment(memberName, norm_id, commentContent, starLevel,
					"", "", "", "", "", "", "", "", "", "", "", "");
			RequestParams mMap = mRequestUtils.getRequestParams("addAnswer");
			LogE("提交问卷 上传  == "+mMap);
			HttpUtils.post(NetworkManager.Uri_AddComment, mMap, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					super.onStart();
					// The progress dialog covers the whole request; onFinish closes it after both
					// success and failure.
					startLoadAlertDialog(mContext, "请稍等", "提交中");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					stopLoadAlertDialog();
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						String json = new String(arg2,"UTF-8");
						LogE("提交问卷 返回 == "+json);
						Response mResponse = JSONUtils.fromJson(json, new TypeToken<Response>() {});
						// 200 and "ok": the answers were kept, so say so and close. Any other
						// reply shows its msg and keeps the form.
						if (mResponse.getRescode() == 200 && mResponse.getMsg().equals("ok")) {
							Toast.makeText(mContext, "提交成功", Toast.LENGTH_LONG).show();
							finish();
						}else {
							Toast.makeText(mContext, mResponse.getMsg(), Toast.LENGTH_LONG).show();
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					LogE("arg3 == "+arg3);
					// The form and its answers stay on screen, so the user can submit again.
					Toast.makeText(mContext, "提交失败，请稍后再试", Toast.LENGTH_LONG).show();
				}
			});
		}
	}
}
