/*
 * Reads and writes a RestartRequiredEventWrapper as a JSON object keyed appSettings, belnoVan and
 * cloudMessaging, handing each value to a Moshi adapter looked up per event type at construction;
 * fromJson dispatches on indexes from the options table.
 */
package com.dortano.configuration.tracker.store.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RestartRequiredEventWrapperJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RestartRequiredEventWrapper>() {
    /**
     * Order must match fromJson's when branches: 0 is appSettings, 1 belnoVan, 2 cloudMessaging.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appSettings", "belnoVan", "cloudMessaging")

    private val appSettingsAdapter: JsonAdapter<RestartRequiredEventEntity.AppSettings?> =
        moshi.adapter(RestartRequiredEventEntity.AppSettings::class.java, emptySet<Annotation>(), "appSettings")

    private val belnoVanAdapter: JsonAdapter<RestartRequiredEventEntity.BelnoVan?> =
        moshi.adapter(RestartRequiredEventEntity.BelnoVan::class.java, emptySet<Annotation>(), "belnoVan")

    private val cloudMessagingAdapter: JsonAdapter<RestartRequiredEventEntity.CloudMessaging?> =
        moshi.adapter(RestartRequiredEventEntity.CloudMessaging::class.java, emptySet<Annotation>(), "cloudMessaging")

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("RestartRequiredEventWrapper").append(')')
    }

    /**
     * Absent keys leave their slot null; a repeated key keeps its later value, since each match
     * just reassigns the variable.
     */
    override fun fromJson(reader: JsonReader): RestartRequiredEventWrapper? {
        var appSettings: RestartRequiredEventEntity.AppSettings? = null
        var belnoVan: RestartRequiredEventEntity.BelnoVan? = null
        var cloudMessaging: RestartRequiredEventEntity.CloudMessaging? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> appSettings = appSettingsAdapter.fromJson(reader)
                1 -> belnoVan = belnoVanAdapter.fromJson(reader)
                2 -> cloudMessaging = cloudMessagingAdapter.fromJson(reader)
                -1 -> {
                    // -1 means the name is not in options; skipping both name and value keeps the
                    // reader aligned for the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RestartRequiredEventWrapper(appSettings, belnoVan, cloudMessaging)
    }

    /**
     * Writes all three keys in fixed order even when a slot is null, passing that null to the
     * delegate adapter.
     */
    override fun toJson(writer: JsonWriter, value: RestartRequiredEventWrapper?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appSettings")
        appSettingsAdapter.toJson(writer, value.appSettings)
        writer.name("belnoVan")
        belnoVanAdapter.toJson(writer, value.belnoVan)
        writer.name("cloudMessaging")
        cloudMessagingAdapter.toJson(writer, value.cloudMessaging)
        writer.endObject()
    }
}
