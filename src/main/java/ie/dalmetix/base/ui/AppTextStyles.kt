/*
 * Derives every Compose text style from one white base, overriding size, weight and, for secondary
 * and badge text, colour. Several names are aliases that hold the very same style, so a change to
 * the source style changes them all.
 */
package ie.dalmetix.base.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Text styles of the Compose screens: white text on the dark theme, by role. */
object AppTextStyles {
    /**
     * Each style below is a copy of this one, so its colour stays white unless the copy sets
     * another.
     */
    private val base = TextStyle(color = Color.White)

    val h1b = base.copy(fontSize = 28.sp, fontWeight = FontWeight.Bold)
    val h4 = base.copy(fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    val title = base.copy(fontSize = 20.sp, fontWeight = FontWeight.Bold)
    val titleStyle = base.copy(fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    /**
     * Alias of titleStyle; bodyText, textStyle, buttonText and the thumbnail and playbar subtitles
     * are aliases in the same way.
     */
    val titleText = titleStyle
    val headerText = base.copy(fontSize = 18.sp, fontWeight = FontWeight.Bold)
    val subtitle = base.copy(fontSize = 14.sp, color = Color(0xFFB8B8C0))
    val bodyLarge = base.copy(fontSize = 16.sp)
    val bodyStyle = base.copy(fontSize = 14.sp)
    val bodyText = bodyStyle
    val textStyle = bodyStyle
    val captionStyle = base.copy(fontSize = 12.sp, color = Color(0xFFB8B8C0))
    val buttonStyle = base.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    val buttonText = buttonStyle
    /**
     * Sets its own colour over the white base.
     */
    val badgeTextStyle = base.copy(fontSize = 11.sp, fontWeight = FontWeight.Bold, color = Color(0xFF1E1E28))
    val categoryTitle = base.copy(fontSize = 15.sp, fontWeight = FontWeight.Bold)
    val publisherTitle = base.copy(fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    val thumbnailTitle = base.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    val thumbnailSubtitle = captionStyle
    val playbarTitle = base.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    val playbarSubtitle = captionStyle
}
