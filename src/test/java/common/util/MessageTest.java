package common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The servers here stand on 127.0.0.1; the build points yozo.mong.ip at it.
public class MessageTest {
    private static final String TABLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private final List<String> requests = new ArrayList<>();

    private static byte[] decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] != '=') {
                chars[i] = TABLE.charAt((TABLE.indexOf(chars[i]) + 64 - OffsetBASE64Encoder.OFFSET) % 64);
            }
        }
        return Base64.getDecoder().decode(new String(chars));
    }

    // a server on 127.0.0.1 that keeps each request's query or body and answers with status
    private int serve(int port, String path, int status) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(path, exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            for (int b = in.read(); b != -1; b = in.read()) {
                body.write(b);
            }
            String query = exchange.getRequestURI().getQuery();
            requests.add(query != null ? query : new String(body.toByteArray(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        return server.getAddress().getPort();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private String installWithServer(int port) throws Exception {
        File config = tmp.newFolder("install", "Config");
        Files.write(new File(config, "InstallInfo.ini").toPath(),
                ("version_code=8.0.3620\nStatistics_Server=http://127.0.0.1:" + port + "/add\n").getBytes(StandardCharsets.UTF_8));
        return config.getParent();
    }

    @Test
    public void encryptIsOffsetBase64OfTheUtf8Record() throws Exception {
        String record = "{\"user_info\":\"永中软件\",\"status\":\"0\"}";
        String text = Message.encrypt(record);
        assertArrayEquals(record.getBytes(StandardCharsets.UTF_8), decode(text));
        assertNotEquals(Base64.getEncoder().encodeToString(record.getBytes(StandardCharsets.UTF_8)), text);
    }

    @Test
    public void sendPostsTheEncodedRecordToTheStatisticsServer() throws Exception {
        String install = installWithServer(serve(0, "/add", 200));
        assertTrue(Message.send(install, 2));

        assertEquals(1, requests.size());
        Matcher entry = Pattern.compile("\\{\"dataArray\":\\[\"(.*)\"\\],\"encType\":1\\}").matcher(requests.get(0));
        assertTrue(requests.get(0), entry.matches());
        String record = new String(decode(entry.group(1).replace("\\/", "/")), StandardCharsets.UTF_8);
        assertTrue(record, record.endsWith("\"status\":\"2\"}}"));
        assertTrue(record, record.contains("\"version\":\"8.0.3620\""));
    }

    @Test
    public void sendFailsWithoutInstallInfoOrAnAnswerOf200() throws Exception {
        assertFalse(Message.send(tmp.newFolder().getPath(), 0));
        String install = installWithServer(serve(0, "/add", 500));
        assertFalse(Message.send(install, 0));
        assertEquals(1, requests.size());
    }

    @Test
    public void sendInfoReportsTheMacToThePluginServer() throws Exception {
        serve(8006, "/api/OfficePlugin/uninstallDbPlugin", 200);
        assertTrue(Message.sendInfo());
        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).matches("macid=[0-9A-F]{2}(-[0-9A-F]{2}){5}&os=1"));
    }
}
