/*
 * Declares the paired view and presenter interfaces for the wake-up alarm settings screen. The
 * presenter loads a setting by id, saves edits and fetches rings, and it sends results back
 * through the view's two callbacks.
 */
package com.leo.friendshipalarm.module.main.fragment.setting;

import com.leo.friendshipalarm.base.BasePresenter;
import com.leo.friendshipalarm.base.BaseView;
import com.leo.friendshipalarm.bean.Ring;
import com.leo.friendshipalarm.module.ring.ring.bean.AlarmSetting;

import java.util.List;

/**
 * 用户设置起床闹钟MVP契约接口
 */
public class SettingContract {

    interface View extends BaseView {

        //展示设置信息
        void showSetting(AlarmSetting setting);

        //更新铃音条数
        void setRings(List<Ring> rings);
    }


    interface Presenter extends BasePresenter<View>{

        //用户获取起床设置
        void getSetting(int id);

        //保存起床设置
        void saveSetting(AlarmSetting setting);

        //获取设置的铃音
        void getAlarms();
    }
}
