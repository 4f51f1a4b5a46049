/*
 * A bound-service variant of the APK updater: binding starts the download and unbinding removes it
 * from the DownloadManager. startDownload enqueues the request, stores downloadId, and registers
 * two listeners: a ContentObserver on the downloads provider and a completion receiver. The
 * observer turns each provider change into a percentage for progressListener. The receiver opens
 * the finished file through the same URI conversion used by UpdateByStartService. This service
 * never stops itself; its lifetime follows its bindings, and onDestroy unregisters both listeners.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.update;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.util.RunSetting;

import java.io.File;
import java.net.URI;

/**
 * 绑定式服务：绑定时开始下载apk，并监听下载进度与下载完成
 */
public class UpdateService extends Service {

    /**
     * Content URI of this app's own downloads in the download provider. It is observed together
     * with its descendants, so every row change, including progress updates, triggers onChange.
     */
    public static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");
    /**
     * Stays Long.MAX_VALUE until enqueue returns, so neither the progress query nor any completion
     * broadcast matches a real download before then.
     */
    private long downloadId = Long.MAX_VALUE;//没有获取id前先进行一个最大值赋值
    private DownloadManager downloadManager;//声明系统下载管理类
    private DownloadCompleteReceiver completeReceiver;//声明Receiver监听下载状态
    private DownloadProgressObserver progressObserver;//下载进度监听器
    /**
     * Receives percentages from the observer. Progress calls are simply skipped while it is null.
     */
    private ProgressListener progressListener;//进度监听器

    /**
     * Carries no methods. The returned instance only gives clients a connection whose lifetime
     * drives the download.
     */
    public class LocalBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug("UpdateService" ,"onBind() called with: intent = [" + intent + "]");
        if (intent != null) {
            // The download starts on bind rather than on a start command. The system normally
            // calls onBind once per distinct intent and hands later clients the same binder, so a
            // repeated bind with an equal intent does not enqueue again.
            startDownload(intent.getStringExtra("apk_url"));
        }
        return new LocalBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(progressObserver);//解绑进度监听器
        unregisterReceiver(completeReceiver);//解绑下载状态监听器
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // DownloadManager.remove cancels an unfinished download and deletes its file, partial or
        // complete. Unbinding therefore discards the APK whether or not it has finished.
        downloadManager.remove(downloadId);
        return super.onUnbind(intent);
    }

    private void startDownload(String mDownloadUrl) {
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        completeReceiver = new DownloadCompleteReceiver();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(RunSetting.url(mDownloadUrl)));

        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "352Air");//保存到应用外部存储的Download目录下，文件名为352Air

        request.setMimeType("application/vnd.android.package-archive");//设置文件类型为apk安装包

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);//设置允许的网络格式，这里是设置移动网络和wifi都可以下载

        request.setVisibleInDownloadsUi(true);//设置下载的文件在下载界面可见

        downloadId = downloadManager.enqueue(request);//manager的enqueue方法会把请求的实体加入到下载队列中，然后返回一个在队列中的id，这个id可以用于查询下载状态跟取消下载等。

        // A null Handler lets onChange run on an arbitrary thread, so progressListener may be
        // called off the main thread.
        progressObserver = new DownloadProgressObserver(null);//实例化进度监听器
        getContentResolver().registerContentObserver(DOWNLOADS_URI, true, progressObserver);//注册进度监听器
        registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));//注册广播监听下载到情况

    }

    //下载完成的广播监听
    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            if (downloadId == downId) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                    String type = downloadManager.getMimeTypeForDownloadedFile(downloadId);

                    openDownloadedFile(uri, type);//打开下载文件
                }
            }

        }
    }

    private class DownloadProgressObserver extends ContentObserver {

        public DownloadProgressObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            DownloadManager.Query query = new DownloadManager.Query();
            //通过下载的id查找
            query.setFilterById(downloadId);
            // Queries only this download's row. Each provider change triggers a fresh query, so
            // several callbacks can report the same percentage.
            Cursor cursor = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).query(query);
            if (cursor != null && cursor.moveToFirst()) {
                //已经下载文件大小
                int downLoadBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                //下载文件的总大小
                int totalBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                //下载比例
                int progress = Math.round(downLoadBytes * 1f / totalBytes * 100);
                // The percentage is downloaded divided by total times 100, rounded. For example,
                // 1,572,864 of 5,242,880 bytes gives 30. Multiplying by 1f first avoids integer
                // division, which would report 0 until the download finished.
                if (progressListener != null) {
                    progressListener.onProgress(progress);
                }
            }
            // Closed whether or not the query produced a row.
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    //打开下载完成的文件，Android 7.0及以上通过FileProvider提供uri
    private void openDownloadedFile(Uri uri, String type) {
        // A null URI means the download did not succeed, so there is nothing to open.
        if (uri == null) {
            return;
        }

        Uri path = uri;

        String scheme = uri.getScheme();

        if (scheme != null) {
            if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);

                if (cursor == null) {
                    return;
                }

                // The last _data row sets the path. With no rows, the content URI itself is used.
                while (cursor.moveToNext()) {//遍历查询结果

                    int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);//取出_data列

                    String fileName = cursor.getString(columnIndex);//取出文件路径

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //Android 7.0以上要使用FileProvider
                        path = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(fileName));
                        Log.e("kk", "Build.VERSION.SDK_INT >= 24");
                    } else {
                        path = Uri.fromFile(new File(fileName));//不是Android 7.0的直接获取加载文件
                        Log.e("kk", "Build.VERSION.SDK_INT < 24");
                    }
                }

                cursor.close();//关闭游标
            } else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    path = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(URI.create(uri.toString())));
                }
            } else {
                // Unknown schemes clear path, so no activity is started.
                path = null;
            }
        }

        if (path == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setDataAndType(path, type);//加载路径和类型

        // Unlike the started variant, the service is not stopped here. It ends when its clients
        // unbind.
        startActivity(intent); //开启新界面
    }
}
