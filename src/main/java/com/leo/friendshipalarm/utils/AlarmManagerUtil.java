/*
 * Schedules and cancels exact wake-up alarms that broadcast the action ALARM_ACTION with the alarm
 * id in the "ID" extra. setAlarm either takes a wall-clock time in milliseconds or works out the
 * next time a given hour and minute occurs, and then hands it to setAlarmTime. cancelAlarm builds
 * its PendingIntent through the same initPendingIntent, so the action and request code match the
 * ones used when the alarm was set. TIMER_ID is the id shared by the overloads that take no id.
 */
package com.leo.friendshipalarm.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;

import java.util.Calendar;

public class AlarmManagerUtil {
    public static final String ALARM_ACTION = "com.leo.friendshipalarm.alarm";
    /**
     * Id used by setAlarm(Context, long) and cancelAlarm(Context), so those two calls act on the
     * same alarm.
     */
    public static final int TIMER_ID = -100;

    public static void setAlarm(Context context, int hour, int minute, int id) {
        //当前的时间毫秒数
        Calendar nowCalendar = Calendar.getInstance();
        //将calendar的时间设置为选择的小时和分钟
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.set(Calendar.HOUR_OF_DAY, hour);
        selectCalendar.set(Calendar.MINUTE, minute);
        // Zeroing seconds and milliseconds makes the alarm fire at the start of the chosen minute.
        selectCalendar.set(Calendar.SECOND, 0);
        selectCalendar.set(Calendar.MILLISECOND, 0);
        //如果小于当前时间，设置为明天提醒
        if (selectCalendar.before(nowCalendar)) {
            // Example: at 14:30:20 a choice of 9:00, or of 14:30 (which becomes 14:30:00), is
            // already past, so the alarm is set for that time tomorrow.
            selectCalendar.add(Calendar.DATE, 1);
        }
        setAlarmTime(context, selectCalendar.getTimeInMillis(),id);
    }

    public static void setAlarm(Context context, long time) {
        setAlarmTime(context, time, TIMER_ID);
    }

    private static void setAlarmTime(Context context, long timeInMillis, int id) {
        PendingIntent pendingIntent = initPendingIntent(context, id);
        // "%tF %<tT" prints the date and then the time of the same timeInMillis argument, because
        // "<" reuses the previous argument.
        LogUtils.i("setAlarmTime for 下次的响铃时间: " + String.format("%tF %<tT, id=%d",timeInMillis, id));
        Log.d("TEST_TIMER", "setAlarmTime for 下次的响铃时间: " + String.format("%tF %<tT, id=%d",timeInMillis, id));
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
                // From Android 6.0 setExactAndAllowWhileIdle also fires during Doze; from KitKat
                // plain set() is inexact, so setExact is used; older versions fire set() exactly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    am.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
                } else {
                    am.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
                }
        }
    }

    public static void cancelAlarm(Context context) {
        cancelAlarm(context, TIMER_ID);
    }

    public static void cancelAlarm(Context context, int id) {
        PendingIntent pendingIntent = initPendingIntent(context, id);
        LogUtils.i("cancelAlarm 取消响铃， id= " + id);
        Log.d("TEST_TIMER", "cancelAlarm 取消响铃， id= " + id);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pendingIntent);
        }
    }

    private static PendingIntent initPendingIntent(Context context, int id) {
        Intent intent = new Intent(ALARM_ACTION);
        intent.putExtra("ID", id);
        // The id doubles as the request code, so each id has its own PendingIntent;
        // FLAG_CANCEL_CURRENT replaces any existing one for that id.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
