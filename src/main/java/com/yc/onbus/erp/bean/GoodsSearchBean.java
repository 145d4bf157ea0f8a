/*
 * Carries one goods record as a plain Serializable bean. Each private field is read and written
 * only through its own getter and setter, with no validation, conversion or computed values.
 * Primitive fields start at 0 or false, and String and Object fields start at null until set.
 * Fields typed Object accept any value, so callers must cast what those getters return. Related
 * values such as prices, discount and deposit are stored independently, so setting one never
 * updates another.
 */
package com.yc.onbus.erp.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure, and adding,
 * removing or retyping fields changes that value.
 */
public class GoodsSearchBean implements Serializable {

	/**
	 * Exposed as the bean property "select" through isSelect() and setSelect(), not as "isSelect",
	 * so tools that bind by property name see "select".
	 */
	private boolean isSelect;
	private String matCode;
	private String matName;
	/**
	 * A double, so fractional amounts are kept; nothing here checks the sign or the range.
	 */
	private double quantity;
	/**
	 * An int, so any average with a fractional part must be rounded or cut before storing, while
	 * ratingCount below is an untyped Object.
	 */
	private int ratingAvg;
	private int status;
	/**
	 * salesPrice, discount and discountPrice are three separate values, and this class never
	 * derives discountPrice from the other two. Setting discount to 0.8, for example, leaves
	 * discountPrice at whatever it held before.
	 */
	private double salesPrice;
	/**
	 * Spelled mininum, as is the getMininum/setMininum pair. The property name comes from those
	 * methods, so renaming them changes what bound callers see.
	 */
	private double mininum;
	/**
	 * An int, unlike the double prices, so a fractional part must be dropped before the value can
	 * be stored.
	 */
	private int depositAmount;// 押金
	private double discount;// 折扣
	private double discountPrice;
	private int brandId;
	private int sortOrder;
	private String salesUOM;
	private String baseUOM;
	private String brand;
	private String photoPathUrl;// 网络地址
	/**
	 * Both the SKU names and keys are single Strings; any splitting into items is left to the
	 * caller.
	 */
	private String skuNameList;
	private String skuKeyList;
	/**
	 * Typed Object, so any value may be stored and the getter returns it uncast.
	 */
	private Object qrCode;
	/**
	 * Three further name variants beside matName, each independent and null until set.
	 */
	private String matName2;
	private String matName3;
	private String matName4;
	/**
	 * Weight is a double that defaults to 0, while length, width and height below are Objects that
	 * default to null. An unset weight therefore reads the same as a zero weight, but unset
	 * dimensions read as null.
	 */
	private double baseUomWeight;
	private Object baseUomLength;
	private Object baseUomWidth;
    private Object baseUomHeight;

	private String externalURL;
	/**
	 * This date and the later date and time fields are Strings or Objects with no parsing, so
	 * their format is whatever the filler supplies.
	 */
	private String enterDate;
	private Object dateAvailable;
	private Object subtract;
	private String description;
	private String metaDescription;
	private String metaKeyword;
	private String metaTitle;
	private String keyword;
	private String tag;
	private String photoPath;
	/**
	 * Plain ints on each record that default to 0; this class does not relate them to each other
	 * or to any list size.
	 */
	private int totalRowCount;
	private int totalPages;
	private Object points;// 积分
	private Object stockStatusID;
	private Object stockStatusName;
	private Object itemMemo;
	private String location;
	private Object ratingCount;
	private String shopCcCode;
	private Object shopCcName;
	private String shopMatCode;
	private Object shopMatGroup;
	private String shopBrand;
	private Object depositDocCode;
	private Object depositRowId;
	/**
	 * Start and end are independent Strings, and nothing here checks that the start comes before
	 * the end.
	 */
	private String panicBuyingStartTime;// 抢购开始时间
	private String panicBuyingEndTime;// 抢购结束时间
	/**
	 * A flag kept apart from depositAmount, so a zero amount with paidDeposit true is not
	 * rejected.
	 */
	private boolean paidDeposit;


	/**
	 * The flag and the start and end times are not linked: the flag can be true with both times
	 * null, or false with times set.
	 */
	private boolean startupPanicBuying;// 是否抢购
	private boolean startupSkuParameters;
	private String dutyDays;
	private String startWorkingTime;
	private String endWorkingTime;
	private String workingTimeBalance;
	private String weightUom;
	private String lengthUom;
	/**
	 * These Objects sit beside the String start and end times but are set on their own, so
	 * changing a time does not refresh its matching value here.
	 */
	private Object panicBuyingEndTimeBalance;
	private Object panicBuyingStartTimeBalance;
	/**
	 * restrictQuantity, a boolean, and restrictBuyingQuantity, an Object, are stored separately.
	 * The quantity may be non-null while the flag is false, and the flag does not enforce it.
	 */
	private Object restrictBuyingQuantity;
	private Object salesPriceByPicture;
	private boolean restrictQuantity;
	/**
	 * Another independent double; no margin or link to salesPrice is computed here.
	 */
	private double purchasePrice;
	private Object shipping;
	private String special;

    /**
     * Accessors run as get methods in name order, then the boolean is methods, then setters in
     * name order; each returns or replaces the field as is.
     */
    public String getBaseUOM() {
        return baseUOM;
    }

    /**
     * Returns the stored Object unchanged, or null if it was never set, so callers cast to
     * whatever type was put in.
     */
    public Object getBaseUomHeight() {
        return baseUomHeight;
    }

    public Object getBaseUomLength() {
        return baseUomLength;
    }

    public double getBaseUomWeight() {
        return baseUomWeight;
    }

    public Object getBaseUomWidth() {
        return baseUomWidth;
    }

    public String getBrand() {
        return brand;
    }

    public int getBrandId() {
        return brandId;
    }

    public Object getDateAvailable() {
        return dateAvailable;
    }

    public int getDepositAmount() {
        return depositAmount;
    }

    public Object getDepositDocCode() {
        return depositDocCode;
    }

    public Object getDepositRowId() {
        return depositRowId;
    }

    public String getDescription() {
        return description;
    }

    public double getDiscount() {
        return discount;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public String getDutyDays() {
        return dutyDays;
    }

    public String getEndWorkingTime() {
        return endWorkingTime;
    }

    public String getEnterDate() {
        return enterDate;
    }

    public String getExternalURL() {
        return externalURL;
    }

    public Object getItemMemo() {
        return itemMemo;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLengthUom() {
        return lengthUom;
    }

    public String getLocation() {
        return location;
    }

    public String getMatCode() {
        return matCode;
    }

    public String getMatName() {
        return matName;
    }

    public String getMatName2() {
        return matName2;
    }

    public String getMatName3() {
        return matName3;
    }

    public String getMatName4() {
        return matName4;
    }

    public String getMetaDescription() {
        return metaDescription;
    }

    public String getMetaKeyword() {
        return metaKeyword;
    }

    public String getMetaTitle() {
        return metaTitle;
    }

    public double getMininum() {
        return mininum;
    }

    public String getPanicBuyingEndTime() {
        return panicBuyingEndTime;
    }

    public Object getPanicBuyingEndTimeBalance() {
        return panicBuyingEndTimeBalance;
    }

    public String getPanicBuyingStartTime() {
        return panicBuyingStartTime;
    }

    public Object getPanicBuyingStartTimeBalance() {
        return panicBuyingStartTimeBalance;
    }

    public String getPhotoPath() {
        return photoPath;
    }


    public String getPhotoPathUrl() {
        return photoPathUrl;
    }

    public Object getPoints() {
        return points;
    }

    public double getPurchasePrice() {
        return purchasePrice;
    }

    public Object getQrCode() {
        return qrCode;
    }

    public double getQuantity() {
        return quantity;
    }

    public int getRatingAvg() {
        return ratingAvg;
    }

    public Object getRatingCount() {
        return ratingCount;
    }

    public Object getRestrictBuyingQuantity() {
        return restrictBuyingQuantity;
    }

    public double getSalesPrice() {
        return salesPrice;
    }

    public Object getSalesPriceByPicture() {
        return salesPriceByPicture;
    }

    public String getSalesUOM() {
        return salesUOM;
    }

    public Object getShipping() {
        return shipping;
    }

    public String getShopBrand() {
        return shopBrand;
    }

    public String getShopCcCode() {
        return shopCcCode;
    }

    public Object getShopCcName() {
        return shopCcName;
    }

    public String getShopMatCode() {
        return shopMatCode;
    }

    public Object getShopMatGroup() {
        return shopMatGroup;
    }

    public String getSkuKeyList() {
        return skuKeyList;
    }

    public String getSkuNameList() {
        return skuNameList;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getSpecial() {
        return special;
    }

    public String getStartWorkingTime() {
        return startWorkingTime;
    }

    public int getStatus() {
        return status;
    }

    public Object getStockStatusID() {
        return stockStatusID;
    }

    public Object getStockStatusName() {
        return stockStatusName;
    }

    public Object getSubtract() {
        return subtract;
    }

    public String getTag() {
        return tag;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalRowCount() {
        return totalRowCount;
    }

    public String getWeightUom() {
        return weightUom;
    }

    public String getWorkingTimeBalance() {
        return workingTimeBalance;
    }

    public boolean isPaidDeposit() {
        return paidDeposit;
    }

    public boolean isRestrictQuantity() {
        return restrictQuantity;
    }

    /**
     * Reads the field isSelect and pairs with setSelect below to form the property "select".
     */
    public boolean isSelect() {
        return isSelect;
    }

    public boolean isStartupPanicBuying() {
        return startupPanicBuying;
    }

    public boolean isStartupSkuParameters() {
        return startupSkuParameters;
    }

    /**
     * Setters assign directly, with no trimming, copying or null checks, so a null or empty String
     * is stored as given.
     */
    public void setBaseUOM(String baseUOM) {
        this.baseUOM = baseUOM;
    }

    public void setBaseUomHeight(Object baseUomHeight) {
        this.baseUomHeight = baseUomHeight;
    }

    public void setBaseUomLength(Object baseUomLength) {
        this.baseUomLength = baseUomLength;
    }

    public void setBaseUomWeight(double baseUomWeight) {
        this.baseUomWeight = baseUomWeight;
    }

    public void setBaseUomWidth(Object baseUomWidth) {
        this.baseUomWidth = baseUomWidth;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setDateAvailable(Object dateAvailable) {
        this.dateAvailable = dateAvailable;
    }

    public void setDepositAmount(int depositAmount) {
        this.depositAmount = depositAmount;
    }

    public void setDepositDocCode(Object depositDocCode) {
        this.depositDocCode = depositDocCode;
    }

    public void setDepositRowId(Object depositRowId) {
        this.depositRowId = depositRowId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Changes only discount; discountPrice and salesPrice keep their earlier values.
     */
    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setDutyDays(String dutyDays) {
        this.dutyDays = dutyDays;
    }

    public void setEndWorkingTime(String endWorkingTime) {
        this.endWorkingTime = endWorkingTime;
    }

    public void setEnterDate(String enterDate) {
        this.enterDate = enterDate;
    }

    public void setExternalURL(String externalURL) {
        this.externalURL = externalURL;
    }

    public void setItemMemo(Object itemMemo) {
        this.itemMemo = itemMemo;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLengthUom(String lengthUom) {
        this.lengthUom = lengthUom;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMatCode(String matCode) {
        this.matCode = matCode;
    }

    public void setMatName(String matName) {
        this.matName = matName;
    }

    public void setMatName2(String matName2) {
        this.matName2 = matName2;
    }

    public void setMatName3(String matName3) {
        this.matName3 = matName3;
    }

    public void setMatName4(String matName4) {
        this.matName4 = matName4;
    }

    public void setMetaDescription(String metaDescription) {
        this.metaDescription = metaDescription;
    }

    public void setMetaKeyword(String metaKeyword) {
        this.metaKeyword = metaKeyword;
    }

    public void setMetaTitle(String metaTitle) {
        this.metaTitle = metaTitle;
    }

    public void setMininum(double mininum) {
        this.mininum = mininum;
    }

    public void setPaidDeposit(boolean paidDeposit) {
        this.paidDeposit = paidDeposit;
    }

    public void setPanicBuyingEndTime(String panicBuyingEndTime) {
        this.panicBuyingEndTime = panicBuyingEndTime;
    }

    public void setPanicBuyingEndTimeBalance(Object panicBuyingEndTimeBalance) {
        this.panicBuyingEndTimeBalance = panicBuyingEndTimeBalance;
    }

    public void setPanicBuyingStartTime(String panicBuyingStartTime) {
        this.panicBuyingStartTime = panicBuyingStartTime;
    }

    public void setPanicBuyingStartTimeBalance(Object panicBuyingStartTimeBalance) {
        this.panicBuyingStartTimeBalance = panicBuyingStartTimeBalance;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhotoPathUrl(String photoPathUrl) {
        this.photoPathUrl = photoPathUrl;
    }

    public void setPoints(Object points) {
        this.points = points;
    }

    public void setPurchasePrice(double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public void setQrCode(Object qrCode) {
        this.qrCode = qrCode;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setRatingAvg(int ratingAvg) {
        this.ratingAvg = ratingAvg;
    }

    public void setRatingCount(Object ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setRestrictBuyingQuantity(Object restrictBuyingQuantity) {
        this.restrictBuyingQuantity = restrictBuyingQuantity;
    }

    public void setRestrictQuantity(boolean restrictQuantity) {
        this.restrictQuantity = restrictQuantity;
    }

    /**
     * Changes only salesPrice; nothing recalculates discountPrice from it.
     */
    public void setSalesPrice(double salesPrice) {
        this.salesPrice = salesPrice;
    }

    public void setSalesPriceByPicture(Object salesPriceByPicture) {
        this.salesPriceByPicture = salesPriceByPicture;
    }

    public void setSalesUOM(String salesUOM) {
        this.salesUOM = salesUOM;
    }

    /**
     * The parameter is named select, so the field can be assigned without a this prefix.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShipping(Object shipping) {
        this.shipping = shipping;
    }

    public void setShopBrand(String shopBrand) {
        this.shopBrand = shopBrand;
    }

    public void setShopCcCode(String shopCcCode) {
        this.shopCcCode = shopCcCode;
    }

    public void setShopCcName(Object shopCcName) {
        this.shopCcName = shopCcName;
    }

    public void setShopMatCode(String shopMatCode) {
        this.shopMatCode = shopMatCode;
    }

    public void setShopMatGroup(Object shopMatGroup) {
        this.shopMatGroup = shopMatGroup;
    }

    public void setSkuKeyList(String skuKeyList) {
        this.skuKeyList = skuKeyList;
    }

    public void setSkuNameList(String skuNameList) {
        this.skuNameList = skuNameList;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public void setStartWorkingTime(String startWorkingTime) {
        this.startWorkingTime = startWorkingTime;
    }

    /**
     * Sets the flag alone and leaves the panic-buying times and their companion values untouched.
     */
    public void setStartupPanicBuying(boolean startupPanicBuying) {
        this.startupPanicBuying = startupPanicBuying;
    }

    public void setStartupSkuParameters(boolean startupSkuParameters) {
        this.startupSkuParameters = startupSkuParameters;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Accepts any object, and nothing ties it to stockStatusName, so an id and a name set
     * separately may disagree.
     */
    public void setStockStatusID(Object stockStatusID) {
        this.stockStatusID = stockStatusID;
    }

    public void setStockStatusName(Object stockStatusName) {
        this.stockStatusName = stockStatusName;
    }

    public void setSubtract(Object subtract) {
        this.subtract = subtract;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Stored directly, with no check that it fits totalRowCount.
     */
    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setTotalRowCount(int totalRowCount) {
        this.totalRowCount = totalRowCount;
    }

    public void setWeightUom(String weightUom) {
        this.weightUom = weightUom;
    }

    public void setWorkingTimeBalance(String workingTimeBalance) {
        this.workingTimeBalance = workingTimeBalance;
    }
}
