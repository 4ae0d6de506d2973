/*
 * Presenter for the invite screen; it keeps no state and ignores the attached view.
 */
package com.leo.friendshipalarm.module.friends.invite;

public class InvitePresenter implements InviteContract.Presenter {
	@Override
	public void attachView(InviteContract.View view) {

	}

}
