/*
 * Exercises the main screen: its four bottom tabs, back-press handling, routing from a tapped
 * notification, the home card, the wake-up settings tab, the "my" tab and the version screen.
 * saveClockOnServer stores clock settings through the Retrofit service before openMain launches
 * MainActivity, so the screen loads them as server values. Tabs are switched both through the bar
 * and by posting Integer page indexes on EventBus. shown() then reports the single visible
 * fragment in flContent once the main looper has been idled. Tests that publish a newer server
 * version put version 1 back in finally, so later tests still see "1.0".
 */
package com.leo.friendshipalarm;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Checkable;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.leo.friendshipalarm.bean.Ring;
import com.leo.friendshipalarm.bean.request.BaseRequest;
import com.leo.friendshipalarm.bean.request.ParametersUserClockSetGet;
import com.leo.friendshipalarm.bean.request.ParametersUserClockSetSave;
import com.leo.friendshipalarm.module.main.MainActivity;
import com.leo.friendshipalarm.module.main.fragment.friends.FriendsFragment;
import com.leo.friendshipalarm.module.main.fragment.index.IndexFragment;
import com.leo.friendshipalarm.module.main.fragment.my.MyFragment;
import com.leo.friendshipalarm.module.main.fragment.setting.SettingFragment;
import com.leo.friendshipalarm.module.my.VersionActivity;
import com.leo.friendshipalarm.module.ring.my.MyRingActivity;
import com.leo.friendshipalarm.module.ring.ring.RingActivity;
import com.leo.friendshipalarm.module.ring.ring.bean.AlarmSetting;
import com.leo.friendshipalarm.module.ring.service.DaemonService;
import com.leo.friendshipalarm.module.web.WebViewActivity;
import com.leo.friendshipalarm.utils.RetrofitUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Main screen, home tab, wake-up settings, "my" tab and the version screen.
 */
public class MainTest extends AppTest {

    /**
     * Launches MainActivity and blocks until the rings-count text is non-empty. That text is the
     * sign that the first load has finished, so assertions can safely read the screen.
     */
    private MainActivity openMain() {
        MainActivity main = launch(MainActivity.class);
        waitFor("rings counted", () -> text(main.getWindow().getDecorView(), R.id.tvRingsNum).length() > 0);
        return main;
    }

    /**
     * Returns the one non-hidden fragment hosted in flContent, or null if there is none. The
     * assertion fails if two are visible at once, so every tab switch must hide the previous tab.
     */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.flContent && !fragment.isHidden()) {
                assertNull("one tab at a time", visible);
                visible = fragment;
            }
        }
        return visible;
    }

    /**
     * Collects the text of every non-empty TextView under the view, depth first in child order.
     * For the bottom bar this yields the tab labels from left to right.
     */
    private static java.util.List<String> texts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).length() > 0) texts.add(((android.widget.TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Stores a clock on the server as the signed-in user with a blocking call and fails unless the
     * reply code is 1. time is sent as given, e.g. "7:5". weekCode is sent as its decimal string,
     * so 0b01111100 goes as "124".
     */
    private static void saveClockOnServer(String time, int weekCode, int btSleep, int on) {
        ParametersUserClockSetSave save = new ParametersUserClockSetSave();
        save.setGetUpTime(time);
        save.setGetUpCycle(String.valueOf(weekCode));
        save.setBtSleep(btSleep);
        save.setIsActivate(on);
        assertEquals(1, RetrofitUtil.getService().saveUserClockSet(new BaseRequest<>(save)).blockingFirst().getData().getCode());
    }

    @Test
    public void mainScreenTabsBackAndStart() {
        String uuid = signUp(newPhone(), "小林", "secret1").getUuid();
        // A cached user with an old name shows that the main screen replaces cached user info with
        // the server's copy.
        com.leo.friendshipalarm.bean.User stale = new com.leo.friendshipalarm.bean.User();
        stale.setName("旧名字");
        Preferences.setUserInfo(stale);
        MainActivity main = openMain();
        waitFor("user info loaded", () -> "小林".equals(Preferences.getUserInfo().getName()));
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        assertEquals(java.util.Arrays.asList("首页", "好友", "起床设置", "我的"), texts(bar));
        assertTrue(shown(main) instanceof IndexFragment);

        // Tab indexes run 0 to 3 in label order, so index 2 is the settings tab. Posting Integer 3
        // on EventBus selects the "my" tab; posting 4, past the last index, leaves it where it is.
        bar.selectTab(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof SettingFragment);
        EventBus.getDefault().post(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MyFragment);
        EventBus.getDefault().post(4);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MyFragment);

        // The first log line under the JPush tag ends with the signed-in user's uuid, and opening
        // the main screen also starts DaemonService.
        assertTrue(ShadowLog.getLogsForTag("JPush").get(0).msg.endsWith(uuid));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DaemonService.class.getName(), service.getComponent().getClassName());

        // A full back press is a down event plus an up event. The first press only shows the toast
        // and starts nothing; the second starts the home screen.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitForToast("再按一次返回桌面");
        assertNull(nextStarted());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void tappedNotificationRoutes() {
        signUp(newPhone(), "小林", "secret1");
        // needSwitchPage must be set for the notifactionType extra to be acted on, and the screen
        // clears it after switching. Type "2" lands on the friends tab, and type "3" opens
        // MyRingActivity.
        MainActivity.needSwitchPage = true;
        MainActivity friends = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("notifactionType", "2"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(friends) instanceof FriendsFragment);
        assertFalse(MainActivity.needSwitchPage);

        MainActivity.needSwitchPage = true;
        launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("notifactionType", "3"));
        assertEquals(MyRingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void homeTabShowsAlarmCardOrWakeUpTime() {
        signUp(newPhone(), "小林", "secret1");
        MainActivity main = openMain();
        View screen = main.getWindow().getDecorView();
        // With no clock saved, the home tab shows the set-an-alarm card and hides the ring card.
        // The card leads to the settings tab, and the wake-up-by-friend image leads to the friends
        // tab.
        waitFor("set-an-alarm card", () -> screen.findViewById(R.id.vAlarm).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.vRing).getVisibility());
        click(screen, R.id.vAlarm);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof SettingFragment);
        click(screen, R.id.vImgWakeupByFriend);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof FriendsFragment);

        // After the clock is saved on the server, a freshly opened main screen formats "7:5" as
        // "07:05" and shows the ring card.
        saveClockOnServer("7:5", 0b01111100, 1, 1);
        MainActivity again = openMain();
        View home = again.getWindow().getDecorView();
        waitFor("wake-up time", () -> "07:05".equals(text(home, R.id.tvWakeupTime)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.vRing).getVisibility());
    }

    @Test
    public void ringNowWaitsForDownloadedRings() throws Exception {
        signUp(newPhone(), "小林", "secret1");
        MainActivity main = openMain();
        Ring ring = new Ring();
        ring.setUuid("not-downloaded");
        // The stored ring has a uuid but no file on disk, so ring-now refuses with a toast and
        // starts no activity.
        Preferences.saveList(Collections.singletonList(ring), Ring.class);
        click(main.getWindow().getDecorView(), R.id.bRingNow);
        waitForToast("请等待铃声下载完毕");
        assertNull(nextStarted());

        // An empty file at the ring's own path is enough for ring-now to open the ringing screen.
        File file = new File(ring.getPath());
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        click(main.getWindow().getDecorView(), R.id.bRingNow);
        waitFor("ringing screen", () -> {
            Intent next = nextStarted();
            return next != null && RingActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void settingsLoadEditAndSave() {
        signUp(newPhone(), "小林", "secret1");
        saveClockOnServer("7:5", 0b01111100, 1, 1);
        MainActivity main = openMain();
        View screen = main.getWindow().getDecorView();
        // The loaded clock turns on the switch, the weekday box (for 0b01111100) and the
        // five-minute delay, and is also written as local alarm 1 with hour 7. Save stays disabled
        // until something changes.
        waitFor("setting shown", () -> ((Checkable) screen.findViewById(R.id.sb)).isChecked());
        assertTrue(((Checkable) screen.findViewById(R.id.ctvWeekday)).isChecked());
        assertTrue(((Checkable) screen.findViewById(R.id.cbFiveMin)).isChecked());
        assertEquals(7, AlarmHelper.getAlarm(1).getHour());
        assertEquals("喊我起床人数: 0", text(screen, R.id.tvRingsNum));
        assertFalse(screen.findViewById(R.id.bSave).isEnabled());

        // no day: refused
        for (int day : new int[]{R.id.ctvMon, R.id.ctvTue, R.id.ctvWed, R.id.ctvThu, R.id.ctvFri}) click(screen, day);
        // Clicking the five weekday boxes clears all five bits of 0b01111100. That counts as a
        // change and enables save, but no day is left, so save is refused.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.findViewById(R.id.bSave).isEnabled());
        click(screen, R.id.bSave);
        waitForToast("请至少选择一天");

        // no ring: refused
        click(screen, R.id.ctvSat);
        // Saturday alone is a valid day, but with no ring stored locally, save is refused with the
        // invite toast.
        click(screen, R.id.bSave);
        waitForToast("还没有好友的叫醒声音，请先邀请好友录制");

        // With one ring stored and the ten-minute delay picked, save succeeds, schedules a system
        // alarm and uploads the clock.
        Preferences.saveList(Collections.singletonList(new Ring()), Ring.class);
        click(screen, R.id.cbTenMin);
        click(screen, R.id.bSave);
        waitForToast("设置成功");
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        // The uploaded cycle comes back as a decimal string. Saturday alone reads back as 128,
        // which is "10000000" in binary, so Saturday is bit 7. Local alarm 1 holds the same code
        // with delay 10.
        waitFor("uploaded", () -> "10000000".equals(Integer.toBinaryString(Integer.parseInt(
                RetrofitUtil.getService().getUserClockSet(new BaseRequest<>(new ParametersUserClockSetGet())).blockingFirst().getData().getData().getGetUpCycle()))));
        AlarmSetting saved = AlarmHelper.getAlarm(1);
        assertEquals(10, saved.getDelayTime());
        assertEquals(0b10000000, saved.getWeekCode());

        // off: the system alarm is cancelled
        ((Checkable) screen.findViewById(R.id.sb)).setChecked(false);
        // Turning the switch off enables save again. Saving then cancels the scheduled system
        // alarm and stores alarm 1 as off.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(screen, R.id.bSave);
        waitFor("alarm cancelled", () -> shadowOf(alarms).peekNextScheduledAlarm() == null);
        waitFor("saved off", () -> !AlarmHelper.getAlarm(1).isOn());
    }

    @Test
    public void settingsTakeTheFirstChangeWhenNoneWasLoaded() {
        // With no clock on the server, the first change to either the delay box or the switch
        // counts as an edit and enables save. Each half opens its own fresh main screen.
        signUp(newPhone(), "小林", "secret1");
        View screen = openMain().getWindow().getDecorView();
        click(screen, R.id.cbFiveMin);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("a new delay", screen.findViewById(R.id.bSave).isEnabled());

        View again = openMain().getWindow().getDecorView();
        click(again, R.id.sb);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("the switch turned on", again.findViewById(R.id.bSave).isEnabled());
    }

    @Test
    public void myTabShowsInfoVersionAndHelp() {
        String phone = newPhone();
        signUp(phone, "小林", "secret1");
        MainActivity main = openMain();
        View screen = main.getWindow().getDecorView();
        // The my tab shows the server's name and phone, an avatar drawable and the local version
        // "1.0". The new-version marker stays hidden while the server also reports version 1.
        waitFor("info", () -> "小林".equals(text(screen, R.id.tvName)));
        assertEquals(phone, text(screen, R.id.tvPhone));
        assertNotNull(((android.widget.ImageView) screen.findViewById(R.id.ivAvatar)).getDrawable());
        assertEquals("当前版本：1.0", text(screen, R.id.tvVersion));
        assertEquals(View.GONE, screen.findViewById(R.id.tvNewVersion).getVisibility());

        // Help opens WebViewActivity, titled with the help string, and loads a help.html URL that
        // carries a phonetype parameter.
        click(screen, R.id.vHelp);
        WebViewActivity help = next(WebViewActivity.class);
        assertEquals("帮助", text(help.getWindow().getDecorView(), R.id.tbTitle));
        assertTrue(shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl().contains("help.html?phonetype="));

        // Publishing a higher version code makes a newly opened main screen show the marker.
        // finally restores version 1 even if the wait fails.
        server.publishVersion(2, "2.0", "更好的闹钟");
        try {
            MainActivity newer = openMain();
            waitFor("new-version marker", () -> newer.findViewById(R.id.tvNewVersion).getVisibility() == View.VISIBLE);
        } finally {
            server.publishVersion(1, "1.0", "");
        }
    }

    @Test
    public void versionScreenComparesWithServer() {
        signUp(newPhone(), "小林", "secret1");
        VersionActivity current = launch(VersionActivity.class);
        assertEquals("当前版本：1.0", text(current.getWindow().getDecorView(), R.id.tvVersion));
        // The version screen compares with the server asynchronously, so the label is waited for.
        // Once code 2 is published, it shows the new version name followed by its description.
        waitFor("latest", () -> "已是最新版本".equals(text(current.getWindow().getDecorView(), R.id.tvNewVersion)));

        server.publishVersion(2, "2.0", "更好的闹钟");
        try {
            VersionActivity older = launch(VersionActivity.class);
            waitFor("newer", () -> "发现新版本 2.0：更好的闹钟".equals(text(older.getWindow().getDecorView(), R.id.tvNewVersion)));
        } finally {
            server.publishVersion(1, "1.0", "");
        }
    }
}
