/*
 * Holds one survey question: its text data, the Android widgets built to answer it, a selection
 * flag, and a seqNo that compareTo uses to order questions.
 */
package com.dratetia.easybuymedicine.view;

import android.widget.Button;
import android.widget.EditText;

import com.dratetia.Ab.widget.SeekBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @类型名: QuestionListModel 
 * @功能说明：	用于问卷调查
 */
public class QuestionListModel implements Serializable, Comparable<QuestionListModel> {
	private String question_title = "";     //问题名称
	private String question_id = "";        //问题编号
	private String question_type = "";      //问题的类型
	private String question_dos = "";  //问题的介绍
	private Integer seqNo = 0;   		//用于排序
	private List<String> question_info;//问题具体信息
	/**
	 * These three widget fields hold Android views, which do not implement Serializable.
	 * Serializing an instance therefore only works while they are null or the lists are empty;
	 * otherwise it throws NotSerializableException.
	 */
	private EditText ed;//问题编辑框
	private ArrayList<Button> itemButtons;//问题生成的按钮
	private ArrayList<SeekBarView> itemSeeks;//问题生成的滑动进度条
	/**
	 * Boxed and defaults to false; setting it to null makes later unboxing throw.
	 */
	private Boolean isSelect = false; 
	/**
	 * Kept apart from question_info; nothing here links the two lists.
	 */
	private List<String> scaleList;
	private static final long serialVersionUID = 1L;
	
	
	public ArrayList<Button> getItemButtons() {
		return itemButtons;
	}

	public void setItemButtons(ArrayList<Button> itemButtons) {
		this.itemButtons = itemButtons;
	}


	public EditText getEd() {
		return ed;
	}

	public void setEd(EditText ed) {
		this.ed = ed;
	}

	public ArrayList<SeekBarView> getItemSeeks() {
		return itemSeeks;
	}

	public void setItemSeeks(ArrayList<SeekBarView> itemSeeks) {
		this.itemSeeks = itemSeeks;
	}

	public String getQuestion_title() {
		return question_title;
	}

	public void setQuestion_title(String question_title) {
		this.question_title = question_title;
	}

	public List<String> getQuestion_info() {
		return question_info;
	}

	public void setQuestion_info(List<String> question_info) {
		this.question_info = question_info;
	}

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public Integer getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(Integer seqNo) {
		this.seqNo = seqNo;
	}

	public String getQuestion_dos() {
		return question_dos;
	}

	public void setQuestion_dos(String question_dos) {
		this.question_dos = question_dos;
	}

	public String getQuestion_type() {
		return question_type;
	}

	public void setQuestion_type(String question_type) {
		this.question_type = question_type;
	}

	public Boolean getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(Boolean isSelect) {
		this.isSelect = isSelect;
	}

	public List<String> getScaleList() {
		return scaleList;
	}

	public void setScaleList(List<String> scaleList) {
		this.scaleList = scaleList;
	}

	/**
	 * Delegates to Integer.compareTo on seqNo, so sorting puts lower seqNo first. For example,
	 * seqNo 2 against 5 gives a negative result, so 2 comes first. A null seqNo on either side
	 * throws NullPointerException.
	 */
	@Override
	public int compareTo(QuestionListModel other) {
		return this.seqNo.compareTo(other.getSeqNo());
	}

}
