/*
 * Forwards the category-update result to ChooseInterestActivityVM, logging null as false but
 * passing the original nullable value on.
 */
package ie.dalmetix.base.viewmodel.activity.chooseinterest

import logging.AppLog

internal class ChooseInterestUpdateCategoriesCallback(private val owner: ChooseInterestActivityVM) :
  (Boolean?) -> Unit {
  override fun invoke(success: Boolean?) {
    AppLog.d(owner, "Categories updated with API, success == ${success ?: false}")
    owner.handleUpdateCategoriesResponse(success)
  }
}
