/*
 * Serializable questionnaire item whose natural order is its seqNo, so Collections.sort or a
 * sorted collection arranges questions by that number. The option list and scaleList stay null
 * until set, and isSelect is a Boolean starting at false.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;
import java.util.List;

/**
 * 获取问卷列表
 */
public class QuestionListModel implements Serializable,
		Comparable<QuestionListModel> {
	private static final long serialVersionUID = 1L;

	private String question_title = "";// 问题标题
	private String question_id = "";// 问题编码
	private String question_type = "";// 问题类型
	private String question_dos = "";// 问题描述
	/**
	 * Boxed Integer starting at 0 that drives compareTo, so two questions with equal seqNo compare
	 * as equal.
	 */
	private Integer seqNo = 0;// 序号
	private List<String> question_info;// 问题选项列表
	private Boolean isSelect = false;// 是否选中
	private List<String> scaleList;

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
	 * Delegates to Integer.compareTo for ascending order: seqNo 2 against 5 yields a negative
	 * value, so 2 sorts first. Both seqNo values must be non-null, since setSeqNo(null) leads to a
	 * NullPointerException here.
	 */
	@Override
	public int compareTo(QuestionListModel o) {
		return (seqNo.compareTo(o.getSeqNo()));
	}

}
