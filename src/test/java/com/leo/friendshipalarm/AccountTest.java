/*
 * Robolectric tests that drive the log-in, register, password and log-out screens against the
 * local server set up by AppTest. Each test makes fresh phone numbers with newPhone, so accounts
 * from other tests do not interfere. Accounts are seeded through the network helpers signUp and
 * signIn. The tests then type into fields, tap buttons and wait for the expected toast text. SMS
 * codes are read back from notifications posted under the phone's hashCode. Because signUp leaves
 * its account signed in, several tests clear the token before opening a screen that should start
 * signed out.
 */
package com.leo.friendshipalarm;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.leo.friendshipalarm.bean.User;
import com.leo.friendshipalarm.module.login.BindPhoneActivity;
import com.leo.friendshipalarm.module.login.ForgetActivity;
import com.leo.friendshipalarm.module.login.LoginActivity;
import com.leo.friendshipalarm.module.login.RegisterActivity;
import com.leo.friendshipalarm.module.main.MainActivity;
import com.leo.friendshipalarm.module.my.PasswordActivity;
import com.leo.friendshipalarm.module.ring.ring.bean.AlarmSetting;
import com.leo.friendshipalarm.module.ring.service.DaemonService;
import com.leo.friendshipalarm.utils.SMSUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account jobs: log-in refusals, register, forgot password, QQ/WeChat sign-in, change password,
 * log out.
 */
public class AccountTest extends AppTest {
    /**
     * Robolectric's notification manager for the app. registerRules uses it to check that no SMS
     * notification exists under a registered phone's hash.
     */
    private final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void logInRefusesEmptyFieldsAndWrongPassword() {
        String phone = newPhone();
        signUp(phone, "小刚", "secret1");
        // signUp stored a token. Clearing it makes the log-in screen start signed out and lets the
        // final assertion prove that a failed log-in stores none.
        Preferences.setToken(null);
        LoginActivity login = launch(LoginActivity.class);

        type(login, R.id.etPhone, phone);
        // Only the phone is filled in, so the empty-password toast must come first.
        click(login.getWindow().getDecorView(), R.id.bLogin);
        waitForToast("请输入密码");

        type(login, R.id.etPassword, "wrong99");
        click(login.getWindow().getDecorView(), R.id.bLogin);
        waitForToast("密码错误");
        // After a wrong password the screen stays open.
        assertFalse(login.isFinishing());
        assertNull(Preferences.getToken());
    }

    @Test
    public void registerWithSmsCode() {
        String phone = newPhone();
        RegisterActivity register = launch(RegisterActivity.class);
        View screen = register.getWindow().getDecorView();
        type(register, R.id.etName, "小李");
        type(register, R.id.etPhone, phone);
        type(register, R.id.etPassword, "secret1");
        type(register, R.id.etPassword2, "secret1");
        // Asking for a code posts an SMS notification, and smsCode waits for it and types the six
        // digits it contains.
        click(screen, R.id.bGetAuthCode);
        type(register, R.id.etAuthCode, smsCode(phone));
        // One request must raise the "register" send count in SMSUtil to exactly 1. The code
        // button is then expected to stay disabled.
        waitFor("send counted", () -> SMSUtil.getSmsSendCount(register, "register") == 1);
        assertFalse(register.findViewById(R.id.bGetAuthCode).isEnabled());

        click(screen, R.id.bRegister);
        waitForToast("注册成功");
        assertTrue(register.isFinishing());
        // Signing in with the new password and reading the server's name proves the account
        // reached the server.
        assertEquals("小李", signIn(phone, "secret1").getName());
    }

    @Test
    public void registerRules() {
        String phone = newPhone();
        signUp(phone, "已注册", "secret1");
        RegisterActivity register = launch(RegisterActivity.class);
        View screen = register.getWindow().getDecorView();
        type(register, R.id.etName, "小李");
        // Several fields are wrong at once to fix the order of checks. "1390000" has 7 digits, the
        // passwords differ and the code has 3 characters. The code button checks the phone first,
        // then the passwords. The register button checks the passwords before the code length.
        type(register, R.id.etPhone, "1390000");
        type(register, R.id.etPassword, "secret1");
        type(register, R.id.etPassword2, "secret2");
        type(register, R.id.etAuthCode, "123");
        click(screen, R.id.bGetAuthCode);
        waitForToast("请输入11位手机号");

        type(register, R.id.etPhone, phone);
        click(screen, R.id.bGetAuthCode);
        // With a valid phone, asking for a code still requires matching passwords.
        waitForToast("两次输入的密码不一致");
        click(screen, R.id.bRegister);
        waitForToast("两次输入的密码不一致");

        type(register, R.id.etPassword2, "secret1");
        click(screen, R.id.bRegister);
        // With the passwords matching, the 3-character code "123" is refused as not 6 digits.
        waitForToast("验证码为6位");

        // a registered phone gets no code
        click(screen, R.id.bGetAuthCode);
        waitForToast("该手机号已注册");
        // No notification under the phone's hash means no SMS code was delivered.
        assertNull(shadowOf(notifications).getNotification(phone.hashCode()));

        // three codes a day at most
        register.getSharedPreferences("register", Context.MODE_PRIVATE).edit()
                .putInt("date", Integer.parseInt(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())))
                .putInt("count", 3).commit();
        // An unregistered number is used, so the refusal can only come from the daily limit and
        // not from the registered-phone check.
        type(register, R.id.etPhone, newPhone());
        click(screen, R.id.bGetAuthCode);
        waitForToast("今天获取验证码的次数已用完");

        // the privacy box enables the button
        click(screen, R.id.cbPrivacy);
        // The first tap must leave Register disabled and the second enable it.
        assertFalse(register.findViewById(R.id.bRegister).isEnabled());
        click(screen, R.id.cbPrivacy);
        assertTrue(register.findViewById(R.id.bRegister).isEnabled());
    }

    @Test
    public void forgetPasswordResetsIt() {
        String phone = newPhone();
        signUp(phone, "小王", "oldpass1");
        ForgetActivity forget = launch(ForgetActivity.class);
        View screen = forget.getWindow().getDecorView();
        // An unregistered number, so the code request is refused before any SMS is sent.
        type(forget, R.id.etPhone, newPhone());
        type(forget, R.id.etPassword, "newpass1");
        type(forget, R.id.etPassword2, "newpass1");
        click(screen, R.id.bGetAuthCode);
        waitForToast("该手机号未注册");

        type(forget, R.id.etPhone, phone);
        click(screen, R.id.bGetAuthCode);
        // A 4-character code is refused by length before any reset is attempted.
        type(forget, R.id.etAuthCode, "1234");
        click(screen, R.id.bRegister);
        waitForToast("验证码长度为6位");
        type(forget, R.id.etAuthCode, smsCode(phone));
        click(screen, R.id.bRegister);
        waitForToast("密码已重置");

        // The new password must sign in on the server.
        assertEquals(phone, signIn(phone, "newpass1").getPhone());
        try {
            // signIn fails through checked with an AssertionError whose message is the server's.
            // The old password must give a message starting with the wrong-password text.
            signIn(phone, "oldpass1");
            fail("old password still works");
        } catch (AssertionError expected) {
            assertTrue(expected.getMessage().startsWith("密码错误"));
        }
    }

    /** Signs in with QQ or WeChat on the login screen, and binds the phone by its SMS code. */
    private void bindPhone(int signInButton, String phone) {
        // The tap on the third-party button must start BindPhoneActivity; next asserts that and
        // opens it with the same intent.
        LoginActivity login = launch(LoginActivity.class);
        click(login.getWindow().getDecorView(), signInButton);
        BindPhoneActivity bind = next(BindPhoneActivity.class);
        type(bind, R.id.etPhoneNumber, phone);
        click(bind.getWindow().getDecorView(), R.id.bGetAuthCode);
        type(bind, R.id.etAuthCode, smsCode(phone));
        click(bind.getWindow().getDecorView(), R.id.bBindPhone);
        // The bind screen finishes once the binding succeeds, and next then asserts that
        // MainActivity was the screen started.
        waitFor("main screen", bind::isFinishing);
        next(MainActivity.class);
    }

    @Test
    public void qqSignInBindsAPhone() {
        String phone = newPhone();
        bindPhone(R.id.bQQLogin, phone);
        User user = Preferences.getUserInfo();
        // A QQ sign-in creates the account under the name "QQ用户", with the bound phone.
        assertEquals("QQ用户", user.getName());
        assertEquals(phone, user.getPhone());
        assertNotNull(Preferences.getToken());
        // The password "123456" must be refused for the bound account.
        try {
            signIn(phone, "123456");
            fail("the bound account opens with a fixed password");
        } catch (AssertionError expected) {
            assertTrue(expected.getMessage().startsWith("密码错误"));
        }
    }

    @Test
    public void weChatSignInLogsInOnlyTheAccountItBound() {
        // a phone account stored here that this WeChat account did not bind stays closed to it
        signUp(newPhone(), "小明", "123456");
        // signUp left 小明 signed in, so the token is dropped before the WeChat flow starts.
        Preferences.setToken(null);
        bindPhone(R.id.bWeChatLogin, newPhone());
        String bound = Preferences.getUserInfo().getPhone();

        Preferences.setToken(null);
        // a new start: the user is known from the store alone
        Preferences.user = null;
        // init reloads the stored state after the cached user was dropped, as a fresh start would.
        Preferences.init(RuntimeEnvironment.getApplication());
        LoginActivity login = launch(LoginActivity.class);
        click(login.getWindow().getDecorView(), R.id.bWeChatLogin);
        waitFor("main screen", login::isFinishing);
        // The second WeChat tap goes straight to MainActivity with no bind screen, and signs in
        // the phone bound earlier, not 小明's.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(bound, Preferences.getUserInfo().getPhone());
        assertNotNull(Preferences.getToken());

        // another third-party account binds a phone of its own
        Preferences.setToken(null);
        click(launch(LoginActivity.class).getWindow().getDecorView(), R.id.bQQLogin);
        // QQ has bound nothing yet, so its tap must lead to the bind screen.
        assertEquals(BindPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void changePassword() {
        String phone = newPhone();
        signUp(phone, "小赵", "oldpass1");
        PasswordActivity activity = launch(PasswordActivity.class);
        View screen = activity.getWindow().getDecorView();
        // The original password is wrong while the new ones match, so only the original-password
        // check can refuse it.
        type(activity, R.id.etOriginalPassword, "notmine1");
        type(activity, R.id.etPassword, "newpass1");
        type(activity, R.id.etPassword2, "newpass1");
        click(screen, R.id.bSave);
        waitForToast("原密码错误");

        // Only the original password is retyped; the new-password fields still hold "newpass1".
        type(activity, R.id.etOriginalPassword, "oldpass1");
        click(screen, R.id.bSave);
        waitForToast("密码修改成功");
        assertTrue(activity.isFinishing());
        assertEquals(phone, signIn(phone, "newpass1").getPhone());
    }

    @Test
    public void logOutClearsLoginAndReturnsToLogin() {
        signUp(newPhone(), "小周", "secret1");
        // Saves alarm 1 so the later assertion can show that log-out removes local alarms.
        AlarmHelper.saveAlarm(new AlarmSetting(1));
        MainActivity main = launch(MainActivity.class);
        // Waits until the main screen shows the signed-in name loaded from the server before
        // tapping log-out.
        waitFor("info", () -> "小周".equals(text(main.getWindow().getDecorView(), R.id.tvName)));
        click(main.getWindow().getDecorView(), R.id.bExit);
        // Log-out needs the confirmation dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.bPositive).performClick();

        assertNull(Preferences.getToken());
        assertNull(Preferences.getUuid());
        assertNull(AlarmHelper.getAlarm(1));
        // Started activities are consumed in order until LoginActivity appears. Null means it was
        // never started.
        Intent login = nextStarted();
        while (login != null && !LoginActivity.class.getName().equals(login.getComponent().getClassName())) {
            login = nextStarted();
        }
        assertNotNull(login);
        // The log-in intent must carry FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Started-service intents are scanned the same way, and one addressed to DaemonService
        // must exist.
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (stop != null && !DaemonService.class.getName().equals(stop.getComponent().getClassName())) {
            stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(stop);
    }
}
