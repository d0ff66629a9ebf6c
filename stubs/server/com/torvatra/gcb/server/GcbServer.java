/*
 * Stand-in for the app's two servers, the news api (api.php?op=...) and the user system (getSms,
 * loginform, modifyInfo, apiPlaceAnOrder), for the tests and the start. One JDK HTTP server on
 * 127.0.0.1 answers from data.json and its own in-memory state: users, tokens, SMS codes, each
 * token's columns, hits and orders. Thumbs are URLs on the server itself, which serves one small
 * placeholder image for them. Its SMS gateway is not rebuilt: a code that it "sends" is written to
 * its log.
 */
package com.torvatra.gcb.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class GcbServer {

    static class Column { String catid, catname, parentid; }

    static class Article { String id, catid, title, inputtime, modelid, content; int hits; }

    static class Comment { String id, username, content, avatar, creat_at; }

    static class Favorite { String id, adddate; }

    static class User {
        String mobile, nickname, avatar, lasttype, qq, wechat, weibo;
        List<Favorite> favorites = new ArrayList<>();
    }

    static class Tier { String vname, price; }

    static class Data {
        List<Column> columns;
        List<String> channels, defaults;
        List<Article> articles;
        List<Comment> comments;
        List<User> users;
        List<Tier> vip;
        Map<String, String> protocol;
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final HttpServer http;
    private final byte[] thumb;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> tokens = new ConcurrentHashMap<>();
    private final Map<String, List<String>> columns = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> orders = Collections.synchronizedList(new ArrayList<>());

    public GcbServer(int port) throws IOException {
        data = gson.fromJson(new InputStreamReader(GcbServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8), Data.class);
        BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(0x90A4AE));
        graphics.fillRect(0, 0, 96, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        thumb = png.toByteArray();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** The base URL, ending with "/", for Constant.baseUrl and Constant.loginUrl. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code "sent" to this mobile, as the log shows it. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Logs the user with this mobile in, a new user if the mobile is new, and returns the token. */
    public String login(String mobile) {
        User user = data.users.stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
        if (user == null) {
            user = new User();
            user.mobile = mobile;
            user.nickname = "用户" + mobile.substring(mobile.length() - 4);
            user.avatar = user.lasttype = user.qq = user.wechat = user.weibo = "";
            data.users.add(user);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    public List<Map<String, Object>> orders() {
        return orders;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("thumb/")) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            send(exchange, thumb);
            return;
        }
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String name = path.equals("api.php") ? p.getOrDefault("op", "") : path;
        Map<String, Object> answer;
        synchronized (this) {
            answer = answer(name, p, url());
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> answer(String name, Map<String, String> p, String base) {
        User user = tokens.get(p.getOrDefault("token", ""));
        switch (name) {
            case "my_column":
                return myColumn(p.getOrDefault("type", "1"), p.getOrDefault("token", ""), user, p.getOrDefault("catid", ""));
            case "get_list": {
                String keywords = p.getOrDefault("keywords", "");
                List<Article> all = articles(a -> a.catid.equals(p.get("catid")) && a.title.contains(keywords));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("list", page(all, p.get("pageindex"), p.get("pagenum")).stream().map(a -> row(a, base, true)).collect(Collectors.toList()));
                d.put("banner", all.stream().limit(3).map(a -> map("id", a.id, "thumb", thumb(a, base), "title", a.title)).collect(Collectors.toList()));
                return ok(d);
            }
            case "get_hits": {
                String catid = p.getOrDefault("catid", "");
                List<Article> all = articles(a -> catid.isEmpty() || a.catid.equals(catid));
                all.sort(Comparator.comparingInt((Article a) -> a.hits).reversed());
                return ok(page(all, p.get("page"), p.get("pagenum")).stream().map(a -> map("newid", a.id, "title", a.title,
                        "thumb", thumb(a, base), "inputtime", a.inputtime, "hits", String.valueOf(a.hits))).collect(Collectors.toList()));
            }
            case "get_column":
                return ok(data.columns.stream().filter(c -> c.parentid.equals(p.get("catid")))
                        .map(c -> map("catid", c.catid, "catname", c.catname)).collect(Collectors.toList()));
            case "get_info": {
                Article article = article(p.get("id"));
                if (article == null) {
                    return fail(0, "文章不存在");
                }
                Map<String, Object> d = map("id", article.id, "title", article.title, "content", article.content,
                        "inputtime", article.inputtime, "modelid", article.modelid);
                d.put("comment_list", data.comments.stream().filter(c -> c.id.equals(article.id))
                        .map(c -> map("avatar", c.avatar, "username", c.username, "content", c.content, "creat_at", c.creat_at))
                        .collect(Collectors.toList()));
                d.put("list", articles(a -> a.catid.equals(article.catid) && a != article).stream().limit(3)
                        .map(a -> row(a, base, false)).collect(Collectors.toList()));
                return ok(d);
            }
            case "count": {
                Article article = article(p.get("id"));
                if (article == null) {
                    return fail(0, "文章不存在");
                }
                article.hits++;
                return ok(map("hits", String.valueOf(article.hits)));
            }
            case "get_search": {
                String keywords = p.getOrDefault("keywords", "").trim();
                if (keywords.isEmpty()) {
                    return fail(0, "请输入搜索关键词");
                }
                List<Article> found = articles(a -> a.title.contains(keywords));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("list", page(found, p.get("pageindex"), p.get("pagenum")).stream().map(a -> row(a, base, false)).collect(Collectors.toList()));
                return ok(d);
            }
            case "my_favorite": {
                if (user == null) {
                    return fail(401, "请先登录");
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (Favorite favorite : user.favorites) {
                    list.add(map("id", favorite.id, "title", article(favorite.id).title, "adddate", favorite.adddate));
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("list", page(list, p.get("pageindex"), p.get("pagenum")));
                return ok(d);
            }
            case "get_userinfo":
                if (user == null) {
                    return fail(401, "请先登录");
                }
                return ok(map("nickname", user.nickname, "avatar", user.avatar.isEmpty() ? "" : base + user.avatar,
                        "lasttype", user.lasttype, "qq", user.qq, "wechat", user.wechat, "weibo", user.weibo));
            case "vip":
                return ok(data.vip);
            case "protocol":
                return ok(data.protocol);
            case "getSms": {
                String mobile = p.getOrDefault("mobile", "");
                if (!mobile.matches("1\\d{10}")) {
                    return fail(0, "请输入正确的手机号");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("[sms] " + mobile + " 验证码 " + code);
                return ok("验证码已发送", null);
            }
            case "loginform": {
                String mobile = p.getOrDefault("mobile", "");
                String code = smsCodes.get(mobile);
                if (code == null || !code.equals(p.get("captcha"))) {
                    return fail(0, "验证码错误");
                }
                smsCodes.remove(mobile);
                return ok(map("token", login(mobile)));
            }
            case "modifyInfo": {
                if (user == null) {
                    return fail(401, "请先登录");
                }
                String nickname = p.getOrDefault("nickname", "").trim();
                if (nickname.isEmpty()) {
                    return fail(0, "昵称不能为空");
                }
                user.nickname = nickname;
                return ok("修改成功", null);
            }
            case "apiPlaceAnOrder":
                return placeOrder(p, user);
            default:
                return fail(404, "未知接口 " + name);
        }
    }

    /** type 1 reads the columns, 2 adds catid, 3 removes it; the first three stay. */
    private Map<String, Object> myColumn(String type, String token, User user, String catid) {
        if (!type.equals("1") && user == null) {
            return fail(401, "请先登录");
        }
        List<String> mine = user == null ? data.defaults : columns.computeIfAbsent(token, t -> new ArrayList<>(data.defaults));
        if (type.equals("2") && data.channels.contains(catid) && !mine.contains(catid)) {
            mine.add(catid);
        } else if (type.equals("3") && mine.indexOf(catid) >= 3) {
            mine.remove(catid);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("my_column", mine.stream().map(this::column).collect(Collectors.toList()));
        d.put("total_column", data.channels.stream().filter(c -> !mine.contains(c)).map(this::column).collect(Collectors.toList()));
        return ok(d);
    }

    /** Records an unpaid order for the tier "secondary" at its price; answers what the pay SDK needs. */
    private Map<String, Object> placeOrder(Map<String, String> p, User user) {
        if (user == null) {
            return fail(401, "请先登录");
        }
        int secondary = Integer.parseInt(p.getOrDefault("secondary", "0"));
        if (secondary < 1 || secondary > data.vip.size()) {
            return fail(0, "会员类型不存在");
        }
        Tier tier = data.vip.get(secondary - 1);
        if (Double.parseDouble(p.getOrDefault("money", "0")) != Double.parseDouble(tier.price)) {
            return fail(0, "金额不符");
        }
        String orderid = "GCB" + System.currentTimeMillis() + orders.size();
        Map<String, Object> order = map("orderid", orderid, "mobile", user.mobile, "vname", tier.vname, "money", tier.price,
                "paytype", p.get("paytype"), "status", "unpaid");
        orders.add(order);
        if ("1".equals(p.get("paytype"))) {
            String noncestr = UUID.randomUUID().toString().replace("-", "");
            long timestamp = System.currentTimeMillis() / 1000;
            return map("code", 1, "msg", "下单成功", "data", map("partnerid", "gcb", "prepayid", "wx" + orderid,
                    "noncestr", noncestr, "timestamp", timestamp, "sign", md5(orderid + noncestr + timestamp)));
        }
        return ok("out_trade_no=" + orderid + "&total_amount=" + tier.price + "&subject=vip" + tier.vname + "&sign=" + md5(orderid + tier.price));
    }

    private Map<String, Object> column(String catid) {
        Column column = data.columns.stream().filter(c -> c.catid.equals(catid)).findFirst().get();
        return map("catid", column.catid, "catname", column.catname);
    }

    private Article article(String id) {
        return data.articles.stream().filter(a -> a.id.equals(id)).findFirst().orElse(null);
    }

    /** The matching articles, newest first. */
    private List<Article> articles(java.util.function.Predicate<Article> filter) {
        List<Article> list = data.articles.stream().filter(filter).collect(Collectors.toList());
        list.sort(Comparator.comparing((Article a) -> Long.parseLong(a.inputtime)).reversed());
        return list;
    }

    private Map<String, Object> row(Article a, String base, boolean withTime) {
        Map<String, Object> row = map("id", a.id, "title", a.title, "thumb", thumb(a, base), "inputtime", a.inputtime);
        if (withTime) {
            row.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(a.inputtime) * 1000)));
        }
        return row;
    }

    private static String thumb(Article a, String base) {
        return base + "thumb/" + a.id + ".png";
    }

    /** Page "pageindex" (from 1) of pagenum rows; an empty pagenum means 10. */
    private static <T> List<T> page(List<T> all, String pageindex, String pagenum) {
        int size = pagenum == null || pagenum.isEmpty() ? 10 : Integer.parseInt(pagenum);
        int from = (Math.max(1, pageindex == null || pageindex.isEmpty() ? 1 : Integer.parseInt(pageindex)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(Object data) {
        return ok("成功", data);
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return map("code", 200, "msg", msg, "data", data);
    }

    private static Map<String, Object> fail(int code, String msg) {
        return map("code", code, "msg", msg, "data", null);
    }

}
