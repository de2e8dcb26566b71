/*
 * Holds the plain data passed around by downloads: events with their context, request, type and
 * optional progress; the storage choice of a manager config; and the metadata kept for a finished
 * item. The config class and its storageType are open, so subclasses can supply their own setting.
 */
package com.renvolia.framework.base.download

import android.content.Context
import downloads.DownloadRequest

/** An event of one download. progress is 0..1 for PROGRESS events. */
class AIMDownloadEvent(
    val context: Context,
    val request: DownloadRequest,
    val type: DownloadEventType,
    val progress: Float? = null
) {
    enum class DownloadEventType { STARTED, PROGRESS, COMPLETE, COMPLETE_FAILED, CANCELLED, DELETED }

    /**
     * Progress is shown only when set, as in AIMDownloadEvent(PROGRESS, <request>, 0.25).
     */
    override fun toString() = "AIMDownloadEvent($type, $request${progress?.let { ", $it" } ?: ""})"
}

/** Settings of a download manager: where downloads are stored. */
open class AIMDownloadManagerConfig(open val storageType: StorageType = StorageType.PRIVATE) {
    /** PRIVATE: the app's own files, no permission needed; SHARED: shared storage. */
    enum class StorageType { PRIVATE, SHARED }
}

/** What is kept about a downloaded item: its id, title and the local file's URI. */
data class AIMDownloadMetaDataType(
    val id: String,
    val title: String?,
    val uriForContent: String?
)
