/*
 * Returns a WebView as the whole view. A plain WebViewClient is set so that links load inside this
 * WebView instead of being handed to another app. With no URL argument the view stays blank.
 */
package webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import navigation.NavigatingFragment

/** A web page of the Compose home: loads the "extra_web_url" argument in a WebView. */
class WebViewFragment : NavigatingFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            webViewClient = WebViewClient()
            arguments?.getString("extra_web_url")?.let { loadUrl(it) }
        }
}
