package com.renvolia.framework.player

/** The app's playback state, as the later screens hand it to their item view models. */
object PlayerState
