/*
 * Holds app-wide constants; its one field is a shared AlarmSetting marker instance.
 */
package com.leo.friendshipalarm;

import com.leo.friendshipalarm.module.ring.ring.bean.AlarmSetting;

/**
 * 常量
 */
public class Constants {
    /**
     * 没有起床设置时发出的标记, 按引用比较
     */
    public static final AlarmSetting NO_ALARM_SETTING = new AlarmSetting();

    private Constants() {
    }
}
