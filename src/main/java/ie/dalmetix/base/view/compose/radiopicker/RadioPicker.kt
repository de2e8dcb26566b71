/*
 * Forwards its modifier and picker view model unchanged to the station info view, which does all
 * the drawing; this composable adds no layout or state of its own.
 */
package ie.dalmetix.base.view.compose.radiopicker

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ie.dalmetix.base.view.compose.radiopicker.info.RadioInfo
import ie.dalmetix.base.viewmodel.compose.picker.RadioPickerVM

/** The radio tab's header: the picked station's picture, texts and play button. */
@Composable
fun RadioPicker(modifier: Modifier = Modifier, radioPickerVM: RadioPickerVM) {
    RadioInfo(modifier = modifier, viewModel = radioPickerVM)
}
