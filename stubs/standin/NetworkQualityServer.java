package standin;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the network-quality SDK's servers (com.pritavex.core.sdk.framework), on 127.0.0.1.
 * The SDK's "TNAT_SDK_Settings" preferences point it here: "baseUrl" (getBaseUrl()) and
 * "serverResponseTestPort" (getEchoPort()). It speaks plain HTTP/1.1 itself, one request a
 * connection, so that header names go out as written ("uTimeSeconds"), as the SDK reads them.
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
public class NetworkQualityServer {

    private static final Pattern SIZE = Pattern.compile("(\\d+)(KB|MB|GB)");
    private static final long CONFIG_LIFETIME_SECONDS = 86400L;

    private final ServerSocket server;
    private final DatagramSocket echoSocket;

    private String configuration = null;
    private final List<String> requests = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long uploadedBytes = 0;
    private int echoed = 0;

    public NetworkQualityServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        echoSocket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        start("accept", new Runnable() {
            @Override
            public void run() {
                accept();
            }
        });
        start("echo", new Runnable() {
            @Override
            public void run() {
                echo();
            }
        });
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getLocalPort();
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

    public void stop() throws IOException {
        server.close();
        echoSocket.close();
    }

    private static void start(String name, Runnable task) {
        Thread thread = new Thread(task, "NetworkQualityServer-" + name);
        thread.setDaemon(true);
        thread.start();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                start("request", new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handle(socket);
                        } catch (IOException e) {
                            // The client went away: nothing to answer
                        } finally {
                            try {
                                socket.close();
                            } catch (IOException e) {
                                // Already closed
                            }
                        }
                    }
                });
            } catch (IOException e) {
                // Closed: the loop ends
            }
        }
    }

    private void handle(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        String[] requestLine = readLine(in).split(" ");
        String method = requestLine[0];
        String path = requestLine[1].split("\\?")[0];
        int length = 0;
        for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
            if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(header.indexOf(':') + 1).trim());
            }
        }
        byte[] body = new byte[length];
        in.readFully(body);
        synchronized (this) {
            requests.add(method + " " + path);
        }
        OutputStream out = socket.getOutputStream();
        Map<String, String> headers = new LinkedHashMap<>();

        if (path.equals("/register") || path.equals("/check")) {
            reply(out, 403, headers, "fail".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/config")) {
            String config;
            synchronized (this) {
                config = configuration;
            }
            if (config == null) {
                config = "Deployment Configuration Not Available.";
            } else {
                long now = System.currentTimeMillis() / 1000L;
                String expiry = String.valueOf(now + CONFIG_LIFETIME_SECONDS);
                headers.put("uTimeSeconds", String.valueOf(now));
                headers.put("uTimeSecondsSalt",
                        Base64.getEncoder().encodeToString(expiry.getBytes(StandardCharsets.UTF_8)));
            }
            reply(out, 200, headers, config.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/download/")) {
            Matcher size = SIZE.matcher(path.substring("/download/".length()));
            if (size.matches()) {
                sendBytes(out, Long.parseLong(size.group(1)) * unit(size.group(2)));
            } else {
                reply(out, 404, headers, new byte[0]);
            }
        } else if (path.equals("/upload") && method.equals("PUT")) {
            synchronized (this) {
                uploadedBytes += body.length;
            }
            reply(out, 200, headers, new byte[0]);
        } else if (path.equals("/export") || path.equals("/logs")) {
            Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
            String file = form.get("file");
            if (file == null || file.isEmpty()) {
                reply(out, 400, headers, new byte[0]);
            } else {
                synchronized (this) {
                    files.put(form.get("fileName"), Base64.getUrlDecoder().decode(file));
                }
                reply(out, 200, headers, "OK".getBytes(StandardCharsets.UTF_8));
            }
        } else {
            reply(out, 404, headers, new byte[0]);
        }
    }

    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) {
                throw new IOException("Connection closed");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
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

    private static void writeHead(OutputStream out, int code, Map<String, String> headers, long length)
            throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\n");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        head.append("Content-Length: ").append(length).append("\r\nConnection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.US_ASCII));
    }

    private static void sendBytes(OutputStream out, long count) throws IOException {
        writeHead(out, 200, new LinkedHashMap<String, String>(), count);
        byte[] chunk = new byte[8192];
        for (long left = count; left > 0; left -= chunk.length) {
            out.write(chunk, 0, (int) Math.min(chunk.length, left));
        }
        out.flush();
    }

    private static void reply(OutputStream out, int code, Map<String, String> headers, byte[] body)
            throws IOException {
        writeHead(out, code, headers, body.length);
        out.write(body);
        out.flush();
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
