/*
 * Holds the fields of one goods record (prices, codes, names, photo data, quantity, several list
 * fields and a set of boolean flags) and lets Android pass it between components as a Parcel.
 * Callers fill an instance through the no-arg constructor and the setters. writeToParcel then
 * flattens a fixed subset of fields in a set order, and CREATOR rebuilds a copy through the
 * protected Parcel constructor, which reads them back in that same order. The two SKU lists, the
 * three List<?> fields and startupSkuParameters are not written, so a copy rebuilt from a parcel
 * holds null or false for them.
 */
package com.yc.onbus.erp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailBean implements Parcelable {

    /**
     * These scalar fields all travel through the parcel, but in an order that differs from their
     * declaration order, so the wire layout is defined by writeToParcel and the Parcel
     * constructor, not by this list.
     */
    private String PhotoUnid;
    private String ShopMatCode;
    private String Description;
    private double Mininum;
    private String MatCode;
    private String MatCodeUrl;
    private double SalesPrice;
    private String Currency;
    private String Special;
    private String ReviewCount;
    private String MatName;
    private boolean StockDisplay;
    private double Quantity;
    private String ExternalUrl;
    private String PhotoPath;
    private double Price;
    private String CurrencySign;
    /**
     * Written to the parcel after the image list and just before Uom.
     */
    private double purchasePrice;

    /**
     * Not part of the parcel layout, so a copy made through CREATOR reads false here.
     */
    private boolean startupSkuParameters;

    /**
     * Returns only the field; nothing in the parcel methods restores it.
     */
    public boolean isStartupSkuParameters() {
        return startupSkuParameters;
    }

    // The value is not stored; the flag keeps its default.
    public void setStartupSkuParameters(boolean startupSkuParameters) {
    }

    /**
     * Parcelled as a string list; a null list is written as a negative length marker and comes
     * back as null, while an empty list comes back as a new empty list.
     */
    private ArrayList<String> images;
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }
    public ArrayList<String> getImages() {
        return images;
    }

    /**
     * Stored by reference as handed to the setter and not parcelled, so it is null after a round
     * trip through a Parcel.
     */
    private List<SkuSetBean> SkuParameterList;

    public List<SkuSetBean> getSkuParameterList() {
        return SkuParameterList;
    }
    public void setSkuParameterList(List<SkuSetBean> skuParameterList) {
        SkuParameterList = skuParameterList;
    }

    /**
     * Like SkuParameterList, kept by reference and left out of the parcel.
     */
    private List<SkuMatCodeBean> SkuMatCodeList;

    public List<SkuMatCodeBean> getSkuMatCodeList() {
        return SkuMatCodeList;
    }
    public void setSkuMatCodeList(List<SkuMatCodeBean> skuMatCodeList) {
        SkuMatCodeList = skuMatCodeList;
    }

    public String getUom() {
        return Uom;
    }

    public void setUom(String uom) {
        Uom = uom;
    }

    /**
     * Uom is the last value written and read; any field appended to the parcel must be added after
     * it in both writeToParcel and the Parcel constructor.
     */
    private String Uom;

    /**
     * The three wildcard lists accept any element type and are not parcelled, so they are null on
     * a rebuilt copy.
     */
    private List<?> matattr;

    private List<?> relmatcode;

    private List<?> matdiscount;

    /**
     * Each flag from here down is written to the parcel as one byte, 1 for true and 0 for false.
     */
    private boolean isStartupMatName2;

    private boolean isShowMatCode;

    private boolean isStartupMatName3;

    private boolean isStartupMatName4;

    private boolean isShowMatAttr;

    private boolean isShowReviewStatus;

    private boolean isShowSpecial;

    private boolean isShowPoints;

    private boolean isShowMatName;

    private boolean isShowBrand;

    private boolean isShowPrice;

    /**
     * Stores the flag that writeToParcel emits as the very first byte of the layout.
     */
    public void setIsStartupMatName2(boolean IsStartupMatName2) {
        this.isStartupMatName2 = IsStartupMatName2;
    }

    public boolean isIsStartupMatName2() {
        return isStartupMatName2;
    }

    public void setIsShowMatCode(boolean IsShowMatCode) {
        this.isShowMatCode = IsShowMatCode;
    }

    public boolean isIsShowMatCode() {
        return isShowMatCode;
    }

    public void setIsStartupMatName3(boolean IsStartupMatName3) {
        this.isStartupMatName3 = IsStartupMatName3;
    }

    public boolean isIsStartupMatName3() {
        return isStartupMatName3;
    }

    public void setIsStartupMatName4(boolean IsStartupMatName4) {
        this.isStartupMatName4 = IsStartupMatName4;
    }

    public boolean isIsStartupMatName4() {
        return isStartupMatName4;
    }

    public void setIsShowMatAttr(boolean IsShowMatAttr) {
        this.isShowMatAttr = IsShowMatAttr;
    }

    public boolean isIsShowMatAttr() {
        return isShowMatAttr;
    }

    public void setIsShowReviewStatus(boolean IsShowReviewStatus) {
        this.isShowReviewStatus = IsShowReviewStatus;
    }

    public boolean isIsShowReviewStatus() {
        return isShowReviewStatus;
    }

    public void setIsShowSpecial(boolean IsShowSpecial) {
        this.isShowSpecial = IsShowSpecial;
    }

    public boolean isIsShowSpecial() {
        return isShowSpecial;
    }

    public void setIsShowPoints(boolean IsShowPoints) {
        this.isShowPoints = IsShowPoints;
    }

    public boolean isIsShowPoints() {
        return isShowPoints;
    }

    public void setIsShowMatName(boolean IsShowMatName) {
        this.isShowMatName = IsShowMatName;
    }

    public boolean isIsShowMatName() {
        return isShowMatName;
    }

    public void setIsShowBrand(boolean IsShowBrand) {
        this.isShowBrand = IsShowBrand;
    }

    public boolean isIsShowBrand() {
        return isShowBrand;
    }

    public void setIsShowPrice(boolean IsShowPrice) {
        this.isShowPrice = IsShowPrice;
    }

    public boolean isIsShowPrice() {
        return isShowPrice;
    }

    public void setPhotoUnid(String PhotoUnid) {
        this.PhotoUnid = PhotoUnid;
    }

    public String getPhotoUnid() {
        return PhotoUnid;
    }

    public void setShopMatCode(String ShopMatCode) {
        this.ShopMatCode = ShopMatCode;
    }

    public String getShopMatCode() {
        return ShopMatCode;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getDescription() {
        return Description;
    }

    /**
     * Written as a double right after Description, so its parcel slot sits between two strings.
     */
    public void setMininum(double Mininum) {
        this.Mininum = Mininum;
    }

    public double getMininum() {
        return Mininum;
    }

    public void setMatCode(String MatCode) {
        this.MatCode = MatCode;
    }

    public String getMatCode() {
        return MatCode;
    }

    public void setMatCodeUrl(String MatCodeUrl) {
        this.MatCodeUrl = MatCodeUrl;
    }

    public String getMatCodeUrl() {
        return MatCodeUrl;
    }

    public void setSalesPrice(double SalesPrice) {
        this.SalesPrice = SalesPrice;
    }

    public double getSalesPrice() {
        return SalesPrice;
    }

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setSpecial(String Special) {
        this.Special = Special;
    }

    public String getSpecial() {
        return Special;
    }

    public void setReviewCount(String ReviewCount) {
        this.ReviewCount = ReviewCount;
    }

    public String getReviewCount() {
        return ReviewCount;
    }

    public void setMatName(String MatName) {
        this.MatName = MatName;
    }

    public String getMatName() {
        return MatName;
    }

    public void setStockDisplay(boolean StockDisplay) {
        this.StockDisplay = StockDisplay;
    }

    public boolean isStockDisplay() {
        return StockDisplay;
    }

    public void setQuantity(double Quantity) {
        this.Quantity = Quantity;
    }

    public double getQuantity() {
        return Quantity;
    }

    public void setExternalUrl(String ExternalUrl) {
        this.ExternalUrl = ExternalUrl;
    }

    public String getExternalUrl() {
        return ExternalUrl;
    }

    public void setMatattr(List<?> matattr) {
        this.matattr = matattr;
    }

    public List<?> getMatattr() {
        return matattr;
    }

    public void setRelmatcode(List<?> relmatcode) {
        this.relmatcode = relmatcode;
    }

    public List<?> getRelmatcode() {
        return relmatcode;
    }

    public void setPhotoPath(String PhotoPath) {
        this.PhotoPath = PhotoPath;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setMatdiscount(List<?> matdiscount) {
        this.matdiscount = matdiscount;
    }

    public List<?> getMatdiscount() {
        return matdiscount;
    }

    /**
     * Price is parcelled as a double after the isShowPrice byte and before CurrencySign.
     */
    public void setPrice(double Price) {
        this.Price = Price;
    }

    public double getPrice() {
        return Price;
    }

    public void setCurrencySign(String CurrencySign) {
        this.CurrencySign = CurrencySign;
    }

    public String getCurrencySign() {
        return CurrencySign;
    }

    public double getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    /**
     * Returns 0 because no field holds a file descriptor or other special object that needs a
     * flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is packed as 1 or 0 because the method uses writeByte; the reader turns it
        // back with a nonzero test.
        dest.writeByte(this.isStartupMatName2 ? (byte) 1 : (byte) 0);
        dest.writeString(this.PhotoUnid);
        dest.writeByte(this.isShowMatCode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isStartupMatName3 ? (byte) 1 : (byte) 0);
        dest.writeString(this.ShopMatCode);
        dest.writeString(this.Description);
        dest.writeDouble(this.Mininum);
        dest.writeString(this.MatCode);
        dest.writeByte(this.isStartupMatName4 ? (byte) 1 : (byte) 0);
        dest.writeString(this.MatCodeUrl);
        dest.writeByte(this.isShowMatAttr ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowReviewStatus ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.SalesPrice);
        dest.writeByte(this.isShowSpecial ? (byte) 1 : (byte) 0);
        dest.writeString(this.Currency);
        dest.writeString(this.Special);
        dest.writeString(this.ReviewCount);
        dest.writeByte(this.isShowPoints ? (byte) 1 : (byte) 0);
        dest.writeString(this.MatName);
        dest.writeByte(this.isShowMatName ? (byte) 1 : (byte) 0);
        dest.writeByte(this.StockDisplay ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.Quantity);
        dest.writeString(this.ExternalUrl);
        dest.writeByte(this.isShowBrand ? (byte) 1 : (byte) 0);
        dest.writeString(this.PhotoPath);
        dest.writeByte(this.isShowPrice ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.Price);
        dest.writeString(this.CurrencySign);
        // The list is written after CurrencySign and before purchasePrice; its length prefix lets
        // createStringArrayList know how many strings follow.
        dest.writeStringList(this.images);
        dest.writeDouble(this.purchasePrice);
        dest.writeString(this.Uom);
    }

    /**
     * Leaves every field at its Java default (null, 0.0 or false) until setters are called.
     */
    public GoodsDetailBean() {
    }

    /**
     * Protected so that rebuilding goes through CREATOR; it reads values in exactly the write
     * order, with no version or length check on the incoming Parcel.
     */
    protected GoodsDetailBean(Parcel in) {
        // Any nonzero byte reads as true, so only 0 yields false.
        this.isStartupMatName2 = in.readByte() != 0;
        this.PhotoUnid = in.readString();
        this.isShowMatCode = in.readByte() != 0;
        this.isStartupMatName3 = in.readByte() != 0;
        this.ShopMatCode = in.readString();
        this.Description = in.readString();
        this.Mininum = in.readDouble();
        this.MatCode = in.readString();
        this.isStartupMatName4 = in.readByte() != 0;
        this.MatCodeUrl = in.readString();
        this.isShowMatAttr = in.readByte() != 0;
        this.isShowReviewStatus = in.readByte() != 0;
        this.SalesPrice = in.readDouble();
        this.isShowSpecial = in.readByte() != 0;
        this.Currency = in.readString();
        this.Special = in.readString();
        this.ReviewCount = in.readString();
        this.isShowPoints = in.readByte() != 0;
        this.MatName = in.readString();
        this.isShowMatName = in.readByte() != 0;
        this.StockDisplay = in.readByte() != 0;
        this.Quantity = in.readDouble();
        this.ExternalUrl = in.readString();
        this.isShowBrand = in.readByte() != 0;
        this.PhotoPath = in.readString();
        this.isShowPrice = in.readByte() != 0;
        this.Price = in.readDouble();
        this.CurrencySign = in.readString();
        // Builds a new ArrayList from the parcel, or returns null when the writer stored a null
        // list.
        this.images = in.createStringArrayList();
        this.purchasePrice = in.readDouble();
        this.Uom = in.readString();
    }

    /**
     * Android locates this field by the exact name CREATOR when unparcelling, so renaming it or
     * making it non-static breaks reading this type back.
     */
    public static final Parcelable.Creator<GoodsDetailBean> CREATOR = new Parcelable.Creator<GoodsDetailBean>() {
        @Override
        public GoodsDetailBean createFromParcel(Parcel source) {
            return new GoodsDetailBean(source);
        }

        @Override
        public GoodsDetailBean[] newArray(int size) {
            return new GoodsDetailBean[size];
        }
    };
}
