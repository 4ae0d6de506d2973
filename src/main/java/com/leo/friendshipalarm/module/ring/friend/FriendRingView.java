/*
 * Screen logic for recording sounds and sending them to one friend. Tapping vRecord asks for
 * RECORD_AUDIO and opens RecordActivity, and each RESULT_OK adds a numbered Ring with the recorded
 * path to the list. Tapping bSend uploads the listed rings through the presenter. The presenter's
 * setData callback chains into sendToFriend with the friend read from the launch intent, and
 * setUploadResult shows the outcome.
 */
package com.leo.friendshipalarm.module.ring.friend;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.base.viewbox.BaseActivityViewBox;
import com.leo.friendshipalarm.bean.Friend;
import com.leo.friendshipalarm.bean.Ring;
import com.leo.friendshipalarm.module.ring.my.RingAdapter;
import com.leo.friendshipalarm.module.ring.record.RecordActivity;
import com.leo.friendshipalarm.module.ring.record.RecordView;
import com.leo.friendshipalarm.utils.IntentHelp;
import com.leo.friendshipalarm.utils.ToolBarHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FriendRingView extends BaseActivityViewBox<FriendRingContract.View> implements FriendRingContract.View {

    @BindView(R.id.vRecord)
    LinearLayout vRecord;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.bSend)
    AppCompatButton bSend;

    /**
     * Next suffix for recording names. It starts at 1 and only increases, giving 录音1, 录音2 and so
     * on.
     */
    int num = 1;
    RingAdapter adapter;
    FriendRingContract.Presenter presenter;
    /**
     * Read from the launching intent in initView; setData dereferences it, so it must be present
     * by then.
     */
    Friend friend;


    public FriendRingView(Activity context, FriendRingContract.Presenter presenter) {
        super(context);
        this.presenter = presenter;

    }

    @Override
    protected void initView() {
        RxPermissions rxPermissions = new RxPermissions(getContext());
        ToolBarHelper
                .with(getRootView())
                .showBack(v -> getContext().finish())
                .setTitle("给好友录制新声音");
        friend = IntentHelp.build(getContext()).getObject(Friend.class);

        adapter = new RingAdapter();
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);

        vRecord.setOnClickListener(v -> rxPermissions
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // When permission is denied, a toast is shown and nothing is opened.
                        if (aBoolean) {
                            // Request code 1000; the recorded result comes back through
                            // onActivityResult.
                            IntentHelp.build(getContext()).to(RecordActivity.class).startForResult(1000);
                        } else {
                            ToastUtils.showShort("请允许录音");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));

        bSend.setOnClickListener(v -> {
            // Sends whatever the adapter holds, including an empty list, which still ends in
            // sendToFriend with no ids.
            presenter.uploadRings(adapter.getSourceList());
        });

    }

    @Override
    public int getViewId() {
        return R.layout.activity_friend_ring;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so any OK result is taken as a new recording, with its path
        // taken from RecordView.getResult.
        if (resultCode == Activity.RESULT_OK) {
            Ring ring = new Ring();
            ring.setName("录音" + num++);
            ring.setPath(RecordView.getResult(data));
            adapter.addItem(ring);

        }
    }

    @Override
    public FriendRingContract.View getView() {
        return this;
    }


    @Override
    public void setData(List<String> uuids) {
        // Second step: the uploaded file uuids are sent to the friend, and the result returns
        // through setUploadResult.
        presenter.sendToFriend( friend.getUuid(),uuids);
    }

    @Override
    public void setUploadResult(String error) {
        // A null or empty error means success and closes the screen; otherwise the message is
        // shown and the screen stays open with its list kept.
        if (TextUtils.isEmpty(error)) {
            ToastUtils.showShort("发送成功");
                getContext().finish();
        } else {
            ToastUtils.showShort(error);
        }


    }
}
