/*
 * Converts AlriVanDto.CarouselImageDto to and from a JSON object holding three required image
 * strings and an optional accessibility text. fromJson rejects null or missing values for the
 * three strings. A one-bit mask then picks either the primary constructor or a cached reflective
 * default-argument constructor, depending on whether accessibility appeared. toJson writes the
 * four keys in the same order as the options table.
 */
package com.dortano.backend.widget.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class AlriVanDto_CarouselImageDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AlriVanDto.CarouselImageDto>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "mobilePortrait",
            "tabletPortrait",
            "tabletLandscape",
            "accessibility",
        )

    /**
     * Non-null String adapter shared by mobilePortrait, tabletPortrait and tabletLandscape.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "mobilePortrait",
        )

    /**
     * Separate nullable adapter, so accessibility can be read and written as null.
     */
    private val accessibilityAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "accessibility",
        )

    /**
     * Synthetic constructor, looked up by reflection only when accessibility is absent and reused
     * after that.
     */
    @Volatile
    private var constructorRef: Constructor<AlriVanDto.CarouselImageDto>? = null

    override fun fromJson(reader: JsonReader): AlriVanDto.CarouselImageDto {
        var mobilePortrait: String? = null
        var tabletPortrait: String? = null
        var tabletLandscape: String? = null
        var accessibility: String? = null
        // All bits start set. Bit 3 belongs to accessibility, the fourth constructor parameter,
        // and stays set until that key is seen.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit null is rejected at once, while an absent key is reported later
                    // through missingProperty.
                    mobilePortrait = this.stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "mobilePortrait",
                        "mobilePortrait",
                        reader,
                    )
                }

                1 -> {
                    tabletPortrait = this.stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "tabletPortrait",
                        "tabletPortrait",
                        reader,
                    )
                }

                2 -> {
                    tabletLandscape = this.stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "tabletLandscape",
                        "tabletLandscape",
                        reader,
                    )
                }

                3 -> {
                    accessibility = this.accessibilityAdapter.fromJson(reader)
                    // 0xFFFFFFF7 is the inverse of 8, so this clears bit 3 and turns -1 into -9.
                    // The bit clears even for a JSON null, so an explicit null is passed on
                    // instead of the default.
                    mask = mask and 0xFFFFFFF7.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The defaulted accessibility parameter was read, so the primary constructor can be used.
        if (mask == -9) {
            // Absence of the required strings is checked here, because the loop only rejects
            // explicit nulls.
            return AlriVanDto.CarouselImageDto(
                mobilePortrait = mobilePortrait ?: throw JsonUtil.missingProperty("mobilePortrait", "mobilePortrait", reader),
                tabletPortrait = tabletPortrait ?: throw JsonUtil.missingProperty("tabletPortrait", "tabletPortrait", reader),
                tabletLandscape = tabletLandscape ?: throw JsonUtil.missingProperty("tabletLandscape", "tabletLandscape", reader),
                accessibility = accessibility,
            )
        } else {
            val localConstructor: Constructor<AlriVanDto.CarouselImageDto> =
                this.constructorRef ?: AlriVanDto.CarouselImageDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Bit 3 is still set in this branch, so the constructor ignores the null accessibility
            // argument and applies the declared default.
            return localConstructor.newInstance(
                mobilePortrait ?: throw JsonUtil.missingProperty("mobilePortrait", "mobilePortrait", reader),
                tabletPortrait ?: throw JsonUtil.missingProperty("tabletPortrait", "tabletPortrait", reader),
                tabletLandscape ?: throw JsonUtil.missingProperty("tabletLandscape", "tabletLandscape", reader),
                accessibility,
                mask,
                /* DefaultConstructorMarker= */ null as DefaultConstructorMarker?,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: AlriVanDto.CarouselImageDto?,
    ) {
        // A null DTO is refused unless the adapter is wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mobilePortrait")
        this.stringAdapter.toJson(writer, value.mobilePortrait)
        writer.name("tabletPortrait")
        this.stringAdapter.toJson(writer, value.tabletPortrait)
        writer.name("tabletLandscape")
        this.stringAdapter.toJson(writer, value.tabletLandscape)
        writer.name("accessibility")
        this.accessibilityAdapter.toJson(writer, value.accessibility)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(AlriVanDto.CarouselImageDto)"
}
