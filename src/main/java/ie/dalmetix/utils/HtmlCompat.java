/*
 * Wraps AndroidX HtmlCompat.fromHtml with the legacy flag, which separates block-level elements
 * with blank lines.
 */
package ie.dalmetix.utils;

import android.text.Spanned;

/**
 * Turns the app's small HTML snippets (font colours) into styled text on every API level.
 */
public class HtmlCompat {

    public static Spanned fromHtml(String html) {
        return androidx.core.text.HtmlCompat.fromHtml(html, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
