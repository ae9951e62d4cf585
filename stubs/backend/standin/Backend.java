package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in backend: the app's servers can't be had, so this one server, on 127.0.0.1 at the
 * port the build reserved (system property backend.port), answers the endpoints that the built code
 * calls, each computed from the data files beside it (system property backend.data). The app is
 * pointed at it through its own settings: the build writes this server's address into the app's
 * bundled settings (the config service, each endpoint the app calls and the video platform), which
 * a first start reads; the config service answers the same endpoints at the address it was reached
 * by, which the app applies from its next start. The tests and the start command start it; it runs
 * in their JVM.
 */
public final class Backend {

    /** One endpoint: an HTTP method and a path pattern, whose groups the handler reads. */
    public interface Handler {
        Response handle(Request request) throws IOException;
    }

    /** What a handler is given: the method, the path's groups, the query, the headers and the body. */
    public static final class Request {
        public final String method;
        public final Matcher path;
        public final String query;
        public final HttpExchange exchange;
        public final String body;

        Request(String method, Matcher path, String query, HttpExchange exchange, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.exchange = exchange;
            this.body = body;
        }

        /** The path's group, decoded. */
        public String group(int index) {
            return java.net.URLDecoder.decode(path.group(index), StandardCharsets.UTF_8);
        }

        /** The request's header, or null. */
        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The query's parameter (its first value, decoded), or null. */
        public String queryParameter(String name) {
            return parameter(query, name);
        }

        /** The form body's field (a form-encoded body), or null. */
        public String formField(String name) {
            return parameter(body, name);
        }

        private static String parameter(String encoded, String name) {
            if (encoded == null || encoded.isEmpty()) {
                return null;
            }
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                String key = java.net.URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
                if (key.equals(name)) {
                    return equals < 0 ? "" : java.net.URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        /** The body as JSON. */
        public com.google.gson.JsonObject json() {
            return com.google.gson.JsonParser.parseString(body).getAsJsonObject();
        }

        /** The base address that the client used to reach this server, ending in a slash. */
        public String baseUrl() {
            return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        }
    }

    /** An answer: a status, a content type and a body. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        final java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** Adds a header to the answer. */
        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public static Response json(int status, String json) {
            return new Response(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response json(int status, com.google.gson.JsonElement json) {
            return json(status, json.toString());
        }

        /** An error answer: the status, and a body that says why. */
        public static Response error(int status, String message) {
            com.google.gson.JsonObject body = new com.google.gson.JsonObject();
            body.addProperty("error", message);
            return json(status, body);
        }

        /** An answer with no body. */
        public static Response empty(int status) {
            return new Response(status, "application/json; charset=utf-8", new byte[0]);
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /**
     * Where the running server is kept: in the system properties, not in a static field, as each
     * Robolectric sandbox (one a test configuration) loads this class anew, and the port can be
     * bound once in the JVM.
     */
    private static final String RUNNING = "standin.backend.server";

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final Data data;

    private Backend(int port, Path data) throws IOException {
        this.data = new Data(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        Media.register(this);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in backend");
            thread.setDaemon(true);
            return thread;
        }));
        Accounts accounts = new Accounts(this.data);
        ConfigEndpoints.register(this);
        LocalisationEndpoints.register(this);
        MenuEndpoints.register(this);
        BrowseEndpoints.register(this);
        ChannelGuideEndpoints.register(this);
        AuthEndpoints.register(this, accounts);
        AccountEndpoints.register(this, accounts);
        PersonasEndpoints.register(this, accounts);
        PlayoutEndpoints.register(this, accounts);
        DownloadEndpoints.register(this, accounts);
        LicenceEndpoints.register(this);
        BillingEndpoints.register(this, accounts);
        ProductsCardsEndpoints.register(this, accounts);
        PageEndpoints.register(this);
        ImmersiveEndpoints.register(this);
        RenderInstructionsEndpoints.register(this);
        PasswordResetEndpoints.register(this);
        SignUpEndpoints.register(this, accounts);
        GraphqlEndpoints.register(this, accounts);
        AtomEndpoints.register(this);
        AbFeaturesEndpoints.register(this);
        OnboardingEndpoints.register(this, accounts);
        SearchEndpoints.register(this);
        WatchlistEndpoints.register(this, accounts);
    }

    /**
     * Starts the server, once for the JVM, at the reserved port, and answers its base address. A
     * started server keeps running until {@link #stop()}.
     */
    public static String start() throws IOException {
        synchronized (System.getProperties()) {
            HttpServer server = (HttpServer) System.getProperties().get(RUNNING);
            if (server == null) {
                server = new Backend(Integer.getInteger("backend.port", 0),
                        Paths.get(System.getProperty("backend.data", "stubs/backend/data"))).server;
                server.start();
                System.getProperties().put(RUNNING, server);
            }
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
    }

    /** Stops the server: until it is started again, nothing answers at its port. */
    public static void stop() {
        synchronized (System.getProperties()) {
            HttpServer server = (HttpServer) System.getProperties().remove(RUNNING);
            if (server != null) {
                server.stop(0);
            }
        }
    }

    /** The server's data files. */
    Data data() {
        return data;
    }

    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pattern), handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        Response response = null;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (Route route : routes) {
                Matcher matcher = route.pattern.matcher(path);
                if (route.method.equals(method) && matcher.matches()) {
                    response = route.handler.handle(
                            new Request(method, matcher, exchange.getRequestURI().getRawQuery(), exchange, body));
                    break;
                }
            }
            if (response == null) {
                response = Response.json(404, "{\"error\":\"no endpoint\"}");
            }
        } catch (RuntimeException | IOException e) {
            response = Response.error(500, e.toString());
            e.printStackTrace(System.out);
        }
        System.out.println("Backend: " + method + " " + exchange.getRequestURI() + " -> " + response.status);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        response.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }
}
