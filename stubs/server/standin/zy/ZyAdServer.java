/*
 * Stand-in for the 中亿 (ZY) ad server, which can't be had here. It registers a device (request
 * 0x101: a Token, the AppCode and the app-list URL), keeps each Token's points (0 until a test's own
 * add-points request) and refuses a spend above them with HTTP 409, takes the install (0x102) and
 * reward (0x103) reports without paying anything, and serves a plain app-list page. Started
 * in-process, on port 0 in tests; the SDK finds it through the system property zy.server.url.
 */
package standin.zy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZyAdServer {

    /** The answer to a spend above the balance, sent with HTTP 409: the SDK reports it as a failed request. */
    private static final String OVERSPENT = "{\"Code\":\"409\",\"Param\":{}}";

    /** Each report taken, as "kind:param", e.g. "258:7" for the install report of app 7. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer server;
    private final Map<String, Integer> points = new HashMap<String, Integer>();
    private int tokens;

    public ZyAdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String answer = answer(exchange.getRequestURI().getPath(), query);
        byte[] body = answer == null ? new byte[0] : answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : answer.equals(OVERSPENT) ? 409 : 200,
                body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized String answer(String path, Map<String, String> query) {
        String token = query.get("Token");
        int balance = points.containsKey(token) ? points.get(token) : 0;
        int amount = query.containsKey("Integral") ? Integer.parseInt(query.get("Integral")) : 0;
        if (path.equals("/Request")) {
            if (Integer.parseInt(query.get("Kind")) != 0x101) {
                reports.add(query.get("Kind") + ":" + query.get("Param"));
                return "{\"Code\":\"200\",\"Param\":{}}";
            }
            if (token == null || token.isEmpty()) {
                token = "T" + (++tokens);
            }
            return "{\"Code\":\"200\",\"Param\":{\"Token\":\"" + token + "\",\"AppCode\":\""
                    + query.get("Param") + "\",\"applist_url\":\"" + url() + "/AppList\"}}";
        }
        if (path.equals("/AppList")) {
            return "<html><body><h3>中亿</h3><p>积分 " + balance
                    + "</p><button onclick=\"AdInterface.closeWall()\">关闭</button></body></html>";
        }
        if (path.equals("/MinusIntegral") && amount > balance) {
            return OVERSPENT;
        } else if (path.equals("/MinusIntegral")) {
            balance -= amount;
        } else if (path.equals("/AddIntegral")) {
            balance += amount;
        } else if (!path.equals("/CheckIntegral")) {
            return null;
        }
        points.put(token, balance);
        return "{\"Code\":\"200\",\"Param\":{\"Integral\":" + balance + "}}";
    }
}
