/*
 * Stand-in for the support server that the support SDK (com.oracle.quarara) reaches for a screen-share session, run by
 * a test on this machine's loopback address. It answers what the SDK asks for, as its code reads it: the site's
 * configuration at the launcher address (support-server.json beside this file, with the server's own address as the
 * script server), the panel's images (files beside this file), and the session page that the SDK's WebView loads
 * from the connect address: it opens a session with a new number, which the page passes to the SDK as its "pc"
 * parameter, and its doDisconnect() tells the server that the session ends. It keeps the sessions it opened and
 * whether each is still open. It also takes the attachments the report-an-issue form posts to a ticket
 * (/tickets/<ticket>/attachments, the settings' supportstub.tickets address): it keeps each upload under its ticket and
 * answers it created.
 */
package supportstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class SupportServer {
    private final HttpServer http;
    private final JSONObject config;
    private final Map<String, Boolean> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> attachments = new ConcurrentHashMap<>();
    private final Random numbers = new Random();

    private SupportServer() throws IOException, JSONException {
        try (InputStream in = SupportServer.class.getResourceAsStream("support-server.json")) {
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::answer);
        http.start();
        config.put("scriptServerPath", address());
    }

    /**
     * Starts a stand-in server on a free port of the loopback address; the settings server's stand-in serves its
     * launcher address to the app (the setting supportstub.launcher).
     */
    public static SupportServer start() throws IOException, JSONException {
        SupportServer server = new SupportServer();
        System.setProperty("supportstub.launcher", server.launcherUrl());
        System.setProperty("supportstub.tickets", server.address() + "/tickets/");
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    private String address() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    /** Where the SDK downloads the site's configuration from. */
    public String launcherUrl() {
        return address() + "/launcher";
    }

    /** What was posted as the attachment of the ticket (the request's body), or null. */
    public String attachment(String ticket) {
        return attachments.get(ticket);
    }

    /** The number of the session that is open now, or null. */
    public String openSession() {
        return sessions.entrySet().stream().filter(Map.Entry::getValue).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        byte[] body = null;
        if (path.equals("/launcher")) {
            body = config.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/welcome/client.aspx") && query.endsWith("&siteid=" + config.optString("siteCode"))) {
            String number;
            do {
                number = String.format("%06d", numbers.nextInt(1_000_000));
            } while (sessions.putIfAbsent(number, true) != null);
            body = ("<html><body><script>\nexternal.SetParameter(\"pc\", \"" + number + "\");\n"
                    + "function doDisconnect() { fetch(\"/session/end?pc=" + number + "\"); }\n</script></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/session/end") && sessions.replace(query.replace("pc=", ""), true, false)) {
            body = new byte[0];
        } else if (path.matches("/tickets/[^/]+/attachments") && exchange.getRequestMethod().equals("POST")) {
            try (InputStream in = exchange.getRequestBody()) {
                attachments.put(path.split("/")[2], new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(201, -1);
            exchange.close();
            return;
        } else if (path.lastIndexOf('/') == 0 && path.endsWith(".png")) {
            try (InputStream in = SupportServer.class.getResourceAsStream(path.substring(1))) {
                body = in == null ? null : in.readAllBytes();
            }
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
