/*
 * Read-only row of the recharge record list. All texts start as "", and mType starts at 0.
 */
package com.norvedor.g1app.data;

/**
 * 充值记录一行 (WarnDetailAdapter). mType 为 DataCommon.PayState 的序号.
 */
public class DataPayList {
    /**
     * Holds an ordinal of DataCommon.PayState in declared order: 0 is UNPAYED and 1 is PAYED.
     */
    private int mType;
    private String mTime = "";
    private String mMoney = "";
    private String mYear = "";
    private String mProduct = "";
    private String mPhone = "";

    public int getmType() {
        return mType;
    }

    public String getmTime() {
        return mTime;
    }

    public String getmMoney() {
        return mMoney;
    }

    public String getmYear() {
        return mYear;
    }

    public String getmProduct() {
        return mProduct;
    }

    public String getmPhone() {
        return mPhone;
    }
}
