/*
 * Pairs each confirmation with the string resource of its text; a screen shows one by resolving
 * messageId, e.g. with getString.
 */
package ie.dalmetix.base.model.notification

import ie.dalmetix.base.R

/** The short confirmations a screen shows after an action (queued, liked, followed...), with their text. */
enum class BellavexNotification(val messageId: Int) {
    /**
     * Names ending in SUCCESS go with adding, and those ending in INFO go with removing.
     */
    QUEUE_SUCCESS(R.string.notification_queue_success),
    QUEUE_REMOVE_INFO(R.string.notification_queue_remove),
    LIKED_SUCCESS(R.string.notification_liked),
    UNLIKE_INFO(R.string.notification_unliked),
    FOLLOW_SUCCESS(R.string.notification_followed),
    UNFOLLOW_INFO(R.string.notification_unfollowed),
    PLAYLIST_REMOVE_INFO(R.string.notification_playlist_remove)
}
