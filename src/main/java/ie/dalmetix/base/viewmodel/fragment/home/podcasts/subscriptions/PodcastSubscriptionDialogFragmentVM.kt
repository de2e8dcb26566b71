/*
 * Backs a subscription dialog for one offering. init loads the offering's text, the trial flag,
 * and the monthly and annual packages with their prices into LiveData. It then binds itself to the
 * PodcastSubscriptionDialogContract cast of contract. When the offer and entitlement are the root
 * pair from FreeListenRepo, the text comes from string resources about free listens instead of
 * from the offering. All user actions share the loading flag: while it is true, closing, selecting
 * a package, subscribing and checking are ignored.
 */
package ie.dalmetix.base.viewmodel.fragment.home.podcasts.subscriptions

import androidx.lifecycle.MutableLiveData

import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PackageType

import app.AppHolder
import app.R

import ie.dalmetix.base.viewmodel.view.FreeListenVM
import ie.dalmetix.core.model.freelisten.FreeListenRepo
import ie.dalmetix.core.model.offering.OfferingItem
import ie.dalmetix.core.model.offering.OfferingRepo
import ie.dalmetix.core.model.revenuecat.RevenueCatManager

import java.text.SimpleDateFormat
import java.util.Calendar

import viewmodel.BaseViewModel

class PodcastSubscriptionDialogFragmentVM : BaseViewModel() {

	var monthly: Package? = null
	var annual: Package? = null
	var offerId: String? = null
	var entitlementId: String? = null

	val freeListensViewModel = FreeListenVM()

	var monthlyPrice = MutableLiveData<String>()
	var annualPrice = MutableLiveData<String>()
	var selectedPackage = MutableLiveData<Package?>()
	var loading = MutableLiveData(false)

	var offeringItem = MutableLiveData<OfferingItem>()
	var hasTrials = MutableLiveData<Boolean>()
	var isRoot = MutableLiveData(false)
	var title = MutableLiveData<String>()
	var description = MutableLiveData<String>()

	/**
	 * True only when init found both a monthly and an annual package for the offer.
	 */
	fun hasPackages(): Boolean = monthly != null && annual != null

	fun init(offerId: String?, entitlementId: String?)
	{
		this.offerId = offerId
		this.entitlementId = entitlementId

		val offer = OfferingRepo.getOffer(offerId)

		offeringItem.value = offer
		hasTrials.value = FreeListenRepo.enabled

		// Both ids must match; a matching offer with a different entitlement is treated as a
		// normal offering.
		isRoot.value = (offerId == FreeListenRepo.rootOffer && entitlementId == FreeListenRepo.rootEntitlement)

		if (isRoot.value == true) {
			if (FreeListenRepo.hasListens()) {
				// A null listens value puts an empty string in place of #LISTENS#.
				title.value = AppHolder.appInstance?.getString(R.string.subscribe_dialog_root_title)?.replace("#LISTENS#", FreeListenRepo.listens.value ?: "")
				description.value = AppHolder.appInstance?.getString(R.string.subscribe_dialog_root_description)
			}
			else {
				val month = SimpleDateFormat("MMM")

				val now = Calendar.getInstance()
				val next = Calendar.getInstance()

				// clear drops the current time of day, so next becomes midnight on the first of
				// next month. Calendar is lenient by default, so in December the month value 11 +
				// 1 = 12 rolls over to January of the next year.
				next.clear()
				next.set(Calendar.YEAR, now.get(Calendar.YEAR))
				next.set(Calendar.MONTH, now.get(Calendar.MONTH) + 1)
				next.set(Calendar.DAY_OF_MONTH, 1)

				// Gives the short month name in the default locale, so in December #DATE# becomes
				// "Jan 1st".
				val monthString = month.format(next.time)

				title.value = AppHolder.appInstance?.getString(R.string.subscribe_dialog_root_title_0_listens)?.replace("#DATE#", "$monthString 1st")
				description.value = AppHolder.appInstance?.getString(R.string.subscribe_dialog_root_description_0_listens)
			}
		}
		else {
			title.value = offeringItem.value?.title
			description.value = offeringItem.value?.description
		}

		// Only the first package of each type is used; if there is none, the package and its price
		// stay null.
		monthly = RevenueCatManager.getPackages(offerId, PackageType.MONTHLY).firstOrNull()
		annual = RevenueCatManager.getPackages(offerId, PackageType.ANNUAL).firstOrNull()

		monthlyPrice.value = monthly?.product?.price?.formatted
		annualPrice.value = annual?.product?.price?.formatted

		freeListensViewModel.init(FreeListenRepo)

		(contract as PodcastSubscriptionDialogContract?)?.bindData(this)
	}

	fun onClose()
	{
		if (loading.value == true) return
		(contract as PodcastSubscriptionDialogContract?)?.onClose()
	}

	fun onSelectMonthly() { if (loading.value == true) return; selectedPackage.value = monthly }
	fun onSelectAnnual() { if (loading.value == true) return; selectedPackage.value = annual }

	fun onSubscribe()
	{
		if (loading.value == true) return
		// loading is still true when this method returns, so the other actions stay blocked until
		// something sets it back to false.
		loading.value = true
		(contract as PodcastSubscriptionDialogContract?)?.onSubscribe()
	}

	fun onCheckSubscribe()
	{
		if (loading.value == true) return
		loading.value = true

		// The callback clears loading and shows a toast if the entitlement is still not purchased.
		// It then closes the dialog in either case.
		RevenueCatManager.restorePurchases {
			loading.value = false

			if (RevenueCatManager.isPurchased(entitlementId).not()) (contract as PodcastSubscriptionDialogContract?)?.onToast("Could not find subscription")
			(contract as PodcastSubscriptionDialogContract?)?.onClose()
		}
	}
}
