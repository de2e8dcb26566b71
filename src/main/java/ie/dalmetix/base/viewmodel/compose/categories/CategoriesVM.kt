/*
 * Exposes the repo's category list to the categories tab.
 */
package ie.dalmetix.base.viewmodel.compose.categories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ie.dalmetix.core.model.categories.CategoryRepo
import ie.dalmetix.model.CategoryItem

/** The podcast categories tab: the categories that the repo holds. */
class CategoriesVM : ViewModel() {
    var initialized = false
    var categories: LiveData<List<CategoryItem>> = MutableLiveData()
        private set

    fun init(repo: CategoryRepo) {
        // The repo's LiveData replaces the placeholder, so the view must observe categories only
        // after init.
        categories = repo.categories
    }
}
