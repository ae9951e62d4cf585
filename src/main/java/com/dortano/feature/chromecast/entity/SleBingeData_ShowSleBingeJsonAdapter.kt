/*
 * Converts SleBingeData.ShowSleBinge to and from JSON through Moshi, with one nullable Long
 * adapter shared by both fields. fromJson records in a bit mask which of the two defaulted fields
 * appeared. When both appear, the class is built directly; otherwise a constructor that accepts
 * the mask is found by reflection, cached, and used so that missing fields take their defaults.
 * toJson writes both names every time.
 */
package com.dortano.feature.chromecast.entity

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

@Suppress("ImplicitNullableNothingType", "REDUDANT_NULLABLE")
class SleBingeData_ShowSleBingeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SleBingeData.ShowSleBinge>() {
    private val options: JsonReader.Options = JsonReader.Options.of("startTimeMs", "durationMs")

    private
    /**
     * The boxed Long type lets a JSON null decode to a null field instead of failing.
     */
    val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaObjectType, emptySet(),
            "startTimeMs")

    @Volatile
    private var constructorCache: Constructor<SleBingeData.ShowSleBinge>? = null

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("SleBingeData.ShowSleBinge").append(')')
    }

    override fun fromJson(reader: JsonReader): SleBingeData.ShowSleBinge {
        var startTimeMs: Long? = null
        var durationMs: Long? = null
        // Bit 0 stands for startTimeMs and bit 1 for durationMs; a set bit means "use the
        // default".
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    startTimeMs = longAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    durationMs = longAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"startTimeMs":5} clears only bit 0, so mask0 is -2 rather than ~3 (-4); the
        // reflective branch then runs and durationMs gets its default.
        return if (mask0 == ((1 shl 0) or (1 shl 1)).inv()) {
            SleBingeData.ShowSleBinge(
                startTimeMs = startTimeMs,
                durationMs = durationMs,
            )
        } else {
            // Constructor parameters: two boxed Longs, the int mask, then the marker type.
            val localConstructor: Constructor<SleBingeData.ShowSleBinge> =
                this.constructorCache ?: SleBingeData.ShowSleBinge::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                    Long::class.javaObjectType, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorCache = it
                }
            localConstructor.newInstance(
                startTimeMs,
                durationMs,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SleBingeData.ShowSleBinge?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("startTimeMs")
        // Both fields are handed to the writer even when null.
        longAdapter.toJson(writer, value_.startTimeMs)
        writer.name("durationMs")
        longAdapter.toJson(writer, value_.durationMs)
        writer.endObject()
    }
}
