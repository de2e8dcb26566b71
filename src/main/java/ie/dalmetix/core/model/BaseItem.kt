package ie.dalmetix.core.model

/** Any item of the catalogue (episode, stream, station, series...): the app's items are all Serializable. */
typealias BaseItem = java.io.Serializable
