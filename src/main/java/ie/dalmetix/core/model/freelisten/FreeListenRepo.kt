// Stand-in for the free-listens allowance of the subscription service: billing is not rebuilt
// here, so free listens are off and none are left.
package ie.dalmetix.core.model.freelisten

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Stand-in: free listens are disabled and the count left is "0". */
object FreeListenRepo {
    /**
     * enabled is false, rootOffer and rootEntitlement are null and hasListens is false, so every
     * free-listen check here denies a listen.
     */
    val enabled: Boolean = false
    val rootOffer: String? = null
    val rootEntitlement: String? = null
    /**
     * Holds "0" for good, since nothing in this object posts to it.
     */
    val listens: LiveData<String> = MutableLiveData("0")

    fun hasListens(): Boolean = false
}
