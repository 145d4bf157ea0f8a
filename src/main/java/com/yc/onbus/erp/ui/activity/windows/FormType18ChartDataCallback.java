/*
 * Handles one of several condition-default requests for a chart screen. Every answer, success or
 * error, increments the activity's pageCount. The progress dialog is closed, or the form data
 * loaded, only when pageCount equals pendingConditionCount. A successful array answer takes the
 * first row's fieldid as a date, reformats it with the dateFormat given at construction, and
 * writes it into the DatePickerItem whose tag matches tagKey and into the search map. pageCount
 * and pendingConditionCount live on the activity and are shared by every callback of the batch.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.ui.item.DatePickerItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class FormType18ChartDataCallback extends BaseObserver<JsonElement> {

    final FormType18ChartActivity activity;
    /**
     * Tag of the date picker to fill, matched ignoring case; it is also the key written into the
     * search map.
     */
    final String tagKey;
    /**
     * Output pattern for the date; when empty, the date is formatted as yyyy-MM-dd.
     */
    final String dateFormat;

    FormType18ChartDataCallback(final FormType18ChartActivity activity, final String tagKey,
                                final String dateFormat) {
        this.activity = activity;
        this.tagKey = tagKey;
        this.dateFormat = dateFormat;
    }

    @Override
    public void onSuccess(JsonElement result) {


        try {

            // The answer is counted before anything else, so a null or failing result still moves
            // the batch toward completion.
            activity.pageCount++;

            if (null == result) {
                // When the last answer of the batch is null, it still closes the progress dialog.
                if (activity.pendingConditionCount == activity.pageCount) {

                    activity.dismissProgress();
                }
                return;
            }

            if (result.isJsonArray()) {

                final JsonArray resultArray = result.getAsJsonArray();
                if (null != resultArray && resultArray.size() > 0) {

                    List<SelectDataBean> beanList = new ArrayList<SelectDataBean>();
                    Gson gson = new Gson();
                    // Gson binds the array to a List<SelectDataBean> through the type token; only
                    // the first bean is used.
                    beanList = gson.fromJson(resultArray, new FormType18SelectDataListToken(this).getType());

                    if (null != beanList && beanList.size() > 0) {
                        SelectDataBean selectBean = beanList.get(0);
                        if (null == selectBean) {
                            return;
                        }

                        String tagValue = selectBean.getFieldid();
                        if (!TextUtils.isEmpty(tagValue)) {

                            if (null != activity.itemContainer) {

                                for (int i = 0; i < activity.itemContainer.getChildCount(); i++) {
                                    View childView = activity.itemContainer.getChildAt(i);
                                    if (null != childView && childView instanceof DatePickerItem) {
                                        String tag = (String) childView.getTag();
                                        if (!TextUtils.isEmpty(tag) && tag.equalsIgnoreCase(tagKey)) {

                                            try {
                                                // The parse pattern follows the value length. Values
                                                // of 19 or more characters are cut to their first 19
                                                // and parsed as date and time. Values of 10 to 18
                                                // characters are cut to 10 and parsed as a date.
                                                // Shorter values are parsed whole as yyyy-MM-dd.
                                                // Example: a 21-character timestamp keeps its first
                                                // 19 characters, and its date part is then formatted
                                                // with dateFormat.
                                                int stringLength = tagValue.length();

                                                SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                                                if (stringLength >= 19) {
                                                    dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                    tagValue = tagValue.substring(0, 19);
                                                } else if (stringLength >= 10) {
                                                    dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                                                    tagValue = tagValue.substring(0, 10);
                                                }

                                                Date date = dateFormat2.parse(tagValue);
                                                if (null != date) {
                                                    dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                                                    if (!TextUtils.isEmpty(dateFormat)) {
                                                        dateFormat2 = new SimpleDateFormat(dateFormat);
                                                    }

                                                    tagValue = dateFormat2.format(date);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            ((DatePickerItem) childView).setFinalValue(tagValue);
                                            if (null != activity.searchMap) {
                                                activity.putMapValue(activity.searchMap, tagKey, tagValue, false);
                                            }
                                            // Only the first matching picker is filled.
                                            break;
                                        }
                                    }
                                }

                                // When this answer completes the batch with a non-empty fieldid
                                // and an item container, loadFormData runs and the method returns
                                // without dismissing the progress dialog here.
                                if (activity.pendingConditionCount == activity.pageCount) {

                                    activity.loadFormData("", false, false);
                                    return;
                                }
                            }
                        }
                    }
                }


            } else if (result.isJsonObject()) {

                final JsonObject jsonObject = result.getAsJsonObject();
                if (null != jsonObject) {

                    if (jsonObject.has("msg")) {

                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached by every path that does not return early, including caught exceptions.
        if (activity.pendingConditionCount == activity.pageCount) {

            activity.dismissProgress();
        }
    }

    @Override
    public void logError(String error) {
        super.logError(error);

        activity.pageCount++;
        if (activity.pendingConditionCount == activity.pageCount) {

            activity.dismissProgress();
        }
    }
}
