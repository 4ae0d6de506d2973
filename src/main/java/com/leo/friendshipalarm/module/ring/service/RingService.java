/*
 * Every five minutes, while the network is up and a token is stored, fetches the ring list and
 * posts each Ring on EventBus. The list comes online first, with the saved copy as fallback. The
 * same instance receives those posts and makes sure each ring's audio file exists at its path,
 * downloading it when missing. A set of ring ids keeps one ring from being checked twice at once.
 * init starts the polling and registers with EventBus, and release undoes both.
 */
package com.leo.friendshipalarm.module.ring.service;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.bean.Ring;
import com.leo.friendshipalarm.bean.request.ParametersFriendsAlarms;
import com.leo.friendshipalarm.utils.NetworkUtil;
import com.leo.friendshipalarm.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RingService {
    public static final int INTERVAL = 5;
    private Disposable disposable;
    /**
     * Holds the ids of rings being checked. An id is added before checkRing starts and removed
     * when the check completes or fails.
     */
    private Set<String> set = new HashSet<>();

    public void init() {
        LogUtils.i("RingService ,init: .getRings()");
        Log.d("RING_TEST", "RingService ,init: .getRings()");
        Observable.interval(0, INTERVAL, TimeUnit.MINUTES)
                .filter(l -> NetworkUtil.isNetworkAvailable(Preferences.getContext()))
                .filter(l -> !TextUtils.isEmpty(Preferences.getToken()))
                .doOnNext(i -> Log.d("RING_TEST", "RingService ,init: 开始调用getRings()"))
                // A failed poll is logged and skipped, so the next one still runs.
                .flatMap(l -> getRings().doOnError(AlarmHelper::printException).onErrorResumeNext(Observable.empty()))
                .flatMap(Observable::fromIterable)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Ring>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (disposable != null) {
                            disposable.dispose();
                            disposable = null;
                        }
                        disposable = d;
                    }

                    @Override
                    public void onNext(Ring ring) {
                        Log.d("RING_TEST", "RingService ,init onNext: get ring， id= " + ring.getId());
                        // This instance's onMessageEvent receives these posts and checks each
                        // ring's file.
                        EventBus.getDefault().post(ring);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // An error here ends the polling, and no more polls run until init is called
                        // again; a failed poll does not reach it.
                        Log.d("RING_TEST", "RingService: init，onError，抛异常");

                        LogUtils.i("RingService: init，抛异常");
                        AlarmHelper.printException(e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.e("onComplete");
                        Log.d("RING_TEST", "RingService: init, onComplete，抛异常");
                    }
                })
        ;
        EventBus.getDefault().register(this);
    }


    public void release() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * With network, the online list wins. The saved list is used only if the online source
     * completes with nothing, and if both are empty firstOrError fails with
     * NoSuchElementException. An error from the online request is passed on, not replaced by the
     * saved list. Without network only the saved list is tried.
     */
    public static Observable<List<Ring>> getRings() {
        Log.d("RING_TEST", "RingService ,getRings被调用");
        if (NetworkUtil.isNetworkAvailable(Preferences.getContext())) {
            Log.d("RING_TEST", "RingService ,getRings, 网络正常");
            // Both sources are built at once, so the saved list is read here even when the online
            // one is used.
            return Observable.concat(getRingsOnline(), getRingsLocal()).firstOrError().toObservable();
        } else {
            return getRingsLocal();
        }
    }

    private static Observable<List<Ring>> getRingsOnline() {
        LogUtils.i("RingService ,getRingsOnline:");
        Log.d("RING_TEST", "RingService ,getRingsOnline:");
        // The try only covers building the chain. Failures during the request arrive later as
        // errors on the returned observable.
        try {
            return Observable.just(new ParametersFriendsAlarms())
                    .compose(AlarmHelper.getRequest())
                    .flatMap(request -> RetrofitUtil.getService().getFriendsAlarms(request))
                    .compose(AlarmHelper.checkResponse())
                    .map(r -> r.getData().getData())
                    .doOnNext(RingService::sortRings)
                    .doOnNext(l -> {
                        Preferences.saveList(l, Ring.class);
                        LogUtils.i("RingService ,getRingsOnline: 保存铃音条数： " + l.size());
                        Log.d("RING_TEST", "RingService ,getRingsOnline: 保存铃音条数： " + l.size());
                    });
        } catch (Exception ignored) {
            LogUtils.i("RingService ,抛异常，返回空 ");
            Log.d("RING_TEST", "RingService ,抛异常，返回空 ");
        }
        return Observable.empty();
    }

    private static Observable<List<Ring>> getRingsLocal() {
        Log.d("RING_TEST", "getRingsLocal: ");
        List<Ring> l = Preferences.getList(Ring.class);
        // A null list means nothing has been saved, which gives an empty source.
        if (l != null) {
            Log.d("RING_TEST", "getRingsLocal: Preferences.getList(Ring.class) != null");
            return Observable.just(Preferences.getList(Ring.class));
        } else {
            Log.d("RING_TEST", "getRingsLocal: Preferences.getList(Ring.class) is null");
            return Observable.empty();
        }
    }

    /**
     * Rings with resSort above 0 go first in ascending order, and the rest follow in their
     * original order because Collections.sort is stable. For example, resSort values [0, 3, 1, 0]
     * become [1, 3, 0, 0], with the zeros in their old order. The list is changed in place, so it
     * must be mutable.
     */
    private static void sortRings(List<Ring> l) {
        if (l.size() > 1) {
            List<Ring> withRes = new ArrayList<>();
            List<Ring> withoutRes = new ArrayList<>();
            for (Ring r : l) {
                if (r.getResSort() > 0) {
                    withRes.add(r);
                } else {
                    withoutRes.add(r);
                }
            }
            Collections.sort(withRes, (r1, r2) -> r1.getResSort() - r2.getResSort());
            l.clear();
            l.addAll(withRes);
            l.addAll(withoutRes);
        }
    }

    /**
     * If a file exists at the ring's path, the ring passes through unchanged; otherwise it is
     * downloaded to that path.
     */
    public static Observable<Ring> checkRing(Ring rng) {
        return Observable.just(rng)
                .map(Ring::getPath)
                .map(File::new)
                .concatMap(file -> {
                    if (file.exists()) {
                        return Observable.just(rng);
                    } else {
                        return downloadRing(rng);
                    }
                });
    }

    private static ObservableSource<? extends Ring> downloadRing(Ring rng) {
        return Observable.just(rng)
                .doOnNext(r -> LogUtils.e("开始下载"))
                .concatMap(r -> RetrofitUtil.getService().download(Preferences.getUuid(), Preferences.getToken(), r.getUuid()))
                .map(ResponseBody::byteStream)
                .map(is -> {
                    // writeFileFromIS returns whether the write succeeded. A failed write is only
                    // logged, and the ring is still emitted.
                    return FileIOUtils.writeFileFromIS(rng.getPath(), is);
                })
                .doOnNext(b -> {
                    LogUtils.e(b ? "下载成功" : "下载失败");
                })
                .map(b -> rng);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(Ring ring) {
        // A ring already being checked is skipped, so overlapping polls don't start a second
        // download of it.
        if (set.contains(ring.getId())) {
            return;
        }
        set.add(ring.getId());
        // No scheduler is given, so the check is subscribed on the thread EventBus delivers on.
        checkRing(ring).subscribe(new Observer<Ring>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Ring ring) {

            }

            @Override
            public void onError(Throwable e) {

                // Removing the id on error lets a later poll try this ring again, about five
                // minutes on.
                set.remove(ring.getId());
                Log.d("TEST_TIMER", "RingService: onMessageEvent，抛异常");

                LogUtils.i("RingService: onMessageEvent，抛异常");
                AlarmHelper.printException(e);
            }

            @Override
            public void onComplete() {
                set.remove(ring.getId());
            }
        });
    }
}
