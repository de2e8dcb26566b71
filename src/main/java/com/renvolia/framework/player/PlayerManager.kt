package com.renvolia.framework.player

/** The app's player manager, as the later screens hand it to their item view models. */
object PlayerManager
