/*
 * Comment request parameters for one product spec. norm_id picks the item, comment_grade gives the
 * rating level, and comment_sign with comment_number give the cursor and page size.
 */
package com.dratetia.medicine.server.rs.reqmodel;

/*************************************************************
 * 评价保存参数
 *************************************************************
*/

public class CommentModel extends BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	/* 商品规则编码  */
	private String norm_id = "";
	
	/* 评价等级 0-很满意 1-满意 2-基本满意 3-不满意 4-很不满意  */
	private String comment_grade = "";
	
	/* 游标标识 */
	private String comment_sign = "";
	
	/* 每页获取参数个数  */
	private String comment_number = "";

	public String getNorm_id() {
		return norm_id;
	}

	public void setNorm_id(String norm_id) {
		this.norm_id = norm_id;
	}

	public String getComment_grade() {
		return comment_grade;
	}

	public void setComment_grade(String comment_grade) {
		this.comment_grade = comment_grade;
	}

	public String getComment_sign() {
		return comment_sign;
	}

	public void setComment_sign(String comment_sign) {
		this.comment_sign = comment_sign;
	}

	public String getComment_number() {
		return comment_number;
	}

	public void setComment_number(String comment_number) {
		this.comment_number = comment_number;
	}

}
