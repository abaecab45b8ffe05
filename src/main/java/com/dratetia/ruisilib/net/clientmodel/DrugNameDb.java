/*
 * A RUISIDB row whose fields are write-only here: drug_name and type have setters but no getters,
 * and the @Id int id has no accessor.
 */
package com.dratetia.ruisilib.net.clientmodel;

import com.lidroid.xutils.db.annotation.Id;
import java.io.Serializable;

/**
 * 药名 (RUISIDB)
 */
public class DrugNameDb implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private int id;
	private String drug_name;
	private String type;

	public void setDrug_name(String drug_name) {
		this.drug_name = drug_name;
	}

	public void setType(String type) {
		this.type = type;
	}
}
