/*
 * Carries a single message string, set in the constructor and only read afterwards.
 */
package com.leo.friendshipalarm.bean;

public class AlarmSettingChangedEvent {
    private String message;

    public AlarmSettingChangedEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
