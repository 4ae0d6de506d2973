/*
 * Drives the app from a cold start through login, using the AppTest helpers to launch screens,
 * create accounts and read the next started activity. One test resolves the launcher entry itself
 * and checks the login form. A second shows that a stored account skips the form and posts
 * notification 1. A third types phone and password and follows the login to the main screen.
 */
package com.leo.friendshipalarm;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.leo.friendshipalarm.module.login.LoginActivity;
import com.leo.friendshipalarm.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1 (launch) and job 2 (log in with phone and password).
 */
public class LaunchTest extends AppTest {
    /**
     * Robolectric's notification manager. Notification id 1 is absent on a first launch and
     * present once a stored login forwards to the main screen.
     */
    private final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void launcherShowsLoginForm() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> infos = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one activity may answer the launcher intent, so the manifest entry is what gets
        // launched, not a class named by the test.
        assertEquals(1, infos.size());
        Class<? extends Activity> cls = Class.forName(infos.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = launch(cls, main);
        assertNotNull(activity.findViewById(R.id.etPhone));
        assertNotNull(activity.findViewById(R.id.etPassword));
        assertEquals("登录", text(activity.getWindow().getDecorView(), R.id.bLogin));
        // A dialog must be showing on first launch alongside the login form, with no notification
        // posted yet.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void launchWithStoredLoginGoesToMainWithNotification() {
        // signUp leaves a login stored, so LoginActivity finishes at once and starts MainActivity
        // instead of showing the form.
        signUp(newPhone(), "小红", "secret1");
        LoginActivity login = launch(LoginActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNotNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void logInStoresUserAndOpensMain() {
        String phone = newPhone();
        signUp(phone, "小明", "secret1");
        // Clearing token and uuid undoes the login signUp stored, so the form stays open and the
        // user info must come from the typed phone and password.
        Preferences.setToken(null);
        Preferences.setUuid(null);

        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.etPhone, phone);
        type(login, R.id.etPassword, "secret1");
        click(login.getWindow().getDecorView(), R.id.bLogin);

        waitFor("main screen", login::isFinishing);
        next(MainActivity.class);
        assertEquals("小明", Preferences.getUserInfo().getName());
        assertEquals(phone, Preferences.getUserInfo().getPhone());
    }
}
