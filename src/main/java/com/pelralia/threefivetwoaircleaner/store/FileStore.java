/*
 * Creates four working directories (temp, icon, 352Air, 352Map) under a 352_Air folder at the
 * external storage root, and asks the media scanner to index a saved file. All directory setup
 * happens once in the constructor; the getters only return what it built.
 */
package com.pelralia.threefivetwoaircleaner.store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;

public class FileStore {

    private static final String ROOT = "352_Air";
    private File tempDir;
    private File iconDir;
    private File photographDir;
    private File mapDir;

    public FileStore() {
        // Without mounted storage none of the four fields is set, so every getter returns null and
        // callers must check before use.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdRoot = Environment.getExternalStorageDirectory();
            String rootPath = File.separator + ROOT;
            tempDir = new File(sdRoot, rootPath + File.separator + "temp");
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            iconDir = new File(sdRoot, rootPath + File.separator + "icon");
            if (!iconDir.exists()) {
                iconDir.mkdirs();
            }
            photographDir = new File(sdRoot, rootPath + File.separator + "352Air");
            if (!photographDir.exists()) {
                photographDir.mkdirs();
            }
            mapDir = new File(sdRoot, rootPath + File.separator + "352Map");
            if (!mapDir.exists()) {
                mapDir.mkdirs();
            }
        }
    }

    public File getTempDir() {
        return tempDir;
    }

    public File getIconDir() {
        return iconDir;
    }

    public File getPhotographDir() {
        return photographDir;
    }

    public File getMapDir() {
        return mapDir;
    }

    public void notifyAlbum(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread; the scan broadcast is sent one second later on that
        // thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
            }
        }, 1000);
    }

}
