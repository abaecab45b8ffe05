package com.dratetia.easybuymedicine.view;

import java.io.Serializable;

/**
 * A store of a FenDan list.
 */
public class Store implements Serializable {

	private static final long serialVersionUID = 1L;
}
