/*
 * Holds one flag for the intro screen that starts false and goes true when onAppReady is called.
 */
package ie.dalmetix.base.viewmodel.activity.intro

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The intro screen: appReady turns true once the app has initialised (the user is loaded). */
class IntroActivityVM : ViewModel() {
    val appReady = MutableLiveData(false)

    fun onAppReady() {
        // postValue lets any thread call this; observers see true on the main thread shortly
        // after.
        appReady.postValue(true)
    }
}
