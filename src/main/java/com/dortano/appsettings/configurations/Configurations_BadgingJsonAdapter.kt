/*
 * Converts a JSON object of five strings to and from Configurations.Badging. fromJson matches each
 * name to its index in options, stores the string, clears that index's bit in mask and skips
 * unknown names. Once the object ends, a fully cleared mask selects the plain constructor. Any
 * remaining bit sends the call through a reflectively found constructor kept in constructorCache.
 * toJson always writes all five names, in options order.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [Configurations.Badging].
 *
 * Each property read from the JSON clears its bit in the mask; when any bit is left,
 * the synthetic default-arguments constructor fills in the missing properties.
 */
public class Configurations_BadgingJsonAdapter(moshi: Moshi) : JsonAdapter<Configurations.Badging>() {
    /**
     * Index n here must match branch n in fromJson and the bit 1 shl n that branch clears, so
     * adding a name means adding a new branch and a new bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "hdr",
        "logo4k",
        "dolbyAtmos",
        "dolbyVisionAtmos",
        "dolbyVision",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "hdr")

    /**
     * Looked up on the first fallback and reused after that; it is volatile so other threads see
     * it once it is stored.
     */
    @Volatile
    private var constructorCache: Constructor<Configurations.Badging>? = null

    override fun fromJson(reader: JsonReader): Configurations.Badging {
        var hdr: String? = null
        var logo4k: String? = null
        var dolbyAtmos: String? = null
        var dolbyVisionAtmos: String? = null
        var dolbyVision: String? = null
        // All 32 bits start set, and clearing the five low bits gives -32. Example: if only hdr
        // and logo4k are present, -1 and ~1 and ~2 = -4, so the fallback runs.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    hdr = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails here, while a missing key only leaves its bit
                    // set; a repeated key overwrites the earlier value.
                    if (hdr == null) throw JsonUtil.unexpectedNull("hdr", "hdr", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    logo4k = stringAdapter.fromJson(reader)
                    if (logo4k == null) throw JsonUtil.unexpectedNull("logo4k", "logo4k", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    dolbyAtmos = stringAdapter.fromJson(reader)
                    if (dolbyAtmos == null) throw JsonUtil.unexpectedNull("dolbyAtmos", "dolbyAtmos", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    dolbyVisionAtmos = stringAdapter.fromJson(reader)
                    if (dolbyVisionAtmos == null) throw JsonUtil.unexpectedNull("dolbyVisionAtmos", "dolbyVisionAtmos", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    dolbyVision = stringAdapter.fromJson(reader)
                    if (dolbyVision == null) throw JsonUtil.unexpectedNull("dolbyVision", "dolbyVision", reader)
                    mask = mask and 0x10.inv()
                }
                -1 -> {
                    // Names outside options give -1; the name and its whole value, nested or not,
                    // are consumed so the loop continues at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask == -32) {
            // These casts cannot fail, since each bit is cleared only after its value has passed
            // the null check.
            Configurations.Badging(
                hdr = hdr as String,
                logo4k = logo4k as String,
                dolbyAtmos = dolbyAtmos as String,
                dolbyVisionAtmos = dolbyVisionAtmos as String,
                dolbyVision = dolbyVision as String,
            )
        } else {
            val localConstructor: Constructor<Configurations.Badging> = constructorCache
                ?: Configurations.Badging::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorCache = it }
            // A set bit makes the constructor use the declared default for that position and
            // ignore the null passed for it; the final null fills the marker parameter.
            localConstructor.newInstance(hdr, logo4k, dolbyAtmos, dolbyVisionAtmos, dolbyVision, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.Badging?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("hdr")
        stringAdapter.toJson(writer, value_.hdr)
        writer.name("logo4k")
        stringAdapter.toJson(writer, value_.logo4k)
        writer.name("dolbyAtmos")
        stringAdapter.toJson(writer, value_.dolbyAtmos)
        writer.name("dolbyVisionAtmos")
        stringAdapter.toJson(writer, value_.dolbyVisionAtmos)
        writer.name("dolbyVision")
        stringAdapter.toJson(writer, value_.dolbyVision)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Configurations.Badging)"
}
