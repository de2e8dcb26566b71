/*
 * One callback that takes a DownloadRequest; the implementer starts the download.
 */
package playable

import downloads.DownloadRequest

/** Gets the download a playable item asks for, to start it. */
interface DownloadListener {
    fun startDownload(request: DownloadRequest)
}
