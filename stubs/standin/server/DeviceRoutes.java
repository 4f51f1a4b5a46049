/*
 * The device endpoints of the HTTP API server stand-in that adding and controlling a device use:
 * binding a device to the account (api2/device/editDevice; a device the account does not hold
 * yet is bound only with the auth code that the device, set up on a network, has in the cloud,
 * and the binding moves to that account) or changing its name, label, place and PM2.5 limit.
 */
package standin.server;

import standin.device.StandInDevice;
import standin.device.WorkServer;
import standin.server.StandInServer.Failure;
import standin.server.StandInServer.Request;
import standin.server.Store.Account;

final class DeviceRoutes {

    private DeviceRoutes() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("api2/device/editDevice", r -> {
            Account account = store.signedIn(r);
            String mac = r.need("macAddress", "设备MAC地址不能为空").toUpperCase();
            Store.Device device = store.devices.get(mac);
            if (device == null || !account.phone.equals(device.username)) {
                device = bind(store, account, mac, r);
            }
            device.deviceName = or(r.get("deviceName"), device.deviceName);
            device.label = or(r.get("label"), device.label);
            device.province = or(r.get("province"), device.province);
            device.city = or(r.get("city"), device.city);
            device.district = or(r.get("county"), device.district);
            device.longitude = r.get("lng") == null ? device.longitude : Double.parseDouble(r.get("lng"));
            device.latitude = r.get("lat") == null ? device.latitude : Double.parseDouble(r.get("lat"));
            device.params.put("pmLimitValue", or(r.get("pmLimitValue"), device.params.getOrDefault("pmLimitValue", "")));
            device.params.put("pmLimitActivated", or(r.get("pmLimitActivated"), "false"));
            return StandInServer.ok(null);
        });
    }

    /** Binds the device to the account: it must be in the cloud and the auth code must be its own. */
    private static Store.Device bind(Store store, Account account, String mac, Request r) throws Failure {
        StandInDevice inCloud = WorkServer.device(mac);
        if (inCloud == null) {
            throw new Failure("设备未联网，请检查设备网络");
        }
        int authCode;
        try {
            authCode = Integer.parseInt(r.need("authCode", "设备授权码不能为空"));
        } catch (NumberFormatException e) {
            throw new Failure("设备授权码错误");
        }
        if (authCode != Integer.parseInt(inCloud.authCode(), 16)) {
            throw new Failure("设备授权码错误");
        }
        Store.Device device = new Store.Device();
        device.macAddress = mac;
        device.deviceType = inCloud.typeCode();
        device.companyCode = inCloud.companyCode();
        device.authCode = inCloud.authCode();
        device.deviceName = inCloud.model();
        device.username = account.phone;
        store.devices.put(mac, device);
        StandInServer.log("device " + mac + " (" + inCloud.model() + ") bound to " + account.phone);
        return device;
    }

    private static String or(String value, String otherwise) {
        return value == null || value.isEmpty() ? otherwise : value;
    }
}
