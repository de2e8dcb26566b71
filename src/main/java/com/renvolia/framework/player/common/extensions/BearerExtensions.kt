/*
 * Classifies a playback bearer by where its location points. URL bearers must hold a web URL, and
 * URI bearers a local file, an app resource or a content URI. Any other bearer is invalid.
 */
package com.renvolia.framework.player.common.extensions

import android.content.ContentResolver
import playback.Bearer
import playback.UriBearer
import playback.UrlBearer

/** A URL bearer needs an http(s) URL; a URI bearer a file, raw resource or content URI. */
fun Bearer.isStreamValid(): Boolean = when (this) {
    is UrlBearer -> mediaUrl?.let { it.startsWith("http://", true) || it.startsWith("https://", true) } == true
    is UriBearer -> isStreamRawFile() || isStreamContentFile()
    else -> false
}

/** A local file, or a raw resource of the app. */
fun Bearer.isStreamRawFile(): Boolean =
    this is UriBearer && mediaUri?.scheme.let {
        // A URI with no scheme counts as a local path, but a null URI also gives a null scheme, so
        // a separate null check follows.
        it == null || it == ContentResolver.SCHEME_FILE || it == ContentResolver.SCHEME_ANDROID_RESOURCE
    } && mediaUri != null

/**
 * A null URI gives false, because a null scheme never equals the content scheme.
 */
fun Bearer.isStreamContentFile(): Boolean =
    this is UriBearer && mediaUri?.scheme == ContentResolver.SCHEME_CONTENT
