/*
 * playerPlaybackState is a getter, so it returns the inherited playbackState afresh on each read
 * instead of caching it.
 */
package viewmodel

import playback.PlayableItemVM

/** A playable item seen from a list header: playerPlaybackState is the item's playback state. */
open class PlayableItemViewModel : PlayableItemVM() {
    val playerPlaybackState get() = playbackState
}
