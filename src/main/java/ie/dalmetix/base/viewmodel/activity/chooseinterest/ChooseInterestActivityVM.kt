/*
 * Turns the category update reply into a Boolean LiveData that observers act on. postValue lets
 * the reply arrive on any thread.
 */
package ie.dalmetix.base.viewmodel.activity.chooseinterest

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The choose-interests screen: categoriesSaved is set once the chosen categories reached the API. */
class ChooseInterestActivityVM : ViewModel() {
    val categoriesSaved = MutableLiveData<Boolean>()

    /** A null answer (no reply) counts as a failure. */
    fun handleUpdateCategoriesResponse(success: Boolean?) {
        categoriesSaved.postValue(success == true)
    }
}
