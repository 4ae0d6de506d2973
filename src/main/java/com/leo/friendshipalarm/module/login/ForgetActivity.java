/*
 * Resets a forgotten password after SMS verification. sendAuthCode requests a code only when the
 * phone has 11 characters, the password has at least 6, both password fields match and fewer than
 * 2 "forget" sends are recorded. The submit button runs the field checks again and verifies the
 * code with the SMS SDK. On success, sendRequestToServer posts the phone and new password, and a
 * successful response toasts the server message and closes the screen.
 */
package com.leo.friendshipalarm.module.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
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
import com.leo.friendshipalarm.bean.request.ParametersUserForgetPassword;
import com.leo.friendshipalarm.bean.response.BaseResponse;
import com.leo.friendshipalarm.utils.RetrofitUtil;
import com.leo.friendshipalarm.utils.SMSUtil;
import com.leo.friendshipalarm.utils.ToolBarHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ForgetActivity extends AppCompatActivity {
    @BindView(R.id.etPhone)
    AppCompatEditText etPhone;
    @BindView(R.id.etPassword)
    AppCompatEditText etPassword;
    @BindView(R.id.etPassword2)
    AppCompatEditText etPassword2;
    @BindView(R.id.bRegister)
    AppCompatButton bRegister;
    @BindView(R.id.etAuthCode)
    AppCompatEditText etAuthCode;
    @BindView(R.id.bGetAuthCode)
    AppCompatButton bGetAuthCode;
    private Disposable disposable;

    /**
     * Type string passed to SMSUtil for counting sends and requesting codes on this screen.
     */
    private final static String SMS_TYPE = "forget";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        ButterKnife.bind(this);
        // The SMS SDK is initialised here, before any code on this screen is sent or checked.
        SMSSDK.getInstance().initSdk(this);
        ToolBarHelper.with(this.getWindow().getDecorView())
                .showBack(view -> finish())
                .setTitle(Preferences.getContext().getResources().getString(R.string.forget_password));
        // All four fields pass through checkTextView, and lastOrError keeps only the final one, so
        // onNext fires at most once per click. If nothing is emitted, the chain ends in onError
        // instead.
        bRegister.setOnClickListener(view -> Observable.just(etPhone, etPassword, etPassword2, etAuthCode)
                .compose(AlarmHelper.checkTextView())
                .lastOrError()
                .toObservable()
                .filter(textView -> {
                    // Each broken rule shows a toast and throws, ending the chain in onError.
                    // filter never returns false, so a value that passes all three rules reaches
                    // onNext. The rules run in order: password length of at least 6, matching
                    // passwords, then code length.
                    if (etPassword.getText().length() < 6) {
                        ToastUtils.showShort(Preferences.getString(R.string.invalid_password_length));
                        throw new RuntimeException(Preferences.getString(R.string.invalid_password_length));
                    }
                    //两次密码不同
                    if (!TextUtils.equals(etPassword.getText(), etPassword2.getText())) {
                        ToastUtils.showShort(Preferences.getString(R.string.two_password_not_same));
                        throw new RuntimeException(Preferences.getContext().getResources().getString(R.string.two_password_not_same));
                    }
                    // Codes shorter than 6 characters, such as "12345", stop here; anything longer
                    // goes on to the SMS check.
                    if (etAuthCode.getText().length() < 6) {
                        ToastUtils.showShort("验证码不正确");
                        throw new RuntimeException("验证码长度为6位");
                    }
                    return true;
                })
                .subscribe(new Observer<TextView>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TextView textView) {
                        // The server request runs only after the SMS SDK confirms the code through
                        // this asynchronous callback.
                        SMSSDK.getInstance().checkSmsCodeAsyn(etPhone.getText().toString(), etAuthCode.getText().toString(), new SmscheckListener() {
                            @Override
                            public void checkCodeSuccess(String uuid) {
                                sendRequestToServer();
                            }

                            @Override
                            public void checkCodeFail(int i, String s) {
                                ToastUtils.showShort("验证码错误");
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        );
        bGetAuthCode.setOnClickListener(view -> {
            sendAuthCode();
        });
    }

    private void sendAuthCode() {
        if (etPhone.getText().length() != 11) {
            ToastUtils.showShort(Preferences.getString(R.string.invalid_phone_length));
            return;
        }

        // The password rules are checked here as well, so a limited send is not spent while the
        // form would still be rejected at submit.
        if (etPassword.getText().length() < 6) {
            ToastUtils.showShort(Preferences.getString(R.string.invalid_password_length));
            return;
        }

        //两次密码不同
        if (!TextUtils.equals(etPassword.getText(), etPassword2.getText())) {
            ToastUtils.showShort(Preferences.getString(R.string.two_password_not_same));
            return;
        }
        // Counts 0 and 1 pass, so at 2 recorded sends a third request is refused.
        if (SMSUtil.getSmsSendCount(this, SMS_TYPE) >= 2) {
            ToastUtils.showShort(Preferences.getString(R.string.register_sms_max_count));
            return;
        }
        SMSUtil.checkPhoneRegisterAndGetAuthCode(this.etPhone.getText().toString(), SMS_TYPE, this.bGetAuthCode, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the reset request's disposable is stored; the submit-button chain's onSubscribe
        // keeps nothing.
        if (disposable != null) disposable.dispose();
    }

    /**
     * Called from the SMS success callback; it reads the fields again at that moment and posts
     * whatever they hold then.
     */
    final void sendRequestToServer() {
        // The phone field passes checkTextView once more before the parameters are built.
        Observable.just(etPhone)
                .compose(AlarmHelper.checkTextView())
                .map(textView -> new ParametersUserForgetPassword())
                .doOnNext(parameters -> {
                    parameters.setPhone(etPhone.getText().toString());
                    parameters.setPassword(etPassword.getText().toString());
                    parameters.setIdealProfession("19800101");
                })
                .compose(AlarmHelper.getRequest())
                .flatMap(request -> RetrofitUtil.getService().forgetPassword(request))
                .compose(AlarmHelper.checkResponse())
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Shows the message carried in the response data, then finish() closes
                        // this screen.
                        ToastUtils.showShort(baseResponse.getData().getMessage());
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or response-check failures show their message, and the screen
                        // stays open so the user can retry.
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
