/**
 * Stand-in for the caller-ID server (the real one can't be had): a small HTTP server on this
 * machine. Each POST /{path} carries a JSON request; the reply is gzipped JSON with the client's
 * id ("clid", handed out on the first request) and its configuration. An unknown account gets
 * configuration return code 14. "search" looks the number up in this server's own directory
 * (directory.txt) and adds a "search" result (code 0 when found, 101 when not; a number of a
 * country with scraped directories may then be scraped); "scrap" looks it up among the
 * directory's web entries. A configuration comes with the account's ad profiles unless its ads are off
 * (premium). /api/rootObject is the debug-config endpoint: a POST stores the
 * client's debug snapshot, a GET answers {"debug_config": ...} with the configuration for the
 * account of the last snapshot. Every request to these is recorded. GET /news.xml serves the
 * after-call's news feed from this server's own file (news.xml).
 */
package cdoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CallerIdServer {
    private static final List<String> ACCOUNTS = Collections.singletonList("batterysaver-cdo-1");
    private static final String[] CALLING_CODES = {"45", "49", "44"};

    private final HttpServer server;
    private final List<String[]> directory = new ArrayList<>();
    private final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean adsEnabled = true;
    private JSONObject debugSnapshot = new JSONObject();

    private CallerIdServer(int port, String directoryFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(directoryFile), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                directory.add(line.split(";"));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.createContext("/api/rootObject", this::handleDebugConfig);
        server.createContext("/news.xml", this::handleNews);
        server.start();
    }

    public static CallerIdServer start(int port) throws IOException {
        return new CallerIdServer(port, "stubs/cdoserver/directory.txt");
    }

    /**
     * Turns the account's ads off or on (off: a premium user).
     */
    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The requests received so far, each with its "path".
     */
    public List<JSONObject> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            request.put("path", exchange.getRequestURI().getPath().substring(1));
            requests.add(request);
            byte[] body = gzip(reply(request).toString());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private void handleDebugConfig(HttpExchange exchange) throws IOException {
        try {
            JSONObject reply = new JSONObject();
            if ("POST".equals(exchange.getRequestMethod())) {
                debugSnapshot = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                requests.add(new JSONObject(debugSnapshot.toString()).put("path", "api/rootObject"));
                reply.put("stored", true);
            } else {
                reply.put("debug_config", new JSONObject().put("config", config(debugSnapshot)));
            }
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private void handleNews(HttpExchange exchange) throws IOException {
        byte[] news = Files.readAllBytes(Paths.get("stubs/cdoserver/news.xml"));
        exchange.getResponseHeaders().set("Content-Type", "application/rss+xml");
        exchange.sendResponseHeaders(200, news.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(news);
        }
    }

    private JSONObject reply(JSONObject request) throws JSONException {
        JSONObject reply = new JSONObject();
        String clid = request.optString("clid", "0");
        if ("0".equals(clid)) {
            clid = UUID.randomUUID().toString();
        }
        reply.put("clid", clid);
        reply.put("config", config(request));
        if (adsEnabled && reply.getJSONObject("config").getInt("ret") == 0) {
            reply.put("ad-profile", adProfile());
        }
        String path = request.getString("path");
        if (path.equals("search")) {
            reply.put("search", search(request.optString("phone"), "own"));
        } else if (path.equals("scrap")) {
            reply.put("search", search(request.optString("number"), "web"));
        }
        return reply;
    }

    private JSONObject config(JSONObject request) throws JSONException {
        JSONObject config = new JSONObject();
        if (!ACCOUNTS.contains(request.optString("accountId"))) {
            return config.put("ret", 14);
        }
        return config.put("ret", 0).put("callerIdEnabled", true).put("wicEnabled", true).put("aftercallEnabled", true)
                .put("searchMode", 1).put("optInRequired", true).put("premiumEnabled", false).put("trialDays", 0)
                .put("token", UUID.randomUUID().toString()).put("serverVersion", "1").put("priorityVersion", 1)
                .put("notificationEnabled", true).put("statsEnabled", true).put("statsBatchSize", 500).put("newsEnabled", true).put("cardsEnabled", true)
                .put("adsEnabled", adsEnabled).put("adNetworks", "dfp,facebook,mopub");
    }

    /**
     * The account's ad zones, each with its waterfall of ad networks and their ad units.
     */
    private static JSONObject adProfile() throws JSONException {
        return new JSONObject().put("adZoneList", new JSONArray()
                .put(zone("aftercall_default", "dfp", "/6499/aftercall_native", "mopub", "aftercall-native"))
                .put(zone("aftercall_enter_interstitial", "facebook", "aftercall_enter_fb", "dfp", "/6499/aftercall_enter"))
                .put(zone("aftercall_exit_interstitial", "dfp", "/6499/aftercall_exit")));
    }

    private static JSONObject zone(String name, String... providerAndAdUnit) throws JSONException {
        JSONArray profiles = new JSONArray();
        for (int i = 0; i < providerAndAdUnit.length; i += 2) {
            profiles.put(new JSONObject().put("provider", providerAndAdUnit[i]).put("adUnitId", providerAndAdUnit[i + 1]));
        }
        return new JSONObject().put("zoneName", name).put("adProfileList", profiles);
    }

    private JSONObject search(String number, String source) throws JSONException {
        String digits = number.replaceAll("[^0-9]", "").replaceFirst("^00", "");
        JSONObject search = new JSONObject().put("searchNumber", digits);
        for (String[] entry : directory) {
            if (entry[5].equals(source) && !digits.isEmpty() && (entry[0].equals(digits) || entry[0].endsWith(digits) && digits.length() >= 6)) {
                JSONObject item = new JSONObject().put("name", entry[1]).put("type", entry[2])
                        .put("business", entry[2].equals("business"))
                        .put("phones", new JSONArray().put(new JSONObject().put("number", "+" + entry[0])))
                        .put("addresses", new JSONArray().put(new JSONObject().put("city", entry[3]).put("countryCode", entry[4])));
                return search.put("responseCode", 0).put("formattedNumber", "+" + entry[0])
                        .put("items", new JSONArray().put(item));
            }
        }
        // not known here: the client may scrape the web directories of the number's country
        for (String code : CALLING_CODES) {
            if (digits.startsWith(code)) {
                return search.put("responseCode", 101).put("formattedNumber", "+" + code + " " + digits.substring(code.length()))
                        .put("unknownCaller", true).put("scrapEnabled", true);
            }
        }
        return search.put("responseCode", 101).put("formattedNumber", number).put("unknownCaller", true);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
