/*
 * Draws one table column's cells for the chart screen and decides what tapping that column does.
 * Each cell's text comes from the matching row object in the activity's rawRows, falling back to
 * the cell value. The text is then laid out according to the column's MasterSlaveBean setting:
 * alignment, numeric or date display format, masking, per-row text colour and link wiring. Values
 * holding HTML links are parsed through the activity. Several links are joined and drawn
 * underlined, and a single link can wire an onclick handler. Plain values can get a listener that
 * opens a linked form with a where condition and parameters built from the row. The paint belongs
 * to the shared TableConfig, so its colour and underline are changed while drawing and set back at
 * the end.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bin.david.form.utils.DrawUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 列渲染
 */
class FormCellRenderer extends com.bin.david.form.data.format.draw.TextDrawFormat<Object> {

    /**
     * The activity supplies rawRows, htmlSegments, resources and the link and onclick helpers.
     * fieldName selects the row's JSON key, and setting is this column's configuration.
     */
    final FormType18ChartActivity activity;
    final String fieldName;
    final FunctionSettingBean.MasterSlaveBean setting;

    FormCellRenderer(FormType18ChartActivity ctx, String fn, FunctionSettingBean.MasterSlaveBean s) {
        this.activity = ctx;
        this.fieldName = fn;
        this.setting = s;
    }

    /**
     * Doubles every single quote so a value can sit inside the '...' literals of the where
     * conditions built in draw, e.g. O'Neil becomes O''Neil. A null argument becomes the text
     * "null".
     */
    private static String quoteLiteral(String v) {
        return String.valueOf(v).replace("'", "''");
    }

    /**
     * True when the passwordchar setting asks for the value to be shown as asterisks.
     */
    private boolean isSecretMode() {
        Object tmppasswordchar = setting.getPasswordchar();
        // Only a text form of exactly "1" counts, so a setting whose text is "1.0" does not mask
        // the value.
        return tmppasswordchar != null && "1".equals(String.valueOf(tmppasswordchar));
    }

    @Override
    public void draw(Canvas canvas, Rect rect, com.bin.david.form.data.CellInfo<Object> cellInfo, com.bin.david.form.core.TableConfig config) {
        // cellInfo.value is only the fallback text. The row's own field replaces it when that
        // field is non-empty.
        String value = cellInfo.value;
        int row = cellInfo.row;

        JsonObject itemObject = null;
        // If the row index is past the end of rawRows or the element is not a JSON object,
        // itemObject stays null. Later lookups then receive null.
        if (activity.rawRows != null && activity.rawRows.size() > row) {
            JsonElement je = activity.rawRows.get(row);
            if (je != null) {
                if (je.isJsonObject()) {
                    itemObject = je.getAsJsonObject();
                }
            }
        }

        if(itemObject != null){
            Set<Map.Entry<String, JsonElement>> jsonObject_set = itemObject.entrySet(); //将JSON对象转化为set类型

            for (Map.Entry<String, JsonElement> entry : jsonObject_set) {
                if (entry == null) {
                    continue;
                }

                String key = entry.getKey();  //键
                JsonElement obj_value = entry.getValue();  //值
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                // The key is matched without regard to case, so fieldName "DocCode" finds key
                // "doccode". The first match ends the loop even when its value is empty, and the
                // fallback text then stays.
                if (key.equalsIgnoreCase(fieldName)) {
                    String tmpIntValue1 = StringUtils.elementToString(obj_value);
                    if (!TextUtils.isEmpty(tmpIntValue1)) {
                        value = tmpIntValue1;
                    }
                    break;
                }
            }
        }

        // These paint settings apply to the paint shared by every cell. The content style is
        // applied first, and the underline and zoom-scaled size are set on top of it.
        config.getPaint().setColor(activity.getResources().getColor(R.color.global_font_color)); // 设置字体颜色
        config.getContentStyle().fillPaint(config.getPaint());
        config.getPaint().setUnderlineText(false); // 去掉原来的下划线
        config.getPaint().setTextSize(config.getPaint().getTextSize() * config.getZoom()); // 根据缩放程度设置文字的缩放
        // This is the column's default click listener; the link, onclick and no-op branches below
        // may replace it.
        cellInfo.column.setOnColumnItemClickListener(new ChartItemCallback(this));

        //解析设置中的显示对齐方式
        //cellalign 文字对齐方式，值为left：左对齐，right：右对齐，center：居中（默认为右对齐）
        Object tmpcellalign = setting.getCellalign();
        String cellalign = "";
        if (tmpcellalign != null) {
            cellalign = String.valueOf(tmpcellalign);
            cellalign = cellalign.toLowerCase();
        }
        if (TextUtils.isEmpty(cellalign)) {
            //默认右对齐
            cellalign = "right";
        }

        Paint.Align txtAlign = Paint.Align.CENTER;
        switch (cellalign) {
            case "left":
                //左对齐
                txtAlign = Paint.Align.LEFT;
                break;
            case "center":
                //居中
                txtAlign = Paint.Align.CENTER;
                break;
            case "right":
                //右对齐
                txtAlign = Paint.Align.RIGHT;
                break;
            default:
                //默认居中
                txtAlign = Paint.Align.CENTER;
                break;
        }
        cellInfo.column.setTextAlign(txtAlign);

        // A null or empty result means plain text. Exactly one span goes to spValue for the
        // single-link path, and more than one takes the multi-link path.
        List<Spanned> listSpannable = activity.parseLinkHtml(value);
        boolean isMultiLink = false;
        boolean hasHtml = false;
        Spanned spValue = null;

        if (listSpannable != null && listSpannable.size() > 0) {
            hasHtml = true;
            if (listSpannable.size() > 1) {
                isMultiLink = true;
            } else {
                spValue = listSpannable.get(0);
            }
        }

        if (isMultiLink) {
            //要分隔
            String textValue = "";
            for (int i = 0; i < listSpannable.size(); i++) {

                Spanned spl = listSpannable.get(i);
                if (spl != null) {
                    String clickjs = "";
                    // An onclick segment is used only when htmlSegments has exactly one entry per
                    // span, so that index i refers to the same link in both lists.
                    if (activity.htmlSegments != null && activity.htmlSegments.size() == listSpannable.size()) {
                        //有截取onclick标题建
                        clickjs = activity.htmlSegments.get(i);
                    }

                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((int) LinearLayout.LayoutParams.WRAP_CONTENT, (int) LinearLayout.LayoutParams.WRAP_CONTENT);
                    float mx = 0;
                    try {
                        mx = activity.getResources().getDimension(R.dimen.space_mx);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    float mx2 = DensityUtils.convertDimension(mx, 20);
                    lp1.setMargins((int) mx2, 0, 0, 0);

                    TextView txtView = new TextView(activity);
                    txtView.setTextColor(Color.parseColor("#000000"));

                    float fonts = 0;
                    try {
                        fonts = activity.getResources().getDimension(R.dimen.fonts);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    txtView.setTextSize(DensityUtils.convertDimension(fonts, 14));

                    txtView.setText(spl);
                    txtView.setLayoutParams(lp1);

                    //如果有js的onclick方法
                    if (!TextUtils.isEmpty(clickjs) && clickjs.contains("onclick")) {
                        // parseOnClick is given the column itself, so the handler it sets applies
                        // to the whole column.
                        activity.parseOnClick(setting, cellInfo.column, clickjs);
                    } else {
                        txtView.setOnClickListener(null);
                    }

                    // Segments are joined with single spaces; spans "A" and "B" give "A B".
                    // Appending a Spanned appends its plain text.
                    if (!TextUtils.isEmpty(textValue)) {
                        textValue += " ";
                    }
                    textValue += spl;
                }
            }


            config.getPaint().setColor(activity.getResources().getColor(R.color.global_color_base_txt_black)); // 设置字体颜色

            //这里本身有链
            config.getPaint().setUnderlineText(true);
            // The text is split on newlines and centred vertically around the rect's middle, drawn
            // from the last line up. For two lines, i=0 gives h=0.5 and draws the last line half a
            // text height below centre, and i=1 gives h=-0.5 and draws the first line half above.
            // A single line gives h=0.
            int number = (rect.bottom + rect.top) / 2;
            String[] strArr = textValue.split("\n");
            for (int i = 0; i < strArr.length; i++) {
                double h = strArr.length / 2f - i - 0.5;
                int j = (int) (number + h * DrawUtils.getTextHeight(config.getPaint()));
                canvas.drawText(strArr[strArr.length - i - 1], DrawUtils.getTextCenterX(rect.left, rect.right, config.getPaint()), DrawUtils.getTextCenterY(j, config.getPaint()), config.getPaint());
            }
            config.getPaint().setUnderlineText(false);
        } else {
            // Plain text path, with no HTML spans. A displayformat containing "0." is treated as a
            // number pattern, and one containing y, m, d or h in any case is treated as a date
            // pattern.
            if (!hasHtml) {
                boolean isFormNumber = false;
                String isformat = setting.getDisplayformat();
                if (!TextUtils.isEmpty(isformat)) {
                    if (isformat.contains("0.")) {
                        // Commas are stripped before building the DecimalFormat, so "#,##0.00"
                        // becomes "###0.00" and "1234.5" shows as "1234.50". A value that does not
                        // parse as a double is printed to the log and left unchanged, and
                        // isFormNumber stays false.
                        String tmp = isformat.replace(",", "");
                        DecimalFormat fomart = new DecimalFormat(tmp);
                        if (!TextUtils.isEmpty(value)) {
                            try {
                                String tmp2 = fomart.format(Double.valueOf(Double.valueOf(value)));
                                if (tmp2 != null) {
                                    value = tmp2;
                                    isFormNumber = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (isformat.toLowerCase().contains("y")
                            || isformat.toLowerCase().contains("m")
                            || isformat.toLowerCase().contains("d")
                            || isformat.toLowerCase().contains("h")) {
                        //日期时间
                        if (!TextUtils.isEmpty(value)) {
                            try {
                                // The value is cut to the longest layout it can fill: 19
                                // characters with seconds, 16 with minutes, or 10 for the date
                                // only. For example, a 21-character value ending in ".0" is cut to
                                // 19 and parsed with seconds before being reformatted with
                                // displayformat. Shorter input is parsed whole with the date-only
                                // pattern. Any parse failure leaves the value as it was.
                                int leng = value.length();
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                if (leng >= "2011-01-01 00:00:01".length()) {
                                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    value = value.substring(0, "2011-01-01 00:00:01".length());
                                } else if (leng >= "2011-01-01 00:00".length()) {
                                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    value = value.substring(0, "2011-01-01 00:00".length());
                                } else if (leng >= "2011-01-01".length()) {
                                    format = new SimpleDateFormat("yyyy-MM-dd");
                                    value = value.substring(0, "2011-01-01".length());
                                }
                                Date datea = format.parse(value);
                                if (datea != null) {
                                    format = new SimpleDateFormat(isformat);
                                    value = format.format(datea);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // When no number format was applied, an all-digit value with at most one dot and
                // an optional leading minus loses a trailing ".0", ".000" or ".0000". For example,
                // "-12.0" becomes "-12", while "12.50" and "12.00" stay as they are because their
                // endings do not match.
                if (!isFormNumber) {
                    //再次确定
                    if (!TextUtils.isEmpty(value)
                            && StringUtils.countOccurrences(value, ".") < 2
                            && (!value.contains(".") || value.endsWith(".0") || value.endsWith(".000") || value.endsWith(".0000"))) {
                        String tmp = value.replace(".", "");
                        if (!TextUtils.isEmpty(tmp)) {
                            if (tmp.startsWith("-")) {
                                tmp = tmp.substring(1);
                            }
                        }
                        if (StringUtils.isNumeric(tmp)) {
                            //全部是数字
                            if (!TextUtils.isEmpty(tmp) && value.contains(".")) {
                                //只保留整数
                                value = value.substring(0, value.indexOf("."));
                            }
                        }
                    }
                }

                int number = (rect.bottom + rect.top) / 2;
                // The value is drawn here only when the setting does not ask for masking.
                if (!isSecretMode()) {
                    canvas.drawText(value, DrawUtils.getTextCenterX(rect.left, rect.right, config.getPaint()), DrawUtils.getTextCenterY(number, config.getPaint()), config.getPaint());
                }
            }

            // These flags are filled from passwordchar further down: "1" masks, "3" marks a link,
            // "4" marks underline, and "2" sets nothing.
            String passwordchar = "";
            boolean isUseSecret = false;
            boolean isUseLink = false;
            boolean isUseUnderLine = false;
            boolean isDiffCssExprColor = false;
            if (hasHtml && spValue != null) {
                // For a single link, the displayed value becomes the span's plain text. The click
                // action comes from the first htmlSegments entry: onclick text wires parseOnClick,
                // and anything else gets the no-op listener. When htmlSegments is null or empty,
                // the default listener set earlier stays.
                value = spValue.toString();
                if (activity.htmlSegments != null && activity.htmlSegments.size() > 0) {
                    String clickjs = activity.htmlSegments.get(0);
                    if(!TextUtils.isEmpty(clickjs) && clickjs.contains("onclick")) {
                        //有截取onclick标题建
                        activity.parseOnClick(setting, cellInfo.column, clickjs);
                    }
                    else{
                        cellInfo.column.setOnColumnItemClickListener(new NoOpCellClickListener(this));
                    }
                }
            } else {
                String elinkft = "";
                Object tmphyperlinkft = setting.getHyperlinkft();
                if(tmphyperlinkft != null){
                    // The casts require hyperlinkft and hyperlinkftformtype to hold String values
                    // when they are set.
                    elinkft = (String) tmphyperlinkft;
                }

                String elinkft_formtype = "";
                Object tmphyperlinkft_formtype = setting.getHyperlinkftformtype();
                if(tmphyperlinkft_formtype != null){
                    elinkft_formtype = (String) tmphyperlinkft_formtype;
                }

                String linkatrbute = setting.getHyperlinkmode();
                if (!TextUtils.isEmpty(linkatrbute)) {
                    // Only the text before the first dot is kept, so a mode of "2.0" becomes "2".
                    if (linkatrbute.contains(".")) {
                        linkatrbute = linkatrbute.substring(0, linkatrbute.indexOf("."));
                    }
                }

                String hyperlinkdpremissfield = "";
                Object tmpdpremissfield = setting.getHyperlinkdpremissfield();
                if(tmpdpremissfield != null){
                    hyperlinkdpremissfield = StringUtils.elementToString(tmpdpremissfield);
                }

                String hyperlinkspremissfield = "";
                Object tmpspremissfield = setting.getHyperlinkspremissfield();
                if(tmpspremissfield != null){
                    hyperlinkspremissfield = StringUtils.elementToString(tmpspremissfield);
                }

                //主视图参数逻辑（赋值） hyperlinkspremissfield
                String leftident = "";
                String rightident = "";
                // With a single source field, both identifiers are that field's row value. With a
                // ";" list, each non-empty field's value is appended with ";" separators, and a
                // missing value becomes one space, so "a;b" with a="X" and b absent gives "X; ".
                if (!TextUtils.isEmpty(hyperlinkspremissfield)) {
                    if (!hyperlinkspremissfield.contains(";")) {
                        leftident = activity.getStringIgnoreCase(hyperlinkspremissfield,itemObject);
                        rightident = activity.getStringIgnoreCase(hyperlinkspremissfield,itemObject);
                    }
                    else{
                        //; 分隔符需要添加参数逻辑
                        String tmps[] = hyperlinkspremissfield.split(";");
                        if(tmps != null && tmps.length > 0){
                            for(int i=0;i<tmps.length;i++){
                                String lefta = tmps[i];
                                if(!TextUtils.isEmpty(lefta)){
                                    if(!TextUtils.isEmpty(leftident)){
                                        leftident += ";";
                                    }
                                    if(!TextUtils.isEmpty(rightident)){
                                        rightident += ";";
                                    }
                                    String tmpvalue = activity.getStringIgnoreCase(lefta,itemObject);
                                    if(TextUtils.isEmpty(tmpvalue)){
                                        tmpvalue = " ";
                                    }
                                    leftident += tmpvalue;
                                    rightident += tmpvalue;
                                }
                            }
                        }
                    }
                }

                //副视图参数where逻辑（赋值） hyperlinkdpremissfield
                String wherevalue = "";
                // Where conditions need both the destination and source field settings. With a
                // single source field, the condition compares the destination field with the row's
                // value, or with the cell value when the row has none; a found value also becomes
                // rightident.
                if(!TextUtils.isEmpty(hyperlinkdpremissfield) && !TextUtils.isEmpty(hyperlinkspremissfield)){
                    if (!hyperlinkspremissfield.contains(";")) {
                        String tmpvalue = activity.getStringIgnoreCase(hyperlinkspremissfield,itemObject);
                        if(!TextUtils.isEmpty(tmpvalue)){
                            wherevalue = hyperlinkdpremissfield + "='" + quoteLiteral(tmpvalue) + "'";
                            rightident = tmpvalue;
                        }
                        else{
                            wherevalue = hyperlinkdpremissfield + "='" + quoteLiteral(value) + "'";
                        }
                    }
                    else{
                        //; 分隔符需要添加where条件逻辑
                        String keyA[] = hyperlinkdpremissfield.split(";");//左侧 leftident
                        String keyB[] = hyperlinkspremissfield.split(";");//右侧 rightident

                        // Field lists are paired by position and only when both have the same
                        // length. Pairs are joined with " & ", so destinations "x;y" and sources
                        // "a;b" with values 1 and 2 give x='1' & y='2'. Mismatched lengths build
                        // nothing here.
                        if(keyA != null && keyB != null && keyA.length == keyB.length){
                            for(int i=0;i<keyB.length;i++){
                                String bvalue = keyB[i];
                                String avalue = keyA[i];
                                if(!TextUtils.isEmpty(bvalue) && !TextUtils.isEmpty(avalue)){
                                    String tmpvalue = activity.getStringIgnoreCase(bvalue,itemObject);
                                    if(TextUtils.isEmpty(tmpvalue)){
                                        tmpvalue = " ";
                                    }
                                    String joinwhere = avalue + "='" + quoteLiteral(tmpvalue) + "'";
                                    if(!TextUtils.isEmpty(wherevalue)){ // 多个where用& 分隔
                                        wherevalue += " & ";
                                    }
                                    wherevalue += joinwhere;
                                }
                            }
                        }
                    }
                }

                // When nothing above produced a condition, it falls back to matching doccode
                // against the displayed value.
                if(TextUtils.isEmpty(wherevalue)){
                    wherevalue = "doccode='" + quoteLiteral(value) + "'";
                }

                // rightident defaults to the displayed value when no source field supplied one.
                if(TextUtils.isEmpty(rightident)){
                    rightident = value;
                }

                //传请求参数bean
                Map paramsBean = new HashMap();
                if(!TextUtils.isEmpty(hyperlinkdpremissfield) && !TextUtils.isEmpty(hyperlinkspremissfield)){
                    //; 分隔符需要添加where条件逻辑
                    String keyA[] = hyperlinkdpremissfield.split(";");//左侧 leftident
                    String keyB[] = hyperlinkspremissfield.split(";");//右侧 rightident

                    if(keyA != null && keyB != null && keyA.length == keyB.length){
                        for(int i=0;i<keyB.length;i++){
                            String bvalue = keyB[i];
                            String avalue = keyA[i];
                            if(!TextUtils.isEmpty(bvalue) && !TextUtils.isEmpty(avalue)){
                                String tmpvalue = activity.getStringIgnoreCase(bvalue,itemObject);
                                if(TextUtils.isEmpty(tmpvalue)){
                                    tmpvalue = "";
                                }
                                paramsBean.put(avalue, tmpvalue);
                            }
                        }
                    }
                }

                //如果有链接单据
                boolean sethaslinked = false;
                // A link listener is set only when both the linked form and its form type are
                // non-empty; it carries the row, identifiers, where text, parameters and link
                // mode.
                if(!TextUtils.isEmpty(elinkft) && !TextUtils.isEmpty(elinkft_formtype)){
                    cellInfo.column.setOnColumnItemClickListener(new ChartLinkClickCallback(this, elinkft, itemObject, leftident, rightident, wherevalue, paramsBean, elinkft_formtype, linkatrbute));
                    sethaslinked = true;
                }
                else{
                    cellInfo.column.setOnColumnItemClickListener(new EmptyCellListener(this));
                }

                config.getPaint().setUnderlineText(false);
                int number = (rect.bottom + rect.top) / 2; // 保持文字居中
                if (!isSecretMode()) {
                    canvas.drawText(value, DrawUtils.getTextCenterX(rect.left, rect.right, config.getPaint()), DrawUtils.getTextCenterY(number, config.getPaint()), config.getPaint());
                }
                // Whenever there is no link, EmptyCellListener2 replaces the listener that was
                // just set.
                if (!sethaslinked) {
                    cellInfo.column.setOnColumnItemClickListener(new EmptyCellListener2(this));
                }

                //判断是否再colors
                boolean iscolor = false;
                // Colour from css applies only to cells without a link. A non-empty stylecss
                // setting acts only as a switch; the css itself is read from the row key
                // "<fieldid>_cssexpr". For example, fieldid "qty" reads "qty_cssexpr", and
                // "color:red" there turns the text red. An empty fieldid turns colouring off.
                if(!sethaslinked){
                    //副表链接，优先使用链接
                    //style
                    Object tmpstylecss = setting.getStylecss();
                    String stylecss = "";
                    if (tmpstylecss != null) {
                        stylecss = String.valueOf(tmpstylecss);
                        if (!TextUtils.isEmpty(stylecss)) {
                            String tmppageid = setting.getFieldid();
                            if (!TextUtils.isEmpty(tmppageid)) {
                                String lastKey = tmppageid + "_cssexpr";

                                String cssexpr = activity.getStringIgnoreCase(lastKey,itemObject);
                                if (TextUtils.isEmpty(cssexpr)) {
                                    cssexpr = "";
                                }

                                stylecss = cssexpr;
                            } else {
                                stylecss = "";
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(stylecss)) {
                        if (stylecss.contains("color:")) {
                            //有颜色
                            String cvalue = stylecss.replace("color:","");
                            if (!TextUtils.isEmpty(cvalue)) {
                                if (!cvalue.contains("#")) {
                                    switch (cvalue) {
                                        case "red":
                                            //红色
                                            iscolor = true;
                                            config.getPaint().setColor(activity.getResources().getColor(R.color.red)); // 设置字体颜色
                                            break;
                                        case "blue":
                                            //蓝色
                                            iscolor = true;
                                            config.getPaint().setColor(activity.getResources().getColor(R.color.blue)); // 设置字体颜色
                                            break;
                                        case "yellow":
                                            //黄色
                                            iscolor = true;
                                            config.getPaint().setColor(activity.getResources().getColor(R.color.yellow)); // 设置字体颜色
                                            break;
                                        case "green":
                                            //绿色
                                            iscolor = true;
                                            config.getPaint().setColor(activity.getResources().getColor(R.color.green)); // 设置字体颜色
                                            break;
                                        case "white":
                                            //白色
                                            iscolor = true;
                                            config.getPaint().setColor(activity.getResources().getColor(R.color.white)); // 设置字体颜色
                                            break;
                                        case "black":
                                            //黑色
                                            iscolor = true;
                                            config.getPaint().setColor(activity.getResources().getColor(R.color.global_font_color)); // 设置字体颜色
                                            break;
                                        case "purple":
                                            //紫
                                            iscolor = true;
                                            config.getPaint().setColor(activity.getResources().getColor(R.color.purple)); // 设置字体颜色
                                            break;
                                        case "orange":
                                            //橙色
                                            iscolor = true;
                                            config.getPaint().setColor(activity.getResources().getColor(R.color.orange)); // 设置字体颜色
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                else{
                                    //RGB格式为#RRGGBB
                                    config.getPaint().setColor(Color.parseColor(cvalue));
                                }
                            }
                        }
                    }


                }
                // True only when a named colour was applied.
                isDiffCssExprColor = iscolor;

                int number2 = (rect.bottom + rect.top) / 2; // 保持文字居中
                if (!isSecretMode()) {
                    canvas.drawText(value, DrawUtils.getTextCenterX(rect.left, rect.right, config.getPaint()), DrawUtils.getTextCenterY(number2, config.getPaint()), config.getPaint());
                }
            }

            Object tmppasswordchar = setting.getPasswordchar();
            if (tmppasswordchar != null) {
                passwordchar = String.valueOf(tmppasswordchar);
            }

            if (!TextUtils.isEmpty(passwordchar)
                    && passwordchar.equals("1")) {
                //“1：密文显示”
                isUseSecret = true;
            } else if (!TextUtils.isEmpty(passwordchar)
                    && passwordchar.equals("2")) {
            } else if (!TextUtils.isEmpty(passwordchar)
                    && passwordchar.equals("3")) {
                //“3：超链接”
                isUseLink = true;
            } else if (!TextUtils.isEmpty(passwordchar)
                    && passwordchar.equals("4")) {
                isUseUnderLine = true;
            }

            // The mask is drawn only for a non-empty value, and it is always six asterisks
            // whatever the value's length.
            if (isUseSecret
                    && !TextUtils.isEmpty(value)
                    && value.length() > 0) {
                int number = (rect.bottom + rect.top) / 2; // 保持文字居中
                canvas.drawText("******", DrawUtils.getTextCenterX(rect.left, rect.right, config.getPaint()), DrawUtils.getTextCenterY(number, config.getPaint()), config.getPaint());
            }

            if (isUseLink) {
                Spanned span = Html.fromHtml("<u><font color=\"#0000FF\" >" + value + "</font></u>");
                if (isDiffCssExprColor) {
                    Spanned span2 = Html.fromHtml("<u>" + value + "</u>");
                }
                int number = (rect.bottom + rect.top) / 2; // 保持文字居中
                canvas.drawText(value, DrawUtils.getTextCenterX(rect.left, rect.right, config.getPaint()), DrawUtils.getTextCenterY(number, config.getPaint()), config.getPaint());
            }

            if (isUseUnderLine) {
                Spanned span = Html.fromHtml("<u><font color=\"#0000FF\" >" + value + "</font></u>");
                if (isDiffCssExprColor) {
                    Spanned span2 = Html.fromHtml("<u>" + value + "</u>");
                }
            }

            int number = (rect.bottom + rect.top) / 2; // 保持文字居中
            // Masked cells skip this draw. The colour is then reset because the paint is shared
            // with the next cell.
            if (!isUseSecret) {
                canvas.drawText(value, DrawUtils.getTextCenterX(rect.left, rect.right, config.getPaint()), DrawUtils.getTextCenterY(number, config.getPaint()), config.getPaint());
            }
            config.getPaint().setColor(activity.getResources().getColor(R.color.global_font_color)); // 设置字体颜色
        }
    }
}
