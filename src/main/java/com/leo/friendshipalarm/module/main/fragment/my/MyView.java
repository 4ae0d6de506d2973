/*
 * Profile view box. initView titles the toolbar and wires the version, password and help rows. It
 * then builds a logout confirmation dialog, shows the installed version name, and asks the
 * presenter for user info and for a newer version. Results come back through showInfo and
 * hasNewVersion. Confirmed logout clears the stored uuid and token and the alarm, stops
 * DaemonService, and moves to LoginActivity.
 */
package com.leo.friendshipalarm.module.main.fragment.my;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.AppUtils;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.base.viewbox.BaseFragmentViewBox;
import com.leo.friendshipalarm.module.login.LoginActivity;
import com.leo.friendshipalarm.module.my.PasswordActivity;
import com.leo.friendshipalarm.module.my.VersionActivity;
import com.leo.friendshipalarm.module.ring.service.DaemonService;
import com.leo.friendshipalarm.utils.ImageLoader;
import com.leo.friendshipalarm.utils.IntentHelp;
import com.leo.friendshipalarm.utils.ToolBarHelper;
import com.leo.friendshipalarm.widget.AlertDialog;

public class MyView extends BaseFragmentViewBox<MyContract.View> implements MyContract.View {
    /**
     * Passed in through the constructor, not attachView; initView calls it, so it must be non-null
     * by then.
     */
    MyContract.Presenter presenter;
    @BindView(R.id.ivAvatar)
    AppCompatImageView ivAvatar;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvPhone)
    AppCompatTextView tvPhone;
    @BindView(R.id.tvVersion)
    AppCompatTextView tvVersion;
    @BindView(R.id.tvNewVersion)
    AppCompatTextView tvNewVersion;
    @BindView(R.id.bExit)
    AppCompatButton bExit;
    @BindView(R.id.vPassword)
    View vPassword;
    @BindView(R.id.vVersion)
    View vVersion;
    @BindView(R.id.vHelp)
    View vHelp;
    /**
     * Logout confirmation built once in initView; its positive button runs exit.
     */
    AlertDialog dialog;

    public MyView(Context context, MyContract.Presenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    protected void initView() {
        ToolBarHelper.with(getRootView()).setTitle(getContext().getResources()
                .getString(R.string.personal_info));
        vVersion.setOnClickListener(v -> showVersion());
        vPassword.setOnClickListener(v -> editPassword());
        vHelp.setOnClickListener(v -> showHelp());
        dialog = new AlertDialog(getContext());
        dialog.setTitle(getContext().getResources().getString(R.string.hint));
        dialog.setContent(getContext().getResources().getString(R.string.realy_logout_hint));
        dialog.setPositive(v -> exit());
        // The exit button only opens the dialog; logout happens on confirm.
        bExit.setOnClickListener(v -> dialog.show());
        // The version name comes from the installed app; the presenter only toggles tvNewVersion.
        tvVersion.setText(getContext().getResources().getString(R.string.current_version) +
                AppUtils.getAppVersionName());
        // Name, phone and the new-version marker load as soon as the views are bound.
        presenter.getInfo();
        presenter.getVersion();
    }

    /**
     * MyPresenter passes null for path, so the name-drawable branch runs; a non-empty path is
     * loaded circle-cropped through ImageLoader.
     */
    @Override
    public void showInfo(String name, String phone, String path) {
        tvName.setText(name);
        tvPhone.setText(phone);
        // 如果头像存在，则加载头像,否则加载名字头像
        if (!TextUtils.isEmpty(path)) {
            ImageLoader.getInstance(getContext())
                    .load(path)
                    .circleCrop()
                    .into(ivAvatar);
        } else {
            ivAvatar.setImageDrawable(AlarmHelper.getNameDrawable(name));
        }
    }

    @Override
    public void editPassword() {
        IntentHelp.build(getContext()).to(PasswordActivity.class).start();
    }

    @Override
    public void showVersion() {
        IntentHelp.build(getContext()).to(VersionActivity.class).start();
    }

    @Override
    public void showHelp() {
        // The page title comes from R.string.help, and Build.MANUFACTURER is appended as the
        // phonetype query value.
        Preferences.openWebViewActivity(Preferences.getString(R.string.help),
                "http://help.example/help/help.html?phonetype=" + Build.MANUFACTURER);
    }


    /**
     * Clears the stored credentials, alarm and service before starting LoginActivity with
     * jumpWithClearStack as the last step.
     */
    @Override
    public void exit() {
        //清除TOKEN和App的私密数据
        Preferences.setUuid(null);
        Preferences.setToken(null);
        AlarmHelper.clearAlarm();
        DaemonService.stopService();
        IntentHelp.build(getContext()).to(LoginActivity.class).jumpWithClearStack();
    }

    /**
     * Only ever shows the marker; nothing here hides it again, so it stays visible for the rest of
     * this view's life.
     */
    @Override
    public void hasNewVersion() {
        tvNewVersion.setVisibility(View.VISIBLE);
    }

    @Override
    public MyContract.View getView() {
        return this;
    }

    @Override
    public int getViewId() {
        return R.layout.fragment_my;
    }
}
