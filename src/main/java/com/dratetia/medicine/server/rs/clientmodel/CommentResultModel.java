/*
 * Holds one comment on a drug as a serializable bean: nickname, star level, timestamp and text,
 * all Strings that default to empty and pass through the getters and setters unchanged.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 获取药物评论
 */
public class CommentResultModel implements Serializable {
	private static final long serialVersionUID = -2199236968665010001L;
	private String comment_username = "";//评论人昵称
	/**
	 * Kept as a String, not a number, so no range is enforced here; any parsing of the star level
	 * falls to the caller.
	 */
	private String comment_star_level = "";//星级
	private String comment_timestamp = "";//评论时间
	private String comment_content = "";//评论内容

	public CommentResultModel() {
	}

	/**
	 * Assigns all four fields with no checks, so passing null replaces the empty-string default
	 * with null.
	 */
	public CommentResultModel(String comment_username,String comment_star_level,String comment_timestamp,String comment_content) {
		this.comment_username=comment_username;
		this.comment_star_level=comment_star_level;
		this.comment_timestamp=comment_timestamp;
		this.comment_content=comment_content;
	}

	public String getComment_username() {
		return comment_username;
	}

	public void setComment_username(String comment_username) {
		this.comment_username = comment_username;
	}

	public String getComment_star_level() {
		return comment_star_level;
	}

	public void setComment_star_level(String comment_star_level) {
		this.comment_star_level = comment_star_level;
	}

	public String getComment_timestamp() {
		return comment_timestamp;
	}

	public void setComment_timestamp(String comment_timestamp) {
		this.comment_timestamp = comment_timestamp;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}
	
}
