package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SDK's stats server (StatsCommunicationService posts its batches to
 * ClientConfig.getStatsUrl()), on 127.0.0.1. A batch is plain "k=v;" text: the device's
 * parameters (package, adid, clid, country, version, apid), then each event as
 * "event=...;time=...;adunitid=...;". It keeps each batch it can read and answers 200; a body
 * that is no such batch (no package, or an event without its time) is answered 400 and not kept.
 * The setting ClientConfig.setStatsUrl(getUrl()) points the SDK at it.
 */
public class StatsServer extends LocalHttpServer<StatsServer.Batch> {

    /** One batch as received: the device's parameters and its events, in order */
    public static final class Batch {
        public final Map<String, String> device = new LinkedHashMap<>();
        public final List<Map<String, String>> events = new ArrayList<>();
    }

    public StatsServer() throws IOException {
        super("/r/Report.ashx");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Batch batch = "POST".equals(exchange.getRequestMethod())
                ? parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)) : null;
        if (batch != null) {
            keep(batch);
            answer(exchange, 200, "OK");
        } else {
            answer(exchange, 400, "Bad Request");
        }
    }

    /** The batch the text holds, or null when it holds none */
    private static Batch parse(String text) {
        Batch batch = new Batch();
        Map<String, String> event = null;
        for (String pair : text.split(";")) {
            int equals = pair.indexOf('=');
            if (equals <= 0) {
                return null;
            }
            String key = pair.substring(0, equals);
            String value = pair.substring(equals + 1);
            if (key.equals("event")) {
                event = new LinkedHashMap<>();
                batch.events.add(event);
            }
            (event != null ? event : batch.device).put(key, value);
        }
        for (Map<String, String> each : batch.events) {
            if (!each.containsKey("time")) {
                return null;
            }
        }
        return batch.device.containsKey("package") ? batch : null;
    }
}
