/*
 * PlayableItemVM starts this kind of media through the helper's URL form of init.
 */
package playback;

import java.util.Map;

/**
 * Media reached by a network URL; extras may hold "ad_tag_url".
 */
public interface UrlBearer extends Bearer {

    String getMediaUrl();

    Map<String, Object> getExtras();
}
