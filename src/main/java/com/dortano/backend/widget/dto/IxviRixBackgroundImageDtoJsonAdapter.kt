/*
 * Reads and writes IxviRixBackgroundImageDto while telling an absent key apart from a present one.
 * fromJson records each key it sees by clearing a bit in mask0. If all three keys appeared, it
 * calls the constructor directly. Otherwise it hands the mask to the defaults constructor, which
 * it looks up once by reflection and caches in constructorRef. toJson always writes all three
 * keys, nulls included.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * Moshi adapter for IxviRixBackgroundImageDto, tracking which of three optional keys were
 * present.
 */
class IxviRixBackgroundImageDtoJsonAdapter(moshi: Moshi) : JsonAdapter<IxviRixBackgroundImageDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("phone", "tabletPortrait",
            "tabletLandscape")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String>(String::class.java, emptySet(),
            "phone")

    /**
     * This is shared across calls and threads; two threads may both find it null and look it up,
     * each storing an equal Constructor.
     */
    @Volatile
    private var constructorRef: Constructor<IxviRixBackgroundImageDto>? = null

    override fun toString(): String {
        val sb = StringBuilder(50)
        sb.append("GeneratedJsonAdapter(").append("IxviRixBackgroundImageDto").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): IxviRixBackgroundImageDto {
        return reader.run {
            var phone: String? = null
            var tabletPortrait: String? = null
            var tabletLandscape: String? = null
            // All 32 bits start set: bit 0 stands for phone, bit 1 for tabletPortrait and bit 2
            // for tabletLandscape, and a bit still set means that parameter takes its default.
            var mask0 = -1
            beginObject()
            while (hasNext()) {
                when (reader.selectName(options)) {
                    0 -> {
                        phone = stringAdapter.fromJson(reader)
                        // Clears bit 0 even when the value is JSON null, so an explicit null is
                        // passed through rather than defaulted.
                        mask0 = mask0 and 0xfffffffe.toInt()
                    }
                    1 -> {
                        tabletPortrait = stringAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffffd.toInt()
                    }
                    2 -> {
                        tabletLandscape = stringAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffffb.toInt()
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            endObject()
            // 0xfffffff8 is -1 with the low three bits cleared, which happens only when every key
            // was seen. Example: with only "phone" present the mask is 0xfffffffe, so bits 1 and 2
            // stay set and both tablet values fall back to their defaults.
            if (mask0 == 0xfffffff8.toInt()) {
                // All parameters with defaults are set, invoke the constructor directly
                IxviRixBackgroundImageDto(
                    phone = phone,
                    tabletPortrait = tabletPortrait,
                    tabletLandscape = tabletLandscape)
            } else {
                // Reflectively invoke the synthetic defaults constructor
                @Suppress("UNCHECKED_CAST")
                var localConstructor: Constructor<IxviRixBackgroundImageDto>? = constructorRef
                if (localConstructor == null) {
                    @Suppress("UNCHECKED_CAST")
                    localConstructor = IxviRixBackgroundImageDto::class.java.getDeclaredConstructor(
                            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                            JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
                    this@IxviRixBackgroundImageDtoJsonAdapter.constructorRef = localConstructor
                    localConstructor!!
                }
                // Arguments follow the looked-up signature: the three strings, then the mask, then
                // null for the marker parameter.
                localConstructor!!.newInstance(phone, tabletPortrait, tabletLandscape, mask0, null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: IxviRixBackgroundImageDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("phone")
            stringAdapter.toJson(writer, value.phone)
            name("tabletPortrait")
            stringAdapter.toJson(writer, value.tabletPortrait)
            name("tabletLandscape")
            stringAdapter.toJson(writer, value.tabletLandscape)
            endObject()
        }
    }
}
