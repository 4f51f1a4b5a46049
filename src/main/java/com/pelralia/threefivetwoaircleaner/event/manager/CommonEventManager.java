/*
 * Process-wide event bus. dispatchEvent logs the event, calls every registered listener
 * synchronously on the caller's thread, then posts one task to the main looper. While active is
 * true, that task hands the same event object to the last entry of pendingListeners. The two lists
 * are guarded by separate locks, so their callbacks never block each other.
 */
package com.pelralia.threefivetwoaircleaner.event.manager;

import android.os.Handler;
import android.os.Looper;

import com.pelralia.threefivetwoaircleaner.core.event.listener.CommonEventListener;
import com.pelralia.threefivetwoaircleaner.event.model.CommonEvent;
import com.pelralia.threefivetwoaircleaner.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CommonEventManager {
    private static CommonEventManager instance;
    private boolean active;
    private Handler handler;
    private final List<CommonEventListener> pendingListeners;//在主线程回调的监听者，只通知最后一个
    private final List<CommonEventListener> listeners;//在分发线程同步回调的监听者

    private CommonEventManager() {
        this.active = false;
        this.handler = new Handler(Looper.getMainLooper());
        pendingListeners = new ArrayList<>();
        listeners = new ArrayList<>();
    }

    /**
     * synchronized stops concurrent first calls from building two instances.
     */
    public static synchronized CommonEventManager getInstance() {
        if (instance == null) {
            instance = new CommonEventManager();
        }

        return instance;
    }

    public void removeListener(CommonEventListener eventListener) {
        synchronized (listeners) {
            listeners.remove(eventListener);
        }
    }

    public boolean addListener(CommonEventListener eventListener) {
        boolean added = true;
        synchronized (listeners){
            // Duplicates are judged by equals. A repeat returns false and leaves the list
            // unchanged.
            if(listeners.contains(eventListener)){
                added = false;
            }else{
                listeners.add(eventListener);
            }
        }
        return added;
    }

    public void dispatchEvent(final CommonEvent event) {
        Logger.log("CommonEventManager", event.toString());
        // Callbacks run while holding the listeners lock, so add and remove calls from other
        // threads wait until every callback returns. The loop walks a copy taken before the first call.
        synchronized (listeners){
            for(CommonEventListener listener : new ArrayList<>(listeners)){
                listener.onCommonEventOccurred(event);
            }
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (pendingListeners){
                    if(active){
                        int pendingListenersSize = pendingListeners.size();
                        if(pendingListenersSize > 0){
                            pendingListeners.get(pendingListenersSize - 1).onCommonEventOccurred(event);
                        }
                    }
                }
            }
        });
    }

}
