// Stand-in for the news portal's server, reached as the app's HTTP proxy; see the README.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class PortalServer {
    public final List<Map<String, String>> requests = new Vector<>();
    public final Path stored = Files.createTempDirectory("portal");
    private final HttpServer server = HttpServer.create();
    private final MessageDigest md5 = MessageDigest.getInstance("MD5");

    public PortalServer(int port) throws Exception {
        server.bind(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        new PortalServer(Integer.parseInt(args[0]));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = exchange.getRequestHeaders().getFirst("Content-Type") + "";
        String body = new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1);
        Map<String, String> query = fields(exchange.getRequestURI().getRawQuery());
        Map<String, String> fields = fields(type.contains("urlencoded") ? body : null);
        fields.putAll(query);
        fields.put("path", path);
        requests.add(fields);
        byte[] answer = null;
        if (path.equals("/log")) {
            System.out.println(fields.get("content"));
            answer = "ok".getBytes();
        } else if (path.equals("/v2/individuation/more")) {
            answer = page(fields).getBytes(UTF_8);
        } else if (path.equals("/v2/upload")) {
            answer = upload(query, type, body).getBytes(UTF_8);
        }
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
        if (answer != null)
            exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private String page(Map<String, String> fields) throws IOException {
        List<String> rows = Files.readAllLines(Paths.get("stubs/portal/news.tsv")).stream().map(line -> line.split("\t"))
                .filter(row -> row[0].equals(fields.get("listid")))
                .map(row -> "{\"title\":\"" + row[1] + "\",\"url\":\"" + row[2] + "\"}").collect(Collectors.toList());
        int size = Integer.parseInt(fields.get("pagesize"));
        int from = Math.min(rows.size(), (Integer.parseInt(fields.get("page")) - 1) * size);
        int to = Math.min(rows.size(), from + size);
        return "{\"lists\":[{\"lists\":[" + String.join(",", rows.subList(from, to)) + "],\"nextpage\":" + (to < rows.size()) + "}]}";
    }

    private String upload(Map<String, String> query, String type, String body) throws IOException {
        Map<String, String> signed = new TreeMap<>(query);
        String sign = signed.remove("sign"), time = signed.remove("time");
        String text = signed.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        boolean signs = String.format("%032x", new BigInteger(1, md5.digest((text + time).getBytes(UTF_8)))).equals(sign);
        int start = body.indexOf("\r\n\r\n", Math.max(body.indexOf("name=\"file\""), 0)) + 4;
        int end = body.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
        if (!signs || start < 4 || end <= start)
            return "{\"state\":false,\"message\":\"" + (signs ? "no file" : "bad sign") + "\"}";
        Path file = Files.write(Files.createTempFile(stored, "upload", ""), body.substring(start, end).getBytes(ISO_8859_1));
        return "{\"state\":true,\"data\":{\"common\":{\"url\":\"http://m.api.portal.example/v2/files/" + file.getFileName()
                + "\",\"file_identifier\":\"" + query.get("file_identifier") + "\"}}}";
    }

    private static Map<String, String> fields(String encoded) {
        Map<String, String> fields = new TreeMap<>();
        for (String pair : (encoded == null ? "" : encoded).split("&"))
            if (pair.contains("="))
                fields.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), UTF_8));
        return fields;
    }
}
