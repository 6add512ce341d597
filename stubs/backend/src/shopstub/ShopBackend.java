// Stand-in for the shop's HTTP API, used by tests and the start command. It serves the app's
// Retrofit calls from 127.0.0.1 over the one in-memory State seeded from stubs/backend/seed.json.
// Success: HTTP 200 with {"statusCode":200,"message":...,"data":...} (the app's CommonResponse).
// Failure: a non-2xx status with {"statusCode":N,"message":...} (the app's APIError).
// Endpoints are registered in Endpoints as method + path (no leading slash) -> Handler.
package shopstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ShopBackend {

    public static final String DEFAULT_SEED = "stubs/backend/seed.json";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Works out one reply from the request and the state; runs while holding the state's monitor. */
    public interface Handler {
        Reply handle(Request request, State state);
    }

    /** A business failure: becomes a non-2xx reply in the APIError shape. */
    public static class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int status;

        public ApiException(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static class Reply {
        public final int status;
        public final JsonElement body;
        /** A file's bytes and their type, sent instead of a JSON body when set. */
        public final byte[] bytes;
        public final String contentType;
        /** Where a redirect sends the caller; null for other replies. */
        public String location;

        public Reply(int status, JsonElement body) {
            this(status, body, null, null);
        }

        private Reply(int status, JsonElement body, byte[] bytes, String contentType) {
            this.status = status;
            this.body = body;
            this.bytes = bytes;
            this.contentType = contentType;
        }

        public static Reply file(byte[] bytes, String contentType) {
            return new Reply(200, null, bytes, contentType);
        }

        /** The CommonResponse envelope; data may be a JsonElement or any object Gson can write. */
        public static Reply ok(String message, Object data) {
            JsonObject body = new JsonObject();
            body.addProperty("statusCode", 200);
            body.addProperty("message", message);
            body.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            return new Reply(200, body);
        }

        public static Reply error(int status, String message) {
            JsonObject body = new JsonObject();
            body.addProperty("statusCode", status);
            body.addProperty("message", message);
            return new Reply(status, body);
        }

        /** A web page (status 200), or a redirect to location (status 302) when it is given. */
        public static Reply page(String html, String location) {
            Reply reply = new Reply(location == null ? 200 : 302, null, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            reply.location = location;
            return reply;
        }
    }

    private final State state;
    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();

    private ShopBackend(State state, int port) throws IOException {
        this.state = state;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        this.server.createContext("/", this::dispatch);
        Endpoints.register(this);
        MapsEndpoints.register(this);
        InfoEndpoints.register(this);
        StoreEndpoints.register(this);
        OrderEndpoints.register(this);
        RestaurantEndpoints.register(this);
        CatalogueEndpoints.register(this);
        CartEndpoints.register(this);
        ListEndpoints.register(this);
        SearchEndpoints.register(this);
        CheckoutEndpoints.register(this);
        AccountEndpoints.register(this);
    }

    public static ShopBackend start() {
        return start(DEFAULT_SEED);
    }

    public static ShopBackend start(String seedPath) {
        return start(seedPath, 0);
    }

    public static ShopBackend start(String seedPath, int port) {
        try {
            ShopBackend backend = new ShopBackend(State.load(seedPath), port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The live state. Synchronize on it when reading or changing it while the server runs. */
    public State state() {
        return state;
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds or replaces the handler of method + path; leading slashes in path are ignored. */
    public void route(String method, String path, Handler handler) {
        routes.put(key(method, path), handler);
    }

    private static String key(String method, String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return method.toUpperCase() + " " + path;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request request = Request.read(ex);
            Handler handler = routes.get(key(request.method, request.path));
            if (handler == null) {
                reply = pathServed(request.path)
                        ? Reply.error(405, request.method + " is not allowed on /" + request.path)
                        : Reply.error(404, "No such API: /" + request.path);
            } else {
                synchronized (state) {
                    reply = handler.handle(request, state);
                }
            }
        } catch (ApiException e) {
            reply = Reply.error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500, "Internal error: " + e);
        }
        byte[] bytes = reply.bytes != null ? reply.bytes : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.bytes != null ? reply.contentType : "application/json; charset=utf-8");
        if (reply.location != null) {
            ex.getResponseHeaders().set("Location", reply.location);
        }
        ex.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private boolean pathServed(String path) {
        for (String k : routes.keySet()) {
            if (k.substring(k.indexOf(' ') + 1).equals(path)) {
                return true;
            }
        }
        return false;
    }

    /** Starts on the given port (default: a free one) and prints the base URL. Args: [seedPath [port]]. */
    public static void main(String[] args) {
        ShopBackend backend = start(args.length > 0 ? args[0] : DEFAULT_SEED,
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println(backend.baseUrl());
    }
}
