/*
 * Converts ConfigurationDownloadEventEntity.AppSettings to and from a JSON object with the keys
 * configVersion, eTag and isNew. fromJson matches each key against a prebuilt options table and
 * parses its value with a per-type adapter from the Moshi instance. It builds the object only
 * after the whole JSON object has been read. toJson writes the three keys in a fixed order through
 * the same adapters. All three adapters are resolved once, at construction, and reused on every
 * call.
 */
package com.dortano.configuration.tracker.store.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.sky.core.player.sdk.common.ConfigVersion
import json.JsonUtil

@Suppress("unused")
public class ConfigurationDownloadEventEntity_AppSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfigurationDownloadEventEntity.AppSettings>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is configVersion, 1 is eTag
     * and 2 is isNew.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "configVersion", "eTag", "isNew"
    )

    private val configVersionAdapter: JsonAdapter<ConfigVersion> =
        moshi.adapter(ConfigVersion::class.java, emptySet(), "configVersion")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "eTag")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isNew")

    override fun toString(): String = buildString(66) {
            append("GeneratedJsonAdapter(").append("ConfigurationDownloadEventEntity.AppSettings").append(')')
        }

    override fun fromJson(reader: JsonReader): ConfigurationDownloadEventEntity.AppSettings {
        var configVersion: ConfigVersion? = null
        var eTag: String? = null
        var isNew: Boolean? = null
        reader.beginObject()
        // Keys may arrive in any order. For {"isNew":true,"extra":1,"eTag":"a",...}, isNew takes
        // branch 2, extra returns -1 and is skipped along with its value, and eTag takes branch 1.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for any known key throws at once instead of leaving the
                // field unset.
                0 -> configVersion = configVersionAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("configVersion", "configVersion", reader)

                1 -> eTag = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("eTag", "eTag",
                        reader)

                2 -> isNew = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("isNew", "isNew", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key absent from the input throws missingProperty here. A key that appears twice
        // keeps its last value.
        return ConfigurationDownloadEventEntity.AppSettings(
            configVersion = configVersion ?: throw JsonUtil.missingProperty("configVersion", "configVersion",
                    reader),
            eTag = eTag ?: throw JsonUtil.missingProperty("eTag", "eTag", reader),
            isNew = isNew ?: throw JsonUtil.missingProperty("isNew", "isNew", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ConfigurationDownloadEventEntity.AppSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("configVersion")
        configVersionAdapter.toJson(writer, value_.configVersion)
        writer.name("eTag")
        stringAdapter.toJson(writer, value_.eTag)
        writer.name("isNew")
        booleanAdapter.toJson(writer, value_.isNew)
        writer.endObject()
    }
}
