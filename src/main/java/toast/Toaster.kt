/*
 * The application instance is the context, so a toast can be shown with no activity at hand; each
 * call shows one LENGTH_SHORT toast.
 */
package toast

import android.widget.Toast
import ie.dalmetix.controller.BaseApplication

/** Shows short messages as toasts from the application's context. */
object Toaster {
    fun toast(message: String) {
        Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show()
    }
}
