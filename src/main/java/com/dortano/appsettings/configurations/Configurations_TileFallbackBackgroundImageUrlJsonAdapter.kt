/*
 * Converts TileFallbackBackgroundImageUrl, a pair of strings keyed portrait and landscape, to and
 * from JSON. fromJson reads each key through one string adapter, rejects JSON null and clears a
 * mask0 bit per key seen. With both keys present it calls the constructor directly; otherwise a
 * cached reflective defaults constructor supplies the missing value. toJson always writes both
 * keys.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.TileFallbackBackgroundImageUrl
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil
import json.JsonUtil.unexpectedNull
import java.lang.reflect.Constructor

public class Configurations_TileFallbackBackgroundImageUrlJsonAdapter(moshi: Moshi) :
        JsonAdapter<TileFallbackBackgroundImageUrl>() {
    /**
     * Index 0 is portrait and 1 is landscape, matching branch numbers and mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("portrait", "landscape")

    /**
     * Both fields share this adapter, and each branch turns a JSON null into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "portrait")

    /**
     * Stays null until the first object with a missing key, then is reused by later calls.
     */
    @Volatile
    private var constructorRef: Constructor<TileFallbackBackgroundImageUrl>? = null

    /**
     * The capacity of 67 is exactly the length of the text appended below.
     */
    public override fun toString(): String = buildString(67) {
        append("GeneratedJsonAdapter(").append("Configurations.TileFallbackBackgroundImageUrl").append(')')
    }

    public override fun fromJson(reader: JsonReader): TileFallbackBackgroundImageUrl {
        var portrait: String? = null
        var landscape: String? = null
        // Bit 0 clears when portrait is read and bit 1 when landscape is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Any other key yields -1 and is skipped. A repeated key keeps the last value.
            when (reader.selectName(options)) {
                0 -> {
                    // portrait
                    portrait = stringAdapter.fromJson(reader) ?: throw unexpectedNull("portrait", "portrait",
                            reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // landscape
                    landscape = stringAdapter.fromJson(reader) ?: throw unexpectedNull("landscape", "landscape",
                            reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"landscape":"b"} clears only bit 1, giving 0xfffffffe, so portrait's default
        // is applied through the reflective path.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            TileFallbackBackgroundImageUrl(
                    portrait = portrait as String,
                    landscape = landscape as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION")
            val localConstructor = constructorRef ?: TileFallbackBackgroundImageUrl::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // A set bit tells the constructor to discard the passed null and use that parameter's
            // default. The final null fills the marker slot.
            localConstructor.newInstance(
                    portrait,
                    landscape,
                    mask0,
                    null
            )
        }
    }

    /**
     * Writes portrait then landscape, in options order.
     */
    public override fun toJson(writer: JsonWriter, value: TileFallbackBackgroundImageUrl?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("portrait")
        stringAdapter.toJson(writer, value.portrait)
        writer.name("landscape")
        stringAdapter.toJson(writer, value.landscape)
        writer.endObject()
    }
}
