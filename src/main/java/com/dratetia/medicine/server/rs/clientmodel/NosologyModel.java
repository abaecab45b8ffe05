/*
 * Serializable type with no fields, only a fixed serialVersionUID.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 病症字典项
 */
public class NosologyModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
