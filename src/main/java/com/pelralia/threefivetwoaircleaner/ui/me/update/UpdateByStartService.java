/*
 * Downloads an APK through the system DownloadManager when the service is started, then offers the
 * file for installation. onStartCommand passes the intent's URL to startDownload. That method
 * enqueues the request, keeps the returned id in downloadId and registers
 * DownloadCompleteReceiver. When the completion broadcast for that id arrives, the receiver asks
 * the manager for the file's URI and MIME type and hands them to openDownloadedFile. That method
 * turns the URI into one an installer can read, launches a view activity and stops the service,
 * and onDestroy then unregisters the receiver.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.update;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.pelralia.threefivetwoaircleaner.util.RunSetting;

import java.io.File;
import java.net.URI;

public class UpdateByStartService extends Service {

    /**
     * Long.MAX_VALUE means nothing is enqueued yet. It also differs from the -1 fallback used when
     * a broadcast carries no id, so no broadcast matches before enqueue returns a real id.
     */
    private long downloadId = Long.MAX_VALUE;//没有获取id前先进行一个最大值赋值
    private DownloadManager downloadManager;//声明系统下载管理类
    private DownloadCompleteReceiver receiver;//声明Receiver监听下载状态

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);//解绑下载状态监听器
            receiver = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            startDownload(intent.getStringExtra("apk_url"));
        }
        // START_STICKY lets the system recreate the service after it is killed. Such a restart can
        // deliver a null intent, and the check above then skips the download.
        return START_STICKY;
    }


    private void startDownload(String mDownloadUrl) {
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        // A second start replaces the earlier receiver, so only one listener stays registered and
        // downloadId tracks only the newest request.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = new DownloadCompleteReceiver();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(RunSetting.url(mDownloadUrl)));

        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "352Air");//保存到应用外部存储的Download目录下，文件名为352Air

        request.setMimeType("application/vnd.android.package-archive");//设置文件类型为apk安装包

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);//设置允许的网络格式，这里是设置移动网络和wifi都可以下载

        request.setVisibleInDownloadsUi(true);//设置下载的文件在下载界面可见

        downloadId = downloadManager.enqueue(request);//manager的enqueue方法会把请求的实体加入到下载队列中，然后返回一个在队列中的id，这个id可以用于查询下载状态跟取消下载等。

        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));//注册广播监听下载到情况

    }

    //下载完成的广播监听
    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Completion broadcasts for every download in the system arrive here. Only the one
            // whose id equals downloadId is opened.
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

    //打开下载完成的文件，Android 7.0及以上通过FileProvider提供uri
    private void openDownloadedFile(Uri uri, String type) {
        // The manager returns null for a download that did not succeed. Nothing is opened then,
        // and stopSelf is not reached, so the service keeps running.
        if (uri == null) {
            return;
        }

        Uri path = uri;

        String scheme = uri.getScheme();

        if (scheme != null) {
            if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                // For a content URI, the _data column gives the file's filesystem path. If several
                // rows come back, the last one wins because path is overwritten on each pass. If
                // no rows come back, path stays the original content URI.
                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);

                if (cursor == null) {
                    return;
                }

                while (cursor.moveToNext()) {//遍历查询结果

                    int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);//取出_data列

                    String fileName = cursor.getString(columnIndex);//取出文件路径

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //Android 7.0以上要使用FileProvider
                        path = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(fileName));
                        Log.e("kk", "Build.VERSION.SDK_INT >= 24");
                    } else {
                        path = Uri.fromFile(new File(fileName));//不是Android 7.0的直接获取加载文件
                        Log.e("kk", "Build.VERSION.SDK_INT < 24");
                    }
                }

                cursor.close();//关闭游标
            } else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // A file URI is converted only on API 24 and above. On older versions it is
                    // passed through unchanged.
                    path = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(URI.create(uri.toString())));
                }
            } else {
                // Any other scheme clears path, so nothing is launched.
                path = null;
            }
        }

        if (path == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required to start an activity from a service context. The read grant lets
        // the receiving app open a FileProvider URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setDataAndType(path, type);//加载路径和类型

        startActivity(intent); //开启新界面

        // The service ends only after the installer intent has been launched.
        stopSelf();//关闭当前服务
    }

}
