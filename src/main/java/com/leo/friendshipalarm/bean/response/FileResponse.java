/*
 * Reads an upload reply whose data field may hold either a JSON array or a JSON object, and pulls
 * the uuid and id strings out of it.
 */
package com.leo.friendshipalarm.bean.response;

import com.google.gson.JsonElement;

public class FileResponse {
    private int status;
    private boolean isLogin;

    public int getStatus() {
        return status;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * For an array only the first element is read; data that is neither an array nor an object
     * yields an empty string.
     */
    public String getUuid() {
        if (data.isJsonArray()) {
            return data.getAsJsonArray().get(0).getAsJsonObject().get("uuid").getAsString();
        } else if (data.isJsonObject()) {
            return data.getAsJsonObject().get("uuid").getAsString();
        } else
            return "";
    }


    public String getId() {
        if (data.isJsonArray()) {
            return data.getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
        } else if (data.isJsonObject()) {
            return data.getAsJsonObject().get("id").getAsString();
        } else
            return "";
    }

    private JsonElement data;

}
