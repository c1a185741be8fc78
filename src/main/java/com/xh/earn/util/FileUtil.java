package com.xh.earn.util;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * Also true when path names a directory.
     */
    public static boolean isFileExists(String path) {
        return new File(path).exists();
    }
}
