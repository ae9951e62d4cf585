/*
 * Converts ImmersiveWidgetDto.ImageDto to and from JSON with the keys portrait, landscape and
 * accessibility. portrait and landscape are required. accessibility is optional, and a bitmask
 * records whether its key was seen, so that an absent key lets the class's declared default apply
 * instead of forcing null. When the key was seen, the primary constructor is called directly.
 * Otherwise the defaults constructor is found by reflection once and cached in constructorRef.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class ImmersiveWidgetDto_ImageDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<ImmersiveWidgetDto.ImageDto>() {
    private val options: Options = Options.of("portrait", "landscape", "accessibility")

    /**
     * This adapter is shared by portrait and landscape. accessibility reads through
     * nullSafe_string instead.
     */
    private val nullSafe: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "portrait"
    )

    private val nullSafe_string: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "accessibility"
    )

    /**
     * The field is volatile so that a constructor cached by one thread is visible to the others.
     * If two threads race, each performs the lookup and stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ImmersiveWidgetDto.ImageDto>? = null

    public override fun fromJson(reader: JsonReader):
        ImmersiveWidgetDto.ImageDto {
        var portrait: String? = null
        var landscape: String? = null
        var accessibility: String? = null
        // Set bits mark parameters that take their default value; bit 2 is accessibility
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    portrait = nullSafe.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "portrait",
                        "portrait",
                        reader
                    )
                }
                1 -> {
                    landscape = nullSafe.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "landscape",
                        "landscape",
                        reader
                    )
                }
                2 -> {
                    accessibility = nullSafe_string.fromJson(
                        reader
                    )
                    // This clears bit 2: -1 and 0xfffffffb gives 0xfffffffb, which is -5 as an
                    // Int. The bit is cleared even when the value read is null, so an explicit
                    // null is kept rather than replaced by the default.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A mask of -5 means the accessibility key was present. For example,
        // {"portrait":"p","landscape":"l"} leaves mask0 at -1 and takes the reflective branch.
        return if (mask0 == -5) {
            ImmersiveWidgetDto.ImageDto(
                portrait = portrait ?: throw JsonUtil.missingProperty(
                    "portrait",
                    "portrait",
                    reader
                ),
                landscape = landscape ?: throw JsonUtil.missingProperty(
                    "landscape",
                    "landscape",
                    reader
                ),
                accessibility = accessibility
            )
        } else {
            // The signature is three Strings, the Int mask and the marker class, which is the
            // shape of the constructor Kotlin provides for default arguments. If the signature
            // does not match, getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<ImmersiveWidgetDto.ImageDto> =
                this.constructorRef ?: ImmersiveWidgetDto.ImageDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // With mask0 at -1, accessibility gets its declared default. portrait and landscape
            // are still checked, portrait first, and passed as read. The trailing null fills the
            // marker parameter.
            localConstructor.newInstance(
                portrait ?: throw JsonUtil.missingProperty(
                    "portrait",
                    "portrait",
                    reader
                ),
                landscape ?: throw JsonUtil.missingProperty(
                    "landscape",
                    "landscape",
                    reader
                ),
                accessibility,
                mask0,
                null
            )
        }
    }

    public override fun toJson(
        writer: JsonWriter,
        value_: ImmersiveWidgetDto.ImageDto?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("portrait")
        nullSafe.toJson(
            writer,
            value_.portrait
        )
        writer.name("landscape")
        nullSafe.toJson(
            writer,
            value_.landscape
        )
        writer.name("accessibility")
        nullSafe_string.toJson(
            writer,
            value_.accessibility
        )
        writer.endObject()
    }

    public override fun toString(): String =
        buildString(49) {
            append("GeneratedJsonAdapter(").append("ImmersiveWidgetDto.ImageDto")
            append(')')
        }
}
