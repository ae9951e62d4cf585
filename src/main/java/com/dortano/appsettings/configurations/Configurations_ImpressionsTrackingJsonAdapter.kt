/*
 * Converts Configurations.ImpressionsTracking to and from a JSON object with five numeric keys
 * holding one Float, one Int and three Long values. Adapters for Float, Long and Int come from the
 * given Moshi, and the Long adapter is shared by three keys. fromJson clears one mask0 bit for
 * each key it reads and builds the object directly when all five were present. Otherwise it calls
 * the Kotlin defaults constructor, so absent keys take the class's defaults. toJson always writes
 * all five keys in the order of options.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class Configurations_ImpressionsTrackingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations.ImpressionsTracking>() {
    /**
     * This order sets the selectName indices 0 to 4 used in fromJson; adding a key means a new
     * index, a new mask bit and a new constructor argument in both branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("minimumVisibilityPercentageForImpression",
            "minimumVisibleTimeForImpression", "throttlingImpressionsLimitThreshold",
            "impressionsQueueFlushTimeoutMs", "lordaRoCollectorSessionIdTimeoutMs")

    /**
     * Only minimumVisibilityPercentageForImpression uses the Float adapter.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
            "minimumVisibilityPercentageForImpression")

    /**
     * Serves minimumVisibleTimeForImpression, impressionsQueueFlushTimeoutMs and
     * lordaRoCollectorSessionIdTimeoutMs.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "minimumVisibleTimeForImpression")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "throttlingImpressionsLimitThreshold")

    @Volatile
    private var constructorRef: Constructor<Configurations.ImpressionsTracking>? = null

    /**
     * 56 is the exact length: 21 prefix characters, 34 of class name and one parenthesis.
     */
    override fun toString(): String =
            buildString(56) { append("GeneratedJsonAdapter(").append("Configurations.ImpressionsTracking").append(')') }

    override fun fromJson(reader: JsonReader): Configurations.ImpressionsTracking {
        // Each starts at the zero of its type; a zero left by a missing key is replaced by the
        // defaults constructor because its bit is still set.
        var minimumVisibilityPercentageForImpression: Float? = 0.0f
        var minimumVisibleTimeForImpression: Long? = 0L
        var throttlingImpressionsLimitThreshold: Int? = 0
        var impressionsQueueFlushTimeoutMs: Long? = 0L
        var lordaRoCollectorSessionIdTimeoutMs: Long? = 0L
        // Five fields use bits 0 to 4; 0x10 below is bit 4, for
        // lordaRoCollectorSessionIdTimeoutMs.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a nested object or array whole, so an unknown key never
                    // shifts the reads that follow.
                    reader.skipValue()
                }
                0 -> {
                    // Any of the five keys given as JSON null throws rather than using the
                    // default.
                    minimumVisibilityPercentageForImpression =
                            floatAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("minimumVisibilityPercentageForImpression", "minimumVisibilityPercentageForImpression", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    minimumVisibleTimeForImpression = longAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("minimumVisibleTimeForImpression", "minimumVisibleTimeForImpression", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    throttlingImpressionsLimitThreshold = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("throttlingImpressionsLimitThreshold", "throttlingImpressionsLimitThreshold", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    impressionsQueueFlushTimeoutMs = longAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("impressionsQueueFlushTimeoutMs", "impressionsQueueFlushTimeoutMs", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    lordaRoCollectorSessionIdTimeoutMs = longAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("lordaRoCollectorSessionIdTimeoutMs", "lordaRoCollectorSessionIdTimeoutMs", reader)
                    mask0 = mask0 and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // Example: JSON lacking only impressionsQueueFlushTimeoutMs leaves the bit of value 8 set,
        // so mask0 is -24 instead of -32, and the defaults constructor substitutes the class
        // default for that field while the other four keep their parsed values.
        return if (mask0 == -32) {
            // All parameters present, use the no-reflection constructor.
            Configurations.ImpressionsTracking(
                minimumVisibilityPercentageForImpression = minimumVisibilityPercentageForImpression as Float,
                minimumVisibleTimeForImpression = minimumVisibleTimeForImpression as Long,
                throttlingImpressionsLimitThreshold = throttlingImpressionsLimitThreshold as Int,
                impressionsQueueFlushTimeoutMs = impressionsQueueFlushTimeoutMs as Long,
                lordaRoCollectorSessionIdTimeoutMs = lordaRoCollectorSessionIdTimeoutMs as Long
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<Configurations.ImpressionsTracking> =
                this.constructorRef ?: Configurations.ImpressionsTracking::class.java.getDeclaredConstructor(Float::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Five values in declared order, then mask0 and a null for the marker parameter,
            // matching the seven-parameter signature looked up above.
            localConstructor.newInstance(
                minimumVisibilityPercentageForImpression,   // minimumVisibilityPercentageForImpression: kotlin.Float
                minimumVisibleTimeForImpression,   // minimumVisibleTimeForImpression: kotlin.Long
                throttlingImpressionsLimitThreshold,   // throttlingImpressionsLimitThreshold: kotlin.Int
                impressionsQueueFlushTimeoutMs,   // impressionsQueueFlushTimeoutMs: kotlin.Long
                lordaRoCollectorSessionIdTimeoutMs,   // lordaRoCollectorSessionIdTimeoutMs: kotlin.Long
                mask0,
                null
            )
        }
    }

    /**
     * Throws on null; wrap the adapter with nullSafe() where null must be written.
     */
    override fun toJson(writer: JsonWriter, value_: Configurations.ImpressionsTracking?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minimumVisibilityPercentageForImpression")
        floatAdapter.toJson(writer, value_.minimumVisibilityPercentageForImpression)
        writer.name("minimumVisibleTimeForImpression")
        longAdapter.toJson(writer, value_.minimumVisibleTimeForImpression)
        writer.name("throttlingImpressionsLimitThreshold")
        intAdapter.toJson(writer, value_.throttlingImpressionsLimitThreshold)
        writer.name("impressionsQueueFlushTimeoutMs")
        longAdapter.toJson(writer, value_.impressionsQueueFlushTimeoutMs)
        writer.name("lordaRoCollectorSessionIdTimeoutMs")
        longAdapter.toJson(writer, value_.lordaRoCollectorSessionIdTimeoutMs)
        writer.endObject()
    }
}
