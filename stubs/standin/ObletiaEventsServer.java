package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the event logger's events server (com.obletia.log posts there through
 * com.obletia.connection.services.Connection), on 127.0.0.1. It decodes each post as
 * Generator.generate encodes it (Base64, five times), keeps the JSON log it holds and answers
 * "success " followed by the log's method ("success logAN" for an analytics event), or "fail"
 * when the post is no such log. The settings "obletia.events" and "obletia.events.ssl" point the
 * logger at getUrl().
 */
public class ObletiaEventsServer extends LocalHttpServer<JSONObject> {

    private static final int ENCODING_ROUNDS = 5;

    public ObletiaEventsServer() throws IOException {
        super("/events");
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
                keep(log);
                reply = "success " + log.getString("method");
            }
        } catch (Exception e) {
            // Not a log: answered "fail"
        }

        answer(exchange, 200, reply);
    }
}
