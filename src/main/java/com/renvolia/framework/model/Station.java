/*
 * Serializable record of one station as parsed from the stations feed, with getUrl choosing which
 * of its two stream URLs to play.
 */
package com.renvolia.framework.model;

import java.io.Serializable;

/**
 * A live station for the streaming service: app name, title, high and low quality stream URLs,
 * logo and two optional extras.
 */
public class Station implements Serializable {

    public String app;
    public String title;
    public String hqUrl;
    public String lqUrl;
    public String logoUrl;
    public String extra1;
    public String extra2;

    public Station(String app, String title, String hqUrl, String lqUrl, String logoUrl, String extra1, String extra2) {
        this.app = app;
        this.title = title;
        this.hqUrl = hqUrl;
        this.lqUrl = lqUrl;
        this.logoUrl = logoUrl;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    /** The URL to play for the chosen quality, falling back to the other one. */
    public String getUrl(boolean hq) {
        String url = hq ? hqUrl : lqUrl;
        // A null or empty preferred URL falls back to the other, which is returned as it is even
        // if it is null or empty too; e.g. getUrl(true) with hqUrl "" returns lqUrl.
        if (url == null || url.isEmpty()) url = hq ? lqUrl : hqUrl;
        return url;
    }
}
