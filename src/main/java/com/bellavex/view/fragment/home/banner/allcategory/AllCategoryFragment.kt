/*
 * Shows all categories as a vertical list. onCreateView inflates the binding and gets a
 * fragment-scoped AllCategoryViewModel. It registers the fragment as that model's view and feeds
 * the model's categories, sorted by title, into a CategoryAdapter. The fragment is also the
 * adapter's series click listener, and it acts as the model's AllCategoryView for binding data and
 * closing.
 */
package com.bellavex.view.fragment.home.banner.allcategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import resources.R
import databinding.FragmentAllCategoryBinding
import ie.dalmetix.base.view.activity.base.BaseActivity
import ie.dalmetix.base.view.adapter.podcasts.CategoryAdapter
import ie.dalmetix.base.view.adapter.podcasts.SeriesItemClickListener
import ie.dalmetix.base.view.fragment.home.podcasts.series.SeriesDetailFragment
import ie.dalmetix.model.SeriesItem
import allcategory.AllCategoryView
import allcategory.AllCategoryViewModel

class AllCategoryFragment : Fragment(), AllCategoryView, SeriesItemClickListener {
    private lateinit var viewModel: AllCategoryViewModel
    private lateinit var binding: FragmentAllCategoryBinding

    /**
     * The cast throws ClassCastException for any other ViewModel type; otherwise it delegates to
     * the typed overload below.
     */
    override fun bindData(model: ViewModel) {
        bindData(model as AllCategoryViewModel)
    }

    override fun close() {
        activity?.finish()
    }

    /**
     * The series detail is added on top of the host. The cast assumes the host is a BaseActivity
     * and throws otherwise.
     */
    override fun onClick(serieItem: SeriesItem) {
        (activity as BaseActivity).addFragmentOnTop(SeriesDetailFragment.newInstance(serieItem.id))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_all_category, container, false)
        viewModel = ViewModelProvider(this).get(AllCategoryViewModel::class.java)
        // The view is set before init() so that anything init reports back through the view
        // reaches this fragment. The binding is already inflated at that point.
        viewModel.view = this
        viewModel.init()
        binding.lifecycleOwner = this

        val adapter = CategoryAdapter(context, this, this)
        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.rcyItems.layoutManager = manager
        binding.rcyItems.adapter = adapter

        // The observer follows the view lifecycle, so it stops when the view is destroyed. Each
        // emission is sorted into a new list, leaving the emitted list unchanged.
        viewModel.categories.observe(viewLifecycleOwner) { categoryItems ->
            val listSort = categoryItems.sortedWith(CategoryTitleComparator())
            adapter.setCategories(listSort)
        }

        return binding.root
    }

    /**
     * This needs the binding from onCreateView; called earlier, the lateinit binding throws
     * UninitializedPropertyAccessException.
     */
    fun bindData(vm: AllCategoryViewModel) {
        binding.viewModel = vm
    }
}
