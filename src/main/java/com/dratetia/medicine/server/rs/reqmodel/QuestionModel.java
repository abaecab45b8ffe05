/*
 * Gathers a consultation or review request into sixteen string fields, each with a getter and
 * setter that store values as given. Fields default to the empty string, so a caller reading a
 * field it never set gets "" and can test for emptiness without a null check. No field is
 * validated, parsed or related to another here, so consistency between fields such as the order
 * number and the comment state rests entirely with the callers that fill and read the model.
 */
package com.dratetia.medicine.server.rs.reqmodel;

public class QuestionModel extends BaseModel {
	private static final long serialVersionUID = 1L;

	private String member_name = "";// 咨询人昵称

	private String norm_id = "";// 规范ID

	/**
	 * The fields from here through badness have no inline note. They are free-form strings, and
	 * this class enforces no coded values on them.
	 */
	private String time_of_life = "";

	private String sex = "";

	private String unite_drug = "";

	private String drug_symptom = "";

	private String onset_time = "";

	private String turn_better = "";

	private String cure_effect = "";

	private String badness = "";

	private String comment_content = "";// 咨询内容

	/**
	 * The star level is text, not a number, so a value outside any expected range is stored as it
	 * is.
	 */
	private String comment_star_level = "";// 星级

	/**
	 * The time stays a string, and this class imposes no date format on it.
	 */
	private String comment_date = "";// 最近回复的时间

	private String order_no = "";// 订单编号

	/**
	 * The setter accepts any string, not only the two documented states, so callers must keep to
	 * those values themselves.
	 */
	private String comment_state = "";// 1点评提问已回复 0点评提问未回复

	/**
	 * Like the other untyped fields, the course is free text that defaults to empty.
	 */
	private String course = "";

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getNorm_id() {
		return norm_id;
	}

	public void setNorm_id(String norm_id) {
		this.norm_id = norm_id;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public String getComment_star_level() {
		return comment_star_level;
	}

	public void setComment_star_level(String comment_star_level) {
		this.comment_star_level = comment_star_level;
	}

	public String getComment_date() {
		return comment_date;
	}

	public void setComment_date(String comment_date) {
		this.comment_date = comment_date;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getComment_state() {
		return comment_state;
	}

	public void setComment_state(String comment_state) {
		this.comment_state = comment_state;
	}

	public String getBadness() {
		return badness;
	}

	public void setBadness(String badness) {
		this.badness = badness;
	}

	public String getTime_of_life() {
		return time_of_life;
	}

	public void setTime_of_life(String time_of_life) {
		this.time_of_life = time_of_life;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUnite_drug() {
		return unite_drug;
	}

	public void setUnite_drug(String unite_drug) {
		this.unite_drug = unite_drug;
	}

	public String getDrug_symptom() {
		return drug_symptom;
	}

	public void setDrug_symptom(String drug_symptom) {
		this.drug_symptom = drug_symptom;
	}

	public String getOnset_time() {
		return onset_time;
	}

	public void setOnset_time(String onset_time) {
		this.onset_time = onset_time;
	}

	public String getTurn_better() {
		return turn_better;
	}

	public void setTurn_better(String turn_better) {
		this.turn_better = turn_better;
	}

	public String getCure_effect() {
		return cure_effect;
	}

	public void setCure_effect(String cure_effect) {
		this.cure_effect = cure_effect;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

}
