/*
 * Gson type token for List<GoodsSearchBean>; subclassing TypeToken keeps the generic element type
 * available when search results are parsed.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.GoodsSearchBean;

import java.util.List;

/**
 * 搜索结果列表的解析类型
 */
class GoodsSearchListTypeToken extends TypeToken<List<GoodsSearchBean>> {

    GoodsSearchListTypeToken(GoodsSearchResultCallback owner) {
        super();
    }
}
