/*
 * One row of the time-sorted approval message list. setData reads a message JsonObject, fills the
 * thumbnail, form name, status, drafter, time and summary, and wires the row click to a listener
 * built from the form id and document code and the delete button to one built from the message
 * UNID. openForm checks permission and asks the server whether the form exists, handing the reply
 * to OpenFormSubscriber, which calls markAsRead after opening. deleteMessage and markAsRead each
 * send the stored UNID to the server with a named action.
 */
package com.yc.onbus.erp.ui.item;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.tools.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class VerifyItemFilterTime
        extends LinearLayout {

    private LinearLayout          container;
    private ImageView             thumbnail;
    private TextView              formNameView;
    private TextView              summaryView;
    private TextView              statusView;
    private TextView              drafterView;
    private TextView              timeView;
    private TextView              deleteView;
    /**
     * Package-visible so OpenFormSubscriber can pass it to FormNavigator.
     */
    Context                       context;
    OnDeleteListener              deleteListener;
    /**
     * Read state from the last setData; OpenFormSubscriber checks it to avoid a second read
     * request.
     */
    boolean                       isRead;
    /**
     * UNID from the last setData, used by markAsRead; it stays empty until a message with a UNID
     * is bound.
     */
    private String                unid;
    /**
     * When true, the form name is still set but its view is hidden.
     */
    private boolean               hideFormName;
    private HorizontalScrollView  scrollView;
    private int                   displayMode;

    /**
     * The context must be an Activity, because initViews casts it to size the row.
     */
    public VerifyItemFilterTime(Context context, boolean hideFormName, int displayMode) {
        super(context);
        this.context = context;
        this.hideFormName = hideFormName;
        this.displayMode = displayMode;
        initViews(context);
    }

    public void setData(JsonObject data) {
        if (data != null) {
            // Everything runs in one try block. A field that throws, such as getAsString on an
            // array, stops the binding there and leaves the later views and both click listeners
            // unchanged from before.
            try {
                boolean hasLargeImgPath = data.has("largImagePath");
                String largeImgPath = "";
                if (hasLargeImgPath) {
                    JsonElement elem = data.get("largImagePath");
                    if (elem != null && !elem.isJsonNull()) {
                        largeImgPath = elem.getAsString();
                    }
                }
                // With no image path, the default picture is set directly instead of being loaded,
                // so any previous thumbnail is replaced.
                if (!TextUtils.isEmpty(largeImgPath)) {
                    // override(100, 100) makes Glide decode the image at 100 by 100 pixels rather
                    // than at full size.
                    RequestOptions reqOpts = new RequestOptions()
                            .placeholder(R.drawable.default_pic)
                            .override(100, 100);
                    Glide.with(context)
                         .load(AppConfig.apiBaseUrl + largeImgPath)
                         .apply(reqOpts)
                         .into(thumbnail);
                } else {
                    thumbnail.setImageDrawable(context.getResources()
                                                      .getDrawable(R.drawable.default_pic));
                }
                // Reset before reading so that a message without "isRead" counts as unread; only
                // the integer 1 counts as read.
                isRead = false;
                if (data.has("isRead")) {
                    JsonElement readElem = data.get("isRead");
                    if (readElem != null && !readElem.isJsonNull()) {
                        isRead = readElem.getAsInt() == 1;
                    }
                }
                this.formNameView.setTextColor(getResources().getColor(R.color.orderFormName));
                // Read and unread messages get different summary text colours, while the form name
                // colour is the same for both.
                if (isRead) {
                    this.summaryView.setTextColor(getResources().getColor(R.color.readItemSummary));
                } else {
                    this.summaryView.setTextColor(getResources().getColor(R.color.unreadItemSummary));
                }
                String formName = "";
                if (data.has("formname")) {
                    JsonElement formNameElem = data.get("formname");
                    if (formNameElem != null && !formNameElem.isJsonNull()) {
                        formName = formNameElem.getAsString();
                    }
                }
                formNameView.setText(formName);
                if (hideFormName) {
                    formNameView.setVisibility(View.GONE);
                } else {
                    formNameView.setVisibility(View.VISIBLE);
                }
                String checker = "";
                if (data.has("CurcheckerName")) {
                    JsonElement checkerElem = data.get("CurcheckerName");
                    if (checkerElem != null && !checkerElem.isJsonNull()) {
                        checker = checkerElem.getAsString();
                    }
                }
                String status = "";
                if (data.has("DocStatusName")) {
                    JsonElement statusElem = data.get("DocStatusName");
                    if (statusElem != null && !statusElem.isJsonNull()) {
                        String statusName = statusElem.getAsString();
                        // The status line needs both parts: status "A" and checker "B" give "A：B".
                        // If either part is empty, the status view is hidden.
                        if (!TextUtils.isEmpty(statusName) && !TextUtils.isEmpty(checker)) {
                            status = statusName + "：" + checker;
                        }
                    }
                }
                if (!TextUtils.isEmpty(status)) {
                    statusView.setText(status);
                    statusView.setVisibility(View.VISIBLE);
                } else {
                    statusView.setVisibility(View.GONE);
                }
                String docType = "";
                if (data.has("DocType")) {
                    JsonElement docTypeElem = data.get("DocType");
                    if (docTypeElem != null && !docTypeElem.isJsonNull()) {
                        docType = docTypeElem.getAsString();
                    }
                }
                String docCode = "";
                if (data.has("doccode")) {
                    JsonElement docCodeElem = data.get("doccode");
                    if (docCodeElem != null && !docCodeElem.isJsonNull()) {
                        docCode = docCodeElem.getAsString();
                    }
                }
                if (data.has("PostName")) {
                    JsonElement postElem = data.get("PostName");
                    if (postElem != null && !postElem.isJsonNull()) {
                        postElem.getAsString();
                    }
                }
                String userName = "";
                if (data.has("EnterName")) {
                    JsonElement userElem = data.get("EnterName");
                    if (userElem != null && !userElem.isJsonNull()) {
                        userName = userElem.getAsString();
                    }
                }
                // Always shown, even with no drafter name; in that case the brackets hold only the
                // label.
                String drafter = "【起草人：" + userName + "】";
                drafterView.setText(drafter);
                String time = "";
                if (data.has("inserttime")) {
                    JsonElement timeElem = data.get("inserttime");
                    if (timeElem != null && !timeElem.isJsonNull()) {
                        time = timeElem.getAsString();
                    }
                }
                timeView.setText(time);
                String sender = "";
                if (data.has("SenderName")) {
                    JsonElement senderElem = data.get("SenderName");
                    if (senderElem != null && !senderElem.isJsonNull()) {
                        sender = senderElem.getAsString();
                    }
                }
                String btnType = "";
                if (data.has("ButtonType")) {
                    JsonElement btnElem = data.get("ButtonType");
                    if (btnElem != null && !btnElem.isJsonNull()) {
                        btnType = btnElem.getAsString();
                    }
                }
                String topic = "";
                if (data.has("topic")) {
                    JsonElement topicElem = data.get("topic");
                    if (topicElem != null && !topicElem.isJsonNull()) {
                        topic = topicElem.getAsString();
                        // Each present part is followed by two spaces. For example, topic "T",
                        // type "D", sender "S" and button "Back" give "T  D  S  Back".
                        topic = topic + "  ";
                    }
                }
                if (!TextUtils.isEmpty(docType)) {
                    topic = topic + docType + "  ";
                }
                // A button type that is empty or equal to "提交" adds neither the sender nor the
                // button type to the summary.
                if (!TextUtils.isEmpty(btnType) && !btnType.equals("提交")) {
                    if (!TextUtils.isEmpty(sender)) {
                        topic = topic + sender + "  ";
                        topic = topic + btnType;
                    } else {
                        topic = topic + btnType;
                    }
                }
                summaryView.setText(topic);
                String formId = "";
                if (data.has("formid")) {
                    JsonElement formIdElem = data.get("formid");
                    if (formIdElem != null && !formIdElem.isJsonNull()) {
                        // String.valueOf takes the element's JSON text rather than getAsString's
                        // value, so a numeric id such as 12 becomes "12".
                        formId = String.valueOf(formIdElem);
                    }
                }
                if (container != null) {
                    // The listener is replaced on every bind, so a click always refers to this
                    // message's form id and document code.
                    container.setOnClickListener(new FilterTimeClickListener(this, formId, docCode));
                }
                String messageId = "";
                if (data.has("UNID")) {
                    JsonElement unidElem = data.get("UNID");
                    if (unidElem != null && !unidElem.isJsonNull()) {
                        messageId = unidElem.getAsString();
                    }
                }
                // Stored in a field as well as given to the delete listener, because markAsRead
                // reads it later.
                unid = messageId;
                if (deleteView != null) {
                    deleteView.setOnClickListener(new DeleteConfirmListener(this, messageId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnDeleteListener {
        void onDelete(String messageId);
    }

    /**
     * Null is ignored, so a listener set earlier stays in place.
     */
    public void setOnDeleteListener(OnDeleteListener listener) {
        if (listener != null) {
            deleteListener = listener;
        }
    }

    private void initViews(Context context) {
        LayoutInflater.from(context)
                      .inflate(R.layout.verify_item_filter_time, this, true);
        scrollView = findViewById(R.id.scroll_container);
        container = findViewById(R.id.filter_time_container);
        thumbnail = findViewById(R.id.item_img_thumbnail);
        formNameView = findViewById(R.id.filter_time_form_name);
        summaryView = findViewById(R.id.item_summary);
        statusView = findViewById(R.id.item_status);
        drafterView = findViewById(R.id.item_drafter);
        timeView = findViewById(R.id.item_time);
        deleteView = findViewById(R.id.item_btn_delete);
        // Widens the content container to the full display width in pixels.
        container.getLayoutParams().width = ((Activity) context).getWindowManager()
                                                                .getDefaultDisplay()
                                                                .getWidth();
    }

    public VerifyItemFilterTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyItemFilterTime(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sizes a dialog to three quarters of the screen width and wraps its height to the content; a
     * 1080 px wide screen gives 810. It returns quietly when the dialog or its window is null.
     */
    void resizeDialog(final Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            Window win = dialog.getWindow();
            if (win == null) {
                return;
            }
            WindowManager.LayoutParams lp = win.getAttributes();
            int maxWidth = getResources().getDisplayMetrics().widthPixels;
            lp.width = maxWidth * 3 / 4;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void deleteMessage(String unid) {
        if (TextUtils.isEmpty(unid)) {
            return;
        }
        // The "delMsg" action with the UNID goes through getWebMenuByUNID on an IO thread, with
        // results delivered on the main thread. Errors are retried through AutoReconnector(3,
        // 3000) before they reach DeleteResultObserver.
        ApiClient.getApi().getWebMenuByUNID("delMsg", unid)
                 .retryWhen(new AutoReconnector(3, 3000))
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new DeleteResultObserver(this, unid));
    }

    /**
     * Stops without a request when the form id is empty, and with a toast when PermissionUtil
     * denies the form.
     */
    final void openForm(String formId, String docCode, Map<String, String> extraInfo, boolean remapTypes) {
        if (TextUtils.isEmpty(formId)) {
            return;
        }
        if (!PermissionUtil.isAllowed(formId)) {
            ToastUtils.showToast("抱歉！您没有权限查看该页面。");
            return;
        }
        // Only the existence check runs here; opening the form and marking it read happen in
        // OpenFormSubscriber once the reply arrives on the main thread.
        ApiClient.getApi().existsFormid(formId)
                 .retryWhen(new AutoReconnector(3, 3000))
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new OpenFormSubscriber(this, remapTypes, formId, extraInfo, docCode));
    }

    /**
     * Sends the "read" action for this row's UNID and does nothing when no UNID was bound;
     * ReadMarkSubscriber then posts a refresh event.
     */
    final void markAsRead() {
        if (TextUtils.isEmpty(unid)) {
            return;
        }
        ApiClient.getApi().getWebMenuByUNID("read", unid)
                 .observeOn(AndroidSchedulers.mainThread())
                 .retryWhen(new AutoReconnector(3, 3000))
                 .subscribeOn(Schedulers.io())
                 .subscribe(new ReadMarkSubscriber(this));
    }
}
