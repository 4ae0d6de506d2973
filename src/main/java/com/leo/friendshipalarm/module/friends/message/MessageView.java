/*
 * Builds the message screen. initView sets the toolbar, reads the Friend passed in the intent, and
 * shows its name and a name-based avatar. It wires the record button to open FriendRingActivity
 * with the same friend, then asks the presenter for data. setData later fills the time and remark
 * text from the fetched WakeReq.
 */
package com.leo.friendshipalarm.module.friends.message;

import android.app.Activity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;

import butterknife.BindView;

import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.base.viewbox.BaseActivityViewBox;
import com.leo.friendshipalarm.bean.Friend;
import com.leo.friendshipalarm.bean.WakeReq;
import com.leo.friendshipalarm.module.ring.friend.FriendRingActivity;
import com.leo.friendshipalarm.utils.IntentHelp;
import com.leo.friendshipalarm.utils.ToolBarHelper;

public class MessageView extends BaseActivityViewBox<MessageContract.View> implements MessageContract.View {
    @BindView(R.id.ivAvatar)
    AppCompatImageView ivAvatar;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvTime)
    AppCompatTextView tvTime;
    @BindView(R.id.tvContent)
    AppCompatTextView tvContent;
    @BindView(R.id.bRecord)
    AppCompatButton bRecord;

    MessageContract.Presenter p;

    /**
     * Read from the intent in initView and reused by the button listener, so the ring screen
     * receives the same object shown here.
     */
    Friend friend;

    public MessageView(Activity context, MessageContract.Presenter p) {
        super(context);
        this.p = p;
    }

    @Override
    protected void initView() {
        ToolBarHelper.with(getRootView())
                .showBack(view -> getContext().finish())
                .setTitle("消息");
        friend = IntentHelp.build(getContext()).getObject(Friend.class);
        ivAvatar.setImageDrawable(AlarmHelper.getNameDrawable(friend.getName()));
        tvName.setText(friend.getName());
        bRecord.setOnClickListener(view -> IntentHelp.build(getContext())
                .putObject(friend)
                .to(FriendRingActivity.class).jump());
        // Called last, after the fields are set and the friend is loaded, so a result reaching
        // setData finds every view ready.
        p.getData(friend);
    }

    @Override
    public void setData(WakeReq wakeReq) {
        // Both values come straight from the fetched WakeReq, with no formatting.
        tvTime.setText(wakeReq.getDatetime());
        tvContent.setText(wakeReq.getRemark());
    }

    @Override
    public MessageContract.View getView() {
        return this;
    }

    @Override
    public int getViewId() {
        return R.layout.activity_message;
    }
}
