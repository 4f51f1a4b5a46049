/*
 * Bound service that owns the device networking. Clients bind to get a Messenger backed by
 * IncomingHandler, which routes commands to two worker HandlerThreads: the local UDP path
 * (LocalMessageCallback) and the server path (ServerMessageCallback). Its package-private fields
 * are the state those handlers and CleanupThread share. onCreate gets the repository, multicast
 * lock and sender singletons and then starts the workers. onDestroy releases the lock, stops the
 * receivers and quits both workers.
 */
package com.pelralia.threefivetwoaircleaner.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;
import com.pelralia.threefivetwoaircleaner.engine.LocalReceiverThread;
import com.pelralia.threefivetwoaircleaner.engine.MulticastLockManager;
import com.pelralia.threefivetwoaircleaner.engine.ServerReceiverThread;
import com.pelralia.threefivetwoaircleaner.engine.TcpSender;
import com.pelralia.threefivetwoaircleaner.engine.UdpSender;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class NetworkService extends Service {
    
    LocalReceiverThread scanThread;
    Handler localHandler;
    ServerReceiverThread connectionThread;
    Handler serverHandler;
    
    private final HandlerThread localThread;
    private final HandlerThread serverThread;
    
    TcpSender tcpSender;
    UdpSender udpSender;
    DeviceManager deviceRepository;
    
    /**
     * Registered client Messengers, raw-typed. IncomingHandler adds and removes them, and
     * broadcast prunes any that fail.
     */
    ArrayList clients;
    final Handler incomingHandler;
    private final Messenger messenger;
    
    public NetworkService(){
        super();
        
        localThread = new HandlerThread("352_Air_local");
        serverThread = new HandlerThread("352_Air_server");
        
        this.clients = new ArrayList();
        this.incomingHandler = new IncomingHandler(this);
        this.messenger = new Messenger(this.incomingHandler);
    }
    
    /**
     * Replaces the server receiver thread. A live one is asked to stop first, then a new
     * ServerReceiverThread on the TCP sender's socket is started.
     */
    final void restartConnection() {
        if ((connectionThread != null) && (connectionThread.isAlive())) {
            connectionThread.requestStop();
            connectionThread = null;
        }
        connectionThread = new ServerReceiverThread(tcpSender.getSocket(), incomingHandler, serverHandler);
        connectionThread.start();
    }

    final void broadcast(int command, Object data) {
        // iterate backwards so unreachable clients can be removed in place
        for (int index = clients.size() - 1; index >= 0; index--) {
            try {
                ((Messenger) clients.get(index)).send(Message.obtain(null, command, data));
            } catch (RemoteException ex) {
                clients.remove(index);
            }
        }
    }
    
    private void startThreads(){
        // Each HandlerThread is started before getLooper is called, because getLooper returns null
        // for a thread that has not started.
        localThread.start();
        this.localHandler = new Handler(localThread.getLooper(), new LocalMessageCallback(this));
        serverThread.start();
        this.serverHandler = new Handler(serverThread.getLooper(), new ServerMessageCallback(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.messenger.getBinder();
    }
    
    @Override
    public void onCreate(){
        super.onCreate();
        this.deviceRepository = DeviceManager.getInstance();
        MulticastLockManager.getInstance().acquireMulticastLock();
        this.tcpSender = TcpSender.getInstance();
        this.udpSender = UdpSender.getInstance();
        this.startThreads();
        
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
    
    @Override
    public void onDestroy(){
        MulticastLockManager.getInstance().releaseMulticastLock();
        (new CleanupThread(this)).start();
        if (this.scanThread != null) {
            this.scanThread.shutdown();
            this.scanThread = null;
        }
        // quit discards queued messages, including the pending 4097 and 4100 repeats, so the
        // periodic loops stop with the worker threads.
        localThread.quit();
        serverThread.quit();
        super.onDestroy();
    }
    
}
