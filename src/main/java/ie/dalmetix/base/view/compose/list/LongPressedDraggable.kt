/*
 * Adds a drag gesture to a Compose element that begins only after a long press. The drag callbacks
 * report start and stop to the caller and pass each move to onDrag. They also emit matching
 * DragInteraction Start, Stop or Cancel events to an optional interaction source. The dragStarted
 * flag, shared by these callbacks, makes sure onDragStopped follows a start.
 */
package ie.dalmetix.base.view.compose.list

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.launch

fun Modifier.longPressDraggable(
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    onDragStarted: (startedPosition: Offset) -> Unit = {},
    onDragStopped: () -> Unit = {},
    onDrag: (change: PointerInputChange, dragAmount: Offset) -> Unit,
): Modifier = composed {
    val scope = rememberCoroutineScope()
    var dragInteractionStart: DragInteraction.Start? = remember { null }

    var dragStarted = remember { false }

    // Keyed on enabled, so toggling it restarts this block; when false, no gesture is detected.
    this.pointerInput(enabled) {
        if (enabled) {
            detectDragGesturesAfterLongPress(
                onDragStart = { offset ->
                    dragStarted = true
                    val interaction = DragInteraction.Start()
                    scope.launch {
                        // The suspend emit runs in a launched coroutine because onDragStart is not
                        // a suspend callback; a null source skips it.
                        interactionSource?.emit(interaction)
                    }
                    dragInteractionStart = interaction

                    onDragStarted.invoke(offset)
                },
                onDragEnd = {
                    dragInteractionStart?.let {
                        scope.launch {
                            // Stop carries the earlier Start so observers can pair the two events.
                            interactionSource?.emit(DragInteraction.Stop(it))
                        }
                    }

                    if (dragStarted) {
                        // The flag limits onDragStopped to drags that actually began, and it is
                        // cleared for the next gesture.
                        onDragStopped.invoke()
                    }
                    dragStarted = false
                },
                onDragCancel = {
                    dragInteractionStart?.let {
                        scope.launch {
                            // A cancelled gesture emits Cancel instead of Stop, yet still reports
                            // onDragStopped.
                            interactionSource?.emit(DragInteraction.Cancel(it))
                        }
                    }
                    if (dragStarted) {
                        onDragStopped.invoke()
                    }
                    dragStarted = false

                }, onDrag = onDrag
            )
        }
    }
}
