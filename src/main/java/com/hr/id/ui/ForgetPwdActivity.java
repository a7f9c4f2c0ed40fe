/*
 * Second step of password recovery: takes the phone number passed in the "phone" extra and
 * requests an SMS code for it at once. The user then enters the code and the new password twice. A
 * 60-second countdown disables the resend control after each request. submit checks the code
 * length, both passwords and their match before calling forgetpwd, and a reply with a non-empty
 * data part counts as success and closes the screen.
 */
package com.hr.id.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hr.id.R;
import com.hr.id.api.ApiErrorCode;
import com.hr.id.api.PanLvApi;
import com.hr.id.ui.base.MyTitleActivity;
import com.hr.id.utils.RegisterUtil;
import com.hr.id.widget.ClearEditText;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends MyTitleActivity {

    @ViewInject(id = R.id.forgetpwd_phone)
    private TextView tvPhone;
    @ViewInject(id = R.id.forgetpwd_code)
    private ClearEditText edCode;
    @ViewInject(id = R.id.forgetpwd_pwd1)
    private ClearEditText edPwd1;
    @ViewInject(id = R.id.forgetpwd_pwd2)
    private ClearEditText edPwd2;
    @ViewInject(click = "myclink", id = R.id.forgetpwd_enter)
    private TextView tvEnter;
    @ViewInject(click = "myclink", id = R.id.forget_code_icon)
    private TextView tvCode;
    private String phone;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpwd_activity);
        // An absent extra yields null, and the catch also falls back to null if reading the intent
        // throws.
        try {
            phone = getIntent().getStringExtra("phone");
        } catch (Exception e) {
            phone = null;
        }
        // Finishing before baseInit skips view setup and the code request, so nothing is sent
        // without a phone number.
        if (TextUtils.isEmpty(phone)) {
            finish();
        } else {
            baseInit();
            tvPhone.setText(phone);
            // A code is requested on each creation that has a phone number, including when the
            // activity is recreated.
            getCode();
        }
    }

    @Override
    protected void initTitle() {
        setBtnBack();
        setTitleContent("找回登录密码");
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick updates the view after destroy. onFinish is called by
        // hand because cancel does not call it.
        if (timer != null) {
            try {
                timer.cancel();
                timer.onFinish();
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        getApi().forgetpwd_code(phone, new codeCallBack());
        startCountDownTimer();
    }

    /**
     * 重新获取验证码动画
     */
    private synchronized void startCountDownTimer() {
        // Resets any earlier countdown before starting a new one, so repeated taps leave only one
        // timer writing the label.
        if (timer != null) {
            timer.cancel();
            timer.onFinish();
        }
        final long millionsFuture = 60 * 1000l;
        timer = new CountDownTimer(millionsFuture, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left by integer division; for example, 7900 ms left displays
                // 7.
                tvCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                tvCode.setText("免费获取");
                tvCode.setEnabled(true);
            }
        }.start();
        tvCode.setEnabled(false);
    }

    /**
     * 提交
     */
    private void submit() {
        String code = edCode.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure: a code of exactly six
        // characters, the new password, the confirmation, and then equality of the two.
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            showToast("请输6为短信验证码！！");
            return;
        }
        String pwd1 = edPwd1.getText().toString().trim();
        if (!RegisterUtil.validatePassword(pwd1)) {
            showToast("请输6-15位新密码！");
            return;
        }
        String pwd2 = edPwd2.getText().toString().trim();
        if (!RegisterUtil.validatePassword(pwd2)) {
            showToast("确认密码输入有误！");
            return;
        }
        if (!RegisterUtil.validate(pwd1, pwd2)) {
            showToast("两次密码输入不一致！");
            return;
        }
        newpasswd = pwd2;
        // pwd1 is sent; after the equality check it holds the same text as pwd2.
        getApi().forgetpwd(phone, pwd1, code, new callBack());
    }

    public void myclink(View v) {
        if (tvCode == v) {
            getCode();
        } else if (tvEnter == v) {
            submit();
        }
    }

    /**
     * 获取验证码
     */
    private class codeCallBack extends PanLvApi.ClientAjaxCallback {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // shows a refusal; the code comes by SMS and the server checks it on reset
            ApiErrorCode.isSuccess(t);
        }
    }

    private class callBack extends PanLvApi.ClientAjaxCallback {
        @Override
        public void onStart() {
            super.onStart();
            getLoadingDialog().show();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            getLoadingDialog().cancel();
            // Only an empty data part counts as failure here; the content of the data is not read.
            String _data = ApiErrorCode.getData(t);
            if (TextUtils.isEmpty(_data)) {
                showToast("找回密码失败！");
            } else {
                try {
                    showToast("新密码已生效，赶紧登录吧！");
                    finish();
                } catch (Exception e) {
                    showToast("找回密码失败！");
                }
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            // A network or server failure closes the loading dialog and keeps the screen open so
            // the user can try again.
            getLoadingDialog().cancel();
            showToast("找回密码失败！");
        }
    }

    private String newpasswd;
}
