/*
 * Stand-in for com.blankj:utilcode: writes a stream to a file.
 */
package com.blankj.utilcode.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileIOUtils {
    private FileIOUtils() {
    }

    /**
     * Writes the whole stream to the file (replacing it, making its folders) and closes the stream.
     */
    public static boolean writeFileFromIS(String filePath, InputStream is) {
        if (!FileUtils.createOrExistsFile(filePath)) return false;
        try (InputStream in = is; OutputStream out = new FileOutputStream(filePath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
