/*
 * Adapts OkHttp to ExoPlayer's HttpDataSource. The factory holds one client, a user agent and a
 * header map, and each createDataSource call returns a fresh OkHttpSource that reads them when it
 * opens. A source is used by calling open, then read until it returns C.RESULT_END_OF_INPUT, then
 * close. open sends one blocking request, checks the status, works out how many bytes belong to
 * the requested range and skips any bytes the server sent before it. Failures are raised as
 * HttpDataSourceException, marked as open or read errors.
 */
package com.renvolia.framework.player.exo.common;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.renvolia.framework.model.okhttp3.Feed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Makes ExoPlayer HTTP data sources that load through an OkHttp client, with the given user agent
 * and extra headers. Ranges, ICY headers and error codes are passed through as ExoPlayer expects.
 * The app's shared client's interceptors (such as its host override) are added to the client.
 */
public class OkHttpDataSourceFactory implements HttpDataSource.Factory {

    private final OkHttpClient client;
    private final String userAgent;
    /**
     * Shared by every source this factory creates. open reads the map each time, so
     * setDefaultRequestProperties also affects sources that were created earlier but not yet
     * opened.
     */
    private final Map<String, String> headers = new HashMap<>();

    public OkHttpDataSourceFactory(OkHttpClient client, String userAgent, Map<String, String> headers) {
        OkHttpClient.Builder builder = client.newBuilder();
        // newBuilder keeps the given client's setup, and the shared client's interceptors are
        // appended after the given client's own, so they run later in the chain.
        for (Interceptor interceptor : Feed.getOkHttpClient().interceptors()) builder.addInterceptor(interceptor);
        this.client = builder.build();
        this.userAgent = userAgent;
        // The entries are copied, so later changes to the caller's map do not reach requests; null
        // means no extra headers.
        if (headers != null) this.headers.putAll(headers);
    }

    @Override
    public HttpDataSource.Factory setDefaultRequestProperties(Map<String, String> properties) {
        // Merged into the factory-wide headers: a value with the same name is replaced, and the
        // others are kept.
        headers.putAll(properties);
        return this;
    }

    @Override
    public HttpDataSource createDataSource() {
        return new OkHttpSource();
    }

    /** One HTTP load. */
    private class OkHttpSource extends BaseDataSource implements HttpDataSource {

        /**
         * Set for this source through setRequestProperty. They are applied after the factory
         * headers, so they win when a name appears in both.
         */
        private final Map<String, String> requestProperties = new HashMap<>();
        private DataSpec dataSpec;
        private Response response;
        private InputStream stream;
        /**
         * How many bytes the caller may read from this open. It is the requested length if one was
         * given, otherwise the response length minus any skipped bytes, otherwise C.LENGTH_UNSET
         * when the server gives no length.
         */
        private long bytesToRead;
        private long bytesRead;
        /**
         * True from a successful open until close, so transferEnded fires once for each
         * transferStarted.
         */
        private boolean opened;

        OkHttpSource() {
            // true marks this as a network source for ExoPlayer's transfer listeners.
            super(true);
        }

        @Override
        public long open(DataSpec dataSpec) throws HttpDataSourceException {
            this.dataSpec = dataSpec;
            // Reset so that a reused source counts the bytes of this open from zero.
            bytesRead = 0;
            transferInitializing(dataSpec);

            Request.Builder builder = new Request.Builder().url(dataSpec.uri.toString());
            // Request.Builder.header replaces any earlier value of the same name, so the order
            // sets precedence: factory headers first, then this source's properties, then the
            // DataSpec's own headers, then the user agent.
            for (Map.Entry<String, String> e : headers.entrySet()) builder.header(e.getKey(), e.getValue());
            for (Map.Entry<String, String> e : requestProperties.entrySet()) builder.header(e.getKey(), e.getValue());
            for (Map.Entry<String, String> e : dataSpec.httpRequestHeaders.entrySet()) builder.header(e.getKey(), e.getValue());
            if (userAgent != null) builder.header("User-Agent", userAgent);
            // A Range header is sent only when part of the resource is asked for. Position 100
            // with length 50 gives bytes=100-149, position 100 with no length gives bytes=100-,
            // and position 0 with length 10 gives bytes=0-9.
            if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
                String range = "bytes=" + dataSpec.position + "-";
                if (dataSpec.length != C.LENGTH_UNSET) range += (dataSpec.position + dataSpec.length - 1);
                builder.header("Range", range);
            }
            // Without the gzip flag, identity stops OkHttp from asking for gzip itself, so
            // positions and lengths count bytes of the body as the server stores it.
            if (!dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP)) builder.header("Accept-Encoding", "identity");

            try {
                // execute blocks the calling thread until the response headers arrive.
                response = client.newCall(builder.build()).execute();
            } catch (IOException e) {
                throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
            }

            int code = response.code();
            // Any status outside 200-299 fails the open. The error body is read for the exception
            // when possible, and is sent empty if reading it fails. The response is closed before
            // throwing, so its connection is not held.
            if (!response.isSuccessful()) {
                Map<String, List<String>> responseHeaders = response.headers().toMultimap();
                byte[] body = new byte[0];
                try {
                    body = response.body().bytes();
                } catch (IOException ignored) {
                    // the error code is what matters
                }
                String message = response.message();
                closeResponse();
                throw new InvalidResponseCodeException(code, message, null, responseHeaders, dataSpec, body);
            }

            // A server that ignores the range answers 200 from the start: skip up to the position.
            long bytesToSkip = (code == 200 && dataSpec.position != 0) ? dataSpec.position : 0;
            // Worked example: position 1000, no length, and a server that ignores the Range and
            // answers 200 with a length of 5000. Then 1000 bytes are skipped and 4000 are left to
            // read. A 206 answer of length 4000 to the same request skips nothing and also leaves
            // 4000.
            long contentLength = response.body().contentLength();
            if (dataSpec.length != C.LENGTH_UNSET) {
                bytesToRead = dataSpec.length;
            } else {
                // contentLength is -1 when the server sends no length, and the read is then
                // unbounded.
                bytesToRead = contentLength != -1 ? contentLength - bytesToSkip : C.LENGTH_UNSET;
            }
            stream = response.body().byteStream();
            opened = true;
            transferStarted(dataSpec);

            try {
                byte[] skipBuffer = new byte[4096];
                // Skipped bytes are read straight from the stream and never reported through
                // bytesTransferred, so listeners count only bytes handed to read.
                while (bytesToSkip > 0) {
                    int n = stream.read(skipBuffer, 0, (int) Math.min(bytesToSkip, skipBuffer.length));
                    // If the body is shorter than the position, the open ends with an error
                    // instead of returning a short read.
                    if (n == -1) throw new IOException("end of stream while skipping to " + dataSpec.position);
                    bytesToSkip -= n;
                }
            } catch (IOException e) {
                closeResponse();
                throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
            }
            return bytesToRead;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
            // A zero-length read returns 0 rather than end of input.
            if (length == 0) return 0;
            // With a known length, each read is capped at what is left, so bytes past the range
            // are never returned. For example, with 4000 to read and 3990 already read, a request
            // for 4096 reads at most 10.
            if (bytesToRead != C.LENGTH_UNSET) {
                long remaining = bytesToRead - bytesRead;
                if (remaining == 0) return C.RESULT_END_OF_INPUT;
                length = (int) Math.min(length, remaining);
            }
            int n;
            try {
                n = stream.read(buffer, offset, length);
            } catch (IOException e) {
                throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_READ);
            }
            // -1 means the server closed the body, and end of input is reported even if fewer than
            // bytesToRead bytes arrived.
            if (n == -1) return C.RESULT_END_OF_INPUT;
            bytesRead += n;
            // Only bytes actually handed to the caller are reported to the transfer listeners.
            bytesTransferred(n);
            return n;
        }

        @Override
        public Uri getUri() {
            // This is OkHttp's final request URL after redirects, so it can differ from the
            // DataSpec's URI. It is null before open and after close.
            return response == null ? null : Uri.parse(response.request().url().toString());
        }

        @Override
        public int getResponseCode() {
            return response == null ? -1 : response.code();
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return response == null ? Collections.emptyMap() : response.headers().toMultimap();
        }

        @Override
        public void close() {
            // close may run more than once or after a failed open. The flag ends the transfer at
            // most once, and closeResponse copes with having no response.
            if (opened) {
                opened = false;
                transferEnded();
            }
            closeResponse();
        }

        private void closeResponse() {
            if (response != null) {
                response.close();
                response = null;
            }
            stream = null;
        }

        @Override
        public void setRequestProperty(String name, String value) {
            requestProperties.put(name, value);
        }

        @Override
        public void clearRequestProperty(String name) {
            requestProperties.remove(name);
        }

        @Override
        public void clearAllRequestProperties() {
            requestProperties.clear();
        }
    }
}
