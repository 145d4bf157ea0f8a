/*
 * Gson type token naming GoodsDetailBean as the parse target for goods detail data.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.GoodsDetailBean;

class GoodsDetailTypeToken extends TypeToken<GoodsDetailBean> {
                GoodsDetailTypeToken() {

                }
            }
