/*
 * Shows the login form, or skips it when a token, a UUID and saved user info are all present,
 * posting a persistent notification and opening MainActivity instead. A phone-and-password login
 * runs as one RxJava chain: it checks the two fields, posts the login request, stores the returned
 * token and UUID, fetches the user's details and saves them before jumping to MainActivity. A
 * third-party login goes through LoginUtil. If a password is stored under the openId joined with
 * the saved phone, the same server chain runs with those values. Otherwise a placeholder user with
 * the nickname is saved and BindPhoneActivity opens with the openId. Both chains keep their
 * subscription in one field that onDestroy disposes.
 */
package com.leo.friendshipalarm.module.login;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.sms.SMSSDK;

import com.blankj.utilcode.util.ToastUtils;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.bean.User;
import com.leo.friendshipalarm.bean.request.ParametersUserInfoDetail;
import com.leo.friendshipalarm.bean.request.ParametersUserLogin;
import com.leo.friendshipalarm.module.main.MainActivity;
import com.leo.friendshipalarm.utils.IntentHelp;
import com.leo.friendshipalarm.utils.NetworkUtil;
import com.leo.friendshipalarm.utils.RetrofitUtil;
import com.leo.friendshipalarm.utils.StringResourceUtil;
import com.leo.friendshipalarm.utils.ToolBarHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import me.shaohui.shareutil.LoginUtil;
import me.shaohui.shareutil.login.LoginListener;
import me.shaohui.shareutil.login.LoginResult;

public class LoginActivity extends AppCompatActivity {
    private String phone;//手机号
    @BindView(R.id.etPhone) AppCompatEditText etPhone;//输入手机框
    @BindView(R.id.etPassword)AppCompatEditText etPassword;//输入密码框
    @BindView(R.id.bLogin) AppCompatButton bLogin;//登录按钮
    @BindView(R.id.bRegister) AppCompatTextView bRegister;//注册按钮
    @BindView(R.id.bForget)AppCompatTextView bForget;//忘记密码按钮
    @BindView(R.id.bQQLogin) AppCompatImageButton bQQLogin;
    @BindView(R.id.bWeChatLogin)AppCompatImageButton bWeChatLogin;
    /**
     * Holds only the most recent subscription from either login chain, because each onSubscribe
     * overwrites it. onDestroy disposes that one so a late result is not delivered to a finished
     * activity.
     */
    private Disposable disposable;
    /**
     * Shows a dialog whose positive button opens a help page in a web view, with
     * Build.MANUFACTURER appended as the phonetype query value. The neutral button has no
     * listener, so it only closes the dialog, and touches outside do not close it. It is shown on
     * every creation that reaches the login form.
     */
    private void setAccess() {
        String message = StringResourceUtil.getString(R.string.need_set_access);
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder
                .setTitle(R.string.goto_set_access)
                .setMessage(message)
                .setNeutralButton(R.string.think_it_later, null)
                .setPositiveButton(R.string.click_here_to_go, (dialog, which) -> Preferences.openWebViewActivity(Preferences.getString(R.string.help), "http://www.wakeup-help.example/help/help.html?phonetype=" + Build.MANUFACTURER));
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // getButton returns the buttons only after show() has built the dialog's views, so the
        // colors are set here and not through the builder.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.WHITE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        SMSSDK.getInstance().initSdk(this);
        // The interval is 60 * 1000 = 60000 milliseconds, one minute.
        SMSSDK.getInstance().setIntervalTime(60 * 1000);
        // 在logcat中显示详细log
        SMSSDK.getInstance().setDebugMode(true);
        // The form is skipped only when all three values are present. If the detail request fails
        // after the token and UUID were saved, and no user info was stored before, this check
        // still fails and the form is shown.
        if (!TextUtils.isEmpty(Preferences.getToken()) && !TextUtils.isEmpty(Preferences.getUuid()) && (Preferences.getUserInfo() != null)) {
            addNotificationIcon();
            IntentHelp.build(LoginActivity.this).to(MainActivity.class).jump();
        } else {
            // getStringsInfo is called only when NetworkUtil reports a connection; offline, the
            // form is built without that call.
            if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                StringResourceUtil.getStringsInfo();
            }
            // Removes the persistent notice that addNotificationIcon posts, since the user is on
            // the form and not logged in.
            cancelNotificationIcon();
            ToolBarHelper.with(getWindow().getDecorView()).setTitle(Preferences.getString(R.string.login));
            setAccess();
            etPhone.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        /*
            注册按钮点击;
         */
            bRegister.setOnClickListener(v -> IntentHelp.build(LoginActivity.this).to(RegisterActivity.class).start());
        /*
        忘记密码;
         */
            bForget.setOnClickListener(v -> {
                IntentHelp.build(LoginActivity.this).to(ForgetActivity.class).start();
        });
        /*
            登录
         */
            bLogin.setOnClickListener(v -> {
            //填空验证
            Observable
            .just(etPhone,etPassword)
            .compose(AlarmHelper.checkTextView())
            .lastOrError()
            .toObservable()
            //准备好传递参数
            .map(textView -> new ParametersUserLogin())
            .doOnNext(parametersUserLogin -> {
                // lastOrError above reduces the two checked views to the final one, so this object
                // is built and the request sent once per click. If nothing reaches lastOrError,
                // the chain ends in onError. Both fields are read here, not from the emitted view,
                // because only the last view arrives.
                parametersUserLogin.setPhone(etPhone.getText().toString());
                parametersUserLogin.setPassword(etPassword.getText().toString());
            })
            //转为请求对象
            .compose(AlarmHelper.getRequest())
            //进行请求并接收结果
            .flatMap(request -> RetrofitUtil.getService().login(request))
            //检查结果正确性
            .compose(AlarmHelper.checkResponse())
            //转为登录结果对象
            .doOnNext(baseResponse -> {
                //保存结果中的Token和UUID
                Preferences.setToken(baseResponse.getData().getData().getToken());
                // The token and UUID are stored before the detail request, so they stay saved even
                // when that request or its check fails. Only onNext stores the user info and opens
                // MainActivity.
                Preferences.setUuid(baseResponse.getData().getData().getUuid());
            })
            //转为个人详细信息参数
            .map(b -> new ParametersUserInfoDetail())
            //转为请求对象
            .compose(AlarmHelper.getRequest())
            //请求个人详细信息
            .flatMap(request -> RetrofitUtil.getService().userInfo(request))
            //检查结果正确性
            .compose(AlarmHelper.checkResponse())
            //转为个人信息对象
            .map(baseResponse -> baseResponse.getData().getData())
            //转到主线程
            .compose(AlarmHelper.ioToMain())
            .subscribe(new Observer<User>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Keeps this subscription for onDestroy, replacing whatever was stored there
                    // before.
                    disposable = d;
                }
                @Override
                public void onNext(User user) {
                    //保存结果object为个人详细信息
                    Preferences.setUserInfo(user);
                    ToastUtils.showShort("登录成功");
                    // Posts the persistent notification before leaving, as the already-logged-in
                    // path in onCreate does.
                    addNotificationIcon();
                    IntentHelp.build(LoginActivity.this).to(MainActivity.class).jump();
                }
                @Override
                public void onError(Throwable e) {
                    // Every failure in the chain, whether from the field check, the network or the
                    // response check, ends here as a toast of the throwable's message.
                    ToastUtils.showShort(e.getMessage());
                }
                @Override
                public void onComplete() {}
            });
        });
        // Handles the result of both third-party buttons. It and the button listeners below are
        // set up only in the else branch, so a start that is already logged in installs none of
        // them.
        LoginListener loginListener = new LoginListener() {
            @Override
            public void loginSuccess(LoginResult loginResult) {
                String nickname = loginResult.getUserInfo().getNickname();
                // Only the phone account that this third-party account bound here opens, with the
                // password that BindPhoneActivity kept for the two.
                String openId = loginResult.getUserInfo().getOpenId();
                // The stored password key is the openId concatenated with the saved phone; for
                // example, openId "abc" and phone "13800000000" look up "abc13800000000". All
                // three conditions must hold; otherwise the user is sent to binding.
                if((Preferences.user != null)
                && (Preferences.getUserInfo().getPhone() != null)
                && (Preferences.get(String.class, openId + Preferences.getUserInfo().getPhone()) != null)){
                    ToastUtils.showShort("登录成功，正在跳转...");
                    String phoneNum = Preferences.getUserInfo().getPhone();
                    thirdPartyLoginByPhone(phoneNum, Preferences.get(String.class, openId + phoneNum));
                }else{
                    ToastUtils.showShort("登录成功，请绑定手机号");
                    //用来展示绑定手机号界面;
                    User tempUser = new User();
                    // Saves a placeholder user carrying only the nickname, replacing any saved
                    // user info, before BindPhoneActivity opens with the openId as its extra
                    // object.
                    tempUser.setName(nickname);
                    Preferences.setUserInfo(tempUser);
                    IntentHelp.build(LoginActivity.this).to(BindPhoneActivity.class).putObject(openId).jump();
                }

            }
            @Override
            public void loginFailure(Exception e) {
                ToastUtils.showShort("登录失败");
            }
            @Override
            public void loginCancel() {
                ToastUtils.showShort("登录取消");
            }
        };
        bQQLogin.setOnClickListener(v -> {
            LoginUtil.login(LoginActivity.this, 1, loginListener);
        });
        bWeChatLogin.setOnClickListener(v -> {
            LoginUtil.login(LoginActivity.this, 3, loginListener, true);
        });
        // Swaps the drawable on press and release only. Returning false leaves the event
        // unconsumed, so the click listener above still fires.
        bQQLogin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) { //按下动作
                    v.setBackgroundResource(R.drawable.ic_login_qq_pressed);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {//松开动作
                    v.setBackgroundResource(R.drawable.ic_login_qq);
                }
                return false;
            }
        });
        // The same pressed/released swap for the other button. It also returns false, so its click
        // still runs.
        bWeChatLogin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) { //按下动作
                    v.setBackgroundResource(R.drawable.ic_login_wechat_pressed);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {//松开动作
                    v.setBackgroundResource(R.drawable.ic_login_wechat);
                }
                return false;
            }
        });
    }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null when no login was started. Otherwise the last stored subscription is
        // disposed, so its onNext or onError will not run after the activity is gone.
        if (disposable != null) disposable.dispose();
    }
    /**
     * 取消通知图标
     */
    private void cancelNotificationIcon(){
        // Uses id 1, the same id addNotificationIcon posts under. Cancelling an id that is not
        // showing has no effect.
        Log.d("NotificationTest", "LoginActivity:cancelNotification " );
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }
    /**
     * Posts a notification that clear-all cannot remove; tapping it opens this activity. Reusing
     * id 1 replaces any earlier notice instead of adding a second one.
     */
    final void addNotificationIcon() {
        Log.d("NotificationTest", "LoginActivity:addNotificationIcon " );
        //点击跳转登录界面;
        final Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
        //活动通知
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //8.0配置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel = new NotificationChannel("default", "默认通知", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
        // PendingIntent
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(LoginActivity.this);
        // addParentStack adds the parent activities declared for MainActivity, and the
        // LoginActivity intent goes on top, so Back from the tapped screen walks that stack.
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent and updates it on each
        // call.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        final PendingIntent pendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        //通知信息
        final Notification infoNotice = new NotificationCompat.Builder(LoginActivity.this, "default")
                //设置显示标题
                .setContentTitle("同学快起床")
                //设置显示内容
                .setContentText(getResources().getString(R.string.notification_content))
                /*设置样式*/
                .setStyle(new NotificationCompat.BigTextStyle().bigText(getResources().getString(R.string.notification_content_detail)))
                //设置提供时间
                .setWhen(System.currentTimeMillis())
                .setDefaults(0)
                //设置小图标
                .setSmallIcon(R.mipmap.ic_launcher)
                //设置大图标
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                //设置点击跳转
                .setContentIntent(pendingIntent)
                .build();
        //设置通知不可清除
        infoNotice.flags |= Notification.FLAG_NO_CLEAR;
        //发送通知
        manager.notify(1, infoNotice);
    }
    /**
     * Runs the same login and detail-fetch chain as the login button, but uses the given phone and
     * stored password instead of the form fields, so no field check runs. phone must be non-null,
     * because Observable.just rejects null. The chain shares the disposable field and the success
     * path with the button chain.
     */
    private void thirdPartyLoginByPhone(String phone, String password){
        Observable
                .just(phone)
                .map(textView -> new ParametersUserLogin())
                .doOnNext(parametersUserLogin -> {
                    parametersUserLogin.setPhone(phone);
                    parametersUserLogin.setPassword(password);
                })
                //转为请求对象
                .compose(AlarmHelper.getRequest())
                //进行请求并接收结果
                .flatMap(request -> RetrofitUtil.getService().login(request))
                //检查结果正确性
                .compose(AlarmHelper.checkResponse())
                //转为登录结果对象
                .doOnNext(baseResponse -> {
                    //保存结果中的Token和UUID
                    Preferences.setToken(baseResponse.getData().getData().getToken());
                    Preferences.setUuid(baseResponse.getData().getData().getUuid());
                })
                //转为个人详细信息参数
                .map(b -> new ParametersUserInfoDetail())
                //转为请求对象
                .compose(AlarmHelper.getRequest())
                //请求个人详细信息
                .flatMap(request -> RetrofitUtil.getService().userInfo(request))
                //检查结果正确性
                .compose(AlarmHelper.checkResponse())
                //转为个人信息对象
                .map(baseResponse -> baseResponse.getData().getData())
                //转到主线程
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<User>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(User user) {
                        //保存结果object为个人详细信息
                        Preferences.setUserInfo(user);
                        ToastUtils.showShort("登录成功，正在跳转...");
                        addNotificationIcon();
                        IntentHelp.build(LoginActivity.this).to(MainActivity.class).jump();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
