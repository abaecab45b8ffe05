/*
 * One quick-answer item that pairs a question id with its text. AnswerListModel carries a list of
 * these, and both strings default to empty.
 */
package com.dratetia.medicine.server.rs.reqmodel;

/*************************************************************
 * 快速问答保存参数
 *************************************************************
*/

public class MemberAnswer {
	
	private static final long serialVersionUID = 1L;

	/** 问题内容 */
	private String question_info = "";
	
	/** 问题编号 */
	private String question_id = "";

	public String getQuestion_info() {
		return question_info;
	}

	public void setQuestion_info(String question_info) {
		this.question_info = question_info;
	}

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}
}
