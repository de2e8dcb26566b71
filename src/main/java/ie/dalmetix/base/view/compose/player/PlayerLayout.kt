/*
 * Shows a full-screen player panel that slides up from the bottom while isVisible is true and back
 * down when it turns false. Inside a surface-coloured box, AnimatedContent switches on showQueue
 * and places a PlayerScaffold when it is false. The remember helpers each build their object once
 * and return that same instance on every recomposition.
 */
package ie.dalmetix.base.view.compose.player

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun PlayerLayout(
    isVisible: Boolean,
    showQueue: Boolean,
    onClose: () -> Unit
) {
    // Enabled only while visible, so back presses reach other handlers once the panel is hidden.
    BackHandler(isVisible, onClose)
    // Both lambdas return the full height as the offset, so the panel enters from, and exits to,
    // one panel height below.
    AnimatedVisibility(
        visible = isVisible,
        enter = slideInVertically { fullHeight -> fullHeight },
        exit = slideOutVertically { fullHeight -> fullHeight },
    ) {
        Box(
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)) {
            // Re-animates whenever showQueue changes, with content padded clear of the system
            // bars.
            AnimatedContent(showQueue, modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .statusBarsPadding()
                .systemBarsPadding()) { targetState ->
                if (targetState) {
                } else {
                    PlayerScaffold {
                    }
                }
            }

        }
    }
}

@Composable
fun rememberPlayerController(): PlayerController = remember {
    PlayerController()
}

@Composable
fun rememberPlayerState(): PlayerState = remember {
    PlayerState()
}
