/*
 * Friends-screen presenter whose attachView ignores the view, so it keeps no state.
 */
package com.leo.friendshipalarm.module.main.fragment.friends;

public class FriendsPresenter implements FriendsContract.Presenter{

    @Override
    public void attachView(FriendsContract.View view) {

    }

}
