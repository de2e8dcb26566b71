/*
 * The callback interface for now-playing changes.
 */
package ie.dalmetix.model;

/**
 * Told by NowPlayingManager when the now-playing track or schedule changes; the item may be null.
 */
public interface NowPlayingEventListener {
    void nowPlayingEventReceived(NowPlayingItem nowPlayingItem);
}
