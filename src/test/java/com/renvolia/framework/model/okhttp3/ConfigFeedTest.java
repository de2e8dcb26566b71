/*
 * Runs ConfigFeed against a JDK HttpServer on a free local port, reached through Feed's
 * host-override system property, which setup sets and teardown restores. The handler counts
 * requests and always answers with the same small XML config under the status held in the status
 * field; tests change that field to make loads fail. newFeed wires an observer that queues each
 * result, and nextResult waits up to ten seconds for one. The tests check that a failed load is
 * retried maxLoadErrors times before an exception is reported, and that a failed load falls back
 * to the cached config.
 */
package com.renvolia.framework.model.okhttp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigFeedTest {

    /**
     * One section, urls, with one item, baseUrl; the tests read it back through getValue("urls",
     * "baseUrl").
     */
    private static final String CONFIG = "<config><section name=\"urls\">"
            + "<item key=\"baseUrl\">http://localhost:18089/</item></section></config>";
    // A remote address: the host override must send it to the local server
    private static final String URL = "https://config.example/startup/global_config_release.xml";

    private HttpServer server;
    /**
     * Incremented on the server's handler thread and read by the test thread, hence atomic.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Written by the test and read by the handler on each request; volatile so that a change made
     * between two feeds is seen by the handler.
     */
    private volatile int status = 200;
    /**
     * A blocking queue lets the test thread wait for a result that the feed's observer adds.
     */
    private final LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private String previousOverride;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the host
        // override.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.incrementAndGet();
                byte[] body = CONFIG.getBytes(StandardCharsets.UTF_8);
                // The config body is sent with every status, even 500 or 503, so a failure comes
                // from the status code alone.
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // Saved so that stopServer can restore the property and the override does not carry over
        // into other tests.
        previousOverride = System.getProperty(Feed.HOST_OVERRIDE_PROPERTY);
        System.setProperty(Feed.HOST_OVERRIDE_PROPERTY, "http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once.
        server.stop(0);
        if (previousOverride == null) {
            System.clearProperty(Feed.HOST_OVERRIDE_PROPERTY);
        } else {
            System.setProperty(Feed.HOST_OVERRIDE_PROPERTY, previousOverride);
        }
    }

    private ConfigFeed newFeed(int maxLoadErrors) {
        ConfigFeed feed = new ConfigFeed();
        feed.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object data) {
                results.add(data);
            }
        });
        feed.setBackgroundUpdate(true);
        feed.setUpdateInterval(-1);
        feed.setMaxLoadErrors(maxLoadErrors);
        // The cache uses the Robolectric application context; the second test relies on the first
        // feed's cached copy.
        feed.setCache(RuntimeEnvironment.getApplication(), true);
        feed.setUrl(URL);
        return feed;
    }

    private Object nextResult() throws InterruptedException {
        // poll returns null when nothing is queued within ten seconds; this turns that into a test
        // failure instead of a null result.
        Object result = results.poll(10, TimeUnit.SECONDS);
        if (result == null) throw new AssertionError("no result");
        return result;
    }

    @Test
    public void failedLoadsAreRetriedUpToMaxLoadErrorsThenReported() throws Exception {
        status = 500;
        // With maxLoadErrors 1 and every answer 500, the feed makes the first load plus one retry,
        // 2 requests, then reports the exception to its observer and holds no value.
        ConfigFeed feed = newFeed(1);
        feed.startFeed();

        assertTrue(nextResult() instanceof Exception);
        assertEquals(2, requests.get());
        assertFalse(feed.hasValue("urls", "baseUrl"));
    }

    @Test
    public void aFailedLoadParsesTheLastCachedConfig() throws Exception {
        ConfigFeed first = newFeed(0);
        first.startFeed();
        // A successful load reports the feed itself as the observer's data.
        assertSame(first, nextResult());
        assertEquals("http://localhost:18089/", first.getValue("urls", "baseUrl"));

        status = 503;
        // The second feed gets 503 yet still reports itself, with the first feed's value taken
        // from the cache. With maxLoadErrors 0 it makes a single request, so 2 in all.
        ConfigFeed second = newFeed(0);
        second.startFeed();
        assertSame(second, nextResult());
        assertEquals("http://localhost:18089/", second.getValue("urls", "baseUrl"));
        assertEquals(2, requests.get());
    }
}
