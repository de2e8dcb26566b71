/*
 * Steps through the alerts of one AlertAction, exposing the current alert, its index and the total
 * count for the view. init must run first, because until then onClick returns at once.
 */
package ie.dalmetix.base.viewmodel.compose.alert

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ie.dalmetix.base.view.compose.alert.AlertAction
import ie.dalmetix.core.model.alert.AlertItem

/**
 * Shows the alerts of an AlertAction one at a time: a tap on the action runs the action's callback
 * and moves on to the next alert.
 */
class AlertVM : ViewModel() {
    val alert = MutableLiveData<AlertItem?>()
    val alertPosition = MutableLiveData(0)
    val alertsSize = MutableLiveData(0)
    private var action: AlertAction? = null

    fun init(action: AlertAction) {
        this.action = action
        alertsSize.value = action.alerts.size
        show(0)
    }

    private fun show(position: Int) {
        alertPosition.value = position
        alert.value = action?.alerts?.getOrNull(position)
    }

    fun onClick() {
        val action = action ?: return
        action.onAction()
        // Each tap runs onAction, then advances by one, capped at the list size. With 2 alerts the
        // position goes 0, 1, 2 and then stays at 2, where getOrNull gives null and the alert
        // empties.
        show(((alertPosition.value ?: 0) + 1).coerceAtMost(action.alerts.size))
    }
}
