/*
 * Loan application menu with three entries, each bound to myclink by its ViewInject click
 * attribute. Each entry opens its own submit screen only when the current customer has a bound
 * phone number; otherwise a toast asks the user to bind one first.
 */
package com.hr.id.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.hr.id.R;
import com.hr.id.ui.base.MyTitleActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我要借款
 */
public class ApplicantActivity extends MyTitleActivity {
    @ViewInject(click = "myclink", id = R.id.applicant_dyd_layout)
    private RelativeLayout rlDYD;
    @ViewInject(click = "myclink", id = R.id.applicant_rzd_layout)
    private RelativeLayout rlRZD;
    @ViewInject(click = "myclink", id = R.id.applicant_dcd_layout)
    private RelativeLayout rlDYCD;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applicant_activity);
        baseInit();
    }

    @Override
    protected void initTitle() {
        setBtnBack();
        setTitleContent("我要借款");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Compares the clicked view by identity with the injected layouts, and a view matching none of
     * them does nothing. The phone check runs on each click, so a phone bound elsewhere counts as
     * soon as the user returns.
     */
    public void myclink(View v) {
        if (rlDYD == v) {// 抵押贷款
            if (TextUtils.isEmpty(getCustomerVo().getPhone())) {
                showToast("抱歉，绑定手机号后才可申请贷款！");
            } else {
                StartActivity(SubmitDYDActivity.class);
            }
        } else if (rlRZD == v) {// 认证贷
            if (TextUtils.isEmpty(getCustomerVo().getPhone())) {
                showToast("抱歉，绑定手机号后才可申请贷款！");
            } else {
                StartActivity(SubmitRZDActivity.class);
            }
        } else if (rlDYCD == v) {
            if (TextUtils.isEmpty(getCustomerVo().getPhone())) {
                showToast("抱歉，绑定手机号后才可申请贷款！");
            } else {
                StartActivity(SubmitDCDActivity.class);
            }
        }
    }


}
