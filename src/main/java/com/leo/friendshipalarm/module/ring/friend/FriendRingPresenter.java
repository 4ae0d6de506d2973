/*
 * Drives the two network steps of sending recordings to a friend. uploadRings uploads each
 * recorded file in order and passes the returned file uuids to the view's setData. sendToFriend
 * then posts those ids, numbered in order, together with the friend's uuid. Outcomes reach the
 * view only through setUploadResult, with null for success or with an error message. attachView
 * must have set view before either call, since every callback dereferences it.
 */
package com.leo.friendshipalarm.module.ring.friend;

import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.bean.Ring;
import com.leo.friendshipalarm.bean.request.ParametersAlarmAskFriendWeakSend;
import com.leo.friendshipalarm.bean.response.BaseResponse;
import com.leo.friendshipalarm.bean.response.BaseResponseData;
import com.leo.friendshipalarm.bean.response.FileResponse;
import com.leo.friendshipalarm.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FriendRingPresenter implements FriendRingContract.Presenter {

    /**
     * Set only by attachView, and null until then.
     */
    FriendRingContract.View view;

    @Override
    public void attachView(FriendRingContract.View view) {
        this.view = view;
    }


    @Override
    public void sendToFriend( String friendUuid,List<String> recordIds) {


        // All ids are collected by toList before one request object is built, so a single call
        // carries every id. An empty recordIds list still reaches that step and produces a request
        // built from an empty list.
        Observable.fromIterable(recordIds)
                .map(recordId -> {
                    Ring ring = new Ring();
                    ring.setRecordId(recordId);
                    return ring;
                })
                .doOnNext(new Consumer<Ring>() {
                    // Each call creates a new Consumer and therefore a new counter, so numbering
                    // restarts at 1. For example, ids [a, b, c] get reqSort 1, 2, 3 in list order.
                    int sort = 1;

                    @Override
                    public void accept(Ring ring) {
                        ring.setReqSort(sort++);

                    }
                })
                .toList()
                .map(ParametersAlarmAskFriendWeakSend::new)
                .toObservable()
                .doOnNext(send->send.setFriendUuid(friendUuid))
                .compose(AlarmHelper.getRequest())
                .flatMap(request -> RetrofitUtil.getService().askFriendWeakSend(request))
                .compose(AlarmHelper.checkResponse())
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<BaseResponse<BaseResponseData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Response values are ignored; success is reported only from onComplete.
                    @Override
                    public void onNext(BaseResponse<BaseResponseData> responseDataBaseResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setUploadResult(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        view.setUploadResult(null);

                    }
                });
    }


    @Override
    public void uploadRings(List<Ring> list) {

        // Each Ring's path becomes a multipart form holding the user's uuid and token from
        // Preferences, plus the file under the field name file, named after the file itself.
        // concatMap runs the uploads one after another, so the uuid list keeps the input order
        // that later becomes reqSort. The first failed upload ends the chain in onError, so
        // setData never receives a partial list. An empty input list still succeeds, with an empty
        // uuid list.
        Observable.fromIterable(list)
                .map(Ring::getPath)
                .map(File::new)
                .map(file -> {
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    return MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                })
                .map(part -> new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("uuid", Preferences.getUuid())
                        .addFormDataPart("token", Preferences.getToken())
                        .addPart(part)
                        .build()
                )
                .concatMap(body -> RetrofitUtil.getService().upload(body))
                .map(FileResponse::getUuid)
                .toList()
                .compose(AlarmHelper.ioToMainSingle())
                .subscribe(new SingleObserver<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Hands control back to the view, which calls sendToFriend with these uuids.
                    @Override
                    public void onSuccess(List<String> uuids) {
                        view.setData(uuids);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setUploadResult(e.getMessage());
                    }
                });
    }
}
