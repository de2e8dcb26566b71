/*
 * Lets the account form's view model bind itself, toggle both password fields' visibility and find
 * the next screen's class.
 */
package ie.dalmetix.base.viewmodel.fragment.authentication.accountcreate

import registration.AccountCreateActions

/** What the account form's view model asks of the form. */
interface AccountCreateView : AccountCreateActions {
    fun bindData(vm: AccountCreateFragmentVM)
    fun showHidePassword(show: Boolean)
    fun showHideConfirmPassword(show: Boolean)
    /**
     * Nullable: a host may return no class for the next step.
     */
    fun getAlmostDoneActivityClass(): Class<*>?
}

/** The view model's name for the same contract. */
typealias AccountCreateFragmentView = AccountCreateView
