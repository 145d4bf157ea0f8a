/*
 * Holds a cycle name record (an action, a document code, the current name and a second name
 * string) and moves it between Android components as a Parcelable. Equality, hashing and the
 * Parcel all use the same four strings, so a bean rebuilt from a Parcel equals the one that was
 * written.
 */
package com.yc.onbus.erp.bean.clockInBean;

import android.os.Parcel;
import android.os.Parcelable;

public class CycleNameBean implements Parcelable {

    private String action;
    private String docCode;
    private String cycleName;
    private String cycleNameOrig;

    /**
     * Treats null as equal only to null for each field. Because cycleNameOrig is compared too, two
     * beans with the same cycleName but different cycleNameOrig are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CycleNameBean))
            return false;
        else{
        CycleNameBean bean = (CycleNameBean) o;

        return (action != null ? action.equals(bean.action) : bean.action == null) &&
                (docCode != null ? docCode.equals(bean.docCode) : bean.docCode == null) &&
                (cycleName != null ? cycleName.equals(bean.cycleName) : bean.cycleName == null)&&
                (cycleNameOrig != null ? cycleNameOrig.equals(bean.cycleNameOrig) : bean.cycleNameOrig == null);}
    }

    @Override
    public int hashCode() {
        // Combines the four field hashes with multiplier 31 and 0 for null, matching equals. With
        // only docCode set, the result is docCode.hashCode() * 31 * 31.
        int result = action != null ? action.hashCode() : 0;
        result = 31 * result + (docCode != null ? docCode.hashCode() : 0);
        result = 31 * result + (cycleName != null ? cycleName.hashCode() : 0);
        result = 31 * result + (cycleNameOrig != null ? cycleNameOrig.hashCode() : 0);
        return result;
    }

    public String getCycleNameOrig() {
        return cycleNameOrig;
    }

    public void setCycleNameOrig(String cycleNameOrig) {
        this.cycleNameOrig = cycleNameOrig;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDocCode() {
        return docCode;
    }

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public String getCycleName() {
        return cycleName;
    }

    public void setCycleName(String cycleName) {
        this.cycleName = cycleName;
    }

    public CycleNameBean() {

    }

    /**
     * Field order here must match writeToParcel exactly: action, docCode, cycleName,
     * cycleNameOrig.
     */
    protected CycleNameBean(Parcel in) {
        action = in.readString();
        docCode = in.readString();
        cycleName = in.readString();
        cycleNameOrig = in.readString();
    }

    public static final Creator<CycleNameBean> CREATOR = new Creator<CycleNameBean>() {
        @Override
        public CycleNameBean createFromParcel(Parcel in) {
            return new CycleNameBean(in);
        }

        @Override
        public CycleNameBean[] newArray(int size) {
            return new CycleNameBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(docCode);
        dest.writeString(cycleName);
        dest.writeString(cycleNameOrig);
    }
}
