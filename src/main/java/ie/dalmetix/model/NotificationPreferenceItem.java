/*
 * A Gson-parsed preference that maps snake_case keys to fields.
 */
package ie.dalmetix.model;

import com.google.gson.annotations.SerializedName;

/**
 * A user's push preference for one piece of content, as users/me/notifications lists them.
 */
public class NotificationPreferenceItem {
    /**
     * Kept as the raw string from the JSON.
     */
    @SerializedName("content_type")
    public String contentType;
    @SerializedName("content_id")
    public int contentId;
    public boolean enabled;
}
