/*
 * Registers an account by phone with an SMS code. Requesting a code first validates the phone, the
 * password and its repeat, the name and a send count, then hands off to SMSUtil. Submitting
 * validates all five fields and checks the code asynchronously with the SMS SDK. Only when the
 * code is accepted does it post the register request, then close on the response. The privacy
 * checkbox gates the register button, and only the register request's subscription is kept for
 * onDestroy.
 */
package com.leo.friendshipalarm.module.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.sms.SMSSDK;
import cn.jpush.sms.listener.SmscheckListener;

import com.blankj.utilcode.util.ToastUtils;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.bean.request.ParametersUserRegister;
import com.leo.friendshipalarm.bean.response.BaseResponse;
import com.leo.friendshipalarm.utils.RetrofitUtil;
import com.leo.friendshipalarm.utils.SMSUtil;
import com.leo.friendshipalarm.utils.ToolBarHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RegisterActivity extends AppCompatActivity {
    /**
     * Passed both to the send-count lookup and to the send call in sendAuthCode.
     */
    private static final String SMS_TYPE = "register";
    @BindView(R.id.etName) AppCompatEditText etName;
    @BindView(R.id.etPhone) AppCompatEditText etPhone;
    @BindView(R.id.etPassword) AppCompatEditText etPassword;
    @BindView(R.id.etPassword2) AppCompatEditText etPassword2;
    @BindView(R.id.etAuthCode) AppCompatEditText etAuthCode;
    @BindView(R.id.bGetAuthCode) AppCompatButton bGetAuthCode;
    @BindView(R.id.bRegister) AppCompatButton bRegister;
    @BindView(R.id.cbPrivacy) AppCompatCheckBox cbPrivacy;
    @BindView(R.id.tvPrivacy) AppCompatTextView tvPrivacy;
    /**
     * Holds only the register request's subscription; the validation chain's onSubscribe discards
     * its own.
     */
    private Disposable disposable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        SMSSDK.getInstance().initSdk(this);
        // Starts checked, so the button begins enabled. Each click copies the new state to the
        // button's enabled flag and switches its background between the orange and gray colors.
        cbPrivacy.setChecked(true);
        cbPrivacy.setOnClickListener(v -> {
            bRegister.setEnabled(cbPrivacy.isChecked());
            if(cbPrivacy.isChecked()){
                bRegister.setBackgroundColor(Preferences.getContext().getResources().getColor(R.color.appOrange));
            }else{
                bRegister.setBackgroundColor(Preferences.getContext().getResources().getColor(R.color.appGray));
            }
        });
        tvPrivacy.setOnClickListener(v -> Preferences.openWebViewActivity(Preferences.getString(R.string.privacy_policy), "http://www.wakeup-help.example/help/policy/privacy_policy.html") );
        ToolBarHelper.with(getWindow().getDecorView()).showBack(v -> finish()).setTitle(Preferences.getString(R.string.register));
        bRegister.setOnClickListener(v -> {
            // lastOrError turns the five checked views into one item, so the filter and the code
            // check run once per click. Any RuntimeException thrown in the filter goes to onError,
            // which shows its message.
            Observable
                    .just(etName,etPhone,etPassword,etPassword2,etAuthCode)
                    .compose(AlarmHelper.checkTextView())
                    .lastOrError()
                    .toObservable()
                    .filter(s -> {
                        // Checks run in order and stop at the first failure: phone exactly 11
                        // characters, password at least 6, both passwords equal (TextUtils.equals
                        // compares the contents), code at least 6. For example, a 10-digit phone
                        // fails here with the length message even if other fields are also wrong.
                        if (etPhone.getText().length() != 11) {
                            throw new RuntimeException(Preferences.getString(R.string.invalid_phone_length));//无效手机号长度
                        } else if (etPassword.getText().length() < 6) {
                            throw new RuntimeException(Preferences.getString(R.string.invalid_password_length));//无效密码长度
                        } else if (!TextUtils.equals(etPassword.getText(), etPassword2.getText())) {
                            throw new RuntimeException(Preferences.getString(R.string.two_password_not_same));//两次密码不一样
                        }
                        else if(etAuthCode.getText().length() < 6) {
                            throw new RuntimeException(Preferences.getString(R.string.invalid_authcode_length));//无效验证码长度
                        }
                        // The filter never drops the item; it either passes it on or throws.
                        return true;
                    })
                    .subscribe(new Observer<TextView>() {
                        @Override
                        public void onSubscribe(Disposable d) {}
                        @Override
                        public void onNext(TextView s) {
                            // The SDK checks the code outside this chain, so registerToServer runs
                            // from its success callback. A rejected code only shows a toast, and
                            // nothing is sent to the server.
                            SMSSDK.getInstance().checkSmsCodeAsyn(etPhone.getText().toString(), etAuthCode.getText().toString(),new SmscheckListener() {
                                @Override
                                public void checkCodeSuccess(String responseData) {
                                    registerToServer();
                                }
                                @Override
                                public void checkCodeFail(int errorCode, String errorMsg) {
                                    ToastUtils.showShort("验证码错误");
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort(e.getMessage());
                        }

                        @Override
                        public void onComplete() {}
                    });
        });
        bGetAuthCode.setOnClickListener(v -> {
            sendAuthCode();
        });
    }

    /**
     * Validates before requesting a code, in order: phone length 11, password length at least 6,
     * matching passwords, a non-empty name, and fewer than 3 sends counted by SMSUtil for this
     * type. The first failure shows a toast and returns. The code field is not checked here.
     */
    private void sendAuthCode() {
        if (etPhone.getText().length() != 11) {
            ToastUtils.showShort(Preferences.getString(R.string.invalid_phone_length));
            return;
        }
        if (etPassword.getText().length() < 6) {
            ToastUtils.showShort(Preferences.getString(R.string.invalid_password_length));//无效密码长度
            return;
        }
        if (!TextUtils.equals(etPassword.getText(), etPassword2.getText())) {
            ToastUtils.showShort(Preferences.getString(R.string.two_password_not_same));//两次密码不一样
            return;
        }
        if (etName.getText().toString().isEmpty()) {
            ToastUtils.showShort(Preferences.getString(R.string.input_register_name));//输入姓名
            return;
        }
        if (SMSUtil.getSmsSendCount(RegisterActivity.this, SMS_TYPE) >= 3) {
            ToastUtils.showShort(Preferences.getString(R.string.register_sms_max_count));//今日注册超次数
            return;
        }
        SMSUtil.checkPhoneRegisterAndGetAuthCode(etPhone.getText().toString(), SMS_TYPE, bGetAuthCode, false);

    }
    /**
     * Builds and posts the register request from the current fields, after running checkTextView
     * again on the phone field only. This chain has no checkResponse step like the login chains,
     * so any response that arrives shows its data message and closes the screen. Errors only show
     * a toast.
     */
    final void registerToServer() {
        Observable.just(etPhone)
                .compose(AlarmHelper.checkTextView())
                .map(s -> new ParametersUserRegister())
                .doOnNext(p -> {
                    p.setName(etName.getText().toString());
                    p.setPhone(etPhone.getText().toString());
                    p.setPassword(etPassword.getText().toString());
                    // This value comes from a fixed string resource, not from user input.
                    p.setIdealProfession(Preferences.getString(R.string.register_profession));
                })
                .compose(AlarmHelper.getRequest())
                .flatMap(r -> RetrofitUtil.getService().register(r))
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        ToastUtils.showShort(baseResponse.getData().getMessage());
                        finish();
                    }
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }
                    @Override
                    public void onComplete() {}
                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the register request if it is still running, so its callbacks do not show a
        // toast or finish a destroyed activity.
        if (disposable != null) disposable.dispose();
    }

}
