package com.yc.onbus.erp.ui.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.PictureBean;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.PictureGridAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Row of a field that holds several pictures or files (control type 19): its caption and a grid
 * of the files uploaded under the field's value (an upload id), with an add tile while the field
 * may be edited. The files are listed from attachment/getAttachmentList.do; a tap on a file opens
 * a menu to view or delete it, a tap on the add tile asks the screen to pick files
 * (uploadListener).
 */
public class AttachmentViewHolder extends FunctionItemHolder {

    /** Told when the pictures of the row changed (a file was listed or deleted). */
    public interface PicturesCallback {
        void onPicturesChanged(Map<String, List<PictureBean>> pictureMap);
    }

    private final TextView captionView;
    private final RecyclerView gridView;
    private PictureGridAdapter gridAdapter;
    View anchorView;
    // The menu of a file and its measured width (the holder's own, used by its listeners).
    PopupWindow popupWindow;
    int popupWidth;

    FunctionSettingBean.MasterSlaveBean fieldBean;
    int fieldType;
    boolean editable;
    boolean empty = true;
    // Set when a file of this row is deleted: the next bind lists the files again.
    boolean dataChanged;
    int popupGap;
    int pageIndex;
    ActionCallback uploadListener;
    PicturesCallback pictureCallback;
    Map<String, List<PictureBean>> pictureMap;
    Map<String, List<String>> shownPhotoIds = new HashMap<>();
    final PictureUrlHandler handler = new PictureUrlHandler(this);

    public AttachmentViewHolder(View itemView, Context context, int mode, DialogActionListener dialogListener,
                                Map<String, String> extras, int pageIndex) {
        super(itemView);
        this.context = context;
        this.mode = mode;
        this.dialogListener = dialogListener;
        this.extras = extras;
        this.pageIndex = pageIndex;
        this.popupGap = dp(6);
        captionView = new TextView(context);
        captionView.setPadding(dp(12), dp(8), dp(12), dp(4));
        gridView = new RecyclerView(context);
        gridView.setLayoutManager(new GridLayoutManager(context, 4));
        gridView.setNestedScrollingEnabled(false);
        if (itemView instanceof ViewGroup) {
            ((ViewGroup) itemView).addView(captionView);
            ((ViewGroup) itemView).addView(gridView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        anchorView = itemView;
        fieldView = itemView;
        pictureCallback = new AttachmentRefreshCallback(this);
    }

    /** The row for one field; the files under its value are listed once per upload id. */
    public void bind(FunctionSettingBean.MasterSlaveBean item, JsonArray dataArray, int dataMode, int formMode,
                     boolean visible, boolean enabled, ActionCallback addFileListener,
                     Map<String, List<PictureBean>> pictureMap, int pageIndex, JsonObject formValues,
                     Map<String, Integer> checkedValues, int position, Map<String, String> defaultValues) {
        this.fieldBean = item;
        this.uploadListener = addFileListener;
        this.pictureMap = pictureMap != null ? pictureMap : new HashMap<String, List<PictureBean>>();
        this.pageIndex = pageIndex;
        this.extras = defaultValues;
        if (item == null) {
            return;
        }
        fieldType = item.getControltype();
        String fieldId = item.getFieldid() == null ? "" : item.getFieldid().toLowerCase();
        if (dataArray != null && dataArray.size() > dataMode && dataMode >= 0) {
            JsonElement row = dataArray.get(dataMode);
            if (row != null && row.isJsonObject()) {
                data = row.getAsJsonObject();
            }
        }
        editable = enabled && item.getReadonly() != 1 && isEditable(item);
        String caption = item.getFieldname() == null ? fieldId : String.valueOf(item.getFieldname());
        captionView.setText(caption);
        gridAdapter = new PictureGridAdapter(context, this.pictureMap, fieldId, editable);
        gridAdapter.setListClick(new PictureActionHandler(this, item));
        gridView.setAdapter(gridAdapter);
        // The value of the field is the upload id of its files; the list is asked once per id,
        // and again, in place of the files listed, once an upload is stored (the adapter drops
        // the field's files) or a file deleted (dataChanged).
        String unid = "";
        if (defaultValues != null && defaultValues.containsKey(fieldId)) {
            unid = defaultValues.get(fieldId);
        } else if (data != null) {
            unid = getJsonValue(fieldId, data);
        }
        if (!TextUtils.isEmpty(unid) && (!this.pictureMap.containsKey(fieldId) || dataChanged)) {
            dataChanged = false;
            this.pictureMap.remove(fieldId);
            shownPhotoIds.remove(fieldId);
            loadPictures(fieldId, String.valueOf(item.getFormid()), unid);
        }
        setItemVisible(visible);
    }

    void loadPictures(String fieldId, String formId, String unid) {
        JsonObject pant = new JsonObject();
        pant.addProperty("controltype", String.valueOf(fieldType));
        pant.addProperty("fieldid", fieldId);
        pant.addProperty("formid", formId);
        pant.addProperty("unid", unid);
        ApiClient.getApi().getAttachmentList(pant.toString())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PictureLoadObserver(this, fieldId, unid, System.currentTimeMillis()));
    }

    /** The grid shows the pictures of pictureMap again. */
    void refreshPictures() {
        if (gridAdapter != null) {
            gridAdapter.updatePictures(pictureMap);
        }
    }

    /** Builds the menu of a file (view; delete while editable); the caller shows it. */
    void showPictureMenu(int position, String fieldKey, int headFlag) {
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xFFFFFFFF);
        TextView view = menuItem("查看");
        view.setOnClickListener(new PictureClickListener(this, fieldKey, position));
        menu.addView(view);
        if (editable) {
            TextView delete = menuItem("删除");
            delete.setOnClickListener(new AttachmentDeleteClickListener(this, fieldKey, position, headFlag));
            menu.addView(delete);
        }
        popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        menu.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupWidth = menu.getMeasuredWidth();
        popupHeight = menu.getMeasuredHeight();
    }

    /** Deletes one file of the field on the server; DeletePictureCallback updates the row. */
    void deletePicture(String fieldKey, int position, int headFlag) {
        List<PictureBean> list = pictureMap == null ? null : pictureMap.get(fieldKey);
        if (list == null || position < 0 || position >= list.size() || fieldBean == null) {
            return;
        }
        PictureBean bean = list.get(position);
        showProgress("删除中！", true);
        ApiClient.getApi().deleteAttachment(String.valueOf(fieldBean.getFormid()), fieldKey, bean.getUnid(), bean.getSeq(),
                "" + userType, headFlag == 1 ? "0" : "1", "", "0", "", UserUtils.getUserId(context), UserUtils.getUserName(context))
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeletePictureCallback(this, list, bean, fieldKey, fieldKey));
    }

    public void setPictureCallback(PicturesCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    public void setItemVisible(boolean visible) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params != null) {
            params.height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            params.width = visible ? ViewGroup.LayoutParams.MATCH_PARENT : 0;
            itemView.setLayoutParams(params);
        }
        itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private TextView menuItem(String text) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setPadding(dp(16), dp(10), dp(16), dp(10));
        return item;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
