/*
 * Holds one LiveData flag for the Cast button. init resets it to false, and nothing here sets it
 * to true.
 */
package mediarouter

import androidx.lifecycle.MutableLiveData
import com.renvolia.framework.player.Player
import viewmodel.BaseViewModel

/** The Cast button's state for a player screen; the app's Cast (AimChromecast) has no session, so it is never connected. */
class MediaRouterViewModel : BaseViewModel() {
    val connected = MutableLiveData(false)

    fun init(player: Player) {
        connected.value = false
    }
}
