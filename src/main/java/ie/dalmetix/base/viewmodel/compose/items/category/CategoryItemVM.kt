/*
 * Holds the LiveData a category tile shows, with taps handled through ClickableVM.
 */
package ie.dalmetix.base.viewmodel.compose.items.category

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.MutableLiveData
import ie.dalmetix.model.CategoryItem
import ie.dalmetix.base.viewmodel.compose.ClickableVM

/** A category tile: title, image and background colour. */
class CategoryItemVM : ClickableVM() {
    val title = MutableLiveData<String?>()
    val imageUrl = MutableLiveData<String?>()
    val backgroundColor = MutableLiveData<Color?>()
    var initialized = false

    /**
     * Fills only the title and image; backgroundColor stays whatever the owner set, null by
     * default.
     */
    fun init(category: CategoryItem) {
        title.value = category.title
        imageUrl.value = category.imageUrl
    }
}
