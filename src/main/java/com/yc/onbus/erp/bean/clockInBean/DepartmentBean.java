/*
 * Carries a department's code and name between Android components as a Parcelable. It has no
 * equals or hashCode of its own, so comparisons fall back to identity. Its only constructor reads
 * from a Parcel.
 */
package com.yc.onbus.erp.bean.clockInBean;

import android.os.Parcel;
import android.os.Parcelable;

public class DepartmentBean implements Parcelable {

    private String cccode;/*部门代码*/
    private String ccname;/*部门名称*/

    public String getCccode() {
        return cccode;
    }

    public String getCcname() {
        return ccname;
    }

    public void setCccode(String cccode) {
        this.cccode = cccode;
    }

    public void setCcname(String ccname) {
        this.ccname = ccname;
    }

    /**
     * Reads cccode then ccname, the same order writeToParcel uses; swapping either side would swap
     * the two values.
     */
    protected DepartmentBean(Parcel in) {
        cccode = in.readString();
        ccname = in.readString();
    }

    public static final Creator<DepartmentBean> CREATOR = new Creator<DepartmentBean>() {
        @Override
        public DepartmentBean createFromParcel(Parcel in) {
            return new DepartmentBean(in);
        }

        @Override
        public DepartmentBean[] newArray(int size) {
            return new DepartmentBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cccode);
        dest.writeString(ccname);
    }
}
