/*
 * Hosts the main screen. Base-class hooks supply the view box and presenter, and creation starts a
 * user-info fetch and registers with JPush using the stored UUID as alias. If the static
 * needSwitchPage flag is set, the activity routes to a page based on a notification type extra,
 * then resets the flag. The static isForeground flag follows resume and pause so other code can
 * read it. The back key shows a toast on the first press and only falls through to default
 * handling on a second press within 2 seconds.
 */
package com.leo.friendshipalarm.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.base.BaseActivity;
import com.leo.friendshipalarm.base.viewbox.BaseActivityViewBox;
import com.leo.friendshipalarm.module.ring.my.MyRingActivity;
import com.leo.friendshipalarm.module.ring.service.DaemonService;
import com.xdandroid.hellodaemon.IntentWrapper;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity<MainContract.View, MainContract.Presenter> {
    // 退出时间
    private long mExitTime;

    public static final String MESSAGE_RECEIVED_ACTION = "com.leo.friendshipalarm.MESSAGE_RECEIVED_ACTION";

    //标题
    public static final String KEY_TITLE = "title";

    //消息内容
    public static final String KEY_MESSAGE = "message";

    //extra 字段
    public static final String KEY_EXTRAS = "extras";

    public static boolean isForeground = false;

    public static boolean needSwitchPage = false;

    @Override
    protected BaseActivityViewBox<MainContract.View> initViewBox() {
        return new MainView(this);
    }

    @Override
    protected MainContract.Presenter initPresenter() {
        return new MainPresenter();
    }

    @Override
    public void onBackPressed() {
        // Reached when default back handling runs, which only happens after the second quick press
        // passes through to super.onKeyDown.
        IntentWrapper.onBackPressed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, presses at 10000 ms and 11500 ms differ by 1500, which is not over
            // 2000, so the second press goes to super and the screen is not kept.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(
                        MainActivity.this,
                        Preferences.getContext().getResources().getString(R.string.click_again_background),
                        Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();

                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetch is asynchronous; setup below continues without waiting for it.
        getP().getUserInfo();

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        Log.e("JPush","Alias(UUID):"+Preferences.getUuid());
        JPushInterface.setAlias(this,1,Preferences.getUuid());

        if (needSwitchPage) {
            // A precondition of needSwitchPage being set is that the launching intent carries this
            // extra; without it, equals is called on null.
            String notifactionType = getIntent().getStringExtra("notifactionType");
            // Types 1, 2 and 4 all post page 1, which MainView turns into selecting the second
            // tab. Type 3 opens MyRingActivity instead, and any other value only clears the flag.
            if (notifactionType.equals("1")) {
                EventBus.getDefault().post(1);
            } else if (notifactionType.equals("2")) {
                EventBus.getDefault().post(1);
            } else if (notifactionType.equals("3")) {
                Intent intent = new Intent(this, MyRingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (notifactionType.equals("4")) {
                EventBus.getDefault().post(1);
            }
            // Reset so that later creations do not route again.
            needSwitchPage = false;
        }
    }

    @Override
    protected void onResume() {
        // Set before super so the flag already reads true while the base resume logic runs.
        isForeground = true;
        super.onResume();

        // Called on every resume, not only on the first one.
        DaemonService.startService();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }
}
