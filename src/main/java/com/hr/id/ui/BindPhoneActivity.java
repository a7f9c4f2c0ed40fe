/*
 * Binds a phone number to the logged-in customer in two steps: request an SMS code, then submit
 * the phone and code. getCode validates the number, asks the server for a code and starts a
 * 60-second countdown that disables the code button. submit validates the number again, checks the
 * code length and sends the user id, phone and code. On success, the customer returned by the
 * server replaces the stored one while keeping the local password, and the screen closes.
 */
package com.hr.id.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hr.id.R;
import com.hr.id.api.ApiErrorCode;
import com.hr.id.api.PanLvApi;
import com.hr.id.ui.base.MyTitleActivity;
import com.hr.id.utils.LogUtil;
import com.hr.id.utils.RegisterUtil;
import com.hr.id.vo.CustomerVo;
import com.hr.id.widget.ClearEditText;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends MyTitleActivity {
    @ViewInject(id = R.id.bindphone_phone)
    private ClearEditText edPhone;
    @ViewInject(id = R.id.bindphone_code)
    private ClearEditText edCode;
    @ViewInject(click = "myclink", id = R.id.bindphone_getcode)
    private TextView tvCode;
    @ViewInject(click = "myclink", id = R.id.bindphone_bind)
    private TextView tvEnter;
    /**
     * Holds the running countdown so that a new request or onDestroy can cancel it.
     */
    private CountDownTimer timer;
    /**
     * Set from the input in both getCode and submit; the value sent on bind is the one read at
     * submit.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bindphone_activity);
        baseInit();
    }

    @Override
    protected void initTitle() {
        setBtnBack();
        setTitleContent("绑定手机号");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so no tick updates the label after the activity is gone. onFinish is
        // called by hand because cancel does not call it, and it re-enables the button.
        if (timer != null) {
            try {
                timer.cancel();
                timer.onFinish();
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    /**
     * 校验手机号并开始倒计时
     */
    private void getCode() {
        phone = edPhone.getText().toString().trim();
        if (!RegisterUtil.validatePhone(phone)) {
            showToast("请输入正确的手机号码！");
            return;
        }
        // The countdown starts right after the request is sent, whatever the reply, so the button
        // stays disabled for 60 seconds even if the request fails.
        getApi().register_code(phone, new codeCallBack());
        startCountDownTimer();
    }

    /**
     * 重新获取验证码动画
     */
    private synchronized void startCountDownTimer() {
        // Stops and resets any earlier timer before the new one replaces it, so only one timer
        // writes the label.
        if (timer != null) {
            timer.cancel();
            timer.onFinish();
        }
        final long millionsFuture = 60 * 1000l;
        timer = new CountDownTimer(millionsFuture, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds left; for example, 42500 ms remaining
                // displays 重新获取(42).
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
        phone = edPhone.getText().toString().trim();
        if (!RegisterUtil.validatePhone(phone)) {
            showToast("请输入正确的手机号码！");
            return;
        }
        String code = edCode.getText().toString().trim();
        // Accepts any six characters; the server decides whether the code is correct.
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            showToast("请输6为短信验证码！！");
            return;
        }
        getApi().bindphone(getCustomerVo().getUser_id(), phone, code, new callBack());
    }

    public void myclink(View v) {
        if (tvEnter == v) {
            submit();
        } else if (tvCode == v) {
            getCode();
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
            LogUtil.e(t);
            // The loading dialog shown in onStart is closed on both the success and the failure
            // path.
            getLoadingDialog().cancel();
            String _data = ApiErrorCode.getData(t);
            if (TextUtils.isEmpty(_data)) {
                showToast("手机号绑定失败！");
            } else {
                try {
                    CustomerVo customerVo = JSON.parseObject(_data,
                            CustomerVo.class);
                    // The parsed customer takes the locally stored password before it replaces the
                    // stored customer, so the saved password is kept.
                    customerVo.setPassword(getCustomerVo().getPassword());
                    setCustomerVo(customerVo);
                    showToast("手机号绑定成功！");
                    finish();
                } catch (Exception e) {
                    showToast("手机号绑定失败！");
                }
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            getLoadingDialog().cancel();
            showToast("手机号绑定失败！");
        }
    }

    /**
     * 获取验证码
     */
    private class codeCallBack extends PanLvApi.ClientAjaxCallback {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // shows a refusal; the code comes by SMS and the server checks it on bind
            ApiErrorCode.isSuccess(t);
        }
    }
}
