/*
 * Feeds push broadcasts into the app the way the push SDK would and checks where each one leads.
 * It also checks that remote string overrides replace local resources, and that a crash is written
 * to disk and uploaded. In the routing test the test object subscribes to EventBus itself,
 * collecting friend events and Integer page switches in events in arrival order.
 * MainActivity.isForeground and needSwitchPage are static flags shared with the app, so the tests
 * that set them true put them back to false.
 */
package com.leo.friendshipalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.leo.friendshipalarm.module.friends.event.FriendsEvent;
import com.leo.friendshipalarm.module.login.LoginActivity;
import com.leo.friendshipalarm.module.main.MainActivity;
import com.leo.friendshipalarm.module.ring.my.MyRingActivity;
import com.leo.friendshipalarm.module.ring.record.RecordActivity;
import com.leo.friendshipalarm.utils.StringResourceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages, remote string overrides and crash reports.
 */
public class PushStringsCrashTest extends AppTest {
    /**
     * Holds FriendsEvent and Integer page events in the order EventBus delivered them; it is only
     * filled after register(this).
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onFriends(FriendsEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onPage(Integer page) {
        events.add(page);
    }

    /** A broadcast as the push SDK sends it. */
    private static void push(String action, String key, String value) {
        // Sends the intent with the app's package as a category and the given extra, leaving the
        // extra out when key is null. It then idles the main looper so the receivers have run
        // before the caller asserts.
        Intent intent = new Intent(action).addCategory(RuntimeEnvironment.getApplication().getPackageName());
        if (key != null) intent.putExtra(key, value);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void receivedAndOpenedNotificationsRoute() {
        EventBus.getDefault().register(this);
        // A received notification of type "2" posts FriendsEvent.ADD, while type "3" starts
        // MyRingActivity directly.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.EXTRA", "{\"notifactionType\":\"2\"}");
        assertEquals(FriendsEvent.ADD, ((FriendsEvent) events.get(0)).getType());
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.EXTRA", "{\"notifactionType\":\"3\"}");
        assertEquals(MyRingActivity.class.getName(), nextStarted().getComponent().getClassName());

        // a bad or missing extra is logged and dropped
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.EXTRA", "no json");
        // Neither the non-JSON extra nor an opened notification with no extra adds an event or
        // starts an activity.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", null, null);
        assertEquals(1, events.size());
        assertNull(nextStarted());

        // With the main screen not in front, opening a notification starts MainActivity carrying
        // the type and sets needSwitchPage. The flag is cleared here so later tests start clean.
        MainActivity.isForeground = false;
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{\"notifactionType\":\"1\"}");
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("notifactionType"));
        assertTrue(MainActivity.needSwitchPage);
        MainActivity.needSwitchPage = false;

        // With the main screen in front, opening type "4" posts page 1 on EventBus instead of
        // starting an activity.
        MainActivity.isForeground = true;
        try {
            push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{\"notifactionType\":\"4\"}");
        } finally {
            MainActivity.isForeground = false;
        }
        assertEquals(1, events.get(1));
    }

    @Test
    public void customMessageGoesOnOnlyWhileMainIsInFront() {
        List<Intent> received = new ArrayList<>();
        // Collects the local broadcasts the app forwards. Nothing arrives while
        // MainActivity.isForeground is false.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(MainActivity.MESSAGE_RECEIVED_ACTION));
        Intent message = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "早上好")
                .putExtra("cn.jpush.android.EXTRA", "{\"from\":\"甲\"}");

        RuntimeEnvironment.getApplication().sendBroadcast(message);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(received.isEmpty());

        MainActivity.isForeground = true;
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(message);
            // This second copy has "{}" as its extra and is forwarded without KEY_EXTRAS. The
            // first copy keeps both the message and the JSON extra.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(message).putExtra("cn.jpush.android.EXTRA", "{}"));
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            MainActivity.isForeground = false;
        }
        assertEquals(2, received.size());
        assertEquals("早上好", received.get(0).getStringExtra(MainActivity.KEY_MESSAGE));
        assertEquals("{\"from\":\"甲\"}", received.get(0).getStringExtra(MainActivity.KEY_EXTRAS));
        assertFalse(received.get(1).hasExtra(MainActivity.KEY_EXTRAS));
    }

    @Test
    public void remoteStringsOverrideLocalOnes() {
        // Launching a screen starts the remote string download. After it, getString and
        // getStringArray return the server's values, here one wake-up hint and three waked hints.
        launch(LoginActivity.class);
        waitFor("strings downloaded", () -> "对着话筒说出你的叫醒词吧".equals(StringResourceUtil.getString(R.string.record_hint)));
        assertEquals("帮助", StringResourceUtil.getString(R.string.help));
        String[] hints = StringResourceUtil.getStringArray(R.array.wake_up_hint);
        assertEquals(1, hints.length);
        assertEquals(3, StringResourceUtil.getStringArray(R.array.waked_hint).length);

        // RecordActivity takes its hint and its chips from the overridden strings, one chip per
        // wake_up_hint entry.
        RecordActivity record = launch(RecordActivity.class);
        assertEquals("对着话筒说出你的叫醒词吧", text(record.getWindow().getDecorView(), R.id.tvRecordHint));
        ViewGroup chips = record.findViewById(R.id.cg);
        waitFor("chips", () -> chips.getChildCount() == 1);
        assertEquals("早安", ((android.widget.TextView) chips.getChildAt(0)).getText().toString());
    }

    @Test
    public void crashWritesAndUploadsLogsAndTheCrash() {
        // The log line is written before the crash so the uploaded log file can be checked for it.
        // The handler is called directly instead of throwing.
        LogUtils.i("before the crash");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // the collector gets the crash file and the log files of the last minutes, both read from disk
        waitFor("uploaded", () -> server.crashUploads().stream().anyMatch(u -> u.contains("IllegalStateException: boom")));
        assertTrue(server.crashUploads().stream().anyMatch(u -> u.startsWith("util-") && u.contains("before the crash")));
    }
}
