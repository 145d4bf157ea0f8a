/*
 * Gson type token naming RefDataBean as the parse target for reference data.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.RefDataBean;

class RefDataTypeToken extends TypeToken<RefDataBean> {
            RefDataTypeToken() {



            }
        }
