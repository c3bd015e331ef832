/*
 * Stand-in for the vendor's sign-in, payment and report server that WelbeDexService posts to (own
 * code written from the SDK's request and result classes, not the vendor's). A JDK HttpServer on a
 * free loopback port, started in-process by the start command and by tests, answers every POST
 * path with HTTP 200 and a JSON body {code, message, data} in the shape the matching result class
 * parses; code 200 is success. It keeps accounts, tokens, SMS codes, orders and real-name records
 * in memory, prints each SMS code instead of sending it, and records every request body. As a
 * billing stand-in it answers every order unpaid: only a test subclass overriding isPaid changes
 * that. GET page/... serves the small pages that its URLs point to.
 */
package com.welbedex.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welbedex.sdk.common.Constant;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VendorBackend {

    private static final String V1 = "app/sdk/v1/";
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** Game settings that init and the other answers read; change them at any time. */
    public final Settings settings = new Settings();

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<JsonObject>> requests = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** Every account under its cx account and, once it has one, under its phone. */
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private int lastUid = 100000;
    private int lastOrder;

    /** Binds a free loopback port and starts serving; a test subclass starts the same way. */
    protected VendorBackend() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public static VendorBackend start() {
        return new VendorBackend();
    }

    /** The value for the SDK's welbedex.api.baseUrl property, e.g. "http://127.0.0.1:40123/". */
    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        String host = address.getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code last issued for this phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The JSON bodies posted to a path such as "app/sdk/v1/login", oldest first. */
    public synchronized List<JsonObject> requests(String path) {
        List<JsonObject> list = requests.get(path.startsWith("/") ? path.substring(1) : path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Forgets the recorded request bodies, so that a test counts its own. */
    public synchronized void forgetRequests() {
        requests.clear();
    }

    /** The password of an account named by its cx account or phone, or null. */
    public synchronized String passwordOf(String account) {
        Account a = accounts.get(account);
        return a == null ? null : a.password;
    }

    /** The billing answer of pay/query. This stand-in takes no payment, so no order is paid. */
    protected boolean isPaid(String orderId) {
        return false;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (settings.unreachable.contains(path)) {
                return; // the connection closes with no answer
            }
            int status = 200;
            String type = "application/json; charset=utf-8";
            String body;
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("page/")) {
                type = "text/html; charset=utf-8";
                body = page(path.substring(5), query(exchange.getRequestURI().getRawQuery()));
            } else {
                JsonObject answer;
                try {
                    answer = answer(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer = result(500, "服务器错误");
                }
                if (answer == null) {
                    status = 404;
                    answer = result(404, "接口不存在");
                }
                body = answer.toString();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    private synchronized JsonObject answer(String path, String body) {
        JsonElement parsed = body.trim().isEmpty() ? null : JsonParser.parseString(body);
        JsonObject req = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        requests.computeIfAbsent(path, k -> new ArrayList<>()).add(req);
        JsonObject res = dispatch(path, req);
        System.out.println("[VendorBackend] " + path + " -> " + (res == null ? 404 : res.get("code")));
        return res;
    }

    private JsonObject dispatch(String path, JsonObject req) {
        switch (path) {
            case V1 + "init": return init(req);
            case V1 + "phonevcode": return issueCode(req);
            case V1 + "verify-phonevcode": {
                JsonObject bad = checkCode(req);
                return bad != null ? bad : ok("验证成功", new JsonObject());
            }
            case V1 + "register": return register(req);
            case V1 + "login": return login(req);
            case V1 + "cx-token-login": return tokenLogin(req);
            case V1 + "logout": {
                Account a = tokens.remove(str(req, "token"));
                return a == null ? tokenUnknown() : ok("已退出登录", new JsonObject());
            }
            case V1 + "reset-password": return resetPassword(req);
            case V1 + "bind-phone": return bindPhone(req);
            case V1 + "is-agreement-update": return agreementState(req);
            case V1 + "agree-agreement": {
                Account a = tokens.get(str(req, "token"));
                if (a == null) return tokenUnknown();
                if (bool(req, "agree_agreement")) a.agreedVersion = settings.agreementVersion;
                return ok("操作成功", new JsonObject());
            }
            case V1 + "user-info": {
                Account a = tokens.get(str(req, "token"));
                return a == null ? tokenUnknown() : ok("获取成功", realNameData(a));
            }
            case V1 + "real-name-verify": return verifyRealName(req);
            case V1 + "pay/pay-info": return createOrder(req);
            case V1 + "pay/query": return queryOrder(req);
            case V1 + "role-change-event-report": {
                Account a = accounts.get(str(req, "game_account"));
                JsonObject data = new JsonObject();
                data.addProperty("age", a != null && isAdult(a));
                return ok("上报成功", data);
            }
            case V1 + "event-report":
            case V1 + "common-event-2-v1": return ok("上报成功", new JsonObject());
            case V1 + "is-holidays-or-festivals": {
                JsonObject data = new JsonObject();
                data.addProperty("is_holidays_or_festivals", settings.holidays.contains(str(req, "date")));
                return ok("查询成功", data);
            }
            case "billboard/get": return billboards(req);
            case "update/check": return checkUpdate(req);
            case "vip/get/vip-info-sdk": return vipInfo(req);
            case "vip/get/ack-url-sdk": {
                Account a = tokens.get(str(req, "gameAccountToken"));
                if (a == null) return tokenUnknown();
                JsonObject data = new JsonObject();
                data.addProperty("url", baseUrl() + "page/vip?account=" + enc(a.cxAccount));
                return ok("获取成功", data);
            }
            case "customer_service/get/new-question-url-sdk": {
                // The SDK reads the url whatever the code, so this always answers one.
                StringBuilder url = new StringBuilder(baseUrl() + "page/customer-service?");
                for (String key : new String[]{"account", "roleName", "serverName"}) {
                    url.append(key).append('=').append(enc(str(req, key) == null ? "" : str(req, key))).append('&');
                }
                JsonObject data = new JsonObject();
                data.addProperty("url", url.substring(0, url.length() - 1));
                return ok("获取成功", data);
            }
            default: return null;
        }
    }

    private JsonObject init(JsonObject req) {
        Settings s = settings;
        if (s.gameKey != null && !s.gameKey.equals(str(req, "game_key"))) return result(400, "游戏不存在");
        JsonObject agreement = new JsonObject();
        agreement.addProperty("show", s.agreementShow);
        agreement.addProperty("default", s.agreementDefaultChecked);
        agreement.addProperty("html_url", s.agreementHtmlUrl != null ? s.agreementHtmlUrl : baseUrl() + "page/agreement");
        JsonObject realName = new JsonObject();
        realName.addProperty("popup", s.realNamePopup);
        realName.addProperty("popup_time", s.realNamePopupTime);
        realName.addProperty("show_bind_phone", s.realNameShowBindPhone);
        realName.addProperty("recharge_threshold", s.rechargeThreshold);
        JsonObject antiAddiction = new JsonObject();
        antiAddiction.addProperty("time_limit", s.timeLimit);
        antiAddiction.addProperty("charge_limit", s.chargeLimit);
        JsonObject data = new JsonObject();
        data.addProperty("age", s.age);
        data.addProperty("privacy_policy_url", baseUrl() + "page/privacy");
        data.addProperty("report_event_log", false);
        data.add("game_agreement_settings", agreement);
        data.add("game_real_name_settings", realName);
        data.add("game_anti_addiction_settings", antiAddiction);
        data.add("game_diy_param", new Gson().toJsonTree(s.gameDiyParam));
        return ok("初始化成功", data);
    }

    private JsonObject issueCode(JsonObject req) {
        String phone = str(req, "phone");
        if (phone == null || !phone.matches("\\d{11}")) return result(400, "手机号码格式错误");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[VendorBackend] 短信验证码 " + phone + ": " + code);
        return ok("验证码已发送", new JsonObject());
    }

    /** Null when the request's vcode is the code last issued for its phone, else the refusal. */
    private JsonObject checkCode(JsonObject req) {
        String code = codes.get(str(req, "phone"));
        if (code == null) return result(400, "请先获取验证码");
        return code.equals(str(req, "vcode")) ? null : result(400, "验证码错误");
    }

    private JsonObject register(JsonObject req) {
        String type = str(req, "register_type");
        Account a;
        if ("1".equals(type)) {
            a = newAccount(null);
        } else if ("2".equals(type)) {
            JsonObject bad = checkCode(req);
            if (bad != null) return bad;
            String phone = str(req, "phone");
            if (accounts.containsKey(phone)) return result(400, "该手机号已注册，请直接登录");
            a = newAccount(phone);
        } else {
            return result(400, "注册类型错误");
        }
        if (bool(req, "agree_agreement")) a.agreedVersion = settings.agreementVersion;
        JsonObject data = signedIn(a, a.name, newToken(a));
        data.addProperty("show_account_info", true);
        return ok("注册成功", data);
    }

    private JsonObject login(JsonObject req) {
        String name = str(req, "account");
        Account a = name == null ? null : accounts.get(name);
        if (a == null || !a.password.equals(str(req, "password"))) return result(400, "账号或密码错误");
        if (bool(req, "agree_agreement")) a.agreedVersion = settings.agreementVersion;
        JsonObject res = ok("登录成功", signedIn(a, name, newToken(a)));
        if (req.has("login_type")) res.add("login_type", req.get("login_type"));
        return res;
    }

    private JsonObject tokenLogin(JsonObject req) {
        String token = str(req, "token");
        Account a = tokens.get(token);
        if (a == null) return tokenUnknown();
        JsonObject res = ok("登录成功", signedIn(a, a.name, token));
        if (req.has("login_type")) res.add("login_type", req.get("login_type"));
        return res;
    }

    private JsonObject resetPassword(JsonObject req) {
        String phone = str(req, "phone");
        Account a = phone == null ? null : accounts.get(phone);
        if (a == null || !phone.equals(a.phone)) return result(404, "该手机号未注册");
        JsonObject bad = checkCode(req);
        if (bad != null) return bad;
        String password = str(req, "password");
        if (password == null || password.isEmpty()) return result(400, "请输入新密码");
        a.password = password;
        return ok("密码重置成功", signedIn(a, phone, newToken(a)));
    }

    private JsonObject bindPhone(JsonObject req) {
        String name = str(req, "account");
        Account a = name == null ? null : accounts.get(name);
        if (a == null || !a.password.equals(str(req, "password"))) return result(400, "账号或密码错误");
        if (a.phone != null) return result(Constant.ResponseCode_Fail_BindPhone2, "该账号已绑定手机号");
        JsonObject bad = checkCode(req);
        if (bad != null) return bad;
        String phone = str(req, "phone");
        if (accounts.containsKey(phone)) return result(400, "该手机号已绑定其他账号");
        a.phone = phone;
        accounts.put(phone, a);
        JsonObject data = new JsonObject();
        data.addProperty("uid", a.uid);
        data.addProperty("game_account", name);
        data.addProperty("game_pw", a.password);
        data.addProperty("bind_phone", phone);
        return ok("绑定成功", data);
    }

    private JsonObject agreementState(JsonObject req) {
        Account a = tokens.get(str(req, "token"));
        if (a == null) return tokenUnknown();
        JsonObject data = new JsonObject();
        data.addProperty("agreement_update", a.agreedVersion > 0 && a.agreedVersion < settings.agreementVersion);
        data.addProperty("has_agree_agreement", a.agreedVersion > 0);
        return ok("查询成功", data);
    }

    private JsonObject verifyRealName(JsonObject req) {
        Account a = tokens.get(str(req, "token"));
        if (a == null) return tokenUnknown();
        String name = str(req, "name");
        LocalDate birth = birthDate(str(req, "id_card_num"));
        if (name == null || !name.matches(".*[\\u4e00-\\u9fa5].*") || birth == null) {
            return result(Constant.ResponseCode_Fail_RealNameVerify, "身份证号码或姓名有误");
        }
        a.verified = true;
        a.age = Period.between(birth, LocalDate.now()).getYears();
        return ok("实名认证成功", realNameData(a));
    }

    /** The birth date of a valid ID number: 18 characters with a right check digit, or 15 digits. */
    private static LocalDate birthDate(String id) {
        String digits;
        if (id != null && id.matches("\\d{17}[\\dXx]")) {
            int sum = 0;
            for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
            if (Character.toUpperCase(id.charAt(17)) != "10X98765432".charAt(sum % 11)) return null;
            digits = id.substring(6, 14);
        } else if (id != null && id.matches("\\d{15}")) {
            digits = "19" + id.substring(6, 12);
        } else {
            return null;
        }
        try {
            LocalDate date = LocalDate.parse(digits, DateTimeFormatter.BASIC_ISO_DATE);
            return date.isAfter(LocalDate.now()) ? null : date;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private JsonObject createOrder(JsonObject req) {
        String name = str(req, "game_account");
        Account a = name == null ? null : accounts.get(name);
        if (a == null) return result(400, "账号不存在");
        if (settings.payRefusalCode != 0) return result(settings.payRefusalCode, settings.payRefusalMessage);
        Order o = new Order();
        try {
            o.price = Integer.parseInt(str(req, "product_price"));
        } catch (RuntimeException e) {
            return result(400, "商品价格错误");
        }
        o.id = System.currentTimeMillis() + String.format("%04d", ++lastOrder % 10000);
        o.account = a;
        o.productName = str(req, "product_name");
        o.cpOrderId = str(req, "cp_order_id");
        o.gameKey = str(req, "game_key");
        orders.put(o.id, o);
        JsonObject payInfo = new JsonObject();
        payInfo.addProperty("info_type", 2);
        payInfo.addProperty("pay_way", 0);
        payInfo.addProperty("content", baseUrl() + "page/pay?order_id=" + o.id);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", o.id);
        data.addProperty("product_name", o.productName);
        data.addProperty("product_price", o.price);
        data.add("pay_info", payInfo);
        return ok("下单成功", data);
    }

    private JsonObject queryOrder(JsonObject req) {
        Order o = orders.get(str(req, "order_id"));
        if (o == null) return result(404, "订单不存在");
        JsonObject data = new JsonObject();
        data.addProperty("order_id", o.id);
        data.addProperty("cp_order_id", o.cpOrderId);
        // The SDK's states: 0 not (yet) paid, 1 failed, 2 paid.
        data.addProperty("state", isPaid(o.id) ? 2 : 0);
        return ok("查询成功", data);
    }

    private JsonObject billboards(JsonObject req) {
        JsonArray list = new JsonArray();
        for (Settings.Billboard b : settings.billboards) {
            if (!b.timing.equals(str(req, "timing"))) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", b.id);
            item.addProperty("title", b.title);
            item.addProperty("html_content", b.htmlContent);
            item.addProperty("txt_content", b.txtContent);
            item.addProperty("button_txt", b.buttonTxt);
            item.addProperty("theme", b.theme);
            item.addProperty("priority", b.priority);
            item.addProperty("frequency", b.frequency);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("billboard_list", list);
        return ok("获取成功", data);
    }

    private JsonObject checkUpdate(JsonObject req) {
        Settings.Build b = settings.latestBuild;
        long versionCode = number(req, "version_code");
        boolean newer = b != null && (b.versionCode > versionCode
                || b.versionCode == versionCode && b.releaseTime > number(req, "release_time"));
        JsonObject data = new JsonObject();
        data.addProperty("update", newer);
        if (newer) {
            data.addProperty("force", b.force);
            data.addProperty("update_type", b.updateType);
            data.addProperty("update_tip", b.updateTip);
            data.addProperty("url", b.url);
            data.addProperty("package_name", b.packageName);
            data.addProperty("version_code", b.versionCode);
            data.addProperty("release_time", b.releaseTime);
        }
        return ok("查询成功", data);
    }

    private JsonObject vipInfo(JsonObject req) {
        Account a = tokens.get(str(req, "gameAccountToken"));
        if (a == null) return tokenUnknown();
        JsonObject data = new JsonObject();
        data.addProperty("menuVisible", false);
        String qrCode = settings.vipQrCodes.get(a.cxAccount);
        if (qrCode != null) {
            JsonObject vip = new JsonObject();
            vip.addProperty("wechatQrCode", qrCode);
            vip.addProperty("account", a.cxAccount);
            vip.addProperty("accountType", 1);
            vip.addProperty("ackStatus", 0);
            vip.addProperty("addStatus", 0);
            vip.addProperty("bindStatus", 0);
            JsonObject dialog = new JsonObject();
            dialog.addProperty("title", "VIP专属服务");
            dialog.addProperty("content", "您已获得VIP资格，添加专属客服即可享受VIP服务");
            dialog.addProperty("button1", "立即添加");
            dialog.addProperty("button2", "暂不");
            data.add("vipInfo", vip);
            data.add("dialogConfig", dialog);
        }
        return ok("获取成功", data);
    }

    private Account newAccount(String phone) {
        Account a = new Account();
        a.uid = String.valueOf(++lastUid);
        a.cxAccount = "cx" + a.uid;
        a.phone = phone;
        a.name = phone != null ? phone : a.cxAccount;
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) password.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
        a.password = password.toString();
        accounts.put(a.cxAccount, a);
        if (phone != null) accounts.put(phone, a);
        return a;
    }

    private String newToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return token;
    }

    /** The data of a register, login or reset-password answer. */
    private JsonObject signedIn(Account a, String gameAccount, String token) {
        JsonObject data = realNameData(a);
        data.addProperty("uid", a.uid);
        data.addProperty("cx_game_account", a.cxAccount);
        data.addProperty("game_account", gameAccount);
        data.addProperty("game_pw", a.password);
        data.addProperty("token", token);
        data.addProperty("bind_phone", a.phone);
        data.addProperty("show_bind", settings.showBind && a.phone == null);
        data.addProperty("age", isAdult(a));
        return data;
    }

    private JsonObject realNameData(Account a) {
        int paid = 0;
        for (Order o : orders.values()) {
            if (o.account == a && isPaid(o.id)) paid += o.price;
        }
        JsonObject info = new JsonObject();
        info.addProperty("verified", a.verified);
        info.addProperty("age", a.age);
        info.addProperty("minor", a.verified && a.age < 18);
        info.addProperty("reach_recharge_threshold", settings.rechargeThreshold > 0 && paid >= settings.rechargeThreshold);
        JsonObject data = new JsonObject();
        data.add("real_name_info", info);
        return data;
    }

    private static boolean isAdult(Account a) {
        return a.verified && a.age >= 18;
    }

    private synchronized String page(String name, Map<String, String> query) {
        String title;
        StringBuilder body = new StringBuilder();
        switch (name) {
            case "pay": {
                title = "支付";
                Order o = orders.get(query.get("order_id"));
                if (o == null) {
                    body.append("<p>订单不存在</p>");
                    break;
                }
                body.append("<p>订单号：").append(esc(o.id)).append("</p><p>商品：").append(esc(o.productName))
                        .append("</p><p>金额：").append(o.price).append("</p>")
                        .append("<p>此页面为支付服务的替身，不会产生真实支付。</p>");
                if (o.gameKey != null) {
                    body.append("<p><a href=\"cx").append(esc(o.gameKey.toLowerCase())).append("://pay?state=0&amp;order_id=")
                            .append(esc(o.id)).append("\">返回游戏</a></p>");
                }
                body.append("<p><a href=\"cx://close-web-view\">关闭</a></p>");
                break;
            }
            case "agreement": title = "用户协议与隐私政策"; break;
            case "privacy": title = "隐私政策"; break;
            case "vip": title = "VIP专属服务"; break;
            case "customer-service": title = "客服中心"; break;
            default: title = "页面不存在";
        }
        if (body.length() == 0) {
            body.append("<p>此页面为厂商服务器的替身页面。</p>");
            for (Map.Entry<String, String> e : query.entrySet()) {
                body.append("<p>").append(esc(e.getKey())).append("：").append(esc(e.getValue())).append("</p>");
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static JsonObject result(int code, String message) {
        JsonObject res = new JsonObject();
        res.addProperty("code", code);
        res.addProperty("message", message);
        return res;
    }

    private static JsonObject ok(String message, JsonObject data) {
        JsonObject res = result(Constant.ResponseCode_Success, message);
        res.add("data", data);
        return res;
    }

    private static JsonObject tokenUnknown() {
        return result(401, "登录已失效，请重新登录");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    private static long number(JsonObject o, String key) {
        try {
            return Long.parseLong(str(o, key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static final class Account {
        String uid;
        String cxAccount;
        /** The name it was created under: its phone, or its cx account. */
        String name;
        String password;
        String phone;
        int agreedVersion;
        boolean verified;
        int age;
    }

    private static final class Order {
        String id;
        Account account;
        int price;
        String productName;
        String cpOrderId;
        String gameKey;
    }
}
