/*
 * Lets the subscription dialog's view model close it, subscribe, and show a toast.
 */
package ie.dalmetix.base.viewmodel.fragment.home.podcasts.subscriptions

/** What the subscription dialog's view model asks of the dialog. */
interface PodcastSubscriptionDialogContract {
    fun bindData(vm: PodcastSubscriptionDialogFragmentVM)
    fun onClose()
    fun onSubscribe()
    fun onToast(message: String)
}
