/*
 * Declares the download contract. Content knows its download URL and its local file, a listener
 * receives download events, and a request pairs content with the item it serves. The abstract
 * manager takes requests through startDownload and finds them again through getRequestForContent,
 * cancel and deleteDownload. It reports to listeners through events and to observers through
 * metadata maps.
 */
package downloads

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.Observer
import com.renvolia.framework.base.download.AIMDownloadEvent
import com.renvolia.framework.base.download.AIMDownloadManagerConfig
import com.renvolia.framework.base.download.AIMDownloadMetaDataType
import content.ContentItem

/** Content that can be downloaded: where it is fetched from, and the local file once it is. */
interface DownloadableContent : ContentItem {
    val downloadUrl: String
    val title: String?
    var downloadFileUri: Uri?
}

/** Gets the events of downloads (started, progress, complete, failed, cancelled, deleted). */
interface DownloadListener {
    fun downloadEventReceived(evt: AIMDownloadEvent)
}

/** One download: the content, the item it was made for (e.g. an episode), and its id once assigned. */
class DownloadRequest(val item: Any?, val content: DownloadableContent) {
    /**
     * Starts at 0 and keeps that value until something assigns the id.
     */
    var id: Int = 0
    /**
     * Prints only the id and the content id, e.g. DownloadRequest(id=0, content=ep42) before an id
     * is assigned.
     */
    override fun toString() = "DownloadRequest(id=$id, content=${content.contentId})"
}

/** The framework's download API. */
abstract class BaseDownloadManager {
    abstract fun clearDown()
    abstract fun getDiskSpaceUsedInBytes(content: DownloadableContent): Long
    abstract fun getTotalDiskSpaceUsedInBytes(): Long
    abstract fun isContentDownloaded(content: DownloadableContent): Boolean
    abstract fun isRequested(content: DownloadableContent): Boolean
    abstract fun metadataIdsMatch(contentToMatch: ContentItem?, metadataIdToMatch: ContentItem?): Boolean
    /**
     * Pair each call with stopObservingMetadata on the same observer instance.
     */
    abstract fun observeMetadata(observer: Observer<Map<String, AIMDownloadMetaDataType>>)
    abstract fun stopObservingMetadata(observer: Observer<Map<String, AIMDownloadMetaDataType>>)
    /**
     * May return null as well as a map.
     */
    abstract fun getMetadata(): Map<String, AIMDownloadMetaDataType>?
    abstract fun getMetadataFor(content: DownloadableContent): AIMDownloadMetaDataType?
    abstract fun getMetadataIdFor(content: DownloadableContent): String?
    abstract fun addToMetadata(content: List<DownloadableContent>)
    abstract fun applyContentUriAndThumbnail(content: DownloadableContent)
    abstract fun getRequestForContent(content: DownloadableContent): DownloadRequest?
    abstract fun getProgress(content: DownloadableContent): Float?
    abstract fun setConfig(config: AIMDownloadManagerConfig)
    /**
     * The host reports each move to the background and back to the foreground through this pair.
     */
    abstract fun appEnteredBackground()
    abstract fun appEnteredForeground()
    abstract fun cancelAll()
    abstract fun cancel(contentId: Int)
    abstract fun cancel(request: DownloadRequest)
    abstract fun deleteDownload(request: DownloadRequest)
    abstract fun addDownloadListener(listener: DownloadListener)
    abstract fun removeDownloadListener(listener: DownloadListener)
    /**
     * The no-argument form takes no request; the other takes one request and an optional activity.
     */
    abstract fun startDownload()
    abstract fun startDownload(request: DownloadRequest, activity: Activity?)
}
