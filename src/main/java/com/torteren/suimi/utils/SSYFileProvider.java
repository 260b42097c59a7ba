package com.torteren.suimi.utils;

import android.support.v4.content.FileProvider;

/**
 * Hands the app's files (share pictures) to other apps; authority com.torteren.suimi.fileprovider,
 * paths in res/xml/file_paths.xml.
 */
public class SSYFileProvider extends FileProvider {
}
