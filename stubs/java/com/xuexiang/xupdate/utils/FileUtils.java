/*
 * Replacement for XUpdate (com.xuexiang.xupdate.utils.FileUtils), not served by any registry here:
 * own code written from this app's callers. getFileByPath turns a path into a File (null for a
 * blank path).
 */
package com.xuexiang.xupdate.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    private FileUtils() {
    }

    public static File getFileByPath(String filePath) {
        return TextUtils.isEmpty(filePath) || filePath.trim().isEmpty() ? null : new File(filePath);
    }
}
