/*
 * Static helpers in four groups. Rx transformers wrap parameters into requests, reject failed
 * responses, check that text fields are filled and move work between the io and main threads.
 * Alarm settings are kept in Preferences' store under keys that begin with AlarmSetting's class
 * name. The rest are a round avatar drawable, a bounded random number and stack-trace logging.
 * saveAlarm and getAlarm use class name plus id as the key, while clearAlarm and getNextAlarm find
 * keys by that prefix, so every setting written through saveAlarm is seen by both.
 */
package com.leo.friendshipalarm;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.leo.friendshipalarm.bean.request.BaseParameters;
import com.leo.friendshipalarm.bean.request.BaseRequest;
import com.leo.friendshipalarm.bean.response.BaseResponse;
import com.leo.friendshipalarm.bean.response.ResponseException;
import com.leo.friendshipalarm.module.ring.ring.bean.AlarmSetting;
import com.leo.friendshipalarm.utils.JsonUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 功能: Rx链中常用的变换, 闹钟设置的本地存取, 以及一些小工具
 */
public class AlarmHelper {
    /**
     * Shared by every getRandom call.
     */
    private static final Random RANDOM = new Random();
    /**
     * Circle colors, chosen in getNameDrawable by the hash of the name's first character.
     */
    private static final int[] AVATAR_COLORS = {0xFFFF8A00, 0xFF3FA9F5, 0xFF7AC943, 0xFFB36BD6};

    private AlarmHelper() {
    }

    /**
     * 参数 → 请求对象
     */
    public static <T extends BaseParameters> ObservableTransformer<T, BaseRequest<T>> getRequest() {
        // Each parameter object becomes a BaseRequest through its one-argument constructor, one
        // request per item.
        return upstream -> upstream.map(BaseRequest::new);
    }

    /**
     * 通过状态和结果码都为1的响应, 否则以服务器的消息抛出 {@link ResponseException}
     */
    public static <T extends BaseResponse> ObservableTransformer<T, T> checkResponse() {
        return upstream -> upstream.map(response -> {
            // Any of three failures rejects the response: a status other than 1, a missing data
            // part, or a data code other than 1. The thrown exception gets the data part, which is
            // null in the second case.
            if (response.getStatus() != 1 || response.getData() == null || response.getData().getCode() != 1) {
                throw new ResponseException(response.getData());
            }
            return response;
        });
    }

    public static <T> ObservableTransformer<T, T> ioToMain() {
        // subscribeOn puts the subscription, and so the upstream work, on the io scheduler;
        // observeOn delivers results on the Android main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> SingleTransformer<T, T> ioToMainSingle() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 填空验证: 内容为空的输入框以其提示文字报错
     */
    public static <T extends TextView> ObservableTransformer<T, T> checkTextView() {
        return upstream -> upstream.map(textView -> {
            // The first empty field stops the chain and its hint becomes the error message;
            // String.valueOf turns a missing hint into the text "null".
            if (TextUtils.isEmpty(textView.getText())) {
                throw new IllegalArgumentException(String.valueOf(textView.getHint()));
            }
            return textView;
        });
    }

    /**
     * @return 本地保存的该id的闹钟设置, 没有则为null
     */
    public static AlarmSetting getAlarm(int id) {
        // Reads the key made of AlarmSetting's class name followed by the id; for example, id 3
        // gives com.leo.friendshipalarm.module.ring.ring.bean.AlarmSetting3.
        return Preferences.get(AlarmSetting.class, String.valueOf(id));
    }

    public static void saveAlarm(AlarmSetting setting) {
        // Writes under the same class-name-plus-id key that getAlarm reads, replacing any earlier
        // setting with that id.
        Preferences.save(setting, String.valueOf(setting.getId()), AlarmSetting.class);
    }

    public static void clearAlarm() {
        // Removes each key that storedAlarmKeys finds, each one with its own edit and asynchronous
        // apply.
        for (String key : storedAlarmKeys()) {
            Preferences.store().edit().remove(key).apply();
        }
    }

    /**
     * 每次触发时取出本地保存的、处于开启状态的闹钟设置
     */
    public static <T> ObservableTransformer<T, AlarmSetting> getNextAlarm() {
        // For each upstream item, reloads every matching key from the store and emits only the
        // settings whose isOn is true. concatMap keeps each item's batch whole and in upstream
        // order, and settings saved between items are seen on the next one.
        return upstream -> upstream.concatMap(tick -> Observable.fromIterable(storedAlarmKeys())
                .map(key -> JsonUtil.jsonToEntity(Preferences.store().getString(key, null), AlarmSetting.class))
                .filter(AlarmSetting::isOn));
    }

    private static List<String> storedAlarmKeys() {
        List<String> keys = new ArrayList<>();
        for (String key : Preferences.store().getAll().keySet()) {
            // Matches on the class-name prefix, so it catches every key saveAlarm writes, whatever
            // the id.
            if (key.startsWith(AlarmSetting.class.getName())) keys.add(key);
        }
        return keys;
    }

    /**
     * 名字头像: 圆形色块上显示名字的第一个字
     */
    public static Drawable getNameDrawable(String name) {
        // Only the first character is drawn; a null or empty name leaves the text empty.
        String text = TextUtils.isEmpty(name) ? "" : name.substring(0, 1);
        // The color index is the text's hash code modulo the four colors; for example, "A" hashes
        // to 65, and 65 % 4 = 1 gives 0xFF3FA9F5.
        int color = AVATAR_COLORS[Math.abs(text.hashCode()) % AVATAR_COLORS.length];
        return new Drawable() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(@NonNull Canvas canvas) {
                Rect bounds = getBounds();
                // Half the shorter side, so the circle fits bounds that are not square; the same
                // value sets the text size below.
                float radius = Math.min(bounds.width(), bounds.height()) / 2f;
                // One Paint draws both the circle and the text, so its color is set again on every
                // draw.
                paint.setColor(color);
                canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
                paint.setColor(Color.WHITE);
                paint.setTextSize(radius);
                paint.setTextAlign(Paint.Align.CENTER);
                // ascent is negative, so subtracting half of ascent plus descent moves the
                // baseline down and centers the glyphs vertically; for example, ascent -30 and
                // descent 8 shift it down by 11.
                canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                // Translucent because everything outside the circle stays transparent.
                return PixelFormat.TRANSLUCENT;
            }
        };
    }

    /**
     * @return min到max之间(含两端)的随机数
     */
    public static int getRandom(int min, int max) {
        // nextInt(max - min + 1) gives 0 to max - min. For example, getRandom(3, 5) draws from 0
        // to 2 and returns 3, 4 or 5. A max below min makes the bound zero or negative, and
        // nextInt then throws IllegalArgumentException.
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static void printException(Throwable e) {
        // Renders the full stack trace, causes included, into one string so it is logged as a
        // single error entry.
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        LogUtils.e(writer.toString());
    }
}
