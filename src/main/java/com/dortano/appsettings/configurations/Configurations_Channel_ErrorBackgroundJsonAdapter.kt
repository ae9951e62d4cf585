/*
 * Converts a JSON object with two optional strings, mobile and tablet, to and from
 * Configurations.Channel.ErrorBackground. fromJson stores whatever each key holds and clears its
 * bit. It then chooses the direct constructor when both keys appeared, or else the cached
 * default-arguments constructor. toJson always writes both names.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [Configurations.Channel.ErrorBackground].
 *
 * Both properties accept null. Each property read from the JSON clears its bit in
 * the mask; when any bit is left, the synthetic default-arguments constructor fills
 * in the missing properties.
 */
public class Configurations_Channel_ErrorBackgroundJsonAdapter(moshi: Moshi) :
    JsonAdapter<Configurations.Channel.ErrorBackground>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "mobile",
        "tablet",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "mobile")

    @Volatile
    private var constructorCache: Constructor<Configurations.Channel.ErrorBackground>? = null

    override fun fromJson(reader: JsonReader): Configurations.Channel.ErrorBackground {
        var mobile: String? = null
        var tablet: String? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // There is no null check, so a JSON null clears the bit and passes null on,
                    // while an absent key keeps the bit set and gets the declared default; the two
                    // cases can produce different objects.
                    mobile = stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    tablet = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 and 1 of -1 gives -4. Example: {"tablet":"t"} leaves -1 and ~2 = -3, so
        // mobile takes its declared default.
        return if (mask == -4) {
            Configurations.Channel.ErrorBackground(
                mobile = mobile,
                tablet = tablet,
            )
        } else {
            // Two String parameters, then the Int mask, then the marker type; this signature must
            // match the class's constructor or the lookup throws NoSuchMethodException.
            val localConstructor: Constructor<Configurations.Channel.ErrorBackground> = constructorCache
                ?: Configurations.Channel.ErrorBackground::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorCache = it }
            localConstructor.newInstance(mobile, tablet, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.Channel.ErrorBackground?) {
        // Only a null value as a whole is rejected; its individual fields go to the string adapter
        // as they are.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("mobile")
        stringAdapter.toJson(writer, value_.mobile)
        writer.name("tablet")
        stringAdapter.toJson(writer, value_.tablet)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Configurations.Channel.ErrorBackground)"
}
