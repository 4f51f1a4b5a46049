/*
 * The profile endpoints of the HTTP API server stand-in: the user's profile (read and updated, the
 * portrait kept as uploaded), binding an e-mail (the binding link is "mailed" to the server's log;
 * opening it binds the address), points (daily sign-in with a 7-day streak bonus, shares up to a
 * daily cap, a bonus for a completed profile, rank among all accounts) and their rules, feedback
 * (with any pictures sent), the app's newest version with its download file, and the system links
 * with the pages they point at. The links and the download are given on the maker's example
 * hosts, as the real server gives them; the app reaches them through its RunSetting.
 */
package standin.server;

import standin.server.StandInServer.Failure;
import standin.server.StandInServer.Request;
import standin.server.Store.Account;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ProfileRoutes {

    /** Rule types as ScoreRulesAdapter names them. */
    static final int RULE_PROFILE = 2, RULE_SIGN = 3, RULE_SIGN_7_DAYS = 4, RULE_SHARE = 6, RULE_SHARE_CAP = 7;

    private static final String PAGES = "https://www.vendor.example/";

    private ProfileRoutes() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        rules(store);
        links(server);
        Map<String, Object> android = new LinkedHashMap<>();
        android.put("version", "1.1");
        android.put("url", "https://downloads.vendor.example/files/air352-1.1.apk");
        store.table("appVersions").put("1", android);
        // The download served here is one line of plain text under the .apk name, unlike a real
        // Android app download, which is an installable package.
        server.file("files/air352-1.1.apk", "352 air cleaner app, version 1.1 (package of the server stand-in)\n");

        server.route("api2/user/getUserInfo", r -> StandInServer.ok(userInfo(store, store.signedIn(r))));
        server.route("api2/user/updateUserInfo", r -> {
            updateUserInfo(store, store.signedIn(r), r);
            return StandInServer.ok(null);
        });
        server.route("api2/user/bindEmail", r -> {
            bindEmail(store, store.signedIn(r), r.need("email", "请输入邮箱"));
            return StandInServer.ok(null);
        });
        server.route("api2/user/confirmEmail", r -> {
            String binding = (String) store.table("emailBindings").remove(r.need("code", "链接无效"));
            if (binding == null) {
                throw new Failure("链接无效或已使用");
            }
            String[] phoneEmail = binding.split("\\|", 2);
            checkEmail(store, store.accounts.get(phoneEmail[0]), phoneEmail[1]);
            store.accounts.get(phoneEmail[0]).email = phoneEmail[1];
            StandInServer.log("e-mail " + phoneEmail[1] + " bound to " + phoneEmail[0]);
            return StandInServer.ok(null);
        });
        server.route("api2/score/getScoreInfo", r -> StandInServer.ok(scoreInfo(store, store.signedIn(r))));
        server.route("api2/score/sign", r -> {
            sign(store, store.signedIn(r));
            return StandInServer.ok(null);
        });
        server.route("api2/score/share", r -> {
            share(store, store.signedIn(r));
            return StandInServer.ok(null);
        });
        server.route("api2/score/rule", r -> {
            store.signedIn(r);
            Map<String, Object> answer = StandInServer.ok(null);
            answer.remove("data");
            answer.put("rules", new ArrayList<>(store.table("scoreRules").values()));
            return answer;
        });
        server.route("api2/service/addFeedBack", r -> {
            Account account = store.signedIn(r);
            Map<String, Object> feedback = new LinkedHashMap<>();
            feedback.put("phone", account.phone);
            feedback.put("type", r.need("type", "请选择反馈类型"));
            feedback.put("content", r.need("content", "请输入反馈内容"));
            feedback.put("pictures", new ArrayList<>(r.files.values()));
            feedback.put("time", System.currentTimeMillis());
            store.table("feedback").put(UUID.randomUUID().toString(), feedback);
            StandInServer.log("feedback from " + account.phone + " [" + feedback.get("type") + "]: "
                    + feedback.get("content") + " (" + r.files.size() + " pictures)");
            return StandInServer.ok(null);
        });
        server.route("api2/getAppVersion", r -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> version = (Map<String, Object>) store.table("appVersions")
                    .get(r.need("appType", "缺少应用类型"));
            if (version == null) {
                throw new Failure("未知的应用类型");
            }
            Map<String, Object> answer = StandInServer.ok(null);
            answer.remove("data");
            answer.putAll(version);
            return answer;
        });
        server.route("api2/setting/systemLink", r -> {
            Map<String, Object> answer = StandInServer.ok(null);
            answer.remove("data");
            answer.put("systemLink", new LinkedHashMap<>(store.table("systemLinks")));
            return answer;
        });
    }

    private static Map<String, Object> userInfo(Store store, Account account) {
        Map<String, String> extra = profile(store, account);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("phone", account.phone);
        data.put("email", account.email);
        data.put("imageName", account.avatar);
        data.put("nickName", account.nickName);
        data.put("sex", account.sex);
        data.put("job", extra.get("job"));
        data.put("age", account.age);
        data.put("address", extra.get("address"));
        return data;
    }

    /** What the account keeps beside the Store.Account fields: job, address, lng, lat. */
    private static Map<String, String> profile(Store store, Account account) {
        return store.<Map<String, String>>table("profiles").computeIfAbsent(account.phone,
                p -> new java.util.concurrent.ConcurrentHashMap<>());
    }

    /** Fields that are sent replace the stored ones; the portrait file is kept under its name. */
    private static void updateUserInfo(Store store, Account account, Request r) throws Failure {
        Map<String, String> extra = profile(store, account);
        try {
            if (r.get("sex") != null) {
                account.sex = Integer.parseInt(r.get("sex"));
            }
            if (r.get("age") != null) {
                account.age = Integer.parseInt(r.get("age"));
            }
        } catch (NumberFormatException e) {
            throw new Failure("参数错误");
        }
        if (r.get("nickName") != null) {
            account.nickName = r.get("nickName");
        }
        for (String field : new String[] {"job", "address", "lng", "lat"}) {
            if (r.get(field) != null) {
                extra.put(field, r.get(field));
            }
        }
        if (r.get("imageName") != null) {
            byte[] portrait = r.files.get("file");
            if (portrait != null) {
                store.table("portraits").put(r.get("imageName"), portrait);
            }
            account.avatar = r.get("imageName");
        }
        boolean complete = account.nickName != null && account.sex > 0 && account.age > 0
                && extra.get("job") != null && extra.get("address") != null;
        if (complete && store.table("profileBonus").putIfAbsent(account.phone, true) == null) {
            account.score += points(store, RULE_PROFILE);
        }
    }

    /** Records a binding of the address to the account and mails (logs) the link that completes it. */
    private static void bindEmail(Store store, Account account, String email) throws Failure {
        checkEmail(store, account, email);
        if (email.equalsIgnoreCase(account.email)) {
            return;
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        store.table("emailBindings").put(code, account.phone + "|" + email);
        StandInServer.log("mail to " + email + ": bind link http://"
                + System.getProperty("air352.host", "127.0.0.1:18080") + "/api2/user/confirmEmail?code=" + code);
    }

    /** A well-formed address that no other account has bound. */
    private static void checkEmail(Store store, Account account, String email) throws Failure {
        if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            throw new Failure("邮箱格式不正确");
        }
        for (Account other : store.accounts.values()) {
            if (other != account && email.equalsIgnoreCase(other.email)) {
                throw new Failure("该邮箱已被其他账号绑定");
            }
        }
    }

    private static Map<String, Object> scoreInfo(Store store, Account account) {
        int higher = 0;
        int lower = 0;
        for (Account other : store.accounts.values()) {
            if (other.score > account.score) {
                higher++;
            } else if (other.score < account.score) {
                lower++;
            }
        }
        int others = store.accounts.size() - 1;
        String today = LocalDate.now().toString();
        Integer streak = (Integer) store.table("signStreaks").get(account.phone);
        boolean kept = today.equals(account.lastSignDay)
                || LocalDate.now().minusDays(1).toString().equals(account.lastSignDay);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("percent", others <= 0 ? 100f : lower * 100f / others);
        data.put("rank", higher + 1);
        data.put("sign", today.equals(account.lastSignDay));
        data.put("signDayCount", kept && streak != null ? streak : 0);
        data.put("totalScore", account.score);
        return data;
    }

    /** Once a day; a streak that reaches a multiple of 7 days earns the streak bonus too. */
    private static void sign(Store store, Account account) throws Failure {
        String today = LocalDate.now().toString();
        if (today.equals(account.lastSignDay)) {
            throw new Failure("今天已经签到过了");
        }
        Integer streak = (Integer) store.table("signStreaks").get(account.phone);
        streak = streak != null && LocalDate.now().minusDays(1).toString().equals(account.lastSignDay)
                ? streak + 1 : 1;
        store.table("signStreaks").put(account.phone, streak);
        account.lastSignDay = today;
        account.score += points(store, RULE_SIGN) + (streak % 7 == 0 ? points(store, RULE_SIGN_7_DAYS) : 0);
        StandInServer.log(account.phone + " signed in, day " + streak + " of the streak, score " + account.score);
    }

    /** Each share earns its points until the day's share points reach the cap. */
    private static void share(Store store, Account account) {
        String key = account.phone + "|" + LocalDate.now();
        int earned = (Integer) store.table("sharePoints").getOrDefault(key, 0);
        int points = Math.max(0, Math.min(points(store, RULE_SHARE), points(store, RULE_SHARE_CAP) - earned));
        store.table("sharePoints").put(key, earned + points);
        account.score += points;
    }

    @SuppressWarnings("unchecked")
    private static int points(Store store, int type) {
        return (Integer) ((Map<String, Object>) store.table("scoreRules").get(String.valueOf(type))).get("score");
    }

    /** The rules as GetScoreRuleResult.Rule reads them; "actived" marks those this server awards. */
    private static void rules(Store store) {
        Object[][] rules = {
                {1, 10, "注册成为352用户", false},
                {RULE_PROFILE, 20, "首次填写昵称、性别、年龄、职业和地址", true},
                {RULE_SIGN, 5, "每天签到一次", true},
                {RULE_SIGN_7_DAYS, 20, "每连续签到7天额外奖励", true},
                {5, 10, "添加一台设备", false},
                {RULE_SHARE, 5, "分享一次空气质量", true},
                {RULE_SHARE_CAP, 15, "每天分享最多获得的积分", true},
        };
        for (Object[] rule : rules) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("type", rule[0]);
            item.put("score", rule[1]);
            item.put("explain", rule[2]);
            item.put("actived", rule[3]);
            store.table("scoreRules").put(String.valueOf(rule[0]), item);
        }
    }

    /** The system links (GetSystemLinkResult.SystemLink) and a page served for each. */
    private static void links(StandInServer server) {
        String[][] links = {
                {"officialWebsite", "website.html", "352官方网站", "352空气净化器、检测仪与新风机的官方网站。"},
                {"userAgreementLink", "agreement.html", "352用户协议", "使用本应用即表示同意本协议，其中包含隐私条款。"},
                {"onlineRequestLink", "online.html", "在线咨询", "工作日 9:00-18:00 在线解答您的问题。"},
                {"airUsageLink", "manual-x83.html", "X83使用说明", "X83空气净化器的使用说明。"},
                {"detectorUsageLink", "manual-m25.html", "M25使用说明", "M25检测仪的使用说明。"},
                {"filterLink", "filter.html", "滤芯购买", "各型号净化器的原装滤芯。"},
                {"mallLink", "mall.html", "在线商城", "352官方商城：净化器、检测仪、新风机与滤芯。"},
                {"problemLink", "questions.html", "常见问题", "设备使用中的常见问题与解答。"},
                {"errorLink", "resolve.html", "常见解决办法", "设备无法添加时：确认2.4G Wi-Fi、密码正确并靠近路由器。"},
                {"x50airUsageLink", "manual-x50.html", "X50使用说明", "X50空气净化器的使用说明。"},
                {"draughtUsageLink", "manual-g30.html", "G30使用说明", "G30新风机的使用说明。"},
        };
        Map<String, Object> table = server.store.table("systemLinks");
        table.put("id", "1");
        for (String[] link : links) {
            table.put(link[0], PAGES + "pages/" + link[1]);
            server.file("pages/" + link[1], "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + link[2]
                    + "</title></head><body><h1>" + link[2] + "</h1><p>" + link[3] + "</p></body></html>");
        }
        table.put("timestamp", System.currentTimeMillis());
    }
}
