/*
 * Converts BookmarkDto to and from a JSON object whose three keys are all required. Each field's
 * value goes through an adapter that the given Moshi supplies at construction. Reading gathers the
 * fields in nullable locals as keys arrive in any order, and builds the DTO only after the closing
 * brace, so an absent key or an explicit null throws instead of taking a default.
 */
package com.dortano.backend.bookmarkingservices.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.time.Instant

public class BookmarkDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BookmarkDto>() {
    /**
     * Key order fixes the indices selectName returns below: providerVariantId is 0,
     * streamPositionSeconds 1, timestamp 2, and any other key -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("providerVariantId",
        "streamPositionSeconds", "timestamp")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "providerVariantId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "streamPositionSeconds")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java,
        emptySet(), "timestamp")

    public override fun fromJson(reader: JsonReader): BookmarkDto {
        var providerVariantId: String? = null
        var streamPositionSeconds: Long? = null
        var timestamp: Instant? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value, so the last one wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    providerVariantId = stringAdapter.fromJson(reader)
                    if (providerVariantId == null) {
                        throw JsonUtil.unexpectedNull("providerVariantId", "providerVariantId", reader)
                    }
                }
                1 -> {
                    streamPositionSeconds = longAdapter.fromJson(reader)
                    if (streamPositionSeconds == null) {
                        throw JsonUtil.unexpectedNull("streamPositionSeconds", "streamPositionSeconds", reader)
                    }
                }
                2 -> {
                    timestamp = instantAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw JsonUtil.unexpectedNull("timestamp", "timestamp", reader)
                    }
                }
                -1 -> {
                    // Unknown keys are skipped together with their whole value, nested or not.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is checked only after endObject and in field order, so with two keys missing the
        // exception names the first one, providerVariantId.
        return BookmarkDto(
            providerVariantId = providerVariantId ?: throw JsonUtil.missingProperty("providerVariantId",
                "providerVariantId", reader),
            streamPositionSeconds = streamPositionSeconds ?:
                    throw JsonUtil.missingProperty("streamPositionSeconds", "streamPositionSeconds", reader),
            timestamp = timestamp ?: throw JsonUtil.missingProperty("timestamp", "timestamp", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: BookmarkDto?) {
        // A null DTO throws here instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("providerVariantId")
        stringAdapter.toJson(writer, value_.providerVariantId)
        writer.name("streamPositionSeconds")
        longAdapter.toJson(writer, value_.streamPositionSeconds)
        writer.name("timestamp")
        instantAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }

    /**
     * 33 is the exact length of the result: 21 for the prefix, 11 for BookmarkDto and 1 for the
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("BookmarkDto").append(')')
    }
}
