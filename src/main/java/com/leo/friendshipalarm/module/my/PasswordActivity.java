/*
 * Change-password screen where a click on Save runs one Rx chain. The chain checks the three
 * fields, builds the parameters, sends the request and reports the result in a toast. Any failure,
 * from an empty field to a rejected response, reaches onError and leaves the screen open; success
 * shows the server's message and closes the screen.
 */
package com.leo.friendshipalarm.module.my;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.bean.request.ParametersUserChangePassword;
import com.leo.friendshipalarm.bean.response.BaseResponse;
import com.leo.friendshipalarm.utils.RetrofitUtil;
import com.leo.friendshipalarm.utils.ToolBarHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 修改密码: 原密码, 两次新密码
 */
public class PasswordActivity extends AppCompatActivity {
    @BindView(R.id.etOriginalPassword)
    AppCompatEditText etOriginalPassword;
    @BindView(R.id.etPassword)
    AppCompatEditText etPassword;
    @BindView(R.id.etPassword2)
    AppCompatEditText etPassword2;
    @BindView(R.id.bSave)
    AppCompatButton bSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        ButterKnife.bind(this);
        ToolBarHelper.with(getWindow().getDecorView())
                .showBack(view -> finish())
                .setTitle(Preferences.getString(R.string.change_password));
        // Each click builds a new chain, so the button works again after an error. The fields are
        // checked in order, and the first empty one fails with its hint. lastOrError then keeps
        // only the last field, so the checks below and the request run once rather than three
        // times.
        bSave.setOnClickListener(view -> Observable.just(etOriginalPassword, etPassword, etPassword2)
                .compose(AlarmHelper.checkTextView())
                .lastOrError()
                .toObservable()
                .map(textView -> {
                    // Runs after the empty-field test, so a new password of 1 to 5 characters,
                    // such as "12345", stops here.
                    if (etPassword.getText().length() < 6) {
                        throw new RuntimeException(Preferences.getString(R.string.invalid_password_length));
                    }
                    // TextUtils.equals compares content, so 123456 and 123457 fail this check.
                    if (!TextUtils.equals(etPassword.getText(), etPassword2.getText())) {
                        throw new RuntimeException(Preferences.getString(R.string.two_password_not_same));
                    }
                    ParametersUserChangePassword parameters = new ParametersUserChangePassword();
                    // The phone comes from the cached user, not from a field on this screen.
                    parameters.setPhone(Preferences.getUserInfo().getPhone());
                    parameters.setOriginalPassword(etOriginalPassword.getText().toString());
                    parameters.setPassword(etPassword.getText().toString());
                    return parameters;
                })
                .compose(AlarmHelper.getRequest())
                .flatMap(request -> RetrofitUtil.getService().changePassword(request))
                .compose(AlarmHelper.checkResponse())
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // checkResponse has already made sure that getData() is not null here.
                        ToastUtils.showShort(baseResponse.getData().getMessage());
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the message of whichever exception stopped the chain: a field
                        // hint, a validation text, or the error from the request.
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
