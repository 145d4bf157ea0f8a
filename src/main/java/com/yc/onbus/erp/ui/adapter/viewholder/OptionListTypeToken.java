/*
 * Gives Gson the full type List<SelectDataBean>, so a JSON array of options parses into that list.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

/**
 * Subclassing keeps the list's element type at runtime, which erasure would otherwise drop.
 */
class OptionListTypeToken extends TypeToken<List<SelectDataBean>> {
    final OptionsLoadCallback owner;

    OptionListTypeToken(OptionsLoadCallback owner) {
        this.owner = owner;
    }
}
