/*
 * Presenter whose only working method fetches the current user's details and saves them in
 * Preferences. attachView keeps nothing, so the result never reaches a view.
 */
package com.leo.friendshipalarm.module.main;

import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.bean.User;
import com.leo.friendshipalarm.bean.request.ParametersUserInfoDetail;
import com.leo.friendshipalarm.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MainPresenter implements MainContract.Presenter {
    @Override
    public void attachView(MainContract.View view) {

    }

    @Override
    public void getUserInfo() {
        // A new parameter object passes through AlarmHelper.getRequest, the userInfo service call
        // and checkResponse. It is then unwrapped twice, response data and then its data, into a
        // User before ioToMain is applied.
        Observable.just(new ParametersUserInfoDetail())
                .compose(AlarmHelper.getRequest())
                .flatMap(request -> RetrofitUtil.getService().userInfo(request))
                .compose(AlarmHelper.checkResponse())
                .map(response -> response.getData().getData())
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<User>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(User data) {
                        // Only a successful result is stored; onError does nothing, so a failed
                        // fetch leaves the saved user info as it was.
                        Preferences.setUserInfo(data);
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
