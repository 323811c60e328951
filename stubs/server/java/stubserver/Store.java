// Stand-in for the app's API server: the endpoints and the state behind them (users, sms codes,
// orders, uploads, materials, saved works), kept in memory and in a temp folder.
//
// Template coordinates (templates.json) are canvas pixels of a reference canvas: logos 300x300,
// posters 250x430. position/center are "x,y", size "w,h"; attribute 1 text, 2 image, 3 background.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Part;
import stubserver.StubServer.Req;

class Store {
    private static final String[] K = {"attribute", "img_id", "position", "word", "angle", "size", "color", "word_size",
            "center", "direction", "wordtype", "opacity", "spacing", "language", "wl_img_id", "ys_type"};

    static class User {
        String mobile, nickname, finishTime = "";
        int id, type = 1, freeNum = 3;
    }

    static class Work {
        int id, type, isVip;
        String owner, json, image;
    }

    private final File dir;
    private final JsonObject cat;
    private final JsonArray templates;
    private final Random rnd = new Random();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, String> lastCodes = new HashMap<String, String>();
    private final Map<String, User> users = new HashMap<String, User>();     // mobile
    private final Map<String, User> tokens = new HashMap<String, User>();    // token
    private final Map<Integer, String> imgs = new HashMap<Integer, String>(); // 图形/背景/素材共用的 id
    private final Map<Integer, String> matOwner = new HashMap<Integer, String>();
    private final Map<Integer, Work> works = new LinkedHashMap<Integer, Work>();
    private final Map<String, String[]> orders = new HashMap<String, String[]>(); // order_id -> mobile, price, describe
    private int nextImg = 1001, nextWork = 501, nextUser = 1, seq = 1;
    private String latestName = "1.0";
    private int latestNo = 1;

    Store() throws IOException {
        cat = json("catalog.json").getAsJsonObject();
        templates = json("templates.json").getAsJsonArray();
        dir = Files.createTempDirectory("stubserver").toFile();
        for (String k : new String[]{"graphics", "backgrounds"}) {
            for (JsonElement e : cat.getAsJsonArray(k)) {
                imgs.put(i(e, "id"), "img/" + s(e, "image2x"));
            }
        }
    }

    private static JsonElement json(String name) throws IOException {
        byte[] b = StubServer.data(name);
        if (b == null) throw new IOException("stub data not found: /stubdata/" + name + " or stubs/server/data/" + name);
        return JsonParser.parseString(new String(b, StubServer.UTF8));
    }

    static Map<String, Object> res(int code, String msg, Object data) {
        return m("code", code, "msg", msg, "time", String.valueOf(System.currentTimeMillis() / 1000L), "data", data);
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return res(1, msg, data);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static int i(JsonElement e, String k) {
        return e.getAsJsonObject().get(k).getAsInt();
    }

    private static String s(JsonElement e, String k) {
        JsonElement v = e.getAsJsonObject().get(k);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static int num(Req r, String k) {
        try {
            return Integer.parseInt(r.p.get(k).trim());
        } catch (Exception e) {
            throw new Fail("参数错误");
        }
    }

    /** null = no such endpoint. */
    synchronized Map<String, Object> call(String api, Req r) throws IOException {
        String key = r.p.get("key");
        if (key != null && !StubServer.keyOk(key)) throw new Fail("签名错误");
        String b = r.base;
        switch (api) {
            case "sms/send": {
                String mobile = mobile(r);
                String code = String.format("%04d", rnd.nextInt(10000));
                codes.put(mobile, code);
                lastCodes.put(mobile, code);
                System.out.println("SMS " + mobile + " " + code);
                System.out.flush();
                return ok("发送成功", null);
            }
            case "user/mobilelogin": {
                String mobile = mobile(r);
                String code = codes.get(mobile);
                if (code == null || !code.equals(r.p.get("captcha"))) throw new Fail("验证码错误");
                codes.remove(mobile);
                User u = users.get(mobile);
                if (u == null) {
                    u = new User();
                    u.id = nextUser++;
                    u.mobile = mobile;
                    u.nickname = mobile.substring(0, 3) + "****" + mobile.substring(7);
                    users.put(mobile, u);
                }
                String token = StubServer.md5(mobile + System.nanoTime() + rnd.nextLong());
                tokens.put(token, u);
                return ok("登录成功", m("userinfo", m("id", u.id, "nickname", u.nickname, "mobile", mobile, "token", token)));
            }
            case "user/my": {
                User u = user(r);
                return ok("", m("nickname", u.nickname, "type", u.type, "free_num", u.freeNum, "finish_time", u.finishTime));
            }
            case "user/kouchu": {
                User u = user(r);
                u.freeNum = Math.max(0, u.freeNum - 1);
                return ok("扣除成功", m("free_num", u.freeNum));
            }
            case "user/cancel_account":
                cancel(user(r));
                return ok("注销成功", null);
            case "order/price_list":
                return ok("", cat.get("prices"));
            case "order/create_order": {
                User u = user(r);
                for (JsonElement e : cat.getAsJsonArray("prices")) {
                    if (String.valueOf(i(e, "id")).equals(r.p.get("id"))) {
                        String oid = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", seq++);
                        orders.put(oid, new String[]{u.mobile, s(e, "price"), s(e, "describe")});
                        return ok("下单成功", m("order_id", oid));
                    }
                }
                throw new Fail("套餐不存在");
            }
            case "order/pay": {
                User u = user(r);
                String oid = r.p.get("order_id");
                String[] o = oid == null ? null : orders.get(oid);
                if (o == null || !o[0].equals(u.mobile)) throw new Fail("订单不存在");
                return ok("", orderInfo(oid, o));
            }
            case "version/getVersion":
                return ok("", m("is_update", latestName.equals(r.p.get("ver_nod")) ? 0 : 1, "ver_no", latestNo,
                        "ver_name", latestName, "url", b + "update/" + apkName()));
            case "index/kefu":
                return ok("", m("phone", s(cat, "phone")));
            case "index/index": {
                List<Object> tp = new ArrayList<Object>();
                for (JsonElement t : cat.getAsJsonArray("logo_types")) {
                    tp.add(m("id", i(t, "id"), "title", s(t, "title"), "list", list(1, String.valueOf(i(t, "id")), b)));
                }
                return ok("", m("hb_list", m("list", list(2, null, b)), "tp_list", tp));
            }
            case "index/pic_logo_type": {
                //标志分类页第一个标签是“全部”（id 0），首页的第 n 个分类是第 n + 1 个标签（LogoActivity 选中 thePosition + 1）
                JsonArray types = new JsonArray();
                types.add(StubServer.GSON.toJsonTree(m("id", 0, "title", "全部")));
                types.addAll(cat.getAsJsonArray("logo_types"));
                return ok("", types);
            }
            case "index/hb_logo_type":
                return ok("", cat.get("poster_types"));
            case "index/logo_list":
                return ok("", list(1, "0".equals(r.p.get("type_id")) ? null : r.p.get("type_id"), b));
            case "index/hb_list":
                return ok("", list(2, r.p.get("type_id"), b));
            case "index/logo_detail": {
                int id = num(r, "logo_id");
                for (JsonElement t : templates) {
                    if (i(t, "id") == id) {
                        int type = i(t, "type");
                        JsonObject json = new JsonObject();
                        JsonArray data = new JsonArray();
                        for (JsonElement e : t.getAsJsonObject().getAsJsonObject("json").getAsJsonArray("data")) {
                            data.add(norm(e.getAsJsonObject(), type == 2 ? 250 : 300, type == 2 ? 430 : 300));
                        }
                        json.add("data", data);
                        return ok("", detail(id, type, i(t, "is_vip"), StubServer.GSON.toJson(json), b));
                    }
                }
                throw new Fail("模板不存在");
            }
            case "index/tx_type":
                return ok("", cat.get("tx_types"));
            case "index/tx_list": {
                List<Object> l = new ArrayList<Object>();
                for (JsonElement e : cat.getAsJsonArray("graphics")) {
                    if (String.valueOf(i(e, "type_id")).equals(r.p.get("type_id"))) {
                        l.add(m("id", i(e, "id"), "image2x", b + "img/" + s(e, "image2x"), "image3x", b + "img/" + s(e, "image3x")));
                    }
                }
                return ok("", l);
            }
            case "index/bj_list": {
                List<Object> l = new ArrayList<Object>();
                for (JsonElement e : cat.getAsJsonArray("backgrounds")) {
                    l.add(m("id", i(e, "id"), "image2x", b + "img/" + s(e, "image2x"), "is_vip", i(e, "is_vip")));
                }
                return ok("", l);
            }
            case "index/download_word": {
                List<Object> l = new ArrayList<Object>();
                for (JsonElement e : cat.getAsJsonArray("fonts")) {
                    int id = i(e, "id");
                    l.add(m("id", id, "url", b + "fonts/" + id + ".zip", "icon", b + "img/f" + id + ".png", "is_vip", i(e, "is_vip")));
                }
                return ok("", l);
            }
            case "index/upload": {
                String rel = save(part(r, "file"), "u" + seq++);
                return ok("上传成功", m("path", "/" + rel, "url", b + rel));
            }
            case "index/ty_kt":
            case "index/cutout_header": {
                String img = r.p.get("image");
                if (img == null || img.isEmpty()) throw new Fail("请先上传图片");
                if (img.startsWith("http")) img = img.replaceFirst("^https?://[^/]*", "");
                byte[] bytes = file(img.replaceFirst("^/+", ""));
                if (bytes == null) throw new Fail("图片不存在");
                BufferedImage src = ImageIO.read(new ByteArrayInputStream(bytes));
                if (src == null) throw new Fail("图片格式错误");
                BufferedImage out = Cutout.cut(src);
                if (out == null) throw new Fail("未识别到主体");
                String rel = "files/c" + seq++ + ".png";
                ImageIO.write(out, "png", new File(dir, rel.substring(6)));
                return ok("抠图成功", m("pic", b + rel));
            }
            case "user/upload_zdy_sc": {
                User u = user(r);
                Part p = part(r, "file");
                int id = nextImg++;
                imgs.put(id, save(p, "m" + id));
                matOwner.put(id, u.mobile);
                return ok("上传成功", m("id", id, "image", b + imgs.get(id)));
            }
            case "user/add_logo": {
                User u = user(r);
                Work w = new Work();
                fill(w, r);
                w.id = nextWork++;
                w.owner = u.mobile;
                works.put(w.id, w);
                return ok("保存成功", m("id", w.id, "image", b + w.image));
            }
            case "user/edit_logo": {
                Work w = work(user(r), r);
                fill(w, r);
                return ok("修改成功", m("id", w.id, "image", b + w.image));
            }
            case "user/my_logo": {
                User u = user(r);
                int page = 1;
                try {
                    page = Math.max(1, Integer.parseInt(r.p.get("page")));
                } catch (Exception ignored) {
                }
                List<Work> mine = new ArrayList<Work>();
                for (Work w : works.values()) {
                    if (w.owner.equals(u.mobile)) mine.add(0, w); //新的在前
                }
                List<Object> l = new ArrayList<Object>();
                for (int k = (page - 1) * 10; k < Math.min(page * 10, mine.size()); k++) {
                    Work w = mine.get(k);
                    l.add(m("id", w.id, "type", w.type, "image", b + w.image, "is_vip", w.isVip));
                }
                return ok("", m("total", mine.size(), "list", l));
            }
            case "user/my_logo_detail": {
                Work w = work(user(r), r);
                return ok("", detail(w.id, w.type, w.isVip, w.json, b));
            }
            case "user/del_logo": {
                Work w = work(user(r), r);
                works.remove(w.id);
                new File(dir, w.image.substring(6)).delete();
                return ok("删除成功", null);
            }
            case "user/copy_logo": {
                Work w = work(user(r), r);
                Work c = new Work();
                c.id = nextWork++;
                c.owner = w.owner;
                c.type = w.type;
                c.isVip = w.isVip;
                c.json = w.json;
                c.image = "files/w" + seq++ + ext(w.image);
                Files.copy(new File(dir, w.image.substring(6)).toPath(), new File(dir, c.image.substring(6)).toPath());
                works.put(c.id, c);
                return ok("复制成功", m("id", c.id, "image", b + c.image));
            }
            default:
                return null;
        }
    }

    /** GET files: img/, fonts/, files/ (uploads, cut-outs, works), update/, agreement.html, privacy.html. */
    synchronized byte[] file(String path) throws IOException {
        if (path.equals("agreement.html") || path.equals("privacy.html")) return StubServer.data("pages/" + path);
        int k = path.indexOf('/');
        String name = k < 0 ? "" : path.substring(k + 1);
        if (!name.matches("[A-Za-z0-9@_.-]+") || name.contains("..")) return null;
        switch (path.substring(0, k)) {
            case "img":
                return StubServer.data("images/" + name);
            case "fonts":
                return StubServer.data("fonts/" + name);
            case "files": {
                File f = new File(dir, name);
                return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
            }
            case "update": {
                if (!name.equals(apkName())) return null;
                //更新包：一个写有版本号的 zip
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                ZipOutputStream z = new ZipOutputStream(bo);
                z.putNextEntry(new ZipEntry("version.txt"));
                z.write(("versionName=" + latestName + "\nversionCode=" + latestNo + "\n").getBytes(StubServer.UTF8));
                z.close();
                return bo.toByteArray();
            }
            default:
                return null;
        }
    }

    private String apkName() {
        return "design-" + latestName.replaceAll("[^A-Za-z0-9._-]", "_") + ".apk";
    }

    private static String mobile(Req r) {
        String mobile = r.p.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail("手机号不正确");
        return mobile;
    }

    private User user(Req r) {
        User u = r.token == null ? null : tokens.get(r.token);
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    private Work work(User u, Req r) {
        Work w = works.get(num(r, "logo_id"));
        if (w == null || !w.owner.equals(u.mobile)) throw new Fail("作品不存在");
        return w;
    }

    private static Part part(Req r, String name) {
        Part p = r.parts.get(name);
        if (p == null || p.bytes.length == 0) throw new Fail("请选择上传文件");
        return p;
    }

    private static String ext(String name) {
        int k = name == null ? -1 : name.lastIndexOf('.');
        String e = k < 0 ? "" : name.substring(k).toLowerCase();
        return e.matches("\\.[a-z0-9]{1,5}") ? e : ".png";
    }

    /** Stores the part in the temp folder; answers "files/<name>". */
    private String save(Part p, String base) throws IOException {
        String rel = "files/" + base + ext(p.filename);
        Files.write(new File(dir, rel.substring(6)).toPath(), p.bytes);
        return rel;
    }

    //作品的 json、type、is_vip 和图片 (add_logo / edit_logo)
    private void fill(Work w, Req r) throws IOException {
        String json = r.p.containsKey("json") ? r.p.get("json") : r.p.get("data");
        if (json == null || json.trim().isEmpty()) throw new Fail("作品数据不能为空");
        try {
            if (!JsonParser.parseString(json).isJsonObject()) throw new Fail("作品数据格式错误");
        } catch (RuntimeException e) {
            throw new Fail("作品数据格式错误");
        }
        String t = r.p.get("type");
        if (t != null && !t.equals("1") && !t.equals("2")) throw new Fail("作品类型错误");
        Part img = part(r, "image");
        if (w.image != null) new File(dir, w.image.substring(6)).delete();
        w.image = save(img, "w" + seq++);
        w.json = json;
        w.type = t == null ? 1 : Integer.parseInt(t);
        w.isVip = "0".equals(r.p.get("is_vip")) || r.p.get("is_vip") == null ? 0 : 1;
    }

    private List<Object> list(int type, String typeId, String b) {
        List<Object> l = new ArrayList<Object>();
        for (JsonElement t : templates) {
            if (i(t, "type") == type && (typeId == null || String.valueOf(i(t, "type_id")).equals(typeId))) {
                l.add(m("id", i(t, "id"), "image", b + "img/" + s(t, "image")));
            }
        }
        return l;
    }

    //模板与作品详情：imgs 给出 json 里每个 img_id 的地址
    private Map<String, Object> detail(int id, int type, int isVip, String json, String b) {
        Map<String, Object> urls = new LinkedHashMap<String, Object>();
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("data")) {
                String imgId = s(e, "img_id");
                try {
                    String rel = imgs.get(Integer.parseInt(imgId.trim()));
                    if (rel != null) urls.put(imgId, m("id", imgId, "url", b + rel));
                } catch (RuntimeException ignored) {
                }
            }
        } catch (RuntimeException ignored) {
        }
        return m("id", id, "type", type, "is_vip", isVip, "json", json, "imgs", new ArrayList<Object>(urls.values()));
    }

    //补全模板元素的 16 个字段（PostJsonBean.DataBean 的顺序）
    private static JsonObject norm(JsonObject e, int w, int h) {
        int attr = e.has("attribute") ? e.get("attribute").getAsInt() : 2;
        String size = e.has("size") ? e.get("size").getAsString() : (attr == 3 ? w + "," + h : "0,0");
        String center = e.has("center") ? e.get("center").getAsString() : (attr == 3 ? w / 2 + "," + h / 2 : "0,0");
        String[] sz = size.split(","), c = center.split(",");
        String pos = Math.round(Double.parseDouble(c[0]) - Double.parseDouble(sz[0]) / 2) + ","
                + Math.round(Double.parseDouble(c[1]) - Double.parseDouble(sz[1]) / 2);
        Object[] d = {attr, "0", pos, "", "0", size, "", 0, center, attr == 1 ? 1 : 0, 0, "1", "0", "", "", 0};
        JsonObject n = new JsonObject();
        for (int k = 0; k < K.length; k++) {
            if (e.has(K[k])) n.add(K[k], e.get(K[k]));
            else if (d[k] instanceof Integer) n.addProperty(K[k], (Integer) d[k]);
            else n.addProperty(K[k], (String) d[k]);
        }
        return n;
    }

    //支付宝 SDK 使用的订单信息串（这里不会真的完成支付）
    private static String orderInfo(String oid, String[] o) throws IOException {
        String biz = StubServer.GSON.toJson(m("out_trade_no", oid, "total_amount", o[1], "subject", o[2],
                "product_code", "QUICK_MSECURITY_PAY"));
        String s = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                + "&charset=utf-8&method=alipay.trade.app.pay&out_trade_no=" + oid + "&sign_type=MD5&timestamp="
                + URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "UTF-8")
                + "&total_amount=" + o[1] + "&version=1.0";
        return s + "&sign=" + StubServer.md5(s + StubServer.NONCESTR);
    }

    private void cancel(User u) {
        users.remove(u.mobile);
        tokens.values().removeIf(x -> x == u);
        codes.remove(u.mobile);
        for (Iterator<Work> it = works.values().iterator(); it.hasNext(); ) {
            Work w = it.next();
            if (w.owner.equals(u.mobile)) {
                new File(dir, w.image.substring(6)).delete();
                it.remove();
            }
        }
        for (Iterator<Map.Entry<Integer, String>> it = matOwner.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, String> e = it.next();
            if (e.getValue().equals(u.mobile)) {
                new File(dir, imgs.remove(e.getKey()).substring(6)).delete();
                it.remove();
            }
        }
        orders.values().removeIf(o -> o[0].equals(u.mobile));
    }

    // ---- 测试用 ----

    synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    synchronized String login(String mobile) {
        try {
            Req r = new Req();
            r.base = "http://127.0.0.1/";
            r.p.put("mobile", mobile);
            call("sms/send", r);
            r.p.put("captcha", lastCodes.get(mobile));
            Map<?, ?> data = (Map<?, ?>) call("user/mobilelogin", r).get("data");
            return (String) ((Map<?, ?>) data.get("userinfo")).get("token");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private User known(String token) {
        User u = tokens.get(token);
        if (u == null) throw new IllegalArgumentException("unknown token " + token);
        return u;
    }

    synchronized void setFreeNum(String token, int n) {
        known(token).freeNum = n;
    }

    synchronized int freeNum(String token) {
        return known(token).freeNum;
    }

    synchronized void setLatest(String name, int no) {
        latestName = name;
        latestNo = no;
    }

    synchronized void clear() {
        File[] fs = dir.listFiles();
        if (fs != null) {
            for (File f : fs) f.delete();
        }
        dir.delete();
    }
}
