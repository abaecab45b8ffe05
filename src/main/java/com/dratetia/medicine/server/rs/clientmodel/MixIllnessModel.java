/*
 * Serializable record of an illness code, name and detail, filled either field by field through
 * setters or all at once through the three-argument constructor.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 就诊患者一般病症列表
 */
public class MixIllnessModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mix_code = "";//疾病编码
	private String mix_name = "";//疾病名称
	private String mix_detail = "";//疾病描述

	/**
	 * Keeps the empty-string defaults for all three fields.
	 */
	public MixIllnessModel() {
	}

	/**
	 * Arguments are stored unchanged, so passing null overrides the empty-string default for that
	 * field.
	 */
	public MixIllnessModel(String mix_code,String mix_name,String mix_detail) {
		this.mix_code = mix_code;
		this.mix_name = mix_name;
		this.mix_detail = mix_detail;
	}
	
	public String getMix_code() {
		return mix_code;
	}
	public void setMix_code(String mix_code) {
		this.mix_code = mix_code;
	}
	public String getMix_name() {
		return mix_name;
	}
	public void setMix_name(String mix_name) {
		this.mix_name = mix_name;
	}
	public String getMix_detail() {
		return mix_detail;
	}
	public void setMix_detail(String mix_detail) {
		this.mix_detail = mix_detail;
	}
	
	
}
