/*
 * Shows a full-width row with the view model's header text on the left and a sliders icon on the
 * right. Tapping the icon asks the hosting BaseActivity to show the filter, passing the model's
 * current filterSort value and the model itself. The activity is found by walking the
 * ContextWrapper chain from LocalContext. If no BaseActivity is found, the icon still draws but a
 * tap does nothing.
 */
package ie.dalmetix.base.view.compose.filter.header

import android.content.ContextWrapper

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import resources.R

import ie.dalmetix.base.ui.AppTextStyles
import ie.dalmetix.base.view.activity.base.BaseActivity

import viewmodel.FilterViewModel

@Composable
fun FilterHeader(modifier: Modifier = Modifier, viewModel: FilterViewModel) {

    // Unwrap the context until the hosting BaseActivity is found, if any
    val context = LocalContext.current
    // When the composition context is the activity itself, the unwrapping loop is skipped.
    val activity = when (context) {
        is BaseActivity -> {
            context
        }
        else -> {
            var realContext = context
            // The loop stops either at the activity or at the first context that is not a wrapper.
            while (realContext is ContextWrapper) {
                if (realContext is BaseActivity) {
                    break
                }
                realContext = realContext.baseContext
            }
            // If the chain ends without a BaseActivity, the result is null and the click handler
            // below becomes a no-op.
            realContext as? BaseActivity

        }
    }

    // observeAsState yields null until the LiveData holds a value, so the text falls back to an
    // empty string below.
    val sortHeader = viewModel.headerText.observeAsState()
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            text = sortHeader.value ?: "",
            style = AppTextStyles.headerText,
        )


        Image(
            painterResource(id = R.drawable.ic_sliders_white), "",
            modifier = Modifier
                .size(24.dp)
                .clickable(onClick = {
                    activity?.showFilter(viewModel.filterSort.value, viewModel)
                })
        )
    }
}
