/*
 * Base class that runs each Robolectric test against an AlarmServer started in this JVM. A static
 * initializer starts the server and publishes its address in the alarm.server system property
 * before any app class reads it. Before each test the cached user is dropped. After each test
 * every screen opened through launch is torn down, and EventBus's default instance is reset, so a
 * later getDefault builds a new one. Helpers drive the UI (type, click, waitFor) or call the
 * server directly through RetrofitUtil to set up accounts and friendships.
 */
package com.leo.friendshipalarm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.leo.friendshipalarm.bean.Friend;
import com.leo.friendshipalarm.bean.User;
import com.leo.friendshipalarm.bean.request.BaseRequest;
import com.leo.friendshipalarm.bean.request.ParametersFriendDeal;
import com.leo.friendshipalarm.bean.request.ParametersFriendadd;
import com.leo.friendshipalarm.bean.request.ParametersFriendlist;
import com.leo.friendshipalarm.bean.request.ParametersUserInfoDetail;
import com.leo.friendshipalarm.bean.request.ParametersUserLogin;
import com.leo.friendshipalarm.bean.request.ParametersUserRegister;
import com.leo.friendshipalarm.bean.response.BaseResponse;
import com.leo.friendshipalarm.utils.RetrofitUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import alarmserver.AlarmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against one server replacement on this machine, as a phone would, and tears
 * down the screens it opened.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static AlarmServer server;
    /**
     * Starts at the current millis modulo 1000 times 10000. For millis ending in 123 this is
     * 1230000, so the first newPhone is "13901230001". Each call increments it, so every number in
     * one run is distinct.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.currentTimeMillis() % 1000) * 10000);
    /**
     * Controllers of the activities launched in the current test, kept for closeScreens.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    static {
        // before the app starts, so that every part of it reads this server's address
        try {
            // Asks for port 0; the address actually used is read back through server.url().
            server = AlarmServer.start(0);
        } catch (java.io.IOException e) {
            // A start failure makes class initialization fail, so no test in any subclass runs.
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("alarm.server", server.url());
    }

    @Before
    public void forgetCachedUser() {
        // Drops the in-memory user so each test reads its user afresh instead of keeping the
        // previous test's object.
        Preferences.user = null;
    }

    @After
    public void closeScreens() throws Exception {
        for (ActivityController<?> controller : opened) {
            try {
                // Screens go through pause, stop and destroy in launch order. A RuntimeException
                // from a screen that is already gone is ignored so the rest still close.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        // Clears EventBus's static default instance by reflection, so subscribers registered in
        // this test are not reached by the next test's posts.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        opened.add(controller);
        // setup runs the activity through create, start and resume before it is returned.
        return controller.setup().get();
    }

    /**
     * Opens the screen the app asked for last, checking that it is of the given class.
     */
    protected <T extends Activity> T next(Class<T> cls) {
        // The started intent is consumed from Robolectric's queue, so a later call sees the one
        // after it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Runs the main looper until the condition holds, as the app's background work answers.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Polls for up to 10 seconds. Each round runs all pending main-looper tasks, checks the
        // condition, then sleeps 20 ms so background threads can answer. A timeout fails the test
        // with the given description.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void waitForToast(String text) {
        // Only the latest toast is compared. Because click resets toasts, a matching toast from
        // before the tap cannot satisfy the wait.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps a view; toasts shown before the tap are forgotten. */
    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        // Earlier toasts are cleared before the tap, so waitForToast only sees toasts caused by
        // this click.
        ShadowToast.reset();
        view.performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the SMS code that was delivered to the phone, as its user would.
     */
    protected static String smsCode(String phone) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("SMS to " + phone, () -> shadowOf(manager).getNotification(phone.hashCode()) != null);
        CharSequence text = shadowOf(manager).getNotification(phone.hashCode()).extras.getCharSequence(Notification.EXTRA_TEXT);
        // Keeps the first run of six digits after any leading non-digits. For example, "Your code
        // is 482913." gives "482913". Text that does not match is returned unchanged.
        return text.toString().replaceAll("\\D*(\\d{6}).*", "$1");
    }

    protected static String newPhone() {
        return "139" + String.format("%08d", PHONES.incrementAndGet());
    }

    /**
     * Registers a user on the server, and makes it the signed-in user of the app.
     */
    protected static User signUp(String phone, String name, String password) {
        ParametersUserRegister register = new ParametersUserRegister();
        register.setName(name);
        register.setPhone(phone);
        register.setPassword(password);
        // checked fails with the server's message when the code is not 1, for example for a phone
        // that is already registered.
        checked(RetrofitUtil.getService().register(new BaseRequest<>(register)).blockingFirst());
        return signIn(phone, password);
    }

    /**
     * Signs in as the app's login screen does: token, uuid and user info are stored.
     */
    protected static User signIn(String phone, String password) {
        ParametersUserLogin login = new ParametersUserLogin();
        login.setPhone(phone);
        login.setPassword(password);
        // The log-in reply carries only token and uuid. Both are stored before the user-info
        // request, and the full user from that request is then stored too.
        User tokens = checked(RetrofitUtil.getService().login(new BaseRequest<>(login)).blockingFirst()).getData().getData();
        Preferences.setToken(tokens.getToken());
        Preferences.setUuid(tokens.getUuid());
        User user = checked(RetrofitUtil.getService().userInfo(new BaseRequest<>(new ParametersUserInfoDetail())).blockingFirst()).getData().getData();
        Preferences.setUserInfo(user);
        return user;
    }

    protected static void ask(User friend) {
        ParametersFriendadd add = new ParametersFriendadd();
        add.setFriendUuid(friend.getUuid());
        // The reply code is asserted here directly rather than through checked.
        assertEquals(1, RetrofitUtil.getService().addFriends(new BaseRequest<>(add)).blockingFirst().getData().getCode());
    }

    protected static List<Friend> friends() {
        // The reply code is not checked; the list is returned as the server sent it.
        return RetrofitUtil.getService().friendsList(new BaseRequest<>(new ParametersFriendlist())).blockingFirst().getData().getData();
    }

    protected static Friend friend(String uuid) {
        for (Friend friend : friends()) {
            if (friend.getUuid().equals(uuid)) return friend;
        }
        // Null when the uuid is not in the signed-in user's list.
        return null;
    }

    /** The signed-in user and the other become friends; the signed-in user stays signed in. */
    protected static void befriend(String myPhone, User other, String otherPhone) {
        // The request is sent as the current user. Its uuid is taken before switching accounts, so
        // the other side can find the request row.
        ask(other);
        String me = Preferences.getUuid();
        // Both accounts must have the password "secret1", since the helper signs in as each with
        // it.
        signIn(otherPhone, "secret1");
        ParametersFriendDeal deal = new ParametersFriendDeal();
        // Accepts the request with state "1" under the other user, then signs back in as the first
        // user.
        deal.setReleativeId(friend(me).getReleativeId());
        deal.setState("1");
        RetrofitUtil.getService().dealFriend(new BaseRequest<>(deal)).blockingFirst();
        signIn(myPhone, "secret1");
    }

    private static <T extends BaseResponse> T checked(T response) {
        // The server's message becomes the assertion message, so a refusal shows its reason.
        assertEquals(response.getData().getMessage(), 1, response.getData().getCode());
        return response;
    }
}
