// Stand-in for the app's own server, which can't be had here: the reading API (login, personal info,
// works, stats, banners, upload tokens), a Qiniu-style form and block upload, praise counts, diary uploads and
// static files over HTTP and HTTPS, and the SFTP upload host (Apache MINA sshd), all on 127.0.0.1. The app
// reaches it through the JVM's SOCKS proxy setting (socksProxyHost/socksProxyPort), which a small relay
// here answers: port 22 goes to the SFTP server, port 443 to the HTTPS server, every other port to the
// HTTP server. So every host that the code names stays as written and no connection leaves this machine.
// The HTTPS server shows the certificate of oms.studio.example in data/standin.p12 (password "standin"),
// which the tests' JVM trusts (javax.net.ssl.trustStore in pom.xml's surefire settings); that host
// takes the login (password or session id) over HTTPS only.
// Starting data: the data folder beside this file. Uploaded files go to a folder given at start.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

public class StandInServer {
    public static final String HOST = "http://oms.studio.example";

    final File data;
    final File uploads;
    final Gson gson = new Gson();
    public final List<JsonObject> accounts = new ArrayList<>();
    public final List<JsonObject> works = new ArrayList<>();
    public final JsonObject latestVersion;
    final Map<String, JsonObject> sessions = new HashMap<>();
    final Map<String, String> uploadTokens = new HashMap<>();
    final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();
    final Map<String, int[]> counts = new HashMap<>();
    public final List<String> pushTokens = new ArrayList<>();
    HttpServer http;
    HttpsServer https;
    SshServer sftp;
    ServerSocket socks;
    int nextWorkId;

    public StandInServer(File data, File uploads) throws IOException {
        this.data = data;
        this.uploads = uploads;
        uploads.mkdirs();
        for (Object o : readJson("accounts.json")) accounts.add((JsonObject) o);
        for (Object o : readJson("works.json")) works.add((JsonObject) o);
        for (JsonObject w : works) nextWorkId = Math.max(nextWorkId, w.get("id").getAsInt());
        latestVersion = JsonParser.parseString(new String(file("latest_version.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    JsonArray readJson(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    /** Starts on 127.0.0.1 (port 0 takes a free one) and points this JVM's SOCKS proxy at it. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", exchange -> {
                try {
                    handle(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            });
            server.start();
        }
        startSftp();
        socks = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!socks.isClosed()) {
                try {
                    Socket client = socks.accept();
                    new Thread(() -> relay(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", String.valueOf(socks.getLocalPort()));
        return socks.getLocalPort();
    }

    javax.net.ssl.SSLContext sslContext() throws IOException {
        try (InputStream in = new java.io.FileInputStream(new File(data, "standin.p12"))) {
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            keys.load(in, "standin".toCharArray());
            javax.net.ssl.KeyManagerFactory factory = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
            factory.init(keys, "standin".toCharArray());
            // Under Robolectric Android's BC provider keeps the JDK's TLS from starting, so Conscrypt's is used there.
            java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
            javax.net.ssl.SSLContext context = conscrypt != null ? javax.net.ssl.SSLContext.getInstance("TLS", conscrypt) : javax.net.ssl.SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Users log in with their user id and a live session id; each has a home folder under uploads/sftp. */
    void startSftp() throws IOException {
        VirtualFileSystemFactory files = new VirtualFileSystemFactory(new File(uploads, "sftp").toPath());
        sftp = SshServer.setUpDefaultServer();
        sftp.setHost("127.0.0.1");
        sftp.setPort(0);
        sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(new File(uploads, "hostkey.ser").toPath()));
        sftp.setPasswordAuthenticator((user, password, session) -> {
            JsonObject account = sessions.get(password);
            if (account == null || !account.get("user_id").getAsString().equals(user)) return false;
            File home = new File(uploads, "sftp/" + user);
            home.mkdirs();
            files.setUserHomeDir(user, home.toPath());
            return true;
        });
        sftp.setSubsystemFactories(java.util.Collections.singletonList(new SftpSubsystemFactory()));
        sftp.setFileSystemFactory(files);
        sftp.start();
    }

    /** SOCKS5 without authentication: CONNECT to port 22 reaches the SFTP server, 443 the HTTPS server, any other port the HTTP server. */
    void relay(Socket client) {
        try (Socket c = client) {
            java.io.DataInputStream in = new java.io.DataInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            // Reads the version byte and the offered method list, then always selects method 0 (no
            // authentication) without checking either; under RFC 1928 a SOCKS5 server answers 0xFF
            // when none of the offered methods suits it.
            in.readByte();
            in.readFully(new byte[in.readUnsignedByte()]);
            out.write(new byte[]{5, 0});
            // The version, command and reserved bytes are skipped unread, so every command is
            // handled as CONNECT; an RFC 1928 server answers a command it does not support with
            // reply code 7.
            in.readFully(new byte[3]);
            int type = in.readUnsignedByte();
            // The destination address is read and discarded, and only the port chooses the local
            // server, so every host name reaches the same three servers.
            in.readFully(new byte[type == 1 ? 4 : type == 4 ? 16 : in.readUnsignedByte()]);
            int targetPort = in.readUnsignedShort();
            int local = targetPort == 22 ? sftp.getPort() : (targetPort == 443 ? https : http).getAddress().getPort();
            try (Socket target = new Socket(java.net.Proxy.NO_PROXY)) {
                target.connect(new InetSocketAddress("127.0.0.1", local));
                out.write(new byte[]{5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
                Thread up = new Thread(() -> pipe(c, target));
                up.start();
                pipe(target, c);
                up.join();
            }
        } catch (Exception e) {
            // the peer went away
        }
    }

    static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // closed
        }
    }

    public void stop() throws IOException {
        System.clearProperty("socksProxyHost");
        System.clearProperty("socksProxyPort");
        socks.close();
        sftp.stop(true);
        http.stop(0);
        https.stop(0);
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("/mkblk/") || path.startsWith("/bput/") || path.startsWith("/mkfile/")) {
            blockUpload(ex, path.split("/"), body);
            return;
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, Part> parts = new HashMap<>();
        if (type.startsWith("multipart/form-data")) {
            parts = parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            for (Map.Entry<String, Part> e : parts.entrySet()) {
                if (e.getValue().fileName == null) q.put(e.getKey(), e.getValue().text());
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            q.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        JsonObject user = sessions.get(cookie(ex, "sessionid"));
        JsonObject r = new JsonObject();
        switch (path) {
            case "/api/app/reading/login": {
                if (!(ex instanceof HttpsExchange) && "oms.studio.example".equals(ex.getRequestHeaders().getFirst("Host"))) {
                    send(ex, 403, "text/plain", "login over HTTPS only".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JsonObject found = null;
                if (q.containsKey("session_id")) {
                    found = sessions.get(q.get("session_id"));
                } else {
                    for (JsonObject a : accounts) {
                        if (a.get("username").getAsString().equals(q.get("username")) && a.get("pwd").getAsString().equals(q.get("pwd"))) found = a;
                    }
                }
                if (found == null) {
                    r.addProperty("errcode", 1);
                    r.addProperty("errmsg", "用户名或密码错误");
                } else {
                    String sid = UUID.randomUUID().toString().replace("-", "");
                    sessions.put(sid, found);
                    ex.getResponseHeaders().add("Set-Cookie", "sessionid=" + sid + "; Path=/");
                    r.addProperty("errcode", 0);
                    r.addProperty("errmsg", "");
                    r.add("user_id", found.get("user_id"));
                }
                break;
            }
            case "/api/app/reading/loginout":
                sessions.remove(cookie(ex, "sessionid"));
                r.addProperty("errcode", 0);
                break;
            case "/api/app/regtoken":
                pushTokens.add(q.get("token"));
                r.addProperty("errmsg", "ok");
                break;
            case "/api/app/reading/get_statics_info":
                stats(r);
                break;
            case "/api/app/reading/get_personal_info":
                if (user == null) {
                    notLoggedIn(r);
                    break;
                }
                r.addProperty("errcode", 0);
                for (String k : new String[]{"alias", "avatar", "fanshow_banner", "online", "auditing", "funs"}) r.add(k, user.get(k));
                r.add("profile", user.get("introduce"));
                stats(r);
                break;
            case "/api/app/reading/personalSaving":
                if (user == null) {
                    notLoggedIn(r);
                    break;
                }
                if (q.containsKey("alias")) user.addProperty("alias", q.get("alias"));
                if (q.containsKey("introduce")) user.addProperty("introduce", q.get("introduce"));
                if (parts.containsKey("avatar")) user.addProperty("avatar", store(parts.get("avatar")));
                if (parts.containsKey("user_banner")) user.addProperty("fanshow_banner", store(parts.get("user_banner")));
                else if (q.containsKey("sys_banner") && !q.get("sys_banner").isEmpty()) user.addProperty("fanshow_banner", q.get("sys_banner"));
                r.addProperty("errcode", 0);
                r.addProperty("errmsg", "");
                break;
            case "/audits/app/reading/upload_works_by_sftp": {
                if (user == null) {
                    notLoggedIn(r);
                    break;
                }
                JsonObject w = new JsonObject();
                w.addProperty("id", ++nextWorkId);
                w.add("user_id", user.get("user_id"));
                for (String k : new String[]{"bookid", "title", "introduce", "content_type", "subtype", "persistent_id"}) w.addProperty(k, q.get(k));
                w.addProperty("status", "doing");
                if (q.get("persistent_id") != null) w.addProperty("mp4_url", HOST + "/files/" + q.get("persistent_id"));
                works.add(w);
                r.addProperty("errcode", 0);
                r.addProperty("errmsg", "");
                break;
            }
            case "/api/app/get_upload_token": {
                String key = UUID.randomUUID().toString().replace("-", "") + "." + q.get("file_format");
                String policy = "{\"scope\":\"standin:" + key + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
                // The token has Qiniu's three-part shape, but its middle part is a random UUID,
                // not an HMAC-SHA1 signature of the policy. Here a token passes only by being a
                // key of uploadTokens, and the policy's deadline is never read, while Qiniu
                // verifies both the signature and the deadline.
                String token = "standin:" + UUID.randomUUID() + ":" + java.util.Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
                uploadTokens.put(token, key);
                r.addProperty("errcode", 0);
                r.addProperty("key", key);
                r.addProperty("token", token);
                break;
            }
            case "/": {
                // Qiniu form upload: token, key and file.
                String key = uploadTokens.get(q.get("token"));
                if (key == null || !parts.containsKey("file")) {
                    send(ex, 401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                // A key sent with the form replaces the key tied to the token without being
                // compared with the policy's scope; Qiniu refuses a key outside a scope that names
                // one.
                if (q.get("key") != null) key = q.get("key");
                Files.write(new File(uploads, key).toPath(), parts.get("file").data);
                ex.getResponseHeaders().add("X-Reqid", UUID.randomUUID().toString());
                r.addProperty("key", key);
                // The hash is the hex of Java's Arrays.hashCode over the bytes, not Qiniu's etag,
                // which is built from SHA-1 digests of the content, so it won't match an etag
                // computed by a client.
                r.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(parts.get("file").data)));
                break;
            }
            case "/api/app/reading/get_myworks":
                myWorks(r, user, q.get("step"));
                break;
            case "/api/app/reading/check_work_exits": {
                JsonObject w = user == null ? null : find(user, "bookid", q.get("bookid"));
                r.addProperty("errcode", user == null ? 1001 : 0);
                r.addProperty("result", w == null ? 0 : 1);
                if (w != null) r.add("status", w.get("status"));
                break;
            }
            case "/api/app/reading/delete_block_works": {
                JsonObject w = user == null ? null : find(user, "id", q.get("id"));
                boolean ok = w != null && "block".equals(w.get("status").getAsString());
                if (ok) works.remove(w);
                r.addProperty("errcode", ok ? 0 : 1);
                break;
            }
            case "/api/app/set_obj": {
                int[] c = counts.computeIfAbsent(q.get("obj_type") + "/" + q.get("obj_id"), k -> new int[3]);
                if (user == null) {
                    notLoggedIn(r);
                    r.addProperty("retcode", "");
                    break;
                }
                if ("praise".equals(q.get("operater"))) c[0]++;
                if ("share".equals(q.get("operater"))) c[1]++;
                if ("favorite".equals(q.get("operater"))) c[2] ^= 1;
                r.addProperty("errcode", "0");
                if ("favorite".equals(q.get("operater"))) r.addProperty("retcode", c[2] == 1 ? "FAVORITE" : "UNFAVORITE");
                r.addProperty("count_praise", c[0]);
                r.addProperty("count_share", c[1]);
                break;
            }
            case "/diary/uploadfile":
                if (parts.isEmpty()) {
                    send(ex, 400, "text/plain", new byte[0]);
                    return;
                }
                Part file = parts.values().iterator().next();
                for (Part p : parts.values()) if (p.fileName != null) file = p;
                r.addProperty("errcode", 0);
                r.addProperty("url", store(file));
                r.addProperty("web_url", r.get("url").getAsString());
                r.addProperty("img_name", r.get("url").getAsString().substring(r.get("url").getAsString().lastIndexOf('/') + 1));
                break;
            case "/api/app/get_new_user_video_url": {
                r.addProperty("errcode", "success");
                JsonObject v = new JsonObject();
                v.addProperty("hls", HOST + "/video/newuser.mp4");
                v.addProperty("mp4", HOST + "/video/newuser.mp4");
                r.add("video_url", v);
                break;
            }
            case "/api/app/latest_version":
                r = latestVersion;
                break;
            case "/api/app/user/sys_banner":
                send(ex, 200, "application/json", file("sys_banner.json"));
                return;
            case "/api/app/reading/get_freeaudio_subtype": {
                JsonObject all = JsonParser.parseString(new String(file("freeaudio_subtype.json"), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonArray a = all.has(q.get("type")) ? all.getAsJsonArray(q.get("type")) : new JsonArray();
                send(ex, 200, "application/json", a.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            default:
                staticFile(ex, path);
                return;
        }
        send(ex, 200, "application/json", r.toString().getBytes(StandardCharsets.UTF_8));
    }

    void stats(JsonObject r) {
        java.util.Set<String> makers = new java.util.HashSet<>();
        int readers = 0;
        for (JsonObject w : works) {
            makers.add(w.get("user_id").getAsString());
            if (w.has("readcount")) readers += w.get("readcount").getAsInt();
        }
        r.addProperty("stat_makers", makers.size());
        r.addProperty("stat_works", works.size());
        r.addProperty("stat_readers", readers);
    }

    void myWorks(JsonObject r, JsonObject user, String step) {
        JsonArray section = new JsonArray();
        for (JsonObject w : works) {
            if (user != null && w.get("user_id").equals(user.get("user_id")) && w.get("status").getAsString().equals(step)) section.add(w);
        }
        JsonObject s = new JsonObject();
        s.addProperty("sectionname", step);
        s.add("section", section);
        JsonArray list = new JsonArray();
        list.add(s);
        r.add("works", list);
    }

    JsonObject find(JsonObject user, String field, String value) {
        for (JsonObject w : works) {
            if (w.get("user_id").equals(user.get("user_id")) && w.has(field) && w.get(field).getAsString().equals(value)) return w;
        }
        return null;
    }

    /**
     * Qiniu block upload, with the token in "Authorization: UpToken ...": mkblk/size starts a block with its first
     * chunk, bput/ctx/offset adds a chunk; each answers the block's new ctx and the chunk's crc32. mkfile/size[/name/
     * base64 value...] stores the blocks named by the body's ctxs under the key and answers as the form upload.
     */
    void blockUpload(HttpExchange ex, String[] p, byte[] body) throws IOException {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        String key = uploadTokens.get(auth.substring(auth.indexOf(' ') + 1));
        if (key == null) {
            send(ex, 401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject r = new JsonObject();
        if (p[1].equals("mkfile")) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
                ByteArrayOutputStream block = blocks.get(ctx);
                if (block != null) block.writeTo(file);
            }
            if (file.size() != Long.parseLong(p[2])) {
                send(ex, 400, "application/json", "{\"error\":\"incomplete file\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            for (int i = 3; i + 1 < p.length; i += 2) {
                // As in the form upload, a key in the path overrides the token's key with no scope
                // check, which Qiniu would apply.
                if (p[i].equals("key")) key = new String(java.util.Base64.getUrlDecoder().decode(p[i + 1]), StandardCharsets.UTF_8);
            }
            Files.write(new File(uploads, key).toPath(), file.toByteArray());
            r.addProperty("key", key);
            r.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(file.toByteArray())));
        } else {
            ByteArrayOutputStream block = new ByteArrayOutputStream();
            if (p[1].equals("bput")) {
                if (!blocks.containsKey(p[2])) {
                    send(ex, 400, "application/json", "{\"error\":\"no such block\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                blocks.get(p[2]).writeTo(block);
            }
            block.write(body);
            String ctx = UUID.randomUUID().toString().replace("-", "");
            blocks.put(ctx, block);
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(body);
            // Answers only ctx, crc32 and offset, while Qiniu's block reply also carries checksum,
            // host and expired_at.
            r.addProperty("ctx", ctx);
            r.addProperty("crc32", crc.getValue());
            r.addProperty("offset", block.size());
        }
        ex.getResponseHeaders().add("X-Reqid", UUID.randomUUID().toString());
        send(ex, 200, "application/json", r.toString().getBytes(StandardCharsets.UTF_8));
    }

    void notLoggedIn(JsonObject r) {
        r.addProperty("errcode", 1001);
        r.addProperty("errmsg", "请先登录");
    }

    String store(Part p) throws IOException {
        String name = UUID.randomUUID().toString().replace("-", "") + "_" + new File(String.valueOf(p.fileName)).getName();
        Files.write(new File(uploads, name).toPath(), p.data);
        return HOST + "/files/" + name;
    }

    byte[] file(String name) throws IOException {
        return Files.readAllBytes(new File(data, name).toPath());
    }

    void staticFile(HttpExchange ex, String path) throws IOException {
        File f = path.startsWith("/files/") ? new File(uploads, path.substring(7))
                : new File(data, "static" + path);
        if (f.isDirectory()) f = new File(f, "index.html");
        if (path.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = f.getName();
        String type = n.endsWith(".html") ? "text/html; charset=utf-8" : n.endsWith(".json") ? "application/json"
                : n.endsWith(".mp3") ? "audio/mpeg" : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
        }
        return null;
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            String[] p = kv.split("=", 2);
            m.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }

    static class Part {
        String fileName;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    static Map<String, Part> parseMultipart(byte[] body, String boundary) {
        Map<String, Part> parts = new HashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            p.fileName = attribute(headers, "filename");
            if (name != null) parts.put(name, p);
            pos = next;
        }
        return parts;
    }

    static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return headers.substring(s, headers.indexOf('"', s));
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer(new File(args.length > 0 ? args[0] : "stubs/server/data"),
                Files.createTempDirectory("standin-uploads").toFile());
        System.out.println("listening on 127.0.0.1:" + s.start(args.length > 1 ? Integer.parseInt(args[1]) : 8099));
    }
}
