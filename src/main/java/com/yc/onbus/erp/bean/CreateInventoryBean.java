/*
 * Carries an image path, form type, form id, form name and an appOrderAdditionalItem int, and
 * implements Parcelable so it can travel in an Android Parcel. writeToParcel flattens the five
 * fields, and the Parcel constructor, reached through CREATOR, reads them back.
 */
package com.yc.onbus.erp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The only constructor takes a Parcel, so code outside this package and its subclasses obtains
 * instances only through CREATOR.
 */
public class CreateInventoryBean implements Parcelable {

    private String largImagePath;
    private int formtype;
    private String formid;
    private String formname;
    private int appOrderAdditionalItem;

    /**
     * Reads in exactly the order writeToParcel writes: String, int, String, String, int. Adding or
     * reordering a field means changing both methods identically, or values land in the wrong
     * fields.
     */
    protected CreateInventoryBean(Parcel in) {
        largImagePath = in.readString();
        formtype = in.readInt();
        formid = in.readString();
        formname = in.readString();
        appOrderAdditionalItem = in.readInt();
    }

    /**
     * Android looks up this static field, which must be named CREATOR, to rebuild single instances
     * and arrays when unparceling.
     */
    public static final Creator<CreateInventoryBean> CREATOR = new Creator<CreateInventoryBean>() {
        @Override
        public CreateInventoryBean createFromParcel(Parcel in) {
            return new CreateInventoryBean(in);
        }

        @Override
        public CreateInventoryBean[] newArray(int size) {
            return new CreateInventoryBean[size];
        }
    };

    public int getAppOrderAdditionalItem() {
        return appOrderAdditionalItem;
    }

    public String getFormid() {
        return formid;
    }

    public String getFormname() {
        return formname;
    }

    public int getFormtype() {
        return formtype;
    }

    public String getLargImagePath() {
        return largImagePath;
    }

    public void setAppOrderAdditionalItem(int appOrderAdditionalItem) {
        this.appOrderAdditionalItem = appOrderAdditionalItem;
    }

    public void setFormid(String formid) {
        this.formid = formid;
    }

    public void setFormname(String formname) {
        this.formname = formname;
    }

    public void setFormtype(int formtype) {
        this.formtype = formtype;
    }

    public void setLargImagePath(String largImagePath) {
        this.largImagePath = largImagePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(largImagePath);
        dest.writeInt(formtype);
        dest.writeString(formid);
        dest.writeString(formname);
        dest.writeInt(appOrderAdditionalItem);
    }



}
