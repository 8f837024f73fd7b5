// Stand-in for the suite's statistics server (POST /add) and its plugin server
// (GET /api/OfficePlugin/uninstallDbPlugin), on 127.0.0.1 only: java stubs/StatsServer.java PORT
// It prints each record that Message.send posts, decoded, and each macid that Message.sendInfo reports.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StatsServer {
    private static final String TABLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static final int OFFSET = 17;   // common.util.OffsetBASE64Encoder's

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/add", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher array = Pattern.compile("\"dataArray\":\\[(.*?)\\]").matcher(body);
            Matcher entry = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(array.find() ? array.group(1) : "");
            while (entry.find()) {
                System.out.println("record: " + decode(entry.group(1).replace("\\/", "/")));
            }
            answer(exchange);
        });
        server.createContext("/api/OfficePlugin/uninstallDbPlugin", exchange -> {
            System.out.println("plugin: " + exchange.getRequestURI().getQuery());
            answer(exchange);
        });
        server.start();
        System.out.println("listening on 127.0.0.1:" + args[0]);
    }

    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] != '=') {
                chars[i] = TABLE.charAt((TABLE.indexOf(chars[i]) + 64 - OFFSET) % 64);
            }
        }
        return new String(Base64.getDecoder().decode(new String(chars)), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }
}
