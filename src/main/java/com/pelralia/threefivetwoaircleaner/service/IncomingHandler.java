/*
 * Dispatches messages that arrive through NetworkService's Messenger. Codes 1 and 2 add or remove
 * the sender's replyTo Messenger in the client list. Device commands look up a Device by MAC in
 * the repository and go to localHandler when isPowerOn() is true, to serverHandler when isOnline()
 * is true, and nowhere otherwise. A block of result codes is broadcast unchanged to every
 * registered client. A few codes start, stop or refresh work on the two worker handlers. Clients
 * receive broadcasts only after registering with code 1.
 */
package com.pelralia.threefivetwoaircleaner.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.threefivetwoaircleaner.domain.Device;

/**
 * Created in the NetworkService constructor with the no-argument Handler constructor, so it runs
 * on the looper of the thread that constructed the service. The localHandler and serverHandler it
 * uses exist only after NetworkService.onCreate has started the worker threads.
 */
class IncomingHandler extends Handler {

    /**
     * Back-reference whose package-private fields (clients, deviceRepository, localHandler,
     * serverHandler) this handler reads directly.
     */
    final NetworkService service;

    /**
     * 初始化Handler()
     * @param service 使整个服务的主体this作为成员变量
     */
    IncomingHandler(NetworkService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // The type of msg.obj depends on the code: a MAC string, a Bundle, a Boolean or nothing. A
        // payload of another type fails at the cast.
        switch (msg.what) {
            case 1: {
                // replyTo is the Messenger the client sent with this message, and broadcast later
                // sends results to it. Registering the same Messenger twice adds it twice, so it
                // then receives each broadcast twice.
                this.service.clients.add(msg.replyTo);
                break;
            }
            case 2: {
                // ArrayList.remove drops only the first matching entry, so a client registered
                // twice needs two unregister messages.
                this.service.clients.remove(msg.replyTo);
                break;
            }
            case 4097: {
                // Starts the periodic all-devices query. LocalMessageCallback re-posts 4097 to
                // itself every 3000 ms until code 8201 removes it.
                this.service.localHandler.sendEmptyMessage(4097);
                break;
            }
            case 4101: {
                // The payload is a MAC string. The worker handlers receive the Device found for
                // it, not the string.
                String macAddress = (String) msg.obj;
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                // An unknown MAC ends the case silently, with no reply to the caller.
                if (nativeDevice == null) {
                    break;
                }
                // A device that is powered on goes to the local UDP path. A device that is off but
                // online goes to the server path. A device that is neither gets no message.
                if (nativeDevice.isPowerOn()) {
                    this.service.localHandler.sendMessage(this.service.localHandler.obtainMessage(4101, nativeDevice));
                } else if (nativeDevice.isOnline()) {
                    this.service.serverHandler.sendMessage(this.service.serverHandler.obtainMessage(4101, nativeDevice));
                }
                break;
            }
            case 4102: {
                // This payload is a Bundle that carries the Device itself under "item", so no
                // repository lookup happens. The Bundle is forwarded intact, and only to the local
                // path, when that Device reports power on; otherwise the command is dropped.
                Bundle bundle = (Bundle) msg.obj;
                Device nativeDevice = (Device) bundle.getParcelable("item");
                if (nativeDevice.isPowerOn()) {
                    this.service.localHandler.sendMessage(this.service.localHandler.obtainMessage(4102, msg.obj));
                }
                break;
            }
            case 4103: {
                String macAddress = (String) msg.obj;
                // Goes to the server path with no power or online check, and carries null when the
                // MAC is unknown.
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                this.service.serverHandler.sendMessage(this.service.serverHandler.obtainMessage(4103, nativeDevice));
                break;
            }
            case 4104: {
                String macAddress = (String) msg.obj;
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                // A device without an alias is skipped, both here and again in
                // LocalMessageCallback.
                if (nativeDevice != null && nativeDevice.getAlias() != null) {
                    if (nativeDevice.isPowerOn()) {
                        this.service.localHandler.sendMessage(this.service.localHandler.obtainMessage(4104, nativeDevice));
                    } else if (nativeDevice.isOnline()) {
                        this.service.serverHandler.sendMessage(this.service.serverHandler.obtainMessage(4104, nativeDevice));
                    }
                }
                break;
            }
            case 4177: {
                // On the local path, LocalMessageCallback sends the sensor query and then posts
                // 4198 back to this handler after 1500 ms. That 4198 is then broadcast to clients.
                String macAddress = (String) msg.obj;
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    if (nativeDevice.isPowerOn()) {
                        this.service.localHandler.sendMessage(this.service.localHandler.obtainMessage(4177, nativeDevice));
                    } else if (nativeDevice.isOnline()) {
                        this.service.serverHandler.sendMessage(this.service.serverHandler.obtainMessage(4177, nativeDevice));
                    }
                }
                break;
            }
            case 4178: {
                // Same routing. On the local path the follow-up broadcast is 4199, posted 6000 ms
                // after the fault query.
                String macAddress = (String) msg.obj;
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    if (nativeDevice.isPowerOn()) {
                        this.service.localHandler.sendMessage(this.service.localHandler.obtainMessage(4178, nativeDevice));
                    } else if (nativeDevice.isOnline()) {
                        this.service.serverHandler.sendMessage(this.service.serverHandler.obtainMessage(4178, nativeDevice));
                    }
                }
                break;
            }
            case 4179: {
                // The settings commands 4179 to 4184, 4193 and 4194 carry a Bundle. Only its "mac"
                // entry is read here, for the lookup and the routing choice, and the whole Bundle
                // is forwarded unchanged.
                Bundle bundle = (Bundle) msg.obj;
                String macAddress = bundle.getString("mac");
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    if (nativeDevice.isPowerOn()) {
                        this.service.localHandler.sendMessage(this.service.localHandler.obtainMessage(4179, msg.obj));
                    } else if (nativeDevice.isOnline()) {
                        this.service.serverHandler.sendMessage(this.service.serverHandler.obtainMessage(4179, msg.obj));
                    }
                }
                break;
            }
            case 4180: {
                Bundle bundle = (Bundle) msg.obj;
                String macAddress = bundle.getString("mac");
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    if (nativeDevice.isPowerOn()) {
                        this.service.localHandler.sendMessage(this.service.localHandler.obtainMessage(4180, msg.obj));
                    } else if (nativeDevice.isOnline()) {
                        this.service.serverHandler.sendMessage(this.service.serverHandler.obtainMessage(4180, msg.obj));
                    }
                }
                break;
            }
            case 4181: {
                Bundle bundle = (Bundle) msg.obj;
                String macAddress = bundle.getString("mac");
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    if (nativeDevice.isPowerOn()) {
                        this.service.localHandler.sendMessage(this.service.localHandler.obtainMessage(4181, msg.obj));
                    } else if (nativeDevice.isOnline()) {
                        this.service.serverHandler.sendMessage(this.service.serverHandler.obtainMessage(4181, msg.obj));
                    }
                }
                break;
            }
            case 4182: {
                Bundle bundle = (Bundle) msg.obj;
                String macAddress = bundle.getString("mac");
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    if (nativeDevice.isPowerOn()) {
                        this.service.localHandler.sendMessage(this.service.localHandler.obtainMessage(4182, msg.obj));
                    } else if (nativeDevice.isOnline()) {
                        this.service.serverHandler.sendMessage(this.service.serverHandler.obtainMessage(4182, msg.obj));
                    }
                }
                break;
            }
            case 4183: {
                Bundle bundle = (Bundle) msg.obj;
                String macAddress = bundle.getString("mac");
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    if (nativeDevice.isPowerOn()) {
                        this.service.localHandler.sendMessage(this.service.localHandler.obtainMessage(4183, msg.obj));
                    } else if (nativeDevice.isOnline()) {
                        this.service.serverHandler.sendMessage(this.service.serverHandler.obtainMessage(4183, msg.obj));
                    }
                }
                break;
            }
            case 4184: {
                Bundle bundle = (Bundle) msg.obj;
                String macAddress = bundle.getString("mac");
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    if (nativeDevice.isPowerOn()) {
                        this.service.localHandler.sendMessage(this.service.localHandler.obtainMessage(4184, msg.obj));
                    } else if (nativeDevice.isOnline()) {
                        this.service.serverHandler.sendMessage(this.service.serverHandler.obtainMessage(4184, msg.obj));
                    }
                }
                break;
            }
            case 4185: {
                Bundle bundle = (Bundle) msg.obj;
                String macAddress = bundle.getString("mac");
                // 4185 goes only to the server path, and only when the MAC is known. The device's
                // power and online state are not checked.
                if (this.service.deviceRepository.findDevice(macAddress) != null) {
                    this.service.serverHandler.sendMessage(this.service.serverHandler.obtainMessage(4185, msg.obj));
                }
                break;
            }
            case 4192: {
                // 4192 and 4195 use the same MAC lookup and routing. Locally they become
                // sendDeviceDetail and sendDeviceEnergy.
                String macAddress = (String) msg.obj;
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    if (nativeDevice.isPowerOn()) {
                        this.service.localHandler.sendMessage(this.service.localHandler.obtainMessage(4192, nativeDevice));
                    } else if (nativeDevice.isOnline()) {
                        this.service.serverHandler.sendMessage(this.service.serverHandler.obtainMessage(4192, nativeDevice));
                    }
                }
                break;
            }
            case 4193: {
                Bundle bundle = (Bundle) msg.obj;
                String macAddress = bundle.getString("mac");
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    if (nativeDevice.isPowerOn()) {
                        this.service.localHandler.sendMessage(this.service.localHandler.obtainMessage(4193, msg.obj));
                    } else if (nativeDevice.isOnline()) {
                        this.service.serverHandler.sendMessage(this.service.serverHandler.obtainMessage(4193, msg.obj));
                    }
                }
                break;
            }
            case 4194: {
                Bundle bundle = (Bundle) msg.obj;
                String macAddress = bundle.getString("mac");
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    if (nativeDevice.isPowerOn()) {
                        this.service.localHandler.sendMessage(this.service.localHandler.obtainMessage(4194, msg.obj));
                    } else if (nativeDevice.isOnline()) {
                        this.service.serverHandler.sendMessage(this.service.serverHandler.obtainMessage(4194, msg.obj));
                    }
                }
                break;
            }
            case 4195: {
                String macAddress = (String) msg.obj;
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    if (nativeDevice.isPowerOn()) {
                        this.service.localHandler.sendMessage(this.service.localHandler.obtainMessage(4195, nativeDevice));
                    } else if (nativeDevice.isOnline()) {
                        this.service.serverHandler.sendMessage(this.service.serverHandler.obtainMessage(4195, nativeDevice));
                    }
                }
                break;
            }
            // results that are passed on to every registered client
            case 4197:
            case 4198:
            case 4199:
            case 12289:
            case 12290:
            case 12293:
            case 12294:
            case 12296:
            case 12297:
            case 12304:
            case 12305:
            case 12306:
            case 12307:
            case 12309:
            case 12312:
            case 12320:
            case 12321:
            case 12322:
            case 12328:
            case 12336:
            case 12344: {
                // Code and payload are passed through unchanged. 4198, 4199 and 12290 arrive from
                // LocalMessageCallback as empty messages, so clients get them with a null payload.
                this.service.broadcast(msg.what, msg.obj);
                break;
            }
            case 4200: {
                // Same MAC-to-Device routing as 4101. LocalMessageCallback turns 4200, 4201 and
                // 4208 into sendDeviceReset, sendDeviceState and sendDeviceSummary.
                String macAddress = (String) msg.obj;
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    if (nativeDevice.isPowerOn()) {
                        this.service.localHandler.sendMessage(this.service.localHandler.obtainMessage(4200, nativeDevice));
                    } else if (nativeDevice.isOnline()) {
                        this.service.serverHandler.sendMessage(this.service.serverHandler.obtainMessage(4200, nativeDevice));
                    }
                }
                break;
            }
            case 4201: {
                String macAddress = (String) msg.obj;
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    if (nativeDevice.isPowerOn()) {
                        this.service.localHandler.sendMessage(this.service.localHandler.obtainMessage(4201, nativeDevice));
                    } else if (nativeDevice.isOnline()) {
                        this.service.serverHandler.sendMessage(this.service.serverHandler.obtainMessage(4201, nativeDevice));
                    }
                }
                break;
            }
            case 4208: {
                String macAddress = (String) msg.obj;
                Device nativeDevice = this.service.deviceRepository.findDevice(macAddress);
                if (nativeDevice != null) {
                    if (nativeDevice.isPowerOn()) {
                        this.service.localHandler.sendMessage(this.service.localHandler.obtainMessage(4208, nativeDevice));
                    } else if (nativeDevice.isOnline()) {
                        this.service.serverHandler.sendMessage(this.service.serverHandler.obtainMessage(4208, nativeDevice));
                    }
                }
                break;
            }
            case 8193: {
                // Both workers receive 8193. On the local side it starts a LocalReceiverThread
                // unless one is already alive.
                this.service.localHandler.sendEmptyMessage(8193);
                this.service.serverHandler.sendEmptyMessage(8193);
                break;
            }
            case 8195: {
                // The payload must be a non-null Boolean. The value reaches
                // udpSender.refreshDevices on the local thread.
                boolean refresh = (Boolean) msg.obj;
                this.service.localHandler.sendMessage(this.service.localHandler.obtainMessage(8195, Boolean.valueOf(refresh)));
                break;
            }
            case 8201: {
                // Removes any 4097 still queued on the local thread, which is how the 3000 ms
                // query loop is stopped.
                this.service.localHandler.removeMessages(4097);
                break;
            }
            case 8209: {
                // After 1500 ms the server path gets 8200 and the local path gets 8195 with
                // refresh set to true. Each message runs on its own thread, so neither waits for
                // the other.
                this.service.serverHandler.sendEmptyMessageDelayed(8200, 1500L);
                this.service.localHandler.sendMessageDelayed(this.service.localHandler.obtainMessage(8195, Boolean.valueOf(true)), 1500L);
                break;
            }
            default:
                break;
        }
    }
}
