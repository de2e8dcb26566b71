/*
 * Keeps one composable lambda instance for the appbar package. The lambda draws nothing: it calls
 * skipToGroupEnd only when the composer is skipping and the masked flags equal 0b0010.
 */
package ie.dalmetix.base.view.compose.appbar

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletons {
    internal val lambda1: Function2<Composer, Int, Any?> =
        composableLambdaInstance(-453_033_504, false, { composer: Composer, i: Int ->
            if (((i and 0b1011) != 0b0010) || !composer.skipping) {
            } else {
                composer.skipToGroupEnd()
            }
        })
}
