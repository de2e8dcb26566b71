/*
 * An extension that starts the episode as a one-item queue at index 0, through the application's
 * playOnDemand.
 */
package playback

import com.renvolia.framework.player.Player
import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.model.PodcastItem

/** Plays the episode on the app's player, on its own. */
fun PodcastItem.play(player: Player) {
    BaseApplication.getInstance().playOnDemand(arrayListOf(this), 0)
}
