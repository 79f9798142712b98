/*
 * STUB: stand-in for the remote image server, which cannot be had here.
 *
 * A small local HTTP file server (plain Java, JDK only) that serves the images the app ships in
 * assets/ to the app's image downloads (DownloadService). It answers GET and HEAD for files under
 * its root folder (default: assets) on localhost only; everything else gets 404 or 405.
 * The app's string remote_path_prefix (res/values/strings.xml) points at it:
 * http://localhost:8089/ , so the image "beetles/images/x.png" (its path in assets) is fetched from
 * http://localhost:8089/beetles/images/x.png .
 *
 * Run:   java stubs/imageserver/ImageServer.java [port] [root]      (from the project root; defaults 8089, assets)
 * Tests: imageserver.ImageServer.start(new File("assets"), 8089) ... server.stop(0)
 */
package imageserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

public final class ImageServer {

    public static final int DEFAULT_PORT = 8089;

    private ImageServer() {
    }

    /**
     * Starts serving the files under root on localhost:port (0 picks a free port; see
     * server.getAddress().getPort()).
     */
    public static HttpServer start(File root, int port) throws IOException {
        final Path base = root.getCanonicalFile().toPath();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                serve(base, exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void serve(Path base, HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        boolean head = "HEAD".equals(method);
        if (!head && !"GET".equals(method)) {
            exchange.sendResponseHeaders(405, -1);
            return;
        }
        URI uri = exchange.getRequestURI();
        String path = uri.getPath() == null ? "" : uri.getPath();
        Path file = base.resolve(path.replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(base) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        long length = Files.size(file);
        String type = Files.probeContentType(file);
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        exchange.sendResponseHeaders(200, length == 0 ? -1 : length);
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file, out);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File root = new File(args.length > 1 ? args[1] : "assets");
        HttpServer server = start(root, port);
        System.out.println("ImageServer: serving " + root.getCanonicalPath() + " on http://localhost:"
                + server.getAddress().getPort() + "/");
    }
}
