/*
 * Stand-in for the payments backend, which can't be had here: a small server on the JDK's HTTP
 * server, on this machine. It accepts only the bearer tokens it was started with (the sign-in that
 * issues them lies outside the app's files) and answers 401 to any other; it records the device
 * tokens registered with it, writes each receipt asked for as a small PDF, and serves the files
 * in its folder (those receipts, and notice images put there).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PaymentsBackend {
    public final Path folder;
    public final List<String> deviceTokens = new CopyOnWriteArrayList<>();
    private final Collection<String> accessTokens;

    public PaymentsBackend(int port, Path folder, Collection<String> accessTokens) throws IOException {
        this.folder = folder.toAbsolutePath().normalize();
        this.accessTokens = accessTokens;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/", this::api);
        server.createContext("/", this::file);
        server.start();
        System.out.println("Payments backend stand-in on port " + port + ", serving " + this.folder);
    }

    private void api(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (auth == null || !auth.startsWith("Bearer ") || !accessTokens.contains(auth.substring(7))) {
            send(exchange, 401, "{\"message\":\"Unauthorized\"}");
        } else if (path.length == 3 && path[2].equals("device-token") && exchange.getRequestMethod().equals("POST")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : form.split("&")) {
                if (pair.startsWith("deviceToken=")) {
                    String token = URLDecoder.decode(pair.substring(12), StandardCharsets.UTF_8);
                    deviceTokens.add(token);
                    System.out.println("Device token registered: " + token);
                }
            }
            send(exchange, 200, "{\"message\":\"Registered\"}");
        } else if (path.length == 5 && path[2].equals("transactions") && path[4].equals("receipt")) {
            String name = "receipts/" + path[3].replaceAll("[^A-Za-z0-9_-]", "_") + ".pdf";
            Files.createDirectories(folder.resolve("receipts"));
            Files.write(folder.resolve(name), receiptPdf("Receipt for transaction " + path[3]));
            send(exchange, 200, "{\"detail\":{\"url\":\"" + name + "\"}}");
        } else {
            send(exchange, 404, "{\"message\":\"Not found\"}");
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
            send(exchange, 404, "Not found");
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A one-page PDF showing the text, with the byte offsets its cross-reference table needs. */
    static byte[] receiptPdf(String text) {
        String content = "BT /F1 14 Tf 24 60 Td (" + text.replaceAll("([()\\\\])", "\\\\$1") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 120] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
