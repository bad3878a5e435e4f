// Stand-in for the store's API server (login, tickets, suggestions, images) on 127.0.0.1:80 and :443,
// its data loaded from store.seed's seed.json and kept in memory.
package stubs.store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StoreServer implements HttpHandler {
    private static boolean started;
    private static File images;
    private static JSONObject seed;
    private static int nextId;
    private static final Map<String, String> tokens = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String[]> TEXT = Map.of(
            "no_device", new String[]{"No device has this id.", "دستگاهی با این شناسه پیدا نشد."},
            "wrong_code", new String[]{"The national code does not match this device.", "کد ملی با این دستگاه نمی‌خواند."},
            "token", new String[]{"Please log in again.", "لطفا دوباره وارد شوید."},
            "no_title", new String[]{"Please enter a title.", "لطفا عنوان را وارد کنید."},
            "no_message", new String[]{"Please enter a message.", "لطفا متن پیام را وارد کنید."},
            "saved", new String[]{"Your request has been saved.", "درخواست شما ثبت شد."},
            "not_found", new String[]{"Not found.", "پیدا نشد."});

    public static synchronized void start() {
        if (started)
            return;
        started = true;
        try {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            HttpServer http;
            HttpsServer https;
            try {
                http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            } catch (BindException e) {
                return; // another copy of this class (another class loader) is already serving
            }
            try {
                https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            } catch (BindException e) {
                http.stop(0);
                return;
            }
            File dir = new File(System.getProperty("store.seed"));
            images = new File(dir, "images");
            seed = new JSONObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8));
            JSONArray devices = seed.getJSONArray("devices");
            for (int i = 0; i < devices.length(); i++)
                for (String kind : new String[]{"warranty", "worn", "support"}) {
                    JSONArray list = devices.getJSONObject(i).getJSONArray(kind);
                    for (int j = 0; j < list.length(); j++)
                        nextId = Math.max(nextId, list.getJSONObject(j).getInt("id") + 1);
                }

            char[] password = System.getProperty("store.password").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(System.getProperty("store.keystore"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));

            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r);
                t.setDaemon(true);
                return t;
            });
            StoreServer handler = new StoreServer();
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", handler);
                server.setExecutor(executor);
            }
            // The servers' own dispatcher threads take their daemon state from the thread that starts them.
            Thread starter = new Thread(() -> {
                http.start();
                https.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            synchronized (StoreServer.class) {
                serve(exchange);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        boolean post = exchange.getRequestMethod().equals("POST");
        JSONObject params = new JSONObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null)
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (!body.isEmpty()) {
            JSONObject json = new JSONObject(body);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.get(key));
            }
        }
        int lang = "fa".equals(params.optString("lang")) ? 1 : 0;

        if (!post && (path.startsWith("/upload/") || path.startsWith("/slider/"))) {
            File file = new File(images, new File(path).getName());
            if (!file.isFile()) {
                error(exchange, 404, lang, "not_found");
                return;
            }
            byte[] png = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            return;
        }

        String route = path.startsWith("/api/v1/") ? path.substring(8) : "";
        JSONObject device = null;
        JSONArray devices = seed.getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++)
            if (devices.getJSONObject(i).getString("id").equals(params.optString("code1")))
                device = devices.getJSONObject(i);

        if (post && route.equals("login")) {
            if (device == null) {
                error(exchange, 404, lang, "no_device");
            } else if (!params.has("national_code")) {
                send(exchange, 200, new JSONObject().put("status", "success"));
            } else if (!device.getString("national_code").equals(params.getString("national_code").trim())) {
                error(exchange, 422, lang, "wrong_code");
            } else {
                String token = new BigInteger(160, random).toString(16);
                tokens.put(device.getString("id"), token);
                JSONObject data = new JSONObject().put("name", device.getString("name"))
                        .put("national_code", device.getString("national_code")).put("api_token", token);
                send(exchange, 200, new JSONObject().put("status", "success").put("data", data)
                        .put("sliderLinks", seed.getJSONArray("sliderLinks")));
            }
            return;
        }

        boolean add = post && (route.equals("warranty") || route.equals("worn"));
        boolean list = !post && (route.equals("warranty") || route.equals("worn") || route.equals("support")
                || route.equals("festival"));
        if (!add && !list) {
            error(exchange, 404, lang, "not_found");
        } else if (device == null || !params.optString("api_token").equals(tokens.get(device.getString("id")))) {
            error(exchange, 401, lang, "token");
        } else if (route.equals("festival")) {
            send(exchange, 200, new JSONObject().put("status", "success").put("data", seed.getJSONArray("festival")));
        } else if (!post) {
            send(exchange, 200, new JSONObject().put("status", "success").put("data", device.getJSONArray(route)));
        } else {
            String title = params.optString("title").trim();
            String message = params.optString("message").trim();
            if (title.isEmpty() || message.isEmpty()) {
                JSONArray messages = new JSONArray();
                if (title.isEmpty())
                    messages.put(TEXT.get("no_title")[lang]);
                if (message.isEmpty())
                    messages.put(TEXT.get("no_message")[lang]);
                send(exchange, 422, new JSONObject().put("status", "error").put("messages", messages));
                return;
            }
            device.getJSONArray(route).put(new JSONObject().put("id", String.valueOf(nextId++)).put("title", title)
                    .put("message", message).put("date", LocalDate.now().toString()).put("option", JSONObject.NULL)
                    .put("status", "0").put("serial", device.getString("id")).put("answer", ""));
            send(exchange, 200, new JSONObject().put("status", "success")
                    .put("data", new JSONObject().put("message", TEXT.get("saved")[lang])));
        }
    }

    private static void error(HttpExchange exchange, int code, int lang, String key) throws Exception {
        send(exchange, code, new JSONObject().put("status", "error")
                .put("messages", new JSONArray().put(TEXT.get(key)[lang])));
    }

    private static void send(HttpExchange exchange, int code, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
    }
}
