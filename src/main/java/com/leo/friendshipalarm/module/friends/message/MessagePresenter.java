/*
 * Loads the wake-request detail for one friend and hands it to the attached view. getData puts the
 * friend's uuid into a parameter object, then wraps and sends it through the shared service. It
 * checks the response, unwraps the nested data and delivers it on the main thread. attachView must
 * have run before a result arrives, since onNext calls the stored view.
 */
package com.leo.friendshipalarm.module.friends.message;

import com.blankj.utilcode.util.ToastUtils;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.bean.Friend;
import com.leo.friendshipalarm.bean.WakeReq;
import com.leo.friendshipalarm.bean.request.ParametersAlarmAskFriendWeakDetail;
import com.leo.friendshipalarm.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MessagePresenter implements MessageContract.Presenter {
    /**
     * Set by attachView and read only when a result arrives in onNext.
     */
    MessageContract.View view;

    @Override
    public void attachView(MessageContract.View rootView) {
        view = rootView;
    }

    @Override
    public void getData(Friend friend) {
        // The uuid is filled in inside doOnNext, so a null friend throws inside the chain and ends
        // in onError as a toast rather than escaping from getData.
        Observable.just(new ParametersAlarmAskFriendWeakDetail())
                .doOnNext(parametersAlarmAskFriendWeakDetail -> parametersAlarmAskFriendWeakDetail.setFriendUuid(friend.getUuid()))
                .compose(AlarmHelper.getRequest())
                .flatMap(request -> RetrofitUtil.getService().askFriendWakeDetail(request))
                .compose(AlarmHelper.checkResponse())
                .map(baseResponse -> baseResponse.getData().getData())
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<WakeReq>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WakeReq wakeReq) {
                        view.setData(wakeReq);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure in building, sending or checking the request ends here as a
                        // short toast with the exception message, and the view is left unchanged.
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
