/*
 * Name-value pair for one string; both fields start null and are filled through the setters.
 */
package com.leo.friendshipalarm.bean;

/**
 * 从服务器下载的字符串资源
 */
public class StringResource {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
