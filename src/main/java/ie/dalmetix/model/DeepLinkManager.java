package ie.dalmetix.model;

import android.net.Uri;

import com.renvolia.framework.utils.Log;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.view.fab.Utils;

import java.util.List;

/**
 * Holds at most one pending deep link, to be actioned once the app has loaded.
 */
public class DeepLinkManager {

    private static final String URI_HOST_DISCOVER = "discover";
    private static final String URI_HOST_STATIONS = "stations";
    private static final String URI_HOST_PODCAST = "podcast";
    private static final String URI_HOST_MUSIC = "music";
    private static final String URI_HOST_SHOW = "show";
    private static final String URI_HOST_PICK = "pick";
    private static final String URI_HOST_APP_LISTING = "applisting";
    private static final String URI_HOST_WEB = "web";
    /**
     * A reference to the base application class
     */
    private final BaseApplication baseApp = BaseApplication.getInstance();
    /**
     * Holds the instance of the DeepLinkManager
     */
    private static DeepLinkManager instance;
    /**
     * Holds the active deep link that needs to be actioned (i.e. when the app is launching
     * and we want the deep link to be actioned once it has loaded)
     */
    private DeepLink link = null;

    /**
     * Protected constructor to avoid instantiation from other classes
     */
    protected DeepLinkManager() {

    }

    /**
     * Return the DeepLinkManager singleton instance
     *
     * @return The DeepLinkManager singleton instance
     */
    public static DeepLinkManager getInstance() {
        // The instance is created on the first call and reused after that.
        if (instance == null) {
            instance = new DeepLinkManager();
        }
        return instance;
    }

    /**
     * Set the deep link to action
     *
     * @param data The deep link Uri
     */
    public void setLink(final Uri data) {
        Log.d("LNK setLink(" + (data != null ? data.toString() : null) + ")");
        if (data != null) {
            Uri uri = data;

            // Convert firebase deep link to installed app deep link
            if (Utils.safeStringCompare(data.getHost(), baseApp.getFirebaseIdxUriHost())) {
                // A link on the Firebase host is rewritten. If the rewrite returns null, any
                // pending link is cleared rather than kept.
                uri = convertFBUriToShuffleUri(data);
            }

            // Validate the uri and set the link if it is ok
            if (uri != null) {
                // A uri with an unrecognised host is still stored, with the action NONE.
                link = new DeepLink(getAction(uri), uri);
            } else {
                link = null;
            }
        } else {
            link = null;
        }
    }

    /**
     * Clear the deep link so there is none to be actioned
     */
    public void clearLink() {
        Log.d("LNK clearLink()");
        link = null;
    }


    /**
     * Get the deep link action
     *
     * @param uri The deep link uri
     * @return The deep link action
     */
    private DeepLinkActionType getAction(final Uri uri) {
        // Hosts are matched exactly and case-sensitively against the constants.
        final String host = uri.getHost();
        if (host == null) {
            return DeepLinkActionType.NONE;
        }
        if (host.equals(URI_HOST_DISCOVER)) {
            return DeepLinkActionType.DISCOVER;
        }
        if (host.equals(URI_HOST_STATIONS)) {
            return DeepLinkActionType.STATIONS;
        }
        if (host.equals(URI_HOST_PODCAST)) {
            return DeepLinkActionType.PODCAST;
        }
        if (host.equals(URI_HOST_MUSIC)) {
            return DeepLinkActionType.MUSIC;
        }
        if (host.equals(URI_HOST_SHOW)) {
            return DeepLinkActionType.SHOW;
        }
        if (host.equals(URI_HOST_PICK)) {
            return DeepLinkActionType.PICK;
        }
        if (host.equals(URI_HOST_APP_LISTING)) {
            return DeepLinkActionType.APP_LISTING;
        }
        if (host.equals(URI_HOST_WEB)) {
            return DeepLinkActionType.WEB;
        }
        return DeepLinkActionType.NONE;
    }

    /**
     * Convert a Firebase deep link to an installed app deep link
     *
     * @param uri The Firebase deep link uri
     * @return The converted installed app deep link
     */
    private Uri convertFBUriToShuffleUri(final Uri uri) {
        final List<String> pathSegments = uri.getPathSegments();
        // At least two path segments are needed: the first becomes the new host and the rest
        // become the path.
        if (Utils.isEmpty(pathSegments) || pathSegments.size() <= 1) {
            return null;
        }
        final List<String> newPathSegments = pathSegments.subList(1, pathSegments.size());
        final StringBuilder uriPath = new StringBuilder();
        for (final String pathSegment : newPathSegments) {
            uriPath.append(pathSegment);
            // Every segment is followed by a slash. For example, path /podcast/123/ep becomes host
            // "podcast" and path "123/ep/", with the original query kept.
            uriPath.append("/");
        }
        final Uri newUri = new Uri.Builder()
                .scheme(baseApp.getString(R.string.deep_link_scheme))
                .authority(pathSegments.get(0))
                .path(uriPath.toString())
                .query(uri.getQuery())
                .build();
        return newUri;
    }

    /**
     * Return the active deep link
     *
     * @return The active deep link
     */
    public DeepLink getDeepLink() {
        return link;
    }

    /**
     * Return whether there is an active deep link
     *
     * @return Whether there is an active deep link
     */
    public boolean hasLink() {
        // True even when the stored link's action is NONE.
        return link != null;
    }
}
