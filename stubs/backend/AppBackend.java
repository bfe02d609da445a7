// Stand-in for the app's back end, not the real server: a small HTTP server on this machine (loopback) at
// app.ads.AdLoader2's base URL. It serves in-house ads from the inventory it holds:
// POST /inhouse/<format> answers the next ad of that format, round robin, as {"data": Base64(ad JSON)}.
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

import app.ads.AdLoader2;

public class AppBackend {
    private static HttpServer server;
    /** In-house ads by format ("banner", "native", "full"). */
    private static final Map<String, List<Map<String, String>>> inventory = new HashMap<>();
    private static final Map<String, Integer> served = new HashMap<>();

    static {
        addAd("banner", "<html><body style='margin:0;background:#F57C00;color:#fff;text-align:center'>"
                + "<h3>Battery Saver Pro: no ads</h3></body></html>");
        addAd("native", "<html><body style='background:#FFF3E0'><h2>Battery Saver Pro</h2>"
                + "<p>Clean notifications and junk files without ads.</p></body></html>");
        addAd("full", "<html><body style='background:#F57C00;color:#fff'><h1>Battery Saver Pro</h1>"
                + "<p>No ads, ever.</p></body></html>");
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
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(AdLoader2.prodBaseUrl).getPort()), 0);
        server.createContext("/inhouse/", AppBackend::inhouse);
        server.start();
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
        Map<String, String> envelope = new HashMap<>();
        envelope.put("data", Base64.getEncoder().encodeToString(new Gson().toJson(ad).getBytes(StandardCharsets.UTF_8)));
        byte[] body = new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
