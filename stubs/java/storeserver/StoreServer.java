package storeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the store's content server (the host behind AppColorLists.configRoot): serves a
 * folder of data over HTTP on the loopback address, the same files CloudStoreManager downloads
 * (PhotoGridMaker/update_config.json, the android_*_packs.json configs and the packs they name).
 * In .json files "{ROOT}" is replaced by this server's own address, so the configs can name
 * their pack files without knowing the port. Only GET and HEAD; a missing file answers 404.
 *
 * Start: java storeserver.StoreServer [port [folder]] (8080 and stubs/store-server by default),
 * and give the app -Dcollagemaker.store.url=http://127.0.0.1:PORT/.
 */
public class StoreServer {
    // Loopback only: the server is for this machine
    private static final String HOST = "127.0.0.1";

    private final HttpServer server;
    private final File root;

    private StoreServer(HttpServer server, File root) {
        this.server = server;
        this.root = root;
    }

    /** Starts serving root on the loopback port (0 picks a free one). */
    public static StoreServer start(int port, File root) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        StoreServer store = new StoreServer(http, root.getCanonicalFile());
        http.createContext("/", store::handle);
        http.start();
        return store;
    }

    /** The root url of the served folder, e.g. "http://127.0.0.1:8080/". */
    public String url() {
        return "http://" + HOST + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            // Only files inside the folder are served
            if (!("GET".equals(method) || "HEAD".equals(method)) || !file.isFile()
                    || !file.getPath().startsWith(root.getPath() + File.separator)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            if (file.getName().endsWith(".json")) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                String self = host != null ? "http://" + host + "/" : url();
                body = new String(body, StandardCharsets.UTF_8).replace("{ROOT}", self).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            exchange.sendResponseHeaders(200, "HEAD".equals(method) ? -1 : body.length);
            if (!"HEAD".equals(method)) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "stubs/store-server");
        StoreServer store = start(port, folder);
        System.out.println("Store server: " + store.url() + " over " + folder.getAbsolutePath());
    }
}
