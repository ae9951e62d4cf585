/*
 * Reads and writes ConfigurationDownloadEventEntity.BelnoVan as a JSON object with the keys eTag,
 * experiments and isNew. fromJson collects values into nullable locals while it walks the object.
 * It constructs the instance only after endObject, so a partly filled object is never returned.
 * toJson emits the keys in a fixed order.
 */
package com.dortano.configuration.tracker.store.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

@Suppress("unused")
public class ConfigurationDownloadEventEntity_BelnoVanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfigurationDownloadEventEntity.BelnoVan>() {
    /**
     * Positions 0, 1 and 2 in this table are the branch numbers used by the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "eTag", "experiments", "isNew"
    )

    /**
     * This one String adapter serves both eTag and experiments.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "eTag")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isNew")

    override fun toString(): String = buildString(67) {
            append("GeneratedJsonAdapter(").append("ConfigurationDownloadEventEntity.BelnoVan").append(')')
        }

    override fun fromJson(reader: JsonReader): ConfigurationDownloadEventEntity.BelnoVan {
        var eTag: String? = null
        var experiments: String? = null
        var isNew: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a known key throws the exception built by
                // JsonUtil.unexpectedNull for that key.
                0 -> eTag = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("eTag", "eTag",
                        reader)

                1 -> experiments = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("experiments",
                        "experiments", reader)

                2 -> isNew = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("isNew", "isNew", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key throws here. For {"eTag":"a","isNew":false}, experiments is still null, so
        // missingProperty is thrown for experiments.
        return ConfigurationDownloadEventEntity.BelnoVan(
            eTag = eTag ?: throw JsonUtil.missingProperty("eTag", "eTag", reader),
            experiments = experiments ?: throw JsonUtil.missingProperty("experiments", "experiments", reader),
            isNew = isNew ?: throw JsonUtil.missingProperty("isNew", "isNew", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ConfigurationDownloadEventEntity.BelnoVan?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output order is always eTag, experiments, isNew, whatever order the keys were read
        // in.
        writer.beginObject()
        writer.name("eTag")
        stringAdapter.toJson(writer, value_.eTag)
        writer.name("experiments")
        stringAdapter.toJson(writer, value_.experiments)
        writer.name("isNew")
        booleanAdapter.toJson(writer, value_.isNew)
        writer.endObject()
    }
}
