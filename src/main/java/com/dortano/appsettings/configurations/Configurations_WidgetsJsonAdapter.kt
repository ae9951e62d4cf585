/*
 * Converts Configurations.Widgets to and from a JSON object with the single key "staticDraroRel",
 * using the same scheme as the VideoQualityCapping adapter. Reading the key clears bit 0 of mask0,
 * and unknown keys are skipped. An absent key routes construction through a cached reflective
 * defaults constructor, so the class default applies.
 */
package com.dortano.appsettings.configurations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import jsonutil.JsonUtil

public class Configurations_WidgetsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.Widgets>() {
    private val options: JsonReader.Options = JsonReader.Options.of("staticDraroRel")

    private val staticDraroRelAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "staticDraroRel")

    @Volatile
    private var constructorRef: Constructor<Configurations.Widgets>? = null

    override fun fromJson(reader: JsonReader): Configurations.Widgets {
        // Null works as the start value because the parameter is a reference type; if the key
        // never appears, the null is passed with bit 0 still set and the constructor uses its
        // default instead.
        var staticDraroRel: String? = null
        reader.beginObject()
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the unknown key and its whole value, including nested objects or
                    // arrays, so reading resumes at the next name.
                    reader.skipValue()
                }
                0 -> {
                    val staticDraroRelNonNull_ = staticDraroRelAdapter.fromJson(reader)
                    if (staticDraroRelNonNull_ == null) {
                        // An explicit JSON null for "staticDraroRel" throws, while leaving the key
                        // out falls back to the default.
                        throw JsonUtil.unexpectedNull("staticDraroRel", "staticDraroRel", reader)
                    }
                    staticDraroRel = staticDraroRelNonNull_
                    mask0 = mask0 and 0x00000001.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means only bit 0 was cleared, meaning "staticDraroRel" was present.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Configurations.Widgets(
                staticDraroRel = staticDraroRel as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val constructor = this.constructorRef ?: Configurations.Widgets::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Three slots: the value, the mask and null for the marker parameter; for an empty
            // object {} mask0 is still -1, so bit 0 is set and the default replaces the null
            // value.
            val params = arrayOfNulls<Any?>(3)
            params[0] = staticDraroRel
            params[1] = mask0
            params[2] = null
            val instanceObj = constructor.newInstance(*params)
            return instanceObj
        }
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.Widgets?) {
        // Null is refused rather than written as JSON null; wrap with nullSafe() for nullable
        // values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("staticDraroRel")
        staticDraroRelAdapter.toJson(writer, value_.staticDraroRel)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("Configurations.Widgets").append(')')
    }
}
