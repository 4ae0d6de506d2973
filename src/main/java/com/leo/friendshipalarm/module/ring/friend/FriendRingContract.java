package com.leo.friendshipalarm.module.ring.friend;

import com.leo.friendshipalarm.base.BasePresenter;
import com.leo.friendshipalarm.base.BaseView;
import com.leo.friendshipalarm.bean.Ring;

import java.util.List;

public class FriendRingContract {

    interface View extends BaseView {

        /**
         * after uploading to the server, set the returned uuids
         */
        void setData(List<String> uuids);

        /**
         * @param error empty or null means success
         */
        void setUploadResult(String error);

    }

    /**
     * uploadRings hands the uuids to setData, which calls sendToFriend. Failures of either step
     * arrive through setUploadResult.
     */
    interface Presenter extends BasePresenter<View> {
        void sendToFriend(String friendUuid,List<String> list);

        void uploadRings(List<Ring> list);

    }
}
