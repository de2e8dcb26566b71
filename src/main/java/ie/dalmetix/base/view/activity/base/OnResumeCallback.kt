/*
 * Logs a fixed debug message through AppLog, passing the owning BaseActivity, whenever it is
 * invoked with a PurchasesError.
 */
package ie.dalmetix.base.view.activity.base

import com.revenuecat.purchases.PurchasesError
import logging.AppLog

/**
 * Implementing Function1 lets an instance be passed wherever a (PurchasesError) -> Unit function
 * is expected.
 */
internal class OnResumeCallback(
    private val baseActivity: BaseActivity
) : Function1<PurchasesError, Unit> {
    override fun invoke(error: PurchasesError) {
        AppLog.d(
            baseActivity,
            "RevenueCatManager.getInfo()"
        )
    }
}
