/*
 * The stand-in for 数村通's backend: the app's own server cannot be had here, so this small server answers every call
 * of client.Client (and WentifankuiActivity's upload) on 127.0.0.1, with data kept in memory and seeded at start from
 * backend/seed.json. Answers are {"flag":20000,"code":20000,"message":"成功","data":…}; a refusal has flag and code
 * 20001 and a Chinese message. The SMS service is replaced by printing each code on standard output.
 * Run on its own: java -cp <classes>:<fastjson jar> backend.BackendServer [port]   (port 10010 by default)
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.*;
import java.util.regex.*;
import java.util.stream.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {

    private record Route(boolean token, Function<Req, Object> handler) {}

    private record Code(String code, long until) {}

    private record Req(Map<String, String> params, JSONObject user, String fileName, byte[] file) {
        String p(String key) {
            return Objects.toString(params.get(key), "").trim();
        }
    }

    /** an answer's flag, message and data; thrown by the handlers for a refusal */
    private static final class Answer extends RuntimeException {
        final int flag;
        final Object data;

        Answer(int flag, String message, Object data) {
            super(message, null, false, false);
            this.flag = flag;
            this.data = data;
        }
    }

    private final ServerSocket front;
    private final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> queries = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private JSONObject db;
    private int seq = 100;

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("数村通后端替身: " + start(args.length > 0 ? Integer.parseInt(args[0]) : 10010).baseUrl());
    }

    private BackendServer(int port) throws IOException {
        front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        load();
        routes();
        http.createContext("/", this::exchange);
        http.start();
        new Thread(() -> {
            try {
                while (true) {
                    Socket client = front.accept();
                    new Thread(() -> relay(client)).start();
                }
            } catch (IOException closed) {
                // stop() closed the port
            }
        }).start();
    }

    public int port() {
        return front.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // already closed
        }
        http.stop(0);
    }

    /** Back to the seed data, as at start. */
    public synchronized void reset() throws IOException {
        codes.clear();
        queries.clear();
        files.clear();
        seq = 100;
        load();
    }

    public synchronized String lastCode(String phone) {
        Code code = codes.get(phone);
        return code == null ? null : code.code();
    }

    /** the query string of the last call to that path, or null */
    public synchronized String lastQuery(String path) {
        return queries.get(path);
    }

    public synchronized void setRemoved(String userId, boolean removed) {
        find("users", "id", userId).put("removed", removed);
    }

    /*
     * The JDK server refuses a request whose header name holds a space, and Client.postjson sends "Content type":
     * the public port hands each connection's request on to it without such lines, one request per connection.
     */
    private void relay(Socket client) {
        try (client; Socket back = new Socket("127.0.0.1", http.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int last = 0; last != 0x0D0A0D0A; ) {
                int b = in.read();
                if (b < 0) return;
                head.write(b);
                last = last << 8 | b;
            }
            StringBuilder clean = new StringBuilder();
            for (String line : head.toString(ISO_8859_1).split("\r\n")) {
                String name = line.substring(0, Math.max(0, line.indexOf(':')));
                if (clean.length() == 0 || !name.isEmpty() && !name.contains(" ") && !name.equalsIgnoreCase("Connection")) {
                    clean.append(line).append("\r\n");
                }
            }
            back.getOutputStream().write((clean + "Connection: close\r\n\r\n").getBytes(ISO_8859_1));
            new Thread(() -> {
                try {
                    in.transferTo(back.getOutputStream());
                } catch (IOException closed) {
                    // the answer has been relayed
                }
            }).start();
            back.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException dropped) {
            // the client went away
        }
    }

    private void load() throws IOException {
        String text;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            text = in != null ? new String(in.readAllBytes(), UTF_8) : Files.readString(Path.of("stubs/server/backend/seed.json"));
        }
        int[] colours = {0x2F7BF6, 0x07C160, 0xFA9D3B, 0xF04848, 0x8E5CD9, 0x1BA39C};   // a picture is one of them
        byte[] mp3 = new byte[417 * 20];   // silent MPEG-1 layer III frames, 128 kbit/s, 44.1 kHz
        for (int i = 0; i < mp3.length; i += 417) {
            System.arraycopy(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64}, 0, mp3, i, 4);
        }
        Matcher m = Pattern.compile("\\{base}files/([\\w.-]+)").matcher(text);
        while (m.find()) {
            files.put(m.group(1), m.group(1).endsWith(".png") ? png(colours[files.size() % colours.length]) : mp3);
        }
        db = JSON.parseObject(text.replace("{base}", baseUrl()));
        L("users").forEach(u -> u.putIfAbsent("token", UUID.randomUUID().toString()));
    }

    /** A 240×160 picture of one solid colour. */
    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[240 * 160];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, 240, 160, pixels, 0, 240);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private void on(String path, boolean token, Function<Req, Object> handler) {
        routes.put(path, new Route(token, handler));
    }

    private void routes() {
        // users and sign-in
        on("user/whetherNewUser", false, r -> find("users", "phone", r.p("phone")) == null);
        on("user/sendCode", false, r -> {
            if (!r.p("phone").matches("1\\d{10}")) throw no("手机号格式不正确");
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(r.p("phone"), new Code(code, System.currentTimeMillis() + 5 * 60_000));
            System.out.println("验证码 " + r.p("phone") + ": " + code);
            return null;
        });
        on("user/verificationCode", false, r -> {
            Code code = codes.get(r.p("phone"));
            if (code == null || code.until() < System.currentTimeMillis() || !code.code().equals(r.p("code"))) {
                throw new Answer(20000, "验证码错误", false);
            }
            codes.put(r.p("phone"), new Code(code.code(), 0));
            return true;
        });
        on("user/villager/villagerRegister", false, r -> {
            if (r.p("name").isEmpty() || r.p("phone").isEmpty()) throw no("请填写姓名和手机号");
            if (find("users", "phone", r.p("phone")) != null) throw no("该手机号已注册");
            return view(newUser(r.p("name"), r.p("phone")));
        });
        on("user/villagerLoginByPhone", false, r -> {
            JSONObject u = find("users", "phone", r.p("phone"));
            if (u == null) throw new Answer(20000, "用户不存在", null);
            return signIn(u);
        });
        on("user/userLogin", false, r -> {
            JSONObject u = find("users", "phone", r.p("phone"));
            if (u == null || r.p("password").isEmpty() || !r.p("password").equals(u.getString("password"))) throw no("手机号或密码错误");
            return signIn(u);
        });
        on("users/weChatLogin", false, r -> {
            if (r.p("code").isEmpty()) throw no("微信授权失败");
            JSONObject u = find("users", "wechat", r.p("code"));
            return signIn(u != null ? u : newUser("微信用户", "").fluentPut("wechat", r.p("code")));
        });
        on("user/updateUserPassword", false, r -> {
            JSONObject u = find("users", "phone", r.p("phone"));
            if (u == null) throw no("用户不存在");
            if (r.p("password").isEmpty()) throw no("请输入密码");
            return set(u, "password", r.p("password"));
        });
        on("user/updateUserName", true, r -> {
            if (r.p("name").isEmpty()) throw no("请输入姓名");
            return set(user(r, "id"), "name", r.p("name"));
        });
        on("user/updateUserPhone", true, r -> {
            JSONObject u = user(r, "id"), other = find("users", "phone", r.p("phone"));
            if (r.p("phone").isEmpty()) throw no("请输入手机号");
            if (other != null && other != u) throw no("该手机号已被使用");
            return set(u, "phone", r.p("phone"));
        });
        on("user/villager/updateIsout", false, r -> set(user(r, "id"), "isout", Integer.parseInt(r.p("isout"))));
        on("file/uploadUserTitle", true, r -> {
            JSONObject u = user(r, "id");
            String url = store(r);
            set(u, "title", url);
            return url;
        });
        on("file/uploadFile", true, this::store);
        on("user/villager/findUserBycode", true, r -> view(user(r, "userid")));
        on("user/villager/findUserSpeciality", true, r -> {
            JSONObject speciality = user(r, "userid").getJSONObject("speciality");
            if (speciality == null) throw no("暂无特长");
            return speciality;
        });
        on("user/villager/addUserSpeciality", true, r -> {
            JSONObject u = user(r, "userId");
            if (r.p("content").isEmpty()) throw no("请填写特长");
            u.put("speciality", new JSONObject(true).fluentPut("content", r.p("content")).fluentPut("introduce", r.p("introduce")));
            return u.get("speciality");
        });

        // village
        on("user/findUnitInformListByUnitcode", true, r -> {
            String parent = r.p("unitcode").equals("0") ? "" : r.p("unitcode");
            int length = IntStream.of(2, 4, 6, 9, 12).filter(n -> n > parent.length()).findFirst().orElse(-1);
            return where("units", u -> u.getString("unitcode").startsWith(parent) && u.getString("unitcode").length() == length);
        });
        on("user/villager/updateVillagerHamletid", true, r -> {
            JSONObject u = user(r, "id"), village = find("units", "unitcode", r.p("hamletid"));
            if (village == null || r.p("hamletid").length() != 12) throw no("请选择村庄");
            return set(u.fluentPut("hamletid", r.p("hamletid")), "hamletname", village.getString("name"));
        });
        on("user/villager/whetherToRemove", true, r -> String.valueOf(user(r, "id").getBooleanValue("removed")));
        on("user/villager/msgMessageTrue", true, r -> set(user(r, "userid").fluentPut("removed", false).fluentPut("hamletid", ""), "hamletname", ""));
        on("set/getOptionBanner", true, r -> {
            List<JSONObject> own = where("banners", b -> !r.p("unitcode").isEmpty() && eq(b, "unitcode", r.p("unitcode")));
            return own.isEmpty() ? where("banners", b -> b.getString("unitcode").isEmpty()) : own;
        });
        on("user/getUserProtocols", false, r -> db.get("protocols"));
        on("set/getLatestVersion", true, r -> db.get("version"));

        // notices
        on("content/findInformByPgroad", true, r -> notices(r, village(r)));
        on("content/findInformByUnitcode", true, r -> notices(r, village(r)));
        on("content/findUnreadInformByUnitcode", true, r -> notices(r, village(r).and(unread(r, "reads"))));
        on("content/getUnreadInformCount", true, r -> where("informs", village(r).and(unread(r, "reads"))).size());
        on("user/mobileManage/findReleaseRecordList", true, r -> notices(r, n -> eq(n, "upuserid", r.p("upuserid"))));
        on("search/findBroadInformList", true, r -> notices(r, village(r).and(n -> {
            JSONObject unit = find("units", "unitcode", n.getString("pgunitcode"));
            String text = field(n.getString("upuserid"), "name") + " " + (unit == null ? "" : unit.getString("name"))
                    + " " + n.getString("pgsign") + " " + n.getString("pgtext");
            return Arrays.stream(r.p("content").split("\\s+")).allMatch(text::contains);
        })));
        on("content/addInformread", true, r -> markRead(item("informs", r.p("pgid"), "通知不存在"), user(r, "userid"), "reads"));
        on("content/getInformleavemsgByPgidList", true, r -> page(r, where("comments", c -> eq(c, "pgid", r.p("pgid")))).stream()
                .map(c -> c.clone().fluentPut("leavemsgname", field(c.getString("leavemsgid"), "name"))
                        .fluentPut("leavemsgtitle", field(c.getString("leavemsgid"), "title"))).collect(Collectors.toList()));
        on("content/addInformleavemsg", true, r -> {
            item("informs", r.p("pgid"), "通知不存在");
            if (r.p("leavemsgcontent").isEmpty()) throw no("留言内容不能为空");
            return add("comments", "pgid", r.p("pgid"), "leavemsgid", user(r, "leavemsgid").getString("id"), "leavemsgtime", now(),
                    "leavemsgcontent", r.p("leavemsgcontent"));
        });

        // precise information
        on("content/newinfo/getBhNewInfoList", true, r -> news(r, n -> true));
        on("content/newinfo/getNewInfoUnread", true, r -> news(r, unread(r, "newsReads")));
        on("content/newinfo/getNewInfoUnreadCount", true, r -> where("news", unread(r, "newsReads")).size());
        on("content/newinfo/addNewInforead", true, r -> markRead(item("news", r.p("newId"), "资讯不存在"), user(r, "userId"), "newsReads"));
        on("content/newinfo/addNewInfoMsg", true, r -> {
            item("news", r.p("newId"), "资讯不存在");
            if (r.p("msgcontent").isEmpty()) throw no("留言内容不能为空");
            return add("newsMsgs", "newId", r.p("newId"), "userid", user(r, "userId").getString("id"), "msgcontent", r.p("msgcontent"),
                    "gmtCreatetime", now());
        });
        on("content/newinfo/getNewInfoMsg", true, r -> page(r, where("newsMsgs", m -> eq(m, "newId", r.p("newId")))));

        // tasks and wallet
        on("user/BhAdTask/getAllTaskByuserid", true, r -> tasks(user(r, "userid"), false));
        on("user/BhAdTask/getBhAdTaskList", true, r -> tasks(user(r, "userid"), true));
        on("user/BhAdTask/addTaskUser", true, r -> {
            JSONObject u = user(r, "userId"), task = item("tasks", r.p("taskId"), "任务不存在");
            if (Integer.parseInt(r.p("state")) < 1) throw no("任务未完成");
            if (doneToday(u, task)) throw no("今日已完成该任务");
            String jine = new BigDecimal(r.p("jine")).toPlainString(), yue = new BigDecimal(u.getString("money")).add(new BigDecimal(jine)).toPlainString();
            add("taskUsers", "userid", u.getString("id"), "taskId", task.getString("id"), "title", r.p("title"), "jine", jine,
                    "duration", r.p("duration"), "gmtCreated", now(), "day", LocalDate.now().toString());
            add("accounts", "userid", u.getString("id"), "gmtCreated", now(), "type", "任务奖励", "method", 0, "jine", jine, "yue", yue);
            return set(u, "money", yue);
        });
        on("user/BhAdTask/getUserTaskCount", true, r -> mine(r, "taskUsers").size());
        on("user/BhAdTask/getTaskUserList", true, r -> page(r, mine(r, "taskUsers")));
        on("user/BhAdTask/getAcountUserList", true, r -> page(r, mine(r, "accounts")));

        // help and feedback
        on("set/findOptionQuestionList", true, r -> page(r, L("faq")));
        on("search/getOptionQuestionBycontent", true, r -> page(r, where("faq",
                q -> q.getString("title").contains(r.p("content")) || q.getString("content").contains(r.p("content")))));
        on("user/problemFeedback", true, r -> {
            if (r.p("content").isEmpty()) throw no("请填写反馈内容");
            return add("feedbacks", "feedbackuserid", user(r, "feedbackuserid").getString("id"), "feedcontact", r.p("feedcontact"),
                    "identity", r.p("identity"), "content", r.p("content"), "questionimg", r.p("questionimg"), "feedtime", now());
        });
        on("user/findProblemFeedbackList", true, r -> page(r, where("feedbacks",
                f -> eq(f, "feedbackuserid", r.p("feedbackuserid")) && eq(f, "identity", r.p("identity")))));
    }

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().substring(1), type = path.substring(path.lastIndexOf('.') + 1);
            byte[] file = path.startsWith("files/") ? files.get(path.substring(6)) : null;
            Route route = routes.get(path);
            if (file != null) {
                send(ex, Map.of("png", "image/png", "jpg", "image/jpeg", "mp3", "audio/mpeg").getOrDefault(type, "application/octet-stream"), file);
                return;
            }
            if (route == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            Answer answer;
            try {
                synchronized (this) {
                    queries.put(path, Objects.toString(ex.getRequestURI().getRawQuery(), ""));
                    Req r = request(ex);
                    if (route.token() && r.user() == null) throw no("请重新登录");
                    answer = new Answer(20000, "成功", route.handler().apply(r));
                }
            } catch (Answer refused) {
                answer = refused;
            } catch (RuntimeException e) {
                answer = no("请求有误");
            }
            JSONObject envelope = new JSONObject(true).fluentPut("flag", answer.flag).fluentPut("code", answer.flag)
                    .fluentPut("message", answer.getMessage()).fluentPut("data", answer.data);
            send(ex, "application/json;charset=utf-8", JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue).getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    /** the query's parameters and those of the body: a form, multipart form-data (with one file) or a JSON object */
    private Req request(HttpExchange ex) {
        Map<String, String> params = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), params);
        byte[] body;
        try {
            body = ex.getRequestBody().readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), ""), fileName = null, text = new String(body, UTF_8);
        byte[] file = null;
        if (type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(part), fname = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
                if (split < 0 || !name.find() || name.start() > split) continue;
                byte[] content = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(ISO_8859_1);
                if (fname.find() && fname.start() < split) {
                    fileName = fname.group(1);
                    file = content;
                } else {
                    params.put(name.group(1), new String(content, UTF_8));
                }
            }
        } else if (type.contains("json") || text.trim().startsWith("{")) {
            JSON.parseObject(text).forEach((k, v) -> params.put(k, Objects.toString(v, null)));
        } else {
            form(text, params);
        }
        JSONObject user = find("users", "token", ex.getRequestHeaders().getFirst("token"));
        return new Req(params, user == null || user.getIntValue("isout") == 1 ? null : user, fileName, file);
    }

    private static void form(String text, Map<String, String> params) {
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private static Answer no(String message) {
        return new Answer(20001, message, null);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static boolean eq(JSONObject o, String key, String value) {
        return value.equals(o.getString(key));
    }

    /** stores one field; the calls that only store answer null */
    private static Object set(JSONObject o, String key, Object value) {
        o.put(key, value);
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<JSONObject> L(String name) {
        return (List<JSONObject>) (List<?>) db.computeIfAbsent(name, k -> new JSONArray());
    }

    private List<JSONObject> where(String list, Predicate<JSONObject> which) {
        return L(list).stream().filter(which).collect(Collectors.toList());
    }

    private JSONObject find(String list, String key, String value) {
        return value == null || value.isEmpty() ? null : L(list).stream().filter(o -> eq(o, key, value)).findFirst().orElse(null);
    }

    private JSONObject item(String list, String id, String missing) {
        JSONObject o = find(list, "id", id);
        if (o == null) throw no(missing);
        return o;
    }

    /** adds a record with a new id; answers null */
    private Object add(String list, Object... keysAndValues) {
        JSONObject o = new JSONObject(true).fluentPut("id", String.valueOf(seq++));
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        L(list).add(o);
        return null;
    }

    /** newest first; the whole list when no pageSize is given */
    private static List<JSONObject> page(Req r, List<JSONObject> items) {
        List<JSONObject> list = new ArrayList<>(items);
        Collections.reverse(list);
        if (r.p("pageSize").isEmpty()) return list;
        int size = Integer.parseInt(r.p("pageSize")), no = r.p("pageNo").isEmpty() ? 1 : Integer.parseInt(r.p("pageNo"));
        return new ArrayList<>(list.subList(Math.min(list.size(), (no - 1) * size), Math.min(list.size(), no * size)));
    }

    /** the user named by that parameter, else the signed-in one */
    private JSONObject user(Req r, String key) {
        JSONObject u = r.p(key).isEmpty() ? r.user() : find("users", "id", r.p(key));
        if (u == null) throw no("用户不存在");
        return u;
    }

    private String field(String userId, String key) {
        JSONObject u = find("users", "id", userId);
        return u == null ? "" : u.getString(key);
    }

    private JSONObject newUser(String name, String phone) {
        add("users", "name", name, "phone", phone, "password", "", "token", UUID.randomUUID().toString(), "code", "C" + seq,
                "title", "", "hamletid", "", "hamletname", "", "indate", now(), "money", "0", "villagestate", 0);
        return L("users").get(L("users").size() - 1);
    }

    /** the user as the app reads it, without the server's own fields */
    private static JSONObject view(JSONObject u) {
        JSONObject v = u.clone().fluentPut("specialyType", u.containsKey("speciality") ? 1 : 0);
        v.keySet().removeAll(List.of("isout", "removed", "wechat", "speciality"));
        return v;
    }

    private JSONObject signIn(JSONObject u) {
        if (u.getIntValue("isout") == 1) throw no("账号已注销");
        return view(u);
    }

    private String store(Req r) {
        if (r.file() == null) throw no("请选择文件");
        String name = "up" + seq++ + (r.fileName().contains(".") ? r.fileName().substring(r.fileName().lastIndexOf('.')) : "");
        files.put(name, r.file());
        return baseUrl() + "files/" + name;
    }

    /** the user's read record of a notice ("reads") or of a precise-information item ("newsReads") */
    private JSONObject read(String reads, JSONObject item, JSONObject u) {
        return L(reads).stream().filter(x -> eq(x, "itemid", item.getString("id")) && eq(x, "userid", u.getString("id"))).findFirst().orElse(null);
    }

    private String markRead(JSONObject item, JSONObject u, String reads) {
        if (read(reads, item, u) == null) add(reads, "itemid", item.getString("id"), "userid", u.getString("id"));
        return read(reads, item, u).getString("id");
    }

    private Predicate<JSONObject> unread(Req r, String reads) {
        JSONObject u = user(r, "userid");
        return n -> read(reads, n, u) == null;
    }

    private static Predicate<JSONObject> village(Req r) {
        return n -> eq(n, "pgunitcode", r.p("unitcode"));
    }

    private List<JSONObject> notices(Req r, Predicate<JSONObject> which) {
        JSONObject reader = user(r, "userid");
        return page(r, where("informs", which)).stream().map(n -> {
            JSONObject read = read("reads", n, reader);
            return n.clone().fluentPut("name", field(n.getString("upuserid"), "name")).fluentPut("title", field(n.getString("upuserid"), "title"))
                    .fluentPut("informreadid", read == null ? "" : read.getString("id"))
                    .fluentPut("leavemsgcount", where("comments", c -> eq(c, "pgid", n.getString("id"))).size());
        }).collect(Collectors.toList());
    }

    private List<JSONObject> news(Req r, Predicate<JSONObject> which) {
        JSONObject reader = user(r, "userid");
        return page(r, where("news", which)).stream().map(n -> {
            JSONObject read = read("newsReads", n, reader);
            return n.clone().fluentPut("isRead", read == null ? "" : read.getString("id"));
        }).collect(Collectors.toList());
    }

    private List<JSONObject> mine(Req r, String list) {
        String id = user(r, "userid").getString("id");
        return where(list, x -> eq(x, "userid", id));
    }

    private boolean doneToday(JSONObject u, JSONObject task) {
        return L("taskUsers").stream().anyMatch(t -> eq(t, "userid", u.getString("id")) && eq(t, "taskId", task.getString("id"))
                && eq(t, "day", LocalDate.now().toString()));
    }

    private List<JSONObject> tasks(JSONObject u, boolean openOnly) {
        return L("tasks").stream().map(t -> t.clone().fluentPut("iscom", doneToday(u, t) ? 1 : 0))
                .filter(t -> !openOnly || t.getIntValue("iscom") == 0).collect(Collectors.toList());
    }
}
