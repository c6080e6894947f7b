/*
 * Answers every API endpoint from in-memory state seeded from data.json, so changes last only
 * until reset. MockServer routes each request to call, which checks the path's method and the
 * token, then builds the envelope's data or throws ApiError. The test accessors read and change
 * that same state under the same lock.
 */
package com.valdador.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's backend: the state (seeded from data.json beside this class) and the logic of every API
 * endpoint. Each call answers the envelope's data or throws {@link ApiError} for an error envelope.
 */
class Store {

    static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    static final String[] USER_KEYS = {"uid", "token", "nickname", "headimgurl", "category", "categoryName", "phone"};
    /** Path -> HTTP method; the paths in USER_PATHS also need a known token. */
    static final Map<String, String> METHODS = new HashMap<>();
    static final Set<String> USER_PATHS = new HashSet<>(Arrays.asList(
            "course/mine", "course/video", "order/pay", "user/setcategory", "order/createorder"));

    static {
        for (String p : new String[]{"api/splash", "api/home", "api/notice/announce", "api/notice/list", "course/list",
                "course/recommend", "course/mine", "course/detail", "course/video", "user/categories", "app/version"}) {
            METHODS.put(p, "GET");
        }
        for (String p : new String[]{"order/pay", "user/setcategory", "user/sendsms", "user/codelogin",
                "user/sociallogin", "order/createorder"}) {
            METHODS.put(p, "POST");
        }
    }

    /** An error envelope: code, msg and data. */
    static class ApiError extends RuntimeException {
        final String code;
        final Object data;

        ApiError(String code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    final String root;
    private final Random random = new Random();
    private JSONObject seed;
    private final Map<Integer, JSONObject> courses = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> categories = new HashMap<>();
    private final Map<Integer, Integer> parents = new HashMap<>();
    private final List<JSONObject> users = new ArrayList<>();
    private final Map<Integer, Set<Integer>> purchases = new HashMap<>();
    /** "LoginType:uid" of a social account -> the user's uid. */
    private final Map<String, Integer> socialBindings = new HashMap<>();
    /** Bind token (the 400101 data) -> the social profile waiting for a phone. */
    private final Map<String, Map<String, String>> bindTokens = new HashMap<>();
    /** Phone -> {code, expiry millis} of the code that can still be used. */
    private final Map<String, Object[]> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<JSONObject> applications = new ArrayList<>();
    private JSONObject version;
    private int nextUid;

    Store(String root) {
        this.root = root;
        reset();
    }

    /** Drops every change and loads data.json again. */
    synchronized void reset() {
        String text;
        try (InputStream in = Store.class.getResourceAsStream("data.json")) {
            text = new String(readAll(in), StandardCharsets.UTF_8).replace("${ROOT}", root);
        } catch (IOException e) {
            throw new IllegalStateException("data.json not readable", e);
        }
        seed = JSON.parseObject(text, Feature.OrderedField);
        courses.clear();
        categories.clear();
        parents.clear();
        users.clear();
        purchases.clear();
        socialBindings.clear();
        bindTokens.clear();
        codes.clear();
        lastCodes.clear();
        orders.clear();
        applications.clear();
        for (JSONObject c : seed.getJSONArray("courses").toJavaList(JSONObject.class)) {
            courses.put(c.getInteger("id"), c);
        }
        indexCategories(seed.getJSONArray("categories"), null);
        version = seed.getJSONObject("version");
        nextUid = 10001;
        for (JSONObject u : seed.getJSONArray("users").toJavaList(JSONObject.class)) {
            int uid = u.getIntValue("uid");
            nextUid = Math.max(nextUid, uid + 1);
            purchases.put(uid, new HashSet<>(u.getJSONArray("bought").toJavaList(Integer.class)));
            for (String key : u.getJSONArray("social").toJavaList(String.class)) {
                socialBindings.put(key, uid);
            }
            JSONObject cat = categories.get(u.getIntValue("category"));
            u.put("categoryName", cat == null ? "" : cat.getString("name"));
            users.add(u);
        }
    }

    private void indexCategories(JSONArray list, Integer parent) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            JSONObject c = list.getJSONObject(i);
            categories.put(c.getInteger("id"), c);
            if (parent != null) {
                parents.put(c.getInteger("id"), parent);
            }
            indexCategories(c.getJSONArray("child"), c.getInteger("id"));
        }
    }

    /** Runs one API call: checks the method and the token, then answers the data of a success envelope. */
    synchronized Object call(String method, String path, String token, Map<String, String> p) {
        JSONObject user = null;
        if (token != null && !token.isEmpty()) {
            user = find("token", token);
            if (user == null) {
                throw lapsed();
            }
        }
        String want = METHODS.get(path);
        if (want == null) {
            throw new ApiError("404", "接口不存在: " + path, null);
        }
        if (!want.equals(method)) {
            throw new ApiError("405", "请求方式错误, 应为 " + want, null);
        }
        if (user == null && USER_PATHS.contains(path)) {
            throw lapsed();
        }
        switch (path) {
            case "api/splash":
                if (seed.get("splash") == null) {
                    throw new ApiError("500", "服务器错误", null);
                }
                return seed.getJSONArray("splash");
            case "api/home": {
                JSONObject home = new JSONObject(true);
                home.put("banner", seed.getJSONArray("banners"));
                return home;
            }
            case "api/notice/announce":
                return seed.getJSONArray("announce");
            case "api/notice/list":
                return page(seed.getJSONArray("notices"), p);
            case "course/list":
                return courseList(p, user, isBlank(p.get("category")) ? 0 : intParam(p, "category", null));
            case "course/recommend":
                // The home feed: the online courses of the signed-in user's category.
                return courseList(p, user, user == null ? 0 : user.getIntValue("category"));
            case "course/mine": {
                List<Object> mine = new ArrayList<>();
                for (JSONObject c : courses.values()) {
                    if (bought(user, c)) {
                        mine.add(courseView(c, user, false));
                    }
                }
                return page(mine, p);
            }
            case "course/detail":
                return courseView(course(p), user, true);
            case "course/video":
                return video(p, user);
            case "order/pay":
                return pay(p, user);
            case "user/categories":
                return seed.getJSONArray("categories");
            case "user/setcategory": {
                JSONObject cat = categories.get(intParam(p, "category", null));
                if (cat == null) {
                    throw new ApiError("400", "分类不存在", null);
                }
                user.put("category", cat.getInteger("id"));
                user.put("categoryName", cat.getString("name"));
                return userInfo(user);
            }
            case "user/sendsms":
                return sendSms(p);
            case "user/codelogin":
                return codeLogin(p);
            case "user/sociallogin":
                return socialLogin(p);
            case "app/version": {
                if (intParam(p, "versionCode", null) >= version.getIntValue("versionCode")) {
                    return null;
                }
                JSONObject info = new JSONObject(true);
                info.put("update_url", root + "files/app.apk");
                info.put("is_force", version.getIntValue("is_force"));
                info.put("update_title", version.getString("update_title"));
                info.put("update_desc", version.getString("update_desc"));
                return info;
            }
            case "order/createorder": {
                if (isBlank(p.get("name")) || isBlank(p.get("phone"))) {
                    throw new ApiError("400", "请填写姓名和手机号", null);
                }
                JSONObject app = new JSONObject(true);
                app.putAll(p);
                app.put("uid", user.getInteger("uid"));
                app.put("create_time", now());
                applications.add(app);
                return null;
            }
            default:
                throw new ApiError("404", "接口不存在: " + path, null);
        }
    }

    private List<Object> courseList(Map<String, String> p, JSONObject user, int category) {
        String type = isBlank(p.get("type")) ? "online" : p.get("type");
        List<Object> list = new ArrayList<>();
        for (JSONObject c : courses.values()) {
            if (type.equals(c.getString("type")) && (category == 0 || within(c.getIntValue("category"), category))) {
                list.add(courseView(c, user, false));
            }
        }
        return page(list, p);
    }

    /** Whether category id is the ancestor id or lies under it. */
    private boolean within(Integer id, int ancestor) {
        for (; id != null; id = parents.get(id)) {
            if (id == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** A course as the app sees it: is_buy for this user; with chapters only for the detail, videos only if free. */
    private JSONObject courseView(JSONObject c, JSONObject user, boolean detail) {
        JSONObject out = new JSONObject(true);
        out.putAll(c);
        out.remove("chapter");
        out.put("is_buy", bought(user, c) ? 1 : 0);
        if (detail) {
            JSONArray chapters = new JSONArray();
            for (JSONObject ch : c.getJSONArray("chapter").toJavaList(JSONObject.class)) {
                JSONObject chOut = new JSONObject(true);
                chOut.putAll(ch);
                JSONArray sections = new JSONArray();
                for (JSONObject s : ch.getJSONArray("child").toJavaList(JSONObject.class)) {
                    JSONObject sOut = new JSONObject(true);
                    sOut.putAll(s);
                    if (s.getIntValue("free") != 1) {
                        sOut.remove("video");
                    }
                    sections.add(sOut);
                }
                chOut.put("child", sections);
                chapters.add(chOut);
            }
            out.put("chapter", chapters);
        }
        return out;
    }

    private boolean bought(JSONObject user, JSONObject course) {
        if (user == null) {
            return false;
        }
        Set<Integer> set = purchases.get(user.getInteger("uid"));
        return set != null && set.contains(course.getInteger("id"));
    }

    private JSONObject course(Map<String, String> p) {
        JSONObject c = courses.get(intParam(p, "CourseId", null));
        if (c == null) {
            throw new ApiError("400", "课程不存在", null);
        }
        return c;
    }

    private Object video(Map<String, String> p, JSONObject user) {
        JSONObject c = course(p);
        int sectionId = intParam(p, "SectionId", null);
        for (JSONObject ch : c.getJSONArray("chapter").toJavaList(JSONObject.class)) {
            for (JSONObject s : ch.getJSONArray("child").toJavaList(JSONObject.class)) {
                if (s.getIntValue("id") == sectionId) {
                    if (s.getIntValue("free") != 1 && !bought(user, c)) {
                        throw new ApiError("400", "请先购买该课程", null);
                    }
                    return s.getString("video");
                }
            }
        }
        throw new ApiError("400", "课时不存在", null);
    }

    private Object pay(Map<String, String> p, JSONObject user) {
        JSONObject c = course(p);
        int payType = intParam(p, "PayType", null);
        if (payType != 1 && payType != 2) {
            throw new ApiError("400", "不支持的支付方式", null);
        }
        String orderNo = "YK" + System.currentTimeMillis() + (orders.size() + 1);
        JSONObject order = new JSONObject(true);
        order.put("order_no", orderNo);
        order.put("uid", user.getInteger("uid"));
        order.put("CourseId", c.getInteger("id"));
        order.put("PayType", payType);
        order.put("amount", c.getFloatValue("sale_price"));
        order.put("status", "unpaid");
        order.put("create_time", now());
        orders.add(order);
        if (payType == 1) {
            JSONObject req = new JSONObject(true);
            // The WeChat Pay request is built here with a fixed appid and partnerid, a prepayid
            // made from the order number and a sign that is an MD5 of this JSON. No payment
            // service is contacted, and nothing here moves the recorded order past "unpaid".
            req.put("appid", "wx0000000000000000");
            req.put("partnerid", "1900000109");
            req.put("prepayid", "wx" + orderNo);
            req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.put("package", "Sign=WXPay");
            req.put("sign", md5(req.toJSONString()));
            return req;
        }
        // The Alipay order string is also assembled here and signed with an MD5 of itself, with no
        // call to Alipay.
        String info = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + orderNo
                + "&total_amount=" + order.getString("amount") + "&subject=" + encode(c.getString("course_name"));
        return info + "&sign=" + md5(info);
    }

    private Object sendSms(Map<String, String> p) {
        String phone = phone(p);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new Object[]{code, System.currentTimeMillis() + CODE_LIFETIME_MS});
        lastCodes.put(phone, code);
        // The code is only printed to standard output and kept in lastCodes for tests; no SMS is
        // sent.
        System.out.println("SMS code for " + phone + ": " + code);
        return null;
    }

    private Object codeLogin(Map<String, String> p) {
        String phone = phone(p);
        Object[] sent = codes.get(phone);
        if (sent == null || (Long) sent[1] < System.currentTimeMillis() || !sent[0].equals(p.get("code"))) {
            throw new ApiError("400", "验证码错误", null);
        }
        Map<String, String> social = null;
        if (!isBlank(p.get("userToken"))) {
            social = bindTokens.get(p.get("userToken"));
            if (social == null) {
                throw new ApiError("400", "绑定信息已失效, 请重新登录", null);
            }
        }
        codes.remove(phone);
        JSONObject user = find("phone", phone);
        if (user == null) {
            user = new JSONObject(true);
            int uid = nextUid++;
            user.put("uid", uid);
            user.put("token", UUID.randomUUID().toString().replace("-", ""));
            user.put("phone", phone);
            user.put("nickname", social != null && !isBlank(social.get("name")) ? social.get("name")
                    : "考生" + phone.substring(phone.length() - 4));
            user.put("headimgurl", social != null && !isBlank(social.get("iconurl")) ? social.get("iconurl")
                    : root + "files/img/head_" + uid + ".png");
            user.put("category", 0);
            user.put("categoryName", "");
            users.add(user);
            purchases.put(uid, new HashSet<Integer>());
        }
        if (social != null) {
            bindTokens.remove(p.get("userToken"));
            socialBindings.put(social.get("LoginType") + ":" + social.get("uid"), user.getInteger("uid"));
        }
        return userInfo(user);
    }

    private Object socialLogin(Map<String, String> p) {
        String type = p.get("LoginType");
        if (!"QQ".equals(type) && !"WeChat".equals(type) || isBlank(p.get("uid"))) {
            throw new ApiError("400", "登录信息不完整", null);
        }
        Integer uid = socialBindings.get(type + ":" + p.get("uid"));
        if (uid != null) {
            JSONObject out = new JSONObject(true);
            out.put("UserInfo", userInfo(find("uid", uid)));
            return out;
        }
        String bindToken = "bind-" + UUID.randomUUID().toString().replace("-", "");
        bindTokens.put(bindToken, new HashMap<>(p));
        throw new ApiError("400101", "请绑定手机号", bindToken);
    }

    private static String phone(Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new ApiError("400", "请输入正确的手机号", null);
        }
        return phone;
    }

    private JSONObject find(String key, Object value) {
        for (JSONObject u : users) {
            if (String.valueOf(value).equals(u.getString(key))) {
                return u;
            }
        }
        return null;
    }

    private static JSONObject userInfo(JSONObject user) {
        JSONObject out = new JSONObject(true);
        for (String key : USER_KEYS) {
            out.put(key, user.get(key));
        }
        return out;
    }

    private static ApiError lapsed() {
        return new ApiError("500002", "登录已失效, 请重新登录", null);
    }

    /** One page (1-based page, pageSize default 10) of a list; a page past the end is empty. */
    private static List<Object> page(List<Object> all, Map<String, String> p) {
        int page = Math.max(1, intParam(p, "page", 1));
        int size = intParam(p, "pageSize", 10);
        size = size < 1 ? 10 : size;
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** An int parameter; missing answers def, or a 400 when def is null; not a number is a 400. */
    private static int intParam(Map<String, String> p, String name, Integer def) {
        String v = p.get(name);
        if (isBlank(v)) {
            if (def == null) {
                throw new ApiError("400", "缺少参数 " + name, null);
            }
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError("400", "参数 " + name + " 不是整数", null);
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("resource missing");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // Accessors for tests (through MockServer).

    synchronized String lastSmsCode(String phone) {
        return lastCodes.get(phone);
    }

    synchronized List<JSONObject> orders() {
        return Collections.unmodifiableList(new ArrayList<>(orders));
    }

    synchronized List<JSONObject> applications() {
        return Collections.unmodifiableList(new ArrayList<>(applications));
    }

    /** Replaces the splash promotions (until reset); null makes api/splash answer an error. */
    synchronized void setSplash(JSONArray splash) {
        seed.put("splash", splash);
    }

    synchronized void setLatestVersion(int versionCode, int isForce) {
        version.put("versionCode", versionCode);
        version.put("is_force", isForce);
    }
}
