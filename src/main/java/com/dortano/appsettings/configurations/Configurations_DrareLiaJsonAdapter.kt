/*
 * Reads and writes Configurations.DrareLia as a JSON object. The keys "delay", "maxAttempts" and
 * "timeout" map to delaySeconds, maxAttempts and timeoutSeconds, and one Long adapter handles all
 * three. fromJson walks the object once and clears a bit in a mask for each key it sees. If every
 * key appeared it calls the primary constructor; otherwise it calls the reflective defaults
 * constructor cached in constructorRef. toJson always writes all three keys in that fixed order.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

internal class Configurations_DrareLiaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations.DrareLia>() {
    /**
     * selectName returns each key's position in this list, and the when branches below match it: 0
     * is delay, 1 is maxAttempts and 2 is timeout.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("delay", "maxAttempts", "timeout")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "delaySeconds")

    @Volatile
    private var constructorRef: Constructor<Configurations.DrareLia>? = null

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("Configurations.DrareLia").append(')')
    }

    override fun fromJson(reader: JsonReader): Configurations.DrareLia {
        // Every bit starts set, and reading delay, maxAttempts or timeout clears bit 0, 1 or 2. A
        // bit still set later tells the defaults constructor to use that parameter's default
        // instead of the 0L placeholder.
        var constructorMask = -1
        var delaySeconds: Long? = 0L
        var maxAttempts: Long? = 0L
        var timeoutSeconds: Long? = 0L
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their values. A repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    delaySeconds = longAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("delaySeconds", "delay", reader)
                    constructorMask = constructorMask and (1.inv())
                }
                1 -> {
                    maxAttempts = longAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("maxAttempts", "maxAttempts", reader)
                    constructorMask = constructorMask and (2.inv())
                }
                2 -> {
                    timeoutSeconds = longAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("timeoutSeconds", "timeout", reader)
                    constructorMask = constructorMask and (4.inv())
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with only the low three bits cleared, so all three keys were seen.
        // Example: if only "delay" is present, the mask is 0xfffffffe, bits 1 and 2 stay set, and
        // maxAttempts and timeoutSeconds take their declared defaults.
        return if (constructorMask == 0xfffffff8.toInt()) {
            Configurations.DrareLia(
                delaySeconds = delaySeconds!!,
                maxAttempts = maxAttempts!!,
                timeoutSeconds = timeoutSeconds!!
            )
        } else {
            // Some fields were absent: use the synthetic constructor that fills in defaults
            val localConstructor = this.constructorRef ?:
                Configurations.DrareLia::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                delaySeconds,
                maxAttempts,
                timeoutSeconds,
                constructorMask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.DrareLia?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("delay")
        longAdapter.toJson(writer, value_.delaySeconds)
        writer.name("maxAttempts")
        longAdapter.toJson(writer, value_.maxAttempts)
        writer.name("timeout")
        longAdapter.toJson(writer, value_.timeoutSeconds)
        writer.endObject()
    }
}
