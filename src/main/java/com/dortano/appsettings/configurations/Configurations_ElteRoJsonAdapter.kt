/*
 * Maps Configurations.ElteRo to and from a JSON object whose keys are "bufferingEventDelayMs"
 * (Long) and "enabled" (Boolean), each read with its own adapter from the given Moshi. Reading
 * records which keys appeared in a bit mask. It uses the primary constructor when both keys
 * appeared, and otherwise the reflective defaults constructor cached in constructorRef. Writing
 * always emits both keys.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

internal class Configurations_ElteRoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations.ElteRo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bufferingEventDelayMs",
        "enabled")

    private val bufferingEventDelayMsAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "bufferingEventDelayMs")

    private val enabledAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "enabled")

    /**
     * Set on the first read that lacks a key. Concurrent first reads may each look the constructor
     * up, and whichever assignment lands is kept.
     */
    @Volatile
    private var constructorRef: Constructor<Configurations.ElteRo>? = null

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("Configurations.ElteRo").append(')')
    }

    override fun fromJson(reader: JsonReader): Configurations.ElteRo {
        var constructorMask = -1
        var bufferingEventDelayMs: Long? = 0L
        // The false and 0L starting values reach the constructor only for keys whose mask bit is
        // still set, so the declared defaults replace them.
        var enabled: Boolean? = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    bufferingEventDelayMs = bufferingEventDelayMsAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("bufferingEventDelayMs",
                                "bufferingEventDelayMs", reader)
                    constructorMask = constructorMask and (1.inv())
                }
                1 -> {
                    // An explicit JSON null throws the exception from JsonUtil.unexpectedNull
                    // instead of falling back to the default.
                    enabled = enabledAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("enabled", "enabled", reader)
                    constructorMask = constructorMask and (2.inv())
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means bits 0 and 1 are cleared, so both keys were seen. If only "enabled" is
        // present, the mask is 0xfffffffe and bufferingEventDelayMs takes its default.
        return if (constructorMask == 0xfffffffc.toInt()) {
            Configurations.ElteRo(
                bufferingEventDelayMs = bufferingEventDelayMs!!,
                enabled = enabled!!
            )
        } else {
            // Some fields were absent: use the synthetic constructor that fills in defaults
            val localConstructor = this.constructorRef ?:
                Configurations.ElteRo::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                bufferingEventDelayMs,
                enabled,
                constructorMask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.ElteRo?) {
        // A null value throws here. Callers that need to write JSON null must wrap the adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bufferingEventDelayMs")
        bufferingEventDelayMsAdapter.toJson(writer, value_.bufferingEventDelayMs)
        writer.name("enabled")
        enabledAdapter.toJson(writer, value_.enabled)
        writer.endObject()
    }
}
