package ie.dalmetix.base.viewmodel

import playback.PlayableItemVM

/** The app's playable item: isPausable tells whether the playing item can be paused (else stopped). */
open class BellaVexPlayableItemVM : PlayableItemVM() {
    val isPausable get() = canPause
}
