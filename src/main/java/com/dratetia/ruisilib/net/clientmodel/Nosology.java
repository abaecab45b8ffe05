/*
 * A RUISIDB row with no accessors at all: id, type_code, type_name and type_traits are private and
 * unread in this class.
 */
package com.dratetia.ruisilib.net.clientmodel;

import com.lidroid.xutils.db.annotation.Id;
import java.io.Serializable;

/**
 * 字典表 (RUISIDB)
 */
public class Nosology implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private int id;
	private String type_code;
	private String type_name;
	private String type_traits;
}
