/*
 * Runnable that applies one EmpowerBean to the host activity's authorization screen; because it
 * touches views, it has to run on the UI thread. It first walks the bean's msg JSON array:
 * "content" entries fill in the own and partner logos and company names, and "tips" entries fill
 * in and show extraView. Then setup picks the confirm button's look and click listener. Each
 * listener it creates gets this updater, so it can read bean and host when clicked.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.link.EmpowerBean;
import com.yc.onbus.erp.bean.link.MsgBean;
import com.yc.onbus.erp.bean.link.QrCodeBean;

/**
 * 处理授权状态
 */
class EmpowerStatusUpdater implements Runnable {

    /**
     * The message being applied; the click listeners read its db id and msg later.
     */
    final EmpowerBean bean;
    final EmpowerAccessListener host;

    EmpowerStatusUpdater(EmpowerAccessListener h, EmpowerBean b){

        host = h;
        bean = b;
    }

    @Override
    public void run() {

        // bean must be non-null here, because getMsg is called without a check.
        String msg = bean.getMsg();
        if(!TextUtils.isEmpty(msg)){

            JsonElement contentElement = JsonUtils.parse(msg);
            if(contentElement != null && contentElement.isJsonArray()){

                JsonArray jsonArray = contentElement.getAsJsonArray();

                if(jsonArray != null && jsonArray.size() > 0){

                    for (JsonElement ee : jsonArray) {

                        // An element may be an object or a string holding a JSON object, and the
                        // string is parsed again; anything else yields no object and is skipped.
                        if(ee != null && !ee.isJsonNull()){

                            JsonObject driciObject = null;

                            if(ee.isJsonObject()){

                                driciObject = ee.getAsJsonObject();
                            }else {

                                String dd = ee.getAsString();
                                if(!TextUtils.isEmpty(dd)){

                                    JsonElement driciElement = JsonUtils.parse(dd);
                                    if(driciElement != null && driciElement.isJsonObject()){

                                        driciObject = driciElement.getAsJsonObject();
                                    }
                                }
                            }

                            if(driciObject != null){

                                if(driciObject.has("msgLocation")){
                                    JsonElement locationElement = driciObject.get("msgLocation");
                                    if(locationElement != null && !locationElement.isJsonNull()){

                                        String value = locationElement.getAsString();
                                        if(!TextUtils.isEmpty(value)){

                                            if(value.equalsIgnoreCase("content")){

                                                // The entry is serialized back to JSON and read as a
                                                // QrCodeDataBean through the type token; a null
                                                // result skips the entry.
                                                QrCodeBean.QrCodeDataBean dataBean = new Gson().fromJson(JsonUtils.gson.toJson(driciObject), new QrCodeDataTypeToken(this).getType());
                                                if(dataBean == null){

                                                    continue;
                                                }

                                                String ownLogo = dataBean.getOwnLogo();

                                                // Empty fields leave the view as it was, so with
                                                // several content entries the last non-empty value
                                                // of each field wins.
                                                if(!TextUtils.isEmpty(ownLogo)){

                                                    Glide.with(host.activity).load(ownLogo).into(host.activity.ownLogoView);
                                                }

                                                String ownCompanyName = dataBean.getOwnCompanyName();
                                                if(!TextUtils.isEmpty(ownCompanyName)){

                                                    host.activity.ownCompanyNameView.setText(ownCompanyName);
                                                }

                                                String logo = dataBean.getLogo();

                                                if(!TextUtils.isEmpty(logo)){

                                                    Glide.with(host.activity).load(logo).into(host.activity.logoView);
                                                }

                                                String companyName = dataBean.getCompanyName();
                                                if(!TextUtils.isEmpty(companyName)){

                                                    host.activity.companyNameView.setText(companyName);
                                                }

                                                // Skips the tips check, since this entry was already
                                                // handled as content.
                                                continue;
                                            }

                                            // A tips entry is shown only when its msg is
                                            // non-empty; otherwise extraView keeps its text and
                                            // visibility.
                                            if(value.equalsIgnoreCase("tips")){

                                                MsgBean msgBean = new Gson().fromJson(JsonUtils.gson.toJson(driciObject), new EmpowerAccessMsgTypeToken(this).getType());
                                                if(msgBean == null){

                                                    continue;
                                                }

                                                String msgContent = msgBean.getMsg();

                                                if(TextUtils.isEmpty(msgContent)){

                                                    continue;
                                                }

                                                host.activity.extraView.setText(msgContent);
                                                host.activity.extraView.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The button state is set whether or not msg held anything usable.
        int status = bean.getSetup();
        // Only setup values 0, 2, 4 and 6 change the button; any other value leaves its text,
        // style and listener as they were.
        if(status == 0){

            host.activity.confirmButton.setText("同意授权");
            host.activity.confirmButton.setEnabled(true);
            host.activity.confirmButton.setBackgroundColor(host.activity.getResources().getColor(R.color.colorFF9818));
            host.activity.confirmButton.setAlpha(1.0f);
            host.activity.confirmButton.setTextColor(host.activity.getResources().getColor(R.color.colorFFFFFF));
            host.activity.confirmButton.setOnClickListener(new AgreeAuthClickListener(this));

        }else if(status == 2){

            host.activity.confirmButton.setEnabled(false);
            host.activity.confirmButton.setBackgroundColor(host.activity.getResources().getColor(R.color.color3F4349));
            host.activity.confirmButton.setAlpha(0.6f);
            host.activity.confirmButton.setTextColor(host.activity.getResources().getColor(2131099783));
        }else if(status == 4){

            host.activity.confirmButton.setText("确认授权");
            host.activity.confirmButton.setEnabled(true);
            host.activity.confirmButton.setBackgroundColor(host.activity.getResources().getColor(R.color.colorFF9818));
            host.activity.confirmButton.setAlpha(1.0f);
            host.activity.confirmButton.setTextColor(host.activity.getResources().getColor(R.color.colorFFFFFF));
            host.activity.confirmButton.setOnClickListener(new ConfirmAuthClickListener(this));
        }else if(status == 6){

            host.activity.confirmButton.setText("完成授权");
            host.activity.confirmButton.setEnabled(true);
            host.activity.confirmButton.setBackgroundColor(host.activity.getResources().getColor(R.color.colorFF9818));
            host.activity.confirmButton.setAlpha(1.0f);
            host.activity.confirmButton.setTextColor(host.activity.getResources().getColor(R.color.colorFFFFFF));
            host.activity.confirmButton.setOnClickListener(new CompleteAuthClickListener(this));
        }
    }
}
