/*
 * Holds the player's full-screen frame, plus a small Compose-observable state and a controller
 * that flips it. A composable that reads isVisible or showQueue recomposes when they change.
 */
package ie.dalmetix.base.view.compose.player

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

/** The full-screen frame of the player's content. */
@Composable
fun PlayerScaffold(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Box(modifier.fillMaxSize()) { content() }
}

/** Whether the player is shown, and whether it shows the queue. */
class PlayerState {
    var isVisible by mutableStateOf(false)
    var showQueue by mutableStateOf(false)
}

/** Opens and closes the player of a PlayerState. */
class PlayerController {
    fun open(state: PlayerState) { state.isVisible = true }
    /**
     * Closing also clears showQueue, so the next open starts with the queue hidden.
     */
    fun close(state: PlayerState) { state.isVisible = false; state.showQueue = false }
}
