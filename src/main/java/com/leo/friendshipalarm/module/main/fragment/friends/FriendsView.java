/*
 * Builds the friends screen view. initView titles the toolbar and shows its add button, whose
 * click calls addFriend, which starts AddFriendMenuActivity. The view box acts as its own contract
 * view and inflates fragment_friends.
 */
package com.leo.friendshipalarm.module.main.fragment.friends;

import android.content.Context;

import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.base.viewbox.BaseFragmentViewBox;
import com.leo.friendshipalarm.module.friends.AddFriendMenuActivity;
import com.leo.friendshipalarm.utils.IntentHelp;
import com.leo.friendshipalarm.utils.ToolBarHelper;

public class FriendsView extends BaseFragmentViewBox<FriendsContract.View> implements FriendsContract.View {
    public FriendsView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        ToolBarHelper.with(getRootView()).setTitle("好友").showAdd(v -> addFriend());
    }

    @Override
    public void addFriend() {
        IntentHelp.build(getContext()).to(AddFriendMenuActivity.class).start();
    }

    /**
     * Returns itself because this class implements the contract view.
     */
    @Override
    public FriendsContract.View getView() {
        return this;
    }

    @Override
    public int getViewId() {
        return R.layout.fragment_friends;
    }
}
