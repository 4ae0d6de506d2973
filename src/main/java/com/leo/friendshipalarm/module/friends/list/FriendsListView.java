/*
 * Fragment view box that shows the friend list in a pull-to-refresh RecyclerView and asks the
 * presenter for data. A refresh resets page to 1 and calls presenter.getData. The presenter
 * answers through setData, which replaces or appends adapter items, advances page, stops the
 * spinners and shows or hides the list by item count. It listens on the default EventBus between
 * onCreate and onDestroy, so friend add and delete events reload the list or recheck the empty
 * state. It can also post a local notification that opens MainActivity with its parent back stack.
 */
package com.leo.friendshipalarm.module.friends.list;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.base.viewbox.BaseFragmentViewBox;
import com.leo.friendshipalarm.bean.Friend;
import com.leo.friendshipalarm.module.friends.AddFriendMenuActivity;
import com.leo.friendshipalarm.module.friends.event.FriendsEvent;
import com.leo.friendshipalarm.module.main.MainActivity;
import com.leo.friendshipalarm.utils.IntentHelp;
import com.leo.friendshipalarm.utils.StringResourceUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendsListView extends BaseFragmentViewBox<FriendsListContract.View> implements FriendsListContract.View
{
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.bAddFriend)
    AppCompatButton bAddFriend;
    @BindView(R.id.tvHint)
    AppCompatTextView tvHint;

    FriendAdapter adapter;
    /**
     * Next page to request. It is 0 until the first refresh sets it to 1, and setData adds one
     * after each non-empty result.
     */
    private int page=0;
    private int friendsCount=0;
    FriendsListContract.Presenter presenter;
    private boolean bIsFirst=true;

    @Override
    public int getViewId()
    {
        return R.layout.fragment_friends_list;
    }

    public FriendsListView(Context context, FriendsListContract.Presenter presenter)
    {
        super(context);
        this.presenter=presenter;


    }

    @Override
    protected void initView()
    {
        // The adapter is created and attached before autoRefresh, since the refresh result is
        // delivered into it.
        adapter = new FriendAdapter();
        tvHint.setText(StringResourceUtil.getString(R.string.home_add_friend_hint));
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        // Load-more stays off until the first refresh, and the refresh listener then switches it
        // on.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(refreshLayout ->
        {
            page=1;
            srl.setEnableLoadMore(true);
            presenter.getData(page);
        });
        // Starts the first load as soon as the view is set up by running the refresh listener
        // above.
        srl.autoRefresh();
        bAddFriend.setOnClickListener(view -> IntentHelp.build(getContext()).to(AddFriendMenuActivity.class).start());
    }

    @Override
    public void setData(List<Friend> data)
    {

        // null (error) leaves the adapter and page unchanged, and so does an empty later page; an
        // empty page 1 empties the list. The spinners are still stopped below.
        if(data!=null&&data.isEmpty()&&page==1)
        {
            adapter.replace(data);
        }
        else if(data!=null&&data.size()>0)
        {
            // Page 1 replaces whatever was shown, and later pages append. After a page-1 result of
            // 5 items, page becomes 2.
            if(page==1)
            {
                adapter.replace(data);
            }
            else
            {
                adapter.add(data);
            }

            page++;
        }

        srl.finishRefresh();
        srl.finishLoadMore();
        checkEmpty();
    }

    /**
     * Hides the whole refresh layout when the adapter has no items and shows it otherwise; it runs
     * after every result and after DELETE events.
     */
    private void checkEmpty()
    {
        if(adapter.getItemCount()==0)
        {
            srl.setVisibility(View.GONE);
        }
        else
        {
            srl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public FriendsListContract.View getView()
    {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This registration must be matched by the unregister in onDestroy, or the bus keeps a
        // reference to this view and keeps delivering events to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches views. ADD reloads, DELETE re-checks the empty
     * state after the adapter changed elsewhere, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FriendsEvent event)
    {
        switch (event.getType())
        {
            case FriendsEvent.ADD:
                srl.autoRefresh();
                break;
            case FriendsEvent.DELETE:
                checkEmpty();
                break;
        }
    }

    private void notificationNewFriend()
    {
        Log.d("notificationNewFriend","FriendsListView:notificationNewFriend ");
        // Tapping the notification starts MainActivity.
        Intent intent = new Intent(getContext(), MainActivity.class);
        //处理点击Notification的逻辑
        NotificationManager notificationManager =  (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; the channel id "default" must match the one given
        // to the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("default", "默认通知", NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(channel);
        }
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getContext());
        // Puts MainActivity's declared parent activities beneath it, so Back from the opened
        // screen follows that hierarchy.
        taskStackBuilder.addParentStack(MainActivity.class);
        taskStackBuilder.addNextIntent(intent);
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with request code 0 and replaces
        // its extras.
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(getContext(), "default")
                .setContentTitle(getContext().getResources().getString(R.string.app_name))
                .setContentText(getContext().getResources().getString(R.string.notification_new_friend))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(getContext().getResources().getString(R.string.notification_new_friend_detail)))

                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getContext().getResources(),R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent)
                .build();
        // Removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Uses the fixed id 2, so a newer notification replaces an earlier one still shown instead
        // of stacking.
        notificationManager.notify(2, notification);
    }

}
