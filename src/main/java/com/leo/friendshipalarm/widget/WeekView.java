/*
 * Wraps a layout holding three preset radio buttons (weekday, weekend, everyday) and seven day
 * toggles, keeps them in step, and encodes the chosen days as one int. Clicking a preset rewrites
 * all seven toggles. Clicking a day clears the active preset and flips that day. Both kinds of
 * click post an AlarmSettingChangedEvent on the default EventBus. getCheckedWeekday and setWeek
 * convert between the toggles and the same bit layout, so a value saved from one can be restored
 * by the other.
 */
package com.leo.friendshipalarm.widget;

import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.bean.AlarmSettingChangedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义的一个套装View，内含【工作日，周末，每天】和各个具体日期的对应现实
 **/

public class WeekView {

    /**
     * Filled from the view passed to the constructor and package-private so the binding class can
     * assign them; rg reports which of these three presets is checked.
     */
    @BindView(R.id.ctvWeekday)
    AppCompatRadioButton ctvWeekday;
    @BindView(R.id.ctvWeekend)
    AppCompatRadioButton ctvWeekend;
    @BindView(R.id.ctvEveryday)
    AppCompatRadioButton ctvEveryday;
    @BindView(R.id.rg)
    RadioGroup rg;

    /**
     * The seven day toggles' checked states are the only source getCheckedWeekday reads.
     */
    @BindView(R.id.ctvMon)
    AppCompatCheckedTextView ctvMon;
    @BindView(R.id.ctvTue)
    AppCompatCheckedTextView ctvTue;
    @BindView(R.id.ctvWed)
    AppCompatCheckedTextView ctvWed;
    @BindView(R.id.ctvThu)
    AppCompatCheckedTextView ctvThu;
    @BindView(R.id.ctvFri)
    AppCompatCheckedTextView ctvFri;
    @BindView(R.id.ctvSat)
    AppCompatCheckedTextView ctvSat;
    @BindView(R.id.ctvSun)
    AppCompatCheckedTextView ctvSun;
    /**
     * Preset masks in getCheckedWeekday's layout: 0b01111100 sets bits 2–6 (Mon–Fri), 0b10000010
     * bits 1 and 7 (Sun, Sat), 0b11111110 all seven day bits.
     */
    private static final int WEEKDAY_CODE = 0b01111100;
    private static final int WEEKEND_CODE = 0b10000010;
    private static final int EVERYDAY_CODE = 0b11111110;

    public WeekView(View view) {
        ButterKnife.bind(this, view);
        // A radio button is already checked when its click arrives, so the isChecked test passes
        // for a fresh choice; each case sets all seven days, not just some, so the toggles match
        // the preset exactly.
        View.OnClickListener radioOnClickListener = v -> {
            switch (v.getId()) {
                case R.id.ctvWeekday:
                    if (ctvWeekday.isChecked()) {
                        ctvMon.setChecked(true);
                        ctvTue.setChecked(true);
                        ctvWed.setChecked(true);
                        ctvThu.setChecked(true);
                        ctvFri.setChecked(true);
                        ctvSat.setChecked(false);
                        ctvSun.setChecked(false);
                    }
                    break;
                case R.id.ctvWeekend:
                    if (ctvWeekend.isChecked()) {
                        ctvMon.setChecked(false);
                        ctvTue.setChecked(false);
                        ctvWed.setChecked(false);
                        ctvThu.setChecked(false);
                        ctvFri.setChecked(false);
                        ctvSat.setChecked(true);
                        ctvSun.setChecked(true);
                    }
                    break;
                case R.id.ctvEveryday:
                    if (ctvEveryday.isChecked()) {
                        ctvMon.setChecked(true);
                        ctvTue.setChecked(true);
                        ctvWed.setChecked(true);
                        ctvThu.setChecked(true);
                        ctvFri.setChecked(true);
                        ctvSat.setChecked(true);
                        ctvSun.setChecked(true);
                    }
                    break;
            }
            // Posted after every preset click, whether or not any day changed, so subscribers
            // re-read the selection.
            EventBus.getDefault().post(new AlarmSettingChangedEvent("响铃日期范围发生变化"));
        };
        ctvWeekday.setOnClickListener(radioOnClickListener);
        ctvWeekend.setOnClickListener(radioOnClickListener);
        ctvEveryday.setOnClickListener(radioOnClickListener);
        View.OnClickListener dayOnClickListener = v -> {
            // The active preset is cleared before the day flips because a hand edit may no longer
            // match it, e.g. Everyday then tapping Monday gives 0b11111010, which is no preset.
            switch (rg.getCheckedRadioButtonId()) {
                case R.id.ctvWeekday:
                    ctvWeekday.setChecked(false);
                    break;
                case R.id.ctvWeekend:
                    ctvWeekend.setChecked(false);
                    break;
                case R.id.ctvEveryday:
                    ctvEveryday.setChecked(false);
                    break;
                default:

            }

            // CheckedTextView does not flip its own state on click, so the toggle is done here.
            if (v instanceof CheckedTextView) {
                ((CheckedTextView) v).toggle();
            }
            EventBus.getDefault().post(new AlarmSettingChangedEvent("响铃日期发生变化"));
        };

        ctvMon.setOnClickListener(dayOnClickListener);
        ctvTue.setOnClickListener(dayOnClickListener);
        ctvWed.setOnClickListener(dayOnClickListener);
        ctvThu.setOnClickListener(dayOnClickListener);
        ctvFri.setOnClickListener(dayOnClickListener);
        ctvSat.setOnClickListener(dayOnClickListener);
        ctvSun.setOnClickListener(dayOnClickListener);
    }

    /**
     * 通过位运算得到选择了哪些天
     *
     * @return 位串，第1位为周日，第2到7位为周一到周六
     */
    public int getCheckedWeekday() {
        // Each step adds one day's bit and then shifts left, so the first day added ends highest:
        // Saturday at bit 7 down to Sunday at bit 1, and the final shift leaves bit 0 zero.
        // Mon–Fri checked gives 0b01111100, equal to WEEKDAY_CODE.
        int days = 0;
        days = (days + getCheckedCode(ctvSat)) << 1;
        days = (days + getCheckedCode(ctvFri)) << 1;
        days = (days + getCheckedCode(ctvThu)) << 1;
        days = (days + getCheckedCode(ctvWed)) << 1;
        days = (days + getCheckedCode(ctvTue)) << 1;
        days = (days + getCheckedCode(ctvMon)) << 1;
        days = (days + getCheckedCode(ctvSun)) << 1;
        return days;
    }

    /**
     * 多选的情况下用于返回选择位串
     *
     * @param checkable 要检查的控件
     * @return 选中为1，否则为0
     */
    private int getCheckedCode(Checkable checkable) {
        int checkedCode = 0;
        if (checkable.isChecked()) {
            checkedCode = 1;
        }
        return checkedCode;
    }

    /**
     * 根据周数设置设置选择状态
     *
     * @param week 由getCheckedWeekday得到的位串
     */
    public void setWeek(int week) {
        // Only an exact match checks a preset; any other value, such as 0b01000100 (Mon and Fri),
        // leaves the radio group as it was.
        switch (week) {
            case WEEKDAY_CODE:
                ctvWeekday.setChecked(true);
                break;
            case WEEKEND_CODE:
                ctvWeekend.setChecked(true);
                break;
            case EVERYDAY_CODE:
                ctvEveryday.setChecked(true);
                break;
            default:
        }
        // Each day is read from the same bit getCheckedWeekday writes it to, so
        // setWeek(getCheckedWeekday()) restores all seven toggles; bit 0 and bits above 7 are
        // ignored.
        ctvSun.setChecked(((week >> 1) & 1) == 1);
        ctvMon.setChecked(((week >> 2) & 1) == 1);
        ctvTue.setChecked(((week >> 3) & 1) == 1);
        ctvWed.setChecked(((week >> 4) & 1) == 1);
        ctvThu.setChecked(((week >> 5) & 1) == 1);
        ctvFri.setChecked(((week >> 6) & 1) == 1);
        ctvSat.setChecked(((week >> 7) & 1) == 1);
    }

    /**
     * The preset buttons are shown or hidden through rg rather than one by one.
     */
    public void setVisibility(int visibility) {
        ctvSun.setVisibility(visibility);
        ctvMon.setVisibility(visibility);
        ctvTue.setVisibility(visibility);
        ctvWed.setVisibility(visibility);
        ctvThu.setVisibility(visibility);
        ctvFri.setVisibility(visibility);
        ctvSat.setVisibility(visibility);
        rg.setVisibility(visibility);
    }
}
