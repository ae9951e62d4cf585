/*
 * Converts between Configurations.PCMS.PCMSValue and a JSON object with "path" and "timeout" keys,
 * in both directions, using per-field adapters from the Moshi instance. fromJson reads the known
 * keys into locals and records in a bit mask which ones it saw. It then builds the value with the
 * plain constructor, or, when a key was absent, with the Kotlin defaults constructor, which it
 * finds by reflection and keeps in cachedConstructor. toJson writes both keys back in a fixed
 * order.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

public class Configurations_PCMS_PCMSValueJsonAdapter(moshi: Moshi) :
    JsonAdapter<Configurations.PCMS.PCMSValue>() {
    /**
     * Index order here must match the when branches in fromJson: 0 is path and 1 is timeout.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("path", "timeout")

    private val pathAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "path"
    )

    private val timeoutAdapter: JsonAdapter<List<Long>> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, Long::class.javaObjectType),
        emptySet(),
        "timeout"
    )

    @Volatile
    private var cachedConstructor: Constructor<Configurations.PCMS.PCMSValue>? = null

    /**
     * The capacity of 51 is the exact length of the text built.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("Configurations.PCMS.PCMSValue").append(')')
    }

    override fun fromJson(reader: JsonReader): Configurations.PCMS.PCMSValue {
        var result0: String? = null
        var result1: List<Long>? = null
        // All bits set means every parameter still takes its default; bit 0 is cleared for path
        // and bit 1 for timeout. For {"path":"a"} the mask ends at 0xfffffffe, so the reflective
        // branch runs and timeout takes its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    result0 = pathAdapter.fromJson(reader)
                    if (result0 == null) {
                        throw JsonUtil.unexpectedNull(
                            "path", "path", reader
                        )
                    }
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    result1 = timeoutAdapter.fromJson(reader)
                    // timeout has no null check, so an explicit JSON null clears the bit and
                    // passes null instead of the default.
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        if (mask == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Configurations.PCMS.PCMSValue(
                path = result0!!,
                timeout = result1,
            )
        }

        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        return (cachedConstructor
            ?: Configurations.PCMS.PCMSValue::class.java.getDeclaredConstructor(
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                cachedConstructor = it
            }).newInstance(
                result0,
                result1,
                mask,
                null
            )
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.PCMS.PCMSValue?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("path")
        pathAdapter.toJson(writer, value_.path)
        writer.name("timeout")
        timeoutAdapter.toJson(writer, value_.timeout)
        writer.endObject()
    }
}
