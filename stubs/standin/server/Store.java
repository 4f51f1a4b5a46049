/*
 * The data of the HTTP API server stand-in, kept in memory for one run: accounts by phone, tokens,
 * SMS codes, and a table per kind of thing that the endpoint groups keep (devices, readings,
 * messages...). Every table is safe to use from the server's threads.
 */
package standin.server;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

    public static class Account {
        public String phone;
        /** MD5 of the password, as the app sends it; null until one is set. */
        public String password;
        public String token;
        public String nickName;
        public String email;
        public int sex;
        public int age;
        public String avatar;
        public int score;
        public String lastSignDay;
    }

    /** A device bound to an account, as the device list answers it (GetDevicesResult.DataItem). */
    public static class Device {
        public String macAddress;
        public String deviceName;
        public String deviceType;
        /** Phone of the owning account. */
        public String username;
        /** Phones of the accounts it is shared with. */
        public final java.util.Set<String> sharedWith = ConcurrentHashMap.newKeySet();
        public String label;
        public String authCode;
        public String companyCode;
        public String province;
        public String city;
        public String district;
        public double longitude;
        public double latitude;
        public String mcuVersion;
        /** Settings kept by api2/device/setParam, by name. */
        public final Map<String, String> params = new ConcurrentHashMap<>();
    }

    /** Devices by MAC address. */
    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, Account> tokens = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> tables = new ConcurrentHashMap<>();

    /** The key pair of this run: the app signs with the private key, the server checks. */
    public final KeyPair signKeys;

    Store() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            signKeys = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Map<String, T> table(String name) {
        return (Map<String, T>) (Map<String, ?>) tables.computeIfAbsent(name, n -> new ConcurrentHashMap<>());
    }

    /** The account whose token this is; an unknown token fails as the real server answers. */
    public Account signedIn(StandInServer.Request request) throws StandInServer.Failure {
        String token = request.get("token");
        Account account = token == null ? null : tokens.get(token);
        if (account == null) {
            throw new StandInServer.Failure("用户未登录");
        }
        return account;
    }

    /** The device of the request's macAddress that the signed-in account owns or was given a share of. */
    public Device held(StandInServer.Request request) throws StandInServer.Failure {
        Account account = signedIn(request);
        Device device = devices.get(request.need("macAddress", "设备MAC地址不能为空").toUpperCase());
        if (device == null || !account.phone.equals(device.username) && !device.sharedWith.contains(account.phone)) {
            throw new StandInServer.Failure("设备不存在");
        }
        return device;
    }

    public Account newAccount(String phone) {
        Account account = new Account();
        account.phone = phone;
        account.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        accounts.put(phone, account);
        return account;
    }

    public String issueToken(Account account) {
        if (account.token != null) {
            tokens.remove(account.token);
        }
        account.token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(account.token, account);
        return account.token;
    }
}
