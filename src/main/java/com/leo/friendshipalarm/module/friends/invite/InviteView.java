/*
 * Invite screen view box. It inflates activity_invite, sets a toolbar title, and adds a back
 * button that finishes the activity. It makes the QQ and WeChat rows share the same title, text,
 * link and image through ShareUtil. One ShareListener reports success, failure and cancel as short
 * toasts, and logs the exception message on failure.
 */
package com.leo.friendshipalarm.module.friends.invite;

import android.app.Activity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.base.viewbox.BaseActivityViewBox;
import com.leo.friendshipalarm.utils.StringResourceUtil;
import com.leo.friendshipalarm.utils.ToolBarHelper;

import me.shaohui.shareutil.ShareUtil;
import me.shaohui.shareutil.share.ShareListener;

public class InviteView extends BaseActivityViewBox<InviteContract.View> implements InviteContract.View {
    @BindView(R.id.ivQR)
    AppCompatImageView ivQR;
    @BindView(R.id.vQQ)
    LinearLayout vQQ;
    @BindView(R.id.vWechat)
    LinearLayout vWechat;
    @BindView(R.id.tvId)
    AppCompatTextView tvId;

    /**
     * Image and page link sent with every share; both rows use the same pair.
     */
    private final String pic = "http://www.alarm-app.example/help/wakeup.jpg";
    private final String url = "http://www.alarm-app.example/help/invite.html";

    public InviteView(Activity context) {
        super(context);
    }

    @Override
    protected void initView() {

        ToolBarHelper.with(getRootView())
                .setTitle(getContext().getResources().getString(R.string.invite_friend))
                .showBack(v -> getContext().finish());

        // Both rows use this one listener, so results from either platform produce the same
        // toasts.
        ShareListener shareListener = new ShareListener() {
            @Override
            public void shareSuccess() {
                ToastUtils.showShort(R.string.share_success);
            }

            @Override
            public void shareFailure(Exception e) {
                LogUtils.e(e.getMessage());
                ToastUtils.showShort(R.string.share_failed);
            }

            @Override
            public void shareCancel() {
                ToastUtils.showShort(R.string.share_cancel);
            }
        };

        // Read once in initView and captured by both click lambdas.
        String title = StringResourceUtil.getString(R.string.please_try);
        String content = StringResourceUtil.getString(R.string.lets_wakeup_each_other);
        // share platform ids: 1 = QQ, 3 = WeChat
        vQQ.setOnClickListener(v -> ShareUtil.shareMedia(getContext(), 1, title, content, url, pic, shareListener));

        // Identical to the QQ call apart from the platform id.
        vWechat.setOnClickListener(v -> ShareUtil.shareMedia(getContext(), 3, title, content, url, pic, shareListener));
    }

    @Override
    public InviteContract.View getView() {
        return this;
    }

    @Override
    public int getViewId() {
        // Layout holding the four views that InviteView_ViewBinding looks up.
        return R.layout.activity_invite;
    }
}
