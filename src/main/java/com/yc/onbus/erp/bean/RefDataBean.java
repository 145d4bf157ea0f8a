/*
 * Carries a reference data source: two pairs of strings (refRowid with refRowIdValue, refDigit
 * with refDigitValue) and a JsonArray of products. It implements Parcelable so it can be passed
 * between Android components, with writeToParcel and the Parcel constructor handling the four
 * string fields in the same order.
 */
package com.yc.onbus.erp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;

/**
 * 数据源对象
 */
public class RefDataBean implements Parcelable {

    private String refDigit;
    /**
     * Neither written to nor read from the parcel, so an instance rebuilt through CREATOR has
     * refProduct null and callers must set it again.
     */
    private JsonArray refProduct;
    private String refRowIdValue;
    private String refRowid;
    private String refDigitValue;

    public static final Creator<RefDataBean> CREATOR = new Creator<RefDataBean>() {
        @Override
        public RefDataBean createFromParcel(Parcel in) {
            return new RefDataBean(in);
        }

        @Override
        public RefDataBean[] newArray(int size) {
            return new RefDataBean[size];
        }
    };

    /**
     * Reads in the order refRowid, refDigit, refRowIdValue, refDigitValue, which differs from the
     * field declaration order but matches writeToParcel; the two must change together.
     */
    protected RefDataBean(Parcel in) {
        refRowid = in.readString();
        refDigit = in.readString();
        refRowIdValue = in.readString();
        refDigitValue = in.readString();
    }

    public String getRefDigit() {
        return refDigit;
    }

    public String getRefDigitValue() {
        return refDigitValue;
    }

    public JsonArray getRefProduct() {
        return refProduct;
    }

    public String getRefRowIdValue() {
        return refRowIdValue;
    }

    public String getRefRowid() {
        return refRowid;
    }

    public void setRefDigit(String refDigit) {
        this.refDigit = refDigit;
    }

    public void setRefDigitValue(String refDigitValue) {
        this.refDigitValue = refDigitValue;
    }

    public void setRefProduct(JsonArray refProduct) {
        this.refProduct = refProduct;
    }

    public void setRefRowIdValue(String refRowIdValue) {
        this.refRowIdValue = refRowIdValue;
    }

    public void setRefRowid(String refRowid) {
        this.refRowid = refRowid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(refRowid);
        dest.writeString(refDigit);
        dest.writeString(refRowIdValue);
        dest.writeString(refDigitValue);
    }
}
