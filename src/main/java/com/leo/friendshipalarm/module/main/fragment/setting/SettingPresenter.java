/*
 * Handles the settings screen's data work as RxJava chains that pass through AlarmHelper's
 * request, response-check and thread transformers before subscribing. Loading tries the server
 * first and stores any fetched setting locally. It then reads the local copy whether or not the
 * fetch worked, and sends that copy to the view and to EventBus. Saving stores the setting locally
 * and then uploads it. Ring loading hands the view the list, or null on error. Callbacks use the
 * view field directly, so attachView must run first.
 */
package com.leo.friendshipalarm.module.main.fragment.setting;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.leo.friendshipalarm.Constants;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.bean.Ring;
import com.leo.friendshipalarm.bean.request.ParametersUserClockSetGet;
import com.leo.friendshipalarm.bean.request.ParametersUserClockSetSave;
import com.leo.friendshipalarm.bean.response.BaseResponse;
import com.leo.friendshipalarm.module.ring.ring.bean.AlarmSetting;
import com.leo.friendshipalarm.module.ring.service.RingService;
import com.leo.friendshipalarm.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 起床设置模块mvp中的p层,处理起床设置业务逻辑
 */
public class SettingPresenter implements SettingContract.Presenter {

    /**
     * Set only by attachView. Callbacks use it without a null check, so results must not arrive
     * before a view is attached.
     */
    SettingContract.View view;

    @Override
    public void attachView(SettingContract.View view) {
        this.view = view;
    }

    //从服务器获取设置并保存到本地，无论成功或失败，最后都读取本地设置展示
    @Override
    public void getSetting(final int id) {

        // The fetched value is never shown directly. It only goes to AlarmHelper.saveAlarm, and the view
        // gets whatever getLocalSetting reads, on both success and failure.
        Observable.just(new ParametersUserClockSetGet())
                .compose(AlarmHelper.getRequest())
                .flatMap(request -> RetrofitUtil.getService().getUserClockSet(request))
                .compose(AlarmHelper.checkResponse())
                .map(response -> response.getData().getData().toAlarmSetting())
                .doOnNext(AlarmHelper::saveAlarm)
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<AlarmSetting>() {
                    @Override
                    public void onSubscribe(Disposable d) { }
                    @Override
                    public void onNext(AlarmSetting value) {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The fetch failed at the network call or in checkResponse, so whatever is
                        // already stored is shown instead.
                        getLocalSetting(id);
                    }
                    @Override
                    public void onComplete() {
                        // The doOnNext save has already run for the fetched value, so this local
                        // read follows it.
                        getLocalSetting(id);
                    }
                });
    }

    /**
     * On success the setting goes to the view and to EventBus subscribers. On failure only
     * Constants.NO_ALARM_SETTING is posted and the view keeps its current values. A null from
     * AlarmHelper.getAlarm also lands in onError, since RxJava 2 map rejects null.
     */
    private void getLocalSetting(int id) {

        // Emits the single id, and map turns it into the stored setting for that id.
        Observable.just(id)
                .map(AlarmHelper::getAlarm)
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<AlarmSetting>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AlarmSetting value) {
                        view.showSetting(value);
                        // Subscribers elsewhere get the same object. SettingView itself listens
                        // only for AlarmSettingChangedEvent, not AlarmSetting.
                        EventBus.getDefault().post(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is dropped, so subscribers learn only that no setting
                        // could be read.
                        EventBus.getDefault().post(Constants.NO_ALARM_SETTING);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    //将新的设置保存到本地并同步到服务器
    @Override
    public void saveSetting(AlarmSetting setting) {

        // AlarmHelper.saveAlarm runs before the request is built, so it happens even when the upload fails.
        // This returns before the upload finishes, and no result reaches the view.
        Observable.just(setting)
                .doOnNext(AlarmHelper::saveAlarm)
                .map(alarmSetting -> {
                    // The request body is filled from the setting here, and getRequest then
                    // prepares it before the service call.
                    ParametersUserClockSetSave parameters = new ParametersUserClockSetSave();
                    parameters.set(alarmSetting);
                    return parameters;
                })
                .compose(AlarmHelper.getRequest())
                .flatMap(request -> RetrofitUtil.getService().saveUserClockSet(request))
                .compose(AlarmHelper.checkResponse())
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Loads the rings through RingService and passes them to the view. On error it passes null,
     * which SettingView.setRings shows as a count of 0.
     */
    @Override
    public void getAlarms() {

        LogUtils.i("SettingPresenter.getAlarms, 取铃音");
        Log.d("RING_TEST", "getAlarms, 取铃音");

        RingService.getRings()
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<List<Ring>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Ring> rings) {

                        // RxJava 2 never delivers null to onNext, so size() needs no check here.
                        LogUtils.i("getAlarms,onNext: 设置的铃音条数：" +  rings.size());
                        Log.d("RING_TEST", "onNext: 设置的铃音条数：" + rings.size());

                        view.setRings(rings);
                    }

                    @Override
                    public void onError(Throwable e) {

                        LogUtils.i("getAlarms,onError: 设置的铃音条数为NULL");
                        Log.d("RING_TEST", "getAlarms, onError: 设置的铃音条数为NULL");
                        // null rather than an empty list marks the failure. setRings shows both as
                        // zero.
                        view.setRings(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
