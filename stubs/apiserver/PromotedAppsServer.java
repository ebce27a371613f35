/*
 * Each request, whatever its path or method, increments requestCount before the reply is built;
 * url() adds the path /ads/api.php, though the context at / answers every path.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Stand-in for the promoted-apps web API, on loopback: every GET is answered with
 * {"apicall":[{"apiname","apiimg","apilink"}, ...]} built from the apps it is given, each as
 * {name, image URL, link}. StartActivity.apiUrl is pointed at url() before the activity starts.
 */
public class PromotedAppsServer implements HttpHandler {
    public final List<String[]> apps;
    public final HttpServer server;
    public int requestCount;

    public PromotedAppsServer(List<String[]> apps) throws IOException {
        this.apps = apps;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ads/api.php";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        requestCount++;
        byte[] body;
        try {
            JSONArray entries = new JSONArray();
            for (String[] app : apps) {
                entries.put(new JSONObject().put("apiname", app[0]).put("apiimg", app[1]).put("apilink", app[2]));
            }
            body = new JSONObject().put("apicall", entries).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
