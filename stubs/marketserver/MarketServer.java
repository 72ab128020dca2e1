// Stand-in for the market's server: serves the apps of a catalogue data file (catalogue.json).
package marketserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;
import org.json.*;

public class MarketServer {
    public static final int PAGE_SIZE = 6;
    private String dir;
    private JSONArray apps;
    private HttpServer http;

    public static MarketServer start(String dir) throws IOException {
        MarketServer s = new MarketServer();
        s.dir = dir;
        try {
            s.apps = new JSONObject(new String(Files.readAllBytes(Paths.get(dir, "catalogue.json")), UTF_8))
                    .getJSONArray("apps");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), raw = ex.getRequestURI().getRawQuery();
        String type = "application/json";
        Map<String, String> q = new HashMap<>();
        for (String kv : (raw == null ? "" : raw).split("&")) {
            String[] p = kv.split("=", 2);
            q.put(p[0], p.length > 1 ? p[1] : null);
        }
        int status = 200;
        byte[] body = new byte[0];
        try {
            if (path.equals("/apps")) {
                body = apps(Integer.parseInt(q.get("category")), Integer.parseInt(q.get("page")));
            } else if (path.equals("/check")) {
                body = check(Long.parseLong(q.get("since")));
            } else if (!path.startsWith("/files/")) {
                status = 404;
            } else {
                String name = path.substring(7);
                Path f = Paths.get(dir, "files", name);
                if (name.contains("/") || name.contains("..")) {
                    status = 400;
                } else if (!Files.isRegularFile(f)) {
                    status = 404;
                } else {
                    body = Files.readAllBytes(f);
                    type = name.endsWith(".png") ? "image/png" : name.endsWith(".html")
                            ? "text/html; charset=utf-8" : "application/octet-stream";
                }
            }
        } catch (IllegalArgumentException | JSONException e) {
            status = 400;
        }
        ex.getResponseHeaders().set("Content-Type", status == 200 ? type : "text/plain");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private byte[] apps(int category, int page) throws JSONException {
        if (category < 0 || page < 0) throw new IllegalArgumentException();
        JSONArray out = new JSONArray();
        String files = url() + "/files/";
        for (int i = 0, n = 0; i < apps.length(); i++) {
            JSONObject a = new JSONObject(apps.getJSONObject(i).toString());
            if (category != 0 && a.getInt("category") != category || n++ / PAGE_SIZE != page) continue;
            for (String k : new String[] {"icon", "cover", "video"}) {
                if (a.optString(k).isEmpty()) a.remove(k);
                else a.put(k, files + a.getString(k));
            }
            JSONArray s = a.optJSONArray("screenshots");
            for (int j = 0; s != null && j < s.length(); j++) s.put(j, files + s.getString(j));
            out.put(a);
        }
        return new JSONObject().put("apps", out).toString().getBytes(UTF_8);
    }

    private byte[] check(long since) throws JSONException {
        int free = 0, paid = 0;
        long time = 0;
        for (int i = 0; i < apps.length(); i++) {
            JSONObject a = apps.getJSONObject(i);
            long added = a.getLong("added");
            time = Math.max(time, added);
            if (added > since && a.getDouble("price") > 0) paid++;
            else if (added > since) free++;
        }
        return new JSONObject().put("free", free).put("paid", paid).put("time", time).toString().getBytes(UTF_8);
    }
}
