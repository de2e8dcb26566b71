/*
 * PlayableItemVM starts this kind of media through the helper's URI form of init.
 */
package playback;

import android.net.Uri;

/**
 * Media reached by a local URI (a raw file or a content:// URI).
 */
public interface UriBearer extends Bearer {

    Uri getMediaUri();
}
