/*
 * Plain serializable record of one playlist entry; OnDemandService picks hqUrl or lqUrl by its
 * quality flag and falls back to the other when one is null.
 */
package com.renvolia.framework.player;

import java.io.Serializable;

/**
 * One on-demand audio item of a playlist: its id, texts, image and the low and high quality URLs.
 */
public class OnDemandItem implements Serializable {

    public String id;
    public String title;
    public String description;
    public String imageUrl;
    public String lqUrl;
    public String hqUrl;

    public OnDemandItem() {
    }
}
