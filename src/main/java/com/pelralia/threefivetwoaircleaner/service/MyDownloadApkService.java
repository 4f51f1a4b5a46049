/*
 * Downloads the APK version named by the "remoteVersion" extra. It sets a URL built from that
 * version, enables auto-install and sets the download directory, then lets
 * DownloadFileService.onStartCommand do the work.
 */
package com.pelralia.threefivetwoaircleaner.service;

import android.content.Intent;
import android.os.Bundle;

import com.pelralia.droid.net.DownloadFileService;

public class MyDownloadApkService extends DownloadFileService {
 
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras();
        String remoteVersion = extras.getString("remoteVersion");
        String downloadUrl = "http://downloads.example/files/air-" + remoteVersion + ".apk";
        setAutoInstall(true);
        setDownloadUrl(downloadUrl);
        setDownloadDir("/352_Air/apk"); 
        return super.onStartCommand(intent, flags, startId);
    }

}
