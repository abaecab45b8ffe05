/*
 * Member parameters for a nickname change, error reports and feedback. They extend BaseModel with
 * five string fields that default to empty. An error report uses correct_type to pick the kind of
 * target, correct_type_id to name the item and correct_info for the text.
 */
package com.dratetia.medicine.server.rs.reqmodel;

/*************************************************************
 * 会员参数
 *************************************************************
*/

public class MemberParam extends BaseModel{
	
	private static final long serialVersionUID = 1L;
	
	/** 昵称果个 */
	private String new_nickname = "";
	
	/** 纠错类型 	4-商品  5-商店  6-KPI*/
	private String correct_type = "";
	
	/** 纠错类型编码  	*/
	private String correct_type_id = "";
	
	/** 纠错信息  	*/
	private String correct_info = "";
	
	/** 反馈信息  	*/
	private String feedback_content = "";

	public String getNew_nickname() {
		return new_nickname;
	}

	public void setNew_nickname(String new_nickname) {
		this.new_nickname = new_nickname;
	}

	public String getFeedback_content() {
		return feedback_content;
	}

	public void setFeedback_content(String feedback_content) {
		this.feedback_content = feedback_content;
	}

	public String getCorrect_type() {
		return correct_type;
	}

	public void setCorrect_type(String correct_type) {
		this.correct_type = correct_type;
	}

	public String getCorrect_info() {
		return correct_info;
	}

	public void setCorrect_info(String correct_info) {
		this.correct_info = correct_info;
	}

	public String getCorrect_type_id() {
		return correct_type_id;
	}

	public void setCorrect_type_id(String correct_type_id) {
		this.correct_type_id = correct_type_id;
	}
}
