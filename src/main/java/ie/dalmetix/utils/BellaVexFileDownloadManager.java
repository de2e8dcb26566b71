/*
 * Queues downloads in pending, moves them to running when the network allows, and streams each
 * response to disk on OkHttp's callback threads. The object's own lock guards pending, running and
 * both settings, while network calls and file writes run outside it. startPending runs after every
 * addDownload and on every connectivity broadcast, so a waiting download starts on the next change
 * that brings an allowed network. deleteDownload cancels a running call and removes it from
 * running, which makes its callback discard the file instead of renaming it.
 */
package ie.dalmetix.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.renvolia.framework.model.okhttp3.Feed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads episode audio into the app's storage with the shared OkHttp client, one file per
 * name. A download waits while the network is not one of the allowed types (as Android's
 * DownloadManager: 0 any, else the bits 1 mobile and 2 Wi-Fi) and starts when such a network
 * connects. A file is written under a ".part" name and renamed when complete, so only finished
 * downloads exist.
 */
public class BellaVexFileDownloadManager {

    private static final String TAG = BellaVexFileDownloadManager.class.getSimpleName();

    /**
     * Bit values for setAllowedNetworkTypes: 3 allows both, and so does 0.
     */
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 2;

    private static BellaVexFileDownloadManager instance;

    private final Context context;
    private boolean publicDownloadDir = false;
    private int allowedNetworkTypes = 0;

    /** Waiting downloads: file name to URL. */
    private final Map<String, String> pending = new LinkedHashMap<>();
    /** Running downloads by file name. */
    private final Map<String, Call> running = new HashMap<>();

    public static synchronized BellaVexFileDownloadManager getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the singleton and its receiver, which live for the
            // whole process, keep no activity alive.
            instance = new BellaVexFileDownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    private BellaVexFileDownloadManager(Context context) {
        this.context = context;
        // Registered for the manager's lifetime; every connectivity change retries the waiting
        // downloads.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                startPending();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * true keeps downloads in the shared Podcasts folder, false in the app's own storage.
     */
    public synchronized void setPublicDownloadDir(boolean publicDownloadDir) {
        // Changing this moves where getFile looks, so files already downloaded to the other folder
        // stop counting as existing.
        this.publicDownloadDir = publicDownloadDir;
    }

    public synchronized void setAllowedNetworkTypes(int allowedNetworkTypes) {
        this.allowedNetworkTypes = allowedNetworkTypes;
    }

    /**
     * Downloads url to the file name, unless it exists or is under way. The title and the
     * notification flag are what Android's DownloadManager would show; this manager shows nothing.
     */
    public void addDownload(String url, String fileName, String title, boolean showNotification) {
        Log.d(TAG, "addDownload(" + url + ", " + fileName + ", " + title + ")");
        synchronized (this) {
            // A null URL is ignored. A file name that is already pending has its URL replaced but
            // keeps its place in the queue.
            if (url == null || downloadExists(fileName) || running.containsKey(fileName)) return;
            pending.put(fileName, url);
        }
        // Called outside the lock; startPending takes the lock itself and starts nothing when the
        // network is not allowed.
        startPending();
    }

    /**
     * Stops a waiting or running download and deletes its file.
     */
    public void deleteDownload(String url, String fileName) {
        Log.d(TAG, "deleteDownload(" + url + ", " + fileName + ")");
        synchronized (this) {
            pending.remove(fileName);
            Call call = running.remove(fileName);
            // Cancelling makes OkHttp call onFailure or makes the body read throw; either way, the
            // callback no longer finds this call in running.
            if (call != null) call.cancel();
        }
        // Removes both names: the finished file and any half-written .part file.
        getFile(fileName).delete();
        getPartFile(fileName).delete();
    }

    public boolean downloadExists(String fileName) {
        // Uses isFile, so a directory with this name does not count.
        return getFile(fileName).isFile();
    }

    public String getFilePath(String fileName) {
        return getFile(fileName).getAbsolutePath();
    }

    private void startPending() {
        Map<String, String> toStart;
        synchronized (this) {
            // When nothing waits or the network is not allowed, the queue stays as it is for the
            // next broadcast or addDownload.
            if (pending.isEmpty() || !isNetworkAllowed()) return;
            // Copied and cleared under the lock so each waiting download starts only once, then
            // started outside the lock.
            toStart = new LinkedHashMap<>(pending);
            pending.clear();
        }
        for (Map.Entry<String, String> download : toStart.entrySet()) {
            start(download.getKey(), download.getValue());
        }
    }

    private void start(final String fileName, final String url) {
        // A URL OkHttp cannot parse makes the builder throw here, before the download is recorded
        // as running.
        Call call = Feed.getOkHttpClient().newCall(new Request.Builder().url(url).build());
        synchronized (this) {
            // Recorded before enqueue, so the callback's rename check and finished always find
            // this call.
            running.put(fileName, call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Download failed (" + url + "): " + e);
                finished(fileName, call);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File part = getPartFile(fileName);
                try {
                    // A non-2xx status becomes an IOException, so it takes the same logged path as
                    // a write error.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // Creates the folder on first use.
                    part.getParentFile().mkdirs();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        // Copies in 8 KiB chunks until read returns -1 at the end of the body.
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                    } finally {
                        out.close();
                    }
                    synchronized (BellaVexFileDownloadManager.this) {
                        // a download deleted meanwhile is dropped
                        if (running.get(fileName) == call && !part.renameTo(getFile(fileName))) {
                            throw new IOException("Can't rename " + part);
                        }
                    }
                    Log.d(TAG, "Downloaded " + fileName);
                } catch (IOException e) {
                    Log.e(TAG, "Download failed (" + url + "): " + e);
                } finally {
                    // After a successful rename the .part name no longer exists, so this only
                    // clears what failed or dropped downloads leave behind.
                    part.delete();
                    response.close();
                    // Runs on every outcome, so the same file name can be downloaded again.
                    finished(fileName, call);
                }
            }
        });
    }

    private synchronized void finished(String fileName, Call call) {
        // Removes only its own call, so a late callback cannot drop a newer download of the same
        // file name.
        if (running.get(fileName) == call) running.remove(fileName);
    }

    /**
     * Called only from startPending while the lock is held, so allowedNetworkTypes is read under
     * the lock.
     */
    private boolean isNetworkAllowed() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return false;
        // For example, allowed 2 on a mobile network gives 2 & 1 = 0, so it is not allowed;
        // allowed 3 passes on either network.
        if (allowedNetworkTypes == 0) return true;
        // Every type other than Wi-Fi, such as Ethernet, counts as mobile.
        int type = info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
        return (allowedNetworkTypes & type) != 0;
    }

    /**
     * Synchronized so the callback threads see a change to the folder setting.
     */
    private synchronized File getDir() {
        return publicDownloadDir
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS)
                : new File(context.getFilesDir(), "downloads");
    }

    private File getFile(String fileName) {
        return new File(getDir(), fileName);
    }

    private File getPartFile(String fileName) {
        return new File(getDir(), fileName + ".part");
    }
}
