/*
 * A response that pairs a list of comment results with a total count held as text.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.CommentResultModel;

import java.util.List;

public class CommentListResponse extends Response {

	private List<CommentResultModel> commentList;
	
	/**
	 * The total is a separate string with its own setter, so nothing ties it to the size of the
	 * list.
	 */
	private String total_comment ="";

	public List<CommentResultModel> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentResultModel> commentList) {
		this.commentList = commentList;
	}

	public String getTotal_comment() {
		return total_comment;
	}

	public void setTotal_comment(String total_comment) {
		this.total_comment = total_comment;
	}

}
