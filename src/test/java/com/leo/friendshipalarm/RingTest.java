/*
 * Covers wake-up clips end to end: recording on RecordActivity, and recording for a friend and
 * sending. It also covers rearranging and uploading on MyRingActivity, RingActivity's spoken time,
 * looping clips and snooze, and DaemonService's polling, playback and alarm handling. Helpers call
 * the Retrofit service with blocking calls to seed clips and read what the server stored.
 * MediaService.MediaEvent posts are collected in media to see what the app asked to play. Tests
 * that need time to pass swap RxJava's computation scheduler for a TestScheduler, and
 * resetSchedulers restores it after each test.
 */
package com.leo.friendshipalarm;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.leo.friendshipalarm.bean.Ring;
import com.leo.friendshipalarm.bean.User;
import com.leo.friendshipalarm.bean.request.BaseRequest;
import com.leo.friendshipalarm.bean.request.ParametersAlarmAskFriendWeakSend;
import com.leo.friendshipalarm.bean.request.ParametersFrienddelete;
import com.leo.friendshipalarm.bean.request.ParametersFriendsAlarms;
import com.leo.friendshipalarm.module.ring.friend.FriendRingActivity;
import com.leo.friendshipalarm.module.ring.my.MyRingActivity;
import com.leo.friendshipalarm.module.ring.record.RecordActivity;
import com.leo.friendshipalarm.module.ring.record.RecordView;
import com.leo.friendshipalarm.module.ring.ring.RingActivity;
import com.leo.friendshipalarm.module.ring.ring.bean.AlarmSetting;
import com.leo.friendshipalarm.module.ring.service.DaemonService;
import com.leo.friendshipalarm.module.ring.service.MediaService;
import com.leo.friendshipalarm.module.ring.service.RingService;
import com.leo.friendshipalarm.utils.RawFileCopyUtil;
import com.leo.friendshipalarm.utils.RetrofitUtil;
import com.leo.friendshipalarm.utils.StringResourceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Clips and ringing: record, send to a friend, my rings, the ringing screen, the background service.
 */
public class RingTest extends AppTest {
    private final List<MediaService.MediaEvent> media = java.util.Collections.synchronizedList(new ArrayList<>());

    @Subscribe
    public void onMedia(MediaService.MediaEvent event) {
        media.add(event);
    }

    @After
    public void resetSchedulers() {
        // Removes the TestScheduler handler that timer tests install, so later tests get RxJava's
        // real computation scheduler.
        RxJavaPlugins.reset();
    }

    /** Uploads clips as the signed-in user and sends them to the friend. */
    private static void sendClips(String friendUuid, String... contents) {
        // Each content string becomes an uploaded mp3, and the uuid the upload returns becomes the
        // clip's recordId. reqSort counts from 1 in argument order, so three contents get sorts 1,
        // 2 and 3. The whole list then goes in one request that must answer code 1.
        ParametersAlarmAskFriendWeakSend send = new ParametersAlarmAskFriendWeakSend();
        send.setFriendUuid(friendUuid);
        int sort = 1;
        for (String content : contents) {
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("uuid", Preferences.getUuid())
                    .addFormDataPart("token", Preferences.getToken())
                    .addFormDataPart("file", "clip.mp3", RequestBody.create(MediaType.parse("audio/mpeg"), content))
                    .build();
            Ring ring = new Ring();
            ring.setRecordId(RetrofitUtil.getService().upload(body).blockingFirst().getUuid());
            ring.setReqSort(sort++);
            send.getRadioList().add(ring);
        }
        assertEquals(1, RetrofitUtil.getService().askFriendWeakSend(new BaseRequest<>(send)).blockingFirst().getData().getCode());
    }

    private static List<Ring> myClips() {
        // Fetches the signed-in user's received clips from the server with a blocking call.
        return RetrofitUtil.getService().getFriendsAlarms(new BaseRequest<>(new ParametersFriendsAlarms())).blockingFirst().getData().getData();
    }

    private static String recording(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The file's own name is written as its content, so the file exists and is non-empty; e.g.
        // "one.mp3" holds 7 bytes. The cache-dir path is returned.
        Files.write(file.toPath(), name.getBytes());
        return file.getPath();
    }

    /** Answers the permission request the screen made, as the user would. */
    private static void grantRecording(Activity activity) {
        // The screen's last permission request must be for RECORD_AUDIO alone. The grant goes to
        // the shadow application before the result callback, so later permission checks pass too.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** Records through the record screen the activity opened, and hands its result back. */
    private static void returnRecording(Activity activity, String path) {
        // The screen must have opened RecordActivity for a result. The path goes back under the
        // RecordView class-name key, the same key RecordView.getResult reads.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecordActivity.class.getName(), opened.intent.getComponent().getClassName());
        Intent result = new Intent().putExtra(RecordView.class.getName(), path);
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, result);
    }

    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // Only laid-out RecyclerView children are read, in screen order.
        for (int i = 0; i < rv.getChildCount(); i++) names.add(text(rv.getChildAt(i), R.id.tvName));
        return names;
    }

    @Test
    public void recordScreenRecordsListensAndSaves() {
        RecordActivity record = launch(RecordActivity.class);
        View screen = record.getWindow().getDecorView();
        EventBus.getDefault().register(this);

        ViewGroup chips = record.findViewById(R.id.cg);
        String[] hints = StringResourceUtil.getStringArray(R.array.wake_up_hint);
        // There is one chip per wake_up_hint entry. Each entry splits on "|", and clicking the
        // chip puts one of the parts after the first into the hint box.
        waitFor("chips", () -> chips.getChildCount() == hints.length);
        chips.getChildAt(0).performClick();
        List<String> first = Arrays.asList(hints[0].split("\\|"));
        assertTrue(first.subList(1, first.size()).contains(text(screen, R.id.etHintMsg)));

        // The record box toggles. The first click starts recording and relabels the button; the
        // second stops it and shows the play and save/cancel rows.
        click(screen, R.id.cbRecord);
        assertEquals("再次点击结束录音", text(screen, R.id.tvRecord));
        click(screen, R.id.cbRecord);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vPlay).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vSaveAndCancel).getVisibility());

        // Listening posts a media event whose first source is the recorded, non-empty file. A
        // posted COMPLETE then returns the label to its start text.
        click(screen, R.id.cbPlay);
        assertEquals("结束试听", text(screen, R.id.tvPlay));
        String path = media.get(0).getSources()[0];
        assertTrue(new File(path).length() > 0);
        EventBus.getDefault().post(new MediaService.MediaEvent(MediaService.MediaEvent.COMPLETE));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("开始试听", text(screen, R.id.tvPlay));

        // Cancel returns to the record row; save then finishes with RESULT_OK and the same path.
        click(screen, R.id.bCancel);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vRecord).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.vPlay).getVisibility());

        click(screen, R.id.bSave);
        assertTrue(record.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        assertEquals(path, RecordView.getResult(shadowOf(record).getResultIntent()));

        // leaving while recording stops the recorder
        ActivityController<RecordActivity> left = Robolectric.buildActivity(RecordActivity.class).setup();
        click(left.get().getWindow().getDecorView(), R.id.cbRecord);
        click(left.get().getWindow().getDecorView(), R.id.tvBack);
        assertTrue(left.get().isFinishing());
        left.pause().stop().destroy();
        assertEquals(2, new File(path).getParentFile().list((dir, name) -> name.endsWith(".mp3")).length);
    }

    /** Opens "record" on the friend's row of the friends tab. */
    private FriendRingActivity recordFor(String name) {
        com.leo.friendshipalarm.module.main.MainActivity main = launch(com.leo.friendshipalarm.module.main.MainActivity.class);
        // Page 1 on EventBus switches to the friends tab. The named friend must be the first row,
        // and the wake item in its menu opens FriendRingActivity.
        EventBus.getDefault().post(1);
        RecyclerView friends = main.findViewById(R.id.rv);
        waitFor("friends", () -> friends.getChildCount() > 0);
        View row = friends.getChildAt(0);
        assertEquals(name, text(row, R.id.tvName));
        click(row, R.id.cbMenu);
        click(row, R.id.vWake);
        return next(FriendRingActivity.class);
    }

    @Test
    public void recordForAFriendAndSend() throws Exception {
        String phoneA = newPhone(), phoneB = newPhone();
        User a = signUp(phoneA, "甲", "secret1");
        signUp(phoneB, "乙", "secret1");
        befriend(phoneB, a, phoneA);

        FriendRingActivity screen = recordFor("甲");
        click(screen.getWindow().getDecorView(), R.id.vRecord);
        grantRecording(screen);
        returnRecording(screen, recording("one.mp3"));
        // Only the first recording asks for the permission; once granted, the second goes straight
        // to RecordActivity.
        click(screen.getWindow().getDecorView(), R.id.vRecord);
        returnRecording(screen, recording("two.mp3"));
        RecyclerView rv = screen.findViewById(R.id.rv);
        waitFor("two recordings", () -> rv.getChildCount() == 2);
        // Recordings are listed as the label plus a count starting at 1.
        assertEquals(Arrays.asList("录音1", "录音2"), names(rv));

        click(screen.getWindow().getDecorView(), R.id.bSend);
        waitForToast("发送成功");
        assertTrue(screen.isFinishing());

        // 甲 deletes 乙 meanwhile: the server's refusal shows and the screen stays
        FriendRingActivity refused = recordFor("甲");
        click(refused.getWindow().getDecorView(), R.id.vRecord);
        returnRecording(refused, recording("three.mp3"));
        // The sender's uuid is kept before switching accounts so that 甲 can delete 乙. Signing back
        // in as 乙 makes the send come from someone 甲 no longer lists as a friend.
        String me = Preferences.getUuid();
        signIn(phoneA, "secret1");
        ParametersFrienddelete delete = new ParametersFrienddelete();
        delete.setFriendUuid(me);
        RetrofitUtil.getService().deleteFriends(new BaseRequest<>(delete)).blockingFirst();
        signIn(phoneB, "secret1");
        click(refused.getWindow().getDecorView(), R.id.bSend);
        waitForToast("你们还不是好友");
        assertFalse(refused.isFinishing());

        signIn(phoneA, "secret1");
        // Only the first send reached 甲: two clips from 乙, the second with reqSort 2.
        List<Ring> got = myClips();
        assertEquals(2, got.size());
        assertEquals("乙", got.get(0).getSendUserName());
        assertEquals(2, got.get(1).getReqSort());
    }

    @Test
    public void myRingsPlayMoveDeleteSaveAndUpload() throws Exception {
        String phoneA = newPhone(), phoneB = newPhone();
        User a = signUp(phoneA, "甲", "secret1");
        signUp(phoneB, "乙", "secret1");
        befriend(phoneB, a, phoneA);
        // 乙 sends three clips, then 甲 signs in with the record permission already granted, so
        // recording later needs no request.
        sendClips(a.getUuid(), "first", "second", "third");
        signIn(phoneA, "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        MyRingActivity screen = launch(MyRingActivity.class);
        EventBus.getDefault().register(this);
        RecyclerView rv = screen.findViewById(R.id.rv);
        waitFor("rings listed", () -> rv.getChildCount() == 3);
        // Rows are named by sender plus reqSort, in server order.
        assertEquals(Arrays.asList("乙1", "乙2", "乙3"), names(rv));

        // play: a downloaded clip starts, a second tap stops it
        Ring first = myClips().get(0);
        // Playing needs the clip's file on disk, so its content is written at the clip's path
        // first. START carries that path, and a second tap posts STOP.
        new File(first.getPath()).getParentFile().mkdirs();
        Files.write(new File(first.getPath()).toPath(), "first".getBytes());
        click(rv.getChildAt(0), R.id.cbPlay);
        assertEquals(MediaService.MediaEvent.START, media.get(0).getType());
        assertEquals(first.getPath(), media.get(0).getSources()[0]);
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.ivStop).getVisibility());
        click(rv.getChildAt(0), R.id.cbPlay);
        assertEquals(MediaService.MediaEvent.STOP, media.get(1).getType());

        // move the third to the top and save; then delete the (now) second and save
        click(rv.getChildAt(2), R.id.cbMenu);
        click(rv.getChildAt(2), R.id.vMove);
        click(rv.getChildAt(2), R.id.vTop);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("乙3", "乙1", "乙2"), names(rv));
        click(screen.getWindow().getDecorView(), R.id.bSend);
        waitForToast("保存成功");
        for (Ring ring : myClips()) assertEquals(ring.getReqSort() % 3 + 1, ring.getResSort());

        // Deleting row 2, now 乙1, needs the dialog's positive button. After saving, 乙3 keeps
        // resSort 1, 乙2 moves to 2 and the local ring list shrinks to two.
        click(rv.getChildAt(1), R.id.cbMenu);
        click(rv.getChildAt(1), R.id.vDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.bPositive).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("乙3", "乙2"), names(rv));

        click(screen.getWindow().getDecorView(), R.id.bSend);
        waitForToast("保存成功");
        List<Ring> saved = myClips();
        assertEquals(2, saved.size());
        for (Ring ring : saved) assertEquals(ring.getReqSort() == 3 ? 1 : 2, ring.getResSort());
        assertEquals(2, Preferences.getList(Ring.class).size());

        // record my own clip and upload it
        click(screen.getWindow().getDecorView(), R.id.vRecord);
        String own = recording("own.mp3");
        returnRecording(screen, own);
        ShadowDialog.getLatestDialog().findViewById(R.id.bPositive).performClick();
        waitFor("own clip listed", () -> names(rv).contains("甲0"));
        assertFalse(new File(own).exists());
    }

    @Test
    public void ringingScreenReadsTimePlaysClipsSnoozesAndSlidesToStop() throws Exception {
        // The TestScheduler replaces RxJava's computation scheduler, so the three-minute ringing
        // limit only passes when the test advances it.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Alarm 1 snoozes for 5 minutes, and one local ring points at a real file.
        AlarmSetting setting = new AlarmSetting(1);
        setting.setDelayTime(5);
        AlarmHelper.saveAlarm(setting);
        Ring ring = new Ring();
        ring.setPath(recording("friend.mp3"));
        Preferences.saveList(Arrays.asList(ring), Ring.class);

        EventBus.getDefault().register(this);
        RingActivity screen = launch(RingActivity.class, new Intent(RuntimeEnvironment.getApplication(), RingActivity.class).putExtra("ID", 1));
        // The first media event reads the time aloud: the list starts with CockMp3 then TimeIsMp3
        // and includes VoiceDianMp3. VoiceFenMp3 must already be copied to disk.
        waitFor("time read aloud", () -> !media.isEmpty());
        List<String> time = Arrays.asList(media.get(0).getSources());
        assertEquals(RawFileCopyUtil.CockMp3, time.get(0));
        assertEquals(RawFileCopyUtil.TimeIsMp3, time.get(1));
        assertTrue(time.contains(RawFileCopyUtil.VoiceDianMp3));
        assertTrue(new File(RawFileCopyUtil.VoiceFenMp3).exists());

        // Once the time list completes, the friends' clips follow as a looping list whose first
        // source is the stored ring.
        EventBus.getDefault().post(new MediaService.MediaEvent(MediaService.MediaEvent.COMPLETE));
        waitFor("friends' clips", () -> media.size() > 2 && media.get(media.size() - 1).isLoop());
        assertEquals(ring.getPath(), media.get(media.size() - 1).getSources()[0]);

        // three minutes on, the clips stop and the snooze countdown starts
        clock.advanceTimeBy(3, TimeUnit.MINUTES);
        // triggerActions runs inside the wait, so timers due after the jump fire on each check.
        // The countdown then reads 5:00 or 4:xx for the 5-minute snooze.
        waitFor("snooze", () -> {
            clock.triggerActions();
            return screen.findViewById(R.id.tvTime).getVisibility() == View.VISIBLE;
        });
        assertTrue(text(screen.getWindow().getDecorView(), R.id.tvTime).matches("[45]:[0-5]\\d"));
        // The snooze alarm must be about five minutes ahead, within 5 seconds.
        AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
        long inFive = System.currentTimeMillis() + 5 * 60 * 1000;
        assertTrue(Math.abs(shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime - inFive) < 5000);

        // Back is ignored while ringing.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        View slider = screen.findViewById(R.id.sl);
        // Dragging from x 5 across the slider's full width stops the ringing: the screen finishes,
        // playback stops and the snooze alarm is cancelled.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5 + slider.getWidth(), 5, 0));
        assertTrue(screen.isFinishing());
        assertEquals(MediaService.MediaEvent.STOP, media.get(media.size() - 1).getType());
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    /** 乙 sends 甲 a clip, and 甲 is signed in. */
    private static void wakeUpClipFromAFriend() {
        String phoneA = newPhone(), phoneB = newPhone();
        User a = signUp(phoneA, "甲", "secret1");
        signUp(phoneB, "乙", "secret1");
        befriend(phoneB, a, phoneA);
        sendClips(a.getUuid(), "wake up!");
        signIn(phoneA, "secret1");
    }

    @Test
    public void ringPollingGoesOnAfterAFailedPoll() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        wakeUpClipFromAFriend();
        String token = Preferences.getToken();
        // An invalid token makes the first poll fail with a logged ResponseException; the test
        // checks that polling goes on after the error.
        Preferences.setToken("expired");

        DaemonService.startService();
        ServiceController<DaemonService> daemon = Robolectric.buildService(DaemonService.class).create().startCommand(0, 1);
        clock.triggerActions();
        waitFor("a refused poll", () -> ShadowLog.getLogsForTag("LogUtils").stream().anyMatch(log -> log.msg.contains("ResponseException")));
        Preferences.setToken(token);
        Ring clip = myClips().get(0);
        // Advancing by RingService.INTERVAL minutes fires the next poll. With the token restored,
        // that poll downloads the clip to its path.
        clock.advanceTimeBy(RingService.INTERVAL, TimeUnit.MINUTES);
        waitFor("clip downloaded by the next poll", () -> new File(clip.getPath()).exists());
        DaemonService.stopService();
        daemon.startCommand(0, 2);
    }

    @Test
    public void backgroundServiceRearmsDownloadsPlaysAndRings() throws Exception {
        wakeUpClipFromAFriend();
        // Alarm 1 is on at 6:00, with every day bit except the lowest set.
        AlarmSetting setting = new AlarmSetting(1);
        setting.setOn(true);
        setting.setHour(6);
        setting.setWeekCode(0b11111110);
        AlarmHelper.saveAlarm(setting);

        DaemonService.startService();
        ServiceController<DaemonService> daemon = Robolectric.buildService(DaemonService.class).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Starting the daemon re-arms the saved alarm at the next 6:00, never more than a day
        // ahead.
        waitFor("alarm re-armed", () -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        long ahead = at.getTimeInMillis() - System.currentTimeMillis();
        assertTrue("the next 6:00, today or tomorrow", ahead > 0 && ahead <= TimeUnit.DAYS.toMillis(1));

        // The daemon's poll downloads the friend's clip, byte for byte as it was sent.
        Ring clip = myClips().get(0);
        waitFor("clip downloaded", () -> new File(clip.getPath()).exists());
        assertEquals("wake up!", new String(Files.readAllBytes(new File(clip.getPath()).toPath())));

        // plays at full volume, and puts the volume back when done
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // MediaInfo(100, 0) gives the clip a 100 ms duration and no preparation delay. Playing
        // raises the music stream to its maximum, and STOP puts back the volume of 3.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(100, 0));
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new MediaService.MediaEvent(clip.getPath()));
        waitFor("full volume", () -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        EventBus.getDefault().post(new MediaService.MediaEvent(MediaService.MediaEvent.STOP));
        waitFor("volume restored", () -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 3);

        // a looping list keeps looping when a list's COMPLETE is handled after its START
        MediaService.MediaEvent loop = new MediaService.MediaEvent(clip.getPath()).setId("loop");
        loop.setLoop(true);
        EventBus.getDefault().post(loop);
        EventBus.getDefault().post(new MediaService.MediaEvent(MediaService.MediaEvent.COMPLETE));
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350));
        assertEquals("loop", MediaService.PLAYING_ID);
        EventBus.getDefault().post(new MediaService.MediaEvent(MediaService.MediaEvent.STOP));

        // a missing file, then a file the player can't load, are passed over to the end of the list
        // the list's COMPLETE may come before the test sees its START
        java.util.function.BooleanSupplier ended = () -> media.stream().anyMatch(e -> e.getType() == MediaService.MediaEvent.COMPLETE)
                && audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 3;
        // A list has ended once a COMPLETE has been seen and the volume is back at 3. media is
        // cleared before each list so only that list's events count.
        media.clear();
        EventBus.getDefault().post(new MediaService.MediaEvent(clip.getPath() + ".missing"));
        // the clock stands still until this list ends, so the STOP above cancels the loop's next completion first
        waitFor("a list of missing files ends", ended);
        // The broken file exists, but the player throws on loading it. The list moves on to the
        // good clip, which plays at full volume until the list completes.
        File broken = new File(clip.getPath() + ".broken");
        Files.write(broken.toPath(), "?".getBytes());
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new java.io.IOException("unplayable"));
        media.clear();
        EventBus.getDefault().post(new MediaService.MediaEvent(broken.getPath(), clip.getPath()));
        waitFor("full volume", () -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        waitFor("the next file played to the end", () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return ended.getAsBoolean();
        });

        // the alarm broadcast opens the ringing screen on a set weekday
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.leo.friendshipalarm.alarm").putExtra("ID", 1));
        // With the day bits of 0b11111110, the alarm broadcast for ID 1 opens RingActivity; with
        // weekCode 0, the same broadcast starts nothing.
        waitFor("ringing screen", () -> {
            Intent next = nextStarted();
            return next != null && RingActivity.class.getName().equals(next.getComponent().getClassName());
        });
        setting.setWeekCode(0);
        AlarmHelper.saveAlarm(setting);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.leo.friendshipalarm.alarm").putExtra("ID", 1));
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(nextStarted());

        // After stopService and one more start command, the scheduled alarm is cancelled and no
        // receiver is left for the alarm action.
        DaemonService.stopService();
        daemon.startCommand(0, 2);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.leo.friendshipalarm.alarm")).isEmpty());
    }
}
