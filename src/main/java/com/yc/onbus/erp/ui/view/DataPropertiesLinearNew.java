/*
 * Builds one row of a form record as a horizontal view with up to four slots, each a horizontal
 * container inside its own HorizontalScrollView. The constructor fixes the field list and calls
 * setup, which stores the record, modes and lookup maps, resets the per-slot flags, creates the
 * empty slots in initViews and fills them in buildLayout; nothing is rebuilt afterwards.
 * buildLayout keeps the field settings whose approwno equals rowIndex and that the form type and
 * mode allow. It reads each value case-insensitively from dataJson, formats it (dictionary names,
 * number and date patterns, HTML links, colours, masking) and places label and value by appcolno
 * and applength, then adjustWeights and the collected appheight values size the slots. Click
 * listeners on cells are built with a reference to this view; the package-level request methods
 * issue ApiClient calls on the io scheduler with results delivered on the main thread, and
 * handleResponse turns a reply into dialogs or a form opening.
 */
package com.yc.onbus.erp.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.dialog.CommonDialog;
import com.yc.onbus.erp.ui.dialog.ProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The view itself has no children until the last lines of buildLayout, which add the four scroll
 * slots in order; any return or exception before that point leaves it empty.
 */
public class DataPropertiesLinearNew extends LinearLayout {
    /**
     * Optional second source for the values passed to linked forms: buildLayout checks it before
     * dataJson when filling extraMap, and an empty object is treated as absent.
     */
    private JsonObject extraData;

    private boolean compact;

    /**
     * Form settings; when null, buildLayout returns at once, so no slots are attached even if
     * beans were passed. Its getFormType, not the formType argument, picks the control-type and
     * filtering rules.
     */
    private FunctionSettingBean functionSetting;
    /**
     * Private copy of the field settings to lay out, taken from the constructor argument when it
     * is non-empty and otherwise from the function setting's master-slave list; the constructor
     * always assigns a list here, which may be empty.
     */
    private List<FunctionSettingBean.MasterSlaveBean> beans;

    /**
     * Horizontal containers for slots 1 to 4 of this single row; initViews must create them before
     * buildLayout adds labels and value views to them.
     */
    private LinearLayout rowFirst;
    private LinearLayout rowSecond;
    private LinearLayout rowThird;
    private LinearLayout rowFourth;

    /**
     * Each slot container sits in its own horizontal scroll view, so wide content scrolls inside
     * its slot instead of pushing the next one; the column weights and heights are applied to
     * these scroll views, not to the containers.
     */
    private HorizontalScrollView scrollFirst;
    private HorizontalScrollView scrollSecond;
    private HorizontalScrollView scrollThird;
    private HorizontalScrollView scrollFourth;

    Context context;
    /**
     * Only field settings whose approwno parses to this number are drawn in this view.
     */
    private int rowIndex;
    /**
     * Record that supplies the cell values; it is read through getValueIgnoreCase, so key case
     * does not matter, and it is also searched for the per-field keys ending in _tipsexpr,
     * _cssexpr and _expr.
     */
    JsonObject dataJson;

    /**
     * viewMode, printMode and gridMode only decide which field settings buildLayout keeps and
     * whether controltype or gridcontroltype is used; they have no effect after construction.
     */
    private boolean viewMode;

    private boolean printMode;

    private boolean gridMode;

    /**
     * Text size in sp for labels and values; initViews replaces it with a dimension resource
     * converted by DensityUtils.dimenToSize, which is given 14 as its second argument.
     */
    private int textSize = 14;

    /**
     * Created by the first showProgress call and reused by every later one.
     */
    private ProgressDialog progressDialog;

    /**
     * Dictionary entries per field, keyed by lower-case field id. setup copies the caller's map
     * into a new HashMap, but the lists inside are the same list objects the caller holds.
     */
    private Map<String, List<SelectDataBean>> selectDataMap;
    /**
     * Dictionary list of the field being built. buildLayout assigns it just before calling
     * mapFieldNames, which reads this field instead of taking a parameter, so the assignment must
     * stay ahead of that call.
     */
    private List<SelectDataBean> selectDataList;
    private int formType;
    /**
     * Source of label text for field names that start with "!", looked up by field id.
     */
    private JsonObject paramJson;

    /**
     * Set when a slot receives content during buildLayout and reset to false by setup. Later
     * fields consult them to choose weights and hiding, and the final pass of buildLayout sets
     * each scroll view's visibility from these flags alone.
     */
    private boolean firstRowShown;
    private boolean secondRowShown;
    private boolean thirdRowShown;
    private boolean fourthRowShown;

    /**
     * Last applength seen for each slot, starting at 1 from setup; adjustWeights reads spanA,
     * spanB and spanD to split the width when slots 1, 2 and 4 are shown without slot 3.
     */
    private int spanA, spanB, spanC, spanD;

    /**
     * Stored by setup only after buildLayout has run; buildLayout itself never reads it.
     */
    ActionListener actionListener;
    /**
     * Told onLoading by loadFormData before its request starts; null is allowed and simply
     * skipped.
     */
    LoadListener loadListener;

    private View.OnTouchListener touchHandler;

    /**
     * 提示信息弹框
     */
    PopupWindow popupWindow;
    /**
     * Popup content inflated once by showTipPopup together with popupText and popupWindow; later
     * calls reuse all three and only replace the text.
     */
    View popupView;
    /**
     * Measured popup size read back by showTipPopup; calcPopupPosition may shrink popupWidth to
     * four fifths of the screen width and keeps the reduced value in this field.
     */
    int popupWidth;
    private int popupHeight;
    private TextView popupText;
    int popupX;
    int popupY;

    /**
     * Builds the whole row immediately: every input must be ready at construction, because setup
     * runs initViews and buildLayout here and no other method rebuilds the layout later.
     */
    public DataPropertiesLinearNew(Context context, FunctionSettingBean mFunctionSettingBean,
                                   int rowIndex, JsonObject dataJson, boolean viewMode,
                                   boolean printMode, boolean gridMode, ActionListener listener,
                                   Map<String, List<SelectDataBean>> selectDataMap,
                                   int formType, JsonObject paramJson, JsonObject extraData,
                                   boolean compact, List<FunctionSettingBean.MasterSlaveBean> beans,
                                   LoadListener loadListener) {
        super(context);
        touchHandler = new RemindItemForwarder(this);

        this.context = context;

        this.functionSetting = mFunctionSettingBean;
        this.beans = new ArrayList<>();
        // A non-empty beans argument wins; only when it is null or empty does the constructor fall
        // back to the function setting's own master-slave list, and when both are absent the row
        // stays empty.
        if (beans != null && beans.size() > 0) {
            this.beans.addAll(beans);
        } else if (this.functionSetting != null) {
            List<FunctionSettingBean.MasterSlaveBean> temp = functionSetting.getMasterSlaveList();
            if (temp != null && temp.size() > 0) {
                this.beans.addAll(temp);
            }
        }

        // setup has to come after beans is filled, since buildLayout iterates that list during
        // this call.
        setup(rowIndex, dataJson, viewMode, printMode, gridMode, listener, selectDataMap, formType, paramJson, extraData, compact, loadListener);
    }

    /**
     * Flattens dataJson into plain strings: empty keys are skipped, JSON null becomes "", other
     * values go through StringUtils.toStr, and if that throws the element's JSON text is stored
     * instead, which keeps the quotes around string values. A null dataJson gives an empty map.
     */
    final Map<String, String> getInfoMap() {
        Map<String, String> infoMap = new HashMap<>();

        JsonObject dataJsonObject = dataJson;
        if (dataJsonObject != null) {
            for (Map.Entry<String, JsonElement> entry : dataJsonObject.entrySet()) {
                if (entry != null) {
                    String key = entry.getKey();
                    JsonElement value = entry.getValue();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    if (value == null || value.isJsonNull()) {
                        infoMap.put(key, "");
                        continue;
                    }
                    try {
                        String valueStr = StringUtils.toStr(value);
                        infoMap.put(key, valueStr);
                    } catch (Exception ex) {
                        ex.printStackTrace();

                        infoMap.put(key, value.toString());
                    }
                }
            }
        }

        return infoMap;
    }

    /**
     * Puts the same long-click listener on all four slot containers. A null argument is ignored,
     * so this method cannot clear a listener set by an earlier call.
     */
    public void setItemLongClickListener(View.OnLongClickListener onItemLongClickListener) {
        if (onItemLongClickListener == null) {
            return;
        }

        if (rowFirst != null) {
            rowFirst.setOnLongClickListener(onItemLongClickListener);
        }
        if (rowSecond != null) {
            rowSecond.setOnLongClickListener(onItemLongClickListener);
        }
        if (rowThird != null) {
            rowThird.setOnLongClickListener(onItemLongClickListener);
        }
        if (rowFourth != null) {
            rowFourth.setOnLongClickListener(onItemLongClickListener);
        }
    }

    /**
     * Same pattern as the long-click setter: one touch listener for all four slot containers, with
     * null ignored rather than clearing the previous one.
     */
    public void setItemTouchListener(View.OnTouchListener onItemTouchListener) {
        if (onItemTouchListener == null) {
            return;
        }

        if (rowFirst != null) {
            rowFirst.setOnTouchListener(onItemTouchListener);
        }
        if (rowSecond != null) {
            rowSecond.setOnTouchListener(onItemTouchListener);
        }
        if (rowThird != null) {
            rowThird.setOnTouchListener(onItemTouchListener);
        }
        if (rowFourth != null) {
            rowFourth.setOnTouchListener(onItemTouchListener);
        }
    }

    /**
     * Walks beans once, in list order, building every visible cell of this row into the slot
     * containers, then sets weights, visibility and height and attaches the scroll views. Weight
     * and hiding decisions inside the loop look at the shown-flags left by earlier fields, so the
     * order of beans changes which intermediate weights are chosen.
     */
    private void buildLayout() {
        if (functionSetting == null) {
            return;
        }
        DensityUtils.dp2px(25.0f);
        int textLeftRightMargin = DensityUtils.dp2px(20.0f);
        DensityUtils.dp2px(15.0f);
        int rowPadding = DensityUtils.dp2px(10.0f);
        int rowLeftRightPadding = DensityUtils.dp2px(5.0f);
        int widthScreen = (DensityUtils.getScreenWidth() - rowPadding * 2 - rowLeftRightPadding * 2) / 4;

        if (compact) {
            int widthCompact = (DensityUtils.getScreenWidth() * 5 / 6 - 60) / 4;
        }
        if (formType == 496) {
            int widthGrid = (DensityUtils.getScreenWidth() - 110) / 4;
        }

        // All four slots start with zero width and weight 1, so they split the row width evenly
        // unless later steps change the weights.
        LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams thirdParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams fourthParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        firstParams.weight = 1.0f;
        secondParams.weight = 1.0f;
        thirdParams.weight = 1.0f;
        fourthParams.weight = 1.0f;

        // The function setting's form type, not the formType field, selects which control type and
        // filter apply below.
        int formtype = functionSetting.getFormType();

        List<Integer> heightList = new ArrayList<>();
        if (beans == null) {
            return;
        }

        // 行高在各字段间沿用上一次解析到的值
        int height = 1;
        for (int index = 0; index < beans.size(); index++) {
            FunctionSettingBean.MasterSlaveBean mData = beans.get(index);
            if (mData == null) {
                continue;
            }

            String approwno = mData.getApprowno();
            String appcolno = mData.getAppcolno();
            String applength = mData.getApplength();
            String appheight = mData.getAppheight();
            String appvisible = mData.getAppvisible();
            String apphidelabel = mData.getApphidelabel();

            // Fields with no appvisible or with "0" are skipped here. Other values than "0" and
            // "1" pass this test but match neither visibility branch of the slot switch, so such a
            // field only records its span.
            if (TextUtils.isEmpty(appvisible) || (!TextUtils.isEmpty(appvisible) && appvisible.equals("0"))) {
                continue;
            }
            // All four layout attributes are required; a field missing any of them is not drawn at
            // all.
            if (TextUtils.isEmpty(appcolno) || TextUtils.isEmpty(appheight) || TextUtils.isEmpty(applength) || TextUtils.isEmpty(approwno)) {
                continue;
            }

            // approwno, and later appcolno and applength, are parsed with Integer.parseInt outside
            // any try block, so they must be whole-number text; anything else throws out of
            // buildLayout and out of the constructor.
            if (rowIndex != Integer.parseInt(approwno)) {
                continue;
            }

            int controlType;
            // Grid-style form types 1, 3, 7, 10 and 18 start from gridcontroltype and all others
            // from controltype; the form-type blocks below may override either choice.
            if (formtype == 1 || formtype == 3 || formtype == 18 || formtype == 7 || formtype == 10) {
                controlType = mData.getGridcontroltype();
            } else {
                controlType = mData.getControltype();
            }

            // For form types 7 and 18 only fields whose headflag is not 1 are drawn, always with
            // gridcontroltype.
            if (formtype == 18 || formtype == 7) {
                if (mData.getHeadflag() == 1) {
                    continue;
                } else {
                    controlType = mData.getGridcontroltype();
                }
            }

            // Form types 5 and 9: in print or view mode header fields are dropped and controltype
            // is used; in edit mode only header fields with showongrid set are kept, using
            // gridcontroltype. For example, a field with headflag 1 and showongrid 0 is skipped in
            // edit mode.
            if (formtype == 5 || formtype == 9) {
                if (printMode) {
                    if (mData.getHeadflag() == 1) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(appvisible) ? appvisible.equals("0") : mData.getVisible() == 0) {
                        continue;
                    }
                    controlType = mData.getControltype();
                } else {
                    if (viewMode) {
                        if (mData.getHeadflag() == 1) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(appvisible) ? appvisible.equals("0") : mData.getVisible() == 0) {
                            continue;
                        }
                        controlType = mData.getControltype();
                    } else {
                        if (mData.getHeadflag() == 0) {
                            continue;
                        }
                        if (mData.getShowongrid() == 0) {
                            continue;
                        }
                        controlType = mData.getGridcontroltype();
                    }
                }
            }

            // Form types 8 and 15: grid view mode keeps non-header fields with controltype, grid
            // edit mode keeps only header fields with gridcontroltype, and outside grid mode
            // non-header fields are kept with gridcontroltype.
            if (formtype == 8 || formtype == 15) {
                if (gridMode) {
                    if (viewMode) {
                        if (mData.getHeadflag() == 1) {
                            continue;
                        } else {
                            controlType = mData.getControltype();
                        }
                    } else {
                        if (mData.getHeadflag() == 1) {
                            controlType = mData.getGridcontroltype();
                        } else {
                            continue;
                        }
                    }
                } else {
                    if (mData.getHeadflag() == 1) {
                        continue;
                    } else {
                        controlType = mData.getGridcontroltype();
                    }
                }
            }

            // Form type 497 drops header fields only while printing; otherwise the control type
            // chosen above stands.
            if (formtype == 497 && printMode) {
                if (mData.getHeadflag() == 1) {
                    continue;
                }
            }

            // Holder for image and attachment content; addImageItem fills it only when the field
            // is one of those control types.
            FrameLayout cellLayout = new FrameLayout(context);
            cellLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            // 图片/附件类控件
            boolean hasFlagValue = false;
            // Types 40, 9 and 19 render through addImageItem instead of a text cell; 40 is folded
            // into 9, so the attachment request sends "9" as its controltype.
            if (controlType == 40 || controlType == 9 || controlType == 19) {
                hasFlagValue = true;
                if (controlType == 40) {
                    controlType = 9;
                }
            }

            String fieldName = "";
            if (mData.getFieldname() != null) {
                fieldName = StringUtils.toStr(mData.getFieldname());
            }
            String fieldID = mData.getFieldid();
            // A missing key and an empty value both come back as "", so every check below treats
            // them alike.
            String fieldText = getValueIgnoreCase(fieldID, dataJson);

            // Empty values of fields whose name ends with the quantity suffix are shown as "0"
            // rather than blank.
            if (!TextUtils.isEmpty(fieldName) && fieldName.endsWith("数量")) {
                if (TextUtils.isEmpty(fieldText)) {
                    fieldText = "0";
                }
            }

            // Non-breaking-space entities are removed outright, not turned into spaces, so
            // "a&nbsp;b" shows as "ab".
            if (!TextUtils.isEmpty(fieldText) && fieldText.contains("&nbsp;")) {
                fieldText = fieldText.replace("&nbsp;", "");
            }

            // A non-numeric appheight leaves height at the previous field's value and adds nothing
            // to heightList; fractions are truncated, so "2.5" counts as 2.
            try {
                height = Double.valueOf(appheight).intValue();
                heightList.add(height);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Control type 6 displays the value as a checkbox instead of text.
            boolean isCheckBox = controlType == 6;

            // The checkbox is built for every field but only attached when isCheckBox is true; it
            // is disabled so it only displays the value, checked exactly when the text is "1".
            CheckBox checkBox = new CheckBox(context);
            LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            float checkBoxWidth;
            try {
                // Size comes from a dimension resource, with 25 pixels used if the lookup throws.
                checkBoxWidth = context.getResources().getDimension(2131165363);
            } catch (Exception ex) {
                ex.printStackTrace();
                checkBoxWidth = 25.0f;
            }
            checkBoxParams.height = checkBoxParams.width = (int) checkBoxWidth;
            checkBox.setLayoutParams(checkBoxParams);
            checkBox.setEnabled(false);
            checkBox.setPadding(rowLeftRightPadding, 0, rowLeftRightPadding, 0);

            if (!TextUtils.isEmpty(fieldText) && fieldText.equals("1")) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // A null field id makes toLowerCase throw before mapping, so the value stays unmapped
            // and selectDataList keeps the previous field's list. A field id absent from the map
            // sets the list to null, which makes mapFieldNames return the text unchanged.
            try {
                selectDataList = selectDataMap.get(fieldID.toLowerCase());

                // Select-style controls 2, 30, 31, 32, 35 and 43 store dictionary ids or names
                // that mapFieldNames turns into display names; if it throws, fieldText keeps its
                // old value because the assignment never happens.
                if (controlType == 2 || controlType == 31 || controlType == 32 || controlType == 35 || controlType == 30 || controlType == 43) {
                    if (!TextUtils.isEmpty(fieldText)) {
                        fieldText = mapFieldNames(fieldText);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Object tipsExpression = mData.getTipsexpression();
            String tipExpr;
            String tipFieldId;
            boolean isNeedTip;
            // A tip icon is attached only when the field has a tips expression and dataJson
            // carries a non-empty "<fieldid>_tipsexpr" value; that record value, not the setting
            // itself, is what the icon's listener receives.
            if (tipsExpression != null && !TextUtils.isEmpty(String.valueOf(tipsExpression))
                    && !TextUtils.isEmpty(tipFieldId = mData.getFieldid())
                    && !TextUtils.isEmpty(tipExpr = getValueIgnoreCase(tipFieldId + "_tipsexpr", dataJson))) {
                isNeedTip = true;
            } else {
                tipExpr = "";
                isNeedTip = false;
            }

            // The icon view is always created and given its listener, but it joins a slot only
            // when isNeedTip is true.
            ImageView tipView = new ImageView(context);
            LinearLayout.LayoutParams cellParams_tip = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            float tipSize;
            try {
                tipSize = context.getResources().getDimension(2131165356);
            } catch (Exception ex) {
                ex.printStackTrace();
                tipSize = 20.0f;
            }
            cellParams_tip.height = cellParams_tip.width = (int) tipSize;
            float tipPadding;
            try {
                tipPadding = getResources().getDimension(2131165382);
            } catch (Exception ex) {
                ex.printStackTrace();
                tipPadding = 0.0f;
            }
            DensityUtils.dimenToSize(tipPadding, 5);
            cellParams_tip.setMargins(0, 0, 0, 0);
            tipView.setLayoutParams(cellParams_tip);
            tipView.setImageDrawable(context.getResources().getDrawable(2131231037));
            tipView.setOnClickListener(new QuadFieldTapListener(this, tipExpr, tipView));

            TextView cellTextView = new TextView(getContext());
            cellTextView.setTextColor(Color.parseColor("#ff000000"));
            // Height 1 or less means a single-line value; taller fields wrap within four fifths of
            // the screen width less 40, e.g. 832 pixels when getScreenWidth returns 1080.
            if (height <= 1) {
                cellTextView.setSingleLine(true);//单行
            } else {
                cellTextView.setSingleLine(false);//多行

                try {
                    cellTextView.setMaxWidth((DensityUtils.getScreenWidth() - 40) * 4 / 5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            cellTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

            boolean isMultipleLine = false;
            // 文字颜色已按名称设置时，链接样式不再改成蓝色
            boolean colorNamed = false;

            // Filled only when the value holds several links; the slot then receives these views
            // in place of cellTextView.
            List<TextView> multiList = new ArrayList<>();
            //链接文本处理
            if (!TextUtils.isEmpty(fieldText)
                    && ((fieldText.startsWith("<") && fieldText.endsWith(">")) || (fieldText.contains("<a") && fieldText.contains("</A>")))) {
                // Reached when the text starts with "<" and ends with ">", or contains "<a"
                // together with an upper-case "</A>"; all other text takes the plain-text branch
                // further down.
                String[] arrays;

                // Horizontal-rule tags in either letter case are dropped before splitting, so they
                // never end up in a piece.
                if (fieldText.contains("<hr/>") || fieldText.contains("<HR/>")) {
                    fieldText = fieldText.replace("<hr/>", "").replace("<HR/>", "");
                }
                // Splitting on the upper-case closing tag gives one piece per link: "<a x>A</A><a
                // y>B</A>" yields "<a x>A" and "<a y>B". A value with a single link, or closed by
                // lower-case "</a>", stays one piece and takes the single-view branch.
                arrays = fieldText.split("</A>");
                if (arrays != null && arrays.length > 1) {
                    for (String array : arrays) {
                        if (!TextUtils.isEmpty(array)) {
                            // Each piece gets its own one-line view with 20 dp of right padding,
                            // so the links line up side by side in the slot.
                            TextView textviewMulti = new TextView(getContext());
                            textviewMulti.setTextColor(Color.parseColor("#ff000000"));
                            textviewMulti.setLines(1);
                            textviewMulti.setPadding(0, 0, textLeftRightMargin, 0);
                            textviewMulti.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

                            Spanned spanned;
                            boolean hasClick = array.contains("onclick");
                            // With a colour present, the seven characters starting seven past
                            // "color" are taken, which fits color="#rrggbb": in <font
                            // color="#00aa00"> the slice is #00aa00. The piece's tags are
                            // flattened to text and re-wrapped in a font tag of that colour,
                            // underlined when the piece has an onclick, with two tabs as spacing;
                            // Math.min keeps the slice inside short pieces.
                            if (array.contains("color") && array.contains("#")) {
                                int colorIndex = array.indexOf("color");
                                String color = array.substring(Math.min(colorIndex + 7, array.length()), Math.min(colorIndex + 14, array.length()));
                                if (!TextUtils.isEmpty(color)) {
                                    String text = Html.fromHtml(array).toString();
                                    if (hasClick) {
                                        spanned = Html.fromHtml("<u><font color=" + "\"" + color + "\"" + ">" + text + "\t\t" + "</font></u>");
                                    } else {
                                        spanned = Html.fromHtml("<font color=" + "\"" + color + "\"" + ">" + text + "\t\t" + "</font>");
                                    }
                                } else {
                                    if (hasClick) {
                                        spanned = Html.fromHtml("<u>" + array + "</u>");
                                    } else {
                                        spanned = Html.fromHtml(array);
                                    }
                                }
                            } else {
                                if (hasClick) {
                                    spanned = Html.fromHtml("<u>" + array + "</u>");
                                } else {
                                    spanned = Html.fromHtml(array);
                                }
                            }

                            textviewMulti.setText(spanned);
                            // Only pieces with an onclick get a listener; bindClickLink reads the
                            // handler call out of the piece's own HTML.
                            if (hasClick) {
                                bindClickLink(textviewMulti, array);//绑定点击事件
                            }

                            multiList.add(textviewMulti);
                        }
                    }
                    // Marks the cell to use multiList; cellTextView gets no text in this branch.
                    isMultipleLine = true;
                } else {
                    // Single-link case: the same colour and underline rules as above, without the
                    // tab spacing, applied directly to cellTextView.
                    String hyperLink = fieldText;
                    boolean hasClick = hyperLink.contains("onclick");
                    Spanned spanned;
                    if (hyperLink.contains("color") && hyperLink.contains("#")) {
                        int colorIndex = hyperLink.indexOf("color");
                        String color = hyperLink.substring(Math.min(colorIndex + 7, hyperLink.length()), Math.min(colorIndex + 14, hyperLink.length()));
                        if (!TextUtils.isEmpty(color)) {

                            String text = Html.fromHtml(hyperLink).toString();
                            if (hasClick) {
                                spanned = Html.fromHtml("<u><font color=" + "\"" + color + "\"" + " >" + text + "</font></u>");
                            } else {
                                spanned = Html.fromHtml("<font color=" + "\"" + color + "\"" + " >" + text + "</font>");
                            }

                        } else {
                            if (hasClick) {
                                spanned = Html.fromHtml("<u>" + hyperLink + "</u>");
                            } else {
                                spanned = Html.fromHtml(hyperLink);
                            }
                        }
                    } else {
                        if (hasClick) {
                            spanned = Html.fromHtml("<u>" + hyperLink + "</u>");
                        } else {
                            spanned = Html.fromHtml(hyperLink);
                        }
                    }

                    cellTextView.setText(spanned);
                    if (hasClick) {
                        bindClickLink(cellTextView, hyperLink);
                    }
                }

            } else {
                try {

                    // Plain values pass through number formatting, link wiring, CSS colour and
                    // date formatting in that order; any exception in these steps blanks the cell
                    // in the catch at the end.
                    boolean hasFormat = false;
                    String format = mData.getDisplayformat();
                    // A display format containing "0." is treated as a number pattern unless the
                    // control is a select type. Grouping commas are removed from the pattern
                    // first, so "#,##0.00" becomes "#0.00" and "1234.5" shows as "1234.50"; text
                    // that does not parse, including empty text, shows as zero in that pattern,
                    // "0.00" here.
                    if (!TextUtils.isEmpty(format)) {
                        if (format.contains("0.")) {
                            if (controlType == 2 || controlType == 31 || controlType == 32 || controlType == 35 || controlType == 30 || controlType == 43) {
                                //单选，多选字段
                            } else {
                                DecimalFormat df = new DecimalFormat(format.replace(",", ""));
                                try {
                                    double doubleValue = Double.valueOf(fieldText);
                                    fieldText = df.format(doubleValue);
                                    hasFormat = true;
                                } catch (Exception e) {
                                    fieldText = df.format(0.0);
                                }
                            }
                        }
                    }
                    // Without a number pattern, text with at most one dot that ends in ".0",
                    // ".000" or ".0000" loses its fraction when the remaining digits pass
                    // StringUtils.isNumeric: "12.0" becomes "12" and "-5.000" becomes "-5", while
                    // "3.00" and "1.5" stay as they are and text with two or more dots is
                    // untouched.
                    if (!hasFormat) {
                        if (!TextUtils.isEmpty(fieldText) && StringUtils.countOf(fieldText, ".") < 2) {
                            if (!fieldText.contains(".") || fieldText.endsWith(".0") || fieldText.endsWith(".000") || fieldText.endsWith(".0000")) {
                                String number = fieldText.replace(".", "");
                                if (!TextUtils.isEmpty(number) && number.startsWith("-")) {
                                    //去掉负号
                                    number = number.substring(1);
                                }
                                if (StringUtils.isNumeric(number)) {
                                    if (!TextUtils.isEmpty(number) && fieldText.contains(".")) {
                                        //去掉末尾的.0
                                        fieldText = fieldText.substring(0, fieldText.indexOf("."));
                                    }
                                }
                            }
                        }
                    }

                    //链接表
                    String linkUrl = "";
                    // Hyperlink settings arrive as Object and are cast to String; a value of any
                    // other type throws ClassCastException, which the catch at the end turns into
                    // an empty cell.
                    Object hyperlinkft = mData.getHyperlinkft();
                    if (hyperlinkft != null) {
                        linkUrl = (String) hyperlinkft;
                    }

                    String linkModel = "";
                    Object hyperlinkftformtype = mData.getHyperlinkftformtype();
                    if (hyperlinkftformtype != null) {
                        linkModel = (String) hyperlinkftformtype;
                    }

                    // Only the part of the hyperlink mode before its first dot is kept, so "2.0"
                    // becomes "2".
                    String linkData = mData.getHyperlinkmode();
                    if (!TextUtils.isEmpty(linkData)) {
                        if (linkData.contains(".")) {
                            linkData = linkData.substring(0, linkData.indexOf("."));
                        }
                    }

                    String linkFields = "";
                    Object hyperlinkdpremissfield = mData.getHyperlinkdpremissfield();
                    if (hyperlinkdpremissfield != null) {
                        linkFields = (String) hyperlinkdpremissfield;
                    }

                    String queryFields = "";
                    Object hyperlinkspremissfield = mData.getHyperlinkspremissfield();
                    if (hyperlinkspremissfield != null) {
                        queryFields = (String) hyperlinkspremissfield;
                    }

                    String paramValues = "";
                    String linkValues = "";

                    // paramValues and linkValues start as the values of the query fields. With
                    // several fields separated by ";" the values are joined with ";" and an empty
                    // one becomes a single space so positions stay aligned: fields "a;b" with a =
                    // "X" and b absent give "X; ". Empty segments, as in the middle of "a;;b", are
                    // skipped without a placeholder.
                    if (!TextUtils.isEmpty(queryFields)) {
                        if (!queryFields.contains(";")) {
                            //取到单据字段值
                            paramValues = getValueIgnoreCase(queryFields, dataJson);
                            linkValues = getValueIgnoreCase(queryFields, dataJson);
                        } else {
                            String[] splitParam = queryFields.split(";");
                            if (splitParam != null && splitParam.length > 0) {
                                for (int idx = 0; idx < splitParam.length; idx++) {
                                    String parame = splitParam[idx];
                                    if (TextUtils.isEmpty(parame)) {
                                        continue;
                                    }
                                    if (!TextUtils.isEmpty(paramValues)) {
                                        paramValues += ";";
                                    }

                                    if (!TextUtils.isEmpty(linkValues)) {
                                        linkValues += ";";
                                    }

                                    String paramValue = getValueIgnoreCase(parame, dataJson);
                                    if (TextUtils.isEmpty(paramValue)) {
                                        paramValue = " ";
                                    }
                                    paramValues += paramValue;
                                    linkValues += paramValue;
                                }
                            }
                        }
                    }

                    // sqlWhere pairs link fields with query-field values as field='value',
                    // doubling single quotes: link field "doccode" with query field "code" holding
                    // O'N gives doccode='O''N'. A single query field with no value falls back to
                    // the cell text.
                    String sqlWhere = "";
                    if (!TextUtils.isEmpty(linkFields)) {
                        if (!TextUtils.isEmpty(queryFields)) {

                            if (!queryFields.contains(";")) {
                                //取到单据字段值
                                String value = getValueIgnoreCase(queryFields, dataJson);
                                if (!TextUtils.isEmpty(value)) {
                                    sqlWhere = linkFields + "=" + "'" + value.replace("'", "''") + "'";
                                    linkValues = value;
                                } else {
                                    sqlWhere = linkFields + "=" + "'" + fieldText.replace("'", "''") + "'";
                                }
                            } else {
                                // Several fields need the same count on both sides and are joined
                                // with " & "; with unequal counts sqlWhere stays empty and the
                                // doccode default below is used.
                                String[] splitLinkFields = linkFields.split(";");
                                String[] splitQueryFields = queryFields.split(";");
                                if (splitLinkFields != null && splitQueryFields != null) {
                                    if (splitLinkFields.length == splitQueryFields.length) {
                                        for (int idx = 0; idx < splitQueryFields.length; idx++) {
                                            String parame = splitQueryFields[idx];
                                            String left = splitLinkFields[idx];
                                            if (TextUtils.isEmpty(parame) || TextUtils.isEmpty(left)) {
                                                continue;
                                            }

                                            String value = getValueIgnoreCase(parame, dataJson);
                                            if (TextUtils.isEmpty(value)) {
                                                value = " ";
                                            }

                                            String text = left + "=" + "'" + value.replace("'", "''") + "'";
                                            if (!TextUtils.isEmpty(sqlWhere)) {
                                                sqlWhere += " & ";
                                            }

                                            sqlWhere += text;
                                        }
                                    }
                                }
                            }
                        }

                    }

                    // Default condition compares doccode with the cell text, e.g. doccode='D01'
                    // for a cell showing D01.
                    if (TextUtils.isEmpty(sqlWhere)) {
                        sqlWhere = "doccode=" + "'" + fieldText.replace("'", "''") + "'";
                    }

                    if (TextUtils.isEmpty(linkValues)) {
                        linkValues = fieldText;//存储过程参数
                    }

                    /*
                     * 传递值给扩展表
                     */
                    Map<String, String> extraMap = new HashMap<>();
                    // extraMap maps each link field to its query field's value, taken first from
                    // extraData, then from dataJson, else "". A single pair also works, since
                    // splitting text without ";" yields one element; unequal counts leave the map
                    // empty.
                    if (!TextUtils.isEmpty(linkFields) && !TextUtils.isEmpty(queryFields)) {
                        String[] splitLinkFields = linkFields.split(";");
                        String[] splitQueryFields = queryFields.split(";");
                        if (splitLinkFields != null && splitQueryFields != null) {
                            if (splitLinkFields.length == splitQueryFields.length) {
                                for (int idx = 0; idx < splitQueryFields.length; idx++) {
                                    String parame = splitQueryFields[idx];
                                    String left = splitLinkFields[idx];
                                    if (TextUtils.isEmpty(parame) || TextUtils.isEmpty(left)) {
                                        continue;
                                    }

                                    //取值需要从子表数据中取值
                                    String value;
                                    if (extraData != null && extraData.size() > 0) {
                                        value = getValueIgnoreCase(parame, extraData);
                                    } else {
                                        value = "";
                                    }
                                    if (TextUtils.isEmpty(value)) {
                                        value = getValueIgnoreCase(parame, dataJson);
                                    }
                                    if (TextUtils.isEmpty(value)) {
                                        value = "";
                                    }

                                    extraMap.put(left, value);
                                }
                            }
                        }
                    }

                    // A cell becomes a link only when the target form, its mode and the cell text
                    // are all non-empty; it is then drawn blue and underlined, and its click
                    // listener is built from the values gathered above.
                    boolean isLink = false;
                    Spanned linkSpanned = null;
                    if (!TextUtils.isEmpty(linkUrl) && !TextUtils.isEmpty(linkModel) && !TextUtils.isEmpty(fieldText)) {
                        cellTextView.setOnClickListener(new HyperlinkClickListener(this, linkUrl, paramValues,
                                linkValues, sqlWhere, extraMap, linkModel, linkData));
                        linkSpanned = Html.fromHtml("<u><font color=\"#0000FF\" >" + fieldText + "</font></u>");
                        isLink = true;
                    }
                    if (linkSpanned != null) {
                        cellTextView.setText(linkSpanned);
                    } else {
                        cellTextView.setText(fieldText);
                    }

                    // CSS colour applies only to non-link cells and comes from a
                    // "<fieldid>_cssexpr" value in dataJson when the field has a stylecss setting.
                    if (!isLink) {
                        Object styleCss = mData.getStylecss();
                        String cssFieldId;
                        String cssExpr;
                        if (styleCss == null || TextUtils.isEmpty(String.valueOf(styleCss))
                                || TextUtils.isEmpty(cssFieldId = mData.getFieldid())
                                || TextUtils.isEmpty(cssExpr = getValueIgnoreCase(cssFieldId + "_cssexpr", dataJson))) {
                            cssExpr = "";
                        }
                        // The expression must be "color:" followed directly by a name or hex
                        // value: "color:red" picks a colour resource and sets colorNamed,
                        // "color:#336699" is parsed as hex, and text such as "color: red" with a
                        // space matches no case and leaves the text black. A malformed hex value
                        // makes Color.parseColor throw, which empties the cell.
                        if (!TextUtils.isEmpty(cssExpr) && cssExpr.contains("color:")) {
                            String color = cssExpr.replace("color:", "");
                            if (!TextUtils.isEmpty(color)) {
                                if (!color.contains("#")) {
                                    switch (color) {
                                        case "red":
                                            cellTextView.setTextColor(context.getResources().getColor(2131099937));
                                            colorNamed = true;
                                            break;
                                        case "blue":
                                            cellTextView.setTextColor(context.getResources().getColor(2131099694));
                                            colorNamed = true;
                                            break;
                                        case "yellow":
                                            cellTextView.setTextColor(context.getResources().getColor(2131099990));
                                            colorNamed = true;
                                            break;
                                        case "green":
                                            cellTextView.setTextColor(context.getResources().getColor(2131099784));
                                            colorNamed = true;
                                            break;
                                        case "white":
                                            cellTextView.setTextColor(context.getResources().getColor(2131099988));
                                            colorNamed = true;
                                            break;
                                        case "black":
                                            cellTextView.setTextColor(context.getResources().getColor(2131099692));
                                            colorNamed = true;
                                            break;
                                        case "purple":
                                            cellTextView.setTextColor(context.getResources().getColor(2131099936));
                                            colorNamed = true;
                                            break;
                                        case "orange":
                                            cellTextView.setTextColor(context.getResources().getColor(2131099878));
                                            colorNamed = true;
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    cellTextView.setTextColor(Color.parseColor(color));
                                }
                            }
                        }
                    }

                    //日期格式
                    String dateFormat = mData.getDisplayformat();
                    // Formats with a date or time token reparse and reformat the cell text with
                    // that same pattern; text that fails to parse keeps what was set above.
                    // Setting text here replaces any link styling, while a click listener bound
                    // above stays on the view.
                    if (!TextUtils.isEmpty(dateFormat) && (dateFormat.contains("yyyy") || dateFormat.contains("MM")
                            || dateFormat.contains("dd") || dateFormat.contains("HH") || dateFormat.contains("mm"))) {
                        SimpleDateFormat sdf = null;
                        try {
                            sdf = new SimpleDateFormat(dateFormat);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An invalid pattern falls back to "yyyy-MM-dd" for both parsing and
                        // formatting.
                        if (sdf == null) {
                            sdf = new SimpleDateFormat("yyyy-MM-dd");
                        }
                        Date date = null;
                        try {
                            if (!TextUtils.isEmpty(fieldText)) {
                                date = sdf.parse(fieldText);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (date != null) {
                            String dateText = sdf.format(date);
                            if (!TextUtils.isEmpty(dateText)) {
                                cellTextView.setText(dateText);
                            }
                        }
                    }

                } catch (Exception ex) {
                    // Any failure in the plain-text steps leaves the cell empty rather than
                    // showing partly formatted text.
                    ex.printStackTrace();

                    cellTextView.setText("");
                }
            }

            /*
             * 密码形式的信息隐藏
             */
            Object passwordCharObject = mData.getPasswordchar();
            // passwordchar picks one of four modes: "1" masks the value, "2" and "3" draw it as a
            // link with different listeners bound only when there is text, and "4" draws it as a
            // link and always binds a listener.
            String passwordChar_key = "";
            if (passwordCharObject != null) {
                passwordChar_key = String.valueOf(passwordCharObject);
            }
            boolean hidePassword = !TextUtils.isEmpty(passwordChar_key) && passwordChar_key.equals("1");
            boolean hidePassLinkForm = !TextUtils.isEmpty(passwordChar_key) && passwordChar_key.equals("2");
            boolean hidePassLinkDetail = !TextUtils.isEmpty(passwordChar_key) && passwordChar_key.equals("3");
            boolean show_detail = !TextUtils.isEmpty(passwordChar_key) && passwordChar_key.equals("4");

            // The displayed text after all formatting is what gets masked or turned into a link;
            // for a multi-link cell it is empty, because only multiList holds text.
            String temp_key = cellTextView.getText().toString();

            // Links are blue and underlined unless a named CSS colour was applied, in which case
            // only the underline is added and that colour stays.
            if (hidePassLinkForm) {
                Spanned spanned = Html.fromHtml("<u><font color=" + "\"" + "#0000FF" + "\"" + " >" + temp_key + "</font></u>");//蓝色
                if (colorNamed) {
                    spanned = Html.fromHtml("<u>" + temp_key + "</u>");
                }
                cellTextView.setText(spanned);
                if (!TextUtils.isEmpty(temp_key)) {
                    cellTextView.setOnClickListener(new ProcessObserver(this, temp_key));
                }
            }

            // Masking shows a fixed six asterisks whatever the value's length, and only when there
            // is something to hide.
            if (hidePassword) {
                if (!TextUtils.isEmpty(temp_key) && temp_key.length() > 0) {
                    cellTextView.setText("******");
                }
            }

            if (hidePassLinkDetail) {
                Spanned spanned = Html.fromHtml("<u><font color=" + "\"" + "#0000FF" + "\"" + " >" + temp_key + "</font></u>");

                if (colorNamed) {
                    spanned = Html.fromHtml("<u>" + temp_key + "</u>");
                }
                cellTextView.setText(spanned);
                if (!TextUtils.isEmpty(temp_key)) {
                    cellTextView.setOnClickListener(new SubmitObserver(this, temp_key));
                }
            }

            if (show_detail) {
                Spanned spanned = Html.fromHtml("<u><font color=" + "\"" + "#0000FF" + "\"" + " >" + temp_key + "</font></u>");
                if (colorNamed) {
                    spanned = Html.fromHtml("<u>" + temp_key + "</u>");
                }
                cellTextView.setText(spanned);
                cellTextView.setOnClickListener(new ConfirmClickListener(this, temp_key));
            }

            // A "<fieldid>_expr" value of 0 in dataJson masks the cell whatever passwordchar says
            // and removes the listeners of modes "2" and "3"; mode "4" and hyperlink listeners
            // stay bound. Non-integer values throw in Integer.valueOf and are ignored.
            String _fieldid = mData.getFieldid();
            if (!TextUtils.isEmpty(_fieldid)) {
                String value = getValueIgnoreCase(_fieldid + "_expr", dataJson);
                if (!TextUtils.isEmpty(value)) {
                    try {
                        if (Integer.valueOf(value) == 0) {
                            cellTextView.setText("******");//字段进行隐藏处理

                            if (hidePassLinkForm || hidePassLinkDetail) {
                                cellTextView.setOnClickListener(null);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            //以"!"开头的名称从paramJson中取值
            String labelText;
            // Field names starting with "!" take their label from paramJson by field id; when
            // paramJson is empty or has no value there, the name itself, including its "!", is
            // used.
            if (paramJson == null || paramJson.size() <= 0 || TextUtils.isEmpty(fieldName)
                    || !fieldName.startsWith("!") || TextUtils.isEmpty(_fieldid)
                    || TextUtils.isEmpty(labelText = getValueIgnoreCase(_fieldid, paramJson))) {
                labelText = fieldName;
            }
            if (TextUtils.isEmpty(labelText) && !TextUtils.isEmpty(fieldName)) {
                labelText = fieldName;
            }

            // The label view is always one line with 10 dp of right padding; its text is
            // gridcaption when showongrid is exactly 1 and the caption is non-empty, else the
            // label chosen above.
            TextView columnView = new TextView(getContext());
            columnView.setTextColor(Color.parseColor("#ff000000"));
            columnView.setLines(1);
            columnView.setPadding(0, 0, rowPadding, 0);
            columnView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            Object gridCaption;
            String caption;
            if (mData.getShowongrid() != 1 || (gridCaption = mData.getGridcaption()) == null
                    || TextUtils.isEmpty(caption = String.valueOf(gridCaption))) {
                caption = labelText;
            }

            columnView.setText(caption);
            columnView.setGravity(Gravity.TOP | Gravity.LEFT);

            //默认情况下文字靠右
            String cellAlign = "";
            // Alignment text is lower-cased, so "Left" works too; empty or unknown values align
            // right. The resulting gravity is applied both to the value view and to the slot
            // container that receives it.
            Object cellAlignObject = mData.getCellalign();
            if (cellAlignObject != null) {
                cellAlign = String.valueOf(cellAlignObject).toLowerCase();
            }
            if (TextUtils.isEmpty(cellAlign)) {
                cellAlign = "right";
            }

            int gravity;
            switch (cellAlign) {
                case "left":
                    gravity = Gravity.TOP | Gravity.LEFT;
                    break;
                case "center":
                    gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;//水平居中
                    break;
                case "right":
                default:
                    gravity = Gravity.TOP | Gravity.RIGHT;
                    break;
            }

            cellTextView.setGravity(gravity);

            // appcolno picks the slot. A one-slot field keeps label and value together; a wider
            // field with a visible label puts the label in its slot and the value in the next,
            // marking that slot shown, while image fields and those with apphidelabel "1" stay in
            // their own slot. Lengths outside 1 to 4 place nothing. adjustWeights later overrides
            // these weights whenever slot 1 is shown, and when slot 2 is shown with slot 3 or 4.
            switch (Integer.parseInt(appcolno)) {
                // spanA keeps slot 1's width for adjustWeights, which uses it when slots 1, 2 and
                // 4 are shown.
                case 1:
                    spanA = Integer.parseInt(applength);
                    if ("0".equals(appvisible)) {
                        rowFirst.setVisibility(View.INVISIBLE);
                        switch (Integer.parseInt(applength)) {
                            case 2:
                                if (!secondRowShown) {
                                    rowSecond.setVisibility(View.INVISIBLE);
                                }
                                break;
                            case 3:
                                if (!secondRowShown) {
                                    rowSecond.setVisibility(View.INVISIBLE);
                                }
                                if (!thirdRowShown) {
                                    rowThird.setVisibility(View.INVISIBLE);
                                }
                                break;
                            case 4:
                                if (!secondRowShown) {
                                    rowSecond.setVisibility(View.INVISIBLE);
                                }
                                if (!thirdRowShown) {
                                    rowThird.setVisibility(View.INVISIBLE);
                                }
                                if (!fourthRowShown) {
                                    rowFourth.setVisibility(View.INVISIBLE);
                                }
                                break;
                            default:
                                break;
                        }

                    } else if ("1".equals(appvisible)) {
                        // Slot 1 with appvisible "1" is marked shown; the scroll-view visibility
                        // set here and in the branches below is recalculated from the flags after
                        // the loop.
                        rowFirst.setVisibility(View.VISIBLE);
                        scrollFirst.setVisibility(View.VISIBLE);
                        firstRowShown = true;
                        switch (Integer.parseInt(applength)) {
                            case 1:
                                // Span 1: the label comes first unless the field hides it or is an
                                // image field, which carries its own label inside addImageItem;
                                // then exactly one value view in this priority: image holder, link
                                // pieces, checkbox, text; the tip icon follows when needed.
                                if (!hasFlagValue && !"1".equals(apphidelabel)) {
                                    rowFirst.addView(columnView);
                                }
                                if (hasFlagValue) {
                                    addImageItem(mData, controlType, cellLayout);
                                    rowFirst.addView(cellLayout);
                                } else if (isMultipleLine) {
                                    for (TextView text_multi : multiList) {
                                        if (text_multi != null) {
                                            rowFirst.addView(text_multi);
                                        }
                                    }
                                } else if (isCheckBox) {
                                    rowFirst.addView(checkBox);
                                } else {
                                    rowFirst.addView(cellTextView);
                                }
                                if (isNeedTip) {
                                    rowFirst.addView(tipView);
                                    rowFirst.setGravity(gravity);
                                } else {
                                    rowFirst.setGravity(gravity);
                                }
                                break;
                            case 2:
                                // Span 2 with the label hidden: the value fills slot 1 at double
                                // weight and slot 2 is hidden unless an earlier field already used
                                // it; image fields with a label follow the same rule.
                                if ("1".equals(apphidelabel)) {
                                    if (hasFlagValue) {
                                        addImageItem(mData, controlType, cellLayout);
                                        rowFirst.addView(cellLayout);
                                    } else if (isMultipleLine) {
                                        for (TextView text_multi : multiList) {
                                            if (text_multi != null) {
                                                rowFirst.addView(text_multi);
                                            }
                                        }
                                    } else if (isCheckBox) {
                                        rowFirst.addView(checkBox);
                                    } else {
                                        rowFirst.addView(cellTextView);
                                    }
                                    if (isNeedTip) {
                                        rowFirst.addView(tipView);
                                        rowFirst.setGravity(gravity);
                                    } else {
                                        rowFirst.setGravity(gravity);
                                    }
                                    firstParams.weight = 2.0f;
                                    if (!secondRowShown) {
                                        scrollSecond.setVisibility(View.GONE);
                                    }
                                } else if (hasFlagValue) {
                                    addImageItem(mData, controlType, cellLayout);
                                    rowFirst.addView(cellLayout);
                                    firstParams.weight = 2.0f;
                                    if (!secondRowShown) {
                                        scrollSecond.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Span 2 with a label: label in slot 1 and value in slot 2,
                                    // which is now marked shown; slot 2 gets weight 2 only if slot
                                    // 4 is in use and slot 3 is not.
                                    rowFirst.addView(columnView);
                                    scrollSecond.setVisibility(View.VISIBLE);
                                    rowSecond.setVisibility(View.VISIBLE);
                                    secondRowShown = true;
                                    if (!thirdRowShown && fourthRowShown) {
                                        secondParams.weight = 2.0f;
                                    }
                                    if (isMultipleLine) {
                                        for (TextView text_multi : multiList) {
                                            if (text_multi != null) {
                                                rowSecond.addView(text_multi);
                                            }
                                        }
                                    } else if (isCheckBox) {
                                        rowSecond.addView(checkBox);
                                    } else {
                                        rowSecond.addView(cellTextView);
                                    }
                                    if (isNeedTip) {
                                        rowSecond.addView(tipView);
                                        rowSecond.setGravity(gravity);
                                    } else {
                                        rowSecond.setGravity(gravity);
                                    }
                                }
                                break;
                            case 3:
                                // Span 3 with the label hidden, and image fields alike: slot 1
                                // weighs 3, or 2 when slot 3 was already filled, and unused slots
                                // 2 and 3 are hidden.
                                if ("1".equals(apphidelabel)) {
                                    firstParams.weight = 3.0f;
                                    if (!secondRowShown) {
                                        scrollSecond.setVisibility(View.GONE);
                                    }
                                    if (!thirdRowShown) {
                                        scrollThird.setVisibility(View.GONE);
                                    } else {
                                        firstParams.weight = 2.0f;
                                    }
                                    if (hasFlagValue) {
                                        addImageItem(mData, controlType, cellLayout);
                                        rowFirst.addView(cellLayout);
                                    } else if (isMultipleLine) {
                                        for (TextView text_multi : multiList) {
                                            if (text_multi != null) {
                                                rowFirst.addView(text_multi);
                                            }
                                        }
                                    } else if (isCheckBox) {
                                        rowFirst.addView(checkBox);
                                    } else {
                                        rowFirst.addView(cellTextView);
                                    }
                                    if (isNeedTip) {
                                        rowFirst.addView(tipView);
                                        rowFirst.setGravity(gravity);
                                    } else {
                                        rowFirst.setGravity(gravity);
                                    }
                                } else if (hasFlagValue) {
                                    addImageItem(mData, controlType, cellLayout);
                                    rowFirst.addView(cellLayout);
                                    firstParams.weight = 3.0f;
                                    if (!secondRowShown) {
                                        scrollSecond.setVisibility(View.GONE);
                                    }
                                    if (!thirdRowShown) {
                                        scrollThird.setVisibility(View.GONE);
                                    } else {
                                        firstParams.weight = 2.0f;
                                    }
                                } else {
                                    // Span 3 with a label: label in slot 1 at weight 1 and value
                                    // in slot 2 at weight 2, dropping to 1 when slot 3 or slot 4
                                    // already holds content.
                                    firstParams.weight = 1.0f;
                                    secondParams.weight = 2.0f;
                                    rowFirst.addView(columnView);
                                    scrollSecond.setVisibility(View.VISIBLE);
                                    rowSecond.setVisibility(View.VISIBLE);
                                    secondRowShown = true;
                                    if (!thirdRowShown) {
                                        scrollThird.setVisibility(View.GONE);
                                    } else {
                                        secondParams.weight = 1.0f;
                                    }
                                    if (!fourthRowShown) {
                                        scrollFourth.setVisibility(View.GONE);
                                    } else {
                                        secondParams.weight = 1.0f;
                                    }
                                    if (!thirdRowShown && !fourthRowShown) {
                                        secondParams.weight = 2.0f;
                                    }
                                    if (isMultipleLine) {
                                        for (TextView text_multi : multiList) {
                                            if (text_multi != null) {
                                                rowSecond.addView(text_multi);
                                            }
                                        }
                                    } else if (isCheckBox) {
                                        rowSecond.addView(checkBox);
                                    } else {
                                        rowSecond.addView(cellTextView);
                                    }
                                    if (isNeedTip) {
                                        rowSecond.addView(tipView);
                                        rowSecond.setGravity(gravity);
                                    } else {
                                        rowSecond.setGravity(gravity);
                                    }
                                }
                                break;
                            case 4:
                                // Span 4 with the label hidden, and image fields alike: the value
                                // stays in slot 1, every unused slot is hidden, and no weight
                                // changes.
                                if ("1".equals(apphidelabel)) {
                                    if (!secondRowShown) {
                                        scrollSecond.setVisibility(View.GONE);
                                    }
                                    if (!thirdRowShown) {
                                        scrollThird.setVisibility(View.GONE);
                                    }
                                    if (!fourthRowShown) {
                                        scrollFourth.setVisibility(View.GONE);
                                    }
                                    if (hasFlagValue) {
                                        addImageItem(mData, controlType, cellLayout);
                                        rowFirst.addView(cellLayout);
                                    } else if (isMultipleLine) {
                                        for (TextView text_multi : multiList) {
                                            if (text_multi != null) {
                                                rowFirst.addView(text_multi);
                                            }
                                        }
                                    } else if (isCheckBox) {
                                        rowFirst.addView(checkBox);
                                    } else {
                                        rowFirst.addView(cellTextView);
                                    }
                                    if (isNeedTip) {
                                        rowFirst.addView(tipView);
                                        rowFirst.setGravity(gravity);
                                    } else {
                                        rowFirst.setGravity(gravity);
                                    }
                                } else if (hasFlagValue) {
                                    addImageItem(mData, controlType, cellLayout);
                                    rowFirst.addView(cellLayout);
                                    if (!secondRowShown) {
                                        scrollSecond.setVisibility(View.GONE);
                                    }
                                    if (!thirdRowShown) {
                                        scrollThird.setVisibility(View.GONE);
                                    }
                                    if (!fourthRowShown) {
                                        scrollFourth.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Span 4 with a label: value in slot 2, weighted 3 when slots
                                    // 3 and 4 are both free, 2 when one of them is used and 1 when
                                    // both are.
                                    rowFirst.addView(columnView);
                                    firstParams.weight = 1.0f;
                                    secondParams.weight = 3.0f;
                                    scrollSecond.setVisibility(View.VISIBLE);
                                    rowSecond.setVisibility(View.VISIBLE);
                                    secondRowShown = true;
                                    if (!thirdRowShown) {
                                        scrollThird.setVisibility(View.GONE);
                                    } else {
                                        secondParams.weight = 2.0f;
                                    }
                                    if (!fourthRowShown) {
                                        scrollFourth.setVisibility(View.GONE);
                                    } else {
                                        secondParams.weight = 2.0f;
                                    }
                                    if (!thirdRowShown && !fourthRowShown) {
                                        secondParams.weight = 3.0f;
                                    }
                                    if (thirdRowShown && fourthRowShown) {
                                        secondParams.weight = 1.0f;
                                    }
                                    if (isMultipleLine) {
                                        for (TextView text_multi : multiList) {
                                            if (text_multi != null) {
                                                rowSecond.addView(text_multi);
                                            }
                                        }
                                    } else if (isCheckBox) {
                                        rowSecond.addView(checkBox);
                                    } else {
                                        rowSecond.addView(cellTextView);
                                    }
                                    if (isNeedTip) {
                                        rowSecond.addView(tipView);
                                        rowSecond.setGravity(gravity);
                                    } else {
                                        rowSecond.setGravity(gravity);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 2:
                    // spanB keeps slot 2's width for adjustWeights.
                    spanB = Integer.parseInt(applength);
                    if ("0".equals(appvisible)) {
                        if (!secondRowShown) {
                            rowSecond.setVisibility(View.INVISIBLE);
                        }
                        switch (Integer.parseInt(applength)) {
                            case 2:
                                if (!thirdRowShown) {
                                    rowThird.setVisibility(View.INVISIBLE);
                                }
                                break;
                            case 3:
                            case 4:
                                if (!thirdRowShown) {
                                    rowThird.setVisibility(View.INVISIBLE);
                                }
                                if (!fourthRowShown) {
                                    rowFourth.setVisibility(View.INVISIBLE);
                                }
                                break;
                            default:
                                break;
                        }

                    } else if ("1".equals(appvisible)) {
                        // Slot 2 with appvisible "1" is marked shown; span 1 keeps label and value
                        // together here, with image fields adding only their holder.
                        scrollSecond.setVisibility(View.VISIBLE);
                        rowSecond.setVisibility(View.VISIBLE);
                        secondRowShown = true;
                        switch (Integer.parseInt(applength)) {
                            case 1:
                                if (hasFlagValue) {
                                    addImageItem(mData, controlType, cellLayout);
                                    rowSecond.addView(cellLayout);
                                } else {
                                    if (!"1".equals(apphidelabel)) {
                                        rowSecond.addView(columnView);
                                    }
                                    if (isMultipleLine) {
                                        for (TextView text_multi : multiList) {
                                            if (text_multi != null) {
                                                rowSecond.addView(text_multi);
                                            }
                                        }
                                    } else if (isCheckBox) {
                                        rowSecond.addView(checkBox);
                                    } else {
                                        rowSecond.addView(cellTextView);
                                    }
                                    if (isNeedTip) {
                                        rowSecond.addView(tipView);
                                        rowSecond.setGravity(gravity);
                                    } else {
                                        rowSecond.setGravity(gravity);
                                    }
                                }
                                break;
                            // Span 2 with the label hidden, or an image field: value in slot 2 at
                            // weight 2, or 1 when slot 3 already has content. With a label: label
                            // in slot 2 and value in slot 3, both at weight 1, and slot 3 is
                            // marked shown.
                            case 2:
                                if ("1".equals(apphidelabel)) {
                                    secondParams.weight = 2.0f;
                                    if (!thirdRowShown) {
                                        scrollThird.setVisibility(View.GONE);
                                    } else {
                                        secondParams.weight = 1.0f;
                                    }
                                    rowSecond.setGravity(gravity);
                                    if (hasFlagValue) {
                                        addImageItem(mData, controlType, cellLayout);
                                        rowSecond.addView(cellLayout);
                                    } else if (isMultipleLine) {
                                        for (TextView text_multi : multiList) {
                                            if (text_multi != null) {
                                                rowSecond.addView(text_multi);
                                            }
                                        }
                                    } else if (isCheckBox) {
                                        rowSecond.addView(checkBox);
                                    } else {
                                        rowSecond.addView(cellTextView);
                                    }
                                    if (isNeedTip) {
                                        rowSecond.addView(tipView);
                                        rowSecond.setGravity(gravity);
                                    }
                                } else if (hasFlagValue) {
                                    addImageItem(mData, controlType, cellLayout);
                                    rowSecond.addView(cellLayout);
                                    secondParams.weight = 2.0f;
                                    if (!thirdRowShown) {
                                        scrollThird.setVisibility(View.GONE);
                                    } else {
                                        secondParams.weight = 1.0f;
                                    }
                                } else {
                                    secondParams.weight = 1.0f;
                                    rowSecond.addView(columnView);
                                    scrollThird.setVisibility(View.VISIBLE);
                                    thirdRowShown = true;
                                    thirdParams.weight = 1.0f;
                                    rowThird.setVisibility(View.VISIBLE);
                                    if (isMultipleLine) {
                                        for (TextView text_multi : multiList) {
                                            if (text_multi != null) {
                                                rowThird.addView(text_multi);
                                            }
                                        }
                                    } else if (isCheckBox) {
                                        rowThird.addView(checkBox);
                                    } else {
                                        rowThird.addView(cellTextView);
                                    }
                                    if (isNeedTip) {
                                        rowThird.addView(tipView);
                                        rowThird.setGravity(gravity);
                                    } else {
                                        rowThird.setGravity(gravity);
                                    }
                                }
                                break;
                            // Spans 3 and 4 are treated alike since only two slots remain to the
                            // right. Hidden label or image: weight 3, set to 1 when slot 3 is used
                            // and then to 2 when slot 4 is used, so both used ends at 2. With a
                            // label: value in slot 3 at weight 2, or 1 when slot 4 already has
                            // content.
                            case 3:
                            case 4:
                                if ("1".equals(apphidelabel)) {
                                    secondParams.weight = 3.0f;
                                    if (!thirdRowShown) {
                                        scrollThird.setVisibility(View.GONE);
                                    } else {
                                        secondParams.weight = 1.0f;
                                    }
                                    if (!fourthRowShown) {
                                        scrollFourth.setVisibility(View.GONE);
                                    } else {
                                        secondParams.weight = 2.0f;
                                    }
                                    if (hasFlagValue) {
                                        addImageItem(mData, controlType, cellLayout);
                                        rowSecond.addView(cellLayout);
                                    } else if (isMultipleLine) {
                                        for (TextView text_multi : multiList) {
                                            if (text_multi != null) {
                                                rowSecond.addView(text_multi);
                                            }
                                        }
                                    } else if (isCheckBox) {
                                        rowSecond.addView(checkBox);
                                    } else {
                                        rowSecond.addView(cellTextView);
                                    }
                                    if (isNeedTip) {
                                        rowSecond.addView(tipView);
                                        rowSecond.setGravity(gravity);
                                    } else {
                                        rowSecond.setGravity(gravity);
                                    }
                                } else if (hasFlagValue) {
                                    addImageItem(mData, controlType, cellLayout);
                                    rowSecond.addView(cellLayout);
                                    secondParams.weight = 3.0f;
                                    if (!thirdRowShown) {
                                        scrollThird.setVisibility(View.GONE);
                                    } else {
                                        secondParams.weight = 1.0f;
                                    }
                                    if (!fourthRowShown) {
                                        scrollFourth.setVisibility(View.GONE);
                                    } else {
                                        secondParams.weight = 2.0f;
                                    }
                                } else {
                                    rowSecond.addView(columnView);
                                    thirdParams.weight = 2.0f;
                                    scrollThird.setVisibility(View.VISIBLE);
                                    thirdRowShown = true;
                                    if (!fourthRowShown) {
                                        scrollFourth.setVisibility(View.GONE);
                                    } else {
                                        thirdParams.weight = 1.0f;
                                    }
                                    rowThird.setVisibility(View.VISIBLE);
                                    if (isMultipleLine) {
                                        for (TextView text_multi : multiList) {
                                            if (text_multi != null) {
                                                rowThird.addView(text_multi);
                                            }
                                        }
                                    } else if (isCheckBox) {
                                        rowThird.addView(checkBox);
                                    } else {
                                        rowThird.addView(cellTextView);
                                    }
                                    if (isNeedTip) {
                                        rowThird.addView(tipView);
                                        rowThird.setGravity(gravity);
                                    } else {
                                        rowThird.setGravity(gravity);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 3:
                    spanC = Integer.parseInt(applength);
                    if ("0".equals(appvisible)) {
                        if (!thirdRowShown) {
                            rowThird.setVisibility(View.INVISIBLE);
                        }
                        if (Integer.parseInt(applength) == 2 && !fourthRowShown) {
                            rowFourth.setVisibility(View.INVISIBLE);
                        }

                    } else if ("1".equals(appvisible)) {
                        // Slot 3 with appvisible "1" is marked shown; span 1 keeps label and value
                        // here, spans 2 to 4 share the branch below, and any other length places
                        // nothing.
                        rowThird.setVisibility(View.VISIBLE);
                        scrollThird.setVisibility(View.VISIBLE);
                        thirdRowShown = true;
                        int thirdLength = Integer.parseInt(applength);
                        if (thirdLength == 1) {
                            if (hasFlagValue) {
                                addImageItem(mData, controlType, cellLayout);
                                rowThird.addView(cellLayout);
                            } else {
                                if (!"1".equals(apphidelabel)) {
                                    rowThird.addView(columnView);
                                }
                                if (isMultipleLine) {
                                    for (TextView text_multi : multiList) {
                                        if (text_multi != null) {
                                            rowThird.addView(text_multi);
                                        }
                                    }
                                } else if (isCheckBox) {
                                    rowThird.addView(checkBox);
                                } else {
                                    rowThird.addView(cellTextView);
                                }
                                if (isNeedTip) {
                                    rowThird.addView(tipView);
                                    rowThird.setGravity(gravity);
                                } else {
                                    rowThird.setGravity(gravity);
                                }
                            }
                        } else if (thirdLength == 2 || thirdLength == 3 || thirdLength == 4) {
                            // Before a wide slot-3 field is placed, the earlier slots are
                            // rebalanced: slot 1 returns to 1 when slots 1 and 2 are both used,
                            // otherwise whichever of them is used alone gets weight 2.
                            if (firstRowShown && secondRowShown) {
                                firstParams.weight = 1.0f;
                            } else {
                                if (firstRowShown && !secondRowShown) {
                                    firstParams.weight = 2.0f;
                                }
                                if (!firstRowShown && secondRowShown) {
                                    secondParams.weight = 2.0f;
                                }
                            }
                            // Hidden label: value in slot 3 at weight 2, reduced to 1 when slot 4
                            // already has content or when slots 1 and 2 are both used; an unused
                            // slot 4 is hidden.
                            if ("1".equals(apphidelabel)) {
                                thirdParams.weight = 2.0f;
                                if (!fourthRowShown) {
                                    if (firstRowShown && secondRowShown) {
                                        thirdParams.weight = 1.0f;
                                    }
                                    scrollFourth.setVisibility(View.GONE);
                                } else {
                                    thirdParams.weight = 1.0f;
                                }
                                if (hasFlagValue) {
                                    addImageItem(mData, controlType, cellLayout);
                                    rowThird.addView(cellLayout);
                                } else if (isMultipleLine) {
                                    for (TextView text_multi : multiList) {
                                        if (text_multi != null) {
                                            rowThird.addView(text_multi);
                                        }
                                    }
                                } else if (isCheckBox) {
                                    rowThird.addView(checkBox);
                                } else {
                                    rowThird.addView(cellTextView);
                                }
                                if (isNeedTip) {
                                    rowThird.addView(tipView);
                                    rowThird.setGravity(gravity);
                                } else {
                                    rowThird.setGravity(gravity);
                                }
                            } else {
                                if (firstRowShown && secondRowShown) {
                                    firstParams.weight = 1.0f;
                                }
                                if (hasFlagValue) {
                                    addImageItem(mData, controlType, cellLayout);
                                    rowThird.addView(cellLayout);
                                    thirdParams.weight = 2.0f;
                                    if (!fourthRowShown) {
                                        scrollFourth.setVisibility(View.GONE);
                                    } else {
                                        thirdParams.weight = 1.0f;
                                    }
                                } else {
                                    // With a label: label in slot 3 and value in slot 4, both at
                                    // weight 1, and slot 4 is marked shown.
                                    thirdParams.weight = 1.0f;
                                    rowThird.addView(columnView);
                                    fourthParams.weight = 1.0f;
                                    scrollFourth.setVisibility(View.VISIBLE);
                                    rowFourth.setVisibility(View.VISIBLE);
                                    fourthRowShown = true;
                                    if (isMultipleLine) {
                                        for (TextView text_multi : multiList) {
                                            if (text_multi != null) {
                                                rowFourth.addView(text_multi);
                                            }
                                        }
                                    } else if (isCheckBox) {
                                        rowFourth.addView(checkBox);
                                    } else {
                                        rowFourth.addView(cellTextView);
                                    }
                                    if (isNeedTip) {
                                        rowFourth.addView(tipView);
                                        rowFourth.setGravity(gravity);
                                    } else {
                                        rowFourth.setGravity(gravity);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 4:
                    // Slot 4 is the last one, so applength is only recorded in spanD and the field
                    // always keeps label and value together in slot 4.
                    spanD = Integer.parseInt(applength);
                    if ("0".equals(appvisible)) {
                        if (!fourthRowShown) {
                            rowFourth.setVisibility(View.INVISIBLE);
                        }
                    } else if ("1".equals(appvisible)) {
                        scrollFourth.setVisibility(View.VISIBLE);
                        rowFourth.setVisibility(View.VISIBLE);
                        fourthRowShown = true;
                        if (hasFlagValue) {
                            addImageItem(mData, controlType, cellLayout);
                            rowFourth.addView(cellLayout);
                        } else {
                            if (!"1".equals(apphidelabel)) {
                                rowFourth.addView(columnView);
                            }
                            if (isMultipleLine) {
                                for (TextView text_multi : multiList) {
                                    if (text_multi != null) {
                                        rowFourth.addView(text_multi);
                                    }
                                }
                            } else if (isCheckBox) {
                                rowFourth.addView(checkBox);
                            } else {
                                rowFourth.addView(cellTextView);
                            }
                            if (isNeedTip) {
                                rowFourth.addView(tipView);
                                rowFourth.setGravity(gravity);
                            } else {
                                rowFourth.setGravity(gravity);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        try {
            // adjustWeights replaces the loop's weights for the combinations it covers; then each
            // scroll view's visibility is set purely from the shown-flags, overriding the
            // per-field changes made in the loop.
            adjustWeights(firstParams, secondParams, thirdParams, fourthParams);

            if (firstRowShown) {
                this.scrollFirst.setVisibility(View.VISIBLE);
            } else {
                this.scrollFirst.setVisibility(View.GONE);
            }

            if (secondRowShown) {
                scrollSecond.setVisibility(View.VISIBLE);
            } else {
                scrollSecond.setVisibility(View.GONE);
            }

            if (thirdRowShown) {
                scrollThird.setVisibility(View.VISIBLE);
            } else {
                scrollThird.setVisibility(View.GONE);
            }

            if (fourthRowShown) {
                scrollFourth.setVisibility(View.VISIBLE);
            } else {
                scrollFourth.setVisibility(View.GONE);
            }

            // Each slot container fills its scroll view in both directions.
            LinearLayout.LayoutParams firstParams_scroll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams secondParams_scroll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams thirdParams_scroll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams fourthParams_scroll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            // With no parsed appheight the method returns before any scroll view is attached,
            // leaving this view without children; the early return also guarantees Collections.max
            // below gets a non-empty list.
            if (heightList.size() <= 0) {
                return;
            }

            //设置行高
            int maxH = Collections.max(heightList);

            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Every slot gets the same height of maxH units, one unit being getScreenHeight over
            // 23, or over 25 when getScreenWidth is at most 1080, and 110 pixels when that is 0.
            // For width 1080, height 2340 and maxH 2 the unit is 93 and each slot is 186 high.
            // With maxH below 1 the slots stay WRAP_CONTENT.
            if (maxH >= 1) {
                rowFirst.measure(widthSpec, heightSpec);
                rowSecond.measure(widthSpec, heightSpec);
                rowThird.measure(widthSpec, heightSpec);
                rowFourth.measure(widthSpec, heightSpec);
                int h1 = rowFirst.getMeasuredHeight();
                int h2 = rowSecond.getMeasuredHeight();
                int h3 = rowThird.getMeasuredHeight();
                int h4 = rowFourth.getMeasuredHeight();

                List<Integer> heightList_local = new ArrayList<>();
                heightList_local.add(h1);
                heightList_local.add(h2);
                heightList_local.add(h3);
                heightList_local.add(h4);

                int b = DensityUtils.getScreenHeight() / 23;
                if (DensityUtils.getScreenWidth() <= 1080) {
                    b = DensityUtils.getScreenHeight() / 25;
                }
                if (b == 0) {
                    b = 110;
                }

                b = maxH * b;
                firstParams.height = b;
                secondParams.height = b;
                thirdParams.height = b;
                fourthParams.height = b;
            }

            // Slots 2 to 4 get the 5 dp left padding as a gap from the slot before; slot 1 gets
            // none.
            int padding_leftRight = rowLeftRightPadding;
            scrollSecond.setPadding(padding_leftRight, 0, 0, 0);
            scrollThird.setPadding(padding_leftRight, 0, 0, 0);
            scrollFourth.setPadding(padding_leftRight, 0, 0, 0);

            //scrollView上显示一行，确保几列显示为同一行
            scrollFirst.addView(rowFirst, firstParams_scroll);
            scrollSecond.addView(rowSecond, secondParams_scroll);
            scrollThird.addView(rowThird, thirdParams_scroll);
            scrollFourth.addView(rowFourth, fourthParams_scroll);

            // Every slot is added even when GONE, so once execution reaches here the children of
            // this view are always the four slots in order.
            addView(scrollFirst, firstParams);
            addView(scrollSecond, secondParams);
            addView(scrollThird, thirdParams);
            addView(scrollFourth, fourthParams);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 拨打电话
     */
    final void callPhone(String phone) {
        // The argument goes to Uri.parse unchanged, so it must already be a URI such as one with
        // the tel: scheme. Without CALL_PHONE the permission is requested with code 10111 and no
        // call is placed; the caller has to invoke this again after the grant.
        try {
            if (checkPermission(android.Manifest.permission.CALL_PHONE, 10111)) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phone));
                context.startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 根据数据字典id匹配得到相应的字段名称
     */
    private String mapFieldNames(String value) {
        // Converts stored dictionary ids into display names using selectDataList, which
        // buildLayout sets for the current field; empty text or a null list returns the input as
        // is.
        if (TextUtils.isEmpty(value) || selectDataList == null) {
            return value;
        }
        String field_id;
        String field_name;
        // Multi-select text such as "1;3" is mapped part by part and joined with ",": with entries
        // 1→Red and 3→Green it gives "Red,Green". A part equal to an entry's name is kept, a part
        // equal to an id becomes that entry's name, and a part matching nothing is dropped.
        if (value.contains(";")) {
            //多选字段
            String[] splitParam = value.split(";");
            // Text that splits into one piece, like "1;", skips this loop; if no part matches at
            // all, the whole text falls through to the single-value search, which returns it
            // unchanged unless an id or name itself contains ";".
            if (splitParam != null && splitParam.length > 1) {
                String _value = "";
                for (String parame : splitParam) {
                    if (!TextUtils.isEmpty(parame)) {
                        for (SelectDataBean selectDataBean : selectDataList) {
                            if (selectDataBean == null) {
                                continue;
                            }
                            field_name = selectDataBean.getFieldname();
                            field_id = selectDataBean.getFieldid();
                            if (!TextUtils.isEmpty(field_name) && field_name.equals(parame)) {
                                //fieldname相同时：直接使用
                                if (!TextUtils.isEmpty(_value)) {
                                    _value += ",";
                                }
                                _value += parame;
                            }
                            if (!TextUtils.isEmpty(field_id) && field_id.equals(parame)) {
                                //fieldid相同时：需要替换字段值
                                if (!TextUtils.isEmpty(_value)) {
                                    _value += ",";
                                }
                                _value += selectDataBean.getFieldname();
                            }

                        }
                    }
                }

                if (!TextUtils.isEmpty(_value)) {
                    return _value;
                }

            }
        }

        // Single values: the first entry in list order whose name equals the text returns the
        // text, otherwise the first whose id equals it returns that entry's name. For numeric ids
        // and decimal text ending in 0, the text is also compared after
        // StringUtils.removeTrailingZeros. A null entry here throws NullPointerException, which
        // buildLayout's catch turns into showing the unmapped text.
        for (SelectDataBean selectDataBean : selectDataList) {
            field_name = selectDataBean.getFieldname();
            field_id = selectDataBean.getFieldid();
            if (!TextUtils.isEmpty(field_name) && field_name.equals(value)) {
                //fieldname相同时：直接使用
                return value;
            }
            if (!TextUtils.isEmpty(field_id)) {
                if (StringUtils.isNumeric(field_id) && StringUtils.isNumeric(value) && value.contains(".") && value.endsWith("0")) {
                    String _value = StringUtils.removeTrailingZeros(value);
                    if (!TextUtils.isEmpty(_value)) {
                        if (field_id.equals(_value)) {
                            return selectDataBean.getFieldname();
                        }
                    }
                }
                if (field_id.equals(value)) {
                    //fieldid相同时：需要替换字段值
                    value = selectDataBean.getFieldname();
                    return value;
                }
            }
        }
        return value;//没有匹配到数据字典，直接进行原值显示
    }

    /**
     * Shows a one-button success dialog only when msg is the literal text "null"; any other
     * message, including empty, shows nothing. handleResponse passes "null" for its success cases,
     * and setCancelable(false) keeps the back key from dismissing the dialog.
     */
    final void showResultDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (msg.equals("null")) {
                final CommonDialog dialog = new CommonDialog(context);
                dialog.setTitleText("提示");
                dialog.setMessageText("执行成功");

                dialog.setConfirmText("确定");
                dialog.setOnConfirmClickListener(new ItemWebViewClient(this));
                dialog.setCancelVisible(false);
                dialog.setCancelable(false);
                dialog.show();

                fitDialogWidth(dialog);
            }
        }
    }

    /**
     * Creates the empty slot views and reads the text size; setup calls it before buildLayout,
     * which dereferences all eight views without null checks.
     */
    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);

        DensityUtils.dp2px(25.0f);
        DensityUtils.dp2px(20.0f);
        DensityUtils.dp2px(15.0f);
        DensityUtils.dp2px(10.0f);

        int rowLeftRightPadding = DensityUtils.dp2px(5.0f);

        // Side padding is 2 dp and top padding 5 dp; there is no bottom padding.
        setPadding(DensityUtils.dp2px(2.0f), rowLeftRightPadding, DensityUtils.dp2px(2.0f), 0);

        /*
         *  字体大小
         */
        float _textSize = 0;
        try {
            _textSize = getResources().getDimension(2131165589);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.textSize = DensityUtils.dimenToSize(_textSize, 14);

        //用scrollview包装4列数据
        scrollFirst = new HorizontalScrollView(getContext());
        scrollFirst.setHorizontalScrollBarEnabled(false);//不显示横向的滚动条
        // fillViewport stretches each slot container to at least its scroll view's width, so the
        // gravity set on the container aligns content across the whole slot.
        scrollFirst.setFillViewport(true);

        scrollSecond = new HorizontalScrollView(getContext());
        scrollSecond.setHorizontalScrollBarEnabled(false);
        scrollSecond.setFillViewport(true);

        scrollThird = new HorizontalScrollView(getContext());
        scrollThird.setHorizontalScrollBarEnabled(false);
        scrollThird.setFillViewport(true);

        scrollFourth = new HorizontalScrollView(getContext());
        scrollFourth.setHorizontalScrollBarEnabled(false);
        scrollFourth.setFillViewport(true);

        rowFirst = new LinearLayout(getContext());
        rowFirst.setOrientation(LinearLayout.HORIZONTAL);
        rowFirst.setGravity(Gravity.TOP | Gravity.LEFT);

        rowSecond = new LinearLayout(getContext());
        rowSecond.setOrientation(LinearLayout.HORIZONTAL);
        rowSecond.setGravity(Gravity.TOP | Gravity.LEFT);

        rowThird = new LinearLayout(getContext());
        rowThird.setOrientation(LinearLayout.HORIZONTAL);
        rowThird.setGravity(Gravity.TOP | Gravity.LEFT);

        rowFourth = new LinearLayout(getContext());
        rowFourth.setOrientation(LinearLayout.HORIZONTAL);
        rowFourth.setGravity(Gravity.TOP | Gravity.LEFT);
    }

    /**
     * Order matters: state, flags and spans are reset before initViews and buildLayout read them,
     * and the listeners are stored only after the layout has been built.
     */
    private void setup(int rowIndex, JsonObject dataJson, boolean viewMode, boolean printMode, boolean gridMode,
                       ActionListener listener, Map<String, List<SelectDataBean>> selectDataMap, int formType,
                       JsonObject paramJson, JsonObject extraData, boolean compact, LoadListener loadListener) {
        this.rowIndex = rowIndex;
        this.dataJson = dataJson;
        this.viewMode = viewMode;
        this.printMode = printMode;
        this.gridMode = gridMode;
        this.formType = formType;
        this.extraData = extraData;
        this.compact = compact;
        this.paramJson = paramJson;
        // The caller's dictionary map is copied into a fresh map, so adding or removing keys on
        // the caller's map later does not reach this row; a null map leaves it empty and every
        // lookup then yields no list.
        this.selectDataMap = new HashMap<>();
        this.selectDataMap.clear();
        if (selectDataMap != null) {
            this.selectDataMap.putAll(selectDataMap);
        }
        firstRowShown = false;
        secondRowShown = false;
        thirdRowShown = false;
        fourthRowShown = false;
        spanA = 1;
        spanB = 1;
        spanC = 1;
        spanD = 1;
        initViews();
        buildLayout();
        actionListener = listener;
        this.loadListener = loadListener;
    }

    /**
     * Tags each slot container with the given position as an Integer, which the listener can read
     * back with getTag(); unlike the other setters, a null listener is applied too and removes
     * click handling.
     */
    public void setItemClickListener(int position, View.OnClickListener listener) {
        if (rowFirst != null) {
            rowFirst.setTag(Integer.valueOf(position));
            rowFirst.setOnClickListener(listener);
        }
        if (rowSecond != null) {
            rowSecond.setTag(Integer.valueOf(position));
            rowSecond.setOnClickListener(listener);
        }
        if (rowThird != null) {
            rowThird.setTag(Integer.valueOf(position));
            rowThird.setOnClickListener(listener);
        }
        if (rowFourth != null) {
            rowFourth.setTag(Integer.valueOf(position));
            rowFourth.setOnClickListener(listener);
        }
    }

    /**
     * 用用户信息替换文本中的@参数
     */
    protected String replaceUserParams(String text) {
        // Replaces @name tokens with values from UserUtils.getUserInfo(), matching names
        // case-insensitively. The pattern "@.*?\\w+" takes @ plus the shortest run ending in word
        // characters, so "code=@usercode;" yields "@usercode" and, with usercode U01 in the user
        // info, becomes "code=U01;". Names that are not keys, exactly or in lower case, are left
        // in place, and each replacement hits every occurrence.
        try {
            List<String> params = new ArrayList<>();
            Matcher matcher = Pattern.compile("@.*?\\w+").matcher(text);
            while (matcher.find()) {
                params.add(matcher.group());
            }
            if (params.size() > 0) {
                for (String param : params) {
                    if (!TextUtils.isEmpty(param)) {
                        if (param.contains("@")) {
                            param = param.replace("@", "");
                        }
                        JsonObject userInfo = UserUtils.getUserInfo();
                        if (userInfo != null && (userInfo.has(param) || userInfo.has(param.toLowerCase()))) {
                            String value = getValueIgnoreCase(param, userInfo);
                            if (TextUtils.isEmpty(value)) {
                                value = "";
                            }
                            text = text.replace("@" + param, value);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On any failure, including null text, the text is returned as it stood at that point.
            e.printStackTrace();
        }
        return text;
    }

    /**
     * 根据各列的显示情况调整列宽比例
     */
    private void adjustWeights(LinearLayout.LayoutParams firstParams, LinearLayout.LayoutParams secondParams,
                               LinearLayout.LayoutParams thirdParams, LinearLayout.LayoutParams fourthParams) {
        // Sets the final weights from which slots are shown; all params have zero width, so
        // weights divide the row directly, and all four shown gives 2:3:2:3, e.g. 200, 300, 200
        // and 300 of a 1000-pixel row. Every combination with slot 1 shown is covered; without
        // slot 1, only slot 2 with slot 3 or 4 is. Hidden slots take no space, so their weights do
        // not matter.
        if (firstRowShown) {
            if (secondRowShown) {
                if (thirdRowShown) {
                    if (fourthRowShown) {
                        firstParams.weight = 2.0f;
                        secondParams.weight = 3.0f;
                        thirdParams.weight = 2.0f;
                        fourthParams.weight = 3.0f;
                    } else {
                        firstParams.weight = 2.0f;
                        secondParams.weight = 3.0f;
                        thirdParams.weight = 5.0f;
                    }
                } else if (fourthRowShown) {
                    // Slots 1, 2 and 4 without slot 3: the spans pick the split. All single-width
                    // gives 2:4:4; a wider slot 4 gives 2:3:5; a wider slot 2 gives 2:5:3; a wider
                    // slot 1 with single-width slots 2 and 4 gives 1:2:3.
                    if (spanA <= 1) {
                        if (spanB <= 1) {
                            if (spanD <= 1) {
                                firstParams.weight = 2.0f;
                                secondParams.weight = 4.0f;
                                fourthParams.weight = 4.0f;
                            } else {
                                firstParams.weight = 2.0f;
                                secondParams.weight = 3.0f;
                                fourthParams.weight = 5.0f;
                            }
                        } else if (spanD <= 1) {
                            firstParams.weight = 2.0f;
                            secondParams.weight = 5.0f;
                            fourthParams.weight = 3.0f;
                        } else {
                            firstParams.weight = 2.0f;
                            secondParams.weight = 4.0f;
                            fourthParams.weight = 4.0f;
                        }
                    } else if (spanB <= 1) {
                        if (spanD <= 1) {
                            firstParams.weight = 1.0f;
                            secondParams.weight = 2.0f;
                            fourthParams.weight = 3.0f;
                        } else {
                            firstParams.weight = 1.0f;
                            secondParams.weight = 2.0f;
                            fourthParams.weight = 2.0f;
                        }
                    } else if (spanD <= 1) {
                        firstParams.weight = 2.0f;
                        secondParams.weight = 2.0f;
                        fourthParams.weight = 1.0f;
                    } else {
                        firstParams.weight = 1.0f;
                        secondParams.weight = 1.0f;
                        fourthParams.weight = 1.0f;
                    }
                } else if (spanA <= 1) {
                    firstParams.weight = 1.0f;
                    secondParams.weight = 4.0f;
                } else {
                    firstParams.weight = 1.0f;
                    secondParams.weight = 4.0f;
                }
            } else if (thirdRowShown) {
                if (fourthRowShown) {
                    firstParams.weight = 5.0f;
                    thirdParams.weight = 2.0f;
                    fourthParams.weight = 3.0f;
                } else {
                    firstParams.weight = 1.0f;
                    thirdParams.weight = 1.0f;
                }
            } else if (fourthRowShown) {
                firstParams.weight = 7.0f;
                fourthParams.weight = 3.0f;
            } else {
                firstParams.weight = 1.0f;
            }
        } else if (secondRowShown) {
            if (thirdRowShown) {
                if (fourthRowShown) {
                    secondParams.weight = 5.0f;
                    thirdParams.weight = 2.0f;
                    fourthParams.weight = 3.0f;
                } else {
                    secondParams.weight = 1.0f;
                    thirdParams.weight = 1.0f;
                }
            } else if (fourthRowShown) {
                secondParams.weight = 1.0f;
                fourthParams.weight = 1.0f;
            }
        }
    }

    /**
     * Fills the holder with one horizontal line holding an optional label and an image. Values
     * starting with http: or https: load directly through Glide with a cross-fade, and the image
     * gets a click listener built with that address; any other non-empty value is sent as unid to
     * requestImage. An empty value leaves the image blank.
     */
    private void addImageItem(FunctionSettingBean.MasterSlaveBean item, int type, FrameLayout currentParent) {
        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        parentLayout.setOrientation(LinearLayout.HORIZONTAL);

        final ImageView grid_image = new ImageView(context);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imageParams.weight = 1;
        grid_image.setAdjustViewBounds(true);
        grid_image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The field id is lower-cased before both the value lookup, which ignores case anyway, and
        // the attachment request, which sends this lower-case form.
        String fieldid = item.getFieldid();
        if (!TextUtils.isEmpty(fieldid)) {
            fieldid = fieldid.toLowerCase();
        }
        String fieldValue = getValueIgnoreCase(fieldid, dataJson);
        if (!TextUtils.isEmpty(fieldValue)) {
            if (fieldValue.startsWith("http:") || fieldValue.startsWith("https:")) {
                //网络图片采用Glide加载
                Glide.with(context).load(fieldValue).transition(DrawableTransitionOptions.withCrossFade()).into(grid_image);
                grid_image.setOnClickListener(new CancelClickListener(this, fieldValue));
            } else {
                requestImage(grid_image, String.valueOf(type), fieldid, String.valueOf(item.getFormid()), fieldValue);
            }
        }

        final TextView gridClumn = new TextView(context);
        gridClumn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        gridClumn.setBackgroundColor(context.getResources().getColor(2131099988));
        float gridClumnPaddingSize = 0;
        float gridClumnTextSize;
        try {
            gridClumnTextSize = getResources().getDimension(2131165589);
        } catch (Exception e) {
            e.printStackTrace();
            gridClumnTextSize = 0;
        }
        // Label size comes from the same dimension resource as the cell text, with 12 as the
        // second argument to dimenToSize.
        gridClumn.setTextSize(DensityUtils.dimenToSize(gridClumnTextSize, 12));

        try {
            gridClumnPaddingSize = context.getResources().getDimension(2131165382);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int gridClumnPadding = DensityUtils.dimenToSize(gridClumnPaddingSize, 5);

        gridClumn.setPadding(0, 0, gridClumnPadding, 0);
        gridClumn.setTextColor(context.getResources().getColor(2131099692));
        gridClumn.setText(item.getFieldname() != null ? StringUtils.toStr(item.getFieldname()) : "");
        if (!"1".equals(item.getApphidelabel())) {
            parentLayout.addView(gridClumn);
        }

        // The image sits four padding widths right of the label, and weight 1 lets it take the
        // rest of the line.
        imageParams.setMargins(gridClumnPadding * 4, 0, 0, 0);

        grid_image.setLayoutParams(imageParams);
        parentLayout.addView(grid_image);

        currentParent.addView(parentLayout);
    }

    /**
     * 解析onclick中的funcLink/wOpen并绑定点击事件
     */
    private void bindClickLink(TextView view, String html) {
        // Parses the onclick handler of one HTML piece and binds a listener for funcLink or wOpen
        // calls; other handlers bind nothing. The handler text runs from after "onclick" to the
        // first ">", and the arguments lie between its first "(" and first ")":
        // onclick="funcLink(101,5,'v1;v2','k1;k2','T')" gives 101,5,'v1;v2','k1;k2','T'.
        String linkKey = "";
        if (TextUtils.isEmpty(html)) {
            return;
        }
        int index = 0;
        String onclick = "";
        try {
            onclick = html.substring(html.indexOf("onclick") + 7);
            onclick = onclick.substring(0, onclick.indexOf(">"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(onclick) && onclick.contains("(") && onclick.contains(")")) {
            if (onclick.contains("funcLink")) {
                String args = onclick.substring(onclick.indexOf("(") + 1, onclick.indexOf(")"));
                if (!TextUtils.isEmpty(args)) {
                    // funcLink arguments are cut at "','", then ",'", then ","; for the example
                    // above parts becomes 101, 5, v1;v2, k1;k2 and T' with its closing quote.
                    // Without "','" in the arguments every part stays empty and no listener is
                    // bound.
                    String[] parts = {"", "", "", "", ""};
                    if (args.contains("','")) {
                        String[] segments = args.split("','");
                        if (segments != null) {
                            if (segments.length > 0) {
                                String head = segments[0];
                                if (!TextUtils.isEmpty(head) && head.contains(",'")) {
                                    String[] headParts = head.split(",'");
                                    if (headParts != null && headParts.length == 2) {
                                        String ids = headParts[0];
                                        if (!TextUtils.isEmpty(ids) && ids.contains(",")) {
                                            String[] idParts = ids.split(",");
                                            if (idParts != null && idParts.length == 2) {
                                                String first = idParts[0];
                                                if (!TextUtils.isEmpty(first)) {
                                                    parts[0] = first;
                                                }
                                                String second = idParts[1];
                                                if (!TextUtils.isEmpty(second)) {
                                                    parts[1] = second;
                                                }
                                            }
                                        }
                                        String third = headParts[1];
                                        if (!TextUtils.isEmpty(third)) {
                                            parts[2] = third;
                                        }
                                    }
                                }
                            }
                            if (segments.length > 1) {
                                String segment = segments[1];
                                if (!TextUtils.isEmpty(segment)) {
                                    parts[3] = segment;
                                }
                            }
                            if (segments.length > 2) {
                                String segment = segments[2];
                                if (!TextUtils.isEmpty(segment)) {
                                    parts[4] = segment;
                                }
                            }
                        }
                    }
                    Map<String, String> map = new HashMap<>();
                    String formId;
                    if (parts.length > 0) {
                        formId = parts[0];
                    } else {
                        formId = "";
                    }
                    String formType;
                    if (parts.length > 1) {
                        formType = parts[1];
                    } else {
                        formType = "";
                    }
                    String firstValue;
                    // Values in parts[2] and keys in parts[3] are paired by position, here k1→v1
                    // and k2→v2, with firstValue v1. Both must contain ";", so a single pair such
                    // as 'v1','k1' gives an empty firstValue and no listener. Extra keys map to
                    // ""; with fewer keys than values the map stays empty but firstValue is still
                    // set.
                    if (parts.length > 3) {
                        String values = parts[2];
                        String keys = parts[3];
                        if (!TextUtils.isEmpty(values) && values.contains(";") && !TextUtils.isEmpty(keys) && keys.contains(";")) {
                            String[] valueArray = values.split(";");
                            String[] keyArray = keys.split(";");
                            if (valueArray != null && keyArray != null) {
                                firstValue = valueArray.length > 0 ? valueArray[0] : "";
                                if (valueArray.length == keyArray.length) {
                                    for (; index < valueArray.length; index++) {
                                        String value = valueArray[index];
                                        String key = keyArray[index];
                                        if (!TextUtils.isEmpty(key)) {
                                            map.put(key, value);
                                        }
                                    }
                                } else if (keyArray.length > valueArray.length) {
                                    for (; index < valueArray.length; index++) {
                                        String value = valueArray[index];
                                        String key = keyArray[index];
                                        if (!TextUtils.isEmpty(key)) {
                                            map.put(key, value);
                                        }
                                    }
                                    for (int keyIndex = keyArray.length - 1; keyIndex >= valueArray.length; keyIndex--) {
                                        String key = keyArray[keyIndex];
                                        if (!TextUtils.isEmpty(key)) {
                                            map.put(key, "");
                                        }
                                    }
                                }
                            } else {
                                firstValue = "";
                            }
                        } else {
                            firstValue = "";
                        }
                    } else {
                        firstValue = "";
                    }
                    String title = parts.length >= 4 ? parts[4] : linkKey;
                    // A listener is bound only when form id, form type and first value are all
                    // non-empty.
                    if (!TextUtils.isEmpty(formId) && !TextUtils.isEmpty(formType) && !TextUtils.isEmpty(firstValue)) {
                        view.setOnClickListener(new FuncLinkClickListener(this, formType, title, formId, map, firstValue));
                    }
                }
            } else if (onclick.contains("wOpen")) {
                // wOpen arguments split on ",": url, target and condition. In
                // wOpen('U','_blank','code=\'A1\'') the condition loses its outer quotes and
                // backslashes to become code='A1'; the part before "=" becomes the map key and the
                // rest without quotes, A1, its value. The listener is bound only when url, target,
                // key and value are all non-empty; url keeps its quotes.
                String args = onclick.substring(onclick.indexOf("(") + 1, onclick.indexOf(")"));
                if (!TextUtils.isEmpty(args)) {
                    String[] parts = args.split(",");
                    if (parts != null) {
                        Map<String, String> map = new HashMap<>();
                        String url;
                        if (parts.length > 0) {
                            url = parts[0];
                        } else {
                            url = "";
                        }
                        String target = parts.length > 1 ? parts[1] : "";
                        String condition;
                        String value;
                        String conditionText;
                        if (parts.length > 2 && !TextUtils.isEmpty(condition = parts[2])) {
                            if (condition.startsWith("'") && condition.endsWith("'")) {
                                condition = condition.substring(1, condition.lastIndexOf("'"));
                            }
                            if (condition.contains("\\")) {
                                condition = condition.replace("\\", "");
                            }
                            conditionText = String.valueOf(condition);
                            String[] pair;
                            if (condition.contains("=") && (pair = condition.split("=")) != null && pair.length > 1) {
                                linkKey = pair[0];
                                String right = pair[1];
                                value = !TextUtils.isEmpty(right) && right.contains("'") ? right.replace("'", "") : right;
                                if (!TextUtils.isEmpty(linkKey)) {
                                    map.put(linkKey, value);
                                }
                            } else {
                                value = "";
                            }
                        } else {
                            value = "";
                            conditionText = "";
                        }
                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(target) && !TextUtils.isEmpty(linkKey)
                                && !TextUtils.isEmpty(value)) {
                            view.setOnClickListener(new WindowOpenClickListener(this, url, value, conditionText, map));
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens a linked form after checks: an empty form id does nothing, a form id PermissionUtil
     * rejects shows a toast, otherwise a non-cancelable progress message appears and existsFormid
     * runs on the io scheduler with AutoReconnector(3, 3000) as its retry rule. LinkFormObserver
     * receives the result on the main thread with every argument; this method never hides the
     * progress itself.
     */
    final void openLinkForm(String formId, String paramValues, String linkValues, String sqlWhere,
                            Map<String, String> extraMap, String linkMode, Map<String, String> linkParams) {
        if (TextUtils.isEmpty(formId)) {
            return;
        }
        if (!PermissionUtil.isAllowed(formId)) {
            ToastUtils.show("抱歉！您没有权限查看该页面。");
            return;
        }
        showProgressMessage("正在加载，请稍后...");
        ApiClient.getApi().existsFormid(formId).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LinkFormObserver(this, formId, extraMap, linkParams, paramValues, linkValues, sqlWhere, linkMode));
    }

    /**
     * Notifies loadListener, if set, then requests getFormParamInfo for formCode and hands the
     * result with linkParams to FormDataObserver on the main thread; subscribeOn applies wherever
     * it sits in an RxJava chain, so the request still runs on the io scheduler.
     */
    void loadFormData(final String formCode, final Map<String, String> linkParams) {
        if (loadListener != null) {
            loadListener.onLoading();
        }
        ApiClient.getApi().getFormParamInfo(formCode)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new FormDataObserver(this, linkParams, formCode));
    }

    /**
     * Turns a string map into a JsonObject with lower-cased keys; empty keys are skipped and null
     * or empty values become "". Keys differing only in case collapse into one property, and which
     * value survives depends on the map's iteration order. A null map gives an empty object.
     */
    JsonObject buildJsonObject(Map<String, String> params) {
        JsonObject jsonObject = new JsonObject();

        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                key = key.toLowerCase();
                jsonObject.addProperty(key, value);
            }
        }
        return jsonObject;
    }

    /**
     * Fetches the form settings for funcID and hands them, with funcID and formID, to
     * FormDetailObserver on the main thread.
     */
    void requestDetail(String funcID, String formID) {
        ApiClient.getApi().getFormSetting(funcID).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormDetailObserver(this, funcID, formID));
    }

    /**
     * Runs execProc with the form type and object id; the reply goes to RemindSectionAdapter,
     * built with this view, on the main thread.
     */
    void requestFunction(FunctionSettingBean mFunctionSettingBean, String formType, String objectID) {
        ApiClient.getApi().execProc(formType, objectID)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new RemindSectionAdapter(this));
    }

    /**
     * 响应处理
     */
    void handleResponse(JsonElement jsonElement) {
        // Reads a reply with state, msg and data. state is read with getAsInt outside any try
        // block, so a non-numeric state throws out of this method.
        int state = 0;
        String msg = "", data = "";

        if (jsonElement != null && jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (jsonObject.has("state")) {
                JsonElement element = jsonObject.get("state");
                if (element != null && !element.isJsonNull()) {
                    state = element.getAsInt();
                }
            }

            // Non-empty msg: state -1 shows msg in a dialog and stops, and state 0 with the
            // login-timeout text goes to showResultDialog("null") and stops; any other case
            // continues to data handling, keeping msg for the dialogs there.
            if (jsonObject.has("msg")) {
                JsonElement element = jsonObject.get("msg");
                if (element != null && !element.isJsonNull()) {
                    msg = element.getAsString();
                    if (!TextUtils.isEmpty(msg)) {
                        if (state == -1) {
                            CommonDialog dialog = new CommonDialog(context);
                            dialog.setTitleText("提示");
                            dialog.setMessageText(msg);

                            dialog.setOnConfirmClickListener(null);
                            dialog.setConfirmText("确定");
                            dialog.setCancelVisible(false);
                            dialog.show();
                            fitDialogWidth(dialog);
                            return;
                        }

                        if (state == 0 && msg.equals("登录超时，请重新登录")) {
                            showResultDialog("null");
                            return;
                        }
                    } else {
                        // Empty msg: a non-zero state gives a failure toast, and state 0 without
                        // non-empty data shows the success dialog; only state 0 with data
                        // continues. A missing or JSON-null msg skips all these checks, so data is
                        // handled whatever the state.
                        if (state != 0) {
                            ToastUtils.show("执行失败");
                            return;
                        }
                        boolean hasData = false;
                        if (jsonObject.has("data")) {
                            JsonElement dataElement = jsonObject.get("data");
                            if (dataElement != null && !dataElement.isJsonNull() && !TextUtils.isEmpty(dataElement.getAsString())) {
                                hasData = true;
                            }
                        }
                        if (!hasData) {
                            showResultDialog("null");
                            return;
                        }
                    }
                }
            }

            if (jsonObject.has("data")) {
                JsonElement element = jsonObject.get("data");
                if (element != null && !element.isJsonNull()) {
                    data = element.getAsString();
                }
            }
            // data may hold several "|"-separated results, of which only the last is used; it then
            // needs at least three ";"-separated fields, form id, form type and document code, or
            // nothing happens. For example "x|101;5;D1,D2" uses "101;5;D1,D2".
            if (!TextUtils.isEmpty(data)) {
                if (data.contains("|")) {
                    String[] splitParam = data.split("\\|");
                    if (splitParam != null && splitParam.length > 0) {
                        int lastIndex = splitParam.length - 1;
                        data = splitParam[lastIndex];
                    }
                }
                if (data.contains(";")) {
                    String[] arrays = data.split(";");

                    if (arrays != null && arrays.length >= 3) {
                        String formID = arrays[0];
                        String formType = arrays[1];
                        String docCode = arrays[2];

                        List<String> objectList = new ArrayList<>();
                        // A comma list of document codes becomes objectList, with empty entries
                        // dropped, and docCode becomes the last entry, so "D1,D2" leaves docCode
                        // D2.
                        if (!TextUtils.isEmpty(docCode) && docCode.contains(",")) {
                            String[] _arrays = docCode.split(",");
                            if (_arrays != null && _arrays.length > 0) {
                                for (String _array : _arrays) {
                                    if (!TextUtils.isEmpty(_array)) {
                                        objectList.add(_array);
                                    }
                                }

                                int lastIndex = _arrays.length - 1;
                                docCode = _arrays[lastIndex];
                            }
                        }

                        if (TextUtils.isEmpty(formID) || TextUtils.isEmpty(formType)) {
                            return;
                        }

                        Map<String, Object> formData = new HashMap<>();
                        formData.put("formId", formID);
                        // Form type 496 is opened as 497. docCode is added only for types 5, 8, 9,
                        // 15, 16, 17, 496 and 497, and a non-numeric form type throws from
                        // Integer.valueOf when a document code is present.
                        if (!TextUtils.isEmpty(formType) && formType.equals("496")) {
                            formType = "497";
                        }
                        formData.put("formType", formType);
                        if (!TextUtils.isEmpty(docCode)) {
                            int type = Integer.valueOf(formType);
                            if (type == 5 || type == 9 || type == 8 || type == 15 || type == 16
                                    || type == 17 || type == 496 || type == 497) {
                                formData.put("docCode", docCode);
                            }
                        }

                        // One document: with a message, formData goes to the dialog's confirm
                        // listener; without one, FormNavigator opens the form at once. Several
                        // documents: the choice list is shown directly, or the message dialog's
                        // confirm listener receives the list and formData.
                        if (objectList.size() <= 0) {

                            if (!TextUtils.isEmpty(msg)) {
                                final CommonDialog dialog = new CommonDialog(context);
                                dialog.setTitleText("提示");
                                dialog.setMessageText(msg);

                                dialog.setConfirmText("确认");
                                dialog.setOnConfirmClickListener(new SectionWebViewClient(this, formData));
                                dialog.setCancelVisible(false);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                                fitDialogWidth(dialog);
                            } else {
                                FormNavigator.openForm(context, formData);
                            }

                        } else {
                            if (TextUtils.isEmpty(msg)) {
                                showChoiceDialog(objectList, formData);
                            } else {
                                final CommonDialog dialog = new CommonDialog(context);
                                dialog.setTitleText("提示");
                                dialog.setMessageText(msg);
                                dialog.setConfirmText("确认");
                                dialog.setOnConfirmClickListener(new SectionFoldClickListener(this, objectList, formData));
                                dialog.setCancelVisible(false);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                                fitDialogWidth(dialog);
                            }
                        }

                    }
                }
            } else {
                // No usable data: a non-empty msg is shown in a dialog that an outside touch can
                // close; an empty one shows nothing.
                if (!TextUtils.isEmpty(msg)) {
                    CommonDialog dialog = new CommonDialog(context);
                    dialog.setTitleText("提示");
                    dialog.setMessageText(msg);

                    dialog.setConfirmText("确定");
                    dialog.setOnConfirmClickListener(null);
                    dialog.setCancelVisible(false);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    fitDialogWidth(dialog);
                }
            }

        } else {
            // A null reply or one that is not a JSON object counts as a failure.
            ToastUtils.show("执行失败");
        }
    }

    /**
     * Lists each non-empty document code as a tappable row whose listener receives formData and
     * that code; the standard buttons are hidden, leaving these rows as the only controls in the
     * content.
     */
    void showChoiceDialog(List<String> list, Map<String, Object> formData) {
        try {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setHeader("点击编辑单据", true);
            dialog.setButtonsHidden(true);
            dialog.setCancelVisible(false);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            for (String item : list) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                LinearLayout layout = new LinearLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.setLayoutParams(params);
                layout.setPadding(DensityUtils.dp2px(10.0f), DensityUtils.dp2px(5.0f), DensityUtils.dp2px(5.0f), DensityUtils.dp2px(5.0f));
                layout.setOnClickListener(new ItemFoldClickListener(this, formData, item));

                TextView textView = new TextView(context);
                textView.setGravity(Gravity.TOP | Gravity.LEFT);
                textView.setText(item);
                textView.setTextColor(context.getResources().getColor(2131099692));
                textView.setTextSize(14);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                layout.addView(textView);

                linearLayout.addView(layout);
            }

            dialog.setContentLayout(linearLayout);
            dialog.show();
            fitDialogWidth(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从jsonObject中获取参数值
     * KEY 忽略大小写
     */
    private String getValueIgnoreCase(String key, JsonObject jsonObject) {
        // Linear, case-insensitive lookup: the first key in the object's order that matches and
        // holds a non-null value wins, so with "Code" null and "CODE" set the latter is returned.
        // An empty key, a null object, no match or only null matches all give "",
        // indistinguishable from an empty value. getAsString throws for an object value or an
        // array that is not a single element, uncaught here.
        if (TextUtils.isEmpty(key) || jsonObject == null) {
            return "";
        }

        for (Map.Entry<String, JsonElement> item : jsonObject.entrySet()) {
            if (item != null) {
                String _key = item.getKey();
                JsonElement element = item.getValue();
                if (!TextUtils.isEmpty(_key)) {
                    if (key.toLowerCase().equals(_key.toLowerCase())) {
                        if (element.isJsonNull()) {
                            continue;
                        }
                        return element.getAsString();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Prepares the tip popup's content without showing it: the popup is built and explicitly
     * measured on the first call, and later calls only replace the text.
     */
    public void showTipPopup(String tipValue) {
        try {
            if (popupWindow != null && popupText != null) {
                if (!TextUtils.isEmpty(tipValue)) {
                    // Tip text is rewritten into tags Html.fromHtml understands: "<font
                    // style='color: red'>Hi</font>" loses "<br/>" and "style='", has ' turned into
                    // " and ": " turned into =", ending as <font color="red">Hi</font>.
                    tipValue = tipValue.replace("<br/>", "").replace("style='", "").replace("'", "\"").replace(": ", "=\"");
                    Spanned spanned = Html.fromHtml(tipValue);
                    popupText.setText(spanned);
                } else {
                    popupText.setText("");
                }
            } else {
                LayoutInflater inflater = LayoutInflater.from(context);
                popupView = inflater.inflate(2131493382, null);
                popupText = (TextView) popupView.findViewById(2131297646);

                popupWindow = new PopupWindow(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                popupWindow.setContentView(popupView);

                // Focusable plus outside-touchable lets a tap outside close the popup; an empty
                // BitmapDrawable is set as the background alongside these flags.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);  // 设置允许在外点击消失
                popupWindow.setBackgroundDrawable(new BitmapDrawable());

                if (!TextUtils.isEmpty(tipValue)) {
                    tipValue = tipValue.replace("<br/>", "").replace("style='", "").replace("'", "\"").replace(": ", "=\"");
                    Spanned spanned = Html.fromHtml(tipValue);
                    popupText.setText(spanned);
                } else {
                    popupText.setText("");
                }

                // 测量View的宽高
                popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            }

            // Only the first call measures explicitly; later calls read whatever size the content
            // view last measured.
            popupHeight = popupWindow.getContentView().getMeasuredHeight();
            popupWidth = popupWindow.getContentView().getMeasuredWidth();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns screen coordinates that put the popup at the right screen edge, below the anchor or
     * above it when the space under the anchor is less than the popup height. With screen height
     * 2000, an anchor at y 1900 that is 60 high and a 200-high popup, only 40 remain below, so y
     * is 1700. A popup wider than the screen is first narrowed to four fifths of it; on failure
     * the result is {0, 0}.
     */
    int[] calcPopupPosition(View parent, View postion) {
        int[] score = new int[2];

        int[] location = new int[2];

        try {
            parent.getLocationOnScreen(location);
            int parentHeight = parent.getHeight();//获取图标高度

            int height = DensityUtils.getScreenHeight();
            int width = DensityUtils.getScreenWidth();

            if (popupWidth > width) {
                popupWidth = width * 4 / 5;
            }

            int paddingHeight = popupHeight;

            boolean upBoolean = height - location[1] - parentHeight < paddingHeight;

            if (upBoolean) {
                score[0] = width - popupWidth;
                score[1] = location[1] - paddingHeight;//往上显示
            } else {
                score[0] = width - popupWidth;
                score[1] = location[1] + parentHeight;//往下显示
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return score;
    }

    /**
     * 请求图片
     */
    private void requestImage(final ImageView mImageView, String type, String fieldID, String formId,
                              final String finalFieldValue) {
        // Asks getAttachmentList for the attachment described by control type, field id, form id
        // and the cell value as unid, sent as one JSON string; the reply goes with formId and the
        // image view to QuadFieldClickListener on the main thread.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("controltype", type);
        jsonObject.addProperty("fieldid", fieldID);
        jsonObject.addProperty("formid", formId);
        jsonObject.addProperty("unid", finalFieldValue);

        ApiClient.getApi().getAttachmentList(jsonObject.toString()).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QuadFieldClickListener(this, formId, mImageView));
    }

    /**
     * Returns true only when the permission is already granted; otherwise it starts the system
     * request with requestCode and returns false at once, the answer arriving later through the
     * activity's permission-result callback. A context that is not an Activity throws
     * ClassCastException, which is caught, so the result is false.
     */
    private boolean checkPermission(String permission, int requestCode) {
        boolean checked = false;
        try {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                checked = true;
            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return checked;
    }

    /**
     * Sets the dialog window to three quarters of the display width with wrap-content height, e.g.
     * 810 pixels on a 1080-pixel display; a null dialog or window is ignored.
     */
    private void fitDialogWidth(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow == null) {
                return;
            }
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.width = getResources().getDisplayMetrics().widthPixels * 3 / 4; // 宽度设置为屏幕的3/4
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度设置自适应
            dialogWindow.setAttributes(lp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * One ProgressDialog is created on first use and reused, so the message and cancel flag of the
     * latest call apply; a null context shows nothing.
     */
    protected void showProgress(String msg, boolean cancel) {
        try {
            if (context == null) {
                return;
            }

            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            }
            progressDialog.setCanCancel(cancel);
            progressDialog.setMessage(msg);
            progressDialog.showDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dismisses the shared dialog if one was ever created; calling this before any showProgress
     * does nothing.
     */
    protected void hideProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismissDialog();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Progress that the user cannot cancel, as used by openLinkForm.
     */
    protected void showProgressMessage(String msg) {
        showProgress(msg, false);
    }

    /**
     * Loading callbacks for this view; loadFormData calls onLoading before its request starts.
     */
    public interface LoadListener {
        void onLoaded();

        void onLoading();
    }

    /**
     * Passed to the constructor and kept by setup in actionListener after the layout is built.
     */
    public interface ActionListener {
        void onAction();
    }
}
