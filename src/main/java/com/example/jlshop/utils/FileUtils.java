/*
 * Deletes a single file by path.
 */
package com.example.jlshop.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 删除指定路径的文件，删除成功返回 true，文件不存在或删除失败返回 false
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // isFile is false for directories and missing paths, so delete is only attempted on
        // regular files.
        return file.isFile() && file.delete();
    }
}
