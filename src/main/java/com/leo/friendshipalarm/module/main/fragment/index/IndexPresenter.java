/*
 * Home-screen presenter: getAlarm reads one alarm setting through AlarmHelper and reports it to
 * the attached view. attachView must be called before getAlarm, because the observer calls the
 * stored view. A successful read reaches hasAlarm with the setting, and any error reaches it with
 * null, which IndexView shows as no alarm.
 */
package com.leo.friendshipalarm.module.main.fragment.index;

import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.module.ring.ring.bean.AlarmSetting;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * description: 首页的P层
 */
public class IndexPresenter implements IndexContract.Presenter {

    /**
     * Null until attachView runs; getAlarm's callbacks dereference it.
     */
    IndexContract.View view;

    @Override
    public void attachView(IndexContract.View view) {
        this.view = view;
    }

    @Override
    public void getAlarm() {
        // just(1) carries the setting id, so AlarmHelper.getAlarm runs inside map on the scheduler
        // that AlarmHelper.ioToMain picks, not on the caller's thread.
        Observable.just(1)
                .map(integer -> AlarmHelper.getAlarm(integer))
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<AlarmSetting>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AlarmSetting alarmSetting) {
                        view.hasAlarm(alarmSetting);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Maps every failure to null so the view still leaves its initial hidden
                        // state.
                        view.hasAlarm(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


}
