// Stand-in for the servers the app reaches and that can't be had here: the news API
// (news.example), the quiz API (quiz.example, the Remote Config base_url), Firebase Installations,
// the Remote Config fetch backend and the subcategory cards' picture (i.imgur.com). One HTTPS server
// on 127.0.0.1:443 serves all five from data files; stubs/hosts maps their host names here and
// stubs/stub.p12 holds its certificate.
//
//   java stubs/StubServer.java [posts=FILE] [quizzes=FILE] [config=FILE] [image=FILE] [port=N]
//
// Defaults are the files in stubs/data/. A file that is missing answers 404, as a server without
// that data would.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    static final Path HERE = Path.of(System.getProperty("stubs.dir", "stubs"));
    static final Map<String, String> options = new HashMap<>(Map.of(
            "posts", HERE.resolve("data/posts.json").toString(),
            "quizzes", HERE.resolve("data/quizzes.json").toString(),
            "config", HERE.resolve("data/config.json").toString(),
            "image", HERE.resolve("data/placeholder.png").toString(),
            "port", "443"));
    /** Installation auth tokens handed out so far; the config fetch must present one of them. */
    static final Set<String> authTokens = ConcurrentHashMap.newKeySet();
    /** Refresh token of each installation id. */
    static final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    static final Pattern INSTALLATIONS = Pattern.compile("/v1/projects/([^/]+)/installations");
    static final Pattern AUTH_TOKEN = Pattern.compile("/v1/projects/[^/]+/installations/([^/]+)/authTokens:generate");
    static final Pattern FETCH = Pattern.compile("/v1/projects/[^/]+/namespaces/[^/]+:fetch");
    static final Pattern FID = Pattern.compile("\"fid\"\\s*:\\s*\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        for (String arg : args) {
            String[] pair = arg.split("=", 2);
            options.put(pair[0], pair[1]);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(HERE.resolve("stub.p12").toFile())) {
            keyStore.load(in, "stubpass".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "stubpass".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        int port = Integer.parseInt(options.get("port"));
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("stub server listening on 127.0.0.1:" + port + " " + options);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try (exchange) {
            Matcher matcher;
            if (path.equals("/getAllPosts")) {
                sendFile(exchange, options.get("posts"), "application/json");
            } else if (path.endsWith("/get_quiz")) {
                sendFile(exchange, options.get("quizzes"), "application/json");
            } else if (path.startsWith("/images/") || path.equals("/3b8PWoo.jpg")) {
                sendFile(exchange, options.get("image"), "image/png");
            } else if ((matcher = INSTALLATIONS.matcher(path)).matches()) {
                Matcher fid = FID.matcher(body(exchange));
                String id = fid.find() ? fid.group(1) : UUID.randomUUID().toString();
                String refresh = newToken();
                refreshTokens.put(id, refresh);
                send(exchange, 200, "application/json", "{\"name\":\"projects/" + matcher.group(1) + "/installations/" + id
                        + "\",\"fid\":\"" + id + "\",\"refreshToken\":\"" + refresh + "\",\"authToken\":" + authToken() + "}");
            } else if ((matcher = AUTH_TOKEN.matcher(path)).matches()) {
                String refresh = refreshTokens.get(matcher.group(1));
                boolean known = refresh != null && ("FIS_v2 " + refresh).equals(exchange.getRequestHeaders().getFirst("Authorization"));
                if (known) send(exchange, 200, "application/json", authToken());
                else send(exchange, 401, "application/json", "{\"error\":{\"code\":401,\"status\":\"UNAUTHENTICATED\"}}");
            } else if (FETCH.matcher(path).matches()) {
                if (!authTokens.contains(exchange.getRequestHeaders().getFirst("X-Goog-Firebase-Installations-Auth"))) {
                    send(exchange, 401, "application/json", "{\"error\":{\"code\":401,\"status\":\"UNAUTHENTICATED\"}}");
                    return;
                }
                Path config = Path.of(options.get("config"));
                if (!Files.exists(config)) {
                    send(exchange, 200, "application/json", "{\"state\":\"NO_TEMPLATE\"}");
                    return;
                }
                String entries = Files.readString(config).trim();
                exchange.getResponseHeaders().set("ETag", "etag-" + Integer.toHexString(entries.hashCode()));
                // Every fetch answers UPDATE with all entries and never reads the If-None-Match
                // header, whereas the Remote Config backend can answer 304 Not Modified when the
                // ETag still matches.
                send(exchange, 200, "application/json", "{\"entries\":" + entries + ",\"state\":\"UPDATE\",\"templateVersion\":\"1\"}");
            } else {
                send(exchange, 404, "text/plain", "no such path: " + path);
            }
        }
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String authToken() {
        String token = newToken();
        authTokens.add(token);
        return "{\"token\":\"" + token + "\",\"expiresIn\":\"604800s\"}";
    }

    static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    static void sendFile(HttpExchange exchange, String file, String type) throws IOException {
        Path path = Path.of(file);
        if (Files.isRegularFile(path)) {
            send(exchange, 200, type, Files.readAllBytes(path));
        } else {
            send(exchange, 404, "text/plain", "no such file: " + file);
        }
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }
}
