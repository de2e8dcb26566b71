package com.renvolia.framework.player

/** The holder of the app's player, as some screens name it: the app's one player. */
typealias PlayerHolder = Player

/** The audio player, as some screens name it: the app's one player. */
typealias AudioPlayer = Player
