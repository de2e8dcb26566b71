/*
 * Passes each kind's list through unchanged, keeping one entry point per list kind.
 */
package ie.dalmetix.base.model.filter

import ie.dalmetix.model.PodcastItem

/**
 * What a filter header sorts: episodes, series or playlists. The header offers no other order,
 * so each list is given back in the order it came.
 */
enum class FilterSort {
    EPISODE, SERIES, PLAYLIST;

    /**
     * A null list stays null.
     */
    fun setPodcasts(items: List<PodcastItem>?): List<PodcastItem>? = items

    fun <T> setSeries(items: List<T>?): List<T>? = items

    fun <T> setPlaylists(items: List<T>?): List<T>? = items
}
