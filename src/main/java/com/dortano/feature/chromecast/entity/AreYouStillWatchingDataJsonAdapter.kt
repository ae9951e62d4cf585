/*
 * Moshi adapter for AreYouStillWatchingData that keeps the Kotlin default for show when the key is
 * absent. fromJson records which constructor parameters were read in a bitmask. When all of them
 * were supplied, it calls the normal constructor. Otherwise it goes through Kotlin's synthetic
 * defaults constructor, which is found by reflection once and then cached.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class AreYouStillWatchingDataJsonAdapter(moshi: Moshi) : JsonAdapter<AreYouStillWatchingData>() {
    private val options = JsonReader.Options.of("show")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "show")

    /**
     * The constructor is cached after the first reflective lookup and is volatile so the stored
     * reference is visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<AreYouStillWatchingData>? = null

    override fun fromJson(reader: JsonReader): AreYouStillWatchingData {
        var show: Boolean? = false
        // Bit 0 is cleared once "show" has been read; set bits mark parameters left at their defaults
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    show = booleanAdapter.fromJson(reader)
                    // A JSON null for show is rejected rather than replaced by the default.
                    if (show == null) {
                        throw Util.unexpectedNull("show", "show", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"show":true} clears bit 0, giving 0xfffffffe, and takes the direct path.
        // With {}, the mask stays -1, so the synthetic constructor gets mask -1, applies the
        // default false and ignores the show argument.
        if (mask0 == 0xfffffffe.toInt()) {
            return AreYouStillWatchingData(show = show as Boolean)
        }
        val localConstructor: Constructor<AreYouStillWatchingData> = this.constructorRef
            ?: AreYouStillWatchingData::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(show, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: AreYouStillWatchingData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("show")
        booleanAdapter.toJson(writer, value_.show)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"AreYouStillWatchingData"})"
}
