// Stand-in for the app's back end, not the real server: a small HTTP server on this machine (loopback) at
// app.ads.BackendRequest's base URL. Every answer is {"data": Base64(JSON)}.
// POST /inhouse/<format>: the next in-house ad of that format from the inventory it holds, round robin.
// POST /gcm: records the device's push token; answers the topics the app's devices follow.
// POST /topics: records the device's topics; answers the in-house ad for them (the launch ad).
// POST /master: the master config it holds. POST /notification: records the push as delivered and
// answers the master config. POST /dashboard/newbanners: the campaigns it holds.
// failRequests makes every request fail (HTTP 503).
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ads.BackendRequest;

public class AppBackend {
    private static HttpServer server;
    /** In-house ads by format ("banner", "native", "full"). */
    private static final Map<String, List<Map<String, String>>> inventory = new HashMap<>();
    private static final Map<String, Integer> served = new HashMap<>();
    /** Push tokens and topics by device (unique_id), and the ids of the pushes reported delivered. */
    public static final Map<String, String> tokens = new HashMap<>();
    public static final Map<String, List<String>> deviceTopics = new HashMap<>();
    public static final List<String> delivered = new ArrayList<>();
    public static final List<String> appTopics = new ArrayList<>(List.of("all", "offers"));
    public static final Map<String, Object> master = new LinkedHashMap<>();
    public static final List<Map<String, Object>> campaigns = new ArrayList<>();
    public static volatile boolean failRequests;

    static {
        addAd("banner", "<html><body style='margin:0;background:#F57C00;color:#fff;text-align:center'>"
                + "<h3>Battery Saver Pro: no ads</h3></body></html>");
        addAd("native", "<html><body style='background:#FFF3E0'><h2>Battery Saver Pro</h2>"
                + "<p>Clean notifications and junk files without ads.</p></body></html>");
        addAd("full", "<html><body style='background:#F57C00;color:#fff'><h1>Battery Saver Pro</h1>"
                + "<p>No ads, ever.</p></body></html>");
    }

    static {
        master.put("moreurl", "https://play.google.com/store/apps/dev?id=battery.saver.apps");
        master.put("websitelink", "https://batterysaver.example/");
        master.put("email", "support@batterysaver.example");
        master.put("providers", List.of(Map.of("provider_id", "inhouse"), Map.of("provider_id", "admob")));
        addCampaign("3", "URL", false, "Cleaner Lite", "https://play.google.com/store/apps/details?id=cleaner.lite", null);
        addCampaign("1", "URL", true, "Battery Saver Pro", "https://play.google.com/store/apps/details?id=com.app.batterysaver", null);
        addCampaign("2", "DEEPLINK", false, "Notification Cleaner", null, "notificationcleaner");
    }

    public static synchronized void addCampaign(String priority, String type, boolean large, String header, String clickUrl, String pageId) {
        Map<String, Object> campaign = new LinkedHashMap<>();
        campaign.put("priority", priority);
        campaign.put("type", type);
        campaign.put("is_large", large);
        campaign.put("header_text", header);
        campaign.put("footer_text", "From the makers of Battery Saver");
        campaign.put("clickurl", clickUrl);
        campaign.put("pageId", pageId);
        campaigns.add(campaign);
    }

    public static synchronized void addAd(String format, String html) {
        Map<String, String> ad = new LinkedHashMap<>();
        ad.put("campType", "html");
        ad.put("html", html);
        ad.put("clickUrl", "https://play.google.com/store/apps/details?id=com.app.batterysaver&format=" + format);
        inventory.computeIfAbsent(format, f -> new ArrayList<>()).add(ad);
    }

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(BackendRequest.prodBaseUrl).getPort()), 0);
        server.createContext("/inhouse/", AppBackend::inhouse);
        server.createContext("/gcm", AppBackend::gcm);
        server.createContext("/topics", AppBackend::topics);
        server.createContext("/master", exchange -> reply(exchange, master));
        server.createContext("/notification", AppBackend::notification);
        server.createContext("/dashboard/newbanners", AppBackend::banners);
        server.start();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> body(HttpExchange exchange) throws IOException {
        Map<String, Object> body = new Gson().fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), Map.class);
        return body == null ? new HashMap<>() : body;
    }

    private static synchronized void gcm(HttpExchange exchange) throws IOException {
        Map<String, Object> body = body(exchange);
        Map<String, String> message = new HashMap<>();
        if (body.get("gcmid") == null || body.get("unique_id") == null) {
            message.put("status", "error");
            message.put("message", "no token");
        } else {
            tokens.put((String) body.get("unique_id"), (String) body.get("gcmid"));
            message.put("status", "success");
            message.put("message", "registered");
            message.put("reqvalue", String.join(",", appTopics));
        }
        reply(exchange, message);
    }

    @SuppressWarnings("unchecked")
    private static synchronized void topics(HttpExchange exchange) throws IOException {
        Map<String, Object> body = body(exchange);
        List<String> names = new ArrayList<>();
        for (Map<String, Object> topic : (List<Map<String, Object>>) body.getOrDefault("app_topics", List.of())) {
            names.add((String) topic.get("topicName"));
        }
        deviceTopics.put((String) body.get("unique_id"), names);
        reply(exchange, BackendRequest.prodBaseUrl + "inhouse/" + (inventory.containsKey("full") ? "full" : "banner"));
    }

    private static synchronized void notification(HttpExchange exchange) throws IOException {
        delivered.add((String) body(exchange).get("reqid"));
        reply(exchange, master);
    }

    private static synchronized void banners(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        Map<String, Object> feed = new LinkedHashMap<>();
        feed.put("message", "success");
        feed.put("response", campaigns);
        reply(exchange, feed);
    }

    /** Answers the payload (JSON, or a string as it is) in the envelope; fails it when failRequests is set. */
    private static void reply(HttpExchange exchange, Object payload) throws IOException {
        String json = payload instanceof String ? (String) payload : new Gson().toJson(payload);
        Map<String, String> envelope = new HashMap<>();
        envelope.put("data", Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
        byte[] body = new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(failRequests ? 503 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void inhouse(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String format = exchange.getRequestURI().getPath().substring("/inhouse/".length());
        Map<String, String> ad;
        synchronized (AppBackend.class) {
            List<Map<String, String>> ads = inventory.get(format);
            if (ads == null || ads.isEmpty()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            int n = served.merge(format, 1, Integer::sum) - 1;
            ad = ads.get(n % ads.size());
        }
        reply(exchange, ad);
    }
}
