package playback

/** An item the player plays (a live stream or an episode): the app's items are all Serializable. */
typealias MediaItem = java.io.Serializable
