/*
 * Converts between JSON objects and BelnoVanDto.LabelReplacementDto, which has two required string
 * properties, originalKey and newKey. fromJson reads both through one shared String adapter,
 * ignores unknown keys, and throws if either value is null or missing, so a result always has both
 * values set. toJson writes originalKey and then newKey.
 */
package com.dortano.backend.priraro.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for [BelnoVanDto.LabelReplacementDto].
 */
internal class BelnoVanDto_LabelReplacementDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BelnoVanDto.LabelReplacementDto>() {
    /**
     * Index 0 is originalKey and index 1 is newKey; the when branches below depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("originalKey", "newKey")

    /**
     * A single String adapter handles both keys because both properties have the same type.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "originalKey")

    override fun fromJson(reader: JsonReader): BelnoVanDto.LabelReplacementDto {
        var originalKey: String? = null
        var newKey: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values, so extra fields in the
                    // input do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    originalKey = stringAdapter.fromJson(reader)
                    // A present key with a null value fails here; a key that never appears is
                    // reported by missingProperty after the loop instead.
                    if (originalKey == null) {
                        throw JsonUtil.unexpectedNull(
                            "originalKey",
                            "originalKey",
                            reader
                        )
                    }
                }

                1 -> {
                    newKey = stringAdapter.fromJson(reader)
                    if (newKey == null) {
                        throw JsonUtil.unexpectedNull(
                            "newKey",
                            "newKey",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()

        // Keys are matched by name, so input order does not matter. Example:
        // {"newKey":"b","originalKey":"a"} yields originalKey "a" and newKey "b". If only one key
        // is present, the missing one throws here.
        return BelnoVanDto.LabelReplacementDto(
            originalKey =
            originalKey ?: throw JsonUtil.missingProperty(
                "originalKey",
                "originalKey",
                reader
            ),
            newKey =
            newKey ?: throw JsonUtil.missingProperty(
                "newKey",
                "newKey",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: BelnoVanDto.LabelReplacementDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("originalKey")
        // Both keys are always written, in the order of options.
        stringAdapter.toJson(writer, value_.originalKey)

        writer.name("newKey")
        stringAdapter.toJson(writer, value_.newKey)


        writer.endObject()
    }

    override fun toString(): String =
        buildString(57) {
            append("GeneratedJsonAdapter(").append("BelnoVanDto.LabelReplacementDto").append(')')
        }
}
