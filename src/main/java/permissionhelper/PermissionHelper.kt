/*
 * Keeps requests that await a system answer in a map keyed by request code.
 * onRequestPermissionsResult must receive the activity's result to answer them.
 */
package permissionhelper

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import permissions.PermissionRequest

/**
 * Asks for runtime permissions. Granted ones are answered at once; otherwise the system dialog is
 * shown and the activity hands its result to onRequestPermissionsResult.
 */
object PermissionHelper {

    private val pending = mutableMapOf<Int, PermissionRequest>()

    fun requestPermission(activity: Activity, request: PermissionRequest) {
        val missing = request.permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            request.listener.onPermissionRequestComplete(true)
        } else {
            // The id is masked to its low 16 bits, the range that activity request codes allow,
            // and the same value keys the map. An id of 70000 becomes 4464, and a later request
            // with the same masked code replaces the earlier one.
            pending[request.id and 0xFFFF] = request
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), request.id and 0xFFFF)
        }
    }

    /** Returns false when the code is not one of this helper's requests. */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray): Boolean {
        // Removing the entry means each request is answered at most once.
        val request = pending.remove(requestCode) ?: return false
        request.listener.onPermissionRequestComplete(
            grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        return true
    }
}
