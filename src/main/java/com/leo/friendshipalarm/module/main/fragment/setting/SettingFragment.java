/*
 * Builds the settings screen from a view box and a presenter. The view box is handed the presenter
 * that getP returns, so its controls can call into it.
 */
package com.leo.friendshipalarm.module.main.fragment.setting;

import android.content.Context;

import com.leo.friendshipalarm.base.BaseFragment;
import com.leo.friendshipalarm.base.viewbox.BaseFragmentViewBox;

/**
 * 起床设置UI层
 */
public class SettingFragment extends BaseFragment<SettingContract.View,SettingContract.Presenter> {

    @Override
    protected BaseFragmentViewBox<SettingContract.View> initViewBox(Context context) {
        return new SettingView(context, getP());
    }

    @Override
    protected SettingContract.Presenter initPresenter() {
        return new SettingPresenter();
    }
}
