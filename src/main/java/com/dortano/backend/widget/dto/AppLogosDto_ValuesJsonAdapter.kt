/*
 * Reads and writes AppLogosDto.Values as a JSON object holding phone and tablet strings. It uses
 * the same approach as the outer adapter: a presence mask, plus a reflective default constructor
 * for keys that are missing.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class AppLogosDto_ValuesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AppLogosDto.Values>() {
    private val options: JsonReader.Options = JsonReader.Options.of("phone", "tablet")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "phone")

    @Volatile
    private var constructorCache: Constructor<AppLogosDto.Values>? = null

    override fun fromJson(reader: JsonReader): AppLogosDto.Values {
        var phone: String? = null
        var tablet: String? = null
        // Bit 0 tracks phone and bit 1 tracks tablet, so having both leaves 0xFFFFFFFC. If only
        // tablet is present, for example, bit 0 stays set and phone falls back to an empty string.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null phone or tablet value throws instead of taking the default.
                    phone = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("phone", "phone", reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    tablet = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("tablet", "tablet", reader)
                    mask0 = mask0 and (2.inv())
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xFFFFFFFC.toInt()) {
            // All parameters were present in the JSON
            @Suppress("UNCHECKED_CAST")
            return AppLogosDto.Values(
                phone = phone as String,
                tablet = tablet as String
            )
        }
        // The parameters are the two strings, the Int mask and the marker type, and the result is
        // cached so the reflection usually runs once per adapter.
        val localConstructor: Constructor<AppLogosDto.Values> = this.constructorCache ?:
                AppLogosDto.Values::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
        return localConstructor.newInstance(phone, tablet, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: AppLogosDto.Values?) {
        if (value_ === null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, empty strings included, so a read-then-write round trip
        // turns absent keys into explicit ones.
        writer.beginObject()
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("tablet")
        stringAdapter.toJson(writer, value_.tablet)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AppLogosDto.Values").append(')')
    }
}
