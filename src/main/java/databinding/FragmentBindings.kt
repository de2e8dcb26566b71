/*
 * Hand-made bindings for four later pages: series detail, all categories, the podcast subscription
 * dialog and search. Each finds its views once, when bind runs. Only the subscription dialog wires
 * behaviour. Its viewModel setter sets the click listeners and, once a lifecycle owner is also
 * present, observes the model's LiveData into the title, description and price texts.
 * setLifecycleOwner covers the other order of those two calls.
 */
package databinding

import allcategory.AllCategoryViewModel
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import ie.dalmetix.base.R
import ie.dalmetix.base.databinding.SimpleBinding
import ie.dalmetix.base.viewmodel.fragment.home.podcasts.series.SeriesDetailFragmentVM
import ie.dalmetix.base.viewmodel.fragment.home.podcasts.subscriptions.PodcastSubscriptionDialogFragmentVM
import search.SearchViewModel

/** Binding of layout/fragment_series_detail: the list of the series' rows. */
class FragmentSeriesDetailBinding private constructor(root: View) : SimpleBinding(root) {
    /**
     * findViewById gives null when the layout lacks the id, and !! then throws
     * NullPointerException when bind runs.
     */
    val recItems: RecyclerView = root.findViewById<RecyclerView>(R.id.recItems)!!

    /**
     * Only stored; this binding sets nothing from it.
     */
    var viewModel: SeriesDetailFragmentVM? = null

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentSeriesDetailBinding(view)
    }
}

/** Binding of layout/fragment_all_category: the list of categories and their series. */
class FragmentAllCategoryBinding private constructor(root: View) : SimpleBinding(root) {
    val rcyItems: RecyclerView = root.findViewById<RecyclerView>(R.id.rcyItems)!!

    var viewModel: AllCategoryViewModel? = null

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentAllCategoryBinding(view)
    }
}

/**
 * Binding of layout/fragment_podcast_subscription_dialog: the offer's texts and package prices
 * follow the view model; the package buttons choose, Subscribe buys.
 */
class FragmentPodcastSubscriptionDialogBinding private constructor(root: View) : SimpleBinding(root) {
    val txtTitle: TextView = root.findViewById<TextView>(R.id.txtTitle)!!
    val txtDescription: TextView = root.findViewById<TextView>(R.id.txtDescription)!!
    val btnMonthly: Button = root.findViewById<Button>(R.id.btnMonthly)!!
    val btnAnnual: Button = root.findViewById<Button>(R.id.btnAnnual)!!
    val btnSubscribe: Button = root.findViewById<Button>(R.id.btnSubscribe)!!

    var viewModel: PodcastSubscriptionDialogFragmentVM? = null
        set(value) {
            field = value
            val vm = value ?: return
            // Each listener captures this vm, not the property, so a later assignment sets new
            // listeners that replace these.
            btnMonthly.setOnClickListener { vm.onSelectMonthly() }
            btnAnnual.setOnClickListener { vm.onSelectAnnual() }
            btnSubscribe.setOnClickListener { vm.onSubscribe() }
            // With no owner yet, observing waits for setLifecycleOwner.
            val owner = lifecycleOwner ?: return
            observe(owner, vm)
        }

    /**
     * Each LiveData value replaces the matching text while the owner is at least started.
     */
    private fun observe(owner: LifecycleOwner, vm: PodcastSubscriptionDialogFragmentVM) {
        vm.title.observe(owner) { txtTitle.text = it }
        vm.description.observe(owner) { txtDescription.text = it }
        vm.monthlyPrice.observe(owner) { btnMonthly.text = it }
        vm.annualPrice.observe(owner) { btnAnnual.text = it }
    }

    /**
     * Example: the viewModel is set first with no owner, then setLifecycleOwner(fragment) starts
     * the observers here; in the other order, the viewModel setter starts them. super runs first,
     * so the owner is stored before observing.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        val vm = viewModel
        if (lifecycleOwner != null && vm != null) observe(lifecycleOwner, vm)
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentPodcastSubscriptionDialogBinding(view)
    }
}

/** Binding of layout/fragment_home_search: the search field and the results list. */
class FragmentSearchBinding private constructor(root: View) : SimpleBinding(root) {
    val vieSearch: SearchView = root.findViewById<SearchView>(R.id.vieSearch)!!
    val recItems: RecyclerView = root.findViewById<RecyclerView>(R.id.recItems)!!

    var viewModel: SearchViewModel? = null

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentSearchBinding(view)
    }
}
