/*
 * Converts SkipIntroMarkers to and from a JSON object whose seven integer keys match the property
 * names. Reading records in a bit mask which keys appeared. When any key is missing, it builds the
 * object through a defaulting constructor found by reflection, so those properties keep their -1
 * defaults. Writing always emits all seven keys in a fixed order. The options table, the when
 * branches, the mask bits and the constructor arguments share one field order, so they must change
 * together.
 */
package com.dortano.player.model

import moshiutil.JsonUtil
import moshiutil.JsonUtil.unexpectedNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class SkipIntroMarkersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SkipIntroMarkers>() {

    /**
     * Key order here fixes the indexes that selectName returns and that the when branches in
     * fromJson expect; index 0 is hideSkipRecap.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("hideSkipRecap", "startOfRecap", "seekPointRecap",
            "startOfIntro", "startOfCredits", "seekPointIntro", "hideSkipIntro")

    /**
     * One int adapter reads and writes all seven fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "hideSkipRecap")

    /**
     * Caches the defaulting constructor after its first lookup. Volatile makes the write visible
     * to other threads, and two threads racing only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SkipIntroMarkers>? = null

    /**
     * The buildString capacity is only a size hint for the fixed adapter name.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SkipIntroMarkers").append(')')
    }

    override fun fromJson(reader: JsonReader): SkipIntroMarkers {
        // Zero is only a placeholder: a property that never appears keeps its -1 default through
        // the mask path below.
        var hideSkipRecap = 0

        var startOfRecap = 0

        var seekPointRecap = 0

        var startOfIntro = 0

        var startOfCredits = 0

        var seekPointIntro = 0

        var hideSkipIntro = 0
        // All bits start set, and reading the field at index i clears bit i, so a bit that is
        // still set means that property was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values so parsing can continue
                    // with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val result = intAdapter.fromJson(reader)
                    if (result == null) {
                        throw unexpectedNull("hideSkipRecap", "hideSkipRecap", reader)
                    } else {
                        hideSkipRecap = result
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    val result = intAdapter.fromJson(reader)
                    if (result == null) {
                        throw unexpectedNull("startOfRecap", "startOfRecap", reader)
                    } else {
                        startOfRecap = result
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    val result = intAdapter.fromJson(reader)
                    if (result == null) {
                        throw unexpectedNull("seekPointRecap", "seekPointRecap", reader)
                    } else {
                        seekPointRecap = result
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    val result = intAdapter.fromJson(reader)
                    if (result == null) {
                        throw unexpectedNull("startOfIntro", "startOfIntro", reader)
                    } else {
                        startOfIntro = result
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    val result = intAdapter.fromJson(reader)
                    if (result == null) {
                        throw unexpectedNull("startOfCredits", "startOfCredits", reader)
                    } else {
                        startOfCredits = result
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    val result = intAdapter.fromJson(reader)
                    if (result == null) {
                        throw unexpectedNull("seekPointIntro", "seekPointIntro", reader)
                    } else {
                        seekPointIntro = result
                    }
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    val result = intAdapter.fromJson(reader)
                    if (result == null) {
                        throw unexpectedNull("hideSkipIntro", "hideSkipIntro", reader)
                    } else {
                        hideSkipIntro = result
                    }
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // Only when all seven keys were read are bits 0 to 6 clear, leaving 0xffffff80, so the
        // plain constructor can take every value as read.
        if (mask0 == 0xffffff80.toInt()) {
            return SkipIntroMarkers(
                hideSkipRecap = hideSkipRecap,
                startOfRecap = startOfRecap,
                seekPointRecap = seekPointRecap,
                startOfIntro = startOfIntro,
                startOfCredits = startOfCredits,
                seekPointIntro = seekPointIntro,
                hideSkipIntro = hideSkipIntro
            )
        } else {
            // For example, if only startOfIntro (index 3) appeared, mask0 is 0xfffffff7; its set
            // bits tell the defaulting constructor to use -1 for the other six properties and keep
            // startOfIntro from the JSON.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SkipIntroMarkers> =
                this.constructorRef ?:
                    SkipIntroMarkers::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
                            this.constructorRef = it
                    }
            // Arguments follow the same seven-field order, then the mask, then null for the marker
            // parameter, matching the lookup's seven ints, int mask and marker type.
            return localConstructor.newInstance(
                hideSkipRecap,
                startOfRecap,        // startOfRecap
                seekPointRecap,        // seekPointRecap
                startOfIntro,        // startOfIntro
                startOfCredits,
                seekPointIntro,        // seekPointIntro
                hideSkipIntro,
                mask0,                 // mask0
                null                 // DefaultConstructorMarker
            )
        }
    }

    /**
     * A null value throws instead of writing JSON null. Every property is written, including those
     * still at -1, so a round trip keeps unset markers as -1.
     */
    override fun toJson(writer: JsonWriter, value_: SkipIntroMarkers?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hideSkipRecap")
        intAdapter.toJson(writer, value_.hideSkipRecap)
        writer.name("startOfRecap")
        intAdapter.toJson(writer, value_.startOfRecap)
        writer.name("seekPointRecap")
        intAdapter.toJson(writer, value_.seekPointRecap)
        writer.name("startOfIntro")
        intAdapter.toJson(writer, value_.startOfIntro)
        writer.name("startOfCredits")
        intAdapter.toJson(writer, value_.startOfCredits)
        writer.name("seekPointIntro")
        intAdapter.toJson(writer, value_.seekPointIntro)
        writer.name("hideSkipIntro")
        intAdapter.toJson(writer, value_.hideSkipIntro)
        writer.endObject()
    }
}
