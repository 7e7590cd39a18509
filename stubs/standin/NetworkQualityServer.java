package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the network-quality SDK's servers (com.pritavex.core.sdk.framework), on 127.0.0.1.
 * The SDK's "TNAT_SDK_Settings" preferences point it here: "baseUrl" (getBaseUrl()) and
 * "serverResponseTestPort" (getEchoPort()).
 * <ul>
 * <li>POST /register (deployment key registration) and GET /check (deployment key check): the
 * SDK's licence; this stand-in has no keys, so both always refuse with 403 "fail".</li>
 * <li>GET /config: the deployment configuration set with setConfiguration, with its timestamp and
 * expiry headers but no signature, since this stand-in holds no signing key; without one it
 * answers "Deployment Configuration Not Available.".</li>
 * <li>GET /download/&lt;size&gt; (e.g. 1MB, 250KB): that many bytes.</li>
 * <li>PUT /upload: reads the body, answers 200.</li>
 * <li>POST /export and /logs: the form FileUploader posts; the Base64 file is decoded and kept,
 * answered 200, or 400 when the form holds no file.</li>
 * <li>UDP: echoes the first byte (the packet id) of each datagram back to its sender.</li>
 * </ul>
 */
public class NetworkQualityServer implements HttpHandler {

    private static final Pattern SIZE = Pattern.compile("(\\d+)(KB|MB|GB)");
    private static final long CONFIG_LIFETIME_SECONDS = 86400L;

    private final HttpServer server;
    private final DatagramSocket echoSocket;
    private final Thread echoThread;

    private String configuration = null;
    private final List<String> requests = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long uploadedBytes = 0;
    private int echoed = 0;

    public NetworkQualityServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        echoSocket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        echoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                echo();
            }
        }, "NetworkQualityServer-echo");
        echoThread.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int getEchoPort() {
        return echoSocket.getLocalPort();
    }

    public synchronized void setConfiguration(String json) {
        configuration = json;
    }

    /** Method and path of each HTTP request, oldest first */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    /** The files posted to /export and /logs, by their file names */
    public synchronized Map<String, byte[]> getFiles() {
        return new HashMap<>(files);
    }

    public synchronized long getUploadedBytes() {
        return uploadedBytes;
    }

    public synchronized int getEchoed() {
        return echoed;
    }

    public void stop() {
        server.stop(0);
        echoSocket.close();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        synchronized (this) {
            requests.add(method + " " + path);
        }
        byte[] body = ObletiaEventsServer.readAll(exchange.getRequestBody());

        if (path.equals("/register") || path.equals("/check")) {
            reply(exchange, 403, "fail".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/config")) {
            sendConfiguration(exchange);
        } else if (path.startsWith("/download/")) {
            Matcher size = SIZE.matcher(path.substring("/download/".length()));
            if (size.matches()) {
                sendBytes(exchange, Long.parseLong(size.group(1)) * unit(size.group(2)));
            } else {
                reply(exchange, 404, new byte[0]);
            }
        } else if (path.equals("/upload") && method.equals("PUT")) {
            synchronized (this) {
                uploadedBytes += body.length;
            }
            reply(exchange, 200, new byte[0]);
        } else if (path.equals("/export") || path.equals("/logs")) {
            Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
            String file = form.get("file");
            if (file == null || file.isEmpty()) {
                reply(exchange, 400, new byte[0]);
            } else {
                synchronized (this) {
                    files.put(form.get("fileName"), Base64.getUrlDecoder().decode(file));
                }
                reply(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
            }
        } else {
            reply(exchange, 404, new byte[0]);
        }
    }

    private void sendConfiguration(HttpExchange exchange) throws IOException {
        String config;
        synchronized (this) {
            config = configuration;
        }
        if (config == null) {
            reply(exchange, 200, "Deployment Configuration Not Available.".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long now = System.currentTimeMillis() / 1000L;
        String expiry = String.valueOf(now + CONFIG_LIFETIME_SECONDS);
        exchange.getResponseHeaders().add("uTimeSeconds", String.valueOf(now));
        exchange.getResponseHeaders().add("uTimeSecondsSalt",
                Base64.getEncoder().encodeToString(expiry.getBytes(StandardCharsets.UTF_8)));
        reply(exchange, 200, config.getBytes(StandardCharsets.UTF_8));
    }

    private static long unit(String unit) {
        if (unit.equals("KB")) {
            return 1024L;
        }
        if (unit.equals("MB")) {
            return 1024L * 1024L;
        }
        return 1024L * 1024L * 1024L;
    }

    private static void sendBytes(HttpExchange exchange, long count) throws IOException {
        exchange.sendResponseHeaders(200, count);
        OutputStream out = exchange.getResponseBody();
        byte[] chunk = new byte[8192];
        long left = count;
        try {
            while (left > 0) {
                int n = (int) Math.min(chunk.length, left);
                out.write(chunk, 0, n);
                left -= n;
            }
        } finally {
            out.close();
        }
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), pair.substring(eq + 1));
            }
        }
        return form;
    }

    private void echo() {
        byte[] buffer = new byte[1500];
        while (!echoSocket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                echoSocket.receive(packet);
                echoSocket.send(new DatagramPacket(new byte[]{buffer[0]}, 1, packet.getAddress(), packet.getPort()));
                synchronized (this) {
                    echoed++;
                }
            } catch (IOException e) {
                // Closed: the loop ends
            }
        }
    }
}
