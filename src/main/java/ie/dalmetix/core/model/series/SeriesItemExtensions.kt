/*
 * Adds follow state and paywall fields to SeriesItem. Follow state is one LiveData per series id
 * in a file-wide map, seeded from BaseApplication's subscription check on first access; the
 * paywall fields are constants.
 */
package ie.dalmetix.core.model.series

import androidx.lifecycle.MutableLiveData
import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.model.SeriesItem

/** The subscription entitlement that unlocks a series, by its id at the store. */
class SeriesEntitlement(val externalId: String?)

/**
 * Keyed by series id. Entries are never removed, so every SeriesItem with the same id shares one
 * LiveData, whichever screen reads it.
 */
private val selections = HashMap<Int, MutableLiveData<Boolean?>>()

/** Whether the user follows the series, as a live value shared by every screen. */
val SeriesItem.selected: MutableLiveData<Boolean?>
    get() = selections.getOrPut(id) { MutableLiveData<Boolean?>(BaseApplication.getInstance()?.isSubscribed(id) == true) }

/** Whether the series sits behind the paywall; the app's series feed marks none. */
val SeriesItem.paywall: Boolean? get() = false

/** The entitlement that unlocks the series; the app's series feed names none. */
val SeriesItem.entitlement: SeriesEntitlement? get() = null

/** The subscription offer that unlocks the series; the app's series feed names none. */
val SeriesItem.offerId: String? get() = null
