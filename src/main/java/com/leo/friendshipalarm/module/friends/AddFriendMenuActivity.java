/*
 * Shows a menu screen whose two rows open either the add-friend search screen or the invite
 * screen; the toolbar's back arrow closes the menu.
 */
package com.leo.friendshipalarm.module.friends;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.module.friends.add.AddFriendActivity;
import com.leo.friendshipalarm.module.friends.invite.InviteActivity;
import com.leo.friendshipalarm.utils.IntentHelp;
import com.leo.friendshipalarm.utils.ToolBarHelper;

public class AddFriendMenuActivity extends AppCompatActivity {
    @BindView(R.id.vAddFriend)
    LinearLayout vAddFriend;
    @BindView(R.id.vInvite)
    LinearLayout vInvite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_menu);
        // Binding has to follow setContentView so the two rows exist in the inflated layout, and
        // the click listeners are set afterwards because the fields stay null until bound.
        ButterKnife.bind(this);
        ToolBarHelper.with(getWindow().getDecorView())
                .showBack(v -> finish())

                .setTitle("添加好友");
        vAddFriend.setOnClickListener(v -> IntentHelp.build(this).to(AddFriendActivity.class).start());
        vInvite.setOnClickListener(v -> IntentHelp.build(this).to(InviteActivity.class).start());
    }
}
