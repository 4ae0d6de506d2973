/*
 * Runs the add-friend network calls and hands their results back to the attached view. Each method
 * wraps its argument in a parameter object and turns it into a request with
 * AlarmHelper.getRequest. It then sends the request through the Retrofit Service and passes the
 * reply through AlarmHelper.checkResponse and ioToMain before reporting to the view. attachView
 * must run before search or add, because both callbacks call the stored view.
 */
package com.leo.friendshipalarm.module.friends.add;

import com.blankj.utilcode.util.ToastUtils;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.bean.Friend;
import com.leo.friendshipalarm.bean.request.ParametersFriendadd;
import com.leo.friendshipalarm.bean.request.ParametersFriendfind;
import com.leo.friendshipalarm.bean.response.BaseResponse;
import com.leo.friendshipalarm.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AddFriendPresenter implements AddFriendContract.Presenter {
    AddFriendContract.View view;

    @Override
    public void attachView(AddFriendContract.View view) {
        this.view = view;
    }

    @Override
    public void search(String phone) {
        // Starting from Observable.just puts parameter building, request wrapping and sending in
        // one chain, so an exception at any step lands in onError.
        Observable.just(phone).map(s -> {
            ParametersFriendfind parametersFriendfind = new ParametersFriendfind();
            parametersFriendfind.setPhone(s);
            return parametersFriendfind;
        })
                .compose(AlarmHelper.getRequest())
                .flatMap(parametersFriendfindBaseRequest -> RetrofitUtil.getService().findFriends(parametersFriendfindBaseRequest))
                .compose(AlarmHelper.checkResponse())
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<BaseResponse<Friend>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<Friend> friendBaseResponse) {
                        // The found friend sits two levels deep: first the response's data
                        // wrapper, then that wrapper's data.
                        view.setSearchResult(friendBaseResponse.getData().getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, a network error included, is reported the same way as no
                        // match, because the view treats null as not found.
                        view.setSearchResult(null);
                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    @Override
    public void add(String userUuid) {
        // Same chain as search, with the uuid placed in a ParametersFriendadd.
        Observable.just(userUuid).map(s -> {
            ParametersFriendadd parameters = new ParametersFriendadd();
            parameters.setFriendUuid(s);
            return parameters;
        })
                .compose(AlarmHelper.getRequest())
                .flatMap(request -> RetrofitUtil.getService().addFriends(request))
                .compose(AlarmHelper.checkResponse())
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse friendBaseResponse) {

                        // The toast is shown here before the view is told; the null message tells
                        // the view the request succeeded.
                        ToastUtils.showShort(Preferences.getString(R.string.friend_request_send));
                        view.setAddResult(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A non-null message makes the view show a toast instead of closing, so an
                        // error without a message is passed by its name.
                        view.setAddResult(e.getMessage() != null ? e.getMessage() : e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }
}
