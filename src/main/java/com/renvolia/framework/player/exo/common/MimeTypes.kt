/*
 * Normalises a mime type by trimming it, lowercasing it and dropping its parameters, then maps
 * known aliases to ExoPlayer's constants. Unknown types come back in the normalised form.
 */
package com.renvolia.framework.player.exo.common

import com.google.android.exoplayer2.util.MimeTypes

/**
 * Maps the mime types that servers and feeds give to the ones ExoPlayer knows; null or blank
 * gives null, so that ExoPlayer works the type out from the content.
 */
fun normaliseMimeTypeForExoplayer(mimeType: String?): String? {
    // Kotlin's lowercase() does not depend on the device locale. For example, " Audio/X-MP3;
    // charset=x" becomes audio/x-mp3 and then MimeTypes.AUDIO_MPEG, while ";x" becomes empty and
    // gives null.
    val type = mimeType?.trim()?.lowercase()?.substringBefore(';')
    return when {
        type.isNullOrEmpty() -> null
        type == "audio/mp3" || type == "audio/x-mp3" || type == "audio/mpeg3" -> MimeTypes.AUDIO_MPEG
        type == "audio/x-wav" || type == "audio/wave" || type == "audio/vnd.wave" -> MimeTypes.AUDIO_WAV
        type == "audio/aacp" || type == "audio/x-aac" -> MimeTypes.AUDIO_AAC
        type == "application/vnd.apple.mpegurl" || type == "audio/mpegurl" || type == "audio/x-mpegurl" -> MimeTypes.APPLICATION_M3U8
        else -> type
    }
}
