/*
 * Converts between a JSON object and BelnoVanDto.AnalyticsDto, whose single property experiments
 * is a required string. fromJson reads that key through Moshi's String adapter, skips every other
 * key, and fails when the key is null or missing. Because there is no default to fall back on, it
 * calls the constructor directly without any mask. toJson writes the single key back.
 */
package com.dortano.backend.priraro.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for [BelnoVanDto.AnalyticsDto].
 */
internal class BelnoVanDto_AnalyticsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BelnoVanDto.AnalyticsDto>() {
    /**
     * Index 0 is the only match; any other name makes selectName return -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("experiments")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "experiments")

    override fun fromJson(reader: JsonReader): BelnoVanDto.AnalyticsDto {
        var experiments: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The unknown name and its value are skipped as a pair, so extra keys in the
                    // input are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    experiments = stringAdapter.fromJson(reader)
                    // A present but null value is rejected at once, while the reader still points
                    // at that key, which is different from the key being absent.
                    if (experiments == null) {
                        throw JsonUtil.unexpectedNull(
                            "experiments",
                            "experiments",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()

        // A missing key is caught only after the object is closed. Example: "{}" leaves
        // experiments null, so missingProperty is thrown here instead of unexpectedNull.
        return BelnoVanDto.AnalyticsDto(
            experiments = experiments ?: throw JsonUtil.missingProperty(
                "experiments",
                "experiments",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: BelnoVanDto.AnalyticsDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("experiments")
        stringAdapter.toJson(writer, value_.experiments)

        writer.endObject()
    }

    override fun toString(): String =
        buildString(50) {
            append("GeneratedJsonAdapter(").append("BelnoVanDto.AnalyticsDto").append(')')
        }
}
