/*
 * Converts between JSON objects and BelnoVanDto.ExperimentDto, which has two required string
 * properties, name and target. fromJson reads both through one shared String adapter, skips
 * unknown keys, and throws if either value is null or missing. Because there are no defaults, the
 * constructor is called directly without a mask. toJson writes name and then target.
 */
package com.dortano.backend.priraro.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for [BelnoVanDto.ExperimentDto].
 */
internal class BelnoVanDto_ExperimentDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BelnoVanDto.ExperimentDto>() {
    /**
     * Index 0 is name and index 1 is target.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "target")

    /**
     * One adapter serves both keys because both properties are String.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): BelnoVanDto.ExperimentDto {
        var name: String? = null
        var target: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed name first and then value, and are otherwise
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    name = stringAdapter.fromJson(reader)
                    // An explicit null is rejected at the key itself; an absent key is caught
                    // later, when the object is built.
                    if (name == null) {
                        throw JsonUtil.unexpectedNull(
                            "name",
                            "name",
                            reader
                        )
                    }
                }

                1 -> {
                    target = stringAdapter.fromJson(reader)
                    if (target == null) {
                        throw JsonUtil.unexpectedNull(
                            "target",
                            "target",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()

        // Example: {"name":"a"} ends the loop with target still null, so missingProperty for
        // "target" is thrown after endObject. If a key repeats, the last value is the one that
        // gets used.
        return BelnoVanDto.ExperimentDto(
            name =
            name ?: throw JsonUtil.missingProperty(
                "name",
                "name",
                reader
            ),
            target =
            target ?: throw JsonUtil.missingProperty(
                "target",
                "target",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: BelnoVanDto.ExperimentDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("name")
        // Keys are written in a fixed order, although fromJson accepts them in any order.
        stringAdapter.toJson(writer, value_.name)

        writer.name("target")
        stringAdapter.toJson(writer, value_.target)

        writer.endObject()
    }

    override fun toString(): String =
        buildString(51) {
            append("GeneratedJsonAdapter(").append("BelnoVanDto.ExperimentDto").append(')')
        }
}
