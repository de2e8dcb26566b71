/*
 * Runs file downloads from a single shared object. It keeps the latest request as pending and
 * starts a background worker to carry it out. Below API 34 that worker is a bound DownloadService;
 * from API 34 it is a user-initiated JobScheduler job. Once the service is bound, the request goes
 * to DownloadController. Stored downloads are recorded and queried through MetadataHelper. init
 * must run before the config setter or any method that needs a context, because contextRef is
 * lateinit and reading it earlier throws. Events from the controller come back through
 * downloadEventReceived and are passed on to registered listeners on the main thread.
 */
package com.renvolia.framework.download

import android.app.Activity
import android.app.ForegroundServiceStartNotAllowedException
import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.widget.Toast

import androidx.lifecycle.Observer

import applifecycle.DefaultAppLifecycleManager

import com.renvolia.framework.base.download.AIMDownloadEvent
import com.renvolia.framework.base.download.AIMDownloadEvent.DownloadEventType
import com.renvolia.framework.base.download.AIMDownloadManagerConfig
import com.renvolia.framework.base.download.AIMDownloadMetaDataType
import com.renvolia.framework.download.metadata.MetadataHelper
import com.renvolia.framework.download.metadata.MetadataUpdateRequest

import content.ContentItem

import downloads.BaseDownloadManager
import downloads.DownloadListener
import downloads.DownloadRequest
import downloads.DownloadableContent

import java.io.File
import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import logging.AppLog

import permissionhelper.PermissionHelper

import permissions.PermissionRequest
import permissions.PermissionRequestListener

import storage.StorageUtils

object DownloadManager : BaseDownloadManager(), ServiceConnection, PermissionRequestListener, DownloadListener {

    /**
     * The setter re-initialises metadataHelper with the new config only when a context is still
     * held, then always pushes the config to downloader.
     */
    var config: DownloadManagerConfig = DownloadManagerConfig.defaultConfig
        set(value) {
            field = value
            getStoredContext()?.let {
                metadataHelper.init(it, value, downloader)
            }
            downloader.config = value
        }

    /**
     * A weak reference, so this singleton does not keep the context alive. Once it is collected,
     * every context-dependent method quietly does nothing.
     */
    private lateinit var contextRef: WeakReference<Context>

    private fun getStoredContext(): Context? = contextRef.get()

    /**
     * The request last passed to startDownload. The no-argument startDownload and the permission
     * callback reuse it. It is cleared by clearDown and when starting the service fails.
     */
    private var pendingRequest: DownloadRequest? = null
    private val metadataHelper = MetadataHelper()
    private val downloader = DownloadController(this, metadataHelper)
    /**
     * addDownloadListener skips listeners already present, so each listener is notified at most
     * once per event.
     */
    private val listeners = arrayListOf<DownloadListener>()
    private var serviceRef: WeakReference<android.app.Service?>? = null
    /**
     * Set true by onServiceConnected and onServiceBound, and false by onServiceDisconnected and
     * clearDown. startDownload uses it to choose between downloading directly and starting the
     * service first.
     */
    private var serviceBound = false
    private var activityRef: WeakReference<Activity?>? = null
    /**
     * Read fresh from the system clock on every access.
     */
    private val now get() = System.currentTimeMillis()

    fun init(context: Context) {
        AppLog.i(this, "init")
        this.contextRef = WeakReference(context)
    }

    override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
        AppLog.d(this, "onServiceConnected")
        serviceBound = true
    }

    override fun onServiceDisconnected(arg0: ComponentName?) {
        AppLog.d(this, "onServiceDisconnected")
        serviceBound = false
    }

    /**
     * Called with the live service instance. Below API 34 the service is promoted to the
     * foreground when the app is in the background or foreground mode is forced.
     * appLifecycleManager must be null or a DefaultAppLifecycleManager, otherwise the cast throws.
     */
    fun onServiceBound(service: Service) {
        serviceRef = WeakReference(service)
        downloader.onServiceBound(service, now)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if ((config.appLifecycleManager as DefaultAppLifecycleManager?)?.isAppInBackground == true ||
                config.forceForegroundService
            ) {
                pushServiceToForeground()
            }
        }
        serviceBound = true
    }

    /**
     * True only while the stored service is still alive and is a DownloadService.
     */
    private val isDownload get() = serviceRef?.get() is DownloadService

    /**
     * Tears down in a fixed order: drop the pending request, clear the controller, unbind if
     * bound, stop the service, then run the optional handler.
     */
    override fun clearDown() {
        AppLog.d(this, "stopService")
        pendingRequest = null
        downloader.clearDown()
        if (serviceBound) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // bindService is only called on the pre-API 34 path, so unbinding is limited to
                // the same versions.
                getStoredContext()?.unbindService(this)
            }
            serviceBound = false
        } else {
            AppLog.d(this, "Service not bound")
        }
        serviceRef?.get()?.stopSelf()
        serviceRef = null
        config.clearDownHandler?.clearDown()
    }

    private fun pushServiceToForeground() {
        AppLog.d(this, "pushServiceToForeground")
        if (isDownload) {
            (serviceRef?.get() as DownloadService?)?.let {
                downloader.pushServiceToForeground(it, config)
            }
        }
    }

    /**
     * On denial nothing runs and pendingRequest stays set, so a later no-argument startDownload
     * can retry it.
     */
    override fun onPermissionRequestComplete(granted: Boolean) {
        AppLog.i(this, "onPermissionRequestComplete granted : $granted")
        if (granted) {
            pendingRequest?.let { request ->
                getStoredContext()?.let {
                    downloader.download(it, request)
                }
            }
        }
    }

    /**
     * Reports 0 when the content has no metadata entry, even if a file exists at its URI.
     */
    override fun getDiskSpaceUsedInBytes(content: DownloadableContent): Long {
        return if (getMetadataFor(content) != null)
            determineFileSize(content.downloadFileUri?.toString()) else
            0L
    }

    /**
     * Sums the file sizes of every metadata entry. Missing files or null metadata add 0.
     */
    override fun getTotalDiskSpaceUsedInBytes(): Long {
        var total = 0L
        metadataHelper.getMetadata()?.let { metadata ->
            metadata.forEach {
                total += determineFileSize(it.value.uriForContent)
            }
        }
        return total
    }

    override fun isContentDownloaded(content: DownloadableContent): Boolean =
        metadataHelper.contentExists(content)

    override fun isRequested(content: DownloadableContent): Boolean =
        downloader.isRequested(content)

    /**
     * True only when both items are DownloadableContent and their generated IDs are equal. Two
     * null IDs also compare equal.
     */
    override fun metadataIdsMatch(
        contentToMatch: ContentItem?,
        metadataIdToMatch: ContentItem?
    ): Boolean =
        if (contentToMatch != null && metadataIdToMatch != null &&
            contentToMatch is DownloadableContent && metadataIdToMatch is DownloadableContent
        ) getMetadataIdFor(contentToMatch) == getMetadataIdFor(metadataIdToMatch)
        else false

    override fun observeMetadata(observer: Observer<Map<String, AIMDownloadMetaDataType>>) =
        metadataHelper.observeMetadata(observer)

    override fun stopObservingMetadata(observer: Observer<Map<String, AIMDownloadMetaDataType>>) =
        metadataHelper.stopObservingMetadata(observer)

    override fun getMetadata(): Map<String, AIMDownloadMetaDataType>? =
        metadataHelper.getMetadata()

    override fun getMetadataFor(content: DownloadableContent): AIMDownloadMetaDataType? =
        metadataHelper.getMetadataFor(content)

    override fun getMetadataIdFor(content: DownloadableContent): String? =
        metadataHelper.generateMetadataId(content)

    /**
     * Records each item separately with a request that has no first argument. Without a stored
     * context nothing is recorded.
     */
    override fun addToMetadata(content: List<DownloadableContent>) {
        getStoredContext()?.let { context ->
            content.forEach {
                metadataHelper.updateMetadata(
                    MetadataUpdateRequest(
                        context.applicationContext,
                        config,
                        DownloadRequest(null, content = it)
                    )
                )
            }
        }
    }

    override fun applyContentUriAndThumbnail(content: DownloadableContent) {
        metadataHelper.applyContentUriAndThumbnail(content)
    }

    override fun getRequestForContent(content: DownloadableContent): DownloadRequest? =
        downloader.getRequestForContent(content)

    override fun getProgress(content: DownloadableContent): Float? =
        downloader.getProgress(content)

    /**
     * Accepts only DownloadManagerConfig. Any other AIMDownloadManagerConfig subtype makes the
     * cast throw.
     */
    override fun setConfig(config: AIMDownloadManagerConfig) {
        this.config = config as DownloadManagerConfig
    }

    /**
     * Below API 34 a bound service is made foreground when the app leaves the screen, so it keeps
     * running in the background.
     */
    override fun appEnteredBackground() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (serviceBound) {
                pushServiceToForeground()
            }
        }
    }

    override fun appEnteredForeground() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            AppLog.d(this, "removeServiceFromForeground")
            if (isDownload) {
                // Passing true also removes the service's notification.
                serviceRef?.get()?.stopForeground(true)
            }
        }
    }

    override fun cancelAll() {
        AppLog.d(this, "cancel all")
        downloader.cancelAll()
    }

    override fun cancel(contentId: Int) {
        AppLog.d(this, "cancel $contentId")
        downloader.cancel(contentId)
    }

    override fun cancel(request: DownloadRequest) {
        AppLog.d(this, "cancel ${request.content}")
        downloader.cancel(request)
    }

    /**
     * A download event is fired only when deletion succeeds and the callback supplies a non-null
     * value.
     */
    override fun deleteDownload(request: DownloadRequest) {
        getStoredContext()?.let { context ->
            downloader.deleteDownload(context, request) { success, courseId ->
                if (success && courseId != null) fireDownloadEvent(courseId)
            }
        }
    }

    override fun addDownloadListener(listener: DownloadListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeDownloadListener(listener: DownloadListener) {
        listeners.remove(listener)
    }

    override fun downloadEventReceived(evt: AIMDownloadEvent) {
        fireDownloadEvent(evt)
    }

    /**
     * Each listener gets its own coroutine on the main dispatcher, so this method returns before
     * any listener runs.
     */
    private fun fireDownloadEvent(download: AIMDownloadEvent) {
        AppLog.i(this, "fireDownloadEvent $download")
        listeners.forEach { listener ->
            CoroutineScope(Dispatchers.Main).launch { listener.downloadEventReceived(download) }
        }
    }

    /**
     * Retries the pending request with the last activity given, which may already be gone and
     * therefore null.
     */
    override fun startDownload() {
        pendingRequest?.let {
            startDownload(it, activityRef?.get())
        }
    }

    override fun startDownload(request: DownloadRequest, activity: Activity?) {
        val content = request.content
        AppLog.i(this, "startDownload $content")
        // A request for content the controller already tracks is ignored, so repeated taps do not
        // start duplicate downloads.
        if (isRequested(content)) return
        if (StorageUtils.isExternalStorageWritable()) {
            (config.appLifecycleManager as DefaultAppLifecycleManager?)?.addActivityLifeCycleCallback(this)
            // An ID is assigned only to a new request. Retrying the pending request keeps the ID
            // it already has.
            if (request != pendingRequest) {
                pendingRequest = request
                downloader.assignIdForRequest(request)
            }
            activityRef = WeakReference(activity)
            if (serviceBound) {
                // Private storage needs no runtime permission, so the download starts at once.
                if (config.storageType == AIMDownloadManagerConfig.StorageType.PRIVATE) {
                    getStoredContext()?.let {
                        downloader.download(it, request)
                    }
                } else {
                    // Shared storage asks for write permission only when an activity is available.
                    // Without one, the download proceeds without asking.
                    if (activity != null) {
                        config.appLifecycleManager?.let {
                            // With no lifecycle manager no permission request is made, and the
                            // request waits in pendingRequest.
                            PermissionHelper.requestPermission(
                                activity,
                                PermissionRequest(
                                    it,
                                    listOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                                    request.id,
                                    this
                                )
                            )
                        }
                        // The download starts from the permission listener callback
                    } else {
                        getStoredContext()?.let {
                            downloader.download(it, request)
                        }
                    }
                }
            } else {
                // The service is not bound yet. Starting it leads to onServiceBound, and the
                // download itself is then driven from the service side.
                AppLog.d(this, "startService")
                getStoredContext()?.let { context ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        val jobServiceComponentName = ComponentName(
                            context,
                            DownloadJobService::class.java
                        )
                        // The fixed job ID 1 means scheduling again replaces any pending job with
                        // that ID, so at most one such job is queued.
                        val jobInfoBuilder = JobInfo.Builder(1, jobServiceComponentName)
                            .setRequiredNetwork(
                                NetworkRequest.Builder()
                                    .addCapability(NET_CAPABILITY_INTERNET)
                                    .build()
                            )
                        // User-initiated jobs require API 34, which matches the version check
                        // above.
                        val builder = jobInfoBuilder.setUserInitiated(true)
                        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
                        jobScheduler.schedule(builder.build())
                    } else {
                        try {
                            // startForegroundService exists from API 26 and is used only when the
                            // app is in the background or foreground mode is forced.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                                ((config.appLifecycleManager as DefaultAppLifecycleManager?)?.isAppInBackground == true ||
                                    config.forceForegroundService)
                            ) {
                                context.startForegroundService(Intent(context, DownloadService::class.java))
                            } else {
                                context.startService(Intent(context, DownloadService::class.java))
                            }
                            // Binding after starting the service makes onServiceConnected set
                            // serviceBound. BIND_AUTO_CREATE also creates the service if it is not
                            // running.
                            val audioServiceIntent = Intent(context, DownloadService::class.java)
                            val className = DownloadService::class.java.name
                            audioServiceIntent.action = "$className.action.START_DOWNLOAD"
                            context.bindService(audioServiceIntent, this, Context.BIND_AUTO_CREATE)
                        } catch (e: Exception) {
                            // Any failure to start or bind reports COMPLETE_FAILED for the pending
                            // request and clears it, so the next call starts afresh.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                                e is ForegroundServiceStartNotAllowedException
                            ) {
                                // App not in foreground
                                AppLog.w(
                                    context,
                                    "Cannot start foreground service whilst app is in the background API 31+"
                                )
                            } else {
                                AppLog.e(context, e)
                            }
                            pendingRequest?.let {
                                fireDownloadEvent(
                                    AIMDownloadEvent(
                                        context,
                                        it,
                                        DownloadEventType.COMPLETE_FAILED
                                    )
                                )
                            }
                            pendingRequest = null
                        }
                    }
                }
            }
        } else {
            // When storage is not writable, the user sees a toast and listeners get a failure
            // event. Without a context neither happens.
            getStoredContext()?.let {
                Toast.makeText(
                    it,
                    R.string.cannot_complete_operation_storage_not_mounted,
                    Toast.LENGTH_SHORT
                ).show()
                fireDownloadEvent(AIMDownloadEvent(it, request, DownloadEventType.COMPLETE_FAILED))
            }
        }
    }

    private fun determineFileSize(uriForFile: String?): Long {
        if (uriForFile == null) {
            AppLog.d(this, "Could not determine download size, file uri is null")
            return 0L
        }
        var sizeInBytes = 0L
        try {
            val path = Uri.parse(uriForFile).path
            if (path != null) {
                AppLog.d(this, "Attempting to determine size of  download at $path")
                val file = File(path)
                if (file.exists()) {
                    sizeInBytes = file.length()
                    AppLog.d(this, "Length of file at $path is $sizeInBytes bytes")
                } else {
                    AppLog.d(this, "Could not determine download size, file does not exist")
                }
            } else {
                AppLog.d(this, "Could not determine download size, file does not exist")
            }
        } catch (e: SecurityException) {
            AppLog.w(this, e, "Problem obtaining file size for $uriForFile")
        }
        return sizeInBytes
    }

}
