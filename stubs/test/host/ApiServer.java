/*
 * Replacement of the app's API server, which can't be reached from here. It serves on loopback
 * what the app asks for, in the app's Result shape {"code", "msg", "data"}, from the plain files
 * in stubs/api: the Weex bundle (zipped from stubs/api/bundle, with its MD5 and .js count computed
 * from it), the quit-button and start data, image uploads, and plain files.
 */
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ApiServer implements AutoCloseable {
    public final File dataDir;
    public final File uploadDir;
    public final HttpServer server;
    public final String baseUrl;
    public final byte[] bundleZip;
    public final int bundleJsCount;
    /** Every request answered, as "METHOD /path status". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public ApiServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.uploadDir = Files.createTempDirectory("uploads").toFile();
        List<File> pages = new ArrayList<>();
        collect(new File(dataDir, "bundle"), pages);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        int jsCount = 0;
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (File page : pages) {
                String name = new File(dataDir, "bundle").toURI().relativize(page.toURI()).getPath();
                out.putNextEntry(new ZipEntry(name));
                out.write(Files.readAllBytes(page.toPath()));
                out.closeEntry();
                jsCount += name.endsWith(".js") ? 1 : 0;
            }
        }
        this.bundleZip = zip.toByteArray();
        this.bundleJsCount = jsCount;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    /** The server over the data in stubs/api, from the project's root. */
    public static ApiServer start() throws IOException {
        return new ApiServer(new File("stubs/api"));
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        java.util.Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else {
                files.add(child);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        try {
            switch (path) {
                case "/update/check-update": {
                    JsonObject data = template("update.json").getAsJsonObject();
                    JsonObject weex = data.getAsJsonObject("weex");
                    weex.addProperty("url", baseUrl + "bundle/bundle_js.zip");
                    weex.addProperty("md5", md5(bundleZip));
                    weex.addProperty("jsCount", bundleJsCount);
                    send(exchange, 200, result(data));
                    break;
                }
                case "/home/get-quit-button":
                    send(exchange, 200, result(template("quit-button.json")));
                    break;
                case "/home/get-start":
                    send(exchange, 200, result(template("start.json")));
                    break;
                case "/check/upload": {
                    String name = saveUpload(exchange);
                    JsonObject data = new JsonObject();
                    data.addProperty("img_url", baseUrl + "uploads/" + name);
                    send(exchange, 200, result(data));
                    break;
                }
                case "/bundle/bundle_js.zip":
                    send(exchange, 200, bundleZip);
                    break;
                default: {
                    File file = path.startsWith("/files/") ? new File(dataDir, path.substring(1))
                            : path.startsWith("/uploads/") ? new File(uploadDir, path.substring(9)) : null;
                    status = file != null && file.isFile() ? 200 : 404;
                    send(exchange, status, status == 200 ? Files.readAllBytes(file.toPath()) : new byte[0]);
                }
            }
        } catch (RuntimeException | IOException e) {
            status = 500;
            send(exchange, status, e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            requests.add(exchange.getRequestMethod() + " " + path + " " + status);
        }
    }

    /** A data file, with {base} standing for this server's address. */
    private JsonElement template(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{base}", baseUrl));
    }

    private static byte[] result(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("msg", "ok");
        result.add("data", data);
        return result.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Keeps the multipart part named "file" under its file name. */
    private String saveUpload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = readAll(exchange.getRequestBody());
        for (int start = indexOf(body, boundary, 0); start >= 0; ) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"file\"")) {
                int nameAt = headers.indexOf("filename=\"") + 10;
                String name = new File(headers.substring(nameAt, headers.indexOf('"', nameAt))).getName();
                Files.write(new File(uploadDir, name).toPath(), java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                return name;
            }
            start = next;
        }
        throw new IOException("no part named file");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", body.length > 0 && body[0] == '{' ? "application/json; charset=utf-8" : "application/octet-stream");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
