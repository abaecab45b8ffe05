package com.dratetia.ruisilib.net.clientmodel;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class RemindMedical  implements Serializable {
	
	private static final long serialVersionUID = 1L;
	@Id
	private int id = 0;
	private String drug_name = "";
	/**
	 * remind_state starts true, while the other two flags start false.
	 */
	private boolean remind_state= true;
	private boolean remind_is_select = false;
	/**
	 * The time is kept as text and is empty until setRemind_time is called; no format is checked
	 * here.
	 */
	private String remind_time = "";
	private boolean remind_is_show = false;
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return the drug_name
	 */
	public String getDrug_name() {
		return drug_name;
	}
	/**
	 * @param drug_name the drug_name to set
	 */
	public void setDrug_name(String drug_name) {
		this.drug_name = drug_name;
	}
	/**
	 * @return the remind_time
	 */
	public String getRemind_time() {
		return remind_time;
	}
	/**
	 * @return the remind_state
	 */
	public boolean isRemind_state() {
		return remind_state;
	}
	/**
	 * @param remind_state the remind_state to set
	 */
	public void setRemind_state(boolean remind_state) {
		this.remind_state = remind_state;
	}
	/**
	 * @param remind_time the remind_time to set
	 */
	public void setRemind_time(String remind_time) {
		this.remind_time = remind_time;
	}
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * @return the remind_is_select
	 */
	public boolean isRemind_is_select() {
		return remind_is_select;
	}
	/**
	 * @param remind_is_select the remind_is_select to set
	 */
	public void setRemind_is_select(boolean remind_is_select) {
		this.remind_is_select = remind_is_select;
	}
	/**
	 * @return the remind_is_show
	 */
	public boolean isRemind_is_show() {
		return remind_is_show;
	}
	/**
	 * @param remind_is_show the remind_is_show to set
	 */
	public void setRemind_is_show(boolean remind_is_show) {
		this.remind_is_show = remind_is_show;
	}
	
}
