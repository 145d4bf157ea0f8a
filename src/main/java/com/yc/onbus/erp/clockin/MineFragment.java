/*
 * Profile page: fills in the user name, company and account, and starts one of five screens when
 * their entry is tapped. onCreateView inflates and fills the view only once per fragment instance,
 * so the texts show the stored values of that moment. They are not refreshed when the cached view
 * is shown again.
 */
package com.yc.onbus.erp.clockin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.radar.activity.RadarMainActivity;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.SystemSettingActivity;
import com.yc.onbus.erp.ui.activity.VerifyActivity;
import com.yc.onbus.erp.ui.activity.help.HelpDocActivity;
import com.yc.onbus.erp.ui.activity.link.EmpowerSystemListActivity;

/**
 * 我的: the user and the company in use, and the entries of 待办事项 (VerifyActivity), 雷达
 * (RadarMainActivity), 已授权系统列表 (EmpowerSystemListActivity, the linked systems), 帮助 (HelpDocActivity) and 系统设置 (SystemSettingActivity, which also holds
 * the logout).
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * Cached across view re-creation, so initView runs once per fragment.
     */
    private View mView;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_mine, container, false);
            initView(mView);
        }
        return mView;
    }

    private void initView(View view) {
        TextView userNameText = view.findViewById(R.id.tv_mine_user_name);
        TextView companyText = view.findViewById(R.id.tv_mine_company);
        TextView accountText = view.findViewById(R.id.tv_mine_account);
        // The name comes from UserUtils; company and account come from the app_setting store and
        // show empty when not stored.
        userNameText.setText(UserUtils.getUserName(getContext()));
        companyText.setText(SpUtils.getString("app_setting", "key_company_select_name", ""));
        accountText.setText(SpUtils.getString("app_setting", "key_user_account", ""));
        // All five entries share this fragment as their listener; onClick tells them apart by view
        // id.
        view.findViewById(R.id.tv_mine_verify).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_radar).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_linking).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_help).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null for any other id, so nothing is started.
        Class<?> screen = null;
        int id = v.getId();
        if (id == R.id.tv_mine_verify) {
            screen = VerifyActivity.class;
        } else if (id == R.id.tv_mine_radar) {
            screen = RadarMainActivity.class;
        } else if (id == R.id.tv_mine_linking) {
            screen = EmpowerSystemListActivity.class;
        } else if (id == R.id.tv_mine_help) {
            screen = HelpDocActivity.class;
        } else if (id == R.id.tv_mine_setting) {
            screen = SystemSettingActivity.class;
        }
        // Also skipped when the fragment has no context, for example after it is detached.
        if (screen != null && getContext() != null) {
            startActivity(new Intent(getContext(), screen));
        }
    }
}
