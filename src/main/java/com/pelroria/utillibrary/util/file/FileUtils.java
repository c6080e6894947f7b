package com.pelroria.utillibrary.util.file;

import java.io.File;

/**
 * File system helpers.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * Creates the folder and its parents when absent; true when it exists afterwards.
     */
    public static boolean createFolder(File folder) {
        if (folder == null) {
            return false;
        }
        return folder.isDirectory() || folder.mkdirs();
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }
}
