/*
 * Drives the add-friend layout: a phone field with a search button, and after a hit a result card
 * with avatar, name and an add button. Taps go to the presenter, which calls back setSearchResult
 * and setAddResult. The search panel is hidden and the result card shown only when a friend is
 * found; a miss opens a not-found dialog instead.
 */
package com.leo.friendshipalarm.module.friends.add;

import android.app.Activity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.base.viewbox.BaseActivityViewBox;
import com.leo.friendshipalarm.bean.Friend;
import com.leo.friendshipalarm.module.friends.event.FriendsEvent;
import com.leo.friendshipalarm.utils.ToolBarHelper;
import com.leo.friendshipalarm.widget.AlertDialog;

import org.greenrobot.eventbus.EventBus;

public class AddFriendView extends BaseActivityViewBox<AddFriendContract.View> implements AddFriendContract.View {

    @BindView(R.id.etPhone)
    AppCompatEditText etPhone;
    @BindView(R.id.bLookFor)
    AppCompatButton bLookFor;
    @BindView(R.id.vLookFor)
    LinearLayout vLookFor;
    @BindView(R.id.ivAvatar)
    AppCompatImageView ivAvatar;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.etSetNickname)
    AppCompatEditText etSetNickname;
    @BindView(R.id.bAddFriend)
    AppCompatButton bAddFriend;
    @BindView(R.id.vFind)
    LinearLayout vFind;
    private AddFriendContract.Presenter presenter;
    AlertDialog dialog;

    public AddFriendView(Activity context, AddFriendContract.Presenter p) {
        super(context);

        presenter = p;
    }

    @Override
    protected void initView() {
        ToolBarHelper.with(getRootView())
                .showBack(v -> getContext().finish()
                )

                .setTitle("添加好友");

        // The dialog is built once per view and reused for every failed search.
        dialog = new AlertDialog(getContext());
        dialog.setTitle("查无此人");
        dialog.setContent("该用户不存在，如果信息输入正确的话，说明对方还未注册成此闹钟用户，请先邀请对方安装此闹钟");
        bLookFor.setOnClickListener(v -> {
            // Only non-empty input is sent, and the text is passed exactly as typed, with no
            // trimming.
            if (!TextUtils.isEmpty(etPhone.getText())) presenter.search(etPhone.getText().toString());
        });
        bAddFriend.setOnClickListener(v -> {
            // The tag holds the found uuid and stays null until a search succeeds, so tapping does
            // nothing before then. A sent request closes this screen, back to the menu below it.
            if (bAddFriend.getTag() != null) {
                presenter.add(bAddFriend.getTag().toString());
            }
        });
    }

    @Override
    public void setSearchResult(Friend friend) {
        // Null covers both no match and any search error from the presenter, so both open the same
        // dialog.
        if (friend == null) dialog.show();
        else {
            vLookFor.setVisibility(View.GONE);
            vFind.setVisibility(View.VISIBLE);
            // The avatar is made from the friend's name rather than loaded from an image.
            ivAvatar.setImageDrawable(AlarmHelper.getNameDrawable(friend.getName()));
            tvName.setText(friend.getName());
            // Storing the uuid as the button's tag is what lets the add button's listener act.
            bAddFriend.setTag(friend.getUuid());
        }
    }

    @Override
    public void setAddResult(String msg) {
        if (msg == null) {
            // Posts FriendsEvent.ADD before finishing so other screens can react to the change.
            EventBus.getDefault().post(new FriendsEvent(FriendsEvent.ADD));
            getContext().finish();
        } else ToastUtils.showShort(msg);
    }


    @Override
    public AddFriendContract.View getView() {
        return this;
    }

    @Override
    public int getViewId() {
        // The layout inflated for this box; its ids must match the bound fields.
        return R.layout.activity_add_friend;
    }

}
