/*
 * Serializable, so it can be put in a Bundle or an Intent; a new instance sorts latest first.
 */
package ie.dalmetix.core.model.podcasts

/** How a series' episodes are sorted: by popularity, else latest first. */
class SeriesFilterSortInfo : java.io.Serializable {
    var sortPopular: Boolean = false

    override fun toString() = "SeriesFilterSortInfo(sortPopular=$sortPopular)"
}
