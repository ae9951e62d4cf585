/*
 * Converts QueueData to and from JSON through Moshi, with one adapter shared by both boolean
 * fields and a nullable String adapter for raisedError. fromJson collects the three fields and
 * tracks in a bit mask whether the defaulted raisedError was seen. If it was, the data class
 * constructor is called directly. If not, a constructor that takes the mask is looked up by
 * reflection once, cached, and used so that the declared default applies. toJson always writes all
 * three names in a fixed order.
 */
package com.dortano.feature.chromecast.entity

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

@Suppress("ImplicitNullableNothingType", "REDUDANT_NULLABLE")
class QueueDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QueueData>() {
    /**
     * Positions 0, 1 and 2 here match the branches in fromJson, so the order must not change
     * without changing them too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hasNext", "hasPrevious", "raisedError")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
            "hasNext")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "raisedError")

    @Volatile
    private var constructorCache: Constructor<QueueData>? = null

    override fun toString(): String = buildString(31) { append("GeneratedJsonAdapter(").append("QueueData").append(')') }

    override fun fromJson(reader: JsonReader): QueueData {
        var hasNext: Boolean? = null
        var hasPrevious: Boolean? = null
        var raisedError: String? = null
        // All bits start set, meaning "use the default"; only bit 2, for raisedError, is ever
        // cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    hasNext = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("hasNext",
                        "hasNext", reader)
                }
                1 -> {
                    hasPrevious = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("hasPrevious",
                        "hasPrevious", reader)
                }
                2 -> {
                    raisedError = stringAdapter.fromJson(reader)
                    // Bit 2 is cleared even when the JSON value is null, so an explicit null is
                    // kept rather than replaced by the default.
                    mask0 = mask0 and (1 shl 2).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"hasNext":true,"hasPrevious":false,"raisedError":"x"} leaves mask0 at ~4 and
        // takes this direct branch; without raisedError mask0 stays -1 and the reflective branch
        // runs.
        return if (mask0 == (1 shl 2).inv()) {
            QueueData(
                hasNext = hasNext ?: throw JsonUtil.missingProperty("hasNext", "hasNext", reader),
                hasPrevious = hasPrevious ?: throw JsonUtil.missingProperty("hasPrevious",
                    "hasPrevious", reader),
                raisedError = raisedError
            )
        } else {
            // The looked-up signature is the two booleans, the String, an int mask and the marker
            // type, in that order.
            val localConstructor: Constructor<QueueData> = this.constructorCache ?:
            QueueData::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                String::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache =
                it }
            // The mask tells the constructor which parameters to replace with defaults; the marker
            // argument is passed as null.
            localConstructor.newInstance(
                hasNext ?: throw JsonUtil.missingProperty("hasNext", "hasNext", reader),
                hasPrevious ?: throw JsonUtil.missingProperty("hasPrevious", "hasPrevious", reader),
                raisedError,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: QueueData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hasNext")
        booleanAdapter.toJson(writer, value_.hasNext)
        writer.name("hasPrevious")
        booleanAdapter.toJson(writer, value_.hasPrevious)
        // raisedError is handed to the writer even when it is null.
        writer.name("raisedError")
        stringAdapter.toJson(writer, value_.raisedError)
        writer.endObject()
    }
}
