/*
 * Holds a voucher time and a voucher count as text, and can be serialized. A new instance returns
 * empty strings, not null, until the setters are called.
 */
package com.dratetia.medicine.server.rs.clientmodel;

import java.io.Serializable;

public class VoucherModel implements Serializable{
	
	private static final long serialVersionUID = 1L;

	private String voucher_time = "";
	
	private String count_voucher = "";

	public String getVoucher_time() {
		return voucher_time;
	}

	public void setVoucher_time(String voucher_time) {
		this.voucher_time = voucher_time;
	}

	public String getCount_voucher() {
		return count_voucher;
	}

	public void setCount_voucher(String count_voucher) {
		this.count_voucher = count_voucher;
	}
}
