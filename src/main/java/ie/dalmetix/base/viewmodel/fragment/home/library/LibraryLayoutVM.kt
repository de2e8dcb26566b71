/*
 * Holds whether the library tab should open on its downloads page; only init changes it.
 */
package ie.dalmetix.base.viewmodel.fragment.home.library

import androidx.lifecycle.ViewModel

/** The library tab: whether it opens on the downloads page. */
class LibraryLayoutVM : ViewModel() {
    var initialized = false
    var showDownloads = false
        private set

    /**
     * Called with the launch choice; the private setter keeps other code from changing it.
     */
    fun init(showDownloads: Boolean) {
        this.showDownloads = showDownloads
    }
}
