/*
 * Renders every row as one plain text line and routes taps to one of two callbacks. Rows come
 * either from a list handed in with submitList, which wins once set, or are rebuilt on each access
 * from the listener when it is a SeriesDetailFragmentVM. Episode, title and button rows report to
 * the FeedListener, and catalogue rows report to the optional SearchListener. Each bind resets the
 * long-click handler so a reused view never keeps an earlier row's action.
 */
package ie.dalmetix.base.view.adapter.feed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.framework.download.DownloadManager
import com.renvolia.framework.player.Player
import downloads.DownloadRequest
import ie.dalmetix.base.R
import ie.dalmetix.base.viewmodel.fragment.home.podcasts.series.SeriesDetailFragmentVM
import ie.dalmetix.core.model.misc.ButtonItem
import ie.dalmetix.core.model.misc.TitleItem
import ie.dalmetix.core.model.moods.MoodListItem
import ie.dalmetix.model.CategoryItem
import ie.dalmetix.model.MoodItem
import ie.dalmetix.model.PodcastItem
import ie.dalmetix.model.PublisherItem
import ie.dalmetix.model.SeriesItem
import ie.dalmetix.model.ShowItem
import permission.PermissionRationale
import search.SearchListener

/** What a feed list's rows report: episode taps, the title row's toggles and the "more" button. */
interface FeedListener {
    fun onPodcastOptions(podcastItem: PodcastItem)
    fun onFilterByDate(titleItem: TitleItem)
    fun onFilterSort(titleItem: TitleItem)
    fun onNotification(titleItem: TitleItem)
    fun onOpenPlayer(podcastItem: PodcastItem)
    fun onMoreButton(buttonItem: ButtonItem)
    fun startDownload(request: DownloadRequest)
}

/**
 * The rows of a feed list. A series page's rows are its title row (tap to sort), its episodes
 * (tap to play, long tap for options) and "more" while another page can be loaded; a list handed
 * in with submitList (search results) shows its titles, items and buttons, and its items open
 * through the search listener.
 */
class FeedAdapter(
    private val fragment: Fragment,
    var listener: FeedListener?,
    private val player: Player,
    private val downloadManager: DownloadManager,
    private val permissionRational: PermissionRationale,
    private val downloadingText: String,
    private val searchListener: SearchListener? = null
) : RecyclerView.Adapter<FeedAdapter.RowHolder>() {

    /**
     * Once non-null it replaces the series rows; nothing in the adapter sets it back to null.
     */
    private var submitted: List<Any>? = null

    fun submitList(items: List<Any>) {
        submitted = items
        notifyDataSetChanged()
    }

    /** One text row. */
    class RowHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * Shared rows built with null titles. The title row then takes its text from the series view
     * model, and the more row falls back to the feed_more string.
     */
    private val titleItem = TitleItem(null)
    private val moreItem = ButtonItem(null)

    /**
     * Recomputed on every read, so getItemCount and each bind rebuild it. A series of 20 episodes
     * with a next page gives 22 rows: the title, 20 episodes, then more. With no submitted list
     * and a listener that isn't a series view model, it is empty.
     */
    private val rows: List<Any>
        get() {
            submitted?.let { return it }
            val vm = listener as? SeriesDetailFragmentVM ?: return emptyList()
            val rows = ArrayList<Any>()
            rows.add(titleItem)
            vm.podcastItems.value?.let { rows.addAll(it) }
            /**
             * If hasNextPage throws, that counts as no next page, so the more row is left out
             * instead of failing the whole list.
             */
            if (runCatching { vm.hasNextPage() }.getOrDefault(false)) rows.add(moreItem)
            return rows
        }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val context = fragment.requireContext()
        // Cleared first because only episode rows set a long-click handler, and a recycled view
        // would otherwise keep it.
        holder.text.setOnLongClickListener(null)
        when (val row = rows[position]) {
            is TitleItem -> {
                val vm = listener as? SeriesDetailFragmentVM
                // A title carried by the row wins, then the series view model's title, then an
                // empty string.
                holder.text.text = row.title ?: vm?.title?.value ?: ""
                holder.text.setOnClickListener { listener?.onFilterSort(row) }
            }
            is SeriesItem -> open(holder, row.title) { searchListener?.onSeries(row) }
            is ShowItem -> open(holder, row.title) { searchListener?.onShow(row) }
            is CategoryItem -> open(holder, row.title) { searchListener?.onCategory(row) }
            is PublisherItem -> open(holder, row.title) { searchListener?.onPublisher(row) }
            is MoodItem -> open(holder, row.title) { searchListener?.onMood(row) }
            is MoodListItem -> open(holder, row.moods.joinToString { it.title ?: "" }) {
                // The row shows every mood title joined by commas, but a tap opens only the first
                // mood. An empty mood list makes the tap do nothing.
                row.moods.firstOrNull()?.let { searchListener?.onMood(it) }
            }
            is PodcastItem -> {
                holder.text.text = row.title
                holder.text.setOnClickListener { listener?.onOpenPlayer(row) }
                // Returning true marks the long press as consumed, so the normal click does not
                // also fire after it.
                holder.text.setOnLongClickListener { listener?.onPodcastOptions(row); true }
            }
            is ButtonItem -> {
                holder.text.text = row.title ?: context.getString(R.string.feed_more)
                holder.text.setOnClickListener { listener?.onMoreButton(row) }
            }
        }
    }

    /**
     * Sets the text and tap of catalogue rows. These reach only searchListener, so without one the
     * tap does nothing.
     */
    private fun open(holder: RowHolder, title: String?, onClick: () -> Unit) {
        holder.text.text = title
        holder.text.setOnClickListener { onClick() }
    }
}
