/*
 * Exposes the categories feed as one app-wide FeedLiveData, built when CategoryRepo is first
 * touched, so BaseApplication must exist by then.
 */
package ie.dalmetix.core.model.categories

import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.core.model.FeedLiveData
import ie.dalmetix.model.CategoryItem

/** The catalogue's categories, from BaseApplication's categories feed. */
object CategoryRepo {
    val categories = FeedLiveData<CategoryItem>(BaseApplication.getInstance().categoriesFeed) {
        BaseApplication.getInstance().categoriesFeed.categories
    }
}
