package com.leo.friendshipalarm.module.main.fragment.my;

import com.blankj.utilcode.util.AppUtils;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.bean.User;
import com.leo.friendshipalarm.bean.Version;
import com.leo.friendshipalarm.bean.request.ParametersVersion;
import com.leo.friendshipalarm.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * description: 我的P层
 */
public class MyPresenter implements MyContract.Presenter {

    private MyContract.View view;

    @Override
    public void attachView(MyContract.View view) {
        this.view = view;
    }

    @Override
    public void getInfo() {
        // Preferences.getUserInfo() runs on the calling thread while the stream is assembled. just() only
        // re-emits the value, so ioToMain moves delivery, not the read. RxJava 2's just() rejects
        // null, so the user must not be null.
        Observable.just(Preferences.getUserInfo())
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<User>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(User user) {
                        //加载头像和 name,phone
                        view.showInfo(user.getName(), user.getPhone(), null);
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Errors are ignored, and the name and phone fields keep their previous text.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }


    @Override
    public void getVersion() {
        // Only a newer version code on the server shows the marker; errors leave it hidden.
        Observable.just(new ParametersVersion())
                .compose(AlarmHelper.getRequest())
                .flatMap(request -> RetrofitUtil.getService().appInfo(request))
                .compose(AlarmHelper.checkResponse())
                .map(response -> response.getData().getData())
                .filter(version -> version.getVersionCode() > AppUtils.getAppVersionCode())
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<Version>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Version version) {
                        view.hasNewVersion();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
