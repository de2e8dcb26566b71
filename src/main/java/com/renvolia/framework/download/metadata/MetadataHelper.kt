/*
 * Persists per-content download metadata as one JSON string in private shared preferences,
 * mirrored in an in-memory map and a LiveData. Loading happens lazily and once, on the first init
 * or updateMetadata call. After that, every change rewrites the whole JSON and posts a fresh copy
 * of the map, so observers never hold the mutable map itself. Entries are keyed by the content's
 * contentId.
 */
package com.renvolia.framework.download.metadata

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.framework.base.download.AIMDownloadManagerConfig
import com.renvolia.framework.base.download.AIMDownloadMetaDataType
import com.renvolia.framework.download.DownloadController
import downloads.DownloadRequest
import downloads.DownloadableContent
import org.json.JSONObject
import java.io.File

/** Asks for the metadata of a request's content to be stored (after its download completed). */
class MetadataUpdateRequest(
    val context: Context,
    val config: AIMDownloadManagerConfig,
    val request: DownloadRequest
)

/**
 * Keeps the metadata of downloaded content (id, title, local file URI) in shared preferences, and
 * publishes the whole map to observers whenever it changes.
 */
class MetadataHelper {

    /**
     * Set once by load; its non-null value is what keeps load from running a second time.
     */
    private var context: Context? = null
    /**
     * Null until load has run, so removeMetadata called before then changes nothing.
     */
    private var metadata: MutableMap<String, AIMDownloadMetaDataType>? = null
    private val liveMetadata = MutableLiveData<Map<String, AIMDownloadMetaDataType>>()

    /** Loads the stored metadata. The controller's config is read from the update requests. */
    @Suppress("UNUSED_PARAMETER")
    fun init(context: Context, config: AIMDownloadManagerConfig, downloader: DownloadController) {
        load(context)
    }

    private fun load(context: Context) {
        if (this.context != null) return
        // Keeps the application context so that no activity is held; falls back to the given
        // context when that is null.
        this.context = context.applicationContext ?: context
        val stored = prefs()?.getString(KEY, null)
        val map = mutableMapOf<String, AIMDownloadMetaDataType>()
        if (stored != null) {
            // Example: {"c1":{"title":"T","uri":""}} gives an entry c1 with title T and a null
            // URI, because empty strings are read back as null.
            val json = JSONObject(stored)
            json.keys().forEach { id ->
                val item = json.getJSONObject(id)
                map[id] = AIMDownloadMetaDataType(id, item.optString("title").ifEmpty { null },
                    item.optString("uri").ifEmpty { null })
            }
        }
        metadata = map
        // postValue may be called off the main thread; observers receive the copy later, on the
        // main thread.
        liveMetadata.postValue(map.toMap())
    }

    private fun prefs() = context?.getSharedPreferences("aim_download_metadata", Context.MODE_PRIVATE)

    private fun save() {
        val json = JSONObject()
        metadata?.values?.forEach {
            // Null title or URI is written as an empty string, which load turns back into null.
            json.put(it.id, JSONObject().put("title", it.title ?: "").put("uri", it.uriForContent ?: ""))
        }
        // apply writes to disk asynchronously, while the in-memory map is already updated.
        prefs()?.edit()?.putString(KEY, json.toString())?.apply()
        liveMetadata.postValue(metadata?.toMap() ?: emptyMap())
    }

    /** Null until init has run. */
    fun getMetadata(): Map<String, AIMDownloadMetaDataType>? = metadata?.toMap()

    fun getMetadataFor(content: DownloadableContent): AIMDownloadMetaDataType? =
        metadata?.get(generateMetadataId(content))

    fun generateMetadataId(content: DownloadableContent): String? = content.contentId

    /** True when the content has metadata and its file is still there. */
    fun contentExists(content: DownloadableContent): Boolean {
        val path = getMetadataFor(content)?.uriForContent?.let { Uri.parse(it).path } ?: return false
        return File(path).exists()
    }

    fun observeMetadata(observer: Observer<Map<String, AIMDownloadMetaDataType>>) =
        liveMetadata.observeForever(observer)

    fun stopObservingMetadata(observer: Observer<Map<String, AIMDownloadMetaDataType>>) =
        liveMetadata.removeObserver(observer)

    fun updateMetadata(request: MetadataUpdateRequest) {
        load(request.context)
        val content = request.request.content
        // Content without an id is never stored.
        val id = generateMetadataId(content) ?: return
        metadata?.put(id, AIMDownloadMetaDataType(id, content.title, content.downloadFileUri?.toString()))
        save()
    }

    fun removeMetadata(content: DownloadableContent) {
        val id = generateMetadataId(content) ?: return
        // Saves only when an entry was actually removed, so an unknown id causes neither a write
        // nor a notification.
        if (metadata?.remove(id) != null) save()
    }

    /** Sets the content's local file URI from its metadata, if it was downloaded. */
    fun applyContentUriAndThumbnail(content: DownloadableContent) {
        // Leaves the content's URI unchanged when there is no metadata or no stored URI.
        getMetadataFor(content)?.uriForContent?.let { content.downloadFileUri = Uri.parse(it) }
    }

    private companion object {
        const val KEY = "metadata"
    }
}
