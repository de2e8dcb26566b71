/*
 * Two callbacks from the notification-detail view model: bindData hands the screen its view model,
 * and close asks the screen to close.
 */
package notificationdetail

import ie.dalmetix.base.viewmodel.activity.notification.NotificationDetailActivityVM

/** The screen of a followed series' notification settings, as its view model drives it. */
interface NotificationDetailView {
    fun bindData(vm: NotificationDetailActivityVM)
    fun close()
}
