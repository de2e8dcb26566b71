// Stand-in for the app's RevenueCat (in-app subscription) manager: billing is not rebuilt here.
// It always answers unpaid; only a test's own call to setPremiumForTest may change that.
package ie.dalmetix.core.model.revenuecat

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PackageType

/** Stand-in: no subscription is ever active, so every premium check answers false. */
object RevenueCatManager {
    private val premiumData = MutableLiveData(false)

    val premium: LiveData<Boolean> get() = premiumData

    val isPremium: Boolean get() = premiumData.value == true

    /** No offering is ever loaded, so there is no package to buy. */
    fun getPackages(offerId: String?, type: PackageType): List<Package> = emptyList()

    /** Nothing can be restored; the callback runs at once. */
    fun restorePurchases(onDone: () -> Unit) {
        onDone()
    }

    fun isPurchased(entitlementId: String?): Boolean = isPremium

    @VisibleForTesting
    fun setPremiumForTest(premium: Boolean) {
        premiumData.postValue(premium)
    }
}
