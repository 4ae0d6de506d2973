/*
 * Links a phone number to a third-party sign-in and then logs the user in. sendAuthCode requests
 * an SMS code only for an 11-character number and while fewer than 2 "bind" sends are recorded.
 * bindPhone checks the code with the SMS SDK and, on success, runs thirdPartyLogin. That chain
 * registers an account with a fresh random password, stores it and logs in with it, then saves the
 * token and uuid. It finally fetches the profile and opens MainActivity; its disposable is kept
 * and disposed in onDestroy.
 */
package com.leo.friendshipalarm.module.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.sms.SMSSDK;
import cn.jpush.sms.listener.SmscheckListener;

import com.blankj.utilcode.util.ToastUtils;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.bean.User;
import com.leo.friendshipalarm.bean.request.ParametersUserInfoDetail;
import com.leo.friendshipalarm.bean.request.ParametersUserLogin;
import com.leo.friendshipalarm.bean.request.ParametersUserRegister;
import com.leo.friendshipalarm.module.main.MainActivity;
import com.leo.friendshipalarm.utils.IntentHelp;
import com.leo.friendshipalarm.utils.RetrofitUtil;
import com.leo.friendshipalarm.utils.SMSUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.UUID;

public class BindPhoneActivity extends AppCompatActivity {
    private final static String TAG = "BindPhoneActivity";

    /**
     * Type string passed to SMSUtil both when counting sends and when requesting a code;
     * ForgetActivity passes its own type.
     */
    private final static String SMS_TYPE = "bind";

    @BindView(R.id.etPhoneNumber)
    AppCompatEditText etPhoneNumber;
    @BindView(R.id.etAuthCode)
    AppCompatEditText etAuthCode;
    @BindView(R.id.bGetAuthCode)
    AppCompatButton bGetAuthCode;
    @BindView(R.id.bBindPhone)
    AppCompatButton bBindPhone;
    /**
     * Set in the login chain's onSubscribe, so onDestroy can stop a request still running when the
     * screen closes.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        bGetAuthCode.setOnClickListener(view -> sendAuthCode());
        bBindPhone.setOnClickListener(view -> bindPhone());
    }

    private void bindPhone() {
        // Only the length is checked, so a 10-character entry is rejected here before any SMS
        // call.
        if (etPhoneNumber.getText().length() != 11) {
            ToastUtils.showShort(Preferences.getString(R.string.invalid_phone_length));
            return;
        }
        if (etAuthCode.getText().length() == 0) {
            ToastUtils.showShort(Preferences.getString(R.string.please_input_auth_code));
            return;
        }
        // The SMS SDK answers asynchronously through this listener; only a confirmed code starts
        // registration, and a rejected one just shows a toast.
        SMSSDK.getInstance().checkSmsCodeAsyn(etPhoneNumber.getText().toString(), etAuthCode.getText().toString(), new SmscheckListener() {
            @Override
            public void checkCodeSuccess(String uuid) {
                thirdPartyLogin();
            }

            @Override
            public void checkCodeFail(int i, String s) {
                ToastUtils.showShort("验证码错误");
            }
        });
    }

    private void sendAuthCode() {
        if (etPhoneNumber.getText().length() != 11) {
            ToastUtils.showShort(Preferences.getString(R.string.invalid_phone_length));
            return;
        }
        // Counts 0 and 1 pass, so at 2 recorded sends a third request is refused.
        if (SMSUtil.getSmsSendCount(this, SMS_TYPE) >= 2) {
            ToastUtils.showShort(Preferences.getString(R.string.register_sms_max_count));
            return;
        }
        SMSUtil.checkPhoneRegisterAndGetAuthCode(etPhoneNumber.getText().toString(), SMS_TYPE, bGetAuthCode, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null if the login chain never subscribed, in which case there is nothing to
        // dispose.
        if (disposable != null) disposable.dispose();
    }

    //第三方登陆
    private void thirdPartyLogin() {
        // Taken from the stored user info and reused both for the register parameters and for the
        // local User saved after registration.
        String name = Preferences.getUserInfo().getName();
        // The account gets a random password of its own, kept here for the third-party account
        // that signed in (LoginActivity reads it back), so no password written in the code opens it.
        String openId = IntentHelp.build(this).getObject(String.class);
        // Drawn once per call, so the register step and the login step that follows use the same
        // password.
        String password = UUID.randomUUID().toString();
        // Starting from the phone field lets checkTextView stop the chain before any request. Each
        // remote step is wrapped by getRequest and validated by checkResponse before the next step
        // builds its parameters, so a failure at register, login or profile skips the rest and
        // lands in onError.
        Observable.just(etPhoneNumber)
                .compose(AlarmHelper.checkTextView())
                .map(view -> new ParametersUserRegister())
                .doOnNext(parameters -> {
                    parameters.setName(name);
                    parameters.setPhone(etPhoneNumber.getText().toString());
                    parameters.setPassword(password);
                    parameters.setIdealProfession("19800101");
                })
                .compose(AlarmHelper.getRequest())
                .flatMap(request -> RetrofitUtil.getService().register(request))
                .compose(AlarmHelper.checkResponse())
                .doOnNext(baseResponse -> {
                    User userInfo = new User();
                    userInfo.setName(name);
                    userInfo.setPhone(etPhoneNumber.getText().toString());
                    // Stored as soon as registration succeeds, so the name, phone and saved
                    // password stay on the device even if login or the profile fetch fails later.
                    Preferences.setUserInfo(userInfo);
                    // The password is saved along with the string openId + phone, e.g. openId
                    // "abc" and phone "12345678901" give "abc12345678901".
                    Preferences.save(password, openId + userInfo.getPhone(), String.class);
                })
                .map(baseResponse -> new ParametersUserLogin())
                .doOnNext(parameters -> {
                    parameters.setPhone(etPhoneNumber.getText().toString());
                    parameters.setPassword(password);
                })
                .compose(AlarmHelper.getRequest())
                .flatMap(request -> RetrofitUtil.getService().login(request))
                .compose(AlarmHelper.checkResponse())
                .doOnNext(baseResponse -> {
                    // Saved before the profile request is built, so that request runs only after
                    // the session values are stored.
                    Preferences.setToken(baseResponse.getData().getData().getToken());
                    Preferences.setUuid(baseResponse.getData().getData().getUuid());
                })
                .map(baseResponse -> new ParametersUserInfoDetail())
                .compose(AlarmHelper.getRequest())
                .flatMap(parametersUserInfoDetailBaseRequest -> RetrofitUtil.getService().userInfo(parametersUserInfoDetailBaseRequest))
                .compose(AlarmHelper.checkResponse())
                .map(baseResponse -> baseResponse.getData().getData())
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<User>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(User user) {
                        // The server's profile replaces the minimal User stored after
                        // registration.
                        Preferences.setUserInfo(user);
                        ToastUtils.showShort("登录成功，正在跳转...");
                        // Only the main screen is opened here; this activity is not finished.
                        IntentHelp.build(BindPhoneActivity.this).to(MainActivity.class).jump();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure at any step, from the field check to the profile fetch, shows
                        // its message here, and nothing stored by earlier steps is undone.
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
