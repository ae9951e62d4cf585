/*
 * Converts RestartRequiredEventEntity.CloudMessaging, which has no fields, to and from an empty
 * JSON object.
 */
package com.dortano.configuration.tracker.store.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
public class RestartRequiredEventEntity_CloudMessagingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RestartRequiredEventEntity.CloudMessaging>() {
    /**
     * The options table is empty, so selectName returns -1 for every key and the -1 branch skips
     * it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
    )

    override fun toString(): String = buildString(63) {
            append("GeneratedJsonAdapter(").append("RestartRequiredEventEntity.CloudMessaging").append(')')
        }

    /**
     * Any object is accepted. For example, {"a":1,"b":[2]} skips both entries and still returns a
     * new CloudMessaging. Input that is not an object fails at beginObject.
     */
    override fun fromJson(reader: JsonReader): RestartRequiredEventEntity.CloudMessaging {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RestartRequiredEventEntity.CloudMessaging()
    }

    override fun toJson(writer: JsonWriter, value_: RestartRequiredEventEntity.CloudMessaging?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes {} for every non-null value.
        writer.beginObject()
        writer.endObject()
    }
}
