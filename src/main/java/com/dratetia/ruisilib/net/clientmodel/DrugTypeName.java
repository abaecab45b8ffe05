/*
 * Serializable record of a drug type's name, code and child-type flag, plus its TypeNameModel
 * children.
 */
package com.dratetia.ruisilib.net.clientmodel;

import com.lidroid.xutils.db.annotation.Id;
import com.dratetia.medicine.server.rs.clientmodel.TypeNameModel;

import java.io.Serializable;
import java.util.List;

public class DrugTypeName  implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Marks id as the primary key column for the xUtils database.
	 */
	@Id
	private int id = 0;
	private String type_name= "";

	private String  type_code = "";
	private String is_childtype = "";
	private List<TypeNameModel> type_children;
	
}
