/*
 * First step of password recovery: reads a phone number, checks it with RegisterUtil.validatePhone
 * and hands it to ForgetPwdActivity under the extra key "phone". This activity finishes after
 * starting the next one, so going back from the reset screen does not return here.
 */
package com.hr.id.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hr.id.R;
import com.hr.id.ui.base.MyTitleActivity;
import com.hr.id.utils.RegisterUtil;
import com.hr.id.widget.ClearEditText;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 忘记密码
 */
public class ForgetPhoneActivity extends MyTitleActivity {

    @ViewInject(id = R.id.forgetphone_phone)
    private ClearEditText edPhone;
    @ViewInject(click = "myclink", id = R.id.forgetphone_enter)
    private TextView tvEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetphone_activity);
        baseInit();
    }

    @Override
    protected void initTitle() {
        setBtnBack();
        setTitleContent("找回登录密码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void submit() {
        String phone = edPhone.getText().toString().trim();
        if (!RegisterUtil.validatePhone(phone)) {
            showToast("请输入正确的手机号码！");
            return;
        }
        Intent intent = new Intent(getBaseContext(),
                ForgetPwdActivity.class);
        // The key must match the one ForgetPwdActivity reads; an absent or empty value makes that
        // screen close at once.
        intent.putExtra("phone", phone);
        startActivity(intent);
        finish();
    }

    public void myclink(View v) {
        if (tvEnter == v) {
            submit();
        }
    }

}
