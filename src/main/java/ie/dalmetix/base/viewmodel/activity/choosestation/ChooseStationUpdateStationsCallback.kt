/*
 * Logs the publisher-update result and hands it to
 * ChooseStationActivityVM.handleUpdatePublisherResponse as a plain (Boolean) -> Unit function.
 */
package ie.dalmetix.base.viewmodel.activity.choosestation

import logging.AppLog

internal class ChooseStationUpdateStationsCallback(private val owner: ChooseStationActivityVM) :
  (Boolean) -> Unit {
  override fun invoke(success: Boolean) {
    AppLog.d(owner, "Publisher updated with API, success == $success")
    owner.handleUpdatePublisherResponse(success)
  }
}
