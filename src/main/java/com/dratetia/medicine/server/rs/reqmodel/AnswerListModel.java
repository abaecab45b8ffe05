/*
 * Wraps a list of MemberAnswer entries, each a question id with its text, under the
 * comment_content property.
 */
package com.dratetia.medicine.server.rs.reqmodel;

import java.util.List;

/*************************************************************
 * 快速问答保存参数
 *************************************************************
*/

public class AnswerListModel  {
	
	private static final long serialVersionUID = 1L;

	/**
	 * This field has no initializer, so the getter returns null on a new instance until
	 * setComment_content is called.
	 */
	private List<MemberAnswer> comment_content;

	public List<MemberAnswer> getComment_content() {
		return comment_content;
	}

	public void setComment_content(List<MemberAnswer> comment_content) {
		this.comment_content = comment_content;
	}

}
