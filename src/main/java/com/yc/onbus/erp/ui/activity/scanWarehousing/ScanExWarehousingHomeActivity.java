/*
 * Screen for serial-number scanning against one document, in two modes set by the "type" extra:
 * 238, the default, is the inbound screen and scans one selected row; any other value is outbound
 * and passes the whole list. initView reads formId, docCode and formType from the intent. If any
 * of them is missing, it stops at a dialog whose confirm closes the screen; otherwise it requests
 * the serial-number info through FormDataObserver. Scanning happens in
 * CaptureActivityExWarehousing, started with request code 1923, and the JSON travels both ways
 * through the static fields PermissionUtil.formCode (the whole list) and PermissionUtil.formTitle
 * (the single row in mode 238). On return, scanItems is updated, the adapter redrawn and the tip
 * recounted.
 */
package com.yc.onbus.erp.ui.activity.scanWarehousing;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.SerialNumberBean;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityExWarehousing;
import com.yc.onbus.erp.ui.adapter.scanWarehousing.ScanExWarehousingHomeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScanExWarehousingHomeActivity extends BaseActivity {

    /**
     * Form id from the intent; sent as "formid" in the info request and passed on to the scanner.
     */
    String formId;

    /**
     * Document code from the intent; sent in the info request and to the scanner. An empty value
     * makes initView stop at an error dialog.
     */
    String docCode;

    /**
     * The "formType" extra; -1 means it was absent, and initView then shows an error dialog.
     */
    int formType3;

    private String formName;

    /**
     * Mode from the intent, defaulting to 238. In 238 only the selected row is sent to the scanner
     * and written back by index; in other modes the whole list is replaced.
     */
    int type;

    TextView submitView;

    private TextView clearView;

    private RecyclerView recyclerView;

    private TextView confirmView;

    private TextView tipView;

    private ImageView addImage;

    private ArrayList<SerialNumberBean> serialNumberList;

    /**
     * Index into scanItems of the row being scanned. ScanItemClickListener sets it; in mode 238 it
     * goes to the scanner as "position" and comes back the same way.
     */
    int selectedPosition;

    /**
     * From the intent; gates row scanning, shows the confirm button and, outside mode 238, the add
     * icon.
     */
    boolean canEdit;

    /**
     * Current rows as JSON objects. initStatusBar reads each row's "digit" and "serialNumbers";
     * scanner results replace either one slot or the whole array.
     */
    JsonArray scanItems;

    JsonArray extraItems;

    ScanExWarehousingHomeAdapter adapter;

    ImageView scanImage;

    EditText inputEdit;

    boolean isFrom496List;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_warehousing_home;
    }

    @Override
    protected void fillFormData(JsonObject obj) {

    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> relationMap, boolean nextIsSelect) {

    }

    /**
     * Sends formid, formType and docCode to the serial-number info endpoint. The call runs on an
     * IO thread, failures are retried through AutoReconnector, and results reach FormDataObserver
     * on the main thread.
     */
    void initTipPopup() {
        JsonObject param = new JsonObject();
        param.addProperty("formid", formId);
        param.addProperty("formType", formType3);
        param.addProperty("docCode", docCode);

        final FormDataObserver observer = new FormDataObserver(this);
        ApiClient.getApi()
                .showSerialNumberInfo(param)
                .retryWhen(new AutoReconnector(2, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Starts CaptureActivityExWarehousing for request 1923. The whole scanItems list is always put
     * into PermissionUtil.formCode first. In mode 238, the row at selectedPosition is also wrapped
     * in a one-element array in PermissionUtil.formTitle and its index sent as "position"; if that
     * index is out of range, nothing is started. Exceptions are only logged.
     */
    final void adjustDialogWidth() {
        try {
            Intent intent = new Intent();
            intent.setClass(this, CaptureActivityExWarehousing.class);
            PermissionUtil.formCode = scanItems.toString();
            intent.putExtra("formId", formId);
            intent.putExtra("docCode", docCode);
            intent.putExtra("formType", formType3);
            intent.putExtra("type", type);

            if (this.type == 238) {
                if (scanItems != null && scanItems.size() > selectedPosition) {
                    intent.putExtra("position", selectedPosition);
                    JsonArray items = new JsonArray();
                    JsonElement ele = scanItems.get(selectedPosition);
                    items.add(ele);
                    PermissionUtil.formTitle = items.toString();
                } else {
                    return;
                }
            }
            startActivityForResult(intent, 1923);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the tip text. The total is the sum of each row's "digit" with any fractional part
     * cut off; the scanned count is the number of ';'-separated entries in "serialNumbers".
     * Example: digits "3.00" and "2" with serials "a;b" and "c" give 5 codes, 3 scanned, 2 left.
     * Does nothing while scanItems is null.
     */
    final void initStatusBar() {
        if (scanItems == null) {
            return;
        }

        int totalNumber = 0;
        int scanCount = 0;
        for (JsonElement ele : scanItems) {
            try {
                if (ele == null || !ele.isJsonObject()) {
                    continue;
                }
                JsonObject item = ele.getAsJsonObject();
                if (item == null) {
                    continue;
                }

                String digit = getStringIgnoreCase("digit", item);
                if (!TextUtils.isEmpty(digit)) {
                    // drop the fractional part before counting
                    if (digit.contains(".")) {
                        digit = digit.substring(0, digit.indexOf("."));
                    }
                    // A value such as ".5" is empty after the cut and adds nothing.
                    if (!TextUtils.isEmpty(digit)) {
                        totalNumber += Integer.valueOf(digit);
                    }
                }

                String serialNumbers = getStringIgnoreCase("serialNumbers", item);
                if (TextUtils.isEmpty(serialNumbers)) {
                    continue;
                }
                // split drops trailing empty entries, so "a;b;" counts as 2.
                String[] serials = serialNumbers.split(";");
                if (serials == null) {
                    continue;
                }
                scanCount += serials.length;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The remainder is total minus scanned, so it is negative when more codes were scanned
        // than the digits add up to.
        tipView.setText("温馨提示：共" + totalNumber + "个码，已扫" + scanCount + "个，还差" + (totalNumber - scanCount) + "个！");
    }

    /**
     * Resets the scan state and binds the views and listeners. initView relies on addImage,
     * confirmView and adapter bound here.
     */
    @Override
    public void loadData() {
        selectedPosition = 0;
        canEdit = false;
        // Starts empty, so initStatusBar and the scan listeners find an array rather than null
        // until results arrive.
        scanItems = new JsonArray();
        serialNumberList = new ArrayList<>();

        isFrom496List = getIntent().getBooleanExtra("is_from_496_list", false);

        scanImage = (ImageView) findViewById(R.id.item_qr_icon);
        scanImage.setOnClickListener(new ScanImageClickListener(this));

        inputEdit = (EditText) findViewById(R.id.item_qr_content);

        inputEdit.addTextChangedListener(new ItemWebViewClient(this));

        findViewById(R.id.public_top_back_btn).setOnClickListener(new CallbackTextClickListener(this));
        tipView = (TextView) findViewById(R.id.userName);

        addImage = findViewById(R.id.iconText);
        Drawable dr = getResources().getDrawable(R.drawable.custom_back_add);
        addImage.setImageDrawable(dr);
        addImage.setOnClickListener(new QuadFieldClickListener(this));

        submitView = (TextView) findViewById(R.id.item_qr_submit);
        submitView.setOnClickListener(new QuadFieldTapListener(this));

        clearView = (TextView) findViewById(R.id.item_qr_clear);
        clearView.setOnClickListener(new AuditLogObserver(this));

        confirmView = findViewById(R.id.public_top_back_bottom);
        confirmView.setOnClickListener(new SubmitObserver(this));

        recyclerView = findViewById(R.id.item_qr_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ScanExWarehousingHomeAdapter(this);
        recyclerView.setAdapter(adapter);

        // Row deletion, folding and scanning each go to their own listener class;
        // ScanItemClickListener starts the per-row scan.
        adapter.setOnDeleteListener(new ConfirmClickListener(this));

        adapter.setOnFoldListener(new CancelClickListener(this));

        adapter.setOnScanListener(new ScanItemClickListener(this));
    }

    /**
     * Handles the scanner's return for request 1923 whatever its result code. The data comes back
     * through the PermissionUtil statics, not the intent; only the row index in mode 238 is read
     * from the intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1923) {
                if (this.type == 238) {
                    // In mode 238 a null intent means no index came back, so nothing changes.
                    if (data == null) {
                        return;
                    }
                    // a single item was scanned: put it back at its position
                    int index = data.getIntExtra("position", -1);
                    String result = PermissionUtil.formTitle;
                    if (!TextUtils.isEmpty(result)) {
                        JsonElement element = JsonUtils.parseJson(result);
                        JsonArray items = JsonUtils.asArray(element, new JsonArray());
                        if (items == null || items.size() <= 0) {
                            return;
                        }
                        // "position" defaults to -1 when absent, so a missing index, like one
                        // beyond the end of scanItems, leaves the list untouched.
                        if (this.scanItems == null || index < 0 || this.scanItems.size() <= index) {
                            return;
                        }
                        JsonElement ele = items.get(0);
                        if (ele == null || !ele.isJsonObject()) {
                            return;
                        }
                        JsonObject item = ele.getAsJsonObject();
                        if (item == null) {
                            return;
                        }
                        // Only the one slot is replaced, with a copy of the returned item; the
                        // tip counts again.
                        this.scanItems.set(index, item.deepCopy());

                        if (adapter != null) {
                            adapter.replaceData(this.scanItems);
                        }
                        initStatusBar();
                    }
                    return;
                }
                // Outbound mode: the scanner's full list in formCode replaces the contents of
                // scanItems.
                String result = PermissionUtil.formCode;
                if (!TextUtils.isEmpty(result)) {
                    JsonElement element = JsonUtils.parseJson(result);
                    JsonArray items = JsonUtils.asArray(element, new JsonArray());
                    if (items == null) {
                        return;
                    }

                    if (this.scanItems == null) {
                        this.scanItems = new JsonArray();
                    }

                    // Empties the existing array in place, so scanItems stays the same instance,
                    // then refills it from the result.
                    Iterator<JsonElement> iterator = this.scanItems.iterator();
                    while (iterator.hasNext()) {
                        iterator.next();
                        iterator.remove();
                    }

                    this.scanItems.addAll(items);

                    if (adapter != null) {
                        adapter.replaceData(this.scanItems);
                    }

                    // Recounts after the replacement so the tip matches the new rows.
                    initStatusBar();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 11003 is made by ScanItemClickListener. If the camera is granted, the scan starts at
     * once with the current selectedPosition; if it is denied or the request is cancelled (empty
     * results), a toast asks the user to enable it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11003) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                adjustDialogWidth();
            } else {
                ToastUtils.show("请到权限中心打开本应用的相机访问权限");
            }
        }
    }

    /**
     * Reads the launch extras and sets the screen up for the mode. type defaults to 238 and
     * formType to -1. Each missing id ends setup at a dialog, so the info request is only sent
     * when formId, docCode and formType are all present. Those early returns also skip the
     * confirm-button and adapter setup further down.
     */
    @Override
    public void initView() {
        TextUtils.isEmpty(PermissionUtil.formCode);
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 238);
            canEdit = getIntent().getBooleanExtra("canEdit", false);
            formId = getIntent().getStringExtra("formId");
            docCode = getIntent().getStringExtra("docCode");
            formType3 = getIntent().getIntExtra("formType", -1);
            formName = getIntent().getStringExtra("formName");

            // Mode 238 hides the add icon and shows the inbound title; other modes show the
            // outbound title, with the add icon made visible only when editing is allowed.
            if (this.type == 238) {
                addImage.setVisibility(View.GONE);
                TextView tempText = (TextView) findViewById(R.id.iconTextTitle);
                tempText.setText("序列号扫码入库");
            } else {
                TextView tempText = (TextView) findViewById(R.id.iconTextTitle);
                tempText.setText("序列号扫码出库");
                if (canEdit) {
                    addImage.setVisibility(View.VISIBLE);
                }
            }

            if (TextUtils.isEmpty(formId)) {
                showConfirmDialog("formId为空，请重试！", false, new EmptyFormIdListener(this));
                return;
            }
            if (TextUtils.isEmpty(docCode)) {
                showConfirmDialog("docCode为空，请重试！", false, new EmptyDocCodeListener(this));
                return;
            }
            if (formType3 == -1) {
                showConfirmDialog("获取功能号类型失败，请重试！", false, new FormTypeErrorListener(this));
                return;
            }

            initTipPopup();
        }

        // The confirm button appears only when editing is allowed.
        if (this.canEdit) {
            confirmView.setVisibility(View.VISIBLE);
        } else {
            confirmView.setVisibility(View.GONE);
        }

        // The adapter receives the edit flag and mode, so its rows follow the same rules as the
        // screen.
        if (adapter != null) {
            adapter.setEditable(canEdit);
            adapter.setMode(type);
        }
    }

}
