/*
 * Reports through one flag whether a voucher has already been used; it reads false until set.
 */
package com.dratetia.medicine.server.rs.reqresponse;

public class VoucherUseResponse extends Response {

    private boolean hasVoucher = false;//是否已经用了代金券

    public boolean isHasVoucher() {
        return hasVoucher;
    }

    public void setHasVoucher(boolean hasVoucher) {
        this.hasVoucher = hasVoucher;
    }


}
