/*
 * Loads a URL over OkHttp on a pool of daemon threads and hands each body to parseData, which
 * subclasses override to parse it and notify the observers. startFeed or load calls begin, which
 * submits loadTask; runLoad calls loadFeed and, on success, resets the error count and either
 * schedules the next load after the update interval or marks the cycle finished. On failure
 * onLoadFailed retries one second later through the single feed thread while the error count
 * allows, then delivers the cached body or the Exception. Delivery runs the parse or error
 * notification on the feed thread or the main looper, as backgroundUpdate chooses. Settings and
 * run state are read and changed under the object's lock, while network and file work run outside
 * it.
 */
package com.renvolia.framework.model.okhttp3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renvolia.framework.utils.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An Observable that loads its URL with OkHttp (GET, or POST/PATCH with post data, with its
 * headers) and hands the body to parseData(InputStream), which parses it and notifies the
 * observers. A failed load (no answer or an HTTP error) is tried again after a second until more
 * than maxLoadErrors loads in a row have failed; then the last body cached on disk (see setCache)
 * is parsed instead, or, with none, the observers get the Exception. With an update interval in
 * seconds (-1 = load once) startFeed keeps reloading until stopFeed. The body reaches parseData on
 * one shared background thread when background update is on, else on the main thread.
 */
public class Feed extends Observable {

    /** System property "scheme://host:port" that every request is sent to instead of its own host. */
    public static final String HOST_OVERRIDE_PROPERTY = "newstalk.hostOverride";

    private static final String CONTENT_TYPE = "Content-type";
    /**
     * A fixed pause before each retry; the update interval applies only after a success or after
     * the retries give up.
     */
    private static final long RETRY_DELAY_MS = 1000;

    /**
     * Built on first use by getOkHttpClient and shared by every Feed in the process.
     */
    private static OkHttpClient okHttpClient;
    /**
     * One thread for all feeds: it fires every scheduled retry and reload and, with background
     * update on, runs every parse and notification, so a slow observer holds up deliveries of the
     * other feeds.
     */
    private static final ScheduledExecutorService FEED_THREAD = Executors.newSingleThreadScheduledExecutor(daemonThreads("feed"));
    /**
     * Loads run here, so several feeds can load at once; daemon threads do not keep the process
     * alive on their own.
     */
    private static final ExecutorService LOADERS = Executors.newCachedThreadPool(daemonThreads("feed-load"));

    /**
     * Volatile because cacheFile, setUrl and the log lines read or write it without the lock.
     */
    private volatile String url;
    /**
     * Only a positive value reloads; -1 and 0 both mean one load per cycle, see
     * scheduleNextUpdate.
     */
    private int updateIntervalSecs = -1;
    /**
     * With 0 the first failure already gives up and falls back to the cache or the error.
     */
    private int maxLoadErrors = 0;
    private boolean backgroundUpdate = false;
    private File cacheDir;
    private String postData;
    private boolean patchRequest;
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    /**
     * Failures in a row in the current cycle; begin, a successful load and giving up all set it
     * back to 0.
     */
    private int loadErrors = 0;
    /**
     * Whether a cycle is active and may still schedule loads; stopFeed clears it, and so does
     * scheduleNextUpdate when nothing more is due.
     */
    private boolean running = false;
    /**
     * True for cycles begun by startFeed, false for load(); only true cycles reload after the
     * interval.
     */
    private boolean reload = false;
    /**
     * The pending retry or reload; schedule and begin cancel it before replacing it, so at most
     * one scheduled load is waiting at a time.
     */
    private ScheduledFuture<?> nextLoad;

    /**
     * One Runnable reused for every load of this feed, whether started directly or by a scheduled
     * trigger.
     */
    private final Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            runLoad();
        }
    };

    public Feed() {
        // This default becomes the post body's media type in buildRequest and is never sent as a
        // header.
        headers.put(CONTENT_TYPE, "application/x-www-form-urlencoded");
    }

    /**
     * The client every feed and the app's own requests use. When the system property
     * HOST_OVERRIDE_PROPERTY is set, each request's scheme, host and port are replaced by it.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // The property is read on every request, so setting or clearing it
                            // takes effect on the next call without rebuilding the client.
                            String override = System.getProperty(HOST_OVERRIDE_PROPERTY);
                            // An empty or unparsable override leaves the request unchanged;
                            // otherwise only scheme, host and port are replaced, and path, query
                            // and headers are kept.
                            HttpUrl target = override == null || override.isEmpty() ? null : HttpUrl.parse(override);
                            if (target != null) {
                                HttpUrl redirected = request.url().newBuilder()
                                        .scheme(target.scheme())
                                        .host(target.host())
                                        .port(target.port())
                                        .build();
                                request = request.newBuilder().url(redirected).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
        }
        return okHttpClient;
    }

    // Settings

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** Seconds between loads while started; -1 (or 0) loads once. */
    public synchronized void setUpdateInterval(int secs) {
        updateIntervalSecs = secs;
    }

    /** Failed loads in a row that are tried again before the failure is reported. */
    public synchronized void setMaxLoadErrors(int maxLoadErrors) {
        this.maxLoadErrors = maxLoadErrors;
    }

    /** True: parse and notify on the shared feed thread; false: on the main thread. */
    public synchronized void setBackgroundUpdate(boolean backgroundUpdate) {
        this.backgroundUpdate = backgroundUpdate;
    }

    /** Keeps each loaded body in the app's cache folder, to stand in for a load that fails. */
    public synchronized void setCache(Context context, boolean cache) {
        // A null folder turns caching off; writeCache creates the folder on its first write.
        cacheDir = cache && context != null ? new File(context.getCacheDir(), "feeds") : null;
    }

    /** Sends the data as the body of a POST (or PATCH, see setPatchRequest); null sends a GET. */
    public synchronized void setPostData(String postData) {
        this.postData = postData;
    }

    public synchronized void clearPostData() {
        postData = null;
        patchRequest = false;
    }

    public synchronized void setPatchRequest(boolean patchRequest) {
        this.patchRequest = patchRequest;
    }

    /** Sets a request header, replacing any of the same name whatever its case; null removes it. */
    public synchronized void replaceHeader(String name, String value) {
        // Names are compared ignoring case because the map's keys are case-sensitive, so
        // "content-type" replaces the default "Content-type".
        Iterator<String> names = headers.keySet().iterator();
        while (names.hasNext()) {
            if (names.next().equalsIgnoreCase(name)) names.remove();
        }
        // The value is put after the removal, so a replaced header moves to the end of the sending
        // order.
        if (value != null) headers.put(name, value);
    }

    /** HTTP basic authentication; a null user or password sends none. */
    public void setHTTPAuthorization(String username, String password) {
        // Credentials.basic builds the "Basic" header value from the user and password; a null on
        // either side only removes the header.
        replaceHeader("Authorization", username == null || password == null ? null : Credentials.basic(username, password));
    }

    // Loading

    /** Loads now, then every update interval until stopFeed. */
    public synchronized void startFeed() {
        begin(true);
    }

    /** Loads once now (with its retries), whatever the update interval. */
    public synchronized void load() {
        begin(false);
    }

    public synchronized void stopFeed() {
        // running is cleared before the cancel, so a load already in flight still delivers its
        // body but neither retries nor schedules another, and its failure is dropped.
        running = false;
        cancelNextLoad();
    }

    private void begin(boolean reload) {
        // Cancels a waiting retry or reload so the new cycle does not start with a second load
        // queued; a load that is already running goes on.
        cancelNextLoad();
        running = true;
        this.reload = reload;
        loadErrors = 0;
        LOADERS.execute(loadTask);
    }

    /** Parses a raw resource as if it had been loaded, on the thread a load would use. */
    public void loadFromResource(final Context context, final int resId) {
        // Skips running, retries and the cache: the resource is parsed, or its Exception reported,
        // exactly once, on whichever thread backgroundUpdate picks.
        LOADERS.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    deliverData(readAll(context.getResources().openRawResource(resId)));
                } catch (Exception e) {
                    Log.e("Resource " + resId + " not loaded: " + e);
                    deliverError(e);
                }
            }
        });
    }

    /**
     * Requests the URL and hands the body on to parseData. Throws when there is no answer or the
     * answer is not a success; onResponseCode gets the status code first.
     */
    protected void loadFeed() throws Exception {
        // buildRequest throws when no URL is set, which runLoad then treats like any other failed
        // load.
        Request request = buildRequest();
        // execute() blocks this loader thread until the answer arrives and throws an IOException
        // when none comes.
        Response response = getOkHttpClient().newCall(request).execute();
        try {
            onResponseCode(response.code());
            // Non-2xx answers are thrown as IOException so they take the same retry and cache path
            // as a network failure.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + request.url());
            }
            ResponseBody body = response.body();
            // A missing body counts as empty and is still cached and delivered.
            byte[] data = body != null ? body.bytes() : new byte[0];
            // The cache is written before parsing, so a body that then fails to parse still
            // replaces the cached one.
            writeCache(data);
            deliverData(data);
        } finally {
            // Closing in finally releases the connection whether or not the status was a success.
            response.close();
        }
    }

    /** Called with the HTTP status code of every answer. */
    protected void onResponseCode(int responseCode) {
    }

    /**
     * Parses a loaded body and notifies the observers with the result. This default only tells
     * them that a load succeeded.
     */
    public synchronized void parseData(InputStream data) {
        setChanged();
        notifyObservers(null);
    }

    private synchronized Request buildRequest() {
        if (url == null) throw new IllegalStateException("No url set");
        Request.Builder builder = new Request.Builder().url(url);
        String contentType = null;
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // The content type is taken out of the headers and given to the body instead, so a GET
            // sends no content-type at all.
            if (header.getKey().equalsIgnoreCase(CONTENT_TYPE)) {
                contentType = header.getValue();
            } else {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (postData != null) {
            // MediaType.parse returns null for an unparsable value, and the body is then created
            // without a type.
            RequestBody body = RequestBody.create(contentType != null ? MediaType.parse(contentType) : null, postData);
            if (patchRequest) {
                builder.patch(body);
            } else {
                builder.post(body);
            }
        }
        return builder.build();
    }

    private void runLoad() {
        try {
            loadFeed();
            synchronized (this) {
                // Resetting before scheduling gives the next reload its full set of retries.
                loadErrors = 0;
            }
            scheduleNextUpdate();
        } catch (Exception e) {
            Log.e("Load failed (" + url + "): " + e);
            onLoadFailed(e);
        }
    }

    private void onLoadFailed(Exception e) {
        synchronized (this) {
            // After stopFeed, failures are dropped without notifying anyone.
            if (!running) return;
            loadErrors++;
            // E.g. with maxLoadErrors 2, failures 1 and 2 are each retried a second later and
            // failure 3 gives up, so three attempts are made before the cache or the error is
            // delivered.
            if (loadErrors <= maxLoadErrors) {
                schedule(RETRY_DELAY_MS);
                return;
            }
            // Reset so that the next reload starts with its full set of retries again.
            loadErrors = 0;
        }
        // The cache is read outside the lock because it is file I/O.
        byte[] cached = readCache();
        if (cached != null) {
            deliverData(cached);
        } else {
            deliverError(e);
        }
        // A started feed keeps its interval even after giving up and tries again at the next
        // reload.
        scheduleNextUpdate();
    }

    private synchronized void scheduleNextUpdate() {
        // Only startFeed cycles with a positive interval reload, e.g. 30 schedules the next load
        // 30000 ms later; in every other case the cycle ends by clearing running.
        if (running && reload && updateIntervalSecs > 0) {
            // Multiplying by a long avoids int overflow for large intervals.
            schedule(updateIntervalSecs * 1000L);
        } else {
            running = false;
        }
    }

    private void schedule(long delayMs) {
        cancelNextLoad();
        // The trigger only hands loadTask to the loader pool, so network I/O does not run on the
        // shared feed thread.
        nextLoad = FEED_THREAD.schedule(new Runnable() {
            @Override
            public void run() {
                LOADERS.execute(loadTask);
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    private void cancelNextLoad() {
        if (nextLoad != null) {
            // cancel(false) stops only a trigger that is still waiting; one that has already
            // started still submits its load.
            nextLoad.cancel(false);
            nextLoad = null;
        }
    }

    // Delivery

    private void deliverData(final byte[] data) {
        deliver(new Runnable() {
            @Override
            public void run() {
                // Each delivery gets a fresh stream over the same bytes; parseData is
                // synchronized, so a parse holds this feed's lock and settings calls wait for it.
                parseData(new ByteArrayInputStream(data));
            }
        });
    }

    private void deliverError(final Exception e) {
        deliver(new Runnable() {
            @Override
            public void run() {
                // Observable sends nothing unless setChanged is called before notifyObservers.
                setChanged();
                notifyObservers(e);
            }
        });
    }

    private void deliver(final Runnable task) {
        boolean background;
        // Only the flag is read under the lock; the task itself runs without it, and parseData
        // takes the lock on its own.
        synchronized (this) {
            background = backgroundUpdate;
        }
        if (background) {
            FEED_THREAD.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } catch (RuntimeException e) {
                        Log.e("Observer failed (" + url + "): " + e);
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // A new Handler per delivery; posts to the main looper run in the order they were
            // made.
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    // Cache

    private File cacheFile() {
        File dir;
        synchronized (this) {
            dir = cacheDir;
        }
        // The URL is read once so the null check and the file name use the same value.
        String u = url;
        if (dir == null || u == null) return null;
        // The name is the URL's hash in hex plus its length, e.g. a 20-character URL whose hash is
        // 255 gives "ff_20".
        return new File(dir, Integer.toHexString(u.hashCode()) + "_" + u.length());
    }

    private void writeCache(byte[] data) {
        File file = cacheFile();
        if (file == null) return;
        try {
            // A folder that cannot be created shows up as the FileOutputStream's IOException below
            // and is only logged.
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A failed cache write is only logged; the load still counts as a success and its body
            // is still delivered.
            Log.e("Cache not written: " + e);
        }
    }

    private byte[] readCache() {
        File file = cacheFile();
        // No cache folder, no URL or no file yet all give null, and onLoadFailed then reports the
        // Exception instead.
        if (file == null || !file.isFile()) return null;
        try {
            return readAll(new FileInputStream(file));
        } catch (IOException e) {
            Log.e("Cache not read: " + e);
            return null;
        }
    }

    /**
     * Reads to the end and closes the stream in every case, including on failure.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static ThreadFactory daemonThreads(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
