/*
 * Replacement of the app's own server, which can't be had: the endpoints under /app that the
 * request classes post to (form-encoded, {code,msg,obj} replies), with users, tasks, balances,
 * ledger, withdrawals and history kept in memory, and the files its replies point at (task APKs,
 * the share page, icons) under /files. Tasks come from stubs/server/tasks.json. Money is in
 * 1/10000 yuan, times in epoch ms.
 */
package standin.earn;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;

public class EarnServer {

    private static final File DIR = new File("stubs/server");
    private static final long DAY = 24 * 3600 * 1000L;
    /** China time is UTC+8 all year. */
    private static final long CHINA = 8 * 3600 * 1000L;
    private static final int PAGE_SIZE = 20;
    private static final List<String> DRAW_CASH = Arrays.asList("50000", "100000", "200000", "500000");

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final String host;
    private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
    private final List<Account> users = new ArrayList<Account>();
    private final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
    private int nextId = 1;
    private long now;
    private long later;
    private int newVersionCode;
    private Map<String, Object> newVersion;

    /** Starts the server on the port given (default 10083) and prints its protocol URL. */
    public static void main(String[] args) throws IOException {
        System.out.println("Earn server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 10083).getUrl());
    }

    /** Starts the server on 127.0.0.1 at port; 0 takes a free one. */
    public static EarnServer start(int port) throws IOException {
        return new EarnServer(port);
    }

    private EarnServer(int port) throws IOException {
        InputStreamReader in = new InputStreamReader(new FileInputStream(new File(DIR, "tasks.json")), "UTF-8");
        for (Task t : gson.fromJson(in, Task[].class)) {
            // A download task's total reward is the sum of its daily steps.
            for (Child c : t.taskChilds) {
                t.taskTotal += c.price;
            }
            tasks.put(t.id, t);
        }
        in.close();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The protocol URL the app posts to (its setting earn.protocol.url). */
    public String getUrl() {
        return host + "/app";
    }

    /** Offers a newer version to /sys/getNewVersion callers whose versionCode header is lower. */
    public synchronized void setNewVersion(int versionCode, String versionName, String content) {
        String url = host + "/files/earn.apk";
        newVersionCode = versionCode;
        newVersion = map("versionCode", versionCode, "versionName", versionName, "url", url, "content", content);
    }

    /** Moves this server's clock the days ahead, as if they had passed: the app takes its days from it. */
    public synchronized void passDays(int days) {
        later += days * DAY;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        now = System.currentTimeMillis() + later;
        try {
            if (path.startsWith("/app/")) {
                Object reply = api(path.substring(4), form(ex.getRequestBody()), ex.getRequestHeaders());
                send(ex, "application/json; charset=UTF-8", gson.toJson(reply).getBytes("UTF-8"));
            } else if (path.startsWith("/share/")) {
                // A sharer's link: /share/{taskId}/{usernum}
                String[] parts = path.split("/");
                Task t = tasks.get(Integer.valueOf(parts[2]));
                visit(t, Integer.parseInt(parts[3]), ex.getRemoteAddress().getAddress().getHostAddress());
                file(ex, t.url);
            } else if (path.startsWith("/files/")) {
                file(ex, path.substring(7));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> api(String path, Map<String, String> p, Headers h) {
        final String token = h.getFirst("accessToken");
        Account u = find(a -> a.accessToken.equals(token));
        if (path.equals("/user/login")) {
            return login(p, h, u);
        } else if (path.equals("/user/getChampion")) {
            return ok(champion());
        } else if (path.equals("/sys/getNewVersion")) {
            boolean newer = newVersion != null && newVersionCode > Integer.parseInt(h.getFirst("versionCode"));
            return ok(newer ? newVersion : null);
        } else if (u == null) {
            return reply(101, "请先登录", null);
        }
        switch (path) {
            case "/user/getUserInfo":
                return ok(map("totalassets", u.totalassets, "balance", u.balance));
            case "/user/getUserDetail":
                return ok(map("usernum", String.valueOf(u.usernum), "profileimageurl", u.profileimageurl,
                        "nickname", u.nickName, "weiNickname", u.weiNickname, "mobile", u.mobile,
                        "gender", u.gender, "aliAccount", u.payAccounts.get(0)));
            case "/user/taskResult":
                int done = 0;
                for (History hi : u.history.values()) {
                    if (userTaskState(u, tasks.get(hi.id)) == 0) {
                        done++;
                    }
                }
                int count = u.history.size();
                return ok(map("useDays", (now - u.created) / DAY + 1, "assertRank", rank(u).assetsRanking,
                        "countTask", count, "workRatio", count == 0 ? 0 : Math.round(5f * done / count)));
            case "/user/asertDetail":
                return ok(page(u.ledger, p));
            case "/user/taskHistory":
                List<History> list = new ArrayList<History>(u.history.values());
                Collections.sort(list, (a, b) -> Long.compare(b.getLastTaskTime, a.getLastTaskTime));
                for (History hi : list) {
                    hi.userTaskState = userTaskState(u, tasks.get(hi.id));
                    hi.tasksAmount = list.size();
                }
                return ok(page(list, p));
            case "/user/cashRecord":
                return ok(page(u.cash, p));
            case "/user/saveRecord":
                return withdraw(u, p);
            case "/user/pay/bind":
                u.payAccounts.put(Integer.valueOf(p.get("payType")), p.get("payAccount"));
                u.realNames.put(Integer.valueOf(p.get("payType")), p.get("realName"));
                return reply(0, "绑定成功", p.get("payAccount"));
            case "/user/feedback":
                feedback.add(map("userId", u.userId, "content", p.get("content"), "email", p.get("email"),
                        "mobile", p.get("mobile"), "createTime", now));
                return reply(0, "感谢您的反馈", null);
            case "/task/getTaskList":
                // type 0: all (home), 1: download tasks, 2: share tasks
                String type = p.get("type");
                List<Object> rows = new ArrayList<Object>();
                for (Task t : tasks.values()) {
                    if (taskState(t) == 0 && ("0".equals(type) || (t.taskType == 0) == "2".equals(type))) {
                        rows.add(task(u, t, false));
                    }
                }
                return ok(rows);
            case "/task/getTask":
                Task t = tasks.get(Integer.valueOf(p.get("taskId")));
                if (t == null) {
                    return reply(6, "任务不存在", null);
                }
                List<Object> childs = new ArrayList<Object>();
                for (Child c : t.taskChilds) {
                    childs.add(map("id", c.id, "seq", c.seq, "content", c.content, "price", c.price, "pid", t.id,
                            "limitTime", c.limitTime, "taskState", u.done.contains(c.id) ? 0 : 1));
                }
                return ok(map("task", task(u, t, true), "taskChilds", childs, "tscreenshots", new ArrayList<Object>()));
            case "/task/price":
                // what this user has earned from the share task
                long earned = 0;
                int shareTask = Integer.parseInt(p.get("taskId"));
                for (Entry e : u.ledger) {
                    if (e.taskType == 0 && e.taskId == shareTask) {
                        earned += e.price;
                    }
                }
                return ok(earned);
            case "/task/submitTask":
                return submit(u, p);
            case "/task/countTask":
                // 0 shared, 1 downloaded, 2 opened, 3 started trying: sharing or trying takes the task
                Task counted = tasks.get(Integer.valueOf(p.get("id")));
                if (counted != null && ("0".equals(p.get("taskType")) || "3".equals(p.get("taskType")))) {
                    history(u, counted);
                }
                return ok(true);
            default:
                return reply(2, "没有这个接口", null);
        }
    }

    /**
     * No type: the user of a valid token, else the device's user (created at its first login); a
     * token this server does not know is refused. 1: by mobile (the SMS service checks the code);
     * 0: by WeChat openid. A new mobile or openid joins the logged-in user if that has none.
     */
    private Map<String, Object> login(Map<String, String> p, Headers h, Account u) {
        final String type = p.get("type");
        if (type == null) {
            final String imei = h.getFirst("imei");
            if (u == null && !blank(h.getFirst("accessToken"))) {
                return reply(101, "登录已失效，请重新登录", null);
            } else if (u == null && !blank(imei) && !"null".equals(imei)) {
                u = find(a -> imei.equals(a.imei));
            }
            if (u == null) {
                u = create();
                u.imei = imei;
            }
            return reply(0, "登录成功", rank(u));
        }
        final boolean byMobile = "1".equals(type);
        final String key = p.get(byMobile ? "mobile" : "openid");
        if (blank(key) || byMobile && blank(p.get("valiCode"))) {
            return reply(2, byMobile ? "验证码错误" : "授权失败", null);
        }
        Account found = find(a -> key.equals(byMobile ? a.mobile : a.openid));
        if (found == null && u != null && (byMobile ? u.mobile : u.openid) == null) {
            found = u;
        }
        u = found != null ? found : create();
        if (byMobile) {
            u.mobile = key;
        } else {
            u.openid = key;
            u.nickName = u.weiNickname = p.get("nickname");
            u.profileimageurl = p.get("profileImageUrl");
            u.gender = Integer.parseInt(p.get("gender"));
        }
        return reply(0, "登录成功", rank(u));
    }

    private Account create() {
        Account a = new Account();
        a.userId = users.size() + 1;
        a.usernum = 100000 + a.userId;
        a.accessToken = UUID.randomUUID().toString().replace("-", "");
        a.nickName = "用户" + a.usernum;
        a.created = now;
        users.add(a);
        return a;
    }

    /** A download step is credited once per user: submitting it again answers false. */
    private Map<String, Object> submit(Account u, Map<String, String> p) {
        int taskId = Integer.parseInt(p.get("taskId"));
        if ("2".equals(p.get("taskType"))) {
            // points of an ad wall (task id -1 .. -6)
            credit(u, taskId, 2, "联盟任务", Integer.parseInt(p.get("price")));
            return ok(true);
        }
        Task t = tasks.get(taskId);
        int childId = Integer.parseInt(p.get("taskChildId"));
        for (Child c : t == null ? Collections.<Child>emptyList() : t.taskChilds) {
            if (c.id == childId) {
                if (!u.done.add(c.id)) {
                    return ok(false);
                }
                History hi = history(u, t);
                if (hi.anchor == 0) {
                    hi.anchor = now;
                }
                credit(u, t.id, 1, t.taskTitle, c.price);
                return ok(true);
            }
        }
        return reply(6, "任务不存在", null);
    }

    /** Holds the amount until the payment is made (by hand: records stay pending here). */
    private Map<String, Object> withdraw(Account u, Map<String, String> p) {
        int type = Integer.parseInt(p.get("withdrawType"));
        if (!DRAW_CASH.contains(p.get("drawCash"))) {
            return reply(2, "金额不正确", null);
        } else if (!u.payAccounts.containsKey(type)) {
            return reply(104, "请先绑定提现账号", null);
        } else if (u.balance < Long.parseLong(p.get("drawCash"))) {
            return reply(3, "余额不足", null);
        }
        Cash c = new Cash();
        c.id = nextId++;
        c.usrId = u.userId;
        c.drawCash = Long.parseLong(p.get("drawCash"));
        c.createDate = now;
        c.withdrawType = type;
        u.balance -= c.drawCash;
        u.cash.add(0, c);
        return reply(0, "提现申请已提交", true);
    }

    /** A visit to a sharer's link pays the sharer once per visitor address, within the task's budget. */
    private void visit(Task t, final int usernum, String visitor) {
        Account u = find(a -> a.usernum == usernum);
        if (u != null && t.taskType == 0 && taskState(t) == 0 && u.visitors.add(t.id + "/" + visitor)) {
            t.spent += t.taskPrice;
            history(u, t);
            credit(u, t.id, 0, t.taskTitle, t.taskPrice);
        }
    }

    private void credit(Account u, int taskId, int taskType, String title, long price) {
        u.balance += price;
        u.totalassets += price;
        Entry e = new Entry();
        e.id = nextId++;
        e.taskId = taskId;
        e.title = title;
        e.taskType = taskType;
        e.price = price;
        e.createTime = now;
        u.ledger.add(0, e);
    }

    private History history(Account u, Task t) {
        History hi = u.history.get(t.id);
        if (hi == null) {
            hi = new History();
            hi.id = t.id;
            hi.taskTitle = t.taskTitle;
            hi.taskType = t.taskType;
            hi.getTaskTime = now;
            u.history.put(t.id, hi);
        }
        hi.getLastTaskTime = now;
        return hi;
    }

    /** 0 done, 1 not done (not taken, or its days ran out), 2 in progress. */
    private int userTaskState(Account u, Task t) {
        History hi = u.history.get(t.id);
        int done = 0;
        for (Child c : t.taskChilds) {
            done += u.done.contains(c.id) ? 1 : 0;
        }
        if (hi == null) {
            return 1;
        } else if (t.taskType == 0 || done == t.taskChilds.size()) {
            return 0;
        }
        // one step a day from the first credited one, counted in local calendar days as the app does
        TimeZone zone = TimeZone.getDefault();
        return hi.anchor > 0 && (now + zone.getOffset(now)) / DAY - (hi.anchor + zone.getOffset(hi.anchor)) / DAY
                >= t.taskChilds.size() ? 1 : 2;
    }

    /** 1 once a share task's budget can't pay another visit. */
    private int taskState(Task t) {
        return t.taskType == 0 && t.spent + t.taskPrice > t.taskTotal ? 1 : t.taskState;
    }

    /** One task as a list row (TaskListBean) or the detail (TaskDetailBean.TaskBean) reads it. */
    private Map<String, Object> task(Account u, Task t, boolean detail) {
        History hi = u.history.get(t.id);
        Map<String, Object> m = map("id", t.id, "taskTitle", t.taskTitle, "taskDesc", t.taskDesc,
                "url", host + "/files/" + t.url, "taskType", t.taskType, "taskState", taskState(t),
                "taskPrice", t.taskPrice, "taskTotal", t.taskTotal, "taskIcon", host + "/files/" + t.taskIcon,
                "createTime", t.createTime);
        m.putAll(detail ? map("packageName", t.packageName, "getTaskTime", hi == null ? 0 : hi.anchor,
                "systemTime", now, "arrayPicStr", t.arrayPicStr == null ? null
                        : host + "/files/" + t.arrayPicStr.replace(",", "," + host + "/files/"))
                : map("userTaskState", userTaskState(u, t),
                        "shareUrl", t.taskType == 0 ? host + "/share/" + t.id + "/" + u.usernum : null));
        return m;
    }

    /** Today's (China time) top earner, or null. */
    private Map<String, Object> champion() {
        long today = (now + CHINA) / DAY;
        Account best = null;
        long bestPrice = 0;
        for (Account a : users) {
            long price = 0;
            for (Entry e : a.ledger) {
                price += (e.createTime + CHINA) / DAY == today ? e.price : 0;
            }
            if (price > bestPrice) {
                best = a;
                bestPrice = price;
            }
        }
        return best == null ? null : map("userId", best.userId, "userNum", String.valueOf(best.usernum), "price", bestPrice);
    }

    private Account rank(Account u) {
        u.assetsRanking = 1;
        for (Account a : users) {
            u.assetsRanking += a.totalassets > u.totalassets ? 1 : 0;
        }
        return u;
    }

    private Account find(Predicate<Account> test) {
        for (Account a : users) {
            if (test.test(a)) {
                return a;
            }
        }
        return null;
    }

    /** pageNo counts from 1; past the end it is empty. */
    private static <T> List<T> page(List<T> list, Map<String, String> p) {
        int from = Math.min(list.size(), (Integer.parseInt(p.get("pageNo")) - 1) * PAGE_SIZE);
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    private void file(HttpExchange ex, String name) throws IOException {
        File f = new File(DIR, "files/" + name);
        if (!f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        send(ex, name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".png") ? "image/png" : "text/html; charset=UTF-8", Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    /** The form-encoded body; a key without '=' has an empty value. */
    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, count);
        }
        Map<String, String> p = new HashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, Object> ok(Object obj) {
        return reply(0, "成功", obj);
    }

    private static Map<String, Object> reply(int code, String msg, Object obj) {
        return map("code", code, "msg", msg, "obj", obj);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** A task of tasks.json; taskChilds are a download task's daily steps in order. */
    static class Task {
        int id, taskType, taskState, taskPrice;
        long taskTotal, createTime;
        String taskTitle, taskDesc, url, taskIcon, packageName, arrayPicStr;
        List<Child> taskChilds = new ArrayList<Child>();
        transient long spent;
    }

    static class Child {
        int id, seq, price, limitTime;
        String content;
    }

    /** A user, sent as the app's User; the transient part stays here. */
    static class Account {
        String accessToken, nickName, mobile, profileimageurl;
        int userId, gender, assetsRanking;
        Integer usernum;
        long balance, totalassets;
        transient String imei, openid, weiNickname;
        transient long created;
        transient Map<Integer, String> payAccounts = new HashMap<Integer, String>();
        transient Map<Integer, String> realNames = new HashMap<Integer, String>();
        transient Set<Integer> done = new HashSet<Integer>();
        transient Set<String> visitors = new HashSet<String>();
        transient Map<Integer, History> history = new LinkedHashMap<Integer, History>();
        transient List<Entry> ledger = new ArrayList<Entry>();
        transient List<Cash> cash = new ArrayList<Cash>();
    }

    /** A task the user has taken (the app's TaskHistoryBean); anchor is the first credited step. */
    static class History {
        int id, taskType, userTaskState, tasksAmount;
        String taskTitle;
        Long getTaskTime, getLastTaskTime;
        transient long anchor;
    }

    /** A credit to the user's balance (a row of the asset detail); the task it pays stays here. */
    static class Entry {
        int id;
        String title;
        long price, createTime;
        transient int taskId, taskType;
    }

    /** A withdrawal (the app's CashRecordBean); drawState 0 is pending. */
    static class Cash {
        int id, drawState, withdrawType;
        long usrId, drawCash, createDate;
    }
}
