/*
 * One RUISIDB search-history row: drugName can be set and read, while hit is stored as text and
 * never read here; the @Id int id has no accessors.
 */
package com.dratetia.ruisilib.net.clientmodel;

import com.lidroid.xutils.db.annotation.Id;
import java.io.Serializable;

/**
 * 药名搜索历史 (RUISIDB)
 */
public class DrugHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private int id;
	private String drugName;
	private String hit;

	public String getDrugName() {
		return drugName;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public void setHit(String hit) {
		this.hit = hit;
	}
}
