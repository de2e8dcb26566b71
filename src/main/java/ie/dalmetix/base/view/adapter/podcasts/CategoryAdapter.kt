/*
 * Flattens categories and the app-wide series feed into one list where each category heading is
 * followed by its series, matched on categoryId. Rows are built only in setCategories, so series
 * that reach the feed later appear after the next call.
 */
package ie.dalmetix.base.view.adapter.podcasts

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.model.CategoryItem
import ie.dalmetix.model.SeriesItem

/** Gets the series a list's row opens. */
interface SeriesItemClickListener {
    fun onClick(serieItem: SeriesItem)
}

/** Each category (a bold row) followed by its series from the app's series feed; tapping a series opens it. */
class CategoryAdapter(
    private val context: Context?,
    private val listener: SeriesItemClickListener,
    private val owner: LifecycleOwner
) : RecyclerView.Adapter<CategoryAdapter.RowHolder>() {

    /** One text row. */
    class RowHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    private var rows: List<Any> = emptyList()

    fun setCategories(categories: List<CategoryItem>) {
        val series = BaseApplication.getInstance().seriesFeed.series ?: arrayListOf()
        /**
         * For categories A (id 1) and B (id 2) and series with categoryIds 1, 2, 1, the rows
         * become A, s1, s3, B, s2. A series whose categoryId matches no category is not shown, and
         * a null series list leaves only headings.
         */
        rows = categories.flatMap { category -> listOf<Any>(category) + series.filter { it.categoryId == category.id } }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        when (val row = rows[position]) {
            is CategoryItem -> {
                holder.text.text = row.title
                // Both branches set the typeface and the click handler because views are recycled
                // between heading and series rows. Headings take no tap.
                holder.text.setTypeface(null, Typeface.BOLD)
                holder.text.setOnClickListener(null)
            }
            is SeriesItem -> {
                holder.text.text = row.title
                holder.text.setTypeface(null, Typeface.NORMAL)
                holder.text.setOnClickListener { listener.onClick(row) }
            }
        }
    }
}
