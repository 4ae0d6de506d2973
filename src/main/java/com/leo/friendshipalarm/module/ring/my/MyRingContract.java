/*
 * Declares the two sides of the ring screen: the presenter loads rings, saves their order together
 * with the deleted rings, and uploads a recording by path, while the view takes the loaded list
 * and the result messages.
 */
package com.leo.friendshipalarm.module.ring.my;

import com.leo.friendshipalarm.base.BasePresenter;
import com.leo.friendshipalarm.base.BaseView;
import com.leo.friendshipalarm.bean.Ring;

import java.util.List;

public class MyRingContract {
    interface View extends BaseView{
        void setData(List<Ring> data);
        void replaceMyVoice(Ring ring);
        void showResult(String message);
    }

    interface Presenter extends BasePresenter<MyRingContract.View> {
        public void getData();
        public void saveRings(List<Ring> sourceList, List<Ring> removed);
        void upload(String path);
    }
}
