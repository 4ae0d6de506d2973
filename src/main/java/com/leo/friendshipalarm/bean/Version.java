/*
 * Holds a version code, name and description, with getters only; versionCode is 0 until filled.
 */
package com.leo.friendshipalarm.bean;

/**
 * 服务器上app的最新版本
 */
public class Version {
    private int versionCode;
    private String versionName;
    private String description;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }
}
