/*
 * Holds a list of alert items and a callback to run on action.
 */
package ie.dalmetix.base.view.compose.alert

import ie.dalmetix.core.model.alert.AlertItem

open class AlertAction(
    var alerts: List<AlertItem>,
    open var onAction: () -> Unit = {}
)
