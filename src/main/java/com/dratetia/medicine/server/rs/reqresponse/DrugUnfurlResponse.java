/*
 * A response holding a list of search drug records, a result type string and a drug type list.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import com.dratetia.medicine.server.rs.clientmodel.SearchDrugModel;

import java.util.List;

public class DrugUnfurlResponse extends Response {

	private List<SearchDrugModel> searchDruglist;
	
	/**
	 * The result type is empty by default, and the set of meaningful values is not defined here.
	 */
	private String result_type ="";

	/**
	 * This is a raw List with no element type, so the compiler does not check its contents and
	 * callers must cast elements when reading them.
	 */
	private List drug_type;

	public String getResult_type() {
		return result_type;
	}

	public void setResult_type(String result_type) {
		this.result_type = result_type;
	}

	public List getDrug_type() {
		return drug_type;
	}

	public void setDrug_type(List drug_type) {
		this.drug_type = drug_type;
	}

	public List<SearchDrugModel> getSearchDruglist() {
		return searchDruglist;
	}

	public void setSearchDruglist(List<SearchDrugModel> searchDruglist) {
		this.searchDruglist = searchDruglist;
	}


}
