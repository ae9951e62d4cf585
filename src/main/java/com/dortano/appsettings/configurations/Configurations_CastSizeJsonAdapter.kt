/*
 * Converts a JSON object of three ints to and from Configurations.CastSize. fromJson marks each
 * field it reads by clearing a bit in mask. It uses the direct constructor only when all three
 * fields were seen; otherwise the cached default-arguments constructor fills the gaps. toJson
 * writes the three names in options order, so a round trip keeps the same JSON names.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [Configurations.CastSize].
 *
 * The property behind the JSON name "increasedCastSize" is `increasedCastSite`.
 * Each property read from the JSON clears its bit in the mask; when any bit is left,
 * the synthetic default-arguments constructor fills in the missing properties.
 */
public class Configurations_CastSizeJsonAdapter(moshi: Moshi) : JsonAdapter<Configurations.CastSize>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "currentCastSize",
        "increasedCastSize",
        "maxLines",
    )

    /**
     * One primitive Int adapter serves all three fields.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "currentCastSize")

    @Volatile
    private var constructorCache: Constructor<Configurations.CastSize>? = null

    override fun fromJson(reader: JsonReader): Configurations.CastSize {
        var currentCastSize: Int = 0
        var increasedCastSize: Int = 0
        var maxLines: Int = 0
        // Clearing bits 0, 1 and 2 of -1 gives -8. Example: if only maxLines is present, -1 and ~4
        // = -5, so currentCastSize and increasedCastSize come from the class defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    currentCastSize = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("currentCastSize", "currentCastSize", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    // The error names the property increasedCastSite and the JSON key
                    // increasedCastSize, matching the mapping used in the constructor call below.
                    increasedCastSize = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("increasedCastSite", "increasedCastSize", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    maxLines = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("maxLines", "maxLines", reader)
                    mask = mask and 0x4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask == -8) {
            Configurations.CastSize(
                currentCastSize = currentCastSize,
                increasedCastSite = increasedCastSize,
                maxLines = maxLines,
            )
        } else {
            // Three Int properties plus one Int for the mask make four primitive ints before the
            // marker; a wrong count makes the lookup fail.
            val localConstructor: Constructor<Configurations.CastSize> = constructorCache
                ?: Configurations.CastSize::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorCache = it }
            // The order must match the constructor: the three values first, then mask, then null
            // for the marker.
            localConstructor.newInstance(currentCastSize, increasedCastSize, maxLines, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.CastSize?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("currentCastSize")
        intAdapter.toJson(writer, value_.currentCastSize)
        writer.name("increasedCastSize")
        // Written under the JSON name increasedCastSize so that fromJson reads it back at index 1.
        intAdapter.toJson(writer, value_.increasedCastSite)
        writer.name("maxLines")
        intAdapter.toJson(writer, value_.maxLines)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Configurations.CastSize)"
}
