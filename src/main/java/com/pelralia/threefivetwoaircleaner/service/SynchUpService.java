/*
 * Started service that runs SynchUpDeviceTask every 3000 ms and SynchUpImageTask every 5000 ms,
 * each on its own single-thread scheduler, until the service is destroyed.
 */
package com.pelralia.threefivetwoaircleaner.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelralia.droid.util.ExecutorUtils;
import com.pelralia.threefivetwoaircleaner.engine.SynchUpDeviceTask;
import com.pelralia.threefivetwoaircleaner.engine.SynchUpImageTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 一直在后台循环执行的操作
 */

public class SynchUpService extends Service {
    
    private ScheduledExecutorService pollExecutor;
    private ScheduledExecutorService syncExecutor;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null checks make repeated start requests reuse the running schedulers instead of
        // adding new ones.
        if (pollExecutor == null) {
            pollExecutor = Executors.newSingleThreadScheduledExecutor();
            // At a fixed rate, a run that lasts longer than the period delays the next run rather
            // than overlapping it.
            pollExecutor.scheduleAtFixedRate(new SynchUpDeviceTask(this), 3000, 3000, TimeUnit.MILLISECONDS);
        }
        if (syncExecutor == null) {
            syncExecutor = Executors.newSingleThreadScheduledExecutor();
            syncExecutor.scheduleAtFixedRate(new SynchUpImageTask(this), 5000, 5000, TimeUnit.MILLISECONDS);
        }
        
        return START_STICKY;
    }
    
    @Override
    public void onDestroy() {
        ExecutorUtils.shutdown(pollExecutor);
        ExecutorUtils.shutdown(syncExecutor);
    }

}
