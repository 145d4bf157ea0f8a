/*
 * Shows a two-page search screen for a form: a free-text search page and a filter page, both built
 * from the form's field settings. loadData reads formId and formType from the intent, then
 * loadLocalSettings tries a per-user cached settings file and falls back to requestSettings. The
 * observer of that request stores the fetched settings and calls initTipPopup, which keeps the
 * fields matching showFlag and has adjustDialogWidth wire the tabs, pager and fragments. Pressing
 * OK turns the typed text or the selected filter values into an or-joined searchKey, returns it
 * with result code 2 and closes.
 */
package com.yc.onbus.erp.ui.activity.search;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.clockin.FunctionFilterFragment;
import com.yc.onbus.erp.clockin.FunctionSearchFragment;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchActivity extends BaseActivity {
    private String formId;
    String version;
    private TextView firstTab, secondTab;
    private ViewPager viewPager;
    /**
     * Shared with SearchPagerAdapter, which reads its count and pages from this list;
     * adjustDialogWidth appends the search page first and the filter page second, so indexes 0 and
     * 1 line up with the two tabs.
     */
    List<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;
    private int pos;
    /**
     * Form type sent in requests and used in the cache file name; the response observer overwrites
     * it with the form type from fetched settings.
     */
    int formType4;
    /**
     * Read when OK is pressed on the search page; null or empty becomes an empty string, so every
     * field still gets a like clause, with an empty pattern.
     */
    public String searchText;
    /**
     * Filter values joined with or when OK is pressed, in the map's iteration order, which a
     * HashMap does not tie to insertion order.
     */
    public Map<Integer, String> selectedItems = new HashMap<>();
    /**
     * Set by SearchPagerAdapter.setPrimaryItem; decides which branch the OK button takes.
     */
    Fragment currentFragment;
    /**
     * Read from the intent in initTipPopup with a default of 2; any value other than 0, 1 or 2
     * matches no field and leads to the empty prompt.
     */
    private int showFlag;
    private List<FunctionSettingBean.MasterSlaveBean> filteredSettings;

    /**
     * Rebuilds filteredSettings from the inherited functionSetting, keeping only fields with
     * statisflag 1, further limited by headflag when showFlag is 0 or 1. For example, three fields
     * with headflag 0, 1, 0, all at statisflag 1, give two fields for showFlag 0, one for 1 and
     * three for 2. An empty result shows a prompt instead of building the pages.
     */
    final void initTipPopup() {
        try {
            showFlag = getIntent().getIntExtra("showFlag", 2);
            filteredSettings = new ArrayList<>();
            if (functionSetting != null) {
                for (int i = 0; i < functionSetting.getMasterSlaveList().size(); i++) {
                    switch (showFlag) {
                        case 0:  //表体字段
                            if (functionSetting.getMasterSlaveList().get(i).getHeadflag() == 0 && functionSetting.getMasterSlaveList().get(i).getStatisflag() == 1)
                                filteredSettings.add(functionSetting.getMasterSlaveList().get(i));
                            break;
                        case 1:  //表头字段
                            if (functionSetting.getMasterSlaveList().get(i).getHeadflag() == 1 && functionSetting.getMasterSlaveList().get(i).getStatisflag() == 1)
                                filteredSettings.add(functionSetting.getMasterSlaveList().get(i));
                            break;
                        case 2:  //全部字段
                            if (functionSetting.getMasterSlaveList().get(i).getStatisflag() == 1)
                                filteredSettings.add(functionSetting.getMasterSlaveList().get(i));
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // An exception partway, such as a null master-slave list, keeps whatever was collected
            // so far and falls through to the empty check below.
            e.printStackTrace();
        }
        if (filteredSettings == null || filteredSettings.size() <= 0) {
            showPrompt("暂无可供查询的关键字，请到9802设置中添加并重试！", true, true);
            return;
        }
        adjustDialogWidth();
    }

    /**
     * Sets the click listeners, creates the search and filter fragments over the same filtered
     * field list, attaches them to the pager and selects the first tab. It needs firstTab,
     * secondTab and viewPager, which loadData finds before any settings load.
     */
    private void adjustDialogWidth() {
        findViewById(R.id.top_empty).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        FunctionSearchFragment functionSearchFragment = FunctionSearchFragment.newInstance();
        functionSearchFragment.setItems(filteredSettings);
        FunctionFilterFragment filterFragment = FunctionFilterFragment.newInstance();
        filterFragment.setItems(filteredSettings);
        fragments.add(functionSearchFragment);
        fragments.add(filterFragment);
        pagerAdapter = new SearchPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive while switching between the two tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new SearchPageChangeListener(this));
        selectTab(0);
    }

    /**
     * Tries the cached settings first. The file name is userId, then the group code and fieldId
     * when not empty, then formType, joined by underscores. For example, userId u1, group g1,
     * fieldId F1 and formType 3 give u1_g1_F1_3.txt; the response observer writes files with the
     * same pattern.
     */
    private void loadLocalSettings(String fieldId) {
        if (TextUtils.isEmpty(fieldId)) return;
        boolean tag = false;
        try {
            String userId = UserUtils.getUserId(this);
            String userGroupCode = UserUtils.getUserGroupCode(this);
            String keyTemp = "" + userId;
            if (!TextUtils.isEmpty(userGroupCode)) {
                keyTemp += "_";
                keyTemp += userGroupCode;
            }
            if (!TextUtils.isEmpty(fieldId)) {
                keyTemp += "_";
                keyTemp += fieldId;
            }
            String filePath = keyTemp + "_" + formType4 + ".txt";
            String functionSetStr = FileUtils.readFile(filePath);
            if (!TextUtils.isEmpty(functionSetStr)) {
                LogUtils.log("-----local json----", "----local json----:" + functionSetStr);
                FunctionSettingBean functionSettingBean = JsonUtils.gson.fromJson(functionSetStr, FunctionSettingBean.class);
                if (functionSettingBean != null) {
                    // tag is set before initTipPopup, so an exception while building the pages
                    // does not also start a network fetch.
                    tag = true;
                    functionSetting = functionSettingBean;
                    FunctionSettingBean.FormInfoBean _9801Bean = functionSettingBean.getFormInfo();
                    if (_9801Bean != null && _9801Bean.getVersion() > 0) version = _9801Bean.getVersion() + "";
                    initTipPopup();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Reached on a missing file, empty text, a null parse or any exception before tag is
            // set; version and pos are reset so the request carries an empty version and position
            // 0.
            if (!tag) {
                version = "";
                pos = 0;
                requestSettings(fieldId, false, false);
            }
        }
    }

    @Override
    public void loadData() {
        formId = getIntent().getStringExtra("formId");
        // formType is read before loadLocalSettings because it is part of both the cache file name
        // and the request.
        formType4 = getIntent().getIntExtra("formType", 0);
        pos = 0;
        version = "";
        firstTab = (TextView) findViewById(R.id.iv_back);
        secondTab = (TextView) findViewById(R.id.iv_back2);
        viewPager = (ViewPager) findViewById(R.id.vp_carTypeList_main);
        // With no formId nothing loads, and the pages are never built.
        if (!TextUtils.isEmpty(formId)) loadLocalSettings(formId);
    }

    @Override
    protected void fillFormData(JsonObject map) {
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isShowSelectList) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_empty:
                finish();
                break;
            case R.id.btn_ok:
                // Both branches return result code 2 with a searchKey extra. If currentFragment is
                // neither page, no result is set and finish returns the default canceled result.
                Intent intent = new Intent();
                if (currentFragment instanceof FunctionSearchFragment) {
                    if (TextUtils.isEmpty(searchText)) searchText = "";
                    String searchKeyTemp = "";
                    for (int i = 0; i < filteredSettings.size(); i++) {
                        if (searchKeyTemp.length() > 0) searchKeyTemp += " or ";
                        // Each field adds one like clause joined by or; for example, fields A and
                        // B with text x give A like '@~x@~'  or B like '@~x@~' , with a trailing
                        // space after each clause.
                        searchKeyTemp += filteredSettings.get(i).getFieldid() + " like '@~" + searchText + "@~' ";
                    }
                    intent.putExtra("searchKey", StringUtils.convert(searchKeyTemp));
                    setResult(2, intent);
                } else if (currentFragment instanceof FunctionFilterFragment) {
                    String searchKeyTemp = "";
                    Set<Map.Entry<Integer, String>> entrySet = selectedItems.entrySet();
                    for (Iterator<Map.Entry<Integer, String>> it = entrySet.iterator(); it.hasNext(); ) {
                        Map.Entry<Integer, String> entry = it.next();
                        String value = entry.getValue();
                        if (TextUtils.isEmpty(value)) value = "";
                        // it.hasNext picks the separator, so only values followed by another entry
                        // get or; an empty value still takes a slot, so a, empty, c give a or  or
                        // c.
                        if (it.hasNext()) searchKeyTemp = searchKeyTemp + value + " or ";
                        else searchKeyTemp += value;
                    }
                    intent.putExtra("searchKey", StringUtils.convert(searchKeyTemp));
                    setResult(2, intent);
                }
                finish();
                break;
            case R.id.iv_back:  //第一页
                selectTab(0);
                break;
            case R.id.iv_back2:  //第二页
                selectTab(1);
                break;
            default:
                break;
        }
    }

    /**
     * Index 0 colors the first tab blue and the second white, and 1 does the reverse; any other
     * index only moves the pager.
     */
    void selectTab(int i) {
        if (i == 0) {
            firstTab.setTextColor(getResources().getColor(R.color.blue));
            secondTab.setTextColor(getResources().getColor(R.color.white));
        } else if (i == 1) {
            firstTab.setTextColor(getResources().getColor(R.color.white));
            secondTab.setTextColor(getResources().getColor(R.color.blue));
        }
        viewPager.setCurrentItem(i);
    }

    /**
     * Asks getFormData for the form with the current version and pos and a page size of 20. The
     * observer gets formId as its cache key and the two flags as its first-page and empty-hint
     * switches.
     */
    private void requestSettings(String formId, boolean isCache, boolean isMath) {
        if (TextUtils.isEmpty(formId)) return;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("formId", formId);
        jsonObject.addProperty("formType", formType4);
        jsonObject.addProperty("version", version);
        jsonObject.addProperty("pos", pos + "");
        jsonObject.addProperty("pageSize", "20");

        // The loading message stays up until the observer dismisses it in onError or in the
        // finally block of onSuccess.
        showMessageNoDismiss("正在加载，请稍后...");

        // The request runs on the io scheduler and the observer is called back on the main thread,
        // where it touches the activity's views.
        ApiClient.getApi().getFormData(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SearchResponseObserver(this, formId, isCache, isMath));
    }

    @Override
    public void initView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }
}
