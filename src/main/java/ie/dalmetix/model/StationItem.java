/*
 * A station record filled from JSON by Gson, with @SerializedName mapping snake_case keys onto
 * fields and logo URLs nested in a private holder; both classes implement Serializable.
 */
package ie.dalmetix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StationItem implements Serializable {

    public static final int NO_PARENT_ID = -1;

    public int id;
    public String title;
    public String type;
    @SerializedName("brand_accent")
    public String brandAccent;
    @SerializedName("share_url")
    public String shareUrl;
    public StationItemLogos logos;

    @SerializedName("publisher_id")
    public int publisherId;
    /**
     * When the key is absent the field keeps -1 from its initializer, because Gson builds the
     * object through the implicit no-arg constructor before filling fields.
     */
    @SerializedName("parent_station_id")
    public int parentStationId = NO_PARENT_ID;

    public boolean selected;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBrandAccent() {
        // Adds a missing hash prefix, so "FF8800" becomes "#FF8800" while "#FF8800" is returned
        // unchanged.
        if (brandAccent.startsWith("#")) {
            return brandAccent;
        } else {
            return "#" + brandAccent;
        }
    }

    /**
     * Each logo getter returns null when the feed sent no logos object.
     */
    public String getDialLogoUrl() {
        return logos != null ? logos.dial : null;
    }

    public String getHeaderLogoUrl() {
        return logos != null ? logos.header : null;
    }

    public String getOnboardingLogoUrl() {
        return logos != null ? logos.onboarding : null;
    }

    @Override
    public String toString() {
        return title;
    }

    private class StationItemLogos implements Serializable {
        public String dial, header, onboarding;

        @Override
        public String toString() {
            return "StationItemLogos{" +
                    "dial='" + dial + '\'' +
                    ", header='" + header + '\'' +
                    ", onboarding='" + onboarding + '\'' +
                    '}';
        }
    }
}
