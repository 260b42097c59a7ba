/*
 * Sets up the app's folders the first time the class is used. rootPath is the external files
 * folder, or internal files when that is missing, and image and ShareImage folders are created
 * beneath it. Every path ends with "/", so callers append file names directly. readFile returns a
 * whole file as UTF-8 text.
 */
package com.torteren.suimi.utils;

import com.torteren.suimi.base.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's folders (each ends with "/" and exists once this class is loaded) and file reading.
 */
public class FilePathConfig {

    /**
     * Static initialisers run in source order, so rootPath is set before IMAGE_PATH and the static
     * block use it.
     */
    public static final String rootPath = folder(MyApplication.getAppContext().getExternalFilesDir(null) == null
            ? MyApplication.getAppContext().getFilesDir() : MyApplication.getAppContext().getExternalFilesDir(null));

    /** Pictures made for sharing. */
    public static final String IMAGE_PATH = folder(new File(rootPath, "image"));

    static {
        folder(new File(rootPath, "ShareImage"));
    }

    private static String folder(File dir) {
        // The result of mkdirs is ignored, so a folder that could not be made still yields its
        // path.
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** The file's text, "" when it can't be read. */
    public static String readFile(String path) {
        File file = new File(path);
        // The buffer is sized from file.length(). A missing file gives length 0, then
        // FileInputStream throws and "" is returned. A file that shrinks during the read stops at
        // end of stream and keeps the bytes read; one that grows is cut at the first length.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
