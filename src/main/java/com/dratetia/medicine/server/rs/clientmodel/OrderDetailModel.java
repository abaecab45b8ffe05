/*
 * Declares no fields; only its serial version id is set.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

/**
 * 订单明细
 */
public class OrderDetailModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
