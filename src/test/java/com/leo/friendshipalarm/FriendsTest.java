/*
 * Robolectric tests of the friends tab and the add, message and invite screens, all against the
 * AppTest server. Accounts and friend requests are set up with network helpers, switching the
 * signed-in user with signIn. The app's screens are then opened and checked row by row through
 * each row's display name. openFriendsTab launches MainActivity, posts the integer 1 on the
 * default EventBus, and waits until the list is either hidden or has rows.
 */
package com.leo.friendshipalarm;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.leo.friendshipalarm.bean.Friend;
import com.leo.friendshipalarm.bean.User;
import com.leo.friendshipalarm.bean.request.BaseRequest;
import com.leo.friendshipalarm.bean.request.ParametersFrienddelete;
import com.leo.friendshipalarm.module.friends.AddFriendMenuActivity;
import com.leo.friendshipalarm.module.friends.add.AddFriendActivity;
import com.leo.friendshipalarm.module.friends.event.FriendsEvent;
import com.leo.friendshipalarm.module.friends.invite.InviteActivity;
import com.leo.friendshipalarm.module.friends.message.MessageActivity;
import com.leo.friendshipalarm.module.main.MainActivity;
import com.leo.friendshipalarm.module.ring.friend.FriendRingActivity;
import com.leo.friendshipalarm.utils.IntentHelp;
import com.leo.friendshipalarm.utils.RetrofitUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friends: list, requests, add, ask to wake, messages, invite.
 */
public class FriendsTest extends AppTest {

    private RecyclerView openFriendsTab() {
        MainActivity main = launch(MainActivity.class);
        // The tests rely on this integer event to bring up the friends list inside MainActivity.
        EventBus.getDefault().post(1);
        RecyclerView rv = main.findViewById(R.id.rv);
        // The wait ends on either outcome: srl hidden for an empty list, or at least one row
        // attached.
        waitFor("list loaded", () -> main.findViewById(R.id.srl).getVisibility() == View.GONE || rv.getChildCount() > 0);
        return rv;
    }

    private static View row(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only attached child views are searched, so a row scrolled off screen is not found
            // and null is returned.
            if (name.equals(text(rv.getChildAt(i), R.id.tvName))) return rv.getChildAt(i);
        }
        return null;
    }

    private static List<String> names(RecyclerView rv) {
        String[] names = new String[rv.getChildCount()];
        // Names are collected in on-screen order, so the assertions check ordering too.
        for (int i = 0; i < names.length; i++) names[i] = text(rv.getChildAt(i), R.id.tvName);
        return Arrays.asList(names);
    }

    @Test
    public void listShowsRequestsToMeFirstAndReloads() {
        // Sign-ups run in the order D, C, A. A befriends C and asks D, then B signs up and asks A.
        // Signed back in as A, the list must read 乙 then 丙. The incoming request comes before the
        // friend, and A's own pending request to 丁 is not listed.
        String phoneA = newPhone(), phoneB = newPhone(), phoneC = newPhone(), phoneD = newPhone();
        User d = signUp(phoneD, "丁", "secret1");
        User c = signUp(phoneC, "丙", "secret1");
        User a = signUp(phoneA, "甲", "secret1");
        befriend(phoneA, c, phoneC);
        ask(d);
        User b = signUp(phoneB, "乙", "secret1");
        ask(a);
        signIn(phoneA, "secret1");

        RecyclerView rv = openFriendsTab();
        assertEquals(Arrays.asList("乙", "丙"), names(rv));
        View request = row(rv, "乙");
        // A request row shows the request text and the second menu toggle, while a friend row
        // shows the first toggle.
        assertEquals("请求添加你为好友", text(request, R.id.tvMsg));
        assertEquals(View.VISIBLE, request.findViewById(R.id.cbMenu2).getVisibility());
        assertEquals(View.VISIBLE, row(rv, "丙").findViewById(R.id.cbMenu).getVisibility());

        // only one row menu stays open
        click(request, R.id.cbMenu2);
        click(row(rv, "丙"), R.id.cbMenu);
        // Opening 丙's menu must close 乙's.
        assertEquals(View.GONE, request.findViewById(R.id.llMenu2).getVisibility());
        assertEquals(View.VISIBLE, row(rv, "丙").findViewById(R.id.llMenu).getVisibility());

        // an event reloads it
        signUp(newPhone(), "己", "secret1");
        // signUp switched to the new user, who asks A. A signs in again before the reload.
        ask(a);
        signIn(phoneA, "secret1");
        // Posting a FriendsEvent of type ADD must reload the list from the server.
        EventBus.getDefault().post(new FriendsEvent(FriendsEvent.ADD));
        waitFor("reloaded by event", () -> row(rv, "己") != null);

        // and so does a pull down
        signUp(newPhone(), "戊", "secret1");
        ask(a);
        signIn(phoneA, "secret1");
        View srl = ((View) rv.getParent());
        // A down, move and up on the list's parent drags 395 px downward from y 5 to y 400,
        // triggering the pull-to-refresh reload.
        srl.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
        waitFor("reloaded by pull", () -> row(rv, "戊") != null);
    }

    @Test
    public void emptyListShowsHintAndAddButton() {
        String phoneA = newPhone(), phoneB = newPhone();
        User a = signUp(phoneA, "伴", "secret1");
        User b = signUp(phoneB, "独", "secret1");
        // B befriends A, so B's tab starts with one row and srl visible.
        befriend(phoneB, a, phoneA);
        RecyclerView rv = openFriendsTab();
        // The tab view is the list's grandparent. It holds srl, the hint text and the add button.
        View tab = (View) rv.getParent().getParent();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.srl).getVisibility());

        // 伴 deletes 独: the reload empties the list
        signIn(phoneA, "secret1");
        ParametersFrienddelete delete = new ParametersFrienddelete();
        delete.setFriendUuid(b.getUuid());
        // 伴 deletes 独 on the server, then 独 signs back in and posts the reload event.
        RetrofitUtil.getService().deleteFriends(new BaseRequest<>(delete)).blockingFirst();
        signIn(phoneB, "secret1");
        EventBus.getDefault().post(new FriendsEvent(FriendsEvent.ADD));
        waitFor("emptied", () -> tab.findViewById(R.id.srl).getVisibility() == View.GONE);
        // After the reload the adapter holds no rows and the hint text replaces the list.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(com.leo.friendshipalarm.utils.StringResourceUtil.getString(R.string.home_add_friend_hint), text(tab, R.id.tvHint));
        click(tab, R.id.bAddFriend);
        assertEquals(AddFriendMenuActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void agreeAndRejectRequests() {
        String phoneA = newPhone();
        User a = signUp(phoneA, "甲", "secret1");
        String phoneB = newPhone();
        User b = signUp(phoneB, "乙", "secret1");
        // 乙 and then 丙 each send A a request.
        ask(a);
        User c = signUp(newPhone(), "丙", "secret1");
        ask(a);
        signIn(phoneA, "secret1");
        RecyclerView rv = openFriendsTab();

        click(row(rv, "乙"), R.id.cbMenu2);
        // Agreeing shows a toast, turns the row into a friend row, and sets the server status to
        // "1" as seen from A.
        click(row(rv, "乙"), R.id.vAgree);
        waitForToast("已同意");
        assertEquals(View.VISIBLE, row(rv, "乙").findViewById(R.id.cbMenu).getVisibility());
        assertEquals("1", friend(b.getUuid()).getStatus());

        click(row(rv, "丙"), R.id.cbMenu2);
        click(row(rv, "丙"), R.id.vReject);
        // Rejecting needs the confirmation dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.bPositive).performClick();
        waitFor("row removed", () -> row(rv, "丙") == null);
        // The rejected request is gone from A's server list as well as from the screen.
        assertNull(friend(c.getUuid()));
    }

    @Test
    public void deleteAskToWakeRecordAndOpenMessages() {
        String phoneA = newPhone(), phoneB = newPhone(), phoneC = newPhone();
        User c = signUp(phoneC, "丙", "secret1");
        User a = signUp(phoneA, "甲", "secret1");
        User b = signUp(phoneB, "乙", "secret1");
        befriend(phoneB, a, phoneA);
        // B ends up friends with both A and C and stays signed in, so the tab shows B's list.
        befriend(phoneB, c, phoneC);
        RecyclerView rv = openFriendsTab();

        // ask 甲 to wake me, with a hint from a chip
        click(row(rv, "甲"), R.id.cbMenu);
        click(row(rv, "甲"), R.id.vWaked);
        android.app.Dialog waked = ShadowDialog.getLatestDialog();
        android.view.ViewGroup chips = waked.findViewById(R.id.cg);
        // The chip group is filled after the dialog opens, so the test waits for its 3 chips
        // before tapping the first.
        waitFor("chips", () -> chips.getChildCount() == 3);
        chips.getChildAt(0).performClick();
        String remark = ((TextView) waked.findViewById(R.id.tvContent)).getText().toString();
        // The first waked_hint entry is split on "|". The remark placed in tvContent must equal
        // one of the parts after the first.
        String[] first = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.waked_hint)[0].split("\\|");
        assertTrue(Arrays.asList(first).subList(1, first.length).contains(remark));
        waked.findViewById(R.id.bPositive).performClick();
        waitForToast("已请好友叫你起床");

        // record for 甲
        click(row(rv, "甲"), R.id.vWake);
        Intent record = nextStarted();
        assertEquals(FriendRingActivity.class.getName(), record.getComponent().getClassName());
        // The started FriendRingActivity intent carries a Friend, read back through IntentHelp,
        // whose uuid is A's.
        assertEquals(a.getUuid(), IntentHelp.build(RuntimeEnvironment.getApplication()).setIntent(record).getObject(Friend.class).getUuid());

        // delete 丙 for both
        click(row(rv, "丙"), R.id.cbMenu);
        click(row(rv, "丙"), R.id.vDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.bPositive).performClick();
        waitFor("row removed", () -> row(rv, "丙") == null);
        // Deletion must reach both sides: signed in as C, B is no longer in C's list.
        signIn(phoneC, "secret1");
        assertNull(friend(b.getUuid()));

        // 甲 sees the request with the dot; tapping clears it and opens the message
        signIn(phoneA, "secret1");
        RecyclerView list = openFriendsTab();
        View mine = row(list, "乙");
        // A's row for B shows the remark as its message, with the dot visible.
        assertEquals(remark, text(mine, R.id.tvMsg));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ivDot).getVisibility());
        click(mine, R.id.tvName);
        // Tapping the name clears the dot and opens MessageActivity, which next checks.
        waitFor("dot cleared", () -> row(list, "乙").findViewById(R.id.ivDot).getVisibility() == View.GONE);
        MessageActivity message = next(MessageActivity.class);
        View screen = message.getWindow().getDecorView();
        waitFor("wake-up request", () -> remark.equals(text(screen, R.id.tvContent)));
        assertEquals("乙", text(screen, R.id.tvName));
        // The time must have the form yyyy-MM-dd HH:mm, for example 2-digit month, day, hour and
        // minute.
        assertTrue(text(screen, R.id.tvTime).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        click(screen, R.id.bRecord);
        // The record button finishes the message screen and starts a screen whose Friend extra is
        // B.
        assertTrue(message.isFinishing());
        Intent recordForB = nextStarted();
        assertEquals(b.getUuid(), IntentHelp.build(RuntimeEnvironment.getApplication()).setIntent(recordForB).getObject(Friend.class).getUuid());
    }

    @Test
    public void addFriendByPhone() {
        String phoneA = newPhone();
        User a = signUp(phoneA, "甲", "secret1");
        signUp(newPhone(), "乙", "secret1");
        AddFriendMenuActivity menu = launch(AddFriendMenuActivity.class);
        click(menu.getWindow().getDecorView(), R.id.vAddFriend);
        AddFriendActivity add = next(AddFriendActivity.class);
        View screen = add.getWindow().getDecorView();

        click(screen, R.id.bLookFor);
        // With an empty phone field, one looper pass must show no dialog at all.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        type(add, R.id.etPhone, newPhone());
        click(screen, R.id.bLookFor);
        // An unregistered number shows a dialog titled "查无此人" once the server answers.
        waitFor("no such user", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("查无此人", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvTitle));

        type(add, R.id.etPhone, phoneA);
        click(screen, R.id.bLookFor);
        // A registered number shows the found view with that user's name.
        waitFor("found", () -> screen.findViewById(R.id.vFind).getVisibility() == View.VISIBLE);
        assertEquals("甲", text(screen, R.id.tvName));
        click(screen, R.id.bAddFriend);
        waitForToast("好友申请已发送");
        assertTrue(add.isFinishing());

        signIn(phoneA, "secret1");
        // Signed in as A, the only relation is B's pending request, so its status is "0".
        assertEquals("0", friends().get(0).getStatus());
    }

    @Test
    public void inviteSharesByQQAndWeChat() {
        InviteActivity invite = launch(InviteActivity.class);
        click(invite.getWindow().getDecorView(), R.id.vWechat);
        Intent chooser = nextStarted();
        // The WeChat tap starts a chooser. The wrapped share intent carries the please-try subject
        // and text containing the invite page path.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(com.leo.friendshipalarm.utils.StringResourceUtil.getString(R.string.please_try), shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("help/invite.html"));
        // The success toast is expected without any app answering the chooser.
        waitForToast("分享成功");
    }
}
