/*
 * Topic entry mapped to JSON with short keys: "id" for the topic, "t" and "m" for the two
 * versions.
 */
package com.obleno.core.topics.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopicsDataModel(
    @Json(name = "id")
    val topicId: Int,
    @Json(name = "t")
    val taxonomyVersion: Long,
    @Json(name = "m")
    val modelVersion: Long
)
