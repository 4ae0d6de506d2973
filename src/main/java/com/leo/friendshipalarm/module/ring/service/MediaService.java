/*
 * Plays a queue of local audio files when a START MediaEvent arrives on EventBus. The given paths
 * are filtered to files that exist, and the music stream goes to its maximum when no headset is
 * found. The files then play one after another, each completion starting the next. When the queue
 * runs out it restarts if looping was asked for; otherwise it restores the volume and posts
 * COMPLETE, which this class ignores. STOP restores the volume and resets the player. The saved
 * volume and PLAYING_ID are static and shared.
 */
package com.leo.friendshipalarm.module.ring.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.utils.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaService {
    /**
     * -1 means no level is saved. setMaxVolume fills it, and restoreVolume writes it back and
     * clears it.
     */
    private static int iOriginVolume = -1;
    public static String PLAYING_ID;
    MediaPlayer mediaPlayer;
    private int index;
    private List<String> sources = new ArrayList<>();
    private boolean loop = false;
    /**
     * Runs after each file and also from the failure path in play. It advances index and either
     * plays the next file or ends the queue. For example, with 3 sources, index 2 becomes 3, which
     * is past the end.
     */
    private final MediaPlayer.OnCompletionListener listener = mp -> {
        LogUtils.i("index:" + index);
        index++;
        if (sources == null || index >= sources.size()) {
            // 单个播放完毕，或播放结束
            if (loop && !sources.isEmpty()) {
                index = 0;
                play();
            } else {
                PLAYING_ID = null;
                restoreVolume();
                EventBus.getDefault().post(new MediaEvent(MediaEvent.COMPLETE));
            }
        } else {
            play();
        }
    };

    // 返回值：-2 表示有线和蓝牙耳机都未连接；-1表示设备不支持蓝牙；1表示有线耳机已插上；2表示蓝牙设备已连接
    public int getHeadsetStatus() {
        // 判断有线耳机
        AudioManager audioManager = (AudioManager) Preferences.getContext().getSystemService(Context.AUDIO_SERVICE);
        // Wired is checked before Bluetooth. Bluetooth that is off, or connected to none of the
        // three profiles, gives -2. The caller only tests for a negative result, so -1 and -2 both
        // mean playing on the speaker.
        if (audioManager.isWiredHeadsetOn()) {
            return 1;
        } else {
            //判断蓝牙耳机
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                return -1;
            } else {
                if (mBluetoothAdapter.isEnabled()) {
                    int a2dp = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP); // 蓝牙音频设备
                    int headset = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET); // 蓝牙头戴式耳机，支持语音输入输出
                    int health = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH); // 蓝牙穿戴式设备
                    //查看是否蓝牙是否连接到三种设备的一种，以此来判断是否处于连接状态还是打开并没有连接的状态
                    int flag = -1;
                    if (a2dp == BluetoothProfile.STATE_CONNECTED) {
                        flag = a2dp;
                    } else if (headset == BluetoothProfile.STATE_CONNECTED) {
                        flag = headset;
                    } else if (health == BluetoothProfile.STATE_CONNECTED) {
                        flag = health;
                    }
                    // 说明连接上了三种设备的一种
                    if (flag != -1) {
                        return 2;
                    }
                }
            }
        }
        return -2;
    }

    private static void setMaxVolume() {
        AudioManager am = (AudioManager) Preferences.getContext().getSystemService(Context.AUDIO_SERVICE);
        // The current level is saved before forcing max, so restoreVolume can put it back; a level
        // already saved (max forced and not yet restored) is kept.
        if (iOriginVolume < 0) iOriginVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND);
    }

    private static void restoreVolume() {
        if (iOriginVolume >= 0) {
            AudioManager am = (AudioManager) Preferences.getContext().getSystemService(Context.AUDIO_SERVICE);
            am.setStreamVolume(AudioManager.STREAM_MUSIC, iOriginVolume, AudioManager.FLAG_PLAY_SOUND);
            iOriginVolume = -1;
        }
    }

    public void init() {
        LogUtils.i("");
        mediaPlayer = new MediaPlayer();
        // Registering lets onMessageEvent receive MediaEvent posts, so init must run before any
        // START is sent.
        EventBus.getDefault().register(this);
    }


    public void release() {
        LogUtils.i("");
        // Unregistering first stops new events from reaching a player that is about to be nulled.
        EventBus.getDefault().unregister(this);
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
    }


    private void setSources(String[] s) {
        LogUtils.i(Arrays.toString(s));
        sources.clear();
        for (String source : s) {
            // Paths of missing files are dropped. If none remain, play hits the empty list and its
            // catch ends the queue at once.
            if (new File(source).exists()) {
                sources.add(source);
            }
        }
        index = 0;
    }

    private void play() {
        // 准备播放铃音
        LogUtils.i("");
        try {
            // MediaPlayer must be reset before setDataSource once it has played, and prepare
            // blocks until the file is ready.
            mediaPlayer.reset();
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setDataSource(sources.get(index));
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | IndexOutOfBoundsException e) {
            Log.d("TEST_TIMER", "MediaService: play，抛异常");
            LogUtils.i("MediaService: play，抛异常");
            AlarmHelper.printException(e);
            mediaPlayer.reset();
            // A source that can't be played (or none left) is dropped, and the list goes on as if
            // it had been played.
            if (index < sources.size()) sources.remove(index);
            // The decrement balances the listener's increment, so the source shifted into this
            // slot plays next. For example, [a, b, c] failing at index 1 becomes [a, c] with index
            // 0, and the listener then plays c at index 1. With no sources the same path reaches
            // index 0 and posts COMPLETE.
            index--;
            listener.onCompletion(mediaPlayer);
        }
    }

    /**
     * BACKGROUND delivery keeps the blocking prepare off the main thread when events are posted
     * from it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(MediaEvent event) {
        LogUtils.i(JsonUtil.entityToJson(event));
        // loop is cleared on every START and STOP, not on this class's own COMPLETE. Only a START
        // with sources turns it back on.
        if (event.getType() != MediaEvent.COMPLETE) loop = false;
        switch (event.getType()) {
            case MediaEvent.START:
                PLAYING_ID = event.getId();
                if (event.getSources() != null && event.getSources().length > 0) {
                    setSources(event.getSources());
                    loop = event.isLoop();
                    LogUtils.e(String.valueOf(loop));
                    //检查耳机
                    if (getHeadsetStatus() < 0) {
                        setMaxVolume();
                    } else {
                        // With a headset the volume is left alone, and any saved level is dropped
                        // so STOP or completion won't change it.
                        iOriginVolume = -1;
                    }
                    play();
                }
                break;
            case MediaEvent.STOP:
                Log.d("TEST_TIMER", "MediaService onMessageEvent: 收到播放结束的命令");
                restoreVolume();
                mediaPlayer.reset();
                break;
            case MediaEvent.COMPLETE:
                break;
        }
    }

    /**
     * The event type is fixed at construction, and the source constructors always make START
     * events. id and loop are set afterwards through setId, which returns the event for chaining,
     * and setLoop.
     */
    public static class MediaEvent {
        public final static int STOP = 0;
        public final static int START = 1;
        public final static int COMPLETE = 2;
        private String id;
        private String[] sources;
        private int type;
        private boolean loop = false;

        public MediaEvent(int type) {
            this.type = type;
        }

        public MediaEvent(String... s) {
            this(START);
            this.sources = s;
        }

        public MediaEvent(List<String> list) {
            this(START);
            // A null or empty list gives an empty array. onMessageEvent treats that as nothing to
            // play, after it has already set PLAYING_ID.
            if (list != null && list.size() > 0) {
                sources = list.toArray(new String[0]);
            } else {
                sources = new String[0];
            }
        }

        public String[] getSources() {
            return sources;
        }

        public int getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public MediaEvent setId(String id) {
            this.id = id;
            return this;
        }

        public boolean isLoop() {
            return loop;
        }

        public void setLoop(boolean loop) {
            this.loop = loop;
        }
    }
}
