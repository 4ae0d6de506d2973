/*
 * Recycler adapter for the friend list. Each row shows an avatar, the name, the wake message with
 * an unread dot, and one of two checkbox-toggled menus. Rows whose status is "0" show a "?" avatar
 * and the agree/reject menu; other rows show the delete/wake/waked menu. Agree, reject and delete
 * each fill a request bean and send it through AlarmHelper's transformers. They then update the
 * row or remove it, and reject and delete also post FriendsEvent.DELETE. All holders share the
 * adapter's checkBox field, so only one menu is open at a time.
 */
package com.leo.friendshipalarm.module.friends.list;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.base.BaseAdapter;
import com.leo.friendshipalarm.base.viewbox.BaseRecyclerViewBox;
import com.leo.friendshipalarm.bean.Friend;
import com.leo.friendshipalarm.bean.request.ParametersFriendDeal;
import com.leo.friendshipalarm.bean.request.ParametersFrienddelete;
import com.leo.friendshipalarm.bean.response.BaseResponse;
import com.leo.friendshipalarm.module.friends.event.FriendsEvent;
import com.leo.friendshipalarm.module.friends.message.MessageActivity;
import com.leo.friendshipalarm.module.ring.friend.FriendRingActivity;
import com.leo.friendshipalarm.utils.IntentHelp;
import com.leo.friendshipalarm.utils.RetrofitUtil;
import com.leo.friendshipalarm.widget.AlertDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class FriendAdapter extends BaseAdapter<Friend, FriendAdapter.FriendViewHolder> {
    /**
     * Menu checkbox toggled most recently in any row of this adapter; it stays null until the
     * first toggle. The holder listeners use it to close the open menu before opening another, and
     * agree and reject uncheck it after success.
     */
    CompoundButton checkBox;

    @Override
    protected FriendAdapter.FriendViewHolder initRecyclerViewHolder(ViewGroup parent) {
        // Passes the adapter so each holder can reach the shared checkBox, remove() and
        // notifyItemChanged().
        return new FriendViewHolder(parent, this);
    }

    /**
     * Row holder. FriendAdapter$FriendViewHolder_ViewBinding fills its view fields. initView()
     * wires the listeners and both dialogs once, and initView(Friend, int) renders each Friend
     * bound to the row.
     */
    public static class FriendViewHolder extends BaseRecyclerViewBox<Friend> {
        @BindView(R.id.ivAvatar)
        AppCompatImageView ivAvatar;
        @BindView(R.id.tvName)
        AppCompatTextView tvName;
        @BindView(R.id.tvMsg)
        AppCompatTextView tvMsg;
        @BindView(R.id.ivDot)
        AppCompatImageView ivDot;

        @BindView(R.id.vDelete)
        AppCompatTextView vDelete;
        @BindView(R.id.vWake)
        AppCompatTextView vWake;
        @BindView(R.id.vWaked)
        AppCompatTextView vWaked;
        @BindView(R.id.llMenu)
        LinearLayout llMenu;
        @BindView(R.id.llMenu2)
        LinearLayout llMenu2;
        @BindView(R.id.cbMenu)
        CheckBox cbMenu;
        @BindView(R.id.cbMenu2)
        CheckBox cbMenu2;

        @BindView(R.id.vAgree)
        AppCompatTextView vAgree;
        @BindView(R.id.vReject)
        AppCompatTextView vReject;
        /**
         * Set on each bind and read by the listeners and dialog handlers when clicked, so a reused
         * holder acts on its current Friend and position rather than those present when the
         * listeners were created.
         */
        Friend friend;
        /**
         * Delete and reject confirmation dialogs, built once per holder in initView().
         */
        AlertDialog dialog;
        AlertDialog rejectDialog;
        FriendAdapter adapter;
        int position;

        public FriendViewHolder(ViewGroup parent, FriendAdapter adapter) {
            super(parent);
            this.adapter = adapter;
        }

        /**
         * Stores the row's data for the handlers, re-renders avatar, name, message and dot, then
         * picks which menu checkbox is visible.
         */
        @Override
        public void initView(Friend friend, int position) {
            this.friend = friend;
            this.position = position;
            // A recycled row comes with its menus shut.
            cbMenu.setChecked(false);
            cbMenu2.setChecked(false);
            // setChecked(false) fires the listener only if the box was checked; that listener also
            // hides the menu and makes the box the adapter's current one.
            updateAvatar(friend.getStatus());
            updateMenu(friend.getStatus());
        }

        /**
         * Wires every listener and builds both dialogs once; the lambdas read the friend and
         * position fields when they run instead of capturing values here.
         */
        @Override
        protected void initView() {
            // The avatar, the name and the message all open the message screen.
            tvMsg.setOnClickListener(v -> showMessage());
            ivAvatar.setOnClickListener(v -> showMessage());
            tvName.setOnClickListener(v -> showMessage());

            // Keeps at most one menu open across the list. Example: row A's menu is open and row
            // B's box gets checked. adapter.checkBox is A, so A.setChecked(false) runs A's
            // listener, which hides A's menu and sets checkBox to A. B's listener then sets
            // checkBox to B and shows B's menu.
            cbMenu.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (adapter.checkBox != null && adapter.checkBox != buttonView && adapter.checkBox.isChecked()) {
                    adapter.checkBox.setChecked(false);
                }
                adapter.checkBox = buttonView;
                llMenu.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            });
            // Same rule for the second menu; both boxes share adapter.checkBox, so opening either
            // kind closes any open menu in any row.
            cbMenu2.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (adapter.checkBox != null && adapter.checkBox != buttonView && adapter.checkBox.isChecked()) {
                    adapter.checkBox.setChecked(false);
                }
                adapter.checkBox = buttonView;
                llMenu2.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            });

            // Delete only opens the confirmation; the dialog's positive button sends the request.
            vDelete.setOnClickListener(v -> dialog.show());
            vWake.setOnClickListener(v -> IntentHelp.build(getContext())
                    .putObject(friend)
                    .to(FriendRingActivity.class)
                    .start());
            vWaked.setOnClickListener(v -> new WakedDialog(getContext(), friend).show());
            // Agree sends state "1" with the friend's relative id, and a toast shows the server
            // message either way. When the data code is 1, the status becomes "1", the message is
            // cleared and the open menu closes. updateAvatar and updateMenu then switch the row to
            // the name avatar and the first menu without notifying the adapter.
            vAgree.setOnClickListener(v -> {
                if (friend != null) {
                    Observable.just(new ParametersFriendDeal())
                            .doOnNext(parametersFriendDeal -> {
                                parametersFriendDeal.setReleativeId(friend.getReleativeId());
                                parametersFriendDeal.setState("1");
                            })
                            .compose(AlarmHelper.getRequest())
                            .flatMap(baseRequest -> RetrofitUtil.getService().dealFriend(baseRequest))
                            .compose(AlarmHelper.checkResponse())
                            .compose(AlarmHelper.ioToMain())
                            .subscribe(new Observer<BaseResponse>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(BaseResponse baseResponse) {
                                    ToastUtils.showShort(baseResponse.getData().getMessage());
                                    if (baseResponse.getData().getCode() == 1) {
                                        friend.setStatus("1");
                                        friend.setWakeMessage("");
                                        adapter.checkBox.setChecked(false);
                                        updateAvatar(friend.getStatus());
                                        updateMenu(friend.getStatus());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Request or checkResponse failures surface only as a toast of
                                    // the exception message; the row stays unchanged.
                                    ToastUtils.showShort(e.getMessage());
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            });
            vReject.setOnClickListener(v -> rejectDialog.show());

            // Assigned after vReject's listener is set, but that lambda reads rejectDialog only on
            // click, so it is in place by then.
            rejectDialog = new AlertDialog(getContext());
            rejectDialog.setTitle(getContext().getResources().getString(R.string.hint));
            rejectDialog.setContent("\n\n陛下确定要拒绝对方的申请吗？");
            // Reject sends state "2". When the data code is 1, it closes the menu, removes the row
            // at the stored position and posts FriendsEvent.DELETE.
            rejectDialog.setPositive(v -> {
                if (friend != null) {
                    Observable.just(new ParametersFriendDeal())
                            .doOnNext(parametersFriendDeal -> {
                                parametersFriendDeal.setReleativeId(friend.getReleativeId());
                                parametersFriendDeal.setState("2");
                            })
                            .compose(AlarmHelper.getRequest())
                            .flatMap(baseRequest -> RetrofitUtil.getService().dealFriend(baseRequest))
                            .compose(AlarmHelper.checkResponse())
                            .compose(AlarmHelper.ioToMain())
                            .subscribe(new Observer<BaseResponse>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(BaseResponse baseResponse) {
                                    ToastUtils.showShort(baseResponse.getData().getMessage());
                                    if (baseResponse.getData().getCode() == 1) {
                                        adapter.checkBox.setChecked(false);
                                        adapter.remove(position);
                                        EventBus.getDefault().post(new FriendsEvent(FriendsEvent.DELETE));
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtils.showShort(e.getMessage());
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            });

            // As with rejectDialog, assigned after vDelete's listener but before any click can
            // read it.
            dialog = new AlertDialog(getContext());
            dialog.setTitle(getContext().getResources().getString(R.string.hint));
            dialog.setContent("一代良将得之不易，请陛下三思！\n\n陛下确定要这么做吗？");
            // Delete sends the friend's uuid rather than the relative id used by agree and reject;
            // the row is removed on any response that passes AlarmHelper.checkResponse.
            dialog.setPositive(v -> {
                if (friend != null) {
                    Observable.just(new ParametersFrienddelete())
                            .doOnNext(frienddelete -> frienddelete.setFriendUuid(friend.getUuid()))
                            .compose(AlarmHelper.getRequest())
                            .flatMap(baseRequest -> RetrofitUtil.getService().deleteFriends(baseRequest))
                            .compose(AlarmHelper.checkResponse())
                            .compose(AlarmHelper.ioToMain())
                            .subscribe(new Observer<BaseResponse>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(BaseResponse baseResponse) {
                                    adapter.remove(position);
                                    EventBus.getDefault().post(new FriendsEvent(FriendsEvent.DELETE));
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtils.showShort(e.getMessage());
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            });
        }

        /**
         * Clears the wake message and asks the adapter to redraw this position so the unread dot
         * can hide, then opens MessageActivity with the Friend.
         */
        private void showMessage() {
            friend.setWakeMessage("");
            adapter.notifyItemChanged(position);
            IntentHelp.build(getContext())
                    .putObject(friend)
                    .to(MessageActivity.class)
                    .start();
        }

        /**
         * Status "0" shows only the second menu checkbox; any other status, including "1" after
         * agree, shows only the first. INVISIBLE, unlike GONE, keeps the hidden box's space in the
         * layout.
         */
        final void updateMenu(String status) {
            if (status.equals("0")) {
                cbMenu.setVisibility(View.INVISIBLE);
                cbMenu2.setVisibility(View.VISIBLE);
            } else {
                cbMenu.setVisibility(View.VISIBLE);
                cbMenu2.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * For status "0" it draws a "?" avatar and overwrites wakeMessage with the friend_request
         * string, so tvMsg and the dot show it. Other statuses draw a drawable from the friend's
         * name and keep the stored message. The dot is GONE exactly when the message is null or
         * empty.
         */
        final void updateAvatar(String status) {
            if (status.equals("0")) {
                ivAvatar.setImageDrawable(AlarmHelper.getNameDrawable("?"));
                friend.setWakeMessage(Preferences.getString(R.string.friend_request));
            } else {
                ivAvatar.setImageDrawable(AlarmHelper.getNameDrawable(friend.getName()));
            }
            tvName.setText(friend.getName());
            tvMsg.setText(friend.getWakeMessage());
            ivDot.setVisibility(TextUtils.isEmpty(friend.getWakeMessage()) ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getViewId() {
            return R.layout.adapter_friend;
        }
    }

}
