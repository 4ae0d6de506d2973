/*
 * Stand-in for com.blankj:utilcode: file creation and moving.
 */
package com.blankj.utilcode.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileInputStream;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * @return whether the file exists afterwards (its folders are made as needed)
     */
    public static boolean createOrExistsFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) return file.isFile();
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Moves src to dest, making dest's folders; copies and deletes where a rename can't.
     */
    public static boolean moveFile(String srcFilePath, String destFilePath) {
        File src = new File(srcFilePath);
        File dest = new File(destFilePath);
        if (!src.isFile()) return false;
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        if (src.renameTo(dest)) return true;
        try (InputStream is = new FileInputStream(src)) {
            return FileIOUtils.writeFileFromIS(destFilePath, is) && src.delete();
        } catch (IOException e) {
            return false;
        }
    }
}
