/*
 * The header builder is a lambda, so the current token is read on every request; a missing token
 * leaves only the "Bearer " prefix.
 */
package ie.dalmetix.core.model.feed

import com.renvolia.framework.controller.MainApplication

/** The app's feeds' common request settings: the user's API token on each request. */
object BellavexFeed {
    val headerBuilder: () -> Map<String, String> = {
        mapOf("Authorization" to "Bearer " + (MainApplication.theApp?.authorizationToken ?: ""))
    }
}
