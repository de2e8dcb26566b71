/*
 * Wraps a Uri with the action chosen for it. The first two path segments are split out once in the
 * constructor, while scheme and query questions are answered later from the stored Uri.
 */
package ie.dalmetix.model;

import android.net.Uri;

import java.util.List;

/**
 * A deep link to act on: its action (from the host), the first two path segments (for example
 * shuffle://show/12/345 gives "12" and "345") and whether it came from inside the app (a banner).
 * An http(s) link is an external page; a web link names its page in the "url" query parameter.
 */
public class DeepLink {

    public final DeepLinkActionType action;
    public final String segment1;
    public final String segment2;

    private final Uri uri;
    /**
     * Starts false; only setInternal changes it.
     */
    private boolean internal = false;

    public DeepLink(DeepLinkActionType action, Uri uri) {
        this.action = action;
        this.uri = uri;
        List<String> segments = uri.getPathSegments();
        segment1 = segments.size() > 0 ? segments.get(0) : null;
        segment2 = segments.size() > 1 ? segments.get(1) : null;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }

    public boolean isExternalUrl() {
        // The comparison ignores case, so HTTPS counts too; any other scheme, including a null
        // one, gives false.
        return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
    }

    public String getExternalUrl() {
        // Returns the whole link unchanged, query included.
        return uri.toString();
    }

    /**
     * The page of a web link: shuffle://web?url=https%3A%2F%2Fexample.org gives https://example.org.
     */
    public String getUrl() {
        // Gives the decoded value, or null when the link has no url parameter.
        return uri.getQueryParameter("url");
    }

    @Override
    public String toString() {
        return "DeepLink{action=" + action + ", segment1=" + segment1 + ", segment2=" + segment2 + ", uri=" + uri + ", internal=" + internal + "}";
    }
}
