package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * Stand-in for the news feed server of the after-call screen's news card (CardNews fetches the RSS
 * feed at the address the config reply's news pair gives, ClientConfig.getNewsSettings()), on
 * 127.0.0.1. It serves the RSS feed it is given to each GET and keeps the address asked for; any
 * other request is answered 405. The config reply's pair news=getUrl() points the card at it.
 */
public class NewsFeedServer extends LocalHttpServer<String> {

    private final String feed;

    public NewsFeedServer(String feed) throws IOException {
        super("/news.rss");
        this.feed = feed;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            keep(exchange.getRequestURI().toString());
            answer(exchange, 200, feed);
        } else {
            answer(exchange, 405, "Method Not Allowed");
        }
    }
}
