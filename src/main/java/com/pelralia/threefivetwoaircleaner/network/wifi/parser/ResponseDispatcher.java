/*
 * Moves every received TCP or UDP frame off the caller's thread onto one background HandlerThread.
 * There, NetworkResponseParser.parseResponse handles frames one at a time in arrival order. The
 * singleton's constructor starts that thread once, dispatch wraps the transport flag, sender
 * address and bytes into a message, and the handler unpacks and parses it.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.parser;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.pelralia.threefivetwoaircleaner.codec.ByteUtils;
import com.pelralia.threefivetwoaircleaner.util.Logger;

import java.net.InetSocketAddress;

public class ResponseDispatcher {
    private Handler handler;
    private static final String receiveThreadName =
            ResponseDispatcher.class.getCanonicalName() + ".RECEIVE_THREAD";
    private static ResponseDispatcher instance = null;

    private ResponseDispatcher() {
        HandlerThread receiveThread = new HandlerThread(receiveThreadName);
        receiveThread.start();
        handler = new ReceiveHandler(receiveThread.getLooper());
    }

    /**
     * Synchronized so that concurrent first calls create only one dispatcher and one receive
     * thread.
     */
    public static synchronized ResponseDispatcher getInstance() {
        if (instance == null) {
            instance = new ResponseDispatcher();
        }
        return instance;
    }

    /**
     * 分发TCP/UDP消息到相应的处理线程，进行解析处理。
     *
     * @param isTcp   是否是TCP
     * @param address 发送设备的InetSocketAddress
     * @param data    接受到的原始数据
     */
    public synchronized void dispatch(boolean isTcp, InetSocketAddress address, byte[] data) {
        // The byte array is queued by reference, so if the caller changes it after dispatch, the
        // parser may see the altered bytes.
        handler.sendMessage(Message.obtain(null, 1, new ReceiveMessage(isTcp, address, data)));
    }


    private class ReceiveHandler extends Handler {

        public ReceiveHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Any exception from parsing is caught and printed, so one malformed frame
                    // does not stop the thread from handling later messages.
                    try {
                        ReceiveMessage rmsg = (ReceiveMessage) msg.obj;
                        Logger.d("CommonResponseParser",
                                "handleMessage: " + (rmsg.isTcp ? "TCP " : " UDP ") + ByteUtils.joinHex(rmsg.data, " "));
                        NetworkResponseParser.parseResponse(rmsg.isTcp, rmsg.address, rmsg.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    private class ReceiveMessage {
        private boolean isTcp;
        private InetSocketAddress address;
        private byte[] data;

        public ReceiveMessage(boolean isTcp, InetSocketAddress address, byte[] data) {
            this.isTcp = isTcp;
            this.address = address;
            this.data = data;
        }
    }

}
