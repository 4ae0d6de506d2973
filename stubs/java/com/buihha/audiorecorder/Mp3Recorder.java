/*
 * Plain stand-in for com.buihha.audiorecorder's MP3 recorder (the microphone, a device, not
 * rebuilt): recording writes an MP3 file of silence as long as the recording lasted.
 */
package com.buihha.audiorecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Mp3Recorder {
    /** MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, mono: 417 bytes and 26 ms a frame. */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC4};
    private static final int FRAME_BYTES = 417;
    private static final int FRAME_MILLIS = 26;

    private File file;
    private long startedAt;

    public void startRecording(String dir, String fileName) throws IOException {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) throw new IOException("cannot create " + dir);
        file = new File(folder, fileName);
        startedAt = System.currentTimeMillis();
    }

    public void stopRecording() {
        if (file == null) return;
        long frames = Math.max(1, (System.currentTimeMillis() - startedAt) / FRAME_MILLIS);
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] frame = new byte[FRAME_BYTES];
            System.arraycopy(FRAME_HEADER, 0, frame, 0, FRAME_HEADER.length);
            for (long i = 0; i < frames; i++) {
                out.write(frame);
            }
        } catch (IOException ignored) {
            // nothing recorded
        }
        file = null;
    }
}
