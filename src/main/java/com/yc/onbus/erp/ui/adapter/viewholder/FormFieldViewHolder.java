/*
 * Binds one form field of a JSON record into a RecyclerView row, either as read-only text, links
 * and styled values or as an editable text box. The constructor looks up the row's views once, and
 * bind is called again each time the holder is recycled, so every bind first undoes the listeners,
 * colour and text watcher left by the previous row. Inside bind, control runs through caption
 * building, then the field's raw value, then the display-or-edit decision held in this.locked,
 * then formatting and click wiring. The decision sets a field that later steps read, so that order
 * matters. Group titles are shown only once across rows through a map that the caller shares
 * between binds, and setItemVisible collapses hidden rows to zero size.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.tools.ValueUtil;
import com.yc.onbus.erp.ui.adapter.ItemLongClickListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//表单字段的展示/编辑项
public class FormFieldViewHolder extends FunctionItemHolder {


    //标题字段(左边)
    private TextView titleView;
    //字段名字
    private TextView captionView;
    //下划线
    private View underlineView;
    /**
     * Tap target for the whole row; bind always gives it a fresh ToggleClickListener after
     * clearing the old one.
     */
    private View clickArea;
    /**
     * Single text box used both to display the value and to edit it. Its tag holds the TextWatcher
     * from the latest bind so that the next bind can detach it.
     */
    EditText editText;
    /**
     * Holds the caption and the single value box; it is hidden only while several links are shown
     * in linkScrollView.
     */
    private LinearLayout singleLineContainer;
    //多条超链接时展示字段内容行
    private LinearLayout linkContainer;
    /**
     * Shown instead of singleLineContainer when the value holds more than one link; the two are
     * always toggled together.
     */
    private HorizontalScrollView linkScrollView;
    /**
     * Always set to GONE during bind, whatever branch runs.
     */
    private TextView hiddenView;
    /**
     * Text colours captured once in the constructor and restored on every bind, so that a colour
     * set from a cssexpr on one row does not carry over to the next row using this holder.
     */
    private ColorStateList defaultTextColors;



    /**
     * Lower-cased field id of the bound item, used to match keys in curStatusMap and extras.
     */
    String fieldKey;
    /**
     * One select-all long-press handler built in the constructor and reused for every read-only or
     * link state of editText.
     */
    private View.OnLongClickListener longClickListener3;
    /**
     * Focus listener from the caller; it is attached only in the edit branch of bind.
     */
    private View.OnFocusChangeListener focusChangeListener;



    /**
     * The constructor resolves every child view once and right-aligns the value text. It also
     * keeps the default text colours and stores the callbacks and extras for later binds. mode is
     * checked in bind, where modes 18 and 7 hide the group title.
     */
    public FormFieldViewHolder(View itemView, Context context, int mode, DialogActionListener listener, Map<String, String> extras, int clickStyle, FieldMarker fmrker, SubmitCallback callback, View.OnFocusChangeListener listener1, RequestStateCallback requestCallback) {
        super(itemView);
        this.context = context;
        this.mode = mode;
        fieldView = itemView.findViewById(R.id.field_item_container);
        titleView =  itemView.findViewById(R.id.layout_form_field_title_tv);
        captionView = itemView.findViewById(R.id.layout_form_field_caption_tv);
        clickArea = itemView.findViewById(R.id.layout_form_field_click_layout);
        editText = itemView.findViewById(R.id.layout_form_field_value_edt);
        editText.setGravity(Gravity.RIGHT);
        defaultTextColors = editText.getTextColors();
        underlineView = itemView.findViewById(R.id.layout_form_field_underline_view);
        singleLineContainer = itemView.findViewById(R.id.layout_form_field_single_line_container);
        linkContainer = itemView.findViewById(R.id.layout_form_field_link_container);
        linkScrollView = itemView.findViewById(R.id.layout_form_field_link_scroll_view);
        hiddenView = itemView.findViewById(R.id.layout_form_field_hidden_view);
        tipsIcon = itemView.findViewById(R.id.layout_form_field_tip_iv);
        this.focusChangeListener = listener1;
        this.dialogListener = listener;
        this.markerListener = fmrker;
        this.submitCallback = callback;
        this.requestCallback = requestCallback;
        this.extras = extras;
        longClickListener3 = new SelectAllLongClickListener(this);
    }

    /**
     * A null listener is ignored, so any adapter set earlier is kept rather than cleared.
     */
    public void setLongClickListener(ItemLongClickListener longClickListener) {
        if (longClickListener != null) {
            this.adapter = longClickListener;
        }
    }


    /**
     * Fills the row for item at position in jsonArray. jsonArray must be non-null because its size
     * is read directly. The passed locked value is stored first, but the _expr, readonly,
     * isEditable and editstatus rules below recompute this.locked before the view is built. A true
     * value means editable and false means display only. changeItemPositionMap must be the same
     * map across rows so that each group title appears once. Visibility is applied last so it wins
     * over any earlier view changes.
     */
    public void bind(FunctionSettingBean.MasterSlaveBean item, JsonArray jsonArray, int position, boolean isVisible, boolean locked, Map<String, Integer> curStatusMap, int userType, JsonObject allFieldsJsonObj, Map<String, Integer> changeItemPositionMap, int firstTitlePosition, Map<String, String> extras) {

        if (item == null) return;
        this.locked = locked;
        this.userType = userType;
        // Lower-casing here lets the curStatusMap and extras lookups below match field ids
        // regardless of case.
        fieldKey = item.getFieldid().toLowerCase();
        this.extras = extras;

        if (fieldView != null) {
            // The container is shown only when the item's afterblockdividingline is exactly 1; any
            // other value hides it.
            if (item.getAfterblockdividingline() == 1) {
                fieldView.setVisibility(View.VISIBLE);
            } else {
                fieldView.setVisibility(View.GONE);
            }
        }


        //Field名当标题
        String curFieldName = "";
        if (item.getFieldname() != null) {
            curFieldName = StringUtils.getString(item.getFieldname());
            try {
                // A field name wrapped in double quotes is unwrapped, so a name written as "Name"
                // inside quotes becomes Name. The check on both ends keeps a lone leading quote
                // untouched.
                if (!TextUtils.isEmpty(curFieldName) && curFieldName.startsWith("\"") && curFieldName.endsWith("\"")) {
                    curFieldName = curFieldName.substring(1, curFieldName.lastIndexOf("\""));
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(curFieldName)) {
            //取字符串中的固定样式的字段名


            final String[] titlecaption = curFieldName.split("\\|");


            if (titlecaption.length > 1) {

                // Modes 18 and 7 hide the title. Any other mode shows it, though the map check
                // below can still hide it again.
                if (mode != 18 && mode != 7) {
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
                String titleStr = titlecaption[0];

                // titleStr is looked up in the shared map. For example, if Sales was stored at
                // position 2 and this row's firstTitlePosition is 5, then 2 < 5 and the title is
                // hidden. A row with firstTitlePosition 2 or less shows it. If titleStr is empty
                // or the map is null, the title text is not touched here.
                if (!TextUtils.isEmpty(titleStr) && changeItemPositionMap != null) {
                    boolean isted = false;
                    Iterator<Map.Entry<String, Integer>> iterator = changeItemPositionMap.entrySet().iterator();
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            Map.Entry<String, Integer> str = iterator.next();
                            if (str == null) {
                                continue;
                            }
                            String tmp = str.getKey();
                            if (TextUtils.isEmpty(tmp)) {
                                continue;
                            }
                            int position2 = str.getValue();
                            if (tmp.equals(titleStr)) {
                                //该字段标题已经有了，记录的位置小于当前位置就不显示，否则显示
                                if (position2 < firstTitlePosition) {
                                    titleView.setVisibility(View.GONE);
                                    titleView.setText("");
                                } else {
                                    titleView.setVisibility(View.VISIBLE);
                                    titleView.setText(titleStr);
                                }
                                isted = true;
                                break;
                            }
                        }
                    }

                    // This is the first row with this title, so its position is recorded for later
                    // rows to compare against, and the title is shown.
                    if (!isted) {
                        changeItemPositionMap.put(titleStr, firstTitlePosition);
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(titleStr);
                    }
                }

                // A keyinput of 1 appends a red asterisk through Html.fromHtml, which means the
                // caption text is read as HTML on this path only.
                if (item.getKeyinput() == 1) {//必填
                    captionView.setText(Html.fromHtml(titlecaption[1] + "<font color=\"#f20f20\">*</font>"));
                } else {
                    captionView.setText(titlecaption[1]);
                }
            } else {
                titleView.setVisibility(View.GONE);
                String displayName = "";
                if (item.getFieldname() != null) {
                    displayName = StringUtils.getString(item.getFieldname());
                    try {
                        if (!TextUtils.isEmpty(displayName) && displayName.startsWith("\"") && displayName.endsWith("\"")) {
                            displayName = displayName.substring(1, displayName.lastIndexOf("\""));
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                // A caption in braces, or one starting with !, is replaced by the field's value
                // from allFieldsJsonObj, looked up with the original-case field id. It is only
                // used when that lookup gives a non-empty string.
                if (!TextUtils.isEmpty(displayName)) {

                    if ((displayName.startsWith("{") && displayName.endsWith("}") || displayName.startsWith("!")) && allFieldsJsonObj != null && allFieldsJsonObj.size() > 0) {
                        String jsonValueKey = item.getFieldid();
                        if (!TextUtils.isEmpty(jsonValueKey)) {
                            String tmpCaptionStr = getJsonValue(jsonValueKey, allFieldsJsonObj);
                            if (!TextUtils.isEmpty(tmpCaptionStr)) {
                                displayName = tmpCaptionStr;
                            }
                        }
                    }
                }
                if (TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(curFieldName)) {
                    displayName = curFieldName;
                }

                String tmpCaptionStr = "";

                // gridcaption only overrides the caption when showongrid is 1; otherwise
                // tmpCaptionStr stays empty and displayName is kept.
                Object gridcaption = item.getShowongrid() == 1 ? item.getGridcaption() : null;

                if (gridcaption != null) {
                    tmpCaptionStr = String.valueOf(gridcaption);
                    if (TextUtils.isEmpty(tmpCaptionStr)) {
                        tmpCaptionStr = "";
                    }
                }
                //取值取代字段值 判断是否有@且在|的前面


                try {
                    if (!TextUtils.isEmpty(tmpCaptionStr) && tmpCaptionStr.contains("|") && tmpCaptionStr.split("|").length > 1) {
                        String keyStr = tmpCaptionStr.split("\\|")[0];
                        if (!TextUtils.isEmpty(tmpCaptionStr.split("\\|")[0])) {
                            keyStr = tmpCaptionStr.split("\\|")[0];

                            // When the part before the pipe contains @, it is expanded and then
                            // resolved through ValueUtil. Only the text before the first dot of
                            // the result is kept. For example, a resolved abc.def with a caption
                            // of Qty becomes abc|Qty. An empty resolution leaves the caption as it
                            // was.
                            if (keyStr.contains("@")) {
                                keyStr = expandAtTokens(keyStr);
                                String tempKey = ValueUtil.resolveValue(keyStr);
                                if (!TextUtils.isEmpty(tempKey)) {
                                    if (tempKey.contains(".")) {
                                        String[] keyStrs = tempKey.split("\\.");
                                        if (keyStrs != null && keyStrs.length > 0) {
                                            if (!TextUtils.isEmpty(keyStrs[0])) {
                                                tempKey = keyStrs[0];
                                            }
                                        }
                                    }
                                    tmpCaptionStr = tempKey + "|" + tmpCaptionStr.split("\\|")[1];
                                }
                            }
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // A non-empty grid caption wins over every name-based caption built above.
                if (!TextUtils.isEmpty(tmpCaptionStr)) {
                    displayName = tmpCaptionStr;
                }

                if (item.getKeyinput() == 1) {//必填
                    captionView.setText(Html.fromHtml(displayName + "<font color=\"#f20f20\">*</font>"));
                } else {
                    captionView.setText(displayName);
                }

            }

        } else {
            // With no usable field name, gridcaption is used whatever showongrid holds, and the
            // field id is the last fallback. No title or required-field asterisk is applied on
            // this path.
            String title = "";
            Object gridcaption = item.getGridcaption();

            if (gridcaption != null) {
                title = String.valueOf(gridcaption);
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }

                //取值取代字段值 判断是否有@且在|的前面

                try {
                    if (!TextUtils.isEmpty(title) && title.contains("|") && title.split("|").length > 1) {
                        String keyStr = title.split("\\|")[0];
                        if (!TextUtils.isEmpty(title.split("\\|")[0])) {
                            keyStr = title.split("\\|")[0];
                            if (keyStr.contains("@")) {
                                keyStr = expandAtTokens(keyStr);
                                String tempKey = ValueUtil.resolveValue(keyStr);
                                if (!TextUtils.isEmpty(tempKey)) {
                                    if (tempKey.contains(".")) {
                                        String[] keyStrs = tempKey.split("\\.");
                                        if (keyStrs != null && keyStrs.length > 0) {
                                            if (!TextUtils.isEmpty(keyStrs[0])) {
                                                tempKey = keyStrs[0];
                                            }
                                        }
                                    }
                                    title = tempKey + "|" + title.split("\\|")[1];
                                }
                            }
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            String captionStr = title;
            if (TextUtils.isEmpty(captionStr)) {
                captionStr = item.getFieldid();
            }

            captionView.setText(captionStr);
        }

        String fieldValue = "";
        // The value and data come only from an in-range row. If position is past the end,
        // fieldValue stays empty and data keeps whatever object the holder already had.
        if (jsonArray.size() > 0) {
            if (position < jsonArray.size()) {
                // The value is read with the lower-cased key. The edit branch below instead reads
                // with the original field id.
                fieldValue = getStringAt(jsonArray, position, fieldKey);

                //formid
                try {
                    JsonElement formidElement = jsonArray.get(position).getAsJsonObject().get("formid");
                    if (formidElement != null && !formidElement.isJsonNull()) {
                        formidElement.getAsString();//一行的表头formid
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                JsonElement jsonElement = jsonArray.get(position);
                // data is the whole row object, and later lookups for _expr, _cssexpr, curchecker
                // and link fields read from it.
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    data = (JsonObject) jsonElement;
                }
            }
        }
        if (!TextUtils.isEmpty(fieldValue)) {
            // Every &nbsp; entity is stripped rather than turned into a space.
            if (fieldValue.contains("&nbsp;")) {
                fieldValue = fieldValue.replace("&nbsp;", "");
            }
        }

        // The literal text null from the JSON is shown as empty.
        if (!TextUtils.isEmpty(fieldValue) && fieldValue.equals("null")) {
            fieldValue = "";
        }

        String curFieldKey = item.getFieldid();
        int isHideOrLook = 0;
        int isHide = 0;
        if (!TextUtils.isEmpty(curFieldKey)) {
            // A companion value named fieldid_expr drives visibility. A value of 0 masks the field
            // with asterisks and disables its link clicks. A value of 2 forces this.locked to true
            // and skips the readonly rule below. Any other number, or text that is not a number,
            // leaves both flags at 0.
            String exprValue = getJsonValue(curFieldKey+"_expr",data);
            if (!TextUtils.isEmpty(exprValue)){
                try {
                    int intVealue = Integer.valueOf(exprValue);
                    if(intVealue == 0) {
                        isHide = 1;
                        isHideOrLook =0;
                    } else if(intVealue == 2) {
                        isHideOrLook = 1;
                        this.locked = true;
                    } else {
                        isHideOrLook = 0;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    isHide = 0;
                    isHideOrLook = 0;
                }
            }

        }

        // When no _expr value of 2 applies, readonly 1 forces display-only; otherwise isEditable
        // decides.
        if (isHideOrLook == 0) {
            int readonly = item.getReadonly();
            if (readonly == 1){
                this.locked = false;
            } else {
                this.locked = isEditable(item);
            }
        }


        hiddenView.setVisibility(View.GONE);


        //editstatus
        Object editstatusObj = item.getEditstatus();
        if (editstatusObj != null) {
            String editStatus = editstatusObj.toString();
            // This applies only when editstatus matches the current userType and is not 0. The
            // first curStatusMap entry whose key matches the field, ignoring case, then decides
            // the outcome.
            if (!TextUtils.isEmpty(editStatus) && editStatus.equals("" + userType) && !editStatus.equals("0")) {
                if (curStatusMap != null) {
                    Iterator<Map.Entry<String, Integer>> iterator = curStatusMap.entrySet().iterator();
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            Map.Entry<String, Integer> str = iterator.next();
                            if (str == null) {
                                continue;
                            }
                            String tmp = str.getKey();
                            int status = str.getValue();

                            if (!TextUtils.isEmpty(tmp) && tmp.toLowerCase().equals(fieldKey.toLowerCase())) {

                                // With status 1, the field becomes editable only if the row's
                                // curchecker text contains the current user's usercode; otherwise
                                // this.locked keeps its earlier value.
                                if (status == 1) {

                                    int whileLinked = 0;
                                    if (data != null && data.has("curchecker")) {

                                        String curcheck = "";
                                        JsonElement checkElement = data.get("curchecker");
                                        if (checkElement != null && !checkElement.isJsonNull()) {
                                            curcheck = checkElement.getAsString();
                                        }

                                        String strUserCode = "";
                                        JsonObject userJson = UserUtils.getCurrentUser();
                                        if (userJson != null && userJson.has("usercode")) {
                                            JsonElement userElement = userJson.get("usercode");
                                            if (userElement != null && !userElement.isJsonNull()) {
                                                strUserCode = userElement.getAsString();
                                                if (!TextUtils.isEmpty(curcheck) && !TextUtils.isEmpty(strUserCode) && curcheck.contains(strUserCode)) {
                                                    whileLinked = 1;

                                                }
                                            }
                                        }
                                    }
                                    if (whileLinked == 1) {
                                        this.locked = true;
                                    }
                                } else {
                                    hiddenView.setVisibility(View.GONE);
                                    this.locked = false;
                                }

                                break;
                            }
                        }
                    }

                }
            }
        }


        // These resets come before either branch because the holder is reused. Without them, a
        // click listener or text colour from a previous row could remain on this one.
        clickArea.setOnClickListener(null);
        editText.setOnClickListener(null);
        editText.setTextColor(defaultTextColors);

        // Detaching the previous watcher before setText below keeps text changes on this row from
        // reaching the watcher created for the previously bound item.
        if (editText.getTag() != null && editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }

        // A false this.locked means display only: no underline, no hint and no key listener, so
        // the text cannot be typed into but can still be long-pressed to select all.
        if (!this.locked) {//不可编辑，仅展示

            underlineView.setVisibility(View.INVISIBLE);
            editText.setHint("");
            editText.setKeyListener(null);
            editText.setOnLongClickListener(longClickListener3);


            // The value is split into link Spanned entries. splitTexts is read below in parallel
            // with this list and is only used index by index when the two lists have equal size.
            List<Spanned> listSpanned = parseHtmlLinks(fieldValue);


            boolean isSingleLink = false;
            boolean isLinkMany = false;

            Spanned singleLinkStr = null;
            if (listSpanned != null && listSpanned.size() > 0) {
                // One entry is shown inline in editText. Two or more switch to the horizontal list
                // of separate TextViews.
                isSingleLink = true;//默认单条超链接
                if (listSpanned.size() > 1) {//超链接多条
                    isLinkMany = true;
                } else {
                    singleLinkStr = listSpanned.get(0);
                }
            }


            if (isLinkMany) {//若为多条超链接,则超链接内容不可编辑

                singleLineContainer.setVisibility(View.GONE);
                linkScrollView.setVisibility(View.VISIBLE);
                linkContainer.removeAllViews();

                // Each link gets its own TextView. If the dimension resources cannot be read, the
                // sizes fall back to 0 before DensityUtils.scale is applied.
                for (int i = 0; i < listSpanned.size(); i++) {
                    Spanned containedLink = listSpanned.get(i);
                    if (containedLink != null) {
                        String name = null;
                        if (splitTexts != null && splitTexts.size() == listSpanned.size()) {
                            name = splitTexts.get(i);
                        } else {
                            name = "";
                        }

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        float textDimension = 0.0F;
                        try {
                            textDimension = context.getResources().getDimension(R.dimen.ten_dp2);
                        } catch (Exception e) {
                            textDimension = 0.0F;
                            e.printStackTrace();
                        }

                        layoutParams.setMargins(DensityUtils.scale(textDimension, 20), 0, 0, 0);
                        TextView linkTv = new TextView(context);
                        linkTv.setTextColor(Color.parseColor("#000000"));
                        try {
                            textDimension = context.getResources().getDimension(R.dimen.thirtyeight_dp1);
                        } catch (Exception e) {
                            textDimension = 0.0F;
                            e.printStackTrace();
                        }
                        linkTv.setTextSize(DensityUtils.scale(textDimension, 14));
                        linkTv.setText(containedLink);
                        linkTv.setLayoutParams(layoutParams);


                        // A link becomes clickable only when its matching raw text from splitTexts
                        // contains onclick. Without a matching text the name is empty and the view
                        // gets no click listener.
                        if (!TextUtils.isEmpty(name) && name.contains("onclick")) {
                            bindOnClickLink(item, linkTv, name);
                        } else {
                            linkTv.setOnClickListener(null);
                        }


                        linkContainer.addView(linkTv);
                    }

                }


            } else {//若为单条超链接或无超链接
                // Link values skip number and date formatting so that their markup is not parsed
                // as a number or date.
                if (!isSingleLink) {//若是超链接就不需要进行文本格式化（是否为日期格式、是否为数字格式）

                    //判断是否文本格式化
                    boolean formatString = false;
                    String displayformat = item.getDisplayformat();
                    if (!TextUtils.isEmpty(displayformat)) {
                        // A format containing 0. is treated as numeric. Commas are removed before
                        // use, so #,##0.00 becomes ##0.00 and a value of 1234.5 is shown as
                        // 1234.50. Text that is not a number is left as it was, and formatString
                        // stays false.
                        if (displayformat.contains("0.")) {
                            displayformat = displayformat.replace(",", "");
                            DecimalFormat decimalFormat = new DecimalFormat(displayformat);
                            if (!TextUtils.isEmpty(fieldValue)) {
                                try {
                                    double douVlue = Double.valueOf(Double.valueOf(fieldValue));
                                    fieldValue = decimalFormat.format(douVlue);
                                    formatString = true;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } else if (displayformat.toLowerCase().contains("y") || displayformat.toLowerCase().contains("m") || displayformat.toLowerCase().contains("d") || displayformat.toLowerCase().contains("h")) {
                            if (!TextUtils.isEmpty(fieldValue)) {
                                try {

                                    // The stored value's length picks the parse pattern. A
                                    // 23-character timestamp is cut to 19 characters and parsed
                                    // with seconds, 16 to 18 characters use minutes, and 10 to 15
                                    // characters use the date only. Shorter values are parsed as a
                                    // date and usually fail, which leaves the value unchanged.
                                    int length = fieldValue.length();
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                                    if (length >= 19) {
                                        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        fieldValue = fieldValue.substring(0, 19);
                                    } else if (length >= 16) {
                                        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                        fieldValue = fieldValue.substring(0, 16);
                                    } else if (length >= 10) {
                                        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        fieldValue = fieldValue.substring(0, 10);
                                    }
                                    Date date = simpleDateFormat.parse(fieldValue);
                                    if (date != null) {
                                        // The parsed date is printed again with the item's own
                                        // display format; a parse failure keeps the original text.
                                        SimpleDateFormat curSimpleDateFormat = new SimpleDateFormat(displayformat);
                                        String strDate = curSimpleDateFormat.format(date);
                                        fieldValue = strDate;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    //判断是否是数字,去除尾数中无用的0或.
                    if (!formatString && !TextUtils.isEmpty(fieldValue)) {
                        // Trailing zero fractions are dropped from plain numbers, so 12.000
                        // becomes 12 and -3.0 becomes -3. Values such as 12.00 or 12.5 are left as
                        // they are, since they neither lack a dot nor end in .0, .000 or .0000.
                        // Two or more dots, as in a version string, also skip the trim.
                        if (StringUtils.countOccurrences(fieldValue, ".") < 2 && (!fieldValue.contains(".") || fieldValue.endsWith(".0") ||
                                fieldValue.endsWith(".000") || fieldValue.endsWith(".0000"))) {
                            String testStr = fieldValue.replace(".", "");

                            // A leading minus is removed only for the digit test, so negative
                            // numbers still qualify.
                            if (!TextUtils.isEmpty(testStr) && testStr.startsWith("-")) {
                                testStr = testStr.substring(1);
                            }

                            boolean isnumeric = StringUtils.isNumeric(testStr);
                            if (isnumeric && !TextUtils.isEmpty(testStr) && fieldValue.contains(".")) {
                                String tempStr = fieldValue.substring(0, fieldValue.indexOf("."));
                                fieldValue = tempStr;
                            }
                        }
                    }
                }


                //是否按颜色名设置了字体颜色
                boolean setTextColor = false;

                // A single parsed link is shown inline. Its raw text in splitTexts must contain
                // onclick to get a click handler; otherwise any earlier click listener is cleared.
                if (isSingleLink && singleLinkStr != null) {//单条超链接
                    editText.setText(singleLinkStr);

                    if (splitTexts != null && splitTexts.size() > 0) {
                        String containedLink = splitTexts.get(0);

                        if (!TextUtils.isEmpty(containedLink) && containedLink.contains("onclick")) {
                            bindOnClickLink(item, editText, containedLink);
                            editText.setEnabled(true);
                            editText.setKeyListener(null);
                            editText.setOnLongClickListener(longClickListener3);
                        } else {
                            editText.setOnClickListener(null);
                        }
                    }


                } else {
                    //判断是否取值取代字段，是否为单条超链接（hyperlinkft）
                    Object hyperlinkftObj = item.getHyperlinkft();
                    String hyperlinkft = "";
                    String hyperlinkftformtype = "";
                    String hyperlinkftjump = "";
                    String hyperlinkdpremissfield = "";
                    String hyperlinkspremissfield = "";
                    // hyperlinkft and hyperlinkftformtype together make a plain value into a
                    // clickable link. Both must be non-empty, as checked further down.
                    if (hyperlinkftObj != null) {
                        hyperlinkft = (String) hyperlinkftObj;
                    }

                    Object hyperlinkftformtypeObj = item.getHyperlinkftformtype();
                    if (hyperlinkftformtypeObj != null) {
                        hyperlinkftformtype = (String) hyperlinkftformtypeObj;
                    }
                    //去除小数点（小数点及以后的）
                    hyperlinkftjump = item.getHyperlinkmode();
                    // The jump mode keeps only the part before any dot, so 3.0 becomes 3.
                    if (!TextUtils.isEmpty(hyperlinkftjump) && hyperlinkftjump.contains(".")) {
                        hyperlinkftjump = hyperlinkftjump.substring(0, hyperlinkftjump.indexOf("."));
                    }

                    //查询的字段集合
                    Object hyperlinkdpremissfieldObj = item.getHyperlinkdpremissfield();
                    if (hyperlinkdpremissfieldObj != null) {
                        hyperlinkdpremissfield = StringUtils.getString(hyperlinkdpremissfieldObj);
                    }

                    //查询条件的字段集合
                    Object hyperlinkspremissfieldObj = item.getHyperlinkspremissfield();
                    if (hyperlinkspremissfieldObj != null) {
                        hyperlinkspremissfield = StringUtils.getString(hyperlinkspremissfieldObj);
                    }

                    String queryStr = "";
                    String queryStrValueStr = "";
                    // queryStr gathers the row values of the query fields. A single field gives
                    // its value. A semicolon list such as a;b, with a holding X and b missing,
                    // gives X and a space joined by a semicolon, because missing values become one
                    // space and keep their slot.
                    if (!TextUtils.isEmpty(hyperlinkspremissfield)) {
                        if (!hyperlinkspremissfield.contains(";")) {
                            queryStr = getJsonValue(hyperlinkspremissfield, data);
                            queryStrValueStr = getJsonValue(hyperlinkspremissfield, data);
                        } else {
                            String[] queryStrs = hyperlinkspremissfield.split(";");
                            if (queryStrs != null && queryStrs.length > 0) {
                                for (int i = 0; i < queryStrs.length; i++) {
                                    String fieldStr = queryStrs[i];
                                    if (!TextUtils.isEmpty(fieldStr)) {

                                        if (!TextUtils.isEmpty(queryStr)) {
                                            queryStr += ";";
                                        }

                                        if (!TextUtils.isEmpty(queryStrValueStr)) {
                                            queryStrValueStr += ";";
                                        }

                                        String tempField = getJsonValue(fieldStr, data);
                                        if (TextUtils.isEmpty(tempField)) {
                                            tempField = " ";
                                        }

                                        queryStr += tempField;
                                        queryStrValueStr += tempField;
                                    }
                                }
                            }
                        }
                    }

                    //sql语句
                    String sqlStr = "";
                    // The condition string pairs each target field with a row value by index. For
                    // example, targets code;type and sources c;t with values 1 and A give code='1'
                    // & type='A'. Single quotes in values are doubled. Lists of unequal length
                    // build nothing.
                    if (!TextUtils.isEmpty(hyperlinkdpremissfield) && !TextUtils.isEmpty(hyperlinkspremissfield)) {
                        if (!hyperlinkspremissfield.contains(";")) {
                            String starStr = getJsonValue(hyperlinkspremissfield, data);
                            if (!TextUtils.isEmpty(starStr)) {
                                queryStrValueStr = starStr;
                                // With one source field, its row value also becomes
                                // queryStrValueStr, replacing the value gathered above.
                                sqlStr = hyperlinkdpremissfield + "='" + starStr.replace("'", "''") + "'";
                            } else {
                                // An empty source value falls back to this field's own displayed
                                // value.
                                sqlStr = hyperlinkdpremissfield + "='" + fieldValue.replace("'", "''") + "'";
                            }
                        } else {
                            String[] sqls = hyperlinkdpremissfield.split(";");
                            String[] wheres = hyperlinkspremissfield.split(";");
                            if (sqls != null && wheres != null && sqls.length == wheres.length) {
                                for (int i = 0; i < wheres.length; i++) {
                                    String whereStr = wheres[i];
                                    String sqlStr2 = sqls[i];
                                    if (!TextUtils.isEmpty(whereStr) && !TextUtils.isEmpty(sqlStr2)) {
                                        String starStr2 = getJsonValue(whereStr, data);
                                        if (TextUtils.isEmpty(starStr2)) {
                                            starStr2 = " ";
                                        }

                                        String sqlStr3 = sqlStr2 + "='" + starStr2.replace("'", "''") + "'";
                                        if (!TextUtils.isEmpty(sqlStr)) {
                                            sqlStr += " & ";
                                        }
                                        sqlStr += sqlStr3;
                                    }
                                }
                            }
                        }
                    }


                    // If no condition could be built, the row is matched on doccode equal to this
                    // field's value.
                    if (TextUtils.isEmpty(sqlStr)) {
                        sqlStr = "doccode='" + fieldValue.replace("'", "''") + "'";
                    }
                    if (TextUtils.isEmpty(queryStrValueStr)) {
                        queryStrValueStr = fieldValue;
                    }

                    // The same target-to-value pairs are also passed as a map, with missing values
                    // stored as empty strings rather than a space. A single pair is included as
                    // well, since splitting on a semicolon yields one element.
                    Map<String, String> zKdComboBoxFieidVo = new HashMap<>();
                    if (!TextUtils.isEmpty(hyperlinkdpremissfield) && !TextUtils.isEmpty(hyperlinkspremissfield)) {
                        String[] sqls = hyperlinkdpremissfield.split(";");
                        String[] wheres = hyperlinkspremissfield.split(";");
                        if (sqls != null && wheres != null && sqls.length == wheres.length) {
                            for (int i = 0; i < wheres.length; i++) {
                                String whereStr = wheres[i];
                                String sqlStr2 = sqls[i];
                                if (!TextUtils.isEmpty(whereStr) && !TextUtils.isEmpty(sqlStr2)) {
                                    String starStr2 = getJsonValue(whereStr, data);
                                    if (TextUtils.isEmpty(starStr2)) {
                                        starStr2 = "";
                                    }
                                    zKdComboBoxFieidVo.put(sqlStr2, starStr2);
                                }
                            }
                        }
                    }

                    Spanned resultStr = null;
                    boolean hasAddOne = false;
                    // With both link settings present, the value is drawn underlined in blue and
                    // tapping opens the link through FormFieldHyperlinkClickListener. Focus is
                    // turned off so that a tap reaches the click listener and does not start
                    // editing.
                    if (!TextUtils.isEmpty(hyperlinkft) && !TextUtils.isEmpty(hyperlinkftformtype)) {//普通单条超链接
                        editText.setFocusable(false);
                        editText.setFocusableInTouchMode(false);
                        editText.setOnClickListener(new FormFieldHyperlinkClickListener(this,hyperlinkft, queryStr, queryStrValueStr, sqlStr, zKdComboBoxFieidVo,hyperlinkftformtype,hyperlinkftjump));
                        editText.setEnabled(true);
                        editText.setKeyListener(null);
                        editText.setOnLongClickListener(longClickListener3);
                        resultStr = Html.fromHtml("<u><font color=\"#0000FF\" >" + fieldValue + "</font></u>");
                        hasAddOne = true;

                    } else {
                        editText.setOnClickListener(null);
                        if (this.locked) {
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                        } else {
                            editText.setKeyListener(null);
                            editText.setOnLongClickListener(longClickListener3);
                        }
                    }

                    if (resultStr != null) {
                        editText.setText(resultStr);
                    } else {
                        editText.setText(fieldValue);
                        editText.setOnClickListener(null);
                    }


                    // Custom colours are applied only when the value was not turned into a blue
                    // link above.
                    if (!hasAddOne) {

                        Object stylecss = item.getStylecss();
                        String cssexpr = "";
                        // The colour comes from the row's fieldid_cssexpr value, and is only read
                        // when the item has a non-empty stylecss.
                        if (stylecss != null && !TextUtils.isEmpty(String.valueOf(stylecss))) {
                            cssexpr = "";
                            if (!TextUtils.isEmpty(curFieldKey)) {
                                String exprValue = getJsonValue(curFieldKey + "_cssexpr", data);
                                if (!TextUtils.isEmpty(exprValue)) {
                                    cssexpr = exprValue;
                                }
                            }
                        }
                        // After color: is removed, the remainder must match a named colour
                        // exactly; text such as a value with a space or a trailing semicolon falls
                        // to the default case and changes nothing. Values containing # go to
                        // Color.parseColor.
                        if (!TextUtils.isEmpty(cssexpr) && cssexpr.contains("color:")) {
                            cssexpr = cssexpr.replace("color:", "");

                            if (!TextUtils.isEmpty(cssexpr)) {
                                if (!cssexpr.contains("#")) {

                                    switch (cssexpr) {
                                        case "red": {
                                            editText.setTextColor(context.getResources().getColor(R.color.color_type_red));
                                            setTextColor = true;
                                            break;
                                        }
                                        case "green": {
                                            editText.setTextColor(context.getResources().getColor(R.color.color_type_green));
                                            setTextColor = true;
                                            break;
                                        }
                                        case "blue": {
                                            editText.setTextColor(context.getResources().getColor(R.color.color_type_blue));
                                            setTextColor = true;
                                            break;
                                        }
                                        case "purple": {
                                            editText.setTextColor(context.getResources().getColor(R.color.color_type_purple));
                                            setTextColor = true;
                                            break;
                                        }
                                        case "orange": {
                                            editText.setTextColor(context.getResources().getColor(R.color.color_type_orange));
                                            setTextColor = true;
                                            break;
                                        }
                                        case "yellow": {
                                            editText.setTextColor(context.getResources().getColor(R.color.color_type_yellow));
                                            setTextColor = true;
                                            break;
                                        }
                                        case "white": {
                                            editText.setTextColor(context.getResources().getColor(R.color.color_type_white));
                                            setTextColor = true;
                                            break;
                                        }
                                        case "black": {
                                            editText.setTextColor(context.getResources().getColor(R.color.color_type_black));
                                            setTextColor = true;
                                            break;
                                        }

                                        default: {
                                            break;
                                        }
                                    }
                                } else {//16进制计算
                                    editText.setTextColor(Color.parseColor(cssexpr));

                                }
                            }

                        }
                    }
                }

                // Both single-value paths end with the inline container shown and the link list
                // hidden.
                singleLineContainer.setVisibility(View.VISIBLE);
                linkScrollView.setVisibility(View.GONE);


                //passwordchar:1:显示＊号，2/3/4:显示为超链接
                Object passwordcharOld = item.getPasswordchar();
                String passwordchar = "";
                if (passwordcharOld != null) {
                    passwordchar = String.valueOf(passwordcharOld);
                }

                // passwordchar 1 masks a non-empty value. Values 2, 3 and 4 each show the value as
                // a link with its own click listener. Only one of them can match because the text
                // is compared for equality.
                boolean hideChar = !TextUtils.isEmpty(passwordchar) && passwordchar.equals("1") ? true : false;//显示＊号
                boolean codeJustTwo = !TextUtils.isEmpty(passwordchar) && passwordchar.equals("2") ? true : false;
                boolean codeJustThree = !TextUtils.isEmpty(passwordchar) && passwordchar.equals("3") ? true : false;
                boolean codeJustFour = !TextUtils.isEmpty(passwordchar) && passwordchar.equals("4") ? true : false;

                // The text is captured before any masking, so the link listeners below receive the
                // real value and not the asterisks.
                String showValue = editText.getText().toString();

                if (codeJustTwo) {

                    Spanned value = Html.fromHtml("<u><font color=\"#0000FF\" >" + showValue + "</font></u>");
                    // When a named colour was applied, the link is only underlined, so the custom
                    // colour is kept rather than replaced by blue.
                    if (setTextColor) {
                        value = Html.fromHtml("<u>" + showValue + "</u>");
                    }

                    editText.setEnabled(true);
                    editText.setCursorVisible(false);
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    editText.setText(value);

                    // A hidden field (_expr 0) keeps its link look but gets no click handler.
                    if (isHide == 1) {
                        editText.setOnClickListener(null);
                    } else {
                        editText.setFocusable(false);
                        editText.setFocusableInTouchMode(false);
                        editText.setOnClickListener(new CodeTwoClickListener(this,showValue));
                    }
                }

                if (hideChar) {
                    if (!TextUtils.isEmpty(showValue) && showValue.length() > 0) {//不为空,显示六个星号
                        editText.setText("******");
                    }
                }

                if (codeJustThree) {

                    Spanned value = Html.fromHtml("<u><font color=\"#0000FF\" >" + showValue + "</font></u>");
                    if (setTextColor) {
                        value = Html.fromHtml("<u>" + showValue + "</u>");
                    }

                    editText.setText(value);
                    if (isHide == 1) {
                        editText.setOnClickListener(null);
                    } else {
                        editText.setFocusable(false);
                        editText.setFocusableInTouchMode(false);
                        editText.setOnClickListener(new CodeThreeClickListener(this,showValue));
                    }
                }

                if (codeJustFour) {

                    Spanned value = Html.fromHtml("<u><font color=\"#0000FF\" >" + showValue + "</font></u>");

                    if (setTextColor) {
                        value = Html.fromHtml("<u>" + showValue + "</u>");
                    }

                    editText.setText(value);
                    if (isHide == 1) {
                        editText.setOnClickListener(null);
                    } else {
                        editText.setFocusable(false);
                        editText.setFocusableInTouchMode(false);
                        editText.setOnClickListener(new CodeFourClickListener(this,showValue));
                    }
                }
                // Masking for a hidden field runs last, so it replaces any link text set above
                // even when the value is empty.
                if (isHide == 1){//若隐藏，则显示6个星号
                    editText.setText("******");
                }
            }
            // Multi-line display is set after all text changes, so long values wrap in both
            // display states.
            editText.setSingleLine(false);
        } else {//编辑


            // A value already in extras under the lower-cased field key takes precedence over the
            // row. Otherwise the row is read with the original-case field id, and the literal text
            // null becomes empty.
            String fieldStrHere = "";
            if (extras != null) {
                if (extras.containsKey(fieldKey)) {
                    fieldStrHere = extras.get(fieldKey);
                } else {
                    fieldStrHere = getStringAt(jsonArray, position, item.getFieldid());
                    if (!TextUtils.isEmpty(fieldStrHere) && fieldStrHere.equals("null")) {
                        fieldStrHere = "";
                    }
                }
            } else {
                fieldStrHere = getStringAt(jsonArray, position, item.getFieldid());
                if (!TextUtils.isEmpty(fieldStrHere) && fieldStrHere.equals("null")) {
                    fieldStrHere = "";
                }
            }


            //判断是否文本格式化
            boolean formatString = false;
            boolean formatstringtmp = false;
            String displayformat = item.getDisplayformat();
            if (!TextUtils.isEmpty(displayformat)) {
                // Only a numeric format applies while editing. formatstringtmp is set even when
                // the value is empty, so such a field still gets the number keyboard.
                if (displayformat.contains("0.")) {
                    displayformat = displayformat.replace(",", "");

                    DecimalFormat decimalFormat = new DecimalFormat(displayformat);
                    formatstringtmp = true;

                    if (!TextUtils.isEmpty(fieldStrHere)) {

                        try {
                            double douVlue = Double.valueOf(Double.valueOf(fieldStrHere));
                            fieldStrHere = decimalFormat.format(douVlue);
                            formatString = true;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            try {
                // A numeric display format, or a caption containing 数量, selects signed decimal
                // number input. Every other field gets multi-line text that wraps, with no limit
                // on lines.
                if (!formatstringtmp && (TextUtils.isEmpty(captionView.getText().toString()) || !captionView.getText().toString().contains("数量"))) {
                    editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    editText.setHorizontallyScrolling(false);// 设置不水平滚动
                    editText.setMaxLines(Integer.MAX_VALUE);// 设置无限行
                    editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The caller's focus listener is attached only here, so focus changes are reported for
            // editable fields.
            if (focusChangeListener != null) {
                editText.setOnFocusChangeListener(focusChangeListener);
            }
            //判断是否是数字,去除尾数中无用的0或.
            if (!formatString && !TextUtils.isEmpty(fieldStrHere)) {
                if (StringUtils.countOccurrences(fieldStrHere, ".") < 2 && (!fieldStrHere.contains(".") || fieldStrHere.endsWith(".0") ||
                        fieldStrHere.endsWith(".000") || fieldStrHere.endsWith(".0000"))) {

                    String testStr = fieldStrHere.replace(".", "");

                    if (!TextUtils.isEmpty(testStr) && testStr.startsWith("-")) {
                        testStr = testStr.substring(1);
                    }
                    boolean isnumeric = StringUtils.isNumeric(testStr);
                    if (isnumeric && !TextUtils.isEmpty(testStr) && fieldStrHere.contains(".")) {
                        String tempStr = fieldStrHere.substring(0, fieldStrHere.indexOf("."));
                        fieldStrHere = tempStr;
                    }
                }
            }


            if (!TextUtils.isEmpty(fieldStrHere)) {
                editText.setText(fieldStrHere);
            } else {
                editText.setText("");
            }

            singleLineContainer.setVisibility(View.VISIBLE);
            linkScrollView.setVisibility(View.GONE);

            // The editable state is applied after the text is set: underline shown, placeholder
            // hint, and focus and cursor turned back on, undoing any link setup from a previous
            // bind.
            underlineView.setVisibility(View.VISIBLE);
            editText.setHint("添加内容");
            editText.setEnabled(true);
            editText.setCursorVisible(true);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);


        }


        fieldValue = editText.getText().toString();

        // The watcher is added only after every setText above, so filling the box does not trigger
        // it. It is also stored in the tag so that the next bind can remove it before changing the
        // text.
        FieldTextWatcher tw = new FieldTextWatcher(this,item);
        editText.addTextChangedListener(tw);
        editText.setTag(tw);

        clickArea.setOnClickListener(new ToggleClickListener(this));

        bindTipsIcon(item);

        // Row visibility is applied last, after all content has been set.
        if (isVisible) {
            setItemVisible(true);
        } else {
            setItemVisible(false);
        }
    }
    /**
     * Collapses or restores the row. Besides being GONE, a hidden row gets 0 by 0 layout params so
     * the list leaves no gap for it. The itemView must already have RecyclerView.LayoutParams,
     * which means it has to be attached through the adapter before this is called.
     */
    public void setItemVisible(boolean isVisible) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (isVisible == true) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        // The params are set again so that the height and width changes trigger a new layout.
        itemView.setLayoutParams(layoutParams);
    }
}
