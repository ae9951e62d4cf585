/*
 * Reads and writes ChannelOverlayDto as a JSON object with the keys ctaSets, ctasBucket and
 * notification. Each key has its own delegate: two map adapters built from parameterized Map
 * types, which pass each value to whatever adapter Moshi holds for CtaSetListDto or CtaBucketDto,
 * and a nullable string adapter. Reading leaves an absent key as null, skips unknown keys and lets
 * a repeated key overwrite the earlier value. Writing emits all three keys in a fixed order.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ChannelOverlayDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChannelOverlayDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ctaSets", "ctasBucket",
        "notification")

    /**
     * Types.newParameterizedType keeps the key and value types, which a raw Map class would lose,
     * so Moshi can pick the right value adapter.
     */
    private val nullableMapOfStringCtaSetListDtoAdapter: JsonAdapter<Map<String, CtaSetListDto>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
        CtaSetListDto::class.java), emptySet(), "ctaSets")

    private val nullableMapOfStringCtaBucketDtoAdapter: JsonAdapter<Map<String, CtaBucketDto>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
        CtaBucketDto::class.java), emptySet(), "ctasBucket")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "notification")

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    public override fun fromJson(reader: JsonReader): ChannelOverlayDto {
        var ctaSets: Map<String, CtaSetListDto>? = null
        var ctasBucket: Map<String, CtaBucketDto>? = null
        var notification: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices 0 to 2 follow the order of the names in options; -1 means a key outside that
            // list.
            when (reader.selectName(options)) {
                0 -> ctaSets = nullableMapOfStringCtaSetListDtoAdapter.fromJson(reader)
                1 -> ctasBucket = nullableMapOfStringCtaBucketDtoAdapter.fromJson(reader)
                2 -> notification = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ChannelOverlayDto(
            ctaSets = ctaSets,
            ctasBucket = ctasBucket,
            notification = notification
        )
    }

    public override fun toJson(writer: JsonWriter, value: ChannelOverlayDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ctaSets")
        nullableMapOfStringCtaSetListDtoAdapter.toJson(writer, value.ctaSets)
        writer.name("ctasBucket")
        nullableMapOfStringCtaBucketDtoAdapter.toJson(writer, value.ctasBucket)
        writer.name("notification")
        nullableStringAdapter.toJson(writer, value.notification)
        writer.endObject()
    }

    /**
     * The capacity of 39 is 21 for the prefix, 17 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ChannelOverlayDto").append(')')
    }
}
