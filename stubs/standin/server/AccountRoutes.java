/*
 * The account endpoints of the HTTP API server stand-in (the app's AccountApi and the splash
 * screen's token check): SMS codes are made here and written to the server's log instead of being
 * sent; signing in by code opens an account for a new phone; passwords (MD5, as the app sends
 * them) are set, checked and changed; tokens are issued and checked.
 */
package standin.server;

import standin.server.StandInServer.Failure;
import standin.server.StandInServer.Request;
import standin.server.Store.Account;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

final class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("api2/sendVerifyCodeMessage", r -> sendCode(store, r));
        server.route("api2/sendVoiceVerifyCodeMessage", r -> sendCode(store, r));
        server.route("api2/user/checkPhone", r -> {
            phone(r, "phone");
            return StandInServer.ok(null);
        });
        server.route("api2/user/loginBySms", r -> {
            Account account = byCode(store, r, "username");
            boolean opened = account == null;
            if (opened) {
                account = store.newAccount(phone(r, "username"));
                StandInServer.log("account opened for " + account.phone);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", store.issueToken(account));
            data.put("hasSetPassword", account.password != null);
            data.put("push", true);
            return StandInServer.ok(data);
        });
        server.route("api2/user/loginByPwd", r -> {
            Account account = store.accounts.get(phone(r, "username"));
            if (account == null) {
                throw new Failure("该手机号未注册");
            }
            if (account.password == null || !account.password.equals(r.get("password"))) {
                throw new Failure("密码输入错误");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", store.issueToken(account));
            return StandInServer.ok(data);
        });
        server.route("api2/user/setPassword", r -> {
            Account account = store.signedIn(r);
            account.password = r.need("newPwd", "密码不能为空");
            return StandInServer.ok(null);
        });
        server.route("api2/user/findPassword", r -> {
            Account account = byCode(store, r, "email");
            if (account == null) {
                throw new Failure("该手机号未注册");
            }
            account.password = r.need("newPwd", "密码不能为空");
            Map<String, Object> answer = StandInServer.ok(null);
            answer.put("token", store.issueToken(account));
            return answer;
        });
        server.route("api2/verifyToken", r -> {
            store.signedIn(r);
            return StandInServer.ok(null);
        });
        server.route("api2/user/loginPush", r -> {
            store.signedIn(r);
            return StandInServer.ok(null);
        });
    }

    private static String phone(Request r, String field) throws Failure {
        String phone = r.need(field, "请输入手机号");
        if (!phone.matches("\\d{6,15}")) {
            throw new Failure("手机号格式不正确");
        }
        return phone;
    }

    private static Object sendCode(Store store, Request r) throws Failure {
        String phone = phone(r, "phone");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        store.codes.put(phone, code);
        StandInServer.log("SMS code for " + phone + ": " + code);
        return StandInServer.ok(null);
    }

    /** The account of the phone in the field, after its SMS code is checked (null: no account). */
    private static Account byCode(Store store, Request r, String field) throws Failure {
        String phone = phone(r, field);
        String code = r.need("sms", "请输入验证码");
        if (!code.equals(store.codes.get(phone))) {
            throw new Failure("验证码错误");
        }
        store.codes.remove(phone);
        return store.accounts.get(phone);
    }
}
