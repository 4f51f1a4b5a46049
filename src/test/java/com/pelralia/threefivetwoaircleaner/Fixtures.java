/*
 * Test data on the server stand-in: an account that is signed in on the app (its token stored as a
 * login stores it), and devices bound to an account.
 */
package com.pelralia.threefivetwoaircleaner;

import com.pelralia.threefivetwoaircleaner.store.SpStore;

import standin.server.StandInServer;
import standin.server.Store;

public final class Fixtures {

    private Fixtures() {
    }

    /** An account with this phone and password (plain text) whose token the app holds. */
    public static Store.Account signedIn(String phone, String password) {
        Store store = StandInServer.get().store;
        Store.Account account = store.newAccount(phone);
        account.password = com.pelralia.threefivetwoaircleaner.util.DeviceUtils.md5(password);
        SpStore.get().setPhone(phone);
        SpStore.get().setPwd(password);
        SpStore.get().setToken(store.issueToken(account));
        return account;
    }

    /** A device of the given type ("1" X83, ...) bound to the account. */
    public static Store.Device device(Store.Account owner, String mac, String type, String name) {
        Store.Device device = new Store.Device();
        device.macAddress = mac;
        device.deviceType = type;
        device.deviceName = name;
        device.username = owner.phone;
        StandInServer.get().store.devices.put(mac, device);
        return device;
    }
}
