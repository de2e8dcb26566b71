package ie.dalmetix.core.model.publishers

import ie.dalmetix.core.model.series.SeriesEntitlement
import ie.dalmetix.model.PublisherItem

/** The subscription offer that unlocks a publisher's series; the app's publishers feed names none. */
val PublisherItem.offer: SeriesEntitlement? get() = null

/** The entitlement that unlocks a publisher's series; the app's publishers feed names none. */
val PublisherItem.entitlement: SeriesEntitlement? get() = null
