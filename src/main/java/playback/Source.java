/*
 * Pause and seek permissions are mutable flags on the source; PlayableItemVM reads canPause to
 * publish whether its item can pause.
 */
package playback;

import com.renvolia.framework.base.player.SourceType;

/**
 * A playable source: its type and whether it may be paused and seeked.
 */
public interface Source {

    SourceType getSourceType();

    boolean canPause();

    void setCanPause(boolean canPause);

    void setCanSeek(boolean canSeek);
}
