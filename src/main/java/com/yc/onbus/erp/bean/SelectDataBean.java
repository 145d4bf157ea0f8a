package com.yc.onbus.erp.bean;

import java.io.Serializable;

/**
 * One option of a pick-list, as the m=dy / formula queries return it: a JSON array of objects
 * such as {"fieldid":"A1","fieldname":"Name A"}. fieldid is the value stored, fieldname the text
 * shown.
 */
public class SelectDataBean implements Serializable {

    private String fieldid;
    private String fieldname;

    public String getFieldid() {
        return fieldid;
    }

    public String getFieldname() {
        return fieldname;
    }
}
