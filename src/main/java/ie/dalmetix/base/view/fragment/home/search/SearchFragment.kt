/*
 * Shows search results in a vertical list fed by the shared SearchRepo and sends item taps either
 * to navigation or to repository updates. onCreateView builds the binding and the SearchViewModel,
 * hands search view queries to SearchViewQueryListener and attaches a FeedAdapter that calls back
 * into this fragment. Results arrive through SearchRepo.searchItems. Opening the player, toggling
 * playback, or tapping a series or show records that item as a recent result. onDestroy detaches
 * the adapter and clears the repository search.
 */
package ie.dalmetix.base.view.fragment.home.search

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.framework.download.DownloadManager
import com.renvolia.framework.player.Player
import resources.R
import databinding.FragmentSearchBinding
import ie.dalmetix.base.model.routes.Routes
import ie.dalmetix.base.view.adapter.feed.FeedAdapter
import ie.dalmetix.base.view.fragment.home.ContentFragment
import ie.dalmetix.model.CategoryItem
import ie.dalmetix.core.model.download.PodcastDownloadRepo
import ie.dalmetix.core.model.misc.ButtonItem
import ie.dalmetix.model.MoodItem
import ie.dalmetix.core.model.moods.MoodListItem
import ie.dalmetix.model.PodcastItem
import ie.dalmetix.model.PublisherItem
import ie.dalmetix.core.model.search.SearchRepo
import ie.dalmetix.model.SeriesItem
import ie.dalmetix.model.ShowItem
import search.SearchListener
import search.SearchViewModel
import logging.AppLog

class SearchFragment : ContentFragment(), SearchListener {

  /// Data members
  lateinit var viewModel: SearchViewModel
  private lateinit var binding: FragmentSearchBinding
  private var adapter: FeedAdapter? = null

  /// Base fragment methods
  override fun bindData(viewModel: ViewModel) {
    // The cast throws ClassCastException unless a SearchViewModel is passed.
    bindData(viewModel as SearchViewModel)
  }

  /// Lifecycle
  override fun onCreateView(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    AppLog.d(this, "onCreateView()")
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home_search, parent, false)
    viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
    viewModel.listener = this
    viewModel.init()
    binding.lifecycleOwner = this
    // Expands the search view with its text field showing, then drops focus so the field does not
    // start out focused.
    binding.vieSearch.isActivated = true
    binding.vieSearch.onActionViewExpanded()
    binding.vieSearch.isIconified = false
    binding.vieSearch.clearFocus()
    binding.vieSearch.setOnQueryTextListener(SearchViewQueryListener(this))
    adapter =
      FeedAdapter(
        this,
        viewModel,
        Player,
        DownloadManager,
        PodcastDownloadRepo.permissionRational,
        "Downloading",
        this
      )
    binding.recItems.adapter = adapter
    binding.recItems.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
    // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed; null lists are
    // ignored.
    SearchRepo.searchItems.observe(viewLifecycleOwner) {
      if (it != null) {
        adapter?.submitList(it)
        val moods = it.filterIsInstance<MoodListItem>()
        // When the results hold any mood entry, the list scrolls back to the top one second later.
        if (moods.isNotEmpty()) {
          Handler().postDelayed(
            Runnable { binding.recItems.scrollToPosition(0) },
            1000
          )
        }
      }
    }
    return binding.root
  }

  override fun onDestroy() {
    super.onDestroy()
    // onDestroy can run without onCreateView having set binding; in that case nothing is torn
    // down.
    if (this::binding.isInitialized) {
      // Detaching the listener and the adapter keeps the adapter from calling back into this
      // fragment after it is gone.
      adapter?.listener = null
      binding.recItems.adapter = null
      SearchRepo.clearSearch()
    }
  }

  /// Listener callbacks
  override fun onCategory(categoryItem: CategoryItem) {
    navigator?.navigateTo(categoryItem)
  }

  override fun onMood(moodItem: MoodItem) {
    navigator?.navigateTo(moodItem)
  }

  override fun onMoreButton(buttonItem: ButtonItem) {
    // Type 0 opens the podcast search, the others expand a section of the results
    when (buttonItem.type) {
      0 -> navigator?.navigate(Routes.FragmentPodcastsSearch())
      3 -> SearchRepo.expandPublishers()
      4 -> SearchRepo.expandMood()
      5 -> SearchRepo.expandPodcasts()
    }
  }

  override fun onOpenPlayer(podcastItem: PodcastItem) {
    AppLog.d(this, "onOpenPlayer(}")
    super.onOpenPlayer(podcastItem)
    SearchRepo.addRecentResult(podcastItem, context)
  }

  /**
   * Unlike onOpenPlayer, this does not call the base handler; it only records the recent result.
   */
  override fun onPlaybackToggle(podcastItem: PodcastItem) {
    AppLog.d(this, "onPlaybackToggle(}")
    SearchRepo.addRecentResult(podcastItem, context)
  }

  override fun onPublisher(publisherItem: PublisherItem) {
    navigator?.navigateTo(publisherItem)
  }

  /**
   * Records the item as a recent result before leaving the screen.
   */
  override fun onSeries(seriesItem: SeriesItem) {
    SearchRepo.addRecentResult(seriesItem, context)
    navigator?.navigateTo(seriesItem)
  }

  override fun onShow(showItem: ShowItem) {
    SearchRepo.addRecentResult(showItem, context)
    navigator?.navigateTo(showItem)
  }

  override fun onClose() {
    AppLog.d(this, "onClose()")
    navigator?.popBackStack()
  }

  /// Utils
  fun bindData(vm: SearchViewModel) {
    // Needs binding, so this is only valid once onCreateView has run.
    binding.viewModel = vm
  }

  companion object {
    fun newInstance() = SearchFragment()
  }
}
