/*
 * Shows one series' detail feed in a vertical list. newInstance puts the series id into the
 * arguments, onAttach turns that id into seriesItem through SeriesRepo, and onCreateView hands
 * seriesItem to the view model's init, so attach must run before view creation. onCreateView also
 * wires a FeedAdapter to the view model and sets up two observers: new podcast items redraw the
 * list, and customer info updates recompute the paywall flag. The fragment implements the view
 * model's callback interface (bindData, onClose, refreshTitle, onFilterSort) and reloads items
 * when a dialog it listens to is dismissed.
 */
package ie.dalmetix.base.view.fragment.home.podcasts.series

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.framework.download.DownloadManager
import com.renvolia.framework.player.Player
import app.AppHolder
import app.R
import databinding.FragmentSeriesDetailBinding
import ie.dalmetix.controller.activity.MainActivity
import ie.dalmetix.base.view.adapter.feed.FeedAdapter
import ie.dalmetix.base.view.fragment.home.ContentFragment
import ie.dalmetix.base.viewmodel.fragment.home.podcasts.series.SeriesDetailCallbacks
import ie.dalmetix.base.viewmodel.fragment.home.podcasts.series.SeriesDetailFragmentVM
import ie.dalmetix.core.model.download.PodcastDownloadRepo
import ie.dalmetix.core.model.misc.TitleItem
import ie.dalmetix.core.model.podcasts.SeriesFilterSortInfo
import ie.dalmetix.core.model.revenuecat.RevenueCatManager
import ie.dalmetix.model.SeriesItem
import ie.dalmetix.core.model.series.SeriesRepo
import ie.dalmetix.core.model.series.entitlement
import ie.dalmetix.core.model.series.paywall
import filtersort.FilterSortDialogFragment
import logging.AppLog

class SeriesDetailFragment : ContentFragment(), SeriesDetailCallbacks<SeriesDetailFragmentVM>, DialogInterface.OnDismissListener {

    private lateinit var viewModel: SeriesDetailFragmentVM
    private lateinit var binding: FragmentSeriesDetailBinding

    /**
     * Stays null when the fragment has no arguments; otherwise holds whatever SeriesRepo.getSeries
     * returns for the stored id.
     */
    var seriesItem: SeriesItem? = null

    private var feedAdapter: FeedAdapter? = null

    companion object {
        fun newInstance(seriesId: Int?): SeriesDetailFragment {
            val fragment = SeriesDetailFragment()
            fragment.arguments = Bundle().apply {
                // A null id is stored as -1, so onAttach always finds the key and passes -1 to
                // SeriesRepo.getSeries unchanged.
                putInt("intent_series", seriesId ?: -1)
            }
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        arguments?.let {
            val id = it.getInt("intent_series")
            seriesItem = SeriesRepo.getSeries(id)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppLog.d(this, "onCreateView()")

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_series_detail,
            container,
            false
        )

        // The view model is scoped to this fragment and can outlive a view, but init runs again on
        // every onCreateView.
        val vm = ViewModelProvider(this).get(SeriesDetailFragmentVM::class.java)
        viewModel = vm
        vm.apply {
            // Set before init, so the view reference is already in place while init runs.
            this.view = this@SeriesDetailFragment
            init(AppHolder.appInstance?.appSettings, this@SeriesDetailFragment.seriesItem)
        }

        // Lets LiveData expressions in the layout update with this fragment's lifecycle.
        binding.lifecycleOwner = this

        feedAdapter = FeedAdapter(
            this,
            viewModel,
            Player,
            DownloadManager,
            PodcastDownloadRepo.permissionRational,
            "Downloading"
        )
        binding.recItems.adapter = feedAdapter
        binding.recItems.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        // The adapter was given the view model itself, so each emission only needs a full rebind,
        // not a new list.
        viewModel.podcastItems.observe(
            this.viewLifecycleOwner,
            Observer {
                feedAdapter?.notifyDataSetChanged()
            }
        )

        // The paywall shows for paywalled series unless the series' entitlement is active.
        RevenueCatManager.customerInfo.observe(
            viewLifecycleOwner,
            Observer { info ->
                val premium = info?.entitlements?.get(seriesItem?.entitlement?.externalId ?: "")?.isActive ?: false
                viewModel.showPaywall.value = (seriesItem?.paywall ?: false) && !premium
                // Rebinds the rows so they reflect the new paywall state.
                feedAdapter?.notifyDataSetChanged()
            }
        )

        return binding.root
    }

    override fun bindData(vm: SeriesDetailFragmentVM) {
        binding.viewModel = vm
    }

    override fun onDestroy() {
        super.onDestroy()

        // binding is lateinit, so reading it when onCreateView never ran would throw; the
        // adapter's listener and the RecyclerView's adapter are cleared to drop references back
        // into this fragment.
        if (this::binding.isInitialized) {
            feedAdapter?.listener = null
            binding.recItems.adapter = null
        }
    }

    override fun showNotificationToast(notify: Boolean) {
        (activity as? MainActivity)?.let {
        }
    }

    override fun onClose() {
        AppLog.d(this, "onClose()")
        // When navigator is null, nothing is popped.
        navigator?.popBackStack()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Reloads the view model's items after a dialog reporting to this listener closes.
        viewModel.updatePodcastItems()
    }

    override fun refreshTitle() {
        // Rebinds only the adapter's first item, the one this method treats as the title.
        feedAdapter?.notifyItemChanged(0)
    }

    override fun onFilterSort(titleItem: TitleItem, filterSortInfo: SeriesFilterSortInfo) {

        // Uses childFragmentManager so the dialog is tied to this fragment's lifecycle; titleItem
        // is not used.
        FilterSortDialogFragment.newInstance(
            filterSortInfo
        ).apply {
            show(
                childFragmentManager,
                tag
            )
        }
    }
}
