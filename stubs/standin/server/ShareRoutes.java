/*
 * The sharing and message endpoints of the HTTP API server stand-in (the app's DeviceApi share
 * calls and MsgApi). An owner invites another account to a device (api2/share/checkUser, then
 * sendShareMessage): the invitation is kept as a message for the invited account and pushed to it
 * (through the push stand-in, CloudPushService.deliver, in place of the push cloud). Accepting it
 * (acceptShare) adds the account to the device's sharedWith, answers the invitation and tells the
 * owner by an "accept" message and push. The owner lists and removes the accounts a device is
 * shared with (getShareList, deleteShare). Each account's messages stay on the server until
 * answered or deleted (getMessageList, deleteMessage); pushes and messages carry the same body:
 * the text and, as "custom", the share's fields as the app's XgShareMsg reads them.
 */
package standin.server;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import standin.server.StandInServer.Failure;
import standin.server.StandInServer.Request;
import standin.server.Store.Account;
import standin.server.Store.Device;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ShareRoutes {

    /** One message kept for an account (table "shareMessages", by id). */
    static final class Message {
        String to;
        String from;
        String macAddress;
        String messageType;
        String content;
        /** The share's fields as JSON (the push's custom_content, the list's "custom"). */
        String custom;
        long time;
    }

    private ShareRoutes() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("api2/share/checkUser", r -> {
            checkInvite(store, r);
            return StandInServer.ok(null);
        });
        server.route("api2/share/sendShareMessage", r -> invite(store, r));
        server.route("api2/share/acceptShare", r -> accept(store, r));
        server.route("api2/share/getShareList", r -> shareList(store, r));
        server.route("api2/share/deleteShare", r -> deleteShare(store, r));
        server.route("api2/share/getMessageList", r -> messageList(store, r));
        server.route("api2/share/deleteMessage", r -> deleteMessages(store, r));
    }

    /** The device with this MAC (any case, with or without separators); fails when there is none. */
    static Device device(Store store, String mac) throws Failure {
        Device device = mac == null ? null : store.devices.get(mac);
        if (device == null && mac != null) {
            String plain = mac.replaceAll("[:-]", "");
            for (Device d : store.devices.values()) {
                if (d.macAddress != null && d.macAddress.replaceAll("[:-]", "").equalsIgnoreCase(plain)) {
                    device = d;
                }
            }
        }
        if (device == null) {
            throw new Failure("设备不存在");
        }
        return device;
    }

    /** The caller's own device named by the request's macAddress. */
    private static Device owned(Store store, Account me, Request r) throws Failure {
        Device device = device(store, r.need("macAddress", "设备不存在"));
        if (!me.phone.equals(device.username)) {
            throw new Failure("您不是该设备的主人");
        }
        return device;
    }

    /** Checks an invitation (token, macAddress, phone) and answers the invited account. */
    private static Account checkInvite(Store store, Request r) throws Failure {
        Account me = store.signedIn(r);
        Device device = owned(store, me, r);
        Account target = store.accounts.get(r.need("phone", "请输入手机号"));
        if (target == null) {
            throw new Failure("用户不存在");
        }
        if (target == me) {
            throw new Failure("不能共享给自己");
        }
        if (device.sharedWith.contains(target.phone)) {
            throw new Failure("该设备已共享给此用户");
        }
        return target;
    }

    private static synchronized Object invite(Store store, Request r) throws Failure {
        Account target = checkInvite(store, r);
        Account me = store.signedIn(r);
        Device device = device(store, r.get("macAddress"));
        // A repeated invitation replaces the one still waiting.
        messages(store).values().removeIf(m -> m.to.equals(target.phone) && m.from.equals(me.phone)
                && m.macAddress.equals(device.macAddress) && m.messageType.equals("share"));
        send(store, me, target, device, "share",
                me.nickName + "(" + me.phone + ")向您共享了设备“" + device.deviceName + "”");
        return StandInServer.ok(null);
    }

    private static synchronized Object accept(Store store, Request r) throws Failure {
        Account me = store.signedIn(r);
        Device device = device(store, r.need("macAddress", "设备不存在"));
        String ownerPhone = r.need("phone", "请输入手机号");
        Message invitation = null;
        for (Message m : messages(store).values()) {
            if (m.to.equals(me.phone) && m.from.equals(ownerPhone) && m.messageType.equals("share")
                    && m.macAddress.equals(device.macAddress)) {
                invitation = m;
            }
        }
        if (invitation == null || !ownerPhone.equals(device.username)) {
            throw new Failure("该共享已失效");
        }
        device.sharedWith.add(me.phone);
        store.<Long>table("shareTimes").put(device.macAddress + "/" + me.phone, System.currentTimeMillis());
        messages(store).values().remove(invitation);
        StandInServer.log(device.macAddress + " shared with " + me.phone);
        Account owner = store.accounts.get(ownerPhone);
        send(store, me, owner, device, "accept",
                me.nickName + "(" + me.phone + ")接受了您共享的设备“" + device.deviceName + "”");
        return StandInServer.ok(null);
    }

    private static Object shareList(Store store, Request r) throws Failure {
        Device device = owned(store, store.signedIn(r), r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String phone : device.sharedWith) {
            Account user = store.accounts.get(phone);
            Map<String, Object> item = new LinkedHashMap<>();
            Long time = store.<Long>table("shareTimes").get(device.macAddress + "/" + phone);
            item.put("acceptShareTime", time == null ? 0L : time);
            item.put("nickName", user == null ? phone : user.nickName);
            item.put("imageName", user == null ? null : user.avatar);
            item.put("userId", phone);
            list.add(item);
        }
        list.sort((a, b) -> Long.compare((Long) a.get("acceptShareTime"), (Long) b.get("acceptShareTime")));
        return StandInServer.ok(list);
    }

    private static synchronized Object deleteShare(Store store, Request r) throws Failure {
        Device device = owned(store, store.signedIn(r), r);
        String phone = r.need("userId", "用户不存在");
        if (!device.sharedWith.remove(phone)) {
            throw new Failure("该设备未共享给此用户");
        }
        store.table("shareTimes").remove(device.macAddress + "/" + phone);
        StandInServer.log(device.macAddress + " no longer shared with " + phone);
        return StandInServer.ok(null);
    }

    private static Object messageList(Store store, Request r) throws Failure {
        Account me = store.signedIn(r);
        List<Message> mine = new ArrayList<>();
        for (Message m : messages(store).values()) {
            if (m.to.equals(me.phone)) {
                mine.add(m);
            }
        }
        mine.sort((a, b) -> Long.compare(a.time, b.time));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Message m : mine) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("content", m.content);
            item.put("custom", m.custom);
            list.add(item);
        }
        return StandInServer.ok(list);
    }

    private static synchronized Object deleteMessages(Store store, Request r) throws Failure {
        Account me = store.signedIn(r);
        String mac = r.need("macAddress", "设备不存在").replaceAll("[:-]", "");
        messages(store).values().removeIf(m -> m.to.equals(me.phone)
                && m.macAddress.replaceAll("[:-]", "").equalsIgnoreCase(mac));
        return StandInServer.ok(null);
    }

    private static Map<String, Message> messages(Store store) {
        return store.table("shareMessages");
    }

    /** Keeps a message from one account to another about a device and pushes it. */
    private static void send(Store store, Account from, Account to, Device device, String type, String text) {
        Message m = new Message();
        m.to = to.phone;
        m.from = from.phone;
        m.macAddress = device.macAddress;
        m.messageType = type;
        m.content = text;
        m.time = System.currentTimeMillis();
        Map<String, Object> custom = new LinkedHashMap<>();
        custom.put("messageType", type);
        custom.put("macAddress", device.macAddress);
        custom.put("deviceName", device.deviceName);
        custom.put("label", device.label);
        custom.put("sourcePhone", from.phone);
        custom.put("sourceNickName", from.nickName);
        custom.put("targetNickName", to.nickName);
        custom.put("time", String.valueOf(m.time));
        custom.put("agreeState", 2);
        m.custom = StandInServer.GSON.toJson(custom);
        messages(store).put(UUID.randomUUID().toString(), m);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("content", text);
        body.put("custom_content", m.custom);
        boolean delivered = PushServiceFactory.getCloudPushService()
                .deliver(to.phone, "设备共享", StandInServer.GSON.toJson(body));
        StandInServer.log("push to " + to.phone + (delivered ? "" : " (not bound on this device)") + ": " + text);
    }
}
