/*
 * Empty View and Presenter interfaces that bind InviteView to InvitePresenter through the base MVP
 * types.
 */
package com.leo.friendshipalarm.module.friends.invite;

import com.leo.friendshipalarm.base.BasePresenter;
import com.leo.friendshipalarm.base.BaseView;

public class InviteContract {
    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<View> {

    }
}
