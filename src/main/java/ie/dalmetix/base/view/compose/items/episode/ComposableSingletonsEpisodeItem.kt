/*
 * Holds one shared composable lambda with empty content, kept in an object so every caller reuses
 * the same instance.
 */
package ie.dalmetix.base.view.compose.items.episode

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("ObjectPropertyName")
internal object ComposableSingletonsEpisodeItem {
    internal val `lambda-1`: (Composer, Int) -> Any? = composableLambdaInstance(
        1472340971,
        false,
    ) { it: Composer, i: Int ->
        // Empty content: only skips its group when nothing has changed
        if ((i and 0b1011) == 0b0010 && it.skipping) {
            // Jumping to the group end leaves the group's recorded contents as they are.
            it.skipToGroupEnd()
        }
    }
}
