/*
 * Converts TopicsDataModel to and from a JSON object by hand. fromJson matches each name against a
 * fixed option list and keeps each field in a nullable local. It builds the model only after the
 * object is closed. toJson writes the three keys in a fixed order. One Int adapter and one Long
 * adapter, both taken from the Moshi instance, convert the values, and the Long adapter serves
 * both version fields.
 */
package com.obleno.core.topics.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

/** [JsonAdapter] for [TopicsDataModel], mapping its properties to the JSON names "id", "t" and "m". */
class TopicsDataModelJsonAdapter(moshi: Moshi) : JsonAdapter<TopicsDataModel>() {

    /**
     * Index order matches the when branches in fromJson: 0 is "id", 1 is "t", 2 is "m".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "t", "m")
    private val topicIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "topicId")
    /**
     * Reused for both taxonomyVersion and modelVersion.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "taxonomyVersion")

    override fun fromJson(reader: JsonReader): TopicsDataModel? {
        var topicId: Int? = null
        var taxonomyVersion: Long? = null
        var modelVersion: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null value throws at once. A repeated key overwrites the earlier value,
                // so the last one wins.
                0 -> topicId = topicIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topicId", "id", reader)
                1 -> taxonomyVersion = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taxonomyVersion", "t", reader)
                2 -> modelVersion = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modelVersion", "m", reader)
                -1 -> {
                    // For names not in options, such as "x" in {"id":1,"x":2}, both the name and
                    // its value are skipped so the reader stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // A key absent from the object throws missingProperty here; for example, {"id":1,"t":2}
        // fails on modelVersion.
        val model = TopicsDataModel(
            topicId ?: throw Util.missingProperty("topicId", "id", reader),
            taxonomyVersion ?: throw Util.missingProperty("taxonomyVersion", "t", reader),
            modelVersion ?: throw Util.missingProperty("modelVersion", "m", reader)
        )

        return model
    }

    override fun toJson(writer: JsonWriter, value_: TopicsDataModel?) {
        // Null is rejected rather than written as JSON null; callers that need nulls must wrap the
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        topicIdAdapter.toJson(writer, value_.topicId)
        writer.name("t")
        longAdapter.toJson(writer, value_.taxonomyVersion)
        writer.name("m")
        longAdapter.toJson(writer, value_.modelVersion)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 37 equals the appended length of 21 + 15 + 1 characters, so the builder never
        // grows.
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("TopicsDataModel").append(')')
        }
    }
}
