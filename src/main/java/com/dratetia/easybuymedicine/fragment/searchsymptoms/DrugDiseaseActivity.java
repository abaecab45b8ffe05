/*
 * Shows the details of one drug type passed in through the launching intent, in four collapsible
 * sections whose header clicks toggle their body, divider line and arrow icon. onCreate reads the
 * DrugTypeModel and title from the extras, sets up the inflater and then calls initdisease.
 * initdisease binds the views, sets each section's starting state, fills the text, and adds one
 * row per CuretenetModel and per MixIllnessModel. A row for a MixIllnessModel with a non-empty
 * code opens DrugListActivity when its title is clicked.
 */
package com.dratetia.easybuymedicine.fragment.searchsymptoms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratetia.Ab.AbActivity;
import com.dratetia.easybuymedicine.R;
import com.dratetia.medicine.server.rs.clientmodel.CuretenetModel;
import com.dratetia.medicine.server.rs.clientmodel.DrugTypeModel;
import com.dratetia.medicine.server.rs.clientmodel.MixIllnessModel;
import com.dratetia.ruisilib.net.clientmodel.DrugListSymptomSelect;

import java.util.List;

public class DrugDiseaseActivity extends AbActivity {
	private String TAG = "DrugDiseaseActivity";
	private Context mContext;
	private LayoutInflater listContainer;
	/**
	 * Filled from the "otcname" extra; an empty value leaves the screen title unchanged.
	 */
	private String otcname = "";

	private TextView layout_one_text;
	private TextView layout_two_text;
	private ImageView im_three_icon;
	private LinearLayout layout_three_layout;
	private TextView layout_effect_text;
	private View layout_one_line;
	private View layout_two_line;
	private View layout_three_line;
	private View layout_five_line;

	
	private TextView layout_jianb_text;
	private RelativeLayout layout_one_title;
	private RelativeLayout layout_two_title;
	private RelativeLayout layout_three_title;
	private RelativeLayout layout_five_title;
	private ImageView im_two_icon;
	private ImageView im_symptom_icon;
	private LinearLayout layout_five;
	private ImageView im_five_icon;
	private LinearLayout layout_five_layout;
	/**
	 * The source of every section's content; set only in onCreate and read only during
	 * initdisease.
	 */
	private DrugTypeModel mDrugInfoType;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.disease_introduce);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(225, 225, 225);
		this.mContext = this;
		// Must be set before initdisease runs, because appendNewRow and appendNewRowFive use it to
		// inflate rows while initdisease is still running.
		listContainer = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Intent intent = this.getIntent();
		// With no intent, the error is only logged and initdisease is never called, so no view is
		// bound or filled.
		if (intent == null) {
			Log.e(TAG, "intent is null");
		} else {
			// Without extras, mDrugInfoType stays null. initdisease still binds the views and sets
			// their visibility, but its first model read throws inside the try, so every section
			// stays empty.
			if (intent.getExtras() != null) {
				mDrugInfoType = (DrugTypeModel) intent.getExtras().getSerializable("DrugInfoType");
				otcname = intent.getExtras().getString("otcname");
				if(!otcname.equals("")){
					this.setTitleText(otcname);
				}
				
			}	
			initdisease();
		}

	}

	/**
	 * Starting state: sections one and two are collapsed, section three is expanded, and section
	 * five shows only its header.
	 */
	private void initdisease() {
		layout_one_title = (RelativeLayout) this.findViewById(R.id.layout_one_title);
		im_symptom_icon = (ImageView) this.findViewById(R.id.im_symptom_icon);
		layout_one_line = this.findViewById(R.id.layout_one_line);
		layout_one_text = (TextView) this.findViewById(R.id.layout_one_text);
		layout_one_text.setVisibility(View.GONE);
		layout_one_line.setVisibility(View.GONE);
		
		layout_two_title = (RelativeLayout) this.findViewById(R.id.layout_two_title);
		im_two_icon = (ImageView) this.findViewById(R.id.im_two_icon);
		layout_two_line = this.findViewById(R.id.layout_two_line);
		layout_two_text = (TextView) this.findViewById(R.id.layout_two_text);//详细介绍
		layout_two_text.setVisibility(View.GONE);
		layout_two_line.setVisibility(View.GONE);
		
		layout_three_title = (RelativeLayout) this.findViewById(R.id.layout_three_title);
		im_three_icon = (ImageView) this.findViewById(R.id.im_three_icon);
		layout_three_line = this.findViewById(R.id.layout_three_line);
		layout_three_layout = (LinearLayout) this.findViewById(R.id.layout_three_layout);
		layout_effect_text = (TextView) this.findViewById(R.id.layout_effect_text);
		layout_effect_text.setVisibility(View.VISIBLE);
		layout_three_layout.setVisibility(View.VISIBLE);
		layout_three_line.setVisibility(View.VISIBLE);
		
		layout_five = (LinearLayout ) this.findViewById(R.id.layout_five);
		layout_five_title = (RelativeLayout) this.findViewById(R.id.layout_five_title);
		im_five_icon = (ImageView) this.findViewById(R.id.im_five_icon);
		layout_five_line = this.findViewById(R.id.layout_five_line);
		layout_five_layout = (LinearLayout) this.findViewById(R.id.layout_five_layout);
		layout_jianb_text = (TextView) this.findViewById(R.id.layout_jianb_text);
		layout_five_title.setVisibility(View.VISIBLE);
		layout_jianb_text.setVisibility(View.GONE);
		layout_five_line.setVisibility(View.GONE);
		layout_five_layout.setVisibility(View.GONE);

		// An exception aborts every later step, while listeners already attached stay in place.
		// For example, if getCuretenetList returned null, the loop would throw, and neither the
		// section three toggle nor any section five content would be set up.
		try {

			// 简介
			String drugType_synopsis = mDrugInfoType.getDrugType_synopsis();
			layout_one_text.setText(drugType_synopsis);
			layout_one_title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The text's visibility decides the toggle; the line and icon follow it, with
					// shousuo shown while expanded and xiala while collapsed.
					if (layout_one_text.getVisibility() == View.GONE) {
						layout_one_text.setVisibility(View.VISIBLE);
						layout_one_line.setVisibility(View.VISIBLE);
						im_symptom_icon.setImageResource(R.drawable.shousuo);
					} else {
						layout_one_text.setVisibility(View.GONE);
						layout_one_line.setVisibility(View.GONE);
						im_symptom_icon.setImageResource(R.drawable.xiala);
					}

				}
			});

			// 详细介绍
			String drugType_detail = mDrugInfoType.getDrugType_detail();
			layout_two_text.setText(drugType_detail);
			layout_two_title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Same toggle as section one, applied to the section two views.
					if (layout_two_text.getVisibility() == View.GONE) {
						layout_two_text.setVisibility(View.VISIBLE);
						layout_two_line.setVisibility(View.VISIBLE);
						im_two_icon.setImageResource(R.drawable.shousuo);
					} else {
						layout_two_text.setVisibility(View.GONE);
						layout_two_line.setVisibility(View.GONE);
						im_two_icon.setImageResource(R.drawable.xiala);
					}

				}
			});

			//功用
			String effect = mDrugInfoType.getEffect();
			layout_effect_text.setText(effect);
			
			List<CuretenetModel> curetenetList = mDrugInfoType.getCuretenetList();
			// Rows are appended to layout_three_layout in list order, so they appear after any
			// rows already there.
			for (CuretenetModel mCuretenetModel : curetenetList) {
				String cure_title = mCuretenetModel.getCure_title();
				String cure_content = mCuretenetModel.getCure_content();
				appendNewRow(cure_title, cure_content);
			}

			layout_three_title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Unlike sections one and two, this toggle also hides and shows
					// layout_three_layout, so the appended cure rows collapse along with the
					// effect text.
					if (layout_effect_text.getVisibility() == View.GONE) {
						layout_effect_text.setVisibility(View.VISIBLE);
						layout_three_line.setVisibility(View.VISIBLE);
						layout_three_layout.setVisibility(View.VISIBLE);
						im_three_icon.setImageResource(R.drawable.shousuo);
					} else {
						layout_effect_text.setVisibility(View.GONE);
						layout_three_line.setVisibility(View.GONE);
						layout_three_layout.setVisibility(View.GONE);
						im_three_icon.setImageResource(R.drawable.xiala);
					}

				}
			});
			
			
			//兼并疾病
			List<MixIllnessModel> mixIllnessList = mDrugInfoType.getMixIllnessList();
			// An empty list hides the whole section five container, header included, and the loop
			// below then adds nothing.
			if(mixIllnessList.size() == 0){
				layout_five.setVisibility(View.GONE);
			}
			for (MixIllnessModel mMixIllnessModel : mixIllnessList) {
				String mix_code = mMixIllnessModel.getMix_code();
				String mix_name = mMixIllnessModel.getMix_name();
				String mix_detail = mMixIllnessModel.getMix_detail();
				appendNewRowFive(mix_code,mix_name,mix_detail);
			}
			

			layout_five_title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Because layout_jianb_text starts out GONE, the first click expands the
					// section, showing the text, the line and the appended rows together.
					if (layout_jianb_text.getVisibility() == View.GONE) {
						layout_jianb_text.setVisibility(View.VISIBLE);
						layout_five_line.setVisibility(View.VISIBLE);
						layout_five_layout.setVisibility(View.VISIBLE);
						im_five_icon.setImageResource(R.drawable.shousuo);
					} else {
						layout_jianb_text.setVisibility(View.GONE);
						layout_five_line.setVisibility(View.GONE);
						layout_five_layout.setVisibility(View.GONE);
						im_five_icon.setImageResource(R.drawable.xiala);
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	private void appendNewRow(String title, String content) {
		// With a null root, inflate attaches nothing and returns the row's own root, so the
		// addView call below is what places the row.
		View newRowView = listContainer.inflate(R.layout.disease_introduce_item, null, true);
		
			// These locals shadow the activity fields of the same name and refer only to the views
			// inside the new row.
			TextView layout_one_title = (TextView) newRowView.findViewById(R.id.layout_one_title);
			TextView layout_one_text = (TextView) newRowView.findViewById(R.id.layout_one_text);

		// The title is wrapped in 【】 brackets, so a title of "X" shows as "【X】".
		layout_one_title.setText("【"+title+"】");
		layout_one_text.setText(content);
		layout_three_layout.addView(newRowView);
	}

	/**
	 * 兼并疾病
	 * @param code
	 * @param title
	 * @param content
	 */
	private void appendNewRowFive(final String code,final  String title, String content) {
		// code, title and content come from one MixIllnessModel. code decides whether the row's
		// title acts as a link, and the parameters are final so that the click listener can
		// capture them.
		View newRowView = listContainer.inflate(R.layout.disease_mixillness_item, null, true);

	    TextView layout_one_title = (TextView) newRowView.findViewById(R.id.layout_one_title);
		TextView layout_one_text = (TextView) newRowView.findViewById(R.id.layout_one_text);

		// An empty code clears the title's background drawable; a non-empty code keeps the one
		// from the layout.
		if( code.equals("") ){
			layout_one_title.setBackgroundDrawable(null);
		}
		layout_one_title.setText(title);
		layout_one_text.setText(content);
		layout_five_layout.addView(newRowView);
		
		  // Every row gets a listener, but the click does anything only when code is non-empty.
		  layout_one_title.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if( !code.equals("") ){
						// The row's code becomes the type code and its title becomes the otcname.
						// These are sent to DrugListActivity as a serializable extra under the key
						// "DrugListSymptom".
						DrugListSymptomSelect mDrugListSymptom = new DrugListSymptomSelect();
						mDrugListSymptom.setType_code(code);
						mDrugListSymptom.setOtcname(title);
						Intent intent = new Intent(mContext,DrugListActivity.class);
						Bundle bun = new Bundle();
						bun.putSerializable("DrugListSymptom", mDrugListSymptom);
						intent.putExtras(bun);
						startActivity(intent);
					}
					
				}
			});

	}

}
