// Stand-in for the app's RevenueCat (in-app subscription) manager: billing is not rebuilt here.
// It always answers unpaid; only a test's own call to setPremiumForTest may change that.
package ie.dalmetix.core.model.revenuecat

import android.app.Activity
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode

/** Stand-in: no subscription is ever active, so every premium check answers false. */
object RevenueCatManager {
    /**
     * The only premium state: it starts false and changes only through setPremiumForTest.
     */
    private val premiumData = MutableLiveData(false)

    /**
     * Exposed read-only, so observers see changes made by tests but callers cannot set the value.
     */
    val premium: LiveData<Boolean> get() = premiumData

    /**
     * Reads the current value, so a postValue from setPremiumForTest shows here only after the
     * main thread applies it.
     */
    val isPremium: Boolean get() = premiumData.value == true

    /** The store's record of the user's purchases: there is no store, so none. */
    val customerInfo: LiveData<CustomerInfo?> = MutableLiveData(null)

    /** No offering is ever loaded, so there is no package to buy. */
    fun getPackages(offerId: String?, type: PackageType): List<Package> = emptyList()

    /** Nothing can be restored; the callback runs at once. */
    fun restorePurchases(onDone: () -> Unit) {
        onDone()
    }

    /** There is no store to buy from: every purchase fails, and nothing changes. */
    fun purchase(activity: Activity, item: Package?, entitlementId: String?, onDone: (PurchasesError?) -> Unit) {
        // Every purchase reports PurchaseNotAllowedError at once, on the calling thread, and no
        // entitlement changes.
        onDone(PurchasesError(PurchasesErrorCode.PurchaseNotAllowedError))
    }

    /**
     * entitlementId is ignored: any entitlement counts as bought only when the premium flag is
     * true.
     */
    fun isPurchased(entitlementId: String?): Boolean = isPremium

    @VisibleForTesting
    fun setPremiumForTest(premium: Boolean) {
        // postValue may be called off the main thread; the new value reaches premium later, on the
        // main thread.
        premiumData.postValue(premium)
    }
}
