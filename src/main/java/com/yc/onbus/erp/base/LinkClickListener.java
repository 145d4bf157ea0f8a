/*
 * Click listener that routes a link tap by its type and mode, either loading form data on the
 * holder or opening another page with the captured data and describe text.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

class LinkClickListener implements View.OnClickListener {
    final FunctionBaseHolder host;
    final String type;
    final String mode;
    final String data;
    final Map<String, String> map;
    final String describe;

    LinkClickListener(FunctionBaseHolder host, String type, String mode, String data, Map<String, String> map, String describe) {
        this.host = host;
        this.type = type;
        this.mode = mode;
        this.data = data;
        this.map = map;
        this.describe = describe;
    }

    @Override
    public void onClick(View view) {
        // Type "22" with an empty mode does nothing; mode "1" loads the form in place on the
        // holder.
        if (type.equals("22")) {
            if (!TextUtils.isEmpty(mode)) {
                if (mode.equals("1")) {

                    host.loadForm(data, map);
                } else if (mode.equals("3")) {
                    // Mode "3" and any other mode open the page with the captured map in the fifth
                    // slot and a fresh empty map last.
                    host.openPage(data, "", describe, "", map, "", new HashMap<>());
                } else {
                    host.openPage(data, "", describe, "", map, "", new HashMap<>());
                }
            }
        } else {
            // Other types pass the holder's own string map in the fifth slot and the captured map
            // last, the reverse of the type "22" case.
            host.openPage(data, "", describe, "", host.toStringMap(), "", map);
        }
    }
}
