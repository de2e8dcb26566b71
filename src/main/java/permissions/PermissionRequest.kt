/*
 * The data that PermissionHelper needs for one request: the permission names, an id used as the
 * request code, and the listener that is told the combined outcome.
 */
package permissions

import lifecycle.AppLifecycleManager

/** Told whether the permissions of a request were all granted. */
interface PermissionRequestListener {
    fun onPermissionRequestComplete(granted: Boolean)
}

/** Runtime permissions to ask for, under a request code (id), with the listener to tell. */
class PermissionRequest(
    val appLifecycleManager: AppLifecycleManager,
    val permissions: List<String>,
    val id: Int,
    val listener: PermissionRequestListener
)
