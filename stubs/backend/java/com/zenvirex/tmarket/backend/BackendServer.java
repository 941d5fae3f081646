/*
 * Stand-in for the shop's REST backend, which can't be had here: written for this project from the app's
 * requests, it answers on loopback and does the work on in-memory state seeded from stubs/backend/seed.json.
 */
package com.zenvirex.tmarket.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop's REST backend, which can't be had here. It answers the app's API on
 * loopback (http://127.0.0.1:port/api/...) and serves stored files under /files/. The work is done
 * by {@link Store} on in-memory state seeded from seed.json; every answer is HTTP 200 with a JSON
 * object (boolean "status", string "message", payload keys), UTF-8, with no ETag or Last-Modified;
 * only an uploaded file past PHP's default upload_max_filesize (2 MB) is refused, as Laravel's
 * validation does, with HTTP 422 and such an object.
 * Run alone from the project root (the seed is then read from stubs/backend/seed.json):
 * {@code java -cp <classes>:<gson jar> com.zenvirex.tmarket.backend.BackendServer [port]} (default 8080).
 */
public class BackendServer {

    private static final int MAX_UPLOAD = 2 * 1024 * 1024;

    public final Store store;
    private final HttpServer server;
    private final ExecutorService executor;

    private BackendServer(Store store, HttpServer server) {
        this.store = store;
        this.server = server;
        this.executor = Executors.newCachedThreadPool();
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts the stand-in on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            Store store = new Store();
            BackendServer backend = new BackendServer(store, HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            store.setHost("http://127.0.0.1:" + backend.port());
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The API base URL the app takes as its tmarket.api.url setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public Store store() {
        return store;
    }

    /** Reloads the seed and drops every change made since. */
    public void reset() {
        store.reset();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            List<String> segments = new ArrayList<>();
            for (String s : path.split("/")) {
                if (!s.isEmpty())
                    segments.add(java.net.URLDecoder.decode(s, "UTF-8"));
            }
            if (segments.size() == 2 && segments.get(0).equals("files")) {
                Store.StoredFile file = store.file(segments.get(1));
                if (file != null) {
                    send(exchange, 200, file.contentType, file.bytes);
                    return;
                }
            }
            String json;
            if (segments.size() >= 2 && segments.get(0).equals("api")) {
                Map<String, String> query = new LinkedHashMap<>();
                Forms.parseQuery(exchange.getRequestURI().getRawQuery(), query);
                Forms form = Forms.read(exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody());
                for (Forms.Upload upload : form.files.values()) {
                    if (upload.bytes.length > MAX_UPLOAD) {
                        send(exchange, 422, "application/json; charset=utf-8",
                                store.failure("The image failed to upload.").getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
                Store.Request request = new Store.Request(exchange.getRequestMethod(),
                        segments.get(1), segments.subList(2, segments.size()), query, form.fields, form.files,
                        bearer(exchange.getRequestHeaders().getFirst("Authorization")));
                json = store.handle(request);
            } else {
                json = store.notFound();
            }
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 200, "application/json; charset=utf-8", store.failure(String.valueOf(e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static String bearer(String header) {
        if (header == null)
            return "";
        String h = header.trim();
        return h.regionMatches(true, 0, "Bearer", 0, 6) ? h.substring(6).trim() : h;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(backend.baseUrl());
    }
}
