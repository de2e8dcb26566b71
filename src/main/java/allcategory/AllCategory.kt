/*
 * Backs the all-categories page. The view model exposes the application's categories feed as live
 * data, and init passes the view model to the attached AllCategoryView through bindData.
 */
package allcategory

import androidx.lifecycle.ViewModel
import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.core.model.FeedLiveData
import ie.dalmetix.model.CategoryItem
import viewmodel.BaseViewModel

/** The all-categories page, as its view model drives it. */
interface AllCategoryView {
    fun bindData(model: ViewModel)
    fun close()
}

/** Every category of the catalogue, from BaseApplication's categories feed. */
class AllCategoryViewModel : BaseViewModel() {
    /**
     * Built once, when the view model is made, around the application's single categories feed;
     * the lambda reads that feed's categories.
     */
    val categories = BaseApplication.getInstance().categoriesFeed.let { feed -> FeedLiveData<CategoryItem>(feed) { feed.categories } }

    /**
     * With no view attached, this does nothing; a view that is not an AllCategoryView throws
     * ClassCastException.
     */
    fun init() {
        (view as AllCategoryView?)?.bindData(this)
    }
}
