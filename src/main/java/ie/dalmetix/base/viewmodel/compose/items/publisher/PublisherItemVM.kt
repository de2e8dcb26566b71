/*
 * Holds the LiveData of one publisher row: its title as the name and its logo URL as the image;
 * backgroundColor is left to the owner.
 */
package ie.dalmetix.base.viewmodel.compose.items.publisher

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.MutableLiveData
import ie.dalmetix.model.PublisherItem
import ie.dalmetix.base.viewmodel.compose.ClickableVM

/** A publisher row: name, logo and background colour. */
class PublisherItemVM : ClickableVM() {
    val name = MutableLiveData<String?>()
    val imageUrl = MutableLiveData<String?>()
    val backgroundColor = MutableLiveData<Color?>()
    var initialized = false

    fun init(publisher: PublisherItem) {
        name.value = publisher.title
        imageUrl.value = publisher.logoUrl
    }
}
