/*
 * Two callbacks: one for a change of the item being played, one for a change of its source. Either
 * argument may be null.
 */
package playback

/** Gets told when the player moves to another item, or its source changes. */
interface PlayerListener {
    fun onServiceChanged(item: MediaItem?)
    fun onSourceChanged(source: SourceChange?)
}

/** A change of the playing item's source (e.g. to a downloaded file). */
class SourceChange(val item: MediaItem?)
