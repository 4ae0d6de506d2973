/*
 * Runs the ring screen's network work as RxJava chains and reports back to the attached view.
 * getData loads rings from RingService, names each one and hands the list to view.setData.
 * saveRings deletes the removed rings, renumbers and posts the remaining order, and stores that
 * list in Preferences once the server accepts it. upload sends a recorded file as multipart, moves
 * the file to the new ring's path, registers the ring through askFriendWeakSend, and then calls
 * getData to refresh. attachView has to come first, because the callbacks write to the stored
 * view.
 */
package com.leo.friendshipalarm.module.ring.my;

import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.bean.Ring;
import com.leo.friendshipalarm.bean.request.ParametersAlarmAskFriendWeakSend;
import com.leo.friendshipalarm.bean.request.ParametersFriendsAlarmsSort;
import com.leo.friendshipalarm.bean.response.BaseResponse;
import com.leo.friendshipalarm.bean.response.BaseResponseData;
import com.leo.friendshipalarm.bean.response.FileResponse;
import com.leo.friendshipalarm.module.ring.service.RingService;
import com.leo.friendshipalarm.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MyRingPresenter implements MyRingContract.Presenter {
    /**
     * Set by attachView and read only inside Rx callbacks, after a request has returned.
     */
    MyRingContract.View view;

    @Override
    public void attachView(MyRingContract.View view) {
        this.view = view;
    }

    @Override
    public void getData() {
        LogUtils.i("MyRingPresenter ,getData: 调用 RingService.getRings()");
        Log.d("RING_TEST", "MyRingPresenter ,getData: 调用 RingService.getRings()");
        // Each ring's display name becomes its sender name followed by its reqSort, so sender "A"
        // with reqSort 2 gives "A2". The items are then gathered back into one list so setData
        // receives a single batch.
        RingService.getRings().flatMap(Observable::fromIterable)
                .doOnNext(ring -> ring.setName(ring.getSendUserName() + ring.getReqSort())).toList()
                .compose(AlarmHelper.ioToMainSingle())
                .subscribe(new SingleObserver<List<Ring>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<Ring> rings) {
                        view.setData(rings);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, framed by start and end lines with one line
                        // per stack frame. The view is not called, so the list keeps whatever it
                        // already showed.
                        LogUtils.e("========================start==========================");
                        LogUtils.e(e.getMessage());
                        for (StackTraceElement each : e.getStackTrace()) {
                            LogUtils.e(each.toString());
                        }
                        LogUtils.e("=========================end===========================");
                    }
                });
    }

    /**
     * sourceList is renumbered in place, so the caller's Ring objects carry their new resSort
     * afterwards.
     */
    @Override
    public void saveRings(List<Ring> sourceList, List<Ring> removed) {
        // Removed ids are joined with commas for a single delete call, e.g. a, b, c give "a,b,c";
        // with nothing removed the list is empty, so a new order alone is still saved.
        // The sort request starts only after the delete response passes AlarmHelper.checkResponse().
        Observable.fromIterable(removed).map(Ring::getUuid)
                .scan((ids, id) -> ids + "," + id).last("")
                .toObservable().flatMap(id -> RetrofitUtil.getService().delete(Preferences.getUuid(), Preferences.getToken(),
                        id)).compose(AlarmHelper.checkResponse())
                .flatMap(response -> Observable.fromIterable(sourceList))
                .doOnNext(new Consumer<Ring>() {
                    // The counter lives in this Consumer, which each saveRings call creates anew,
                    // so numbering restarts at 1 in list order; three rings get resSort 1, 2 and
                    // 3.
                    int position = 1;

                    @Override
                    public void accept(Ring ring) throws Exception {
                        ring.setResSort(position++);
                    }
                }).toList().toObservable()
                .map(ParametersFriendsAlarmsSort::new).compose(AlarmHelper.getRequest())
                .flatMap(parametersFriendsAlarmsSortBaseRequest -> RetrofitUtil.getService()
                        .saveUserClockFriendsRadio(parametersFriendsAlarmsSortBaseRequest))
                .compose(AlarmHelper.checkResponse())
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Only the sort response reaches here, because the delete response was
                        // consumed by the flatMap to sourceList.
                        view.showResult(baseResponse.getData().getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure at any stage (the delete, its check, the sort request or its
                        // check) ends the chain here, so onComplete and the Preferences save do
                        // not run.
                        view.showResult(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // Saving only after success keeps the stored list in the order the server
                        // accepted, with resSort already set.
                        Preferences.saveList(sourceList, Ring.class);
                    }
                });
    }

    @Override
    public void upload(String path) {
        // The file at path becomes a form part named "file" and is posted alongside uuid and token
        // fields taken from Preferences.
        Observable.just(path).map(File::new).map(file -> {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);
            return MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        }).map(part -> new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uuid", Preferences.getUuid())
                .addFormDataPart("token", Preferences.getToken())
                .addPart(part)
                .build()).concatMap(body -> RetrofitUtil.getService().upload(body))
                .map(FileResponse::getUuid).map(id -> {
                    // The uuid returned by the server becomes both recordId and uuid of a new
                    // Ring. That ring's getPath() is where the recording is moved before the
                    // register request.
                    Ring ring = new Ring();
                    ring.setRecordId(id);
                    ring.setUuid(id);
                    return ring;
                }).doOnNext(ring -> FileUtils.moveFile(path, ring.getPath()))
                .map(ring -> {
                    // The ring goes out as a one-item radio list addressed to the user's own uuid.
                    ParametersAlarmAskFriendWeakSend arg = new ParametersAlarmAskFriendWeakSend();
                    arg.getRadioList().add(ring);
                    arg.setFriendUuid(Preferences.getUuid());
                    return arg;
                }).compose(AlarmHelper.getRequest())
                .flatMap(
                        baseRequest -> RetrofitUtil.getService().askFriendWeakSend(baseRequest))
                .compose(AlarmHelper.checkResponse())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse<BaseResponseData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<BaseResponseData> data) {
                        // Success reloads the full list through getData, whose setData call
                        // replaces the adapter's content.
                        getData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from any request or response check are logged and then shown as a
                        // toast through showResult.
                        LogUtils.e(e.getMessage());
                        view.showResult(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
