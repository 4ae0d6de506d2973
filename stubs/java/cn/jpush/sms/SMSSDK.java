/*
 * Stand-in for the cn.jpush.sms SDK (not served): a small working SMS code service. It makes a
 * random 6-digit code for a phone, delivers it as a notification (where an SMS would arrive),
 * refuses a new code for the same phone within the interval, and checks a code once. Listeners are
 * called on the main thread.
 */
package cn.jpush.sms;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import cn.jpush.sms.listener.SmscheckListener;
import cn.jpush.sms.listener.SmscodeListener;

public class SMSSDK {
    private static final SMSSDK INSTANCE = new SMSSDK();
    private static final String CHANNEL = "sms";

    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> sentAt = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private long intervalTime;
    private boolean debugMode;

    public static SMSSDK getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * The templateId argument is ignored here, while the real JPush SMS SDK uses it to choose the
     * SMS template. The code is also made and kept in this process, not sent as an SMS.
     */
    public synchronized void getSmsCodeAsyn(String phone, String templateId, SmscodeListener listener) {
        long now = System.currentTimeMillis();
        Long last = sentAt.get(phone);
        if (last != null && now - last < intervalTime) {
            main.post(() -> listener.getCodeFail(2, "请" + (intervalTime - (now - last)) / 1000 + "秒后再获取验证码"));
            return;
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        sentAt.put(phone, now);
        deliver(phone, code);
        main.post(() -> listener.getCodeSuccess(UUID.randomUUID().toString()));
    }

    public synchronized void checkSmsCodeAsyn(String phone, String code, SmscheckListener listener) {
        if (code != null && code.equals(codes.get(phone))) {
            codes.remove(phone);
            main.post(() -> listener.checkCodeSuccess(code));
        } else {
            main.post(() -> listener.checkCodeFail(3, "验证码错误"));
        }
    }

    private void deliver(String phone, String code) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "短信", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        String text = "【同学快起床】验证码" + code;
        if (debugMode) Log.d("SMSSDK", "code for " + phone + ": " + code);
        manager.notify(phone.hashCode(), builder.setSmallIcon(android.R.drawable.sym_action_email)
                .setContentTitle(phone)
                .setContentText(text)
                .build());
    }
}
