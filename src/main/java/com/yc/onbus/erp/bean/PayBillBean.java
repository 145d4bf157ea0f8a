/*
 * Carries one outstanding-payment row between Android components through a Parcel: a row number,
 * document code, row id, amount, begin and end dates, a memo, the amount already paid, a title
 * flag and the last payment date and time. writeToParcel writes the eleven fields in a fixed
 * order, the Parcel constructor reads them back in that same order, and CREATOR calls that
 * constructor. The dates and the paid amount travel as strings, while the amount is a double.
 */
package com.yc.onbus.erp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 欠款单对象
 */
public class PayBillBean implements Parcelable {

    /**
     * 序号
     */
    private int NO;
    /**
     * 单据号
     */
    private String docCode;
    /**
     * ID
     */
    private String rowid;
    /**
     * 金额
     */
    private double amount;
    /**
     * 下挂日期
     */
    private String xJBeginday;
    /**
     * 下挂结束日期
     */
    private String xJEndday;
    /**
     * 备注
     */
    private String itemmemo;
    /**
     * 已付款金额
     */
    private String fuKuanAmount;
    /**
     * 是否显示标题
     */
    private boolean showTitle;
    /**
     * 最后付款日期
     */
    private String FuKuanLastDate;
    /**
     * 最后付款时间
     */
    private String FuKuanLastDateTime;

    /**
     * Used by Parcel readers to rebuild instances; newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<PayBillBean> CREATOR = new Creator<PayBillBean>() {
        @Override
        public PayBillBean createFromParcel(Parcel in) {
            return new PayBillBean(in);
        }

        @Override
        public PayBillBean[] newArray(int size) {
            return new PayBillBean[size];
        }
    };

    /**
     * The only constructor declared, so the class has no no-argument constructor; each read must
     * follow the write order in writeToParcel exactly, because a Parcel stores no field names and
     * one shifted read garbles every later field.
     */
    protected PayBillBean(Parcel in) {
        NO = in.readInt();
        docCode = in.readString();
        rowid = in.readString();
        amount = in.readDouble();
        xJBeginday = in.readString();
        xJEndday = in.readString();
        itemmemo = in.readString();
        fuKuanAmount = in.readString();
        // The flag travels as a single byte: 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        showTitle = in.readByte() != 0;
        FuKuanLastDate = in.readString();
        FuKuanLastDateTime = in.readString();
    }

    public double getAmount() {
        return amount;
    }

    public String getDocCode() {
        return docCode;
    }

    public String getFuKuanAmount() {
        return fuKuanAmount;
    }

    public String getFuKuanLastDate() {
        return FuKuanLastDate;
    }

    public String getFuKuanLastDateTime() {
        return FuKuanLastDateTime;
    }

    public String getItemmemo() {
        return itemmemo;
    }

    public int getNO() {
        return NO;
    }

    public String getRowid() {
        return rowid;
    }

    public String getXJBeginday() {
        return xJBeginday;
    }

    public String getXJEndday() {
        return xJEndday;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public void setFuKuanAmount(String fuKuanAmount) {
        this.fuKuanAmount = fuKuanAmount;
    }

    public void setFuKuanLastDate(String fuKuanLastDate) {
        FuKuanLastDate = fuKuanLastDate;
    }

    public void setFuKuanLastDateTime(String fuKuanLastDateTime) {
        FuKuanLastDateTime = fuKuanLastDateTime;
    }

    public void setItemmemo(String itemmemo) {
        this.itemmemo = itemmemo;
    }

    public void setNO(int NO) {
        this.NO = NO;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setXJBeginday(String xJBeginday) {
        this.xJBeginday = xJBeginday;
    }

    public void setXJEndday(String XJEndday) {
        xJEndday = XJEndday;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(NO);
        dest.writeString(docCode);
        dest.writeString(rowid);
        dest.writeDouble(amount);
        dest.writeString(xJBeginday);
        dest.writeString(xJEndday);
        dest.writeString(itemmemo);
        dest.writeString(fuKuanAmount);
        dest.writeByte((byte) (showTitle ? 1 : 0));
        dest.writeString(FuKuanLastDate);
        dest.writeString(FuKuanLastDateTime);
    }
}
