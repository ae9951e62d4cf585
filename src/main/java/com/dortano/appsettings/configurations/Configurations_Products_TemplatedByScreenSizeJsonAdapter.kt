/*
 * Reads and writes Configurations.Products.TemplatedByScreenSize, an object with two string keys,
 * compact and medium. fromJson reads both through one shared stringAdapter and clears bit 0 or bit
 * 1 of mask0 as each key appears. At the end it uses the direct constructor if both keys were
 * seen, or the cached defaults constructor if not. toJson always writes compact, then medium.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class Configurations_Products_TemplatedByScreenSizeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.Products.TemplatedByScreenSize>() {
    /**
     * Set on the first object that is missing either key and reused after that, so the reflective
     * lookup is not repeated.
     */
    @Volatile
    private var constructorRef: Constructor<Configurations.Products.TemplatedByScreenSize>? = null

    /**
     * Index 0 is compact and index 1 is medium, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("compact", "medium")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "compact"
    )

    override fun fromJson(reader: JsonReader): Configurations.Products.TemplatedByScreenSize {
        var compact: String? = null
        var medium: String? = null
        // Starts as -1; bit 0 tracks compact and bit 1 tracks medium, and each bit is cleared when
        // its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    compact = stringAdapter.fromJson(reader)
                    if (compact == null) {
                        throw JsonUtil.unexpectedNull("compact", "compact", reader)
                    }
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    medium = stringAdapter.fromJson(reader)
                    if (medium == null) {
                        throw JsonUtil.unexpectedNull("medium", "medium", reader)
                    }
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC is -4, which is -1 with both low bits cleared. If only medium appears, mask0
        // ends as 0xFFFFFFFD, that is -3; bit 0 is still set, so the reflective branch gives
        // compact its class default and keeps medium from the JSON.
        if (mask0 == 0xFFFFFFFC.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Configurations.Products.TemplatedByScreenSize(
                compact = compact!!,
                medium = medium!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Configurations.Products.TemplatedByScreenSize> =
                this.constructorRef
                    ?: Configurations.Products.TemplatedByScreenSize::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        this.constructorRef = it
                    }
            // Any missing string is passed as null; the constructor relies on the mask bits, not
            // on these values, to decide which defaults to apply.
            return localConstructor.newInstance(
                compact,
                medium,
                mask0,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Configurations.Products.TemplatedByScreenSize?,
    ) {
        // Null values are refused rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("compact")
        stringAdapter.toJson(writer, value_.compact)
        writer.name("medium")
        stringAdapter.toJson(writer, value_.medium)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(67)
        sb.append("GeneratedJsonAdapter(")
            .append("Configurations.Products.TemplatedByScreenSize")
        sb.append(')')
        return sb.toString()
    }
}
