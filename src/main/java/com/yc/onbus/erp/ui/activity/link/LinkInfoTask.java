/*
 * Fills ApplySystemLinkingActivity's views from one EmpowerBean. It parses the bean's msg as a
 * JSON array, shows logos and company names from the content entry and tip text from the tips
 * entry, then configures the confirm button from the bean's setup value. setup 2 wires
 * BindClickListener, whose confirmation sends the request through ConfirmSendListener. setup 6
 * wires LinkClickListener, and setup 4 shows the button disabled. The listeners reach the activity
 * and bean through this task's fields. It touches views, so it must run on the main thread.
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
import com.yc.onbus.erp.bean.link.EmpowerBean;
import com.yc.onbus.erp.bean.link.MsgBean;
import com.yc.onbus.erp.bean.link.QrCodeBean;
import com.yc.onbus.erp.api.JsonUtils;

class LinkInfoTask implements Runnable {
    final ApplySystemLinkingActivity activity;
    final EmpowerBean bean;
    LinkInfoTask(ApplySystemLinkingActivity activity,EmpowerBean bean){
        this.activity = activity;
        this.bean = bean;
    }
    @Override
    public void run() {
        try{
            //此处的msg是一个jsonarray，里面包含多个类型的数据，如msgLocation=content的代表二维码内容
            String msg = bean.getMsg();
            JsonElement element;
            JsonArray array;
            // Empty msg, unparseable JSON, a non-array or an empty array all skip straight to the
            // setup handling.
            if(!TextUtils.isEmpty(msg) && (element=JsonUtils.parse(msg) )!= null && element.isJsonArray() && (array = element.getAsJsonArray())!= null && array.size() > 0) {
                JsonObject msgJson;
                for(JsonElement item : array) {
                    if(item == null || item.isJsonNull()) continue;
                    msgJson = null;
                    if(item.isJsonObject()) {
                        msgJson = item.getAsJsonObject();
                    } else {
                        // String entries are parsed again as JSON, and an entry that yields no
                        // object is skipped. getAsString throws for an array entry that does not
                        // hold exactly one element. The catch at the end then skips the rest of
                        // run, including the button setup.
                        String str = item.getAsString();
                        if(!TextUtils.isEmpty(str)) {
                            JsonElement tmp = JsonUtils.parse(str);
                            if(tmp != null && tmp.isJsonObject()) {
                                msgJson = tmp.getAsJsonObject();
                            }
                        }
                    }
                    if(msgJson == null) continue;
                    if(msgJson.has("msgLocation")) {
                        JsonElement msgLocEle = msgJson.get("msgLocation");
                        if(msgLocEle == null || msgLocEle.isJsonNull()) continue;
                        String msgLocationStr = msgLocEle.getAsString();
                        if(TextUtils.isEmpty(msgLocationStr)) continue;
                        if(msgLocationStr.equalsIgnoreCase("content")) {
                            // The entry is serialized and parsed back into QrCodeDataBean.
                            // getOwnLogo and getOwnCompanyName fill the left views, while getLogo
                            // and getCompanyName fill the right. Each value is applied only when
                            // non-empty, so a missing field keeps what the view showed before.
                            QrCodeBean.QrCodeDataBean qrData = new Gson().fromJson(JsonUtils.gson.toJson(msgJson),new QrCodeDataToken(this).getType());
                            if(qrData == null) continue;
                            String tmpLogo = qrData.getOwnLogo();
                            if(!TextUtils.isEmpty(tmpLogo)) {
                                // Glide loads the image asynchronously into the view, tied to the
                                // activity's lifecycle.
                                Glide.with(activity).load(tmpLogo).into(activity.leftLogoView);
                            }
                            String tmpStr = qrData.getOwnCompanyName();
                            if(!TextUtils.isEmpty(tmpStr)) {
                                activity.leftNameView.setText(tmpStr);
                            }
                            tmpLogo = qrData.getLogo();
                            if(!TextUtils.isEmpty(tmpLogo)) {
                                Glide.with(activity).load(tmpLogo).into(activity.rightLogoView);
                            }
                            tmpStr = qrData.getCompanyName();
                            if(!TextUtils.isEmpty(tmpStr)) {
                                activity.rightNameView.setText(tmpStr);
                            }
                        } else if(msgLocationStr.equalsIgnoreCase("tips")) {
                            MsgBean msgBean = new Gson().fromJson(JsonUtils.gson.toJson(msgJson),new MsgTypeToken(this).getType());
                            if(msgBean == null) continue;
                            String tmpStr = msgBean.getMsg();
                            if(TextUtils.isEmpty(tmpStr)) continue;
                            activity.tipView.setText(tmpStr);
                            activity.tipView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // Values other than 2, 4 and 6 leave the confirm button as it was. In each handled
            // case confirmLayout is disabled and dimmed to 0.6 alpha, and only confirmText differs
            // between them.
            int setup = bean.getSetup();
            if(setup == 2) {
                activity.confirmLayout.setEnabled(false);
                activity.confirmLayout.setAlpha(0.6f);
                activity.confirmText.setText("同意授权");
                // Example: setup 2 yields an enabled, fully opaque text with button_background and
                // white text. A click on it asks for confirmation through BindClickListener.
                activity.confirmText.setEnabled(true);
                activity.confirmText.setBackgroundColor(activity.getResources().getColor(R.color.button_background));
                activity.confirmText.setAlpha(1);
                activity.confirmText.setTextColor(activity.getResources().getColor(R.color.white));
                activity.confirmText.setOnClickListener(new BindClickListener(this));
            }else if(setup == 4) {
                activity.confirmLayout.setEnabled(false);
                activity.confirmLayout.setAlpha(0.6f);
                // setup 4 disables the text and gives it the disabled colours, but assigns no new
                // listener.
                activity.confirmText.setEnabled(false);
                activity.confirmText.setBackgroundColor(activity.getResources().getColor(R.color.disabled_background));
                activity.confirmText.setAlpha(0.6f);
                activity.confirmText.setTextColor(activity.getResources().getColor(R.color.disabled_text));
            }else if(setup == 6) {
                activity.confirmLayout.setEnabled(false);
                activity.confirmLayout.setAlpha(0.6f);
                activity.confirmText.setText("完成授权");
                activity.confirmText.setEnabled(true);
                activity.confirmText.setBackgroundColor(activity.getResources().getColor(R.color.button_background));
                activity.confirmText.setAlpha(1);
                activity.confirmText.setTextColor(activity.getResources().getColor(R.color.white));
                // setup 6 is styled like setup 2, with a different label and LinkClickListener as
                // the click action.
                activity.confirmText.setOnClickListener(new LinkClickListener(this));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
