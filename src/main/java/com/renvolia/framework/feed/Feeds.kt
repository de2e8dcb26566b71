/*
 * Starts every feed's background load in list order and hands the same list back.
 */
package com.renvolia.framework.feed

/** A feed that loads in the background once started. */
interface AsyncFeed {
    fun startFeed()
}

/** Starts each feed loading; their results arrive through each feed's own subscription. */
fun <T : AsyncFeed> startFeedsAsync(feeds: List<T>): List<T> {
    feeds.forEach { it.startFeed() }
    return feeds
}
