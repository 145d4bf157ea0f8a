package com.yc.onbus.erp.clockin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.LoginActivity;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * 我的: the user and the company in use, and 退出登录 (after a confirm).
 */
public class MineFragment extends Fragment implements View.OnClickListener {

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
        userNameText.setText(UserUtils.getUserName(getContext()));
        companyText.setText(SpUtils.getString("app_setting", "key_company_select_name", ""));
        accountText.setText(SpUtils.getString("app_setting", "key_user_account", ""));
        TextView logoutText = view.findViewById(R.id.tv_mine_logout);
        logoutText.setText("退出登录");
        logoutText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mine_logout) {
            CommonDialog dialog = new CommonDialog(getContext());
            dialog.setTitleText("提示");
            dialog.setMessage("确定退出登录吗？");
            dialog.setConfirmText("确定");
            dialog.setCancelText("取消");
            dialog.setCancelVisible(true);
            dialog.setOnConfirmClickListener(new LogoutConfirmListener(this));
            dialog.show();
        }
    }

    /**
     * Clears the push alias and the session of the company, then opens the login page. The
     * account (and its stored password) stays for the next login.
     */
    final void logout() {
        try {
            int aliasSequence = SpUtils.getInt("app_setting", "key_push_alias_sequence", 0);
            JPushInterface.setAlias(getContext(), aliasSequence == 0 ? 100 : aliasSequence, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            UserUtils.clearLoginInfo(getContext());
            SpUtils.remove("app_setting", "key_first_open");
            SpUtils.remove("app_setting", "key_token");
            SpUtils.remove("app_setting", "key_session_id");
            SpUtils.remove("app_setting", "key_company_select_id");
            SpUtils.remove("app_setting", "key_company_select_name");
            SpUtils.remove("app_setting", "key_company_domain");
            startActivity(new Intent(getContext(), LoginActivity.class));
            if (getActivity() != null) {
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
