package com.renvolia.framework.base.player

/** The player that screens hand to their item view models: the app's one player. */
typealias Player = com.renvolia.framework.player.Player
