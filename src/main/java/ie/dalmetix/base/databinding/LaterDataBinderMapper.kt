/*
 * Tells DataBindingUtil which hand-made binding class wraps each of four page layouts, so
 * inflating those layouts through data binding yields these classes.
 */
package ie.dalmetix.base.databinding

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import databinding.FragmentAllCategoryBinding
import databinding.FragmentPodcastSubscriptionDialogBinding
import databinding.FragmentSearchBinding
import databinding.FragmentSeriesDetailBinding
import ie.dalmetix.base.R

/** Maps the later version's data-bound page layouts to their hand-written bindings, for DataBindingUtil. */
class LaterDataBinderMapper : DataBinderMapper() {
    /**
     * Each binding is built over the inflated root view; any other layout id gets null, meaning
     * this mapper has no binding for it.
     */
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.fragment_series_detail -> FragmentSeriesDetailBinding.bind(view)
            R.layout.fragment_all_category -> FragmentAllCategoryBinding.bind(view)
            R.layout.fragment_podcast_subscription_dialog -> FragmentPodcastSubscriptionDialogBinding.bind(view)
            R.layout.fragment_home_search -> FragmentSearchBinding.bind(view)
            else -> null
        }

    /**
     * Layouts with several root views are never mapped here.
     */
    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? = null

    /**
     * No layout is found by tag; every tag gives 0.
     */
    override fun getLayoutId(tag: String?): Int = 0

    /**
     * No binding id is turned into a name here; every id gives null.
     */
    override fun convertBrIdToString(localId: Int): String? = null
}
