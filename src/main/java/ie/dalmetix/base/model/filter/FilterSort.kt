package ie.dalmetix.base.model.filter

/** What a filter header sorts: episodes, series or playlists. */
enum class FilterSort { EPISODE, SERIES, PLAYLIST }
