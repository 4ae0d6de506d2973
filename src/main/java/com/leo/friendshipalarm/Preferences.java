/*
 * Static holder for the application Context, string resources and one SharedPreferences file.
 * Objects are stored as JSON under their class name plus an optional suffix, lists under the class
 * name plus "_list", and token and uuid under fixed keys. Saving null removes the key, so later
 * reads return null. init must run before any other method, because they all use the Context it
 * sets.
 */
package com.leo.friendshipalarm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.leo.friendshipalarm.bean.User;
import com.leo.friendshipalarm.module.web.WebViewActivity;
import com.leo.friendshipalarm.utils.JsonUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 全局存储: 应用的Context, 字符串资源, 以及按类型(和可选的key)保存为JSON的本地数据
 */
public class Preferences {
    /**
     * Plain keys kept beside the class-name keys that hold objects.
     */
    private static final String TOKEN = "token";
    private static final String UUID = "uuid";
    private static final String LIST_KEY = "_list";

    /**
     * Application context, so the static reference does not hold on to an Activity.
     */
    private static Context context;
    /**
     * Cache of the saved User. setUserInfo keeps it and the store in step, and getUserInfo reloads
     * it while it is null.
     */
    public static User user;

    private Preferences() {
    }

    public static void init(Context context) {
        Preferences.context = context.getApplicationContext();
        user = get(User.class);
    }

    public static Context getContext() {
        return context;
    }

    public static String getString(int id) {
        return context.getString(id);
    }

    public static String[] getStringArray(int id) {
        return context.getResources().getStringArray(id);
    }

    static SharedPreferences store() {
        return context.getSharedPreferences("friendship_alarm", Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        // A null value removes the key instead of storing it, so later reads find no entry.
        if (value == null) store().edit().remove(key).apply();
        else store().edit().putString(key, value).apply();
    }

    public static <T> T get(Class<T> clazz) {
        // With no suffix the key is the bare class name, for example
        // com.leo.friendshipalarm.bean.User.
        return get(clazz, "");
    }

    /**
     * @return 保存的对象, 没有保存过则为null
     */
    public static <T> T get(Class<T> clazz, String key) {
        String json = store().getString(clazz.getName() + key, null);
        return json == null ? null : JsonUtil.jsonToEntity(json, clazz);
    }

    public static <T> void save(T value, Class<T> clazz) {
        save(value, "", clazz);
    }

    /**
     * 保存null即删除
     */
    public static <T> void save(T value, String key, Class<T> clazz) {
        put(clazz.getName() + key, value == null ? null : JsonUtil.entityToJson(value));
    }

    /**
     * @return 保存的列表, 没有保存过则为null
     */
    public static <T> List<T> getList(Class<T> clazz) {
        String json = store().getString(clazz.getName() + LIST_KEY, null);
        return json == null ? null : JsonUtil.jsonToEntityList(json, clazz);
    }

    public static <T> void saveList(List<T> list, Class<T> clazz) {
        put(clazz.getName() + LIST_KEY, list == null ? null : JsonUtil.entityToJson(list));
    }

    public static String getToken() {
        return store().getString(TOKEN, null);
    }

    public static void setToken(String token) {
        put(TOKEN, token);
    }

    public static String getUuid() {
        return store().getString(UUID, null);
    }

    public static void setUuid(String uuid) {
        put(UUID, uuid);
    }

    public static User getUserInfo() {
        // Reads the store only while the cache is null; once found, the user is kept in memory.
        if (user == null) {
            user = get(User.class);
        }
        return user;
    }

    public static void setUserInfo(User user) {
        // Updates the cache and the store together; null clears both.
        Preferences.user = user;
        save(user, User.class);
    }

    /**
     * 密码只以MD5摘要的形式发送
     */
    public static String encryptPassword(String password) {
        try {
            // Digest of the UTF-8 bytes; a null password throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) reads the bytes as a positive number, and %032x pads to 32
            // lowercase hex digits, so leading zero bytes are kept.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // The checked exception becomes unchecked, so callers such as the parameter setters
            // need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static void openWebViewActivity(String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.KEY_TITLE, title);
        intent.putExtra(WebViewActivity.KEY_URL, url);
        // Needed because the stored context is the application context, not an Activity, and
        // starting an Activity from it requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
