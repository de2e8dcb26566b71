/*
 * One callback through which a PlayerHelper delivers each AIMPlayerEvent; PlayableItemVM
 * implements it.
 */
package playback;

import com.renvolia.framework.base.player.AIMPlayerEvent;

/**
 * Receives the events of the ExoPlayer wrapper.
 */
public interface PlayerEventListener {

    void playerEventReceived(AIMPlayerEvent event);
}
