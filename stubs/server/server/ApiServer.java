package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torteren.suimi.utils.CryptoUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, which can't be had: a small working server on 127.0.0.1 at a
 * free port. It answers POST /ssy/minfo/call.action with the form fields opttype and jdata, and
 * replies the JSON the app's response classes read ({ret, return_msg, datas, ...}). Users and
 * content come from data.json beside it; what users do is kept in memory until reset().
 */
public class ApiServer {
    private static ApiServer instance;

    private final HttpServer http;
    private JsonObject data;
    private final Map<String, Long> lastRefresh = new HashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, Set<String>> collections = new HashMap<>();
    private final Set<String> openedPackets = new HashSet<>();
    private final Map<String, Integer> taskProgress = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final List<String> closes = new ArrayList<>();

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/ssy/", this::handle);
        http.start();
        reset();
    }

    /** Starts the server once and points the app at it (AppUrl reads suimi.base.url). */
    public static synchronized ApiServer start() {
        if (instance == null) {
            try {
                instance = new ApiServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("suimi.base.url", instance.baseUrl());
        }
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Forgets what users did: the data file as it is. */
    public synchronized void reset() {
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            lastRefresh.clear();
            comments.clear();
            collections.clear();
            openedPackets.clear();
            paid.clear();
            closes.clear();
            taskProgress.clear();
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> user : data.getAsJsonObject("taskProgress").entrySet()) {
                for (Map.Entry<String, JsonElement> task : user.getValue().getAsJsonObject().entrySet()) {
                    taskProgress.put(user.getKey() + "/" + task.getKey(), task.getValue().getAsInt());
                    paid.add(user.getKey() + "/" + task.getKey());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/ssy/art/")) {
            send(exchange, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/ssy/img/")) {
            send(exchange, "image/png", image(path));
            return;
        }
        if (path.startsWith("/ssy/task/")) {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject reply;
            synchronized (this) {
                reply = task(path.substring("/ssy/task/".length()), JsonParser.parseString(body).getAsJsonObject());
            }
            send(exchange, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), form);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
        String jdata = form.get("jdata") == null ? "{}" : form.get("jdata");
        while (!jdata.trim().startsWith("{") && jdata.contains("%")) {
            jdata = URLDecoder.decode(jdata, "UTF-8");
        }
        JsonObject reply;
        synchronized (this) {
            reply = answer(form.get("opttype"), JsonParser.parseString(jdata).getAsJsonObject());
        }
        send(exchange, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** An article's page: its title and text. */
    private synchronized String page(String path) {
        String id = path.substring("/ssy/art/".length()).replace(".html", "");
        JsonObject article = article(id);
        String title = article == null ? "活动" : str(article, "art_title");
        String text = article == null ? "" : str(article, "content");
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>";
    }

    /** A picture: a plain square in a colour of its own name. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.4f, 0.9f)));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private JsonObject answer(String opttype, JsonObject request) {
        JsonObject pars = request.has("pars") && request.get("pars").isJsonObject()
                ? request.getAsJsonObject("pars") : new JsonObject();
        String openid = str(pars, "openid");
        switch (String.valueOf(opttype)) {
            case "LOGIN_MB":
                return loginPhone(pars);
            case "LOGIN_WX":
                return loginWeChat(str(pars, "wxcode"));
            case "ART_TYPE":
                return channels(pars);
            case "HOT_WORD":
                return hotWords();
            case "ART_LIST":
                return articleList(openid, str(pars, "art_type"), pars);
            case "VIDEO_LIST":
                return articleList(openid, str(pars, "video_type"), pars);
            case "INF_ART_COMMENTS":
                return articleInfo(openid, str(pars, "article_id"));
            case "zqArticleStore":
                return collect(openid, str(pars, "articleid"));
            case "addZqCommentOne":
            case "addZqCommentTwo":
                return addComment(openid, pars);
            case "zqCommentOneAll":
                return comments(openid, str(pars, "articleid"), 0, pars);
            case "zqCommentTwoAll":
                return comments(openid, null, intOf(str(pars, "topid"), -1), pars);
            case "zqCommentPraise":
                return like(openid, intOf(str(pars, "commentid"), -1));
            case "ART_SEARCHTEXT":
                return search(pars);
            case "STORE_LIST":
                return collection(openid, pars);
            case "INF_ME":
                return mine(openid);
            case "INF_SHARE_ST":
                return shareContent(str(pars, "shareTarget"));
            case "OPEN_RED_PACKET":
                return redPacket(openid, str(pars, "type"));
        }
        return fail("未知的请求: " + opttype);
    }

    private JsonObject loginPhone(JsonObject pars) {
        String password;
        try {
            password = CryptoUtils.getCipher(CryptoUtils.KEY)
                    .decode(URLDecoder.decode(str(pars, "password"), "UTF-8"));
        } catch (Exception e) {
            return fail("密码无法解析");
        }
        for (JsonElement element : array("users")) {
            JsonObject user = element.getAsJsonObject();
            if (str(user, "phone").equals(str(pars, "username"))) {
                if (!str(user, "password").equals(password)) {
                    return fail("密码错误");
                }
                return ok(loginDatas(user));
            }
        }
        return fail("该手机号未注册");
    }

    /** A WeChat authorization code names a user of the data file. */
    private JsonObject loginWeChat(String code) {
        for (JsonElement element : array("users")) {
            if (str(element.getAsJsonObject(), "wxcode").equals(code)) {
                return ok(loginDatas(element.getAsJsonObject()));
            }
        }
        return fail("授权码无效");
    }

    private JsonObject channels(JsonObject pars) {
        JsonObject reply = ok(array("video".equals(str(pars, "video")) ? "videoChannels" : "channels"));
        reply.add("displayindex", data.get("displayindex"));
        return reply;
    }

    private JsonObject hotWords() {
        JsonArray words = new JsonArray();
        for (JsonElement word : array("hotwords")) {
            JsonObject hot = new JsonObject();
            hot.add("hot_word", word);
            words.add(hot);
        }
        JsonObject datas = new JsonObject();
        datas.add("hotword", words);
        return ok(datas);
    }

    /**
     * A channel's articles, newest (highest art_id) first, a page at a time: touch_action "down"
     * gives the newest page, "up" the page after start_id (or after page-1 pages without one).
     * next names the following page. A user may refresh a channel once a second.
     */
    private JsonObject articleList(String openid, String channel, JsonObject pars) {
        if ("down".equals(str(pars, "touch_action"))) {
            String key = openid + "/" + channel;
            Long last = lastRefresh.get(key);
            long now = System.currentTimeMillis();
            if (last != null && now - last < 1000) {
                return fail("刷新太快了");
            }
            lastRefresh.put(key, now);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : array("articles")) {
            JsonObject article = element.getAsJsonObject();
            if (str(article, "art_typeid").equals(channel)) {
                rows.add(article);
            }
        }
        rows.sort((a, b) -> Long.compare(Long.parseLong(str(b, "art_id")), Long.parseLong(str(a, "art_id"))));
        int size = intOf(str(pars, "pagesize"), 10);
        int page = intOf(str(pars, "page"), 1);
        long startId = intOf(str(pars, "start_id"), 0);
        int from = 0;
        if ("up".equals(str(pars, "touch_action"))) {
            from = (page - 1) * size;
            if (startId > 0) {
                from = 0;
                while (from < rows.size() && Long.parseLong(str(rows.get(from), "art_id")) >= startId) {
                    from++;
                }
            }
        }
        List<JsonObject> pageRows = rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
        JsonObject reply = page(pageRows, null, page);
        if (pageRows.isEmpty()) {
            reply.remove("next");
        }
        if (data.getAsJsonObject("topFloats").has(channel)) {
            JsonObject topFloat = data.getAsJsonObject("topFloats").getAsJsonObject(channel).deepCopy();
            topFloat.addProperty("picUrl", baseUrl() + str(topFloat, "picUrl"));
            topFloat.addProperty("linkUrl", baseUrl() + str(topFloat, "linkUrl"));
            reply.add("topFloat", topFloat);
        }
        return reply;
    }

    /** The articles whose titles hold searchText, newest first, ten after start_id at a time. */
    private JsonObject search(JsonObject pars) {
        String text = str(pars, "searchText");
        long startId = intOf(str(pars, "start_id"), 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : array("articles")) {
            JsonObject article = element.getAsJsonObject();
            long id = Long.parseLong(str(article, "art_id"));
            if (!text.isEmpty() && str(article, "art_title").contains(text) && (startId == 0 || id < startId)) {
                rows.add(article);
            }
        }
        rows.sort((a, b) -> Long.compare(Long.parseLong(str(b, "art_id")), Long.parseLong(str(a, "art_id"))));
        return page(rows.subList(0, Math.min(intOf(str(pars, "pagesize"), 10), rows.size())), "没有找到相关文章",
                intOf(str(pars, "page"), 1));
    }

    /** The user's collected articles, last collected first, a page at a time; the last page names no next. */
    private JsonObject collection(String openid, JsonObject pars) {
        List<JsonObject> rows = new ArrayList<>();
        for (String id : collected(openid)) {
            rows.add(0, article(id));
        }
        int size = intOf(str(pars, "pagesize"), 10);
        int page = intOf(str(pars, "page"), 1);
        int from = Math.min((page - 1) * size, rows.size());
        List<JsonObject> pageRows = rows.subList(from, Math.min(from + size, rows.size()));
        if (pageRows.isEmpty() && page > 1) {
            return fail("暂时没有更新");
        }
        JsonObject reply = page(pageRows, null, page);
        if (from + size >= rows.size()) {
            reply.remove("next");
        }
        return reply;
    }

    /** A page of articles with next naming the one after it; empty is refused when a message is given. */
    private JsonObject page(List<JsonObject> rows, String emptyMessage, int page) {
        if (rows.isEmpty() && emptyMessage != null) {
            return fail(emptyMessage);
        }
        JsonArray datas = new JsonArray();
        for (JsonObject article : rows) {
            datas.add(row(article));
        }
        JsonObject reply = ok(datas);
        JsonObject next = new JsonObject();
        next.addProperty("start_id", rows.isEmpty() ? "0" : str(rows.get(rows.size() - 1), "art_id"));
        next.addProperty("last_time", next.get("start_id").getAsString());
        next.addProperty("page", String.valueOf(page + 1));
        reply.add("next", next);
        return reply;
    }

    /** An article as the lists send it: its links on this server and its channel's name. */
    JsonObject row(JsonObject article) {
        JsonObject row = article.deepCopy();
        row.addProperty("art_url", baseUrl() + "/ssy/art/" + str(article, "art_id") + ".html");
        JsonArray pics = new JsonArray();
        for (JsonElement pic : article.getAsJsonArray("art_pic")) {
            pics.add(baseUrl() + pic.getAsString());
        }
        row.add("art_pic", pics);
        row.addProperty("art_typename", channelName(str(article, "art_typeid")));
        return row;
    }

    private String channelName(String id) {
        for (String list : new String[]{"channels", "videoChannels"}) {
            for (JsonElement channel : array(list)) {
                if (str(channel.getAsJsonObject(), "art_typeid").equals(id)) {
                    return str(channel.getAsJsonObject(), "art_typename");
                }
            }
        }
        return "";
    }

    JsonObject article(String id) {
        for (JsonElement element : array("articles")) {
            if (str(element.getAsJsonObject(), "art_id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static int intOf(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private JsonObject user(String openid) {
        for (JsonElement element : array("users")) {
            if (str(element.getAsJsonObject(), "openid").equals(openid)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** For an article and a user: the comments, whether the user collected it, a share title. */
    private JsonObject articleInfo(String openid, String articleId) {
        JsonObject article = article(articleId);
        int count = 0;
        for (Comment comment : comments) {
            count += comment.articleId.equals(articleId) ? 1 : 0;
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("sharetitle", article == null ? "好文章就要和好友一起分享~" : str(article, "art_title"));
        datas.addProperty("coments", String.valueOf(count));
        datas.addProperty("collection", collected(openid).contains(articleId) ? "1" : "0");
        return ok(datas);
    }

    private Set<String> collected(String openid) {
        Set<String> set = collections.get(openid);
        if (set == null) {
            set = new LinkedHashSet<>();
            collections.put(openid, set);
        }
        return set;
    }

    /** Collects the article, or takes it out of the user's collection when it is in. */
    private JsonObject collect(String openid, String articleId) {
        if (article(articleId) == null) {
            return fail("文章不存在");
        }
        JsonObject reply = ok(new JsonObject());
        if (collected(openid).remove(articleId)) {
            reply.addProperty("return_msg", "取消收藏");
        } else {
            collected(openid).add(articleId);
            reply.addProperty("return_msg", "收藏成功");
        }
        return reply;
    }

    /** A comment on an article, or with topid a reply under that comment; the first earns a reward. */
    private JsonObject addComment(String openid, JsonObject pars) {
        JsonObject user = user(openid);
        if (user == null) {
            return fail("请先登录");
        }
        String content = str(pars, "content").trim();
        if (content.isEmpty()) {
            return fail("评论内容不能为空");
        }
        int topId = 0;
        String articleId = str(pars, "articleid");
        if (pars.has("topid")) {
            Comment top = comment(intOf(str(pars, "topid"), -1));
            if (top == null) {
                return fail("评论不存在");
            }
            topId = top.cid;
            articleId = top.articleId;
        } else if (article(articleId) == null) {
            return fail("文章不存在");
        }
        boolean first = true;
        for (Comment comment : comments) {
            first &= !comment.openid.equals(openid);
        }
        Comment comment = new Comment(comments.size() + 1, articleId, topId, openid, content);
        comments.add(comment);
        JsonObject row = row(comment, openid);
        row.addProperty("isProfit", first ? 1 : 0);
        row.addProperty("profitStrnew", first ? "+" + str(data, "commentReward") : "");
        JsonObject datas = new JsonObject();
        datas.add(topId == 0 ? "commentOne" : "commentTwo", row);
        return ok(datas);
    }

    private Comment comment(int cid) {
        return cid > 0 && cid <= comments.size() ? comments.get(cid - 1) : null;
    }

    private JsonObject row(Comment comment, String viewer) {
        JsonObject user = user(comment.openid);
        JsonObject row = new JsonObject();
        row.addProperty("cid", comment.cid);
        row.addProperty("uname", str(user, "nick"));
        row.addProperty("upic", baseUrl() + "/ssy/img/avatar-" + comment.openid + ".png");
        row.addProperty("content", comment.content);
        row.addProperty("intime", comment.time);
        row.addProperty("allup", comment.likes.size());
        int replies = 0;
        for (Comment reply : comments) {
            replies += reply.topId == comment.cid ? 1 : 0;
        }
        row.addProperty("allcomment", replies);
        row.addProperty("isCommentUp", comment.likes.contains(viewer) ? 1 : 0);
        return row;
    }

    /** An article's comments (topId 0) or a comment's replies, newest first, a page at a time. */
    private JsonObject comments(String openid, String articleId, int topId, JsonObject pars) {
        List<Comment> rows = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment comment = comments.get(i);
            if (comment.topId == topId && (articleId == null || comment.articleId.equals(articleId))) {
                rows.add(comment);
            }
        }
        int size = intOf(str(pars, "pagesize"), 10);
        int from = (intOf(str(pars, "page"), 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (Comment comment : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) {
            page.add(row(comment, openid));
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("total", rows.size());
        datas.add(topId == 0 ? "commentOnesArr" : "commentTwosArr", page);
        JsonObject reply = ok(datas);
        if (rows.isEmpty()) {
            reply.addProperty("return_msg", "暂无评论");
        }
        return reply;
    }

    /** A user likes a comment or a reply once. */
    private JsonObject like(String openid, int cid) {
        Comment comment = comment(cid);
        if (comment == null) {
            return fail("评论不存在");
        }
        if (!comment.likes.add(openid)) {
            return fail("您已经赞过了");
        }
        return ok(new JsonObject());
    }

    /** A red packet of a type for a user, once. */
    private JsonObject redPacket(String openid, String type) {
        JsonObject amounts = data.getAsJsonObject("redPackets");
        if (user(openid) == null || !amounts.has(type)) {
            return fail("没有这个红包");
        }
        if (!openedPackets.add(openid + "/" + type)) {
            return fail("红包已经领过了");
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("profit", str(amounts, type));
        return ok(datas);
    }

    /** The user's Mine page: profile, gold and balance, and the menus. */
    private JsonObject mine(String openid) {
        JsonObject user = user(openid);
        if (user == null) {
            return fail("请先登录");
        }
        JsonObject account = new JsonObject();
        account.addProperty("income", String.valueOf(user.get("gold").getAsInt() + earned(openid, 0)));
        account.addProperty("account", String.format(java.util.Locale.US, "%.2f",
                Double.parseDouble(str(user, "balance")) + earned(openid, 1) / 100.0));
        account.addProperty("linkUrl", baseUrl() + "/ssy/art/account.html");
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("headurl", baseUrl() + "/ssy/img/avatar-" + openid + ".png");
        userInfo.addProperty("username", str(user, "nick"));
        userInfo.addProperty("usercode", str(user, "inviteCode"));
        userInfo.addProperty("userLinkUrl", baseUrl() + "/ssy/art/profile.html");
        userInfo.add("account", account);
        JsonObject datas = new JsonObject();
        datas.add("userInfo", userInfo);
        datas.add("menu", withBase(data.getAsJsonObject("mineMenu").deepCopy()));
        return ok(datas);
    }

    /** Links of this server given as paths ("/ssy/...") become whole URLs. */
    private JsonElement withBase(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(withBase(entry.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, withBase(array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsString().startsWith("/ssy/")) {
            return new com.google.gson.JsonPrimitive(baseUrl() + element.getAsString());
        }
        return element;
    }

    /** What to share for a target: url, title, text, pic. */
    private JsonObject shareContent(String target) {
        JsonObject targets = data.getAsJsonObject("shareTargets");
        if (!targets.has(target)) {
            return fail("不支持的分享方式");
        }
        return ok(withBase(targets.getAsJsonObject(target).deepCopy()));
    }

    /** The reward the user's finished tasks of a reward type paid. */
    private int earned(String openid, int rewardType) {
        int sum = 0;
        for (JsonElement element : array("tasks")) {
            JsonObject task = element.getAsJsonObject();
            if (task.get("rewardtype").getAsInt() == rewardType && paid.contains(openid + "/" + str(task, "pid"))) {
                sum += intOf(str(task, "reward"), 0);
            }
        }
        return sum;
    }

    private int progress(String openid, String pid) {
        Integer done = taskProgress.get(openid + "/" + pid);
        return done == null ? 0 : done;
    }

    /**
     * The reward tasks: list, click/PID, jifei/PID (a page read), close/PID. The body is
     * BaseRequestNew whose pars is the request encoded with the user's token (CryptoUtils); list and
     * click reply their body encoded the same way, jifei in plain JSON.
     */
    private JsonObject task(String call, JsonObject body) {
        JsonObject user = user(str(body, "userID"));
        JsonObject reply = new JsonObject();
        if (user == null) {
            reply.addProperty("retCode", "fail");
            reply.addProperty("body", "请先登录");
            return reply;
        }
        String openid = str(user, "openid");
        CryptoUtils cipher = CryptoUtils.getCipher(str(user, "usercode"));
        JsonObject request = JsonParser.parseString(cipher.decode(str(body, "pars"))).getAsJsonObject();
        String pid = call.contains("/") ? call.substring(call.indexOf('/') + 1) : "";
        JsonObject task = null;
        for (JsonElement element : array("tasks")) {
            task = str(element.getAsJsonObject(), "pid").equals(pid) ? element.getAsJsonObject() : task;
        }
        JsonObject answer;
        if (call.equals("list")) {
            JsonObject top = new JsonObject();
            top.addProperty("todayAcount", String.valueOf(earned(openid, 0)));
            top.addProperty("topDesc", str(data, "taskTopDesc"));
            top.addProperty("listtime", String.valueOf(System.currentTimeMillis()));
            JsonArray tasks = new JsonArray();
            for (JsonElement element : array("tasks")) {
                JsonObject row = new JsonObject();
                for (String name : new String[]{"pid", "name", "reward", "rewardtype", "successnum"}) {
                    row.add(name, element.getAsJsonObject().get(name));
                }
                row.addProperty("turnindex", progress(openid, str(element.getAsJsonObject(), "pid")));
                row.addProperty("taskurl", baseUrl() + "/ssy/task/click/" + str(element.getAsJsonObject(), "pid"));
                tasks.add(row);
            }
            answer = new JsonObject();
            answer.add("top", top);
            answer.add("taskList", tasks);
        } else if (task == null) {
            reply.addProperty("retCode", "fail");
            reply.addProperty("body", "任务不存在");
            return reply;
        } else if (call.startsWith("click/")) {
            answer = (JsonObject) withBase(task.deepCopy());
            answer.addProperty("turnindex", progress(openid, pid));
            answer.addProperty("listtime", str(request, "listtime"));
            answer.addProperty("jifeiurl", baseUrl() + "/ssy/task/jifei/" + pid);
            answer.addProperty("closeurl", baseUrl() + "/ssy/task/close/" + pid);
        } else if (call.startsWith("jifei/")) {
            int successnum = task.get("successnum").getAsInt();
            int done = Math.min(successnum, progress(openid, pid) + 1);
            taskProgress.put(openid + "/" + pid, done);
            if (done == successnum) {
                paid.add(openid + "/" + pid);
            }
            JsonObject jifei = new JsonObject();
            jifei.addProperty("successnum", String.valueOf(successnum));
            jifei.addProperty("turnindex", String.valueOf(done));
            jifei.addProperty("reward", str(task, "reward"));
            reply.addProperty("retCode", "ok");
            reply.addProperty("body", jifei.toString());
            return reply;
        } else {
            closes.add(openid + "/" + pid + "/" + str(request, "optime"));
            answer = new JsonObject();
        }
        reply.addProperty("retCode", "ok");
        reply.addProperty("body", cipher.encode(answer.toString()));
        return reply;
    }

    /** The close requests received, as openid/task/milliseconds spent. */
    public synchronized List<String> closedTasks() {
        return new ArrayList<>(closes);
    }

    /** A comment (topId 0) or a reply under comment topId. */
    private static class Comment {
        final int cid;
        final String articleId;
        final int topId;
        final String openid;
        final String content;
        final long time = System.currentTimeMillis() / 1000;
        final Set<String> likes = new HashSet<>();

        Comment(int cid, String articleId, int topId, String openid, String content) {
            this.cid = cid;
            this.articleId = articleId;
            this.topId = topId;
            this.openid = openid;
            this.content = content;
        }
    }

    private static JsonObject loginDatas(JsonObject user) {
        JsonObject datas = new JsonObject();
        datas.addProperty("openid", str(user, "openid"));
        datas.addProperty("usercode", str(user, "usercode"));
        datas.addProperty("umengShareId", str(user, "umengShareId"));
        return datas;
    }

    private JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static JsonObject ok(JsonElement datas) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", "ok");
        reply.addProperty("return_msg", "");
        reply.add("datas", datas);
        return reply;
    }

    static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", "fail");
        reply.addProperty("return_msg", message);
        return reply;
    }

    private static void parseForm(String text, Map<String, String> form) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
