/*
 * Builds the storage permission rationale from string resources through StringRepo. Because it is
 * a getter, a new rationale is built on each access.
 */
package ie.dalmetix.core.model.download

import ie.dalmetix.base.R
import ie.dalmetix.core.model.strings.StringRepo
import permission.PermissionRationale

/** Episode downloads: why storage access is asked for before an episode is downloaded. */
object PodcastDownloadRepo {
    val permissionRational: PermissionRationale
        get() = PermissionRationale(StringRepo.get(R.string.download_permission_title), StringRepo.get(R.string.download_permission_message))
}
