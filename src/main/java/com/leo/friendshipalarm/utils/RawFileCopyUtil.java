/*
 * Copies bundled raw audio clips (the rooster crow, the "time is" prompt, digits 0 to 10, and the
 * hour and minute markers) into the app's internal files directory, and exposes the full path of
 * each copy as a constant. copyAllVoiceFilesFromRaw has to run before anything plays these paths.
 * For each clip it calls copyFilesFromRaw, which opens the raw resource, creates the target
 * directory if it is absent, and passes the stream to readInputStream. readInputStream writes the
 * file only when no file of that name exists yet, so calls after the first copy nothing, and a
 * changed resource does not replace an existing copy.
 */
package com.leo.friendshipalarm.utils;

import android.content.Context;

import com.blankj.utilcode.util.PathUtils;
import com.leo.friendshipalarm.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RawFileCopyUtil {

    /**
     * These paths are computed once, when the class loads, from
     * PathUtils.getInternalAppFilesPath(). Each one must match a file name passed to
     * copyFilesFromRaw below, or playback will point at a file that was never written.
     */
    public static final String CockMp3        = PathUtils.getInternalAppFilesPath() + File.separator + "cock.mp3";        // 公鸡叫声

    public static final String TimeIsMp3      = PathUtils.getInternalAppFilesPath() + File.separator + "voice_timeis.mp3"; // 这个是时间
    public static final String Voice0Mp3      = PathUtils.getInternalAppFilesPath() + File.separator + "voice_0.mp3";
    public static final String Voice1Mp3      = PathUtils.getInternalAppFilesPath() + File.separator + "voice_1.mp3";
    public static final String Voice2Mp3      = PathUtils.getInternalAppFilesPath() + File.separator + "voice_2.mp3";
    public static final String Voice3Mp3      = PathUtils.getInternalAppFilesPath() + File.separator + "voice_3.mp3";
    public static final String Voice4Mp3      = PathUtils.getInternalAppFilesPath() + File.separator + "voice_4.mp3";
    public static final String Voice5Mp3      = PathUtils.getInternalAppFilesPath() + File.separator + "voice_5.mp3";
    public static final String Voice6Mp3      = PathUtils.getInternalAppFilesPath() + File.separator + "voice_6.mp3";
    public static final String Voice7Mp3      = PathUtils.getInternalAppFilesPath() + File.separator + "voice_7.mp3";
    public static final String Voice8Mp3      = PathUtils.getInternalAppFilesPath() + File.separator + "voice_8.mp3";
    public static final String Voice9Mp3      = PathUtils.getInternalAppFilesPath() + File.separator + "voice_9.mp3";
    public static final String Voice10Mp3     = PathUtils.getInternalAppFilesPath() + File.separator + "voice_10.mp3";

    public static final String VoiceDianMp3   = PathUtils.getInternalAppFilesPath() + File.separator + "voice_dian.mp3";
    public static final String VoiceFenMp3    = PathUtils.getInternalAppFilesPath() + File.separator + "voice_fen.mp3";

    public RawFileCopyUtil()
    {
    }

    public static void copyAllVoiceFilesFromRaw(Context context)
    {
        // Each raw resource id is paired with the same file name its constant uses; for example
        // R.raw.voice_7 is written to <files dir>/voice_7.mp3, which is Voice7Mp3.
        copyFilesFromRaw(context, R.raw.cock, "cock.mp3", PathUtils.getInternalAppFilesPath());

        copyFilesFromRaw(context, R.raw.voice_timeis, "voice_timeis.mp3", PathUtils.getInternalAppFilesPath());
        copyFilesFromRaw(context, R.raw.voice_0, "voice_0.mp3", PathUtils.getInternalAppFilesPath());
        copyFilesFromRaw(context, R.raw.voice_1, "voice_1.mp3", PathUtils.getInternalAppFilesPath());
        copyFilesFromRaw(context, R.raw.voice_2, "voice_2.mp3", PathUtils.getInternalAppFilesPath());
        copyFilesFromRaw(context, R.raw.voice_3, "voice_3.mp3", PathUtils.getInternalAppFilesPath());
        copyFilesFromRaw(context, R.raw.voice_4, "voice_4.mp3", PathUtils.getInternalAppFilesPath());
        copyFilesFromRaw(context, R.raw.voice_5, "voice_5.mp3", PathUtils.getInternalAppFilesPath());
        copyFilesFromRaw(context, R.raw.voice_6, "voice_6.mp3", PathUtils.getInternalAppFilesPath());
        copyFilesFromRaw(context, R.raw.voice_7, "voice_7.mp3", PathUtils.getInternalAppFilesPath());
        copyFilesFromRaw(context, R.raw.voice_8, "voice_8.mp3", PathUtils.getInternalAppFilesPath());
        copyFilesFromRaw(context, R.raw.voice_9, "voice_9.mp3", PathUtils.getInternalAppFilesPath());
        copyFilesFromRaw(context, R.raw.voice_10, "voice_10.mp3", PathUtils.getInternalAppFilesPath());

        copyFilesFromRaw(context, R.raw.voice_dian, "voice_dian.mp3", PathUtils.getInternalAppFilesPath());
        copyFilesFromRaw(context, R.raw.voice_fen, "voice_fen.mp3", PathUtils.getInternalAppFilesPath());
    }

    /**
     * 将raw中的声音文件取出并保存
     * @param context
     * @param fileId 文件ID
     * @param fileName 读取出来文件要保存的文件名
     * @param filePath 要保存的文件夹，路径不带文件名
     */
    private static void copyFilesFromRaw(Context context, int fileId, String fileName, String filePath){
        // The stream is opened before the directory check, and readInputStream takes ownership of
        // it: it closes the stream in its finally block, even when the file already exists and
        // nothing is copied.
        InputStream inputStream = context.getResources().openRawResource(fileId);
        File file = new File(filePath);
        if(!file.exists()){
            // The result of mkdirs is not checked; if the directory still does not exist, the
            // FileOutputStream in readInputStream throws FileNotFoundException, which is only
            // logged.
            file.mkdirs();
        }
        readInputStream(filePath + File.separator +fileName, inputStream);
    }

    /**
     * 将Inputstream写入文件
     * @param storageFileName 文件全路径名
     * @param inputStream 输入流
     */
    private static void readInputStream(String storageFileName, InputStream inputStream){
        File file = new File(storageFileName);
        FileOutputStream fos = null;
        try {
            // An existing file is left as it is. Both streams are closed at the end either way.
            if (!file.exists()) {
                fos = new FileOutputStream(file);
                // The buffer length comes from available(), the number of bytes the raw stream
                // reports it can supply without blocking; each pass writes exactly the count that
                // read returned.
                byte[] buffer = new byte[inputStream.available()];
                int length = 0;
                while ((length = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
                // fos is closed here and again in finally; calling close a second time on a
                // FileOutputStream has no effect.
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            // Nothing is deleted on this path, because opening the output stream failed before any
            // bytes were written.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A part copy is removed, so that the next start copies it again.
            file.delete();
        } finally {
            try {
                if (fos != null) fos.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
