/*
 * Lists the companies the user can sign in to and switches the app to the one chosen. initView
 * parses the companyList extra into a JsonArray for the adapter. When the screen was not opened
 * from login, it also finds the company matching the saved token, so that back navigation can
 * return to it. selectCompany normalises the domain, points AppConfig.apiBaseUrl at it, saves the
 * token and domain, and starts an automatic token login handled by CompanySelectHandler. logout
 * resets the stored login state and opens LoginActivity, and requestCompanyData delivers company
 * data to a CompanyDataObserver.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.CompanyBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.SessionManager;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.CompanyListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

//我的企业
public class CompanyListActivity extends BaseActivity {
    private RecyclerView companyRecycler;
    CompanyListAdapter companyAdapter;
    JsonArray companyArray;
    /**
     * Defaults to true when the extra is absent. A last company is looked up only when this is
     * false.
     */
    boolean fromLoginActivity;
    String userName;
    String password;
    String lastDomain;
    /**
     * Token stored in preferences when the screen opens, used to recognise the current company in
     * the list.
     */
    private String savedToken;
    /**
     * Set only when the screen was not opened from login and a listed company's token matches
     * savedToken. While it is non-null, both back paths re-select it instead of simply closing.
     */
    CompanyBean lastCompany;

    @Override
    public void loadData() {
        ((ImageView)findViewById(R.id.title_bar_back)).setOnClickListener(this);
        ((TextView)findViewById(R.id.title_bar_title)).setText("我的企业");
        companyRecycler = findViewById(R.id.company_recycler);
    }

    @Override
    public void onBackPressed() {
        // While a dialog is showing, back falls through to the default handling even if
        // lastCompany is set.
        if(commonDialog==null || !commonDialog.isShowing()){
            if(lastCompany!=null){
                selectCompany(lastCompany,true);
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.title_bar_back) {
            // When coming from login the arrow just closes the screen. Otherwise it re-selects the
            // previous company, if one was found.
            if (!fromLoginActivity) {
                if (lastCompany != null) {
                    selectCompany(lastCompany,true);
                    return;
                }
            }
            finish();
        }
    }

    @Override
    public void initView() {
        fromLoginActivity = getIntent().getBooleanExtra("from_login_activity",true);
        userName = getIntent().getStringExtra("userName");
        password = getIntent().getStringExtra("pwd");
        lastDomain = getIntent().getStringExtra("lastDomain");
        savedToken = SpUtils.getString("app_setting", "key_token","");
        JsonElement companyElement = JsonUtils.parse(getIntent().getStringExtra("companyList"));
        // getAsJsonArray throws if the parsed extra is not a JSON array.
        companyArray = companyElement.getAsJsonArray();
        // Runs after companyArray is assigned, because adjustDialogWidth scans it.
        if(!fromLoginActivity){
            adjustDialogWidth();
        }
        companyAdapter = new CompanyListAdapter(this,companyArray);
        companyAdapter.setListClick(new CompanyItemClickHandler(this));
        companyRecycler.setLayoutManager(new LinearLayoutManager(this));
        companyRecycler.setAdapter(companyAdapter);
        companyRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        companyRecycler.setNestedScrollingEnabled(false);
        companyRecycler.setHasFixedSize(true);
        companyRecycler.setFocusable(false);
    }

    // Finds the company whose token matches the saved one and remembers it as the last company
    private void adjustDialogWidth() {
        if(companyArray!=null && companyArray.size()>0){
            // The loop does not stop at a match, so if several companies carry the saved token,
            // the last one wins. Entries that fail to read are skipped by the catch.
            for(JsonElement element : companyArray){
                if(element==null){
                    continue;
                }
                try{
                    if(element.isJsonObject()){
                        JsonObject object = element.getAsJsonObject();
                        String id = JsonUtils.getString(object.get("id"),"");
                        String name = JsonUtils.getString(object.get("name"),"");
                        String domain = JsonUtils.getString(object.get("domain"),"");
                        String token = JsonUtils.getString(object.get("token"),"");
                        // Entries without a token never match, and no entry matches when no token
                        // is saved.
                        if(TextUtils.isEmpty(token)){
                            continue;
                        }
                        if(TextUtils.isEmpty(savedToken)){
                            continue;
                        }
                        if(!token.equals(savedToken)){
                            continue;
                        }
                        lastCompany = new CompanyBean();
                        lastCompany.setDomain(domain);
                        lastCompany.setId(id);
                        lastCompany.setName(name);
                        lastCompany.setToken(token);
                        lastCompany.setLastDomain(lastDomain);
                        // lastToken is read from the same preference key that token was just
                        // matched against, so it holds the same value.
                        String lastToken = SpUtils.getString("app_setting", "key_token","");
                        savedToken = SpUtils.getString("app_setting", "key_token","");
                        lastCompany.setLastToken(lastToken);
                        lastCompany.setHasLastInfo(true);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    // Clears the push alias and the saved login data, then returns to the login screen
    final void logout() {
        try {
            // A stored sequence of 0 is replaced by 100 before setAlias. The alias call has its
            // own try, so a failure there does not stop the logout steps below.
            int aliasSequence = SpUtils.getInt("app_setting", "key_push_alias_sequence", 0);
            JPushInterface.setAlias(this, aliasSequence == 0 ? 100 : aliasSequence, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The API base URL is switched back to the central host, chosen by
            // AppConfig.checkUpdate, before the stored login data is cleared.
            if (AppConfig.checkUpdate) {
                AppConfig.apiBaseUrl = AppConfig.centralHost("https://api.example/");
            } else {
                AppConfig.apiBaseUrl = AppConfig.centralHost("http://test.example:9010/");
            }
            UserUtils.clearLoginInfo(this);
            SessionManager.getInstance().clear();
            // Removes the first-open flag, the token, and the selected company's id, name and
            // domain from the app_setting preferences.
            SpUtils.remove("app_setting", "key_first_open");
            SpUtils.remove("app_setting", "key_token");
            SpUtils.remove("app_setting", "key_company_select_id");
            SpUtils.remove("app_setting", "key_company_select_name");
            SpUtils.remove("app_setting", "key_company_domain");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void requestCompanyData(String param) {
        try {
            // The request runs on the io scheduler, and its result is delivered on the main thread
            // to CompanyDataObserver. A failure while building the call is only logged.
            ApiClient.getApi().getCompanyData(param)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new CompanyDataObserver(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void selectCompany(CompanyBean selectCompany,boolean canShowLastCompanyInfo){
        try {
            String domain = selectCompany.getDomain();
            String token = selectCompany.getToken();
            // Checked before anything changes, so an empty token leaves the base URL and
            // preferences untouched and only shows a message.
            if (TextUtils.isEmpty(token)) {
                showMessage("登录token为空，请检查当前系统是否已被禁止登录！");
                return;
            }

            String id = selectCompany.getId();
            String name = selectCompany.getName();

            boolean hasLastInfo = selectCompany.isHasLastInfo();
            // These stay empty strings when the company has no last info, and are passed to the
            // handler that way.
            String lastDomain = "", lastToken = "";
            if (hasLastInfo) {
                lastDomain = selectCompany.getLastDomain();
                if (!TextUtils.isEmpty(lastDomain)) {
                    if (lastDomain.startsWith("http")) {
                        lastDomain = lastDomain + "/";
                    } else {
                        lastDomain = "http://" + lastDomain + "/";
                    }
                }
                lastToken = selectCompany.getLastToken();
                selectCompany.getLastId();
                selectCompany.getLastName();
            }

            String selectId = id;

            // An empty domain returns silently, with no message or progress shown, even though the
            // token check passed.
            if (TextUtils.isEmpty(domain)) {
                return;
            } else {
                if (domain.startsWith("http")) {
                    domain = domain + "/";
                } else {
                    domain = "http://" + domain + "/";
                }
            }

            // The base URL, token and domain are updated before the auto-login request is built.
            // The previous values survive only as lastDomain and lastToken, which are passed to
            // the handler.
            AppConfig.apiBaseUrl = domain;
            showMessageNoDismiss(getString(R.string.tips_load));
            SpUtils.put("app_setting", "key_token", (Object) token);
            SpUtils.put("app_setting", "key_company_domain", (Object) domain);
            // Effectively final copies for the handler constructor; canShowLastCompanyInfo is
            // passed straight through.
            String finalLastDomain = lastDomain;
            String finalLastToken = lastToken;
            String finalDomain = domain;
            String finalToken = token;
            String finalSelectId = selectId;
            String finalName = name;
            ApiClient.getApi().autoLoginByToken(token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompanySelectHandler(this, finalLastDomain, finalLastToken, finalSelectId, finalName, finalDomain, finalToken, canShowLastCompanyInfo));
        }catch (Exception e){
            // Any exception, including one from a null selectCompany, is shown as a toast. The
            // progress message is then hidden and the screen is closed.
            e.printStackTrace();
            ToastUtils.show("请求出错："+e.getMessage());
            try {
                dismissProgress();
                finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> dataMap, boolean first) {

    }

    @Override
    protected void fillFormData(JsonObject dataObject) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_list;
    }
}
