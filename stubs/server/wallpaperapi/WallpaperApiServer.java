// Stand-in for the wallpaper API server at the app's UrlConst hosts, which can't be reached here: serves the five calls of IApiService from a data file.
package wallpaperapi;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class WallpaperApiServer {
    private static final Map<String, int[]> SIZES = Map.of("thumb", new int[]{210, 324},
            "cover", new int[]{300, 400}, "img", new int[]{540, 960}, "wp", new int[]{1080, 1920});
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "wallpaper-api");
        t.setDaemon(true);
        return t;
    });
    private final HttpServer http;
    private final String url;
    private final JsonObject data;
    private final List<JsonObject> wallpapers = new ArrayList<>();
    private final Map<String, Integer> colors = new HashMap<>();

    public static WallpaperApiServer start() {
        return start(new InputStreamReader(WallpaperApiServer.class.getResourceAsStream("wallpapers.json"), UTF_8));
    }

    public static WallpaperApiServer start(Reader data) {
        try {
            return new WallpaperApiServer(new JsonParser().parse(data).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private WallpaperApiServer(JsonObject in) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        data = in.deepCopy();
        for (JsonElement e : data.getAsJsonArray("wallpaper")) wallpapers.add(item(e, "thumb", "img", "wp"));
        for (JsonElement e : data.getAsJsonArray("category")) {
            JsonObject c = item(e, "cover");
            String id = c.get("id").getAsString();
            c.addProperty("nimgs", wallpapers.stream().filter(w -> holds(w, "cid", id::equals)).count());
        }
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    // Takes the item's colour out into colors and adds its image URLs.
    private JsonObject item(JsonElement e, String... kinds) {
        JsonObject o = e.getAsJsonObject();
        String id = o.get("id").getAsString();
        colors.put(id, Integer.parseInt(o.remove("color").getAsString().substring(1), 16));
        for (String k : kinds) o.addProperty(k, url + "image/" + id + "/" + k + ".jpg");
        return o;
    }

    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // toString keeps "//v1/..." as a path instead of reading "v1" as a host.
            String[] s = ex.getRequestURI().toString().split("\\?", 2);
            String[] p = Arrays.stream(s[0].split("/")).filter(x -> !x.isEmpty())
                    .map(x -> URLDecoder.decode(x, UTF_8)).toArray(String[]::new);
            Map<String, String> q = new HashMap<>();
            for (String kv : s.length > 1 ? s[1].split("&") : new String[0]) {
                String[] a = kv.split("=", 2);
                q.put(URLDecoder.decode(a[0], UTF_8), a.length > 1 ? URLDecoder.decode(a[1], UTF_8) : "");
            }
            JsonObject res = new JsonObject();
            String kind = p.length == 3 ? p[2].replaceFirst("\\.jpg$", "") : "";
            if (is(p, "v1", "lightwp", "category")) res.add("category", data.get("category"));
            else if (is(p, "v1", "lightwp", "vertical")) res.add("vertical", page(w -> true, q));
            else if (is(p, "v1", "vertical", "category", null, "vertical"))
                res.add("vertical", page(w -> holds(w, "cid", p[3]::equals), q));
            else if (is(p, "v1", "push", "keyword")) res.add("keyword", data.get("keyword"));
            else if (is(p, "v1", "search", "vertical", "resource", null))
                res.add("vertical", page(w -> holds(w, "tag", t -> t.contains(p[4])), q));
            else if (is(p, "image", null, null) && colors.containsKey(p[1]) && SIZES.containsKey(kind)) {
                send(ex, 200, "image/jpeg", jpeg(colors.get(p[1]), SIZES.get(kind)));
                return;
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                return;
            }
            JsonObject body = new JsonObject();
            body.addProperty("msg", "success");
            body.add("res", res);
            body.addProperty("code", 0);
            send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(UTF_8));
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonArray page(Predicate<JsonObject> filter, Map<String, String> q) {
        String order = q.getOrDefault("order", "");
        Comparator<JsonObject> by = Comparator.comparingLong(w -> order.equals("new") ? -w.get("atime").getAsLong()
                : order.equals("hot") ? -w.get("views").getAsLong() : w.get("rank").getAsLong());
        JsonArray out = new JsonArray();
        wallpapers.stream().filter(filter).sorted(by)
                .skip(Math.max(0, Integer.parseInt(q.getOrDefault("skip", "0"))))
                .limit(Math.max(0, Integer.parseInt(q.getOrDefault("limit", "30")))).forEach(out::add);
        return out;
    }

    private static boolean holds(JsonObject o, String field, Predicate<String> test) {
        for (JsonElement e : o.getAsJsonArray(field)) if (test.test(e.getAsString())) return true;
        return false;
    }

    private static boolean is(String[] p, String... pattern) {
        if (p.length != pattern.length) return false;
        for (int i = 0; i < p.length; i++) if (pattern[i] != null && !pattern[i].equals(p[i])) return false;
        return true;
    }

    private static byte[] jpeg(int rgb, int[] size) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
