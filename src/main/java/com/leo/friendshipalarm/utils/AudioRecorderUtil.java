/*
 * Records audio to an MP3 in the app cache directory. The file name comes from the time the
 * instance is created, so getFilePath returns the same path before, during and after recording.
 */
package com.leo.friendshipalarm.utils;

import com.blankj.utilcode.util.PathUtils;
import com.buihha.audiorecorder.Mp3Recorder;

import java.io.File;
import java.io.IOException;

public class AudioRecorderUtil {
    private static final String DIR = PathUtils.getInternalAppCachePath() + File.separator;
    private String fileName = System.currentTimeMillis() + ".mp3";

    Mp3Recorder recorder = new Mp3Recorder();

    public void startRecording() {
        try {
            recorder.startRecording(DIR, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopRecording() {
        recorder.stopRecording();
    }

    public String getFilePath() {
        return DIR + fileName;
    }
}
