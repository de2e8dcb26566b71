/*
 * Stand-in for the IMA ads loader provider (Google's IMA ad SDK and ExoPlayer's IMA extension are
 * not served): it gives no ads loader, so media items play without ads and no ad event is raised.
 */
package ads;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.renvolia.framework.base.player.AIMPlayerEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ImaAdsLoaderProvider implements AdsLoader.Provider {

    public ImaAdsLoaderProvider(Player player, Function1<AIMPlayerEvent, Unit> eventListener) {
    }

    @Override
    public AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        return null;
    }
}
