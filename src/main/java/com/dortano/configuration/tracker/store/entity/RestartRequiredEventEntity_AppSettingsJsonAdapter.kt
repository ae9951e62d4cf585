/*
 * Converts RestartRequiredEventEntity.AppSettings to and from a JSON object that holds two
 * booleans, immediate and configForceLoad. fromJson matches keys against the options table, reads
 * each value with one shared Boolean adapter and skips unknown keys. It builds the object only
 * after the closing brace. toJson writes both keys in that order.
 */
package com.dortano.configuration.tracker.store.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

@Suppress("unused")
public class RestartRequiredEventEntity_AppSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RestartRequiredEventEntity.AppSettings>() {
    /**
     * Index 0 is immediate and index 1 is configForceLoad, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "immediate", "configForceLoad"
    )

    /**
     * Both fields use this single adapter for the primitive boolean type.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "immediate")

    override fun toString(): String = buildString(60) {
            append("GeneratedJsonAdapter(").append("RestartRequiredEventEntity.AppSettings").append(')')
        }

    override fun fromJson(reader: JsonReader): RestartRequiredEventEntity.AppSettings {
        var immediate: Boolean? = null
        var configForceLoad: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> immediate = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("immediate",
                        "immediate", reader)

                // A JSON null here throws instead of defaulting to false.
                1 -> configForceLoad = booleanAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("configForceLoad", "configForceLoad", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both keys are required, so {"immediate":true} on its own throws missingProperty for
        // configForceLoad.
        return RestartRequiredEventEntity.AppSettings(
            immediate = immediate ?: throw JsonUtil.missingProperty("immediate", "immediate", reader),
            configForceLoad = configForceLoad ?: throw JsonUtil.missingProperty("configForceLoad",
                    "configForceLoad", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: RestartRequiredEventEntity.AppSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("immediate")
        booleanAdapter.toJson(writer, value_.immediate)
        writer.name("configForceLoad")
        booleanAdapter.toJson(writer, value_.configForceLoad)
        writer.endObject()
    }
}
