/*
 * Stand-in for the ad-list server (http://api.example/artwork_apps/api/AdvertiseNewApplications/17/<package>).
 * A local HTTP server that answers that path, for any package, with the JSON of stubs/adlist/ads.json
 * ({base} replaced by this server's own http://127.0.0.1:<port> address) and serves the images of
 * stubs/adlist/ under /images/<name>.
 * Point app.util.AppConfig.adListBaseUrl at adListBaseUrl() to make the app use it.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AdListServer {

    public static final String AD_LIST_PATH = "/artwork_apps/api/AdvertiseNewApplications/17/";
    public static final String IMAGES_PATH = "/images/";

    private final File dataDir;
    private HttpServer server;

    public AdListServer() {
        this(new File("stubs/adlist"));
    }

    public AdListServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Binds 127.0.0.1:port (0 = any free port), starts serving and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (IOException | RuntimeException e) {
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        httpServer.start();
        server = httpServer;
        return getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized int getPort() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:<port>, the value {base} stands for in ads.json. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The value for app.util.AppConfig.adListBaseUrl: the package name is appended to it. */
    public String adListBaseUrl() {
        return baseUrl() + AD_LIST_PATH;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith(AD_LIST_PATH) && path.length() > AD_LIST_PATH.length()) {
            String json = new String(Files.readAllBytes(new File(dataDir, "ads.json").toPath()), StandardCharsets.UTF_8);
            json = json.replace("{base}", baseUrl());
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith(IMAGES_PATH)) {
            String name = path.substring(IMAGES_PATH.length());
            File image = new File(dataDir, name);
            if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")
                    || !name.endsWith(".png") || !image.isFile()) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
            }
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Usage: AdListServer [port] [data dir]; port 0 (the default) takes any free port. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dir = args.length > 1 ? new File(args[1]) : new File("stubs/adlist");
        AdListServer adListServer = new AdListServer(dir);
        adListServer.start(port);
        System.out.println("Ad-list server on " + adListServer.baseUrl());
        System.out.println("adListBaseUrl = " + adListServer.adListBaseUrl());
    }
}
