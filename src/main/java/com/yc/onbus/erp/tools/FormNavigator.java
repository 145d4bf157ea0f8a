package com.yc.onbus.erp.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yc.onbus.erp.OnbusApplication;
import com.yc.onbus.erp.ui.activity.LoginActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the screen of a form from its form type, and returns to the login screen.
 *
 * Screens by form type:
 * - lists: 1 FormType01Activity, 2 FormType02Activity, 3 FormTreeActivity, 7 FormType07Activity,
 *   9 FormType09Activity, 10 FormType10Activity, 15 FormType15ListActivity, 17 FormType17Activity,
 *   18 FormType18Activity, 20 FormType20Activity, 30 FormType30Activity, 38 FormType38Activity,
 *   497 FormType497ListActivity;
 * - documents: 5 FormType05Activity, 8 FormType15DetailActivity, 16 and 22 FormTypeDetailActivity,
 *   496 FormType497DetailActivityNew.
 * A list type given a document (a non-empty docCode, or goToDetail for type 15) opens the
 * document screen of its pair instead, the pairs of a forward transfer: 9 with FormType05Activity
 * (which reads type 9 as 5), 15 with FormType15DetailActivity, 17 with FormTypeDetailActivity and
 * 497 with FormType497DetailActivityNew. Other list types ignore docCode.
 * The clock-in form 180251 (the form that the attendance endpoints get180251List.do and
 * update180251.do name) opens ClockInMainActivity, whatever its form type.
 * The place-order menu items open PlaceOrderActivity, whatever their form: no form id in the code
 * names that screen, which takes its mode from the menu; its own titles name its two entries, 下单
 * (sales) and 采购下单 (purchase, is_purchase_mode true), so the key is the menu name.
 */
public class FormNavigator {
    private static final String WINDOWS = "com.yc.onbus.erp.ui.activity.windows.";
    private static final String DETAIL = "com.yc.onbus.erp.ui.activity.details.";
    private static final String CLOCK_IN_FORM = "180251";
    private static final String PLACE_ORDER_MENU = "下单";
    private static final String PURCHASE_ORDER_MENU = "采购下单";

    /**
     * The class name of the screen for a form type and document code, or null for a type no
     * screen handles.
     */
    public static String screenFor(int formType, boolean withDocument) {
        switch (formType) {
            case 1:
                return WINDOWS + "FormType01Activity";
            case 2:
                return WINDOWS + "FormType02Activity";
            case 3:
                return WINDOWS + "FormTreeActivity";
            case 5:
                return WINDOWS + "FormType05Activity";
            case 7:
                return WINDOWS + "FormType07Activity";
            case 8:
                return WINDOWS + "FormType15DetailActivity";
            case 9:
                return withDocument ? WINDOWS + "FormType05Activity" : WINDOWS + "FormType09Activity";
            case 10:
                return WINDOWS + "FormType10Activity";
            case 15:
                return withDocument ? WINDOWS + "FormType15DetailActivity" : WINDOWS + "FormType15ListActivity";
            case 16:
            case 22:
                return DETAIL + "FormTypeDetailActivity";
            case 17:
                return withDocument ? DETAIL + "FormTypeDetailActivity" : WINDOWS + "FormType17Activity";
            case 18:
                return WINDOWS + "FormType18Activity";
            case 20:
                return WINDOWS + "FormType20Activity";
            case 30:
                return WINDOWS + "FormType30Activity";
            case 38:
                return WINDOWS + "FormType38Activity";
            case 496:
                return WINDOWS + "FormType497DetailActivityNew";
            case 497:
                return withDocument ? WINDOWS + "FormType497DetailActivityNew" : WINDOWS + "FormType497ListActivity";
            default:
                return null;
        }
    }

    /**
     * Builds the Intent for params, or null when formType is missing, not a number, or a type no
     * screen handles. Every entry becomes an extra: formType and mainFormType as int (the screens
     * read them with getIntExtra), booleans as boolean, maps as a Serializable HashMap (otherInfo,
     * docInfo), other Serializable values as they are, and anything else as its text. Null values
     * are left out. goToDetail only chooses the screen.
     */
    public static Intent buildIntent(Context context, Map<String, ?> params) {
        if (params == null) {
            return null;
        }
        int formType = toInt(params.get("formType"), Integer.MIN_VALUE);
        if (formType == Integer.MIN_VALUE) {
            return null;
        }
        Object docCode = params.get("docCode");
        boolean withDocument = (docCode != null && !TextUtils.isEmpty(String.valueOf(docCode)))
                || Boolean.TRUE.equals(params.get("goToDetail"));
        boolean purchaseOrder = PURCHASE_ORDER_MENU.equals(params.get("menuName"));
        String screen = CLOCK_IN_FORM.equals(String.valueOf(params.get("formId")))
                ? "com.yc.onbus.erp.ui.activity.ClockInMainActivity"
                : purchaseOrder || PLACE_ORDER_MENU.equals(params.get("menuName"))
                ? "com.yc.onbus.erp.ui.activity.order.PlaceOrderActivity" : screenFor(formType, withDocument);
        if (screen == null) {
            return null;
        }
        Intent intent = new Intent().setClassName(context, screen);
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (key == null || value == null || "goToDetail".equals(key)) {
                continue;
            }
            if ("formType".equals(key) || "mainFormType".equals(key)) {
                int number = toInt(value, Integer.MIN_VALUE);
                if (number != Integer.MIN_VALUE) {
                    intent.putExtra(key, number);
                }
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Map) {
                intent.putExtra(key, new HashMap<Object, Object>((Map<?, ?>) value));
            } else if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Number || value instanceof CharSequence) {
                intent.putExtra(key, String.valueOf(value));
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else {
                intent.putExtra(key, String.valueOf(value));
            }
        }
        if (purchaseOrder) {
            intent.putExtra("is_purchase_mode", true);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Starts the screen of the form described by params (formId, formType, menuName, docCode,
     * otherInfo, ...). A form type no screen handles shows a toast and opens nothing.
     */
    public static void openForm(Context context, Map<String, ?> params) {
        if (context == null) {
            return;
        }
        Intent intent = buildIntent(context, params);
        if (intent == null) {
            ToastUtils.show("不能打开对应功能号！");
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Returns to the login screen in a new task, closing every open screen.
     */
    public static void logout() {
        Context context = OnbusApplication.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * A form type given as a number or as its text ("5", or a Gson "5.0"), else fallback.
     */
    private static int toInt(Object value, int fallback) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return (int) Double.parseDouble(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        return fallback;
    }
}
