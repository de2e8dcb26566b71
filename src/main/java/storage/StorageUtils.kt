/*
 * External storage counts as writable only when its state is exactly MEDIA_MOUNTED, so a read-only
 * mount or removed media gives false.
 */
package storage

import android.os.Environment

/** Storage state checks used before a download writes a file. */
object StorageUtils {
    fun isExternalStorageWritable(): Boolean =
        Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
}
