/*
 * Turns a JSON object into a Configurations.Player.LiveTorviVik and back, one field at a time.
 * fromJson matches each key against options, reads its value with the one shared intAdapter, and
 * clears that key's bit in a mask. When the object closes, the mask decides between the plain
 * six-argument constructor and a defaults constructor found by reflection and cached in
 * cachedConstructor. toJson always writes all six keys in the same fixed order, so its output
 * never depends on defaults.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * Reads and writes the six Int settings of LiveTorviVik. A key that is absent falls back to the
 * class default, while an explicit JSON null throws.
 */
class Configurations_Player_LiveTorviVikJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.Player.LiveTorviVik>() {
    /**
     * The position of each name here is the index selectName returns, so this list must stay in
     * step with branches 0 to 5 in fromJson; names not in the list come back as -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "interactionTimeout",
        "countdownTimeout",
        "jitterMin",
        "jitterMax",
        "maxRetries",
        "retryAfter"
    )

    /**
     * One Int adapter serves all six properties for both reading and writing; the name passed is
     * only that of the first property.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "interactionTimeout"
    )

    /**
     * Filled on the first object that lacks a key and reused afterwards, so the reflective lookup
     * normally runs once; volatile makes a stored reference visible to other threads, and a race
     * only repeats the lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<Configurations.Player.LiveTorviVik>? = null

    override fun fromJson(reader: JsonReader): Configurations.Player.LiveTorviVik {
        // These zero starting values are only placeholders: when a key is absent its bit stays
        // set, and the defaults constructor uses the class default instead of the zero passed in.
        var interactionTimeout: Int? = 0
        var countdownTimeout: Int? = 0
        var jitterMin: Int? = 0
        var jitterMax: Int? = 0
        var maxRetries: Int? = 0
        var retryAfter: Int? = 0
        // Starts with every bit set; bit i stands for option i and is cleared once that key has
        // been read, so a bit that is still set means the key was absent.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    interactionTimeout = intAdapter.fromJson(reader)
                    if (interactionTimeout == null) {
                        throw JsonUtil.unexpectedNull("interactionTimeout", "interactionTimeout", reader)
                    }
                    // A duplicate key clears the same bit again, which changes nothing; the later
                    // value simply replaces the earlier one.
                    mask = mask and 0b000001.inv()
                }

                1 -> {
                    countdownTimeout = intAdapter.fromJson(reader)
                    if (countdownTimeout == null) {
                        throw JsonUtil.unexpectedNull("countdownTimeout", "countdownTimeout", reader)
                    }
                    mask = mask and 0b000010.inv()
                }

                2 -> {
                    jitterMin = intAdapter.fromJson(reader)
                    if (jitterMin == null) {
                        throw JsonUtil.unexpectedNull("jitterMin", "jitterMin", reader)
                    }
                    mask = mask and 0b000100.inv()
                }

                3 -> {
                    jitterMax = intAdapter.fromJson(reader)
                    if (jitterMax == null) {
                        throw JsonUtil.unexpectedNull("jitterMax", "jitterMax", reader)
                    }
                    mask = mask and 0b001000.inv()
                }

                4 -> {
                    maxRetries = intAdapter.fromJson(reader)
                    if (maxRetries == null) {
                        throw JsonUtil.unexpectedNull("maxRetries", "maxRetries", reader)
                    }
                    mask = mask and 0b010000.inv()
                }

                5 -> {
                    retryAfter = intAdapter.fromJson(reader)
                    if (retryAfter == null) {
                        throw JsonUtil.unexpectedNull("retryAfter", "retryAfter", reader)
                    }
                    mask = mask and 0b100000.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with the low six bits cleared, which means every key was seen, so none of the
        // non-null assertions can fail. For example, JSON with only jitterMin and maxRetries
        // clears bits 2 and 4 and leaves mask at -21, so the reflective branch runs.
        if (mask == -64) {
            return Configurations.Player.LiveTorviVik(
                interactionTimeout!!,
                countdownTimeout!!,
                jitterMin!!,
                jitterMax!!,
                maxRetries!!,
                retryAfter!!
            )
        } else {
            // Not every property was present: the synthetic defaults constructor fills in
            // default values for the bits still set in the mask.
            @Suppress("UNCHECKED_CAST")
            val constructorRef = cachedConstructor ?: Configurations.Player.LiveTorviVik::class
                .java
                .getDeclaredConstructor(
                    *arrayOf(
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,

                        // DefaultConstructorMarker
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                )
                .also { cachedConstructor = it }

            // The arguments follow the lookup's parameter list: the six values, then the mask that
            // tells the constructor which of them to replace with defaults, then null for the
            // marker parameter.
            return constructorRef.newInstance(
                *arrayOf(
                    interactionTimeout,
                    countdownTimeout,
                    jitterMin,
                    jitterMax,
                    maxRetries,
                    retryAfter,

                    // mask params
                    mask,
                    // DefaultConstructorMarker
                    null,
                )
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Configurations.Player.LiveTorviVik?,
    ) {
        // Null is rejected here rather than written as JSON null; the message points to nullSafe()
        // as the way to accept it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("interactionTimeout")
        intAdapter.toJson(writer, value_.interactionTimeout)
        writer.name("countdownTimeout")
        intAdapter.toJson(writer, value_.countdownTimeout)
        writer.name("jitterMin")
        intAdapter.toJson(writer, value_.jitterMin)
        writer.name("jitterMax")
        intAdapter.toJson(writer, value_.jitterMax)
        writer.name("maxRetries")
        intAdapter.toJson(writer, value_.maxRetries)
        writer.name("retryAfter")
        intAdapter.toJson(writer, value_.retryAfter)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(57)
        sb.append("GeneratedJsonAdapter(").append("Configurations.Player.LiveTorviVik")
        sb.append(')')
        return sb.toString()
    }
}
