/*
 * Drives the wake-up settings screen. It binds the on/off switch, the time and weekday pickers,
 * the snooze choice and the save button, then asks the presenter for the stored setting and the
 * ring count and writes them into the controls. Listeners on the switch and the snooze group turn
 * user edits into AlarmSettingChangedEvent posts. These come back through EventBus while the
 * screen is resumed and enable the save button. Saving checks the form, builds an AlarmSetting,
 * schedules or cancels the system alarm, hands the setting to the presenter and posts it, then
 * greys the button again.
 */
package com.leo.friendshipalarm.module.main.fragment.setting;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.base.viewbox.BaseFragmentViewBox;
import com.leo.friendshipalarm.bean.AlarmSettingChangedEvent;
import com.leo.friendshipalarm.bean.Ring;
import com.leo.friendshipalarm.module.ring.my.MyRingActivity;
import com.leo.friendshipalarm.module.ring.ring.bean.AlarmSetting;
import com.leo.friendshipalarm.utils.AlarmManagerUtil;
import com.leo.friendshipalarm.utils.IntentHelp;
import com.leo.friendshipalarm.utils.ToolBarHelper;
import com.leo.friendshipalarm.widget.TimeView;
import com.leo.friendshipalarm.widget.WeekView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingView extends BaseFragmentViewBox<SettingContract.View> implements SettingContract.View {

    /**
     * The %d gets the ring list size, or 0 when the list is null. For example, three rings give
     * the count 3.
     */
    private static final String FORMAT = "喊我起床人数: %d";

    @BindView(R.id.sb) SwitchButton sb;

    @BindView(R.id.rgGetupTime) RadioGroup rgGetupTime;
    @BindView(R.id.cbFiveMin) AppCompatRadioButton cbFiveMin;
    @BindView(R.id.cbTenMin) AppCompatRadioButton cbTenMin;
    @BindView(R.id.tvRingsNum) AppCompatTextView tvRingsNum;
    @BindView(R.id.llRing) View llRing;
    @BindView(R.id.bSave) AppCompatButton bSave;

    /**
     * The only setting id this screen uses. It goes to getSetting and to AlarmSetting's
     * constructor, and through getId it becomes the alarm id passed to AlarmManagerUtil.
     */
    private int id = 1;

    /**
     * Built in initView from the root view, so they are null before that.
     */
    TimeView timeView;
    WeekView weekView;

    /**
     * True while showSetting sets the controls, so that their callbacks only record the shown
     * values; any other callback is a user's change.
     */
    private boolean showing;

    /**
     * Passed in by SettingFragment, and used for getSetting, getAlarms and saveSetting.
     */
    SettingContract.Presenter presenter;

    public SettingView(Context context, SettingContract.Presenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    protected void initView() {

        ToolBarHelper.with(getRootView()).setTitle("起床设置");

        timeView = new TimeView(getRootView());
        weekView = new WeekView(getRootView());

        // Both change listeners take the callbacks that showSetting causes as the baseline rather
        // than a user change.
        presenter.getSetting(id);
        // The load above finishes asynchronously, so its values reach the controls later through
        // showSetting, after these listeners are attached.
        timeView.setChangedListener();

        rgGetupTime.setOnCheckedChangeListener(listen);
        sb.setOnCheckedChangeListener(sbListen);
        bSave.setOnClickListener(this::onClick);
        llRing.setOnClickListener(v -> IntentHelp.build(getContext()).to(MyRingActivity.class).start());

        // Visibility follows the switch's layout state until showSetting applies the loaded one.
        // The save button starts disabled because nothing has been edited yet.
        setVisibility(sb.isChecked());
        disableSavedButton();
    }

    /**
     * Hides the time, weekday and snooze controls while the alarm is off. GONE also frees their
     * layout space.
     */
    private void setVisibility(boolean isChecked) {

        int visibility = isChecked ? View.VISIBLE : View.GONE;
        timeView.setVisibility(visibility);
        weekView.setVisibility(visibility);
        rgGetupTime.setVisibility(visibility);
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.d("RING_TEST", "SettingView onStart: 取铃声");
        // Runs on every start, so the ring count refreshes after returning from MyRingActivity,
        // which llRing opens.
        presenter.getAlarms();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so change events posted while paused are not delivered
        // here. onPause unregisters to keep the pair balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any change event enables saving, whatever its message. It is delivered on the main thread
     * because it touches the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingChanged(AlarmSettingChangedEvent event){

        Log.d("SettingChangedEvent", "Event: " + event.getMessage());
        enableSavedButton();
    }

    @Override
    public void showSetting(AlarmSetting setting) {

        showing = true;
        sb.setChecked(setting.isOn());
        timeView.setTime(setting.getHour(), setting.getMinute());
        weekView.setWeek(setting.getWeekCode());
        // Only a delay of 5 or 10 checks a button. For 5, ten is unchecked and then five is
        // checked. Any other value leaves both unchecked, and a later save then stores 10.
        cbTenMin.setChecked(setting.getDelayTime() == 10);
        cbFiveMin.setChecked(setting.getDelayTime() == 5);
        showing = false;

        // sbListen updates visibility only when the switch value actually changes, so this call
        // covers the case where the loaded value matches the current one.
        setVisibility(setting.isOn());
    }

    @Override
    public void setRings(List<Ring> rings) {

        if (rings != null) {
            tvRingsNum.setText(String.format(Locale.CHINA, FORMAT, rings.size()));
        } else {
            tvRingsNum.setText(String.format(Locale.CHINA, FORMAT, 0));
        }
    }

    @Override
    public SettingContract.View getView() {
        return this;
    }

    @Override
    public int getViewId() {
        return R.layout.fragment_setting;
    }

    /**
     * The enabled flag and the background colour change together, and disableSavedButton reverses
     * both.
     */
    private void enableSavedButton() {

        bSave.setEnabled(true);
        bSave.setBackgroundColor(getContext().getResources().getColor(R.color.appOrange));
    }

    private void disableSavedButton() {

        bSave.setEnabled(false);
        bSave.setBackgroundColor(getContext().getResources().getColor(R.color.appGray));
    }

    private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener() {

        // -1 means nothing checked yet. A change that showSetting causes is only recorded, and
        // others post an event when the id really differs.
        private int lastCheckedId = -1;

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if (showing) {
                lastCheckedId = checkedId;
                return;
            }

            // For example, moving from cbFiveMin to cbTenMin posts one event, while a repeated
            // callback with the same id posts nothing.
            if (lastCheckedId != checkedId) {
                lastCheckedId = checkedId;
                EventBus.getDefault().post(new AlarmSettingChangedEvent("回笼觉时间发生变化"));
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener sbListen = new CompoundButton.OnCheckedChangeListener() {

        // Same baseline rule as listen, but visibility follows every callback. bLastChecked
        // starts as the layout's unchecked switch.
        private boolean bLastChecked = false;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (showing) {
                bLastChecked = isChecked;
            } else if (bLastChecked != isChecked) {
                bLastChecked = isChecked;
                EventBus.getDefault().post(new AlarmSettingChangedEvent("闹铃总开关发生变化"));
            }

            // Runs for both programmatic and user changes, so the dependent controls always follow
            // the switch.
            setVisibility(isChecked);
        }
    };

    private void onClick(View view) {

        // With the alarm on, at least one weekday (non-zero code) and at least one Ring from
        // Preferences.getList are required. With it off, both checks are skipped.
        if (sb.isChecked()) {

            if (weekView.getCheckedWeekday() == 0) {
                ToastUtils.showShort(R.string.set_atleast_one_day_wakeup);
                return;
            }

            if (Preferences.getList(Ring.class).size() < 1) {
                ToastUtils.showShort(R.string.set_atleast_one_ring_wakeup);
                return;
            }
        }

        // Disabled at once so a second tap cannot start another save. onError makes it usable
        // again, and onComplete greys it.
        bSave.setEnabled(false);

        // The doOnNext steps run in order for the one setting: fill it from the controls, schedule
        // or cancel the system alarm, hand it to the presenter, then post it on EventBus.
        Observable.just(new AlarmSetting(id))
                .doOnNext(setting -> {
                    setting.setOn(sb.isChecked());
                    setting.setHour(timeView.getHour());
                    setting.setMinute(timeView.getMinute());
                    setting.setWeekCode(weekView.getCheckedWeekday());
                    // Gives 5 when cbFiveMin is checked and 10 otherwise, including when neither
                    // button is checked.
                    setting.setDelayTime(cbFiveMin.isChecked() ? 5 : 10);
                })
                .doOnNext(setting -> {
                    if (sb.isChecked()) {
                        // The setting's id, 1 on this screen, identifies the alarm, so the cancel
                        // branch targets the same alarm.
                        AlarmManagerUtil.setAlarm(getContext(), setting.getHour(), setting.getMinute(), setting.getId());
                    } else {
                        AlarmManagerUtil.cancelAlarm(getContext(), setting.getId());
                    }
                })
                .doOnNext(presenter::saveSetting)
                .doOnNext(setting -> EventBus.getDefault().post(setting))
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<AlarmSetting>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AlarmSetting alarmSetting) {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Any exception thrown in the doOnNext steps arrives here, and the button
                        // becomes clickable again so the user can retry.
                        bSave.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {

                        // Reached right after the presenter call returns, while its upload may
                        // still be running. This reports the local save.
                        disableSavedButton();
                        ToastUtils.showShort("设置成功");
                    }
                });
    }

}
