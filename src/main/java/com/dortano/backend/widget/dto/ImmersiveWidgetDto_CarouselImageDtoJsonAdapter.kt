/*
 * Converts ImmersiveWidgetDto.CarouselImageDto to and from a JSON object. The object has three
 * required image strings, mobilePortrait, tabletPortrait and tabletLandscape, and one optional
 * accessibility string. fromJson rejects a JSON null for a required key as soon as it is read, but
 * reports an absent required key only after the whole object has been consumed. Whether
 * accessibility was present is kept in mask0. That decides between the plain constructor and a
 * cached reflective one that supplies the default for accessibility. toJson writes all four keys
 * every time.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import json.JsonUtil

class ImmersiveWidgetDto_CarouselImageDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ImmersiveWidgetDto.CarouselImageDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("mobilePortrait", "tabletPortrait",
        "tabletLandscape", "accessibility")
    /**
     * Used for the three required strings. A null result from it is treated as an error, unlike
     * the nullable adapter that accessibility uses.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "mobilePortrait")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "accessibility")

    @Volatile
    private var constructorRef: Constructor<ImmersiveWidgetDto.CarouselImageDto>? = null

    override fun fromJson(reader: JsonReader): ImmersiveWidgetDto.CarouselImageDto {
        var mobilePortrait: String? = null
        var tabletPortrait: String? = null
        var tabletLandscape: String? = null
        var accessibility: String? = null
        // Bit 3 is cleared once "accessibility" has been read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws unexpectedNull immediately, naming both the property
                    // and the JSON key. A repeated key simply overwrites the earlier value.
                    mobilePortrait = stringAdapter.fromJson(reader)
                    if (mobilePortrait == null) {
                        throw JsonUtil.unexpectedNull("mobilePortrait", "mobilePortrait", reader)
                    }
                }
                1 -> {
                    tabletPortrait = stringAdapter.fromJson(reader)
                    if (tabletPortrait == null) {
                        throw JsonUtil.unexpectedNull("tabletPortrait", "tabletPortrait", reader)
                    }
                }
                2 -> {
                    tabletLandscape = stringAdapter.fromJson(reader)
                    if (tabletLandscape == null) {
                        throw JsonUtil.unexpectedNull("tabletLandscape", "tabletLandscape", reader)
                    }
                }
                3 -> {
                    accessibility = nullableStringAdapter.fromJson(reader)
                    // -9 is -1 with bit 3, which has the value 8, cleared. An explicit
                    // "accessibility": null also sets this value, so null is passed through
                    // instead of the default.
                    mask0 = -9
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // On this path accessibility was present. Each required string that never appeared still
        // throws missingProperty, and they are checked in declaration order.
        if (mask0 == -9) {
            return ImmersiveWidgetDto.CarouselImageDto(
                mobilePortrait = mobilePortrait ?: throw JsonUtil.missingProperty("mobilePortrait", "mobilePortrait", reader),
                tabletPortrait = tabletPortrait ?: throw JsonUtil.missingProperty("tabletPortrait", "tabletPortrait", reader),
                tabletLandscape = tabletLandscape ?: throw JsonUtil.missingProperty("tabletLandscape", "tabletLandscape", reader),
                accessibility = accessibility
            )
        }
        // An absent accessibility falls back to the constructor's default value.
        val localConstructor: Constructor<ImmersiveWidgetDto.CarouselImageDto> = this.constructorRef
            ?: ImmersiveWidgetDto.CarouselImageDto::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // For example, {"mobilePortrait":"a","tabletPortrait":"b","tabletLandscape":"c"} leaves
        // mask0 at -1. Bit 3 is still set, so the constructor replaces the null accessibility with
        // its default. The required strings are checked again here in the same order, so if
        // several are missing, mobilePortrait is reported first.
        return localConstructor.newInstance(
            mobilePortrait ?: throw JsonUtil.missingProperty("mobilePortrait", "mobilePortrait", reader),
            tabletPortrait ?: throw JsonUtil.missingProperty("tabletPortrait", "tabletPortrait", reader),
            tabletLandscape ?: throw JsonUtil.missingProperty("tabletLandscape", "tabletLandscape", reader),
            accessibility,
            mask0,
            null
        )
    }

    /**
     * Required strings go through stringAdapter and accessibility through nullableStringAdapter,
     * mirroring how fromJson reads them.
     */
    override fun toJson(writer: JsonWriter, value_: ImmersiveWidgetDto.CarouselImageDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mobilePortrait")
        stringAdapter.toJson(writer, value_.mobilePortrait)
        writer.name("tabletPortrait")
        stringAdapter.toJson(writer, value_.tabletPortrait)
        writer.name("tabletLandscape")
        stringAdapter.toJson(writer, value_.tabletLandscape)
        writer.name("accessibility")
        nullableStringAdapter.toJson(writer, value_.accessibility)
        writer.endObject()
    }

    /**
     * Names the adapter along with the type it handles. The value 57 only presizes the builder.
     */
    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("ImmersiveWidgetDto.CarouselImageDto").append(')')
    }
}
