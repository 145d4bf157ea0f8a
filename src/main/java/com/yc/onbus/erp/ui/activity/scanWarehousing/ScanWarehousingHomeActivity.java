/*
 * Screen listing scanned codes in a two-column grid. Codes passed in the launch intent's "data"
 * list and codes returned by the scanner (request 1923 with RESULT_OK) are merged into dataList
 * and pushed to the adapter. The merge adds only codes not already held, compared without case.
 * initView checks fieldId from the intent, and the add, delete and save actions are handled by
 * separate listener classes.
 */
package com.yc.onbus.erp.ui.activity.scanWarehousing;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.ui.adapter.scanWarehousing.ScanWarehousingHomeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScanWarehousingHomeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_warehousing_home_2;
    }

    @Override
    protected void fillFormData(JsonObject obj) {

    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> relationMap, boolean nextIsSelect) {

    }

    private RecyclerView recyclerView;

    private TextView confirmView;


    ScanWarehousingHomeAdapter adapter;

    /**
     * Codes shown in the grid; created on the first merge, so it is null until codes arrive.
     */
    ArrayList<String> dataList;

    /**
     * Field id from the intent; this class only checks that it is present.
     */
    String fieldId;

    @Override
    public void loadData() {
        // Back closes the screen without setting a result.
        findViewById(R.id.public_top_back_btn).setOnClickListener(v -> finish());

        TextView tempText = (TextView) findViewById(R.id.iconTextTitle);
        tempText.setText("功能名称");

        ImageView addButton = findViewById(R.id.iconText);
        Drawable dr = getResources().getDrawable(R.drawable.custom_back_add);
        addButton.setImageDrawable(dr);
        findViewById(R.id.iconText).setVisibility(View.VISIBLE);
        findViewById(R.id.iconText).setOnClickListener(new ScanWarehousingCaptureListener(this));

        recyclerView = findViewById(R.id.public_top_back_bail);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        adapter = new ScanWarehousingHomeAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setOnDeleteClickListener(new ScanWarehousingItemRemoveListener(this));

        confirmView = findViewById(R.id.scan_warehousing_submit);
        confirmView.setOnClickListener(new ScanWarehousingSaveClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan is merged; its codes arrive as the "data" string list.
        if (requestCode == 1923 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            ArrayList<String> list = data.getStringArrayListExtra("data");
            if (list != null && list.size() > 0) {

                if (dataList == null) {
                    dataList = new ArrayList<>();
                }

                if (dataList.size() > 0) {
                    // append only codes not already present, ignoring case
                    ArrayList<String> tempList = new ArrayList<>();
                    // The duplicate check runs against a snapshot taken before this batch, so a
                    // code repeated inside the batch is added each time, and empty codes are
                    // skipped. Example: holding [A1], the batch [a1, B2, B2] adds B2 twice and
                    // drops a1.
                    tempList.addAll(this.dataList);
                    for (String temp : list) {
                        if (TextUtils.isEmpty(temp)) {
                            continue;
                        }
                        boolean existed = false;
                        for (String item : tempList) {
                            if (TextUtils.isEmpty(item)) {
                                continue;
                            }
                            if (item.equalsIgnoreCase(temp)) {
                                existed = true;
                                break;
                            }
                        }
                        if (!existed) {
                            this.dataList.add(temp);
                        }
                    }
                } else {
                    // With nothing held yet, the batch is taken as it is, including empty or
                    // repeated codes.
                    this.dataList.addAll(list);
                }

                if (adapter != null) {
                    // setItems receives the whole merged list, not just the new codes.
                    adapter.setItems(dataList);
                }
            }
        }
    }

    @Override
    public void initView() {
        // Merges the launch intent's codes by the same rules as a scan result. A missing fieldId
        // only shows a message, and setup carries on.
        Intent intent = getIntent();
        if (intent != null) {
            fieldId = getIntent().getStringExtra("fieldId");

            if(TextUtils.isEmpty(fieldId)) {
                showMessage("匹配控件id失败，请重试");
            }

            ArrayList<String> temp = intent.getStringArrayListExtra("data");
            if (temp != null && temp.size() > 0) {

                if (dataList == null) {
                    dataList = new ArrayList<>();
                }

                // Same snapshot-based check as in onActivityResult: case-insensitive, skips empty
                // codes, and does not catch repeats within the batch.
                if (dataList.size() > 0) {
                    ArrayList<String> tempList = new ArrayList<>();
                    tempList.addAll(this.dataList);
                    for (String item : temp) {
                        if (TextUtils.isEmpty(item)) {
                            continue;
                        }
                        boolean existed = false;
                        for (String str : tempList) {
                            if (TextUtils.isEmpty(str)) {
                                continue;
                            }
                            if (str.equalsIgnoreCase(item)) {
                                existed = true;
                                break;
                            }
                        }
                        if (!existed) {
                            this.dataList.add(item);
                        }
                    }
                } else {
                    this.dataList.addAll(temp);
                }

                // adapter is non-null here only if loadData has already run.
                if (adapter != null) {
                    adapter.setItems(dataList);
                }
            }
        }
    }

}
