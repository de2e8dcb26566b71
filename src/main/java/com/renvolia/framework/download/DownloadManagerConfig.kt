/*
 * Bundles the download manager's options; storageType overrides the base config's property and is
 * also handed to its constructor, so both always hold the same value.
 */
package com.renvolia.framework.download

import com.renvolia.framework.base.download.AIMDownloadManagerConfig
import lifecycle.AppLifecycleManager

/** Settings of DownloadManager. */
class DownloadManagerConfig(
    val appLifecycleManager: AppLifecycleManager? = null,
    val forceForegroundService: Boolean = false,
    val clearDownHandler: ClearDownHandler? = null,
    override val storageType: StorageType = StorageType.PRIVATE
) : AIMDownloadManagerConfig(storageType) {

    /** Told when the download manager has stopped its service. */
    fun interface ClearDownHandler {
        fun clearDown()
    }

    companion object {
        /**
         * Built once from all defaults: private storage, no lifecycle manager, no clear-down
         * handler and no forced foreground service.
         */
        val defaultConfig = DownloadManagerConfig()
    }
}
