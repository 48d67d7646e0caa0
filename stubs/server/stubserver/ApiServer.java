// Stand-in for the app's REST API server, which can't be had here: the HTTP side (binding, routing, session check, reply envelope).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Serves every endpoint under /api/v3/ on 127.0.0.1. Replies:
 * success = 200 {"status":"success","data":…,"message":…};
 * failure = an HTTP error status with {"status":"error","message":…}.
 * Session calls need the header "userToken"; without a known token the reply is 401 "Session expired".
 */
public final class ApiServer {

    static final String PREFIX = "/api/v3/";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A failed call: the HTTP status and the message the app shows. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** What a handler gets: the call, the parsed body ({} when absent) and, for session calls, the account. */
    static final class Req {
        final HttpExchange exchange;
        final JsonObject body;
        final String token;
        Store.Account user;

        Req(HttpExchange exchange, JsonObject body) {
            this.exchange = exchange;
            this.body = body;
            this.token = header("userToken");
        }

        String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? null : value.trim();
        }

        /** "http://host:port" as the client addressed us, so URLs we hand out work from an emulator too. */
        String origin() {
            String host = header("Host");
            if (host == null || host.isEmpty())
                host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
            return "http://" + host;
        }
    }

    /** The answer of a handler: data (may be null) and message. A handler may also return raw (Retrofit call). */
    static final class Reply {
        final JsonElement data;
        final String message;
        final JsonObject raw;

        private Reply(JsonElement data, String message, JsonObject raw) {
            this.data = data;
            this.message = message;
            this.raw = raw;
        }

        static Reply ok(Object data, String message) {
            return new Reply(data == null ? null : GSON.toJsonTree(data), message, null);
        }

        static Reply raw(JsonObject body) {
            return new Reply(null, null, body);
        }
    }

    interface Handler {
        Reply handle(Req req);
    }

    private static final class Route {
        final String method;
        final boolean needsSession;
        final Handler handler;

        Route(String method, boolean needsSession, Handler handler) {
            this.method = method;
            this.needsSession = needsSession;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Store store;
    private final HttpServer server;

    private ApiServer(int port) throws IOException {
        store = Store.load();
        new Endpoints(store).register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the stand-in API server on port " + port, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer api = start(port);
        System.out.println(api.baseUrl());
    }

    /** Registers a call that needs a session token. */
    void on(String method, String path, Handler handler) {
        routes.put(path, new Route(method, true, handler));
    }

    /** Registers a call that needs no session (a token that is sent is still checked). */
    void open(String method, String path, Handler handler) {
        routes.put(path, new Route(method, false, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (!path.startsWith(PREFIX))
                throw new ApiError(404, "Not found");
            String rel = path.substring(PREFIX.length());
            while (rel.endsWith("/"))
                rel = rel.substring(0, rel.length() - 1);

            if (rel.startsWith("images/") && ex.getRequestMethod().equals("GET")) {
                byte[] image = store.image(rel.substring("images/".length()));
                if (image == null)
                    throw new ApiError(404, "Image not found");
                send(ex, 200, image, image.length > 3 && image[1] == 'P' && image[2] == 'N' ? "image/png" : "image/jpeg");
                return;
            }

            Route route = routes.get(rel);
            if (route == null)
                throw new ApiError(404, "Unknown endpoint: " + rel);
            if (!route.method.equals(ex.getRequestMethod()))
                throw new ApiError(405, rel + " expects " + route.method);

            Req req = new Req(ex, readBody(ex));
            Reply reply;
            synchronized (store) {
                // An open call needs no token, but a token that is sent must still be a live one.
                if (route.needsSession || (req.token != null && !req.token.isEmpty())) {
                    req.user = store.session(req.token);
                    if (req.user == null)
                        throw new ApiError(401, "Session expired");
                }
                reply = route.handler.handle(req);
            }
            JsonObject out = reply.raw;
            if (out == null) {
                out = new JsonObject();
                out.addProperty("status", "success");
                if (reply.data != null)
                    out.add("data", reply.data);
                out.addProperty("message", reply.message == null ? "" : reply.message);
            }
            sendJson(ex, 200, out);
        } catch (ApiError e) {
            JsonObject out = new JsonObject();
            out.addProperty("status", "error");
            out.addProperty("message", e.getMessage());
            sendJson(ex, e.status, out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject out = new JsonObject();
            out.addProperty("status", "error");
            out.addProperty("message", "Internal error: " + e);
            sendJson(ex, 500, out);
        } finally {
            ex.close();
        }
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        String text;
        try (InputStream in = ex.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        if (text.isEmpty())
            return new JsonObject();
        try {
            JsonElement parsed = JsonParser.parseString(text);
            if (parsed.isJsonObject())
                return parsed.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // falls through to the error below
        }
        throw new ApiError(400, "The request body must be a JSON object");
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, GSON.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
