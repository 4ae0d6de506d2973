/*
 * Pairs the message screen's two sides: the presenter fetches data for a Friend, and the view
 * receives the resulting WakeReq through setData.
 */
package com.leo.friendshipalarm.module.friends.message;

import com.leo.friendshipalarm.base.BasePresenter;
import com.leo.friendshipalarm.base.BaseView;
import com.leo.friendshipalarm.bean.Friend;
import com.leo.friendshipalarm.bean.WakeReq;

public class MessageContract {

    interface Presenter extends BasePresenter<MessageContract.View> {
        void getData(Friend friend);
    }

    interface View extends BaseView {
        void setData(WakeReq wakeReq);
    }

}
