/*
 * Stand-in for the app's backend (see README, "Stand-ins"), for this machine only, on the JDK's HTTP
 * server: GET /update answers the update JSON from a file, POST /feedback appends the posted body
 * to a file and answers 200.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public final class BackendServer {
    public static HttpServer start(int port, Path updateFile, Path feedbackFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/update", exchange -> answer(exchange, 200, Files.readAllBytes(updateFile)));
        server.createContext("/feedback", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer(exchange, 405, new byte[0]);
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            Files.write(feedbackFile, body, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            Files.write(feedbackFile, new byte[] {'\n'}, StandardOpenOption.APPEND);
            answer(exchange, 200, new byte[0]);
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: port (8080), update file (stubs/backend/update.json), feedback file (feedback.log). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path update = Paths.get(args.length > 1 ? args[1] : "stubs/backend/update.json");
        Path feedback = Paths.get(args.length > 2 ? args[2] : "feedback.log");
        start(port, update, feedback);
        System.out.println("backend on http://127.0.0.1:" + port + "/update and /feedback");
    }
}
