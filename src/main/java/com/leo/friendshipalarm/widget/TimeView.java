/*
 * Wraps a layout that holds two wheel pickers, one for the hour and one for the minute. The
 * constructor binds the views and fills each wheel with zero-padded labels. A wheel becomes
 * visible only after its labels have arrived. getHour and getMinute read the selected label back
 * as an int, and setTime selects by position. setChangedListener takes the current positions as a
 * baseline and then posts an AlarmSettingChangedEvent on EventBus each time a wheel settles on a
 * different position.
 */
package com.leo.friendshipalarm.widget;

import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aigestudio.wheelpicker.WheelPicker;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.bean.AlarmSettingChangedEvent;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TimeView {
    @BindView(R.id.wpHour)
    WheelPicker wpHour;
    @BindView(R.id.wpMinute)
    WheelPicker wpMinute;
    @BindView(R.id.tvSeparator)
    AppCompatTextView tvSeparator;
    @BindView(R.id.vRoot)
    View vRoot;

    /**
     * Last position seen on each wheel, so selecting the same item again posts no event.
     */
    private int iHourPosition;
    private int iMinutePosition;

    public void setVisibility(int visibility){
        vRoot.setVisibility(visibility);
    }

    // Posts a settings-changed event whenever the selected hour or minute changes
    public void setChangedListener(){
        // The positions at the moment of this call become the baseline for the comparisons below.
        iHourPosition = wpHour.getCurrentItemPosition();
        iMinutePosition = wpMinute.getCurrentItemPosition();
        wpHour.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {}

            @Override
            public void onWheelSelected(int position) {
                // For example, scrolling away from position 7 and back to 7 posts nothing.
                if (position != iHourPosition) {
                    iHourPosition = position;
                    EventBus.getDefault().post(new AlarmSettingChangedEvent("onWheelSelected: hour changed"));
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        wpMinute.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {}

            @Override
            public void onWheelSelected(int position) {
                if (position != iMinutePosition) {
                    iMinutePosition = position;
                    EventBus.getDefault().post(new AlarmSettingChangedEvent("onWheelSelected: minute changed, position is " + position));
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
    }

    public TimeView(View source) {
        // Pads to two digits: 5 becomes "05" and 23 stays "23".
        DecimalFormat formatter = new DecimalFormat("00");
        // Binds before subscribing, because the callbacks below use the wheel fields.
        ButterKnife.bind(this, source);
        // The values 0 to 23 become the labels "00" to "23", so each label's position equals its
        // hour.
        Observable.range(0, 24)
                .map(formatter::format)
                .toList()
                .compose(AlarmHelper.ioToMainSingle())
                .subscribe(new SingleObserver<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<String> value) {
                        wpHour.setData(value);
                        wpHour.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

        // The 60 labels "00" to "59", where each position again equals its minute.
        Observable.range(0, 60)
                .map(formatter::format)
                .toList()
                .compose(AlarmHelper.ioToMainSingle())
                .subscribe(new SingleObserver<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<String> value) {
                        wpMinute.setData(value);
                        wpMinute.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    public int getHour(){
        int hour = 0;
        // Returns 0 when the wheel has no data yet, for example before the labels arrive.
        if(wpHour.getData() != null && wpHour.getData().size() > 0){
            Object o = wpHour.getData().get(wpHour.getCurrentItemPosition());
            // A label such as "07" passes the digit check and gives 7.
            if (TextUtils.isDigitsOnly(o.toString())) hour = Integer.valueOf(o.toString());
        }
        return hour;
    }

    public int getMinute(){
        int minute = 0;
        if(wpMinute.getData() != null && wpMinute.getData().size() > 0){
            Object o = wpMinute.getData().get(wpMinute.getCurrentItemPosition());
            if (TextUtils.isDigitsOnly(o.toString())) minute = Integer.valueOf(o.toString());
        }
        return minute;
    }

    /**
     * Works because positions match values, for example hour 7 is position 7 with the label "07".
     * No range check is done here.
     */
    public void setTime(int hour, int minute){
        wpHour.setSelectedItemPosition(hour);
        wpMinute.setSelectedItemPosition(minute);
    }
}
