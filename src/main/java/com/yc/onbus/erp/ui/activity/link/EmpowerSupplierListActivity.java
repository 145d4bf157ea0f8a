/*
 * Paged, searchable list of vendors that can also act as a picker. initView reads the mode, a
 * preselected vnd_code and db_id from the intent and starts the first page load; loadData wires
 * the search box, pull-to-refresh, load-more, the RecyclerView adapter and the add button to
 * listener classes. Fetched pages go to EmpowerSupplierListCallback, and binding results to
 * ListBindObserver.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.link.EmpowerSupplierBean;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.adapter.link.SupplierListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmpowerSupplierListActivity extends BaseActivity {
    SupplierListAdapter supplierAdapter;
    EditText searchInput;
    ImageView searchClearButton;
    /**
     * Page number sent with each list request; initView starts it at 1.
     */
    int pageNo;
    SmartRefreshLayout refreshLayout;
    List<EmpowerSupplierBean> suppliers;
    private String vndName;
    private int dbId;
    String vendorCode;
    private TextView addButton;
    private RecyclerView listView2;
    TextView countView;
    /**
     * True only when launched with is_select_mode; only then is the passed vnd_code applied as the
     * adapter's selected vendor.
     */
    boolean selectMode;

    /**
     * Description:绑定供应商
     * */
    final void bindSupplier(String code) {
        // dbId defaults to 0 when the intent lacks db_id, so zero or a negative id stops the bind
        // with a toast rather than a request.
        if(this.dbId<=0){
            ToastUtils.showToast("dbId为空！");
            return;
        }
        showMessageNoDismiss("正在处理，请稍后...");
        // dbId is sent as a decimal string together with the chosen vendor code; the call runs on
        // the io scheduler and its result reaches ListBindObserver on the main thread.
        ApiClient.getApi().getSave110302(this.dbId+"",code)
                .retryWhen(new AutoReconnector(2, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ListBindObserver(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_empower_supplier_list;
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectData, boolean isConfirm) {

    }

    @Override
    protected void fillFormData(JsonObject formData) {

    }

    @Override
    public void loadData() {
        //设置标题
        TextView title = (TextView) findViewById(R.id.common_header_title_iv);
        title.setText("供应商列表");
        //关闭
        ImageView closeButton = (ImageView) findViewById(R.id.common_header_first_right_iv);
        closeButton.setOnClickListener(new SupplierListCloseListener(this));

        //搜索框
        this.searchInput = (EditText) findViewById(R.id.supplier_search_input);
        this.searchInput.addTextChangedListener(new SupplierSearchWatcher(this));
        //清除
        this.searchClearButton = (ImageView) findViewById(R.id.supplier_search_clear);
        this.searchClearButton.setOnClickListener(new SupplierSearchClearListener(this));
        //刷新控件
        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.empower_srl);
        this.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Load-more is triggered automatically near the end of the list, and refresh and load-more
        // each go to their own listener.
        this.refreshLayout.setEnableAutoLoadMore(true);
        this.refreshLayout.setOnRefreshListener(new SupplierListRefreshListener(this));
        this.refreshLayout.setOnLoadMoreListener(new SupplierListLoadMoreListener(this));

        this.listView2 = (RecyclerView) findViewById(R.id.empower_list2);
        this.listView2.setLayoutManager(new LinearLayoutManager(this));
        this.supplierAdapter = new SupplierListAdapter(this,false);
        this.listView2.setAdapter(this.supplierAdapter);
        this.supplierAdapter.setOnItemClickListener(new SupplierItemClickListener(this));
        //总数
        this.countView = (TextView) findViewById(R.id.empower_list2_count_view);
        //添加按钮
        this.addButton = (TextView) findViewById(R.id.supplier_explorer_add_button);
        this.addButton.setOnClickListener(new BindSupplierClickListener(this));
    }

    @Override
    public void initView() {
        // Every field is reset before the intent is read, so a missing extra leaves its default:
        // list mode, an empty vendor code and dbId 0.
        this.pageNo=1;
        this.suppliers=new ArrayList<>();
        this.vndName="";
        this.dbId=0;
        this.vendorCode="";
        this.selectMode=false;

        this.selectMode=getIntent().getBooleanExtra("is_select_mode",false);
        if(this.selectMode){
            //source 来源为“选择供应商”
            String vCode=getIntent().getStringExtra("vnd_code");
            if(!TextUtils.isEmpty(vCode)){
                this.vendorCode=vCode;
                // The preselection reaches the adapter only if loadData has already created it;
                // otherwise vendorCode is kept but not pushed to the adapter here.
                if(this.supplierAdapter!=null){
                    this.supplierAdapter.setSelectedSupplierCode(this.vendorCode);
                }
            }
        }
        this.vndName=getIntent().getStringExtra("vnd_name");
        TextUtils.isEmpty(this.vndName);
        this.dbId=getIntent().getIntExtra("db_id",0);
        // The first load uses an empty search key, the current pageNo of 1 and isLoad false.
        loadSuppliers("", false);
    }

    /**
     * Description:加载数据
     * */
    void loadSuppliers(String key, final boolean isLoad) {
        // pageNo is sent as a string, so page 1 goes out as "1"; isLoad is not used here and is
        // only handed to the callback along with the response.
        ApiClient.getApi().getVendorList(key,pageNo+"")
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmpowerSupplierListCallback(this,isLoad));
    }
}
