/*
 * Carries a form id, prime key, sort columns and sort types as four Strings and implements
 * Parcelable so instances can be flattened into an Android Parcel and rebuilt.
 */
package com.yc.onbus.erp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FormInfoBean implements Parcelable {
    private String formId;
    private String primeKey;
    private String sortCols;
    private String sortTypes;

    /**
     * Public no-arg constructor lets callers build an empty bean and fill it through setters; all
     * four fields start as null.
     */
    public FormInfoBean() {
    }

    /**
     * Reads the four Strings in the order writeToParcel writes them; both methods must change
     * together when a field is added or moved.
     */
    protected FormInfoBean(Parcel in) {
        formId = in.readString();
        primeKey = in.readString();
        sortCols = in.readString();
        sortTypes = in.readString();
    }

    public static final Creator<FormInfoBean> CREATOR = new Creator<FormInfoBean>() {
        @Override
        public FormInfoBean createFromParcel(Parcel in) {
            return new FormInfoBean(in);
        }

        @Override
        public FormInfoBean[] newArray(int size) {
            return new FormInfoBean[size];
        }
    };

    public String getFormId() {
        return formId;
    }

    public String getPrimeKey() {
        return primeKey;
    }
    public String getSortCols() {
        return sortCols;
    }

    public String getSortTypes() {
        return sortTypes;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setPrimeKey(String primeKey) {
        this.primeKey = primeKey;
    }

    public void setSortCols(String sortCols) {
        this.sortCols = sortCols;
    }

    public void setSortTypes(String sortTypes) {
        this.sortTypes = sortTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(formId);
        dest.writeString(primeKey);
        dest.writeString(sortCols);
        dest.writeString(sortTypes);
    }


}
