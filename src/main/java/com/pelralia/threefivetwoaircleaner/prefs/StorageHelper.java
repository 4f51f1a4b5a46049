package com.pelralia.threefivetwoaircleaner.prefs;

import android.os.Environment;

import java.io.File;

/**
 * The app's picture folder on external storage ("352Air"): avatars, device and repair photos,
 * share pictures and the images the sync tasks download. It is created when asked for.
 */
public class StorageHelper {

    public File getImageDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "352Air");
        dir.mkdirs();
        return dir;
    }

    /** Same as getImageDir. */
    public File getImageDirectory() { return getImageDir(); }
    /** Same as getImageDir. */
    public File getStorageDir() { return getImageDir(); }
    /** Same as getImageDir. */
    public File getPictureDirectory() { return getImageDir(); }
    /** Same as getImageDir. */
    public File getPhotoDir() { return getImageDir(); }
    /**
     * Same as getImageDir: the sync tasks keep their pictures there, and UpdateHeadImageTask
     * uploads the avatar that UserInfoActivity saved in getImageDirectory.
     */
    public File getCacheDir() { return getImageDir(); }
}
