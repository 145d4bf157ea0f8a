/*
 * Captures List<MenuBean> as a concrete generic type for Gson when MenuListCallback parses the
 * menu array.
 */
package com.yc.onbus.erp.clockin;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.MenuBean;

import java.util.List;

class MenuListTypeToken extends TypeToken<List<MenuBean>> {
    final MenuListCallback owner;

    MenuListTypeToken(MenuListCallback owner) {
        this.owner = owner;
    }
}
