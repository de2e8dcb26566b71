/*
 * Downloads content over HTTP one request at a time. download registers a request's id in
 * requests, progress and tasks and queues a FutureTask on a single-thread executor. run streams
 * the body to a file, updates progress and records metadata. It reports STARTED, PROGRESS and then
 * COMPLETE, COMPLETE_FAILED or CANCELLED to the listener. Every ending calls finish, which drops
 * the id from all three maps, so isRequested turns false and the content can be requested again.
 * Cancelling goes through the task's Future: done() reports a task cancelled before it ran, and
 * the interrupt ends a running copy loop.
 */
package com.renvolia.framework.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.app.NotificationCompat
import com.renvolia.framework.base.download.AIMDownloadEvent
import com.renvolia.framework.base.download.AIMDownloadEvent.DownloadEventType
import com.renvolia.framework.base.download.AIMDownloadManagerConfig
import com.renvolia.framework.download.metadata.MetadataHelper
import com.renvolia.framework.download.metadata.MetadataUpdateRequest
import downloads.DownloadListener
import downloads.DownloadRequest
import downloads.DownloadableContent
import logging.AppLog
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs downloads one at a time on a worker thread: fetches the content's URL over HTTP into a file
 * (the app's files for PRIVATE storage, its external files otherwise), records its metadata, and
 * reports each step to the listener.
 */
class DownloadController(private val listener: DownloadListener, private val metadataHelper: MetadataHelper) {

    /**
     * Read when a download runs, not when it is queued, so a change also applies to downloads
     * still waiting.
     */
    var config: DownloadManagerConfig = DownloadManagerConfig.defaultConfig

    private val client = OkHttpClient()
    /**
     * One worker thread, so queued downloads run strictly one after another.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Ids start at 1, which leaves 0 to mean a request with no id yet.
     */
    private val nextId = AtomicInteger(1)
    private val requests = ConcurrentHashMap<Int, DownloadRequest>()
    private val tasks = ConcurrentHashMap<Int, Future<*>>()
    private val progress = ConcurrentHashMap<Int, Float>()
    private var serviceBoundAt = 0L

    fun onServiceBound(service: Service, now: Long) {
        AppLog.d(this, "service ${service.javaClass.simpleName} bound at $now")
        serviceBoundAt = now
    }

    fun clearDown() {
        cancelAll()
    }

    fun pushServiceToForeground(service: DownloadService, config: AIMDownloadManagerConfig) {
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O; earlier versions take the notification without
            // one.
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW))
        }
        // The title comes from whichever pending request the map yields first, or is Downloading
        // when none is pending.
        val notification: Notification = NotificationCompat.Builder(service, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(requests.values.firstOrNull()?.content?.title ?: "Downloading")
            .setOngoing(true)
            .build()
        AppLog.d(this, "foreground for ${config.storageType} storage")
        // The fixed NOTIFICATION_ID makes each call replace the same notification.
        service.startForeground(NOTIFICATION_ID, notification)
    }

    fun assignIdForRequest(request: DownloadRequest) {
        request.id = nextId.getAndIncrement()
    }

    fun isRequested(content: DownloadableContent): Boolean = getRequestForContent(content) != null

    /**
     * Matched by contentId, so two requests for the same content count as one.
     */
    fun getRequestForContent(content: DownloadableContent): DownloadRequest? =
        requests.values.firstOrNull { it.content.contentId == content.contentId }

    /**
     * Null once the download has finished or was never requested; otherwise the last fraction
     * written by run.
     */
    fun getProgress(content: DownloadableContent): Float? =
        getRequestForContent(content)?.let { progress[it.id] }

    fun download(context: Context, request: DownloadRequest) {
        // Content that is already queued or running is ignored, and no event is sent.
        if (isRequested(request.content)) return
        // A request that already has an id keeps it; a request at 0 gets the next id.
        if (request.id == 0) assignIdForRequest(request)
        requests[request.id] = request
        progress[request.id] = 0f
        val appContext = context.applicationContext ?: context
        val started = AtomicBoolean()
        // started lets exactly one side act: the worker when it runs, or done() when the task is
        // cancelled before running.
        val task = object : FutureTask<Unit>(Callable { if (started.compareAndSet(false, true)) run(appContext, request) }) {
            override fun done() {
                // isCancelled with started still false means the worker never ran, so done()
                // clears the maps and reports CANCELLED itself. A cancel during run leaves started
                // true, and run reports instead.
                if (isCancelled && started.compareAndSet(false, true)) {
                    finish(request)
                    listener.downloadEventReceived(AIMDownloadEvent(appContext, request, DownloadEventType.CANCELLED))
                }
            }
        }
        // Stored before execute, so a cancel that arrives as soon as the task is queued finds it.
        tasks[request.id] = task
        executor.execute(task)
    }

    private fun run(context: Context, request: DownloadRequest) {
        val content = request.content
        // getExternalFilesDir gives null when external storage is unavailable, and SHARED
        // downloads then go to the private folder.
        val dir = if (config.storageType == AIMDownloadManagerConfig.StorageType.PRIVATE) {
            File(context.filesDir, "downloads")
        } else {
            context.getExternalFilesDir(Environment.DIRECTORY_PODCASTS) ?: File(context.filesDir, "downloads")
        }
        dir.mkdirs()
        // The name is the URL's last path part without its query. A URL ending in /a/ep1.mp3?t=1
        // gives ep1.mp3, stored as <contentId>_ep1.mp3; a URL ending in a slash gives download.
        val name = content.downloadUrl.substringBefore('?').substringAfterLast('/')
        val file = File(dir, "${content.contentId}_${name.ifEmpty { "download" }}")
        listener.downloadEventReceived(AIMDownloadEvent(context, request, DownloadEventType.STARTED))
        try {
            client.newCall(Request.Builder().url(content.downloadUrl).build()).execute().use { response ->
                val body = response.body
                // A reply that is not successful, or one with no body, becomes an error and is
                // reported as COMPLETE_FAILED below.
                if (!response.isSuccessful || body == null) throw java.io.IOException("HTTP ${response.code}")
                val total = body.contentLength()
                var done = 0L
                var lastReported = 0f
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(16 * 1024)
                        while (true) {
                            // cancel(true) interrupts this thread, and checking between reads
                            // turns that interrupt into a CANCELLED ending.
                            if (Thread.currentThread().isInterrupted) throw InterruptedException()
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            // contentLength is -1 when the length is unknown, so such downloads
                            // send no PROGRESS events and their progress stays 0.
                            if (total > 0) {
                                val fraction = done.toFloat() / total
                                progress[request.id] = fraction
                                // PROGRESS is sent only after another 5%. With 1,000,000 bytes in
                                // 16,384-byte reads, 3 reads reach 0.049 and send nothing; the 4th
                                // reaches 0.066 and is reported.
                                if (fraction - lastReported >= 0.05f) {
                                    lastReported = fraction
                                    listener.downloadEventReceived(
                                        AIMDownloadEvent(context, request, DownloadEventType.PROGRESS, fraction))
                                }
                            }
                        }
                    }
                }
            }
            content.downloadFileUri = Uri.fromFile(file)
            metadataHelper.updateMetadata(MetadataUpdateRequest(context, config, request))
            // finish runs before COMPLETE, so a listener that checks isRequested already sees the
            // content as free.
            finish(request)
            listener.downloadEventReceived(AIMDownloadEvent(context, request, DownloadEventType.COMPLETE, 1f))
        } catch (e: InterruptedException) {
            // The partial file is removed, so an interrupted download leaves no file behind.
            file.delete()
            finish(request)
            listener.downloadEventReceived(AIMDownloadEvent(context, request, DownloadEventType.CANCELLED))
        } catch (e: Exception) {
            // An interrupt during a blocking read can surface as an I/O error rather than
            // InterruptedException, so a cancelled task is reported as CANCELLED here too.
            if (tasks[request.id]?.isCancelled == true) {
                file.delete()
                finish(request)
                listener.downloadEventReceived(AIMDownloadEvent(context, request, DownloadEventType.CANCELLED))
                return
            }
            AppLog.e(this, e, "download of ${content.downloadUrl} failed")
            // A failed download deletes its partial file and frees the content for a new request.
            file.delete()
            finish(request)
            listener.downloadEventReceived(AIMDownloadEvent(context, request, DownloadEventType.COMPLETE_FAILED))
        }
    }

    private fun finish(request: DownloadRequest) {
        requests.remove(request.id)
        tasks.remove(request.id)
        progress.remove(request.id)
    }

    fun cancelAll() {
        requests.keys.toList().forEach { cancel(it) }
    }

    /**
     * The id is looked up in tasks, which are keyed by request id; an id with no queued or running
     * task is ignored.
     */
    fun cancel(contentId: Int) {
        tasks[contentId]?.cancel(true)
    }

    fun cancel(request: DownloadRequest) {
        // Cancels whichever request holds the same contentId, so a different request object for
        // the same content still works.
        getRequestForContent(request.content)?.let { cancel(it.id) }
    }

    /** Deletes the content's file and metadata; the callback gets a DELETED event when a file was there. */
    fun deleteDownload(context: Context, request: DownloadRequest, callback: (Boolean, AIMDownloadEvent?) -> Unit) {
        // Cancelled first, so a running download of this content is asked to stop before its file
        // is removed.
        cancel(request)
        val path = metadataHelper.getMetadataFor(request.content)?.uriForContent?.let { Uri.parse(it).path }
        // deleted is false when there was no metadata, no path or no file; the metadata is removed
        // in every case.
        val deleted = path != null && File(path).delete()
        metadataHelper.removeMetadata(request.content)
        request.content.downloadFileUri = null
        callback(deleted, if (deleted) AIMDownloadEvent(context, request, DownloadEventType.DELETED) else null)
    }

    private companion object {
        const val CHANNEL = "aim_downloads"
        const val NOTIFICATION_ID = 0x0D0A
    }
}
