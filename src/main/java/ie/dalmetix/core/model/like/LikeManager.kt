/*
 * Keeps likes in the signed-in user's Favourites, which is looked up through BaseApplication on
 * each call. Episodes, streams and stations each have their own id set; any other item is never
 * liked. likeUnlike toggles: it asks isLiked first, then adds or removes the id on the same
 * Favourites object.
 */
package ie.dalmetix.core.model.like

import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.core.model.BaseItem
import ie.dalmetix.model.Favourites
import ie.dalmetix.model.ID
import ie.dalmetix.model.PodcastItem
import ie.dalmetix.model.ReportingManager
import ie.dalmetix.model.StationItem
import ie.dalmetix.model.StreamItem

/** Likes of episodes, streams and stations, kept in the signed-in user's favourites and reported. */
object LikeManager {

    private fun favourites(): Favourites? =
        BaseApplication.getInstance()?.user_2?.let { it.favourites ?: Favourites().also { f -> it.favourites = f } }

    fun isLiked(item: BaseItem?): Boolean {
        val favourites = favourites() ?: return false
        return when (item) {
            is PodcastItem -> favourites.containsPodcastId(id(item.id))
            is StreamItem -> favourites.containsStreamId(id(item.id))
            is StationItem -> favourites.containsStationId(id(item.id))
            else -> false
        }
    }

    /** Likes the item, or unlikes it if liked; calls back with the new state, or null with no user or item kind. */
    fun likeUnlike(item: BaseItem, callback: (Boolean?) -> Unit) {
        val favourites = favourites()
        if (favourites == null || item !is PodcastItem && item !is StreamItem && item !is StationItem) {
            callback(null)
            return
        }
        // Example: for an episode that is already liked, like is false, so its id is removed and
        // the callback gets false.
        val like = !isLiked(item)
        when (item) {
            is PodcastItem -> if (like) favourites.addPodcast(item.id) else favourites.removePodcast(item.id)
            is StreamItem -> if (like) favourites.addStream(item.id) else favourites.removeStream(item.id)
            is StationItem -> if (like) favourites.addStation(item.id) else favourites.removeStation(item.id)
        }
        // The API's favourites take stations; episode and stream likes stay in the user's favourites.
        if (item is StationItem) ReportingManager.getInstance().reportFavouriteInfo(item, like)
        callback(like)
    }

    private fun id(value: Int) = ID(value)
}
