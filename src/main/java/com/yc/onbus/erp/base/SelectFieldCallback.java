/*
 * Observer that, given a JSON array of select-field records, joins their non-empty field ids with
 * commas and appends one label TextView to the captured layout, reading the ids, a full-width
 * colon, the captured title and four tabs. Other reply shapes, empty arrays and arrays without any
 * field id add nothing.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.DensityUtils;

import java.util.ArrayList;
import java.util.List;

class SelectFieldCallback extends BaseObserver<JsonElement> {
    final BaseActivity activity;
    final String title;
    final LinearLayout layout;

    SelectFieldCallback(BaseActivity activity, String title, LinearLayout layout) {
        this.activity = activity;
        this.title = title;
        this.layout = layout;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (jsonElement == null)
            return;
        try {


            if (jsonElement.isJsonArray()) {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                if (jsonArray != null && jsonArray.size() > 0) {
                    List<SelectDataBean> groupDatas = new ArrayList<>();
                    Gson gson = new Gson();
                    // Each array element is mapped to a SelectDataBean through the type supplied
                    // by MenuTypeToken; null entries are skipped below.
                    groupDatas = gson.fromJson(jsonArray, new MenuTypeToken(this).getType());
                    if (groupDatas.size() == 0)
                        return;
                    String text = "";
                    for (int i = 0; i < groupDatas.size(); i++) {
                        SelectDataBean dataBean = groupDatas.get(i);
                        if (dataBean == null)
                            continue;
                        String fieldId = dataBean.getFieldid();
                        if (!TextUtils.isEmpty(fieldId)) {
                            text += fieldId;
                            // A comma follows each id except the one at the last index, so ids a
                            // and b give a,b.
                            if (i != groupDatas.size() - 1)
                                text += ",";
                        }
                    }
                    if (!TextUtils.isEmpty(text)) {

                        TextView titleView = new TextView(activity);
                        float size = 0;
                        try {
                            // A failed dimension lookup is printed and leaves size at 0 when
                            // DensityUtils.toTextSize gets it along with 14.
                            size = activity.getResources().getDimension(R.dimen.textDefaultSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        titleView.setTextSize(DensityUtils.toTextSize(size, 14));
                        // For ids a,b and title Stock the label reads a,b：Stock followed by four
                        // tab characters.
                        text = text + "：" + title;

                        text = text + "\t\t\t\t";

                        titleView.setText(text);


                        // Each successful reply adds another view; labels already in the layout
                        // are not removed.
                        layout.addView(titleView);
                    }
                }
            } else


                if (jsonElement.isJsonObject()) {
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void logError(String msg) {
        // Errors are only logged by the base class; the layout is left unchanged.
        super.logError(msg);
    }
}
