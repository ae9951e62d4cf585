/*
 * Reads and writes UpsellBackgroundImageDto, tracking which JSON keys were seen so that absent
 * ones take the data class defaults rather than an explicit null. A bit mask starts with every bit
 * set and loses one bit per key read. When both keys are read, the primary constructor is called
 * directly; otherwise a reflected default-arguments constructor receives the mask and fills in the
 * rest. The reflected constructor is looked up once and cached.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import jsonutil.JsonUtil

class UpsellBackgroundImageDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<UpsellBackgroundImageDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("portrait", "landscape")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "portrait")

    /**
     * Volatile so that a constructor cached by one thread is seen by others; until then, a thread
     * may look it up itself.
     */
    @Volatile
    private var constructorRef: Constructor<UpsellBackgroundImageDto>? = null

    override fun fromJson(reader: JsonReader): UpsellBackgroundImageDto {
        var portrait: String? = null
        var landscape: String? = null
        // Each property read clears its bit; -4 means both were present
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    portrait = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    landscape = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: if only portrait is present, the mask becomes -1 and ~1 = -2, which is not -4.
        // The mask path is then taken with the landscape bit still set, telling the constructor to
        // use its default.
        return if (mask0 == -4) {
            UpsellBackgroundImageDto(
                portrait = portrait,
                landscape = landscape,
            )
        } else {
            // Missing properties fall back to their defaults through the synthetic constructor
            val constructorRef =
                this.constructorRef
                    ?: UpsellBackgroundImageDto::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            constructorRef.newInstance(portrait, landscape, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: UpsellBackgroundImageDto?) {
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

    override fun toString(): String =
        "GeneratedJsonAdapter(UpsellBackgroundImageDto)"
}
