/*
 * Plain data holder for one locally saved alarm, with getters and setters for each field except
 * id. id is set only through the one-argument constructor.
 */
package com.leo.friendshipalarm.module.ring.ring.bean;

/**
 * 本地的闹钟设置: 开关, 时间, 每周响铃的日子(见WeekView的位串), 赖床分钟数
 */
public class AlarmSetting {
    private int id;
    private boolean on;
    private int hour;
    private int minute;
    /**
     * A bit string as an int, in the format described in the class comment; 0 means no day bit is
     * set.
     */
    private int weekCode;
    /**
     * A count of minutes, with no range check here.
     */
    private int delayTime;

    /**
     * Every field is left at its Java default: id 0, off, 00:00, weekCode 0, delayTime 0.
     */
    public AlarmSetting() {
    }

    /**
     * Only id is set; the alarm starts off, at 00:00, with no days and no delay.
     */
    public AlarmSetting(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getWeekCode() {
        return weekCode;
    }

    public void setWeekCode(int weekCode) {
        this.weekCode = weekCode;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }
}
