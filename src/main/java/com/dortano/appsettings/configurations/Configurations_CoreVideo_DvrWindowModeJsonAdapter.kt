/*
 * Converts the DvrWindowMode setting, made of two strings, between JSON objects and instances
 * using Moshi. fromJson accepts the fields in any order and skips unknown ones. It records each
 * field it reads in a bit mask, then calls the plain constructor if both fields appeared, or
 * otherwise a reflected default-filling constructor that it caches in constructorRef. toJson
 * always writes both fields, sle first and then linear.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.CoreVideo.DvrWindowMode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import json.JsonUtil

class Configurations_CoreVideo_DvrWindowModeJsonAdapter(moshi: Moshi) :
    JsonAdapter<DvrWindowMode>() {

    /**
     * selectName returns 0 for "sle", 1 for "linear" and -1 for any other name, so the when
     * branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "sle",
        "linear"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "sle"
    )

    @Volatile
    private var constructorRef: Constructor<DvrWindowMode>? = null

    override fun fromJson(reader: JsonReader): DvrWindowMode {
        reader.beginObject()
        var sle: String? = null
        var linear: String? = null
        // All bits start set, and reading a field clears its bit: bit 0 for sle and bit 1 for
        // linear.
        var _mask0: Int = 0xffffffff.toInt()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws instead of being stored, so a cleared bit always
                    // means a non-null string.
                    sle = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("sle", "sle", reader)
                    _mask0 = _mask0 and 0x1.inv()
                }
                1 -> {
                    linear = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("linear", "linear", reader)
                    _mask0 = _mask0 and 0x2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When both bits are cleared the mask is 0xfffffffc. Example: {"sle":"a"} leaves
        // 0xfffffffe, so fromJson takes the reflective path with bit 1 marking linear as absent.
        if (_mask0 == 0xfffffffc.toInt()) {
            return DvrWindowMode(
                sle = sle as String,
                linear = linear as String
            )
        }
        // Absent properties get their defaults through the synthetic default-arguments constructor
        val localConstructor: Constructor<DvrWindowMode> = this.constructorRef
            ?: DvrWindowMode::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask tells the constructor which arguments to replace with defaults, and the
        // trailing null fills the marker parameter.
        return localConstructor.newInstance(sle, linear, _mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: DvrWindowMode?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sle")
        stringAdapter.toJson(writer, value.sle)
        writer.name("linear")
        stringAdapter.toJson(writer, value.linear)
        writer.endObject()
    }

    override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(")
        append("Configurations.CoreVideo.DvrWindowMode")
        append(')')
    }
}
