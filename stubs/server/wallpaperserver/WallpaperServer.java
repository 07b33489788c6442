// Stand-in for the wallpaper server, which cannot be had here: a JDK-only HTTP server.
// Run: java stubs/server/wallpaperserver/WallpaperServer.java PORT FOLDER
// FOLDER holds one subfolder per wallpaper type, 0 to 6. GET /<type> answers the JSON array of the
// URLs of that subfolder's images, GET /<type>/<name> the image itself.
package wallpaperserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class WallpaperServer {
    private static final int TYPE_COUNT = 7;

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Wallpaper server on http://localhost:" + server.getAddress().getPort() + "/");
    }

    /**
     * Starts serving folder on localhost; port 0 takes a free port (server.getAddress().getPort()).
     */
    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, folder);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, File folder) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        if (!parts[0].matches("[0-9]") || Integer.parseInt(parts[0]) >= TYPE_COUNT || parts.length > 2) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File typeFolder = new File(folder, parts[0]);
        if (parts.length == 2) {
            File image = new File(typeFolder, parts[1]);
            if (!image.isFile() || parts[1].startsWith(".")) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, Files.probeContentType(image.toPath()), Files.readAllBytes(image.toPath()));
            }
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + parts[0] + "/";
        String[] names = typeFolder.list((dir, name) -> new File(dir, name).isFile() && !name.startsWith("."));
        StringBuilder json = new StringBuilder("[");
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                String url = base + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
                json.append(json.length() > 1 ? "," : "").append('"').append(url).append('"');
            }
        }
        send(exchange, 200, "application/json", json.append("]").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
