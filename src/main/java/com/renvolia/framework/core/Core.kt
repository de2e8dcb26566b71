/*
 * Null until MainApplication exists and initFramework has created its config feed.
 */
package com.renvolia.framework.core

import com.renvolia.framework.controller.MainApplication
import com.renvolia.framework.model.okhttp3.ConfigFeed

/** The framework's shared state for later-version code: the running app's config. */
object Core {
    val appConfig: ConfigFeed?
        get() = MainApplication.theApp?.config
}
