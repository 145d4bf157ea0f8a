/*
 * Describes one menu entry: ids for its form, menu, field and button, a display name, an image
 * path, a form type, a return-page setting and a state value. Every member is a plain getter or
 * setter, with nothing computed or checked.
 */
package com.yc.onbus.erp.bean;

import java.io.Serializable;

/**
 * 菜单实体类
 */
public class MenuBean implements Serializable {

    private String formid;
    private String menuid;
    private String menuname;
    private String docitem;
    private String fieldid;
    private String appImagepath;
    /**
     * buttonid and formtype are primitive ints and read as 0 when unset, unlike sostate.
     */
    private int buttonid;
    private int formtype;
    /**
     * Typed as Object, so any value may be stored here; callers must check its runtime type before
     * using it.
     */
    private Object isReturnToLastPage;
    /**
     * Boxed so that a menu entry without the key reads as null; SecondMenuActivity opens an item
     * only when this is exactly 0.
     */
    private Integer sostate;

    public int getButtonid() {
        return buttonid;
    }

    public String getDocitem() {
        return docitem;
    }

    public String getFieldid() {
        return fieldid;
    }

    public String getFormid() {
        return formid;
    }

    public int getFormtype() {
        return formtype;
    }

    public Object getIsReturnToLastPage() {
        return isReturnToLastPage;
    }

    public String getMenuid() {
        return menuid;
    }

    public String getMenuname() {
        return menuname;
    }

    /**
     * Returns null when sostate was never filled, so unboxing the result into an int would throw
     * NullPointerException.
     */
    public Integer getSostate() {
        return sostate;
    }

    public String getappImagepath() {
        return appImagepath;
    }

    public void setButtonid(int buttonid) {
        this.buttonid = buttonid;
    }

    public void setDocitem(String docitem) {
        this.docitem = docitem;
    }

    public void setFieldid(String fieldid) {
        this.fieldid = fieldid;
    }

    public void setFormid(String formid) {
        this.formid = formid;
    }

    public void setFormtype(int formtype) {
        this.formtype = formtype;
    }

    public void setIsReturnToLastPage(Object isReturnToLastPage) {
        this.isReturnToLastPage = isReturnToLastPage;
    }

    public void setMenuid(String menuid) {
        this.menuid = menuid;
    }

    public void setMenuname(String menuname) {
        this.menuname = menuname;
    }

    public void setappImagepath(String appImagepath) {
        this.appImagepath = appImagepath;
    }
}
