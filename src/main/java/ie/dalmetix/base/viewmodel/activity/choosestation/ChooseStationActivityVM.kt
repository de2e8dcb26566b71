/*
 * Relays the station update result to observers exactly as received. postValue lets it be called
 * from any thread.
 */
package ie.dalmetix.base.viewmodel.activity.choosestation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The choose-stations screen: stationsSaved is set once the chosen stations reached the API. */
class ChooseStationActivityVM : ViewModel() {
    val stationsSaved = MutableLiveData<Boolean>()

    fun handleUpdatePublisherResponse(success: Boolean) {
        stationsSaved.postValue(success)
    }
}
