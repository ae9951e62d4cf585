/*
 * Reads and writes ImmersiveBackgroundImageDto, where portrait and landscape are required and
 * accessibility is optional with a default. fromJson records in a bit mask whether accessibility
 * appeared. If it did, the primary constructor is called directly. Otherwise the Kotlin defaults
 * constructor is looked up once by reflection, cached in constructorRef, and invoked with the mask
 * so the class supplies the default itself. toJson always writes all three keys.
 */
package com.dortano.backend.widget.dto.template

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class ImmersiveBackgroundImageDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ImmersiveBackgroundImageDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "portrait",
            "landscape", "accessibility")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "portrait")

    /**
     * Typed as nullable, so a JSON null for accessibility is accepted rather than raising
     * unexpectedNull.
     */
    private val accessibilityAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "accessibility")

    @Volatile
    private var constructorRef: Constructor<ImmersiveBackgroundImageDto>? = null

    public override fun fromJson(reader: JsonReader): ImmersiveBackgroundImageDto {
        var portrait: String? = null
        var landscape: String? = null
        var accessibility: String? = null
        // Starts with every bit set, meaning every parameter should take its default. Only bit 2,
        // the third constructor parameter, is ever cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> portrait = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("portrait", "portrait", reader)
                1 -> landscape = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("landscape", "landscape", reader)
                // Clearing bit 2 marks accessibility as supplied even when its value is JSON null.
                // An explicit null is therefore kept as given rather than replaced by the default.
                2 -> {
                    accessibility = accessibilityAdapter.fromJson(reader)
                    // $mask: 0b11111111111111111111111111111011
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xfffffffb only when accessibility was read. For example,
        // {"portrait":"p","landscape":"l"} leaves mask at -1, so the else branch runs and the
        // defaults constructor fills in accessibility.
        if (mask == 0xfffffffb.toInt()) {
            return ImmersiveBackgroundImageDto(
                portrait = portrait ?: throw JsonUtil.missingProperty("portrait", "portrait", reader),
                landscape = landscape ?: throw JsonUtil.missingProperty("landscape", "landscape", reader),
                accessibility = accessibility,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor: Constructor<ImmersiveBackgroundImageDto>? = constructorRef
            if (localConstructor == null) {
                // The parameter list is the three properties plus the int mask and JsonUtil's
                // marker type. This matches the extra constructor Kotlin provides for default
                // arguments.
                localConstructor = ImmersiveBackgroundImageDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            // Required fields are still checked here, so a missing portrait or landscape fails
            // with missingProperty on both branches. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                portrait ?: throw JsonUtil.missingProperty("portrait", "portrait", reader),
                landscape ?: throw JsonUtil.missingProperty("landscape", "landscape", reader),
                accessibility,
                mask,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, `value`: ImmersiveBackgroundImageDto?) {
        // A null DTO throws, while a null accessibility is handed to accessibilityAdapter like any
        // other value.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("portrait")
        stringAdapter.toJson(writer, value.portrait)
        writer.name("landscape")
        stringAdapter.toJson(writer, value.landscape)
        writer.name("accessibility")
        accessibilityAdapter.toJson(writer, value.accessibility)
        writer.endObject()
    }

    public override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("ImmersiveBackgroundImageDto").append(')')
    }
}
