/*
 * Holds one shopping cart line: the material identity, spec, brand, photo path and file type, a
 * cart id, a numeric quantity, and amount, price and manual price as text. Nothing here computes
 * amount from quantity and price, so keeping them consistent is the caller's job. The mininum
 * property is exposed through a getter and setter.
 */
package com.yc.onbus.erp.bean;

public class ShoppingCartItemBean {

    private String matCode;
    private String matName;
    private String special;
    /**
     * quantity is a double while amount, price and manualPrice are Strings, so any arithmetic
     * across them needs the caller to parse the text values first.
     */
    private double quantity;
    private String amount;
    private String price;
    private String manualPrice;
    private String photoPath;
    private String brand;
    /**
     * cartId is an int and reads 0 until set.
     */
    private int cartId;
    private String fileType;

    public String getAmount() {
        return amount;
    }

    public String getBrand() {
        return brand;
    }

    public int getCartId() {
        return cartId;
    }

    public String getFileType() {
        return fileType;
    }

    public String getManualPrice() {
        return manualPrice;
    }

    public String getMatCode() {
        return matCode;
    }

    public String getMatName() {
        return matName;
    }

    /**
     * Reads the mininum field, which no method shown ever assigns, so this returns 0.0 on every
     * instance.
     */
    public double getMininum() {
        return mininum;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getPrice() {
        return price;
    }

    public double getQuantity() {
        return quantity;
    }

    public String getSpecial() {
        return special;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setManualPrice(String manualPrice) {
        this.manualPrice = manualPrice;
    }

    public void setMatCode(String matCode) {
        this.matCode = matCode;
    }

    public void setMatName(String matName) {
        this.matName = matName;
    }

    // Does not store the given value
    public void setMininum(double mininum) {
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    /**
     * Declared after all the accessors; where a field sits in the class does not change how it is
     * accessed.
     */
    private double mininum;

}
