/*
 * Runs a JDK HttpServer bound to loopback; each handler reads its query parameters through query,
 * which gives an empty string for an absent one, and answers through send, where an empty body
 * goes out with length -1, meaning no body.
 */
package com.obtabex.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad library's web service, on loopback: serves each app id's config from
 * {@code <appId>.json} and the plug-in jars that load.php asks for from one folder (404 when
 * absent), and prints each reported event, keeping it for the tests to read.
 * Run: java -cp target/classes com.obtabex.service.ObtabexWebService PORT FOLDER
 */
public class ObtabexWebService {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("web service on http://localhost:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/obtabex/config.php", ex -> sendFile(ex, new File(folder, query(ex, "appid") + ".json")));
        server.createContext("/obtabex/sdks/load.php", ex -> sendFile(ex, new File(folder, query(ex, "file"))));
        server.createContext("/obtabex/event.php", ex -> {
            String event = query(ex, "platform") + " " + query(ex, "type") + " " + query(ex, "event");
            System.out.println("event " + event);
            events.add(event);
            send(ex, 200, "ok".getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        return server;
    }

    private static String query(HttpExchange ex, String name) {
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name) && kv.length == 2) {
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void sendFile(HttpExchange ex, File file) throws IOException {
        if (file.isFile()) {
            send(ex, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(ex, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
