/*
 * Shows the installed version name and, once per creation, asks the server for its latest version.
 * The request runs through a chain of AlarmHelper transformers around the Retrofit appInfo call:
 * build the request, check the response, and unwrap the nested data into a Version. The version
 * code is then compared with the installed one, and the result or the error message goes into
 * tvNewVersion. ButterKnife.bind must run before either text view is used.
 */
package com.leo.friendshipalarm.module.my;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.bean.Version;
import com.leo.friendshipalarm.bean.request.ParametersVersion;
import com.leo.friendshipalarm.utils.RetrofitUtil;
import com.leo.friendshipalarm.utils.ToolBarHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 版本信息: 当前安装的版本, 以及服务器上的最新版本
 */
public class VersionActivity extends AppCompatActivity {
    @BindView(R.id.tvVersion)
    AppCompatTextView tvVersion;
    @BindView(R.id.tvNewVersion)
    AppCompatTextView tvNewVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        ButterKnife.bind(this);
        ToolBarHelper.with(getWindow().getDecorView())
                .showBack(view -> finish())
                .setTitle(Preferences.getString(R.string.version_info));
        // The label string and the version name are joined directly. No separator is added beyond
        // what the label itself contains.
        tvVersion.setText(Preferences.getString(R.string.current_version) + AppUtils.getAppVersionName());
        // The chain is built and subscribed right here in onCreate. It is not retried, so the
        // server is asked once each time the screen is created.
        Observable.just(new ParametersVersion())
                .compose(AlarmHelper.getRequest())
                .flatMap(request -> RetrofitUtil.getService().appInfo(request))
                .compose(AlarmHelper.checkResponse())
                .map(response -> response.getData().getData())
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<Version>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Version version) {
                        // Integer version codes are compared, not names. For example, a server
                        // code of 5 against an installed 4 shows the new-version text, filled with
                        // the name and description. An equal or lower code shows the
                        // latest-version text.
                        if (version.getVersionCode() > AppUtils.getAppVersionCode()) {
                            tvNewVersion.setText(getString(R.string.new_version, version.getVersionName(), version.getDescription()));
                        } else {
                            tvNewVersion.setText(R.string.latest_version);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure anywhere in the chain, including the response check, puts the
                        // throwable's message into tvNewVersion.
                        tvNewVersion.setText(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
