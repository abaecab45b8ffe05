/*
 * Holds the list of Druginfo entries for an inquiry. The list has no initializer, so it is null
 * until setDruginfo runs, and callers must check for null before iterating.
 */
package com.dratetia.medicine.server.rs.reqmodel;

import java.util.List;

/*************************************************************
 * 数据库保存
 *************************************************************
*/

public class InquiryInfo {
	
	/**
	 * 所需的药品信息
	 * 
	 * 药品名drug_name ；药品件数 drug_num 
	 */
	private List<Druginfo> druginfo;

	public List<Druginfo> getDruginfo() {
		return druginfo;
	}

	public void setDruginfo(List<Druginfo> druginfo) {
		this.druginfo = druginfo;
	}
}
