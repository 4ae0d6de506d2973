package com.leo.friendshipalarm.module.main.fragment.my;

import com.leo.friendshipalarm.F;
import com.leo.friendshipalarm.O;
import com.leo.friendshipalarm.bean.User;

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
        // O.getUserInfo() runs on the calling thread while the stream is assembled. just() only
        // re-emits the value, so ioToMain moves delivery, not the read. RxJava 2's just() rejects
        // null, so the user must not be null.
        Observable.just(O.getUserInfo())
                .compose(F.ioToMain())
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

    }
}
