/*
 * Shows one title and value pair in a row inflated from item_switch_document_list. Only the
 * single-argument constructor inflates the row and finds its two text views.
 */
package com.yc.onbus.erp.ui.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.onbus.erp.R;

public class SwitchDocumentListItem extends LinearLayout {

    private TextView titleView;
    private TextView valueView;
    private Context context;

    public SwitchDocumentListItem(Context context) {
        super(context);
        this.context = context;

        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.item_switch_document_list,this,true);
        titleView = findViewById(R.id.tv_title);
        valueView = findViewById(R.id.tv_value);
    }

    /**
     * This constructor and the next one skip initView, so titleView stays null and
     * setTitleAndValue ends in an exception that is caught and printed.
     */
    public SwitchDocumentListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchDocumentListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null or empty inputs show as empty text, and the title gets a full-width colon: "Date" with
     * a null value shows "Date：" and an empty value.
     */
    public void setTitleAndValue(String title,String value){
        try{
            String s1 = TextUtils.isEmpty(title) ? "" : title;
            String s2 = TextUtils.isEmpty(value) ? "" : value;

            titleView.setText(s1+"：");
            valueView.setText(s2);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
