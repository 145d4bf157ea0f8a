/*
 * Describes one material row with its code, name, spec, a photo path and a photo URL, plus ten
 * numbered slots of SKU ids and names. Each skuIdN is an int, the same type as SkuBean.skuId, and
 * each skuNameN is a String. The slots are separate fields rather than a list, so a row holds at
 * most ten of each, and adding an eleventh would need a new field with its own getter and setter.
 * Every accessor stores or returns the value as given, with no check that the id and name in a
 * slot belong together.
 */
package com.yc.onbus.erp.bean;

public class SkuMatCodeBean {

    /**
     * The fields are capitalised while the setter parameters are lower case, so the names differ
     * and assignments such as MatCode = matCode reach the field without this.
     */
    private String MatCode;
    private String MatName;
    /**
     * PhotoPath and PhotoPathUrl are independent strings; setting one does not update the other.
     */
    private String PhotoPath;
    private String PhotoPathUrl;
    private String Special;
    /**
     * An id slot that is never set reads 0, so a caller cannot tell an unused slot from an id of 0
     * by this value alone.
     */
    private int skuId1;
    private int skuId2;
    private int skuId3;
    private int skuId4;
    private int skuId5;
    private int skuId6;
    private int skuId7;
    private int skuId8;
    private int skuId9;
    private int skuId10;
    /**
     * A name slot that is never set reads null, which is how an empty slot shows on the String
     * side.
     */
    private String skuName1;
    private String skuName2;
    private String skuName3;
    private String skuName4;
    private String skuName5;
    private String skuName6;
    private String skuName7;
    private String skuName8;
    private String skuName9;
    private String skuName10;

    public String getMatCode() {
        return MatCode;
    }

    public String getMatName() {
        return MatName;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public String getPhotoPathUrl() {
        return PhotoPathUrl;
    }

    public int getSkuId1() {
        return skuId1;
    }

    /**
     * The accessors are ordered as text sorts (1, 10, 2, 3 and so on); this has no effect on
     * behaviour, so find an accessor by the number in its name.
     */
    public int getSkuId10() {
        return skuId10;
    }

    public int getSkuId2() {
        return skuId2;
    }

    public int getSkuId3() {
        return skuId3;
    }

    public int getSkuId4() {
        return skuId4;
    }

    public int getSkuId5() {
        return skuId5;
    }

    public int getSkuId6() {
        return skuId6;
    }

    public int getSkuId7() {
        return skuId7;
    }

    public int getSkuId8() {
        return skuId8;
    }

    public int getSkuId9() {
        return skuId9;
    }

    public String getSkuName1() {
        return skuName1;
    }

    public String getSkuName10() {
        return skuName10;
    }

    public String getSkuName2() {
        return skuName2;
    }

    public String getSkuName3() {
        return skuName3;
    }

    public String getSkuName4() {
        return skuName4;
    }

    public String getSkuName5() {
        return skuName5;
    }

    public String getSkuName6() {
        return skuName6;
    }

    public String getSkuName7() {
        return skuName7;
    }

    public String getSkuName8() {
        return skuName8;
    }

    public String getSkuName9() {
        return skuName9;
    }

    public String getSpecial() {
        return Special;
    }

    public void setMatCode(String matCode) {
        MatCode = matCode;
    }

    public void setMatName(String matName) {
        MatName = matName;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }

    public void setPhotoPathUrl(String photoPathUrl) {
        PhotoPathUrl = photoPathUrl;
    }

    public void setSkuId1(int skuId1) {
        this.skuId1 = skuId1;
    }

    /**
     * The setters follow the same text order as the getters; slot 10 sits between slots 1 and 2
     * here.
     */
    public void setSkuId10(int skuId10) {
        this.skuId10 = skuId10;
    }

    public void setSkuId2(int skuId2) {
        this.skuId2 = skuId2;
    }

    public void setSkuId3(int skuId3) {
        this.skuId3 = skuId3;
    }

    public void setSkuId4(int skuId4) {
        this.skuId4 = skuId4;
    }

    public void setSkuId5(int skuId5) {
        this.skuId5 = skuId5;
    }

    public void setSkuId6(int skuId6) {
        this.skuId6 = skuId6;
    }

    public void setSkuId7(int skuId7) {
        this.skuId7 = skuId7;
    }

    public void setSkuId8(int skuId8) {
        this.skuId8 = skuId8;
    }

    public void setSkuId9(int skuId9) {
        this.skuId9 = skuId9;
    }

    public void setSkuName1(String skuName1) {
        this.skuName1 = skuName1;
    }

    public void setSkuName10(String skuName10) {
        this.skuName10 = skuName10;
    }

    public void setSkuName2(String skuName2) {
        this.skuName2 = skuName2;
    }

    public void setSkuName3(String skuName3) {
        this.skuName3 = skuName3;
    }

    public void setSkuName4(String skuName4) {
        this.skuName4 = skuName4;
    }

    public void setSkuName5(String skuName5) {
        this.skuName5 = skuName5;
    }

    public void setSkuName6(String skuName6) {
        this.skuName6 = skuName6;
    }

    public void setSkuName7(String skuName7) {
        this.skuName7 = skuName7;
    }

    public void setSkuName8(String skuName8) {
        this.skuName8 = skuName8;
    }

    public void setSkuName9(String skuName9) {
        this.skuName9 = skuName9;
    }

    public void setSpecial(String special) {
        Special = special;
    }
}
