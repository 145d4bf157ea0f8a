/*
 * The report page loads the attendance rule once, when its view is first built, and keeps its
 * docCode and department list in fields. onClick reads these fields when an entry is tapped. The
 * records entry needs neither field. Both monthly statistic entries need docCode, so tapping them
 * before the reply arrives, or after a reply without a rule, only shows a message. The team and
 * personal entries open the same activity and differ only by the is_personal flag and the user
 * code.
 */
package com.yc.onbus.erp.clockin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseFragment;
import com.yc.onbus.erp.bean.clockInBean.DepartmentBean;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.ClockInRecordActivity;
import com.yc.onbus.erp.ui.activity.ClockInStatisticMonthActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Third page of the clock-in screen for attendance admins: entries to the monthly statistic of the
 * rule (all members), to the user's own monthly statistic, and to the user's records. The rule's
 * docCode and departments come from get180210.
 */
public class ReportFragment extends BaseFragment {

    /**
     * The inflated view is cached, so coming back to the page reuses it instead of building the
     * layout and loading the rule again.
     */
    private View mView;
    /**
     * docCode stays null until a reply with t180210.docCode arrives.
     */
    String docCode;
    ArrayList<DepartmentBean> departmentList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because of this early return, loadRule runs at most once while this fragment instance
        // keeps its view.
        if (mView != null) {
            return mView;
        }
        mView = inflater.inflate(R.layout.fragment_clock_in_report, container, false);
        mView.findViewById(R.id.report_month_team).setOnClickListener(this);
        mView.findViewById(R.id.report_month_personal).setOnClickListener(this);
        mView.findViewById(R.id.report_records).setOnClickListener(this);
        loadRule();
        return mView;
    }

    private void loadRule() {
        ApiClient.getApi().getAttendance180210()
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement element) {
                        if (element == null || !element.isJsonObject()) {
                            return;
                        }
                        JsonObject object = element.getAsJsonObject();
                        JsonElement rule = object.get("t180210");
                        // A reply without a t180210 object or without its docCode key leaves the
                        // previous docCode as it was.
                        if (rule != null && rule.isJsonObject() && rule.getAsJsonObject().has("docCode")) {
                            docCode = rule.getAsJsonObject().get("docCode").getAsString();
                        }
                        // When ccNameList is absent or not an array, departmentList stays null,
                        // and the statistic intent then carries no department_list extra.
                        JsonElement departments = object.get("ccNameList");
                        if (departments != null && departments.isJsonArray()) {
                            departmentList = JsonUtils.fromJson(departments.toString(),
                                    new TypeToken<ArrayList<DepartmentBean>>() {
                                    }.getType());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Records are checked first because they open without a rule, so they work even before
        // get180210 answers.
        if (id == R.id.report_records) {
            Intent intent = new Intent(getContext(), ClockInRecordActivity.class);
            intent.putExtra("is_from_clock_in_fragment", false);
            intent.putExtra("is_other", false);
            startActivity(intent);
            return;
        }
        // TextUtils.isEmpty covers both the null docCode before any reply and an empty one sent by
        // the server.
        if (TextUtils.isEmpty(docCode)) {
            showMessage("暂无打卡规则", true);
            return;
        }
        Intent intent = new Intent(getContext(), ClockInStatisticMonthActivity.class);
        intent.putExtra("docCode", docCode);
        if (departmentList != null) {
            intent.putExtra("department_list", departmentList);
        }
        // Any other id that gets this far, which is the team entry, falls to the else branch and
        // opens the statistic for all members without a userCode.
        if (id == R.id.report_month_personal) {
            intent.putExtra("is_personal", true);
            intent.putExtra("userCode", UserUtils.getUserCode(getContext()));
        } else {
            intent.putExtra("is_personal", false);
        }
        startActivity(intent);
    }
}
