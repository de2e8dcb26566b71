/*
 * Two Android service entry points hand themselves to DownloadManager. The bound service only
 * registers itself on bind, while the job service registers, starts the download, and cancels
 * every download when the system stops the job.
 */
package com.renvolia.framework.download

import android.app.Service
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import android.os.Binder
import android.os.IBinder

/** The service that keeps the app alive while DownloadManager downloads (below API 34). */
class DownloadService : Service() {
    override fun onBind(intent: Intent?): IBinder {
        DownloadManager.onServiceBound(this)
        return Binder()
    }
}

/** The user-initiated job that runs DownloadManager's pending download (API 34+). */
class DownloadJobService : JobService() {
    override fun onStartJob(params: JobParameters?): Boolean {
        DownloadManager.onServiceBound(this)
        DownloadManager.startDownload()
        // True tells the system the job's work goes on after this method returns.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        DownloadManager.cancelAll()
        // False asks the system not to reschedule the stopped job.
        return false
    }
}
