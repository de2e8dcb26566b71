/*
 * Holds a stream's two audio URLs as Gson reads them. The fields are private and have no setters,
 * so only parsing fills them.
 */
package ie.dalmetix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The high and low quality audio URLs of a stream.
 */
public class StreamUrlsItem implements Serializable {
    @SerializedName("hq_url")
    private String hqUrl;
    @SerializedName("lq_url")
    private String lqUrl;

    public String getHqUrl() {
        return hqUrl;
    }

    public String getLqUrl() {
        return lqUrl;
    }
}
