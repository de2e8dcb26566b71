/*
 * Shows a bottom-sheet dialog where the user buys a subscription package through
 * RevenueCatManager. The dialog is set up from a series, a publisher, or raw offer and entitlement
 * ids. The newInstance factories write these into the fragment arguments, onAttach reads them back
 * into fields, and onCreateView picks one source to initialise the view model, which is given this
 * fragment as its contract. After a successful purchase tied to a series, the series is followed,
 * a notification preference is added and an analytics event is sent before the dialog closes. Each
 * call to dismiss() then plays the supplied podcast, if there is one.
 */
package ie.dalmetix.base.view.fragment.home.podcasts.subscription

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renvolia.framework.analytics.Analytics
import com.renvolia.framework.authentication.AuthManager
import com.renvolia.framework.player.Player
import databinding.FragmentPodcastSubscriptionDialogBinding
import ie.dalmetix.base.view.fragment.home.podcasts.series.SeriesDetailFragment
import ie.dalmetix.base.viewmodel.fragment.home.podcasts.subscriptions.PodcastSubscriptionDialogContract
import ie.dalmetix.base.viewmodel.fragment.home.podcasts.subscriptions.PodcastSubscriptionDialogFragmentVM
import ie.dalmetix.core.model.analytics.BellaVexAnalytics
import ie.dalmetix.core.model.notification.NotificationManager
import ie.dalmetix.core.model.publishers.entitlement
import ie.dalmetix.core.model.publishers.offer
import ie.dalmetix.core.model.series.entitlement
import ie.dalmetix.core.model.series.offerId
import ie.dalmetix.core.model.series.selected
import ie.dalmetix.model.PodcastItem
import ie.dalmetix.model.PublisherItem
import ie.dalmetix.core.model.revenuecat.RevenueCatManager
import ie.dalmetix.model.SeriesItem
import ie.dalmetix.model.ShuffleUser as BellavexUser
import ie.dalmetix.core.model.user.User
import logging.AppLog
import playback.play
import resources.R

class PodcastSubscriptionDialogFragment : DialogFragment(), PodcastSubscriptionDialogContract {

    private lateinit var viewModel: PodcastSubscriptionDialogFragmentVM
    private lateinit var binding: FragmentPodcastSubscriptionDialogBinding

    /**
     * These three are filled from the arguments in onAttach and stay null for any key the chosen
     * factory did not write.
     */
    var seriesItem: SeriesItem? = null
    var podcastItem: PodcastItem? = null
    var publisherItem: PublisherItem? = null
    /**
     * These two are read only when neither a series nor a publisher was supplied.
     */
    private var offer: String? = null
    private var entitlement: String? = null

    override fun bindData(vm: PodcastSubscriptionDialogFragmentVM) {
        binding.viewModel = vm
    }

    /**
     * Every route through dismiss(), including onClose and the no-packages check, starts playing
     * podcastItem after the dialog closes, and does nothing when it is null.
     */
    override fun dismiss() {
        super.dismiss()
        podcastItem?.play(Player)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reading the arguments here fills the fields before onCreateView uses them; a missing key
        // or a value of another type becomes null through as?.
        arguments?.let {
            seriesItem = it.getSerializable("intent_series") as? SeriesItem
            podcastItem = it.getSerializable("intent_podcast") as? PodcastItem
            publisherItem = it.getSerializable("intent_publisher") as? PublisherItem
            // The third factory stores these with putSerializable, and getString still returns
            // them because the stored values are Strings.
            offer = it.getString("intent_offer")
            entitlement = it.getString("intent_entitlement")
        }
    }

    override fun onClose() {
        // Clears the loading flag first, so the view model is not left in a loading state once the
        // dialog is gone.
        viewModel.loading.value = false
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            setOnShowListener(PodcastSubscriptionShowListener())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLog.d(this, "onCreateView()")

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_podcast_subscription_dialog,
            container,
            false,
            null
        )
        // ViewModelProvider(this) scopes the view model to this fragment, and the contract is
        // assigned before init runs.
        viewModel = ViewModelProvider(this).get(PodcastSubscriptionDialogFragmentVM::class.java)
        viewModel.contract = this

        // Offer and entitlement come from the series, else the publisher, else the ids passed in
        val series = seriesItem
        val publisher = publisherItem
        val offerId = offer
        val entitlementId = entitlement
        // The priority is series, then publisher, then raw ids; for example newInstance("x", null)
        // passes neither branch, so init is never called.
        if (series != null) {
            viewModel.init(series.offerId, series.entitlement?.externalId)
        } else if (publisher != null) {
            viewModel.init(publisher.offer?.externalId, publisher.entitlement?.externalId)
        } else if (offerId != null && entitlementId != null) {
            viewModel.init(offerId, entitlementId)
        }

        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onSubscribe() {
        // The package and entitlement come from the view model; the activity cast throws if the
        // fragment is detached when subscribing.
        RevenueCatManager.purchase(
            activity as Activity,
            viewModel.selectedPackage.value,
            viewModel.entitlementId
        ) { error ->
            viewModel.loading.value = false

            // On failure only a toast is shown and the dialog stays open for another attempt.
            if (error != null) {
                Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
            } else {

                // Only purchases tied to a series follow it and send analytics; publisher or
                // id-based purchases go straight to onClose.
                seriesItem?.let { item->
                    if(item.selected.value != true) {
                        // Assumes the signed-in user is a BellavexUser; the cast throws otherwise.
                        val user = AuthManager.getUser() as BellavexUser
                        User.followUserSeries(user, item) {
                            // Marks the series as selected once following it returns
                            item.selected.value = true
                        }
                        // The preference is added right away rather than in the follow callback.
                        NotificationManager.addPreference(item)
                    }

                    val event = Analytics.newEvent(
                        BellaVexAnalytics.Event.SUBSCRIPTION_ACTION
                    )
                    event.screenClass = SeriesDetailFragment::class.java
                    // The selected flag is read at this moment, so it shows true only if the
                    // series was already selected or the follow callback has already run.
                    BellaVexAnalytics.addSeriesValuesForEvent(
                        event,
                        item,
                        item.selected.value == true
                    )
                    Analytics.sendAnalyticEvent(event)
                }

                onClose()
            }
        }
    }

    override fun onToast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the view model has no packages, the dialog logs the problem, shows a toast and
        // closes at once, which also starts the podcast through dismiss().
        if(!viewModel.hasPackages()) {
            AppLog.e(this, "PodcastSubscriptionDialog closed due to no revenucat packages found for content")
            Toast.makeText(context,"There was a problem loading premium content", Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }

    companion object {
        /**
         * The podcast passed here is the one played when the dialog is dismissed.
         */
        fun newInstance(series: SeriesItem?, podcast: PodcastItem?): PodcastSubscriptionDialogFragment {
            val fragment = PodcastSubscriptionDialogFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("intent_series", series)
                putSerializable("intent_podcast", podcast)
            }
            return fragment
        }

        fun newInstance(publisher: PublisherItem): PodcastSubscriptionDialogFragment {
            val fragment = PodcastSubscriptionDialogFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("intent_publisher", publisher)
            }
            return fragment
        }

        /**
         * If either id is null, onCreateView skips init entirely.
         */
        fun newInstance(offer: String?, entitlement: String?): PodcastSubscriptionDialogFragment {
            val fragment = PodcastSubscriptionDialogFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("intent_offer", offer)
                putSerializable("intent_entitlement", entitlement)
            }
            return fragment
        }
    }
}
