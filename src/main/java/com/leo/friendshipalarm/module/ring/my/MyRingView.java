/*
 * Draws the ring screen and routes user actions to the presenter. initView wires up the toolbar,
 * the list backed by RingAdapter, the record area and the send button, and prepares the replace
 * dialog. Only after that does it call getData, so setData has an adapter to fill. A granted
 * RECORD_AUDIO request opens RecordActivity, and an OK result shows the dialog, whose confirmation
 * uploads the recording. Presenter answers arrive as setData, which replaces the list, and
 * showResult, which shows a toast.
 */
package com.leo.friendshipalarm.module.ring.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.base.viewbox.BaseActivityViewBox;
import com.leo.friendshipalarm.bean.Ring;
import com.leo.friendshipalarm.module.ring.record.RecordActivity;
import com.leo.friendshipalarm.module.ring.record.RecordView;
import com.leo.friendshipalarm.utils.IntentHelp;
import com.leo.friendshipalarm.utils.ToolBarHelper;
import com.leo.friendshipalarm.widget.AlertDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class MyRingView extends BaseActivityViewBox<MyRingContract.View> implements
        MyRingContract.View {

    @BindView(R.id.vRecord)
    LinearLayout vRecord;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.bSend)
    AppCompatButton bSend;

    MyRingContract.Presenter presenter;
    RingAdapter adapter;
    /**
     * Built once in initView. Each OK result replaces its positive action, so confirming uploads
     * the newest recording.
     */
    AlertDialog dialog;

    public MyRingView(Activity activity, MyRingContract.Presenter presenter) {
        super(activity);
        this.presenter = presenter;
    }

    @Override
    protected void initView() {
        RxPermissions rxPermissions = new RxPermissions(getContext());

        ToolBarHelper.with(getRootView()).showBack(v -> getContext().finish()).setTitle(getContext().getResources().getString(R.string.my_ring));
        adapter = new RingAdapter();
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        // Permission is requested on every tap, and the callback's Boolean is true only when
        // RECORD_AUDIO is granted.
        vRecord.setOnClickListener(v -> rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    // 1000 is the request code; onActivityResult below checks only the result
                    // code.
                    IntentHelp.build(getContext()).to(RecordActivity.class).startForResult(1000);
                } else {
                    ToastUtils.showShort(getContext().getResources().getString(R.string.allow_record_hint));
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }));
        // Both lists are read at click time, so deletions and moves made since loading are
        // included in the save.
        bSend.setOnClickListener(v -> presenter.saveRings(adapter.getSourceList(), adapter.getRemoved()));
        dialog = new AlertDialog(getContext());
        dialog.setTitle(getContext().getResources().getString(R.string.hint));
        dialog.setContent(getContext().getResources().getString(R.string.replace_voice_hint));
        presenter.getData();
    }

    @Override
    public int getViewId() {
        return R.layout.activity_my_ring;
    }

    @Override
    public MyRingContract.View getView() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("RING_TEST", "MyRingView,onActivityResult: ");
        // Cancelled or failed recordings leave the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Log.d("RING_TEST", "MyRingView,onActivityResult:调用 upload  ");
            // RecordView.getResult takes the recording's path out of the returned Intent, and
            // upload runs only if the dialog is confirmed.
            dialog.setPositive(v -> presenter.upload(RecordView.getResult(data)));
            dialog.show();
        }
    }

    @Override
    public void setData(List<Ring> data) {
        adapter.replace(data);
    }

    @Override
    public void replaceMyVoice(Ring ring) {

    }

    @Override
    public void showResult(String message) {
        ToastUtils.showShort(message);
    }
}
