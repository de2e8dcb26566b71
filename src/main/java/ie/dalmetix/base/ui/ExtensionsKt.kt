/*
 * Gives screens small helpers: view-model lookups that run a setup block on every call, colour and
 * gradient helpers for drawing, and helpers that reach the hosting activity. Downloads check the
 * Wi-Fi-only preference first. When a download is allowed, podcast downloads send an analytics
 * event and the download starts. Otherwise a warning snackbar may be shown and startDownload is
 * not called.
 */
package ie.dalmetix.base.ui

import ie.dalmetix.controller.activity.BaseActivity
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.AppHolder
import app.R
import com.google.android.material.snackbar.Snackbar
import com.renvolia.framework.analytics.Analytics
import com.renvolia.framework.download.DownloadManager
import com.renvolia.framework.utils.connectivity.isWifiOrEthernet
import downloads.DownloadRequest
import viewmodel.BaseViewModel
import ie.dalmetix.core.model.analytics.BellaVexAnalytics
import ie.dalmetix.model.PodcastItem
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

@Composable
inline fun <reified VM: BaseViewModel> aimComposableViewModel(
    viewModelStoreOwner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    },
    key: String? = null,
    factory: ViewModelProvider.Factory? = null,
    extras: CreationExtras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
        viewModelStoreOwner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    },
    init: VM.() -> Unit
): VM {
    // For example, key "top" on view model class feed.HomeViewModel becomes
    // "feed.HomeViewModel:top", while a null key uses the store's default key.
    val viewModel = viewModel<VM>(
        viewModelStoreOwner = viewModelStoreOwner,
        // A given key is scoped to the view model class
        key = key?.let { "${VM::class.java.name}:$it" },
        factory = factory,
        extras = extras
    )
    // init runs on every composition of the caller, not once per view-model instance, so it must
    // be safe to repeat.
    viewModel.init()
    return viewModel
}


@Composable inline fun <reified VM: BaseViewModel> aimHiltViewModel(
    viewModelStoreOwner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    },
    key: String? = null,
    init: VM.() -> Unit
): VM {
    val viewModel = hiltViewModel<VM>(
        viewModelStoreOwner = viewModelStoreOwner,
        // A given key is scoped to the view model class
        key = key?.let { "${VM::class.java.name}:$it" }
    )
    // As with the non-Hilt variant, init repeats on each recomposition.
    viewModel.init()
    return viewModel
}

/**
 * The type parameter named Activity shadows android.app.Activity inside this function, so the
 * check matches only the requested BaseActivity subtype; null comes back once a non-wrapper base
 * context is reached.
 */
inline fun <reified Activity: BaseActivity> Context.getActivity(): Activity? {
    // Walk up the wrapper chain until an activity of the requested type is found
    var currentContext: Context = this
    while (currentContext is ContextWrapper) {
        if (currentContext is Activity) return currentContext
        currentContext = currentContext.baseContext
    }
    return null
}

/**
 * All '#' characters are removed and one is prefixed, so "ff8800" and "#ff8800" parse alike;
 * parseColor throws IllegalArgumentException on malformed text.
 */
fun String.getColor(): Color = Color(android.graphics.Color.parseColor("#${this.replace("#", "")}"))

fun Modifier.gradientBackground(colors: List<Color>, angle: Float) =
        this.then(drawBehind {
            // Degrees to radians. The end point lies on the circle through the box's corners, with
            // radius half the diagonal. For example, angle 0 on a 100x50 box gives radius about
            // 55.9 and offset (105.9, 25), which is clamped to end (100, 25) and start (0, 25), a
            // left-to-right gradient. Angle 90 gives end (50, 0) and start (50, 50), which runs
            // bottom to top.
            val angleRad = angle / 180f * PI
            val x = cos(angleRad).toFloat()
            val y = sin(angleRad).toFloat()
            val radius = sqrt(size.width.pow(2) + size.height.pow(2)) / 2f
            val offset = center + Offset(x * radius, y * radius)
            // Clamping keeps the end point inside the box, and subtracting y from the height flips
            // it so that positive angles point up on screen.
            val boxOffset = Offset(
                    x = min(offset.x.coerceAtLeast(0f), size.width),
                    y = size.height - min(offset.y.coerceAtLeast(0f), size.height)
            )
            drawRect(
                    brush = Brush.linearGradient(colors, start = Offset(size.width, size.height) - boxOffset, end = boxOffset),
                    topLeft = Offset.Zero,
                    size = size
            )
        })

fun DownloadManager.startDownloadWithEvent(
        request: DownloadRequest,
        activity: Activity? = null
) {
    // Without the Wi-Fi-only setting any network will do; with it, only Wi-Fi or Ethernet. A null
    // activity counts as no Wi-Fi, and then no warning is shown.
    if (AppHolder.appInstance?.appSettings?.getBoolean("SettingsWifiOnly", false) != true
        || (activity != null && activity.isWifiOrEthernet())) {
        // Only PodcastItem requests send the DOWNLOAD_CONTENT event, and it is sent before the
        // download starts.
        val extra = request.item
        if (extra is PodcastItem) {
            val event = Analytics.newEvent(BellaVexAnalytics.Event.DOWNLOAD_CONTENT)
            BellaVexAnalytics.addPodcastValuesForEvent(event, extra)
            Analytics.sendAnalyticEvent(event)
        }
        startDownload(request, activity)
    } else {
        // The snackbar attaches to the activity's content root and stays up until OK is pressed;
        // with no activity, nothing is shown.
        activity?.findViewById<ViewGroup?>(android.R.id.content)?.let { view ->
            Snackbar.make(view, R.string.misc_wifi_warning, Snackbar.LENGTH_INDEFINITE).apply {
                // Lets the warning text wrap over several lines instead of being cut off.
                this.view.findViewById<TextView?>(com.google.android.material.R.id.snackbar_text)?.isSingleLine = false
                setAction(R.string.misc_ok) {
                    dismiss()
                }
                show()
            }
        }
    }
}
