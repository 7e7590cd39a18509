package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Stand-in for the event logger's events server (com.obletia.log posts there through
 * com.obletia.connection.services.Connection), on 127.0.0.1. It decodes each post as
 * Generator.generate encodes it (Base64, five times), keeps the JSON log it holds and answers
 * "success " followed by the log's method ("success logAN" for an analytics event), or "fail"
 * when the post is no such log. The settings "obletia.events" and "obletia.events.ssl" point the
 * logger at getUrl().
 */
public class ObletiaEventsServer implements HttpHandler {

    private static final int ENCODING_ROUNDS = 5;

    private final HttpServer server;
    private final List<JSONObject> received = new ArrayList<>();

    public ObletiaEventsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/events", this);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/events";
    }

    /** The logs received so far, oldest first */
    public synchronized List<JSONObject> getReceived() {
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String reply = "fail";
        try {
            byte[] data = readAll(exchange.getRequestBody());
            for (int i = 0; i < ENCODING_ROUNDS; i++) {
                data = Base64.getDecoder().decode(data);
            }
            JSONObject log = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (log.has("method")) {
                synchronized (this) {
                    received.add(log);
                }
                reply = "success " + log.getString("method");
            }
        } catch (Exception e) {
            // Not a log: answered "fail"
        }

        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
