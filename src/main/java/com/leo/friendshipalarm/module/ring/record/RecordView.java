/*
 * Builds and drives the screen that records a new sound. initView fills a chip group from a string
 * array, where tapping a chip puts a random phrase into the hint field. It also wires two
 * checkboxes: a click on cbRecord starts or stops the AudioRecorderUtil, and a click on cbPlay
 * posts MediaService.MediaEvent requests over EventBus to play or stop the recorded file. While
 * playback runs, the view is registered on EventBus, and onMessageEvent unchecks cbPlay when
 * playback ends. Save returns the file path in the result intent, which callers read back with
 * getResult; Cancel puts the layout back into the recording state.
 */
package com.leo.friendshipalarm.module.ring.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.chip.Chip;
import android.support.design.chip.ChipGroup;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.base.viewbox.BaseActivityViewBox;
import com.leo.friendshipalarm.module.ring.service.MediaService;
import com.leo.friendshipalarm.utils.AudioRecorderUtil;
import com.leo.friendshipalarm.utils.StringResourceUtil;
import com.leo.friendshipalarm.utils.ToolBarHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordView extends BaseActivityViewBox<RecordContract.View> implements RecordContract.View {
    /**
     * Extra key for the saved file path; bSave's putExtra and getResult both use it, so they
     * always agree on the key.
     */
    private final static String KEY = RecordView.class.getName();

    @BindView(R.id.cg)
    ChipGroup cg;
    @BindView(R.id.etHintMsg)
    AppCompatEditText etHintMsg;
    @BindView(R.id.cbRecord)
    AppCompatCheckBox cbRecord;
    @BindView(R.id.tvRecord)
    AppCompatTextView tvRecord;
    @BindView(R.id.vRecord)
    LinearLayout vRecord;
    @BindView(R.id.cbPlay)
    AppCompatCheckBox cbPlay;
    @BindView(R.id.tvPlay)
    AppCompatTextView tvPlay;
    @BindView(R.id.vPlay)
    LinearLayout vPlay;
    @BindView(R.id.vSaveAndCancel)
    View vSaveAndCancel;
    @BindView(R.id.bSave)
    AppCompatButton bSave;
    @BindView(R.id.bCancel)
    AppCompatButton bCancel;
    @BindView(R.id.tvRecordHint)
    AppCompatTextView tvRecordHint;

    /**
     * Created once in initView; recording, playback and bSave all use this one instance, so they
     * refer to the same file path.
     */
    AudioRecorderUtil recorderUtil;
    RecordContract.Presenter presenter;

    public RecordView(Activity context, RecordContract.Presenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    protected void initView() {
        ToolBarHelper.with(getRootView())
                .setTitle("录制新声音")
                .showBack(v -> getContext().finish());
        tvRecordHint.setText(StringResourceUtil.getString(R.string.record_hint));
        recorderUtil = new AudioRecorderUtil();

        // Each entry of the array becomes one chip; the Observer's onError is empty, so a failing
        // entry silently stops further chips from being added.
        Observable.fromArray(StringResourceUtil.getStringArray(R.array.wake_up_hint))
                .map(item -> {
                    // An entry is split on '|': the first part is the chip label and the rest are
                    // phrases to pick from, e.g. "A|B|C" gives label A and phrases B and C.
                    String[] ss = item.split("\\|");
                    Chip chip = new Chip(getContext(), null, R.style.DefaultChip);
                    chip.setText(ss[0]);
                    chip.setTextColor(Color.WHITE);
                    chip.setChipBackgroundColor(ContextCompat.getColorStateList(getContext(), R.color.appLightBlue));
                    chip.setChipCornerRadius(0);
                    chip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes bounds 1 and ss.length - 1 to AlarmHelper.getRandom; for
                            // "A|B|C" these are 1 and 2, the indexes of the phrases.
                            etHintMsg.setText(ss[AlarmHelper.getRandom(1, ss.length - 1)]);
                        }
                    });
                    return chip;
                })
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<Chip>() {
                    @Override
                    public void onNext(Chip chip) {
                        // Chips are added one at a time as they arrive, in array order.
                        cg.addView(chip);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });

        //录制
        cbRecord.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Checked-change only updates texts and visibility; the recorder itself is driven from
            // the click listener below, so setChecked calls elsewhere change the layout without
            // starting or stopping a recording.
            if (isChecked) {
                tvRecord.setText(R.string.click_button_stop_record);
            } else {
                //结束录制
                vRecord.setVisibility(View.GONE);
                // Unchecking swaps the record panel for the playback panel and shows Save and
                // Cancel; bCancel's setChecked(false) also lands here.
                vPlay.setVisibility(View.VISIBLE);
                tvRecord.setText(R.string.click_microphone);
                vSaveAndCancel.setVisibility(View.VISIBLE);
            }
        });
        // A click has already toggled the box, so isChecked gives the new state: true means start,
        // false means stop.
        cbRecord.setOnClickListener(v -> {
            if (cbRecord.isChecked())
                startRecord();
            else
                stopRecord();
        });

        //试听
        cbPlay.setOnCheckedChangeListener((compoundButton, b) -> {
            // Only the label changes here; playback itself is started and stopped from the click
            // listener below.
            if (b) {
                tvPlay.setText("结束试听");
            } else {
                tvPlay.setText("开始试听");
            }
        });
        cbPlay.setOnClickListener((view -> {
            if (cbPlay.isChecked())
                startPlay();
            else
                stopPlay();
        }));

        // Puts the recorder's file path under KEY and finishes with RESULT_OK, so the caller can
        // read the path with getResult.
        bSave.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra(KEY, recorderUtil.getFilePath());
            getContext().setResult(Activity.RESULT_OK, intent);
            getContext().finish();
        });

        // Order matters: unchecking cbRecord fires its listener, which shows the playback panel
        // and Save/Cancel, so the visibility calls must come after it to return to the recording
        // state. setChecked fires no click listener, so only the explicit stopPlay below acts on
        // playback.
        bCancel.setOnClickListener(v -> {
            cbPlay.setChecked(false);
            cbRecord.setChecked(false);
            vRecord.setVisibility(View.VISIBLE);
            vPlay.setVisibility(View.GONE);
            vSaveAndCancel.setVisibility(View.GONE);
            // Runs even when nothing is playing, so a STOP is posted in either case.
            stopPlay();
        });


    }

    @Override
    public void startRecord() {
        recorderUtil.startRecording();
    }

    @Override
    public void stopRecord() {
        recorderUtil.stopRecording();
    }

    @Override
    public void startPlay() {
        // Posts the play request with the recorded path, then registers, so the request just
        // posted is not delivered back to onMessageEvent; from here until an end event or
        // stopPlay, the view receives MediaEvents.
        EventBus.getDefault().post(new MediaService.MediaEvent(new String[]{recorderUtil.getFilePath()}));
        EventBus.getDefault().register(this);
    }

    @Override
    public void stopPlay() {
        // Unregisters before posting STOP, so the stop event is not delivered back to this view.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new MediaService.MediaEvent(MediaService.MediaEvent.STOP));
    }

    /**
     * Returns null when the extra is absent; the intent itself must be non-null, since hasExtra is
     * called on it.
     */
    public static String getResult(Intent intent) {
        if (intent.hasExtra(KEY)) {
            return intent.getStringExtra(KEY);
        } else {
            return null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaService.MediaEvent event) {
        // STOP, START and COMPLETE all end playback here. Unchecking cbPlay resets its text but does not
        // trigger the click listener, so stopPlay is not called again.
        switch (event.getType()) {
            case MediaService.MediaEvent.STOP:
            case MediaService.MediaEvent.START:
            case MediaService.MediaEvent.COMPLETE:
                EventBus.getDefault().unregister(this);
                cbPlay.setChecked(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Leaving while recording, by back or otherwise, stops the recorder.
        if (cbRecord.isChecked()) stopRecord();
        super.onDestroy();
    }

    @Override
    public int getViewId() {
        // Layout resource for this screen; it must contain every id bound above, because each
        // binding is required.
        return R.layout.activity_record;
    }

    @Override
    public RecordContract.View getView() {
        // Returns this object, since RecordView itself implements RecordContract.View.
        return this;
    }

}
