/*
 * Starts with one read at construction and registers on the feed only while some observer is
 * active. On becoming active it reads again synchronously, so changes made while it was inactive
 * are caught up. Notifications post the new list, so they may come from any thread.
 */
package ie.dalmetix.core.model

import androidx.lifecycle.LiveData
import java.util.Observable
import java.util.Observer

/** A list of one of the app's feeds as LiveData: read while observed, and again each time the feed notifies. */
class FeedLiveData<T>(private val feed: Observable, private val read: () -> List<T>?) : LiveData<List<T>>(read() ?: emptyList()) {
    private val feedObserver = Observer { _, _ -> postValue(read() ?: emptyList()) }

    override fun onActive() {
        feed.addObserver(feedObserver)
        value = read() ?: emptyList()
    }

    override fun onInactive() {
        feed.deleteObserver(feedObserver)
    }
}
