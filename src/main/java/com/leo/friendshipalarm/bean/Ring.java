/*
 * Ring data holder whose only logic is the file path: an explicitly set path wins, otherwise the
 * path is built from the uuid.
 */
package com.leo.friendshipalarm.bean;

import com.blankj.utilcode.util.PathUtils;

import java.io.File;

/**
 * 一段铃音: 好友录制发给我的声音, 文件以uuid保存在本地
 */
public class Ring {
    private String id;
    private String uuid;
    private String recordId;
    private String name;
    private String path;
    private String sendUserName;
    /**
     * The sort values and isForbid default to 0 when never set.
     */
    private int reqSort;
    private int resSort;
    private int isForbid;

    public String getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 没有指定路径时, 为按uuid下载保存的位置
     */
    public String getPath() {
        // Any path set through setPath is returned as it is.
        if (path != null) return path;
        // The default path is the internal files path, then ring, then uuid.mp3; for example, uuid
        // abc gives .../ring/abc.mp3. A null uuid produces the file name null.mp3 through string
        // concatenation.
        return PathUtils.getInternalAppFilesPath() + File.separator + "ring" + File.separator + uuid + ".mp3";
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public int getReqSort() {
        return reqSort;
    }

    public void setReqSort(int reqSort) {
        this.reqSort = reqSort;
    }

    public int getResSort() {
        return resSort;
    }

    public void setResSort(int resSort) {
        this.resSort = resSort;
    }


    public void setIsForbid(int isForbid) {
        this.isForbid = isForbid;
    }
}
