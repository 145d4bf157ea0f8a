/*
 * Binds one picture field of a form row inside a RecyclerView. It works out the group title and
 * the caption from the field settings. It then finds the row's stored picture value and either
 * loads an http(s) address straight into the image view with Glide or asks the server for the
 * attachment list by id. showMenu builds a popup with a first item and, when the field is
 * editable, a delete item that leads to deletePicture. deletePicture reads formid, fieldid, seq
 * and authorCode from pictureJson and falls back to a confirm dialog when it is null. Both network
 * calls run on an IO thread with AutoReconnector(3, 3000) and report on the main thread to
 * listener objects that are given this holder; showProgress and dismissProgress share one lazily
 * created dialog.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.PictureBean;
import com.yc.onbus.erp.tools.CryptoUtils;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.tools.ValueUtil;
import com.yc.onbus.erp.ui.dialog.ProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PictureFieldViewHolder extends FunctionItemHolder {
    private TextView captionView;
    /**
     * Comes from controltype, or from gridcontroltype when the grid type is 1 or 17; bind rewrites
     * a value of 40 to 9.
     */
    int controlType;
    private TextView titleView;
    /**
     * Each bind appends its start time in milliseconds, and the same value is handed to
     * recognizePicture and on to its result listener.
     */
    List<Long> timesList;
    private Map<String, String> valueMap;
    private int gridType;
    /**
     * The unquoted field name split on '|'. With two or more parts, the first is a group title and
     * the second is the caption.
     */
    private String[] fieldinfos;
    FunctionSettingBean.MasterSlaveBean fieldSetting;
    ImageView imgTupian;
    String imageUrl;
    PictureBean pictureBean;
    boolean pictureUploaded;
    /**
     * Set by bind when the row has no rows at all, or when its value is empty or the literal text
     * "null".
     */
    boolean noPicture;
    int touchX;
    int touchY;
    // Whether the picture may be changed (uploaded, deleted) in this bind.
    boolean editable;

    public PictureFieldViewHolder(View view, Context context, int mode, DialogActionListener dialogActionListener, Map<String, String> valuesMap, int columnMode) {
        super(view);
        this.mode = mode;
        this.context = context;
        timesList = new ArrayList<>();
        this.titleView = (TextView) view.findViewById(R.id.fc_tv_field_title);
        this.captionView = (TextView) view.findViewById(R.id.fc_tv_field_caption);
        this.imgTupian = (ImageView) view.findViewById(R.id.fc_iv_add_picture);
        this.fieldView = view.findViewById(R.id.field_item);
        this.tipsIcon = (ImageView) view.findViewById(R.id.fc_sv_icontips);
        this.dialogListener = dialogActionListener;
        this.valueMap = valuesMap;
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new PictureHandler(this);

    /**
     * Read by deletePicture for formid, fieldid, seq and authorCode. While it is null, a delete
     * only offers to confirm removing the old data.
     */
    JsonObject pictureJson;

    private View.OnTouchListener touchListener2 = new PictureTouchListener(this);
    /**
     * The natural width and height of the popup content, measured and stored by showMenu.
     */
    int popupWidth3, popupHeight3;

    /**
     * Fills the title, caption, image and listeners for row indexValue of dataArray, and collapses
     * the whole item when isEditable is false. controlTypeMap is written here, so it carries state
     * between the binds that receive the same map.
     */
    public void bind(FunctionSettingBean.MasterSlaveBean fieldBean, JsonArray dataArray, int indexValue, int type, boolean isEditable, boolean lockedState, ActionCallback actionCallback, int itemType, JsonObject callbackData, Map<String, Integer> controlTypeMap, int controlValue, Map<String, String> localValueMap) {
        this.userType = itemType;
        long singletime = System.currentTimeMillis();
        this.timesList.add(Long.valueOf(singletime));
        this.actionCallback = actionCallback;
        // editable starts as lockedState and is replaced only when shouldLock returns false:
        // readonly 1 makes it false, otherwise isEditable decides.
        this.editable = lockedState;
        this.fieldSetting = fieldBean;
        this.gridType = type;
        this.valueMap = localValueMap;
        // Listeners are cleared before anything else, so a recycled view that returns early on a
        // null fieldBean keeps no handlers from its last row.
        this.imgTupian.setOnTouchListener(null);
        this.imgTupian.setOnClickListener(null);
        this.pictureBean = new PictureBean();
        if (fieldBean == null) {
            return;
        }
        if (this.fieldView != null) {
            // The divider view is shown only when afterblockdividingline is exactly 1.
            if (fieldBean.getAfterblockdividingline() == 1) {
                this.fieldView.setVisibility(View.VISIBLE);
            } else {
                this.fieldView.setVisibility(View.GONE);
            }
        }
        // data is replaced only when indexValue is in range and that row is a JSON object;
        // otherwise it keeps whatever it held before.
        if (dataArray != null && dataArray.size() > indexValue) {
            JsonElement rowElement = dataArray.get(indexValue);
            if (rowElement != null && rowElement.isJsonObject()) {
                this.data = rowElement.getAsJsonObject();
            }
        }
        if (!shouldLock(fieldBean)) {
            if (fieldBean.getReadonly() == 1) {
                this.editable = false;
            } else {
                this.editable = isEditable(fieldBean);
            }
        }
        if (type != 1 && type != 17) {
            this.controlType = fieldBean.getControltype();
        } else {
            this.controlType = fieldBean.getGridcontroltype();
        }
        String fieldName;
        if (fieldBean.getFieldname() != null) {
            fieldName = StringUtils.valueOf(fieldBean.getFieldname());
            try {
                // Strips one pair of surrounding double quotes, so "\"Base|Photo\"" becomes
                // Base|Photo.
                if (!TextUtils.isEmpty(fieldName) && fieldName.startsWith("\"") && fieldName.endsWith("\"")) {
                    fieldName = fieldName.substring(1, fieldName.lastIndexOf("\""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            fieldName = "";
        }
        if (!TextUtils.isEmpty(fieldName)) {
            // For example, Base|Photo gives the title Base and the caption Photo; a name with no
            // '|' takes the single-part branch below.
            this.fieldinfos = fieldName.split("\\|");
            if (this.fieldinfos.length > 1) {
                String title = this.fieldinfos[0];
                if (!TextUtils.isEmpty(title) && controlTypeMap != null) {
                    // Looks up the title in controlTypeMap. A stored count lower than controlValue
                    // hides the title: Base→2 with controlValue 3 hides it, while Base→3 shows it.
                    Iterator<Map.Entry<String, Integer>> it = controlTypeMap.entrySet().iterator();
                    boolean found = false;
                    while (it.hasNext()) {
                        Map.Entry<String, Integer> entry = it.next();
                        if (entry == null) {
                            continue;
                        }
                        String keyname = entry.getKey();
                        if (TextUtils.isEmpty(keyname)) {
                            continue;
                        }
                        int count = entry.getValue().intValue();
                        if (!keyname.equals(title)) {
                            continue;
                        }
                        if (count < controlValue) {
                            this.titleView.setVisibility(View.GONE);
                            this.titleView.setText("");
                        } else {
                            this.titleView.setVisibility(View.VISIBLE);
                            this.titleView.setText(title);
                        }
                        found = true;
                        break;
                    }
                    // The first time a title is seen, it is stored with the current controlValue
                    // and shown.
                    if (!found) {
                        controlTypeMap.put(title, controlValue);
                        this.titleView.setVisibility(View.VISIBLE);
                        this.titleView.setText(title);
                    }
                }
                // keyinput 1 marks a required field by appending a red asterisk through HTML.
                if (fieldBean.getKeyinput() == 1) {
                    this.captionView.setText(Html.fromHtml(this.fieldinfos[1] + "<font color=\"#f20f20\">*</font>"));
                } else {
                    this.captionView.setText(this.fieldinfos[1]);
                }
            } else {
                this.titleView.setVisibility(View.GONE);
                String fieldCaption;
                if (fieldBean.getFieldname() != null) {
                    fieldCaption = StringUtils.valueOf(fieldBean.getFieldname());
                    try {
                        if (!TextUtils.isEmpty(fieldCaption) && fieldCaption.startsWith("\"") && fieldCaption.endsWith("\"")) {
                            fieldCaption = fieldCaption.substring(1, fieldCaption.lastIndexOf("\""));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    fieldCaption = "";
                }
                // The lookup runs only when the caption is non-empty, is either wrapped in braces
                // or starts with "!", and callbackData has entries. The value found under fieldid
                // then replaces the caption if it is non-empty.
                if (!(TextUtils.isEmpty(fieldCaption) || (!fieldCaption.startsWith("{") || !fieldCaption.endsWith("}")) && !fieldCaption.startsWith("!") || callbackData == null || callbackData.size() <= 0)) {
                    String fieldname = fieldBean.getFieldid();
                    if (!TextUtils.isEmpty(fieldname)) {
                        fieldname = getJsonValue(fieldname, callbackData);
                        if (!TextUtils.isEmpty(fieldname)) {
                            fieldCaption = fieldname;
                        }
                    }
                }
                // If the lookup left nothing, the caption falls back to the unquoted field name.
                if (TextUtils.isEmpty(fieldCaption) && !TextUtils.isEmpty(fieldName)) {
                    fieldCaption = fieldName;
                }
                // When showongrid is 1, a non-empty grid caption overrides any caption worked out
                // above.
                if (fieldBean.getShowongrid() == 1) {
                    String gridcaption = "";
                    Object caption = fieldBean.getGridcaption();
                    if (caption != null) {
                        String captionText = String.valueOf(caption);
                        if (!TextUtils.isEmpty(captionText)) {
                            gridcaption = captionText;
                        }
                    }
                    try {
                        if (!(TextUtils.isEmpty(gridcaption) || !gridcaption.contains("|") || gridcaption.split("|").length <= 1)) {
                            String vt = gridcaption.split("\\|")[0];
                            if (!TextUtils.isEmpty(gridcaption.split("\\|")[0])) {
                                vt = gridcaption.split("\\|")[0];
                                // The part before '|' is expanded through expandAtTokens,
                                // formatted, and cut at the first '.'. If formatting gives 12.00,
                                // then "@x|Photo" becomes "12|Photo".
                                if (vt.contains("@")) {
                                    String cap = ValueUtil.format(expandAtTokens(vt));
                                    if (!TextUtils.isEmpty(cap)) {
                                        if (cap.contains(".")) {
                                            String[] captionSplits = cap.split("\\.");
                                            if (captionSplits != null && captionSplits.length > 0 && !TextUtils.isEmpty(captionSplits[0])) {
                                                cap = captionSplits[0];
                                            }
                                        }
                                        gridcaption = cap + "|" + gridcaption.split("\\|")[1];
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(gridcaption)) {
                        fieldCaption = gridcaption;
                    }
                }
                if (fieldBean.getKeyinput() == 1) {
                    this.captionView.setText(Html.fromHtml(fieldCaption + "<font color=\"#f20f20\">*</font>"));
                } else {
                    this.captionView.setText(fieldCaption);
                }
            }
        } else {
            // With no field name at all, the raw field id is shown as the caption.
            this.captionView.setText(fieldBean.getFieldid());
        }
        // Starts from the upload icon, so a recycled view never shows the previous row's picture
        // while the new one loads or when there is none.
        this.imgTupian.setImageResource(R.drawable.fc_bulk_data_upload);
        // The lowercased id is the key used both in valueMap and in the row JSON.
        String fieldId = fieldBean.getFieldid().toLowerCase();
        if (this.controlType == 40) {
            this.controlType = 9;
        }
        String imgUrl = "";
        if (dataArray != null && dataArray.size() > 0) {
            // A local value for this field takes precedence over the value in the row JSON.
            if (this.valueMap == null || !this.valueMap.containsKey(fieldId)) {
                JsonObject jsonObject = null;
                JsonElement rowElement = dataArray.size() > indexValue ? dataArray.get(indexValue) : null;
                if (rowElement != null && rowElement.isJsonObject()) {
                    jsonObject = rowElement.getAsJsonObject();
                }
                if (jsonObject != null) {
                    imgUrl = getJsonValue(fieldId, jsonObject);
                }
            } else {
                imgUrl = this.valueMap.get(fieldId);
            }
            if (TextUtils.isEmpty(imgUrl) || imgUrl.equals("null")) {
                this.noPicture = true;
            } else if (imgUrl.startsWith("http:") || imgUrl.startsWith("https:")) {
                this.imageUrl = imgUrl;
                Glide.with(this.itemView.getContext()).load(imgUrl).transition(DrawableTransitionOptions.withCrossFade()).into(this.imgTupian);
            } else {
                // Any other non-empty value is sent as the attachment unid, with control type "9",
                // for a server lookup.
                recognizePicture("9", fieldId, String.valueOf(fieldBean.getFormid()), imgUrl, singletime);
            }
        } else if (TextUtils.isEmpty("")) {
            this.noPicture = true;
        } else {
            recognizePicture("9", fieldId, String.valueOf(fieldBean.getFormid()), "", singletime);
        }
        // The click listener receives the resolved value, which is empty when no picture was
        // found.
        this.imgTupian.setOnTouchListener(this.touchListener2);
        this.imgTupian.setOnClickListener(new ViewHolderClickListener(this, imgUrl, fieldBean));
        bindTipsIcon(fieldBean);
        // Visibility follows the isEditable argument, not the editable field computed above.
        if (isEditable) {
            setItemVisible(true);
        } else {
            setItemVisible(false);
        }
    }


    private ProgressDialog progressDialog3;

    /**
     * 删除
     */
    final void deletePicture(String flData, int delType) {
        try {
            // Only the part before the first ';' of flData is sent as the file data.
            String fileData = flData;
            JsonObject fdListData = this.pictureJson;
            // Without attachment details no request is built; the user is asked instead whether to
            // delete the original data.
            if (fdListData == null) {
                showConfirmWithText("删除失败：图片信息不完整！是否确认删除原有数据？", true, new DeleteConfirmListener(this), "确认删除", true, "取消");
                return;
            }
            showProgress("删除中！", true);
            // delType 1 is sent as "0", and every other value is sent as "1".
            String delType2 = delType == 1 ? "0" : "1";
            String formId = JsonUtils.getString(fdListData.get("formid"), "");
            String fieldId = JsonUtils.getString(fdListData.get("fieldid"), "").toLowerCase();
            String seq = JsonUtils.getString(fdListData.get("seq"), "");
            String authorCode = JsonUtils.getString(fdListData.get("authorCode"), "");
            UserUtils.getUserToken(itemView.getContext());
            if (!TextUtils.isEmpty(flData) && flData.contains(";")) {
                fileData = flData.split(";")[0];
            }
            String userToken = UserUtils.getUserToken(this.context);
            String userId = UserUtils.getUserId(this.context);
            // The selected company id is read from the app_setting preferences.
            String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
            // Token, user id, company id and author code are each encrypted the same way:
            // public-key encryption through CryptoUtils, then Base64 with NO_WRAP. Empty input, a
            // null result or an exception each yield an empty string.
            String encryptedToken;
            if (TextUtils.isEmpty(userToken)) {
                encryptedToken = "";
            } else {
                try {
                    byte[] encrypt = CryptoUtils.encryptByPublicKey(userToken.getBytes(), "MIIBIjANBgkqhkiG9w0JUDVKEODFNF9AKZNRZmTYYFSIwYzexWqFXWDPuTVDiB4k/1qj4GhTylwo15gUYR1uvcsmD8MlnMsgEiYx3M1ZoutwM7IooI1EVdaenELLBFEunRByNORqAn46PJ91QujNREaD/PhP8pfSGuNqi59QXLhQkU+TLnkqG5vZy6U8psh8NN3k/j91HaGvs363sfBHARC8R02AnJsE+lqUEUTApcbul99OWsxGP7sCkZjnZBh8HXNL4vcaeaovstQd6Jl12MihFjaEOcjOO8vkbf+a98ulsoAvRN2J1zsSL0sYyqqI047wECJOpo+p1Q2RSYnJG3DapKapxFNmmX49CpmVXeH9kXcn8tu7BcqoUeTQr9quIkULLAMQ");
                    if (null != encrypt) {
                        encryptedToken = Base64.encodeToString(encrypt, Base64.NO_WRAP);
                    } else {
                        encryptedToken = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    encryptedToken = "";
                }
            }
            String encryptedUserId;
            if (TextUtils.isEmpty(userId)) {
                encryptedUserId = "";
            } else {
                try {
                    byte[] encrypt2 = CryptoUtils.encryptByPublicKey(userId.getBytes(), "MIIBIjANBgkqhkiG9w0JUDVKEODFNF9AKZNRZmTYYFSIwYzexWqFXWDPuTVDiB4k/1qj4GhTylwo15gUYR1uvcsmD8MlnMsgEiYx3M1ZoutwM7IooI1EVdaenELLBFEunRByNORqAn46PJ91QujNREaD/PhP8pfSGuNqi59QXLhQkU+TLnkqG5vZy6U8psh8NN3k/j91HaGvs363sfBHARC8R02AnJsE+lqUEUTApcbul99OWsxGP7sCkZjnZBh8HXNL4vcaeaovstQd6Jl12MihFjaEOcjOO8vkbf+a98ulsoAvRN2J1zsSL0sYyqqI047wECJOpo+p1Q2RSYnJG3DapKapxFNmmX49CpmVXeH9kXcn8tu7BcqoUeTQr9quIkULLAMQ");
                    if (null != encrypt2) {
                        encryptedUserId = Base64.encodeToString(encrypt2, Base64.NO_WRAP);
                    } else {
                        encryptedUserId = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    encryptedUserId = "";
                }
            }
            String encryptedCompanyId;
            if (TextUtils.isEmpty(companyId)) {
                encryptedCompanyId = "";
            } else {
                try {
                    byte[] encrypt3 = CryptoUtils.encryptByPublicKey(companyId.getBytes(), "MIIBIjANBgkqhkiG9w0JUDVKEODFNF9AKZNRZmTYYFSIwYzexWqFXWDPuTVDiB4k/1qj4GhTylwo15gUYR1uvcsmD8MlnMsgEiYx3M1ZoutwM7IooI1EVdaenELLBFEunRByNORqAn46PJ91QujNREaD/PhP8pfSGuNqi59QXLhQkU+TLnkqG5vZy6U8psh8NN3k/j91HaGvs363sfBHARC8R02AnJsE+lqUEUTApcbul99OWsxGP7sCkZjnZBh8HXNL4vcaeaovstQd6Jl12MihFjaEOcjOO8vkbf+a98ulsoAvRN2J1zsSL0sYyqqI047wECJOpo+p1Q2RSYnJG3DapKapxFNmmX49CpmVXeH9kXcn8tu7BcqoUeTQr9quIkULLAMQ");
                    if (null != encrypt3) {
                        encryptedCompanyId = Base64.encodeToString(encrypt3, Base64.NO_WRAP);
                    } else {
                        encryptedCompanyId = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    encryptedCompanyId = "";
                }
            }
            String encryptedAuthorCode;
            if (TextUtils.isEmpty(authorCode)) {
                encryptedAuthorCode = "";
            } else {
                try {
                    byte[] encrypt4 = CryptoUtils.encryptByPublicKey(authorCode.getBytes(), "MIIBIjANBgkqhkiG9w0JUDVKEODFNF9AKZNRZmTYYFSIwYzexWqFXWDPuTVDiB4k/1qj4GhTylwo15gUYR1uvcsmD8MlnMsgEiYx3M1ZoutwM7IooI1EVdaenELLBFEunRByNORqAn46PJ91QujNREaD/PhP8pfSGuNqi59QXLhQkU+TLnkqG5vZy6U8psh8NN3k/j91HaGvs363sfBHARC8R02AnJsE+lqUEUTApcbul99OWsxGP7sCkZjnZBh8HXNL4vcaeaovstQd6Jl12MihFjaEOcjOO8vkbf+a98ulsoAvRN2J1zsSL0sYyqqI047wECJOpo+p1Q2RSYnJG3DapKapxFNmmX49CpmVXeH9kXcn8tu7BcqoUeTQr9quIkULLAMQ");
                    if (null != encrypt4) {
                        encryptedAuthorCode = Base64.encodeToString(encrypt4, Base64.NO_WRAP);
                    } else {
                        encryptedAuthorCode = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    encryptedAuthorCode = "";
                }
            }
            // The user type is sent as text, and the argument after the author code is the fixed
            // "0". DeleteResultListener receives the outcome on the main thread.
            ApiClient.getApi().deleteAttachment(formId, fieldId, fileData, seq, "" + this.userType, delType2,
                    encryptedAuthorCode, "0", encryptedCompanyId, encryptedToken, encryptedUserId)
                    .retryWhen(new AutoReconnector(3, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DeleteResultListener(this));
        } catch (Exception e) {
            // A failure while building the request shows the error in a toast and closes the
            // progress dialog opened above.
            e.printStackTrace();
            ToastUtils.show("删除出错：" + e.toString());
            dismissProgress();
        }
    }

    PopupWindow popupWindow3;
    private TextView popTv1;
    private TextView tv2;

    /**
     * Builds a new popup on every call and measures its content, but does not show it here. url
     * and headFlag reach only the delete item's listener.
     */
    public void showMenu(String url, int headFlag) {
        View inflate = LayoutInflater.from(itemView.getContext()).inflate(R.layout.fc_layout_popmenu345, null);
        this.popupWindow3 = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow3.setContentView(inflate);
        this.popupWindow3.setFocusable(true);
        this.popupWindow3.setOutsideTouchable(true);
        // A background drawable is set together with outside touchable, so that a touch outside
        // the popup can dismiss it.
        this.popupWindow3.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow3.update();
        this.popTv1 = (TextView) inflate.findViewById(R.id.tv_item_pop_1);
        this.popTv1.setOnClickListener(new PopupItemClickListener(this));
        this.tv2 = (TextView) inflate.findViewById(R.id.tv_item_pop_2);
        // The delete item appears only when the field is editable for this bind.
        if (!this.editable) {
            this.tv2.setVisibility(View.GONE);
        } else {
            this.tv2.setVisibility(View.VISIBLE);
        }
        this.tv2.setOnClickListener(new PopupDeleteClickListener(this, url, headFlag));
        // Both specs are 0, which is UNSPECIFIED with size 0, so the content reports its natural
        // size for popupWidth3 and popupHeight3.
        inflate.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        PictureFieldViewHolder.this.popupHeight3 = inflate.getMeasuredHeight();
        PictureFieldViewHolder.this.popupWidth3 = inflate.getMeasuredWidth();
    }

    /**
     * Sends controltype, fieldid, formid and unid as one JSON string. RecognizeResultListener
     * receives the reply together with formid, the field id and the bind's start time.
     */
    void recognizePicture(String resType, String flID, String formid, String flData, long singletime) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("controltype", resType);
        jsonParams.addProperty("fieldid", flID);
        jsonParams.addProperty("formid", formid);
        jsonParams.addProperty("unid", flData);
        ApiClient.getApi().getAttachmentList(jsonParams.toString())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecognizeResultListener(this, formid, flID, singletime));
    }


    @Override
    protected void showProgress(String text, boolean cancelable) {
        // The dialog is created once, and cancelable takes effect only at creation; later calls
        // just change the text and show it again.
        if (this.progressDialog3 == null) {
            this.progressDialog3 = new ProgressDialog(this.itemView.getContext());
            this.progressDialog3.setCanCancel(cancelable);
        }
        this.progressDialog3.setMessageText(text);
        this.progressDialog3.showDialog();
    }

    @Override
    public void dismissProgress() {
        ProgressDialog progressDialog3 = this.progressDialog3;
        if (progressDialog3 != null) {
            progressDialog3.dismissDialog();
            // Dropping the dialog means the next showProgress creates a new one, so its cancelable
            // flag is applied again.
            this.progressDialog3 = null;
        }
    }

    /**
     * 设置是否显示
     */
    public void setItemVisible(boolean visibale) {
        // Assumes the item sits in a RecyclerView. Besides GONE, a hidden item gets a size of 0 by
        // 0 so it takes no space; a visible one gets wrap-content height and full width back.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visibale) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        itemView.setLayoutParams(params);
    }

}
