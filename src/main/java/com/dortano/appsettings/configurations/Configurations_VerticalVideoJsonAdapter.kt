/*
 * Converts VerticalVideo playback settings to and from JSON: one required integer and two nullable
 * integers. fromJson reads browsePlaybackTimeSeconds through a non-null int adapter that rejects
 * JSON null. The two others go through a boxed adapter that accepts null. Every key seen, even
 * with a null value, clears its bit in mask0. With all three present the constructor runs
 * directly, otherwise a cached reflective defaults constructor fills the rest. toJson writes all
 * three keys.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.VerticalVideo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil
import json.JsonUtil.unexpectedNull
import java.lang.reflect.Constructor

public class Configurations_VerticalVideoJsonAdapter(moshi: Moshi) :
        JsonAdapter<VerticalVideo>() {
    /**
     * Index 0 is browsePlaybackTimeSeconds, 1 is minimumBufferDurationToBeginPlaybackMs and 2 is
     * startingBitRateInBps.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("browsePlaybackTimeSeconds",
            "minimumBufferDurationToBeginPlaybackMs", "startingBitRateInBps")

    /**
     * Used only for browsePlaybackTimeSeconds, whose branch turns a JSON null into an error.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "browsePlaybackTimeSeconds")

    /**
     * Uses the boxed Integer type, so a JSON null comes back as null instead of failing. Both
     * nullable fields share it.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
            "minimumBufferDurationToBeginPlaybackMs")

    @Volatile
    private var constructorRef: Constructor<VerticalVideo>? = null

    /**
     * The capacity of 50 is exactly the length of the text appended below.
     */
    public override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("Configurations.VerticalVideo").append(')')
    }

    public override fun fromJson(reader: JsonReader): VerticalVideo {
        // Starts at 0 rather than null because the reflective constructor's first parameter is a
        // primitive int, which newInstance cannot fill from null. The mask bit still selects the
        // default.
        var browsePlaybackTimeSeconds: Int? = 0
        var minimumBufferDurationToBeginPlaybackMs: Int? = null
        var startingBitRateInBps: Int? = null
        // Bits 0, 1 and 2 follow the options order and are cleared on read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // browsePlaybackTimeSeconds
                    browsePlaybackTimeSeconds = intAdapter.fromJson(reader) ?: throw unexpectedNull("browsePlaybackTimeSeconds",
                            "browsePlaybackTimeSeconds", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // minimumBufferDurationToBeginPlaybackMs
                    minimumBufferDurationToBeginPlaybackMs = integerAdapter.fromJson(reader)
                    // Clearing the bit even for a JSON null makes an explicit null different from
                    // a missing key. Null is kept, while a missing key gets the default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // startingBitRateInBps
                    startingBitRateInBps = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"startingBitRateInBps":null} clears only bit 2, giving 0xfffffffb. The
        // reflective path then keeps that null and defaults the other two.
        return if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            VerticalVideo(
                    browsePlaybackTimeSeconds = browsePlaybackTimeSeconds as Int,
                    minimumBufferDurationToBeginPlaybackMs = minimumBufferDurationToBeginPlaybackMs,
                    startingBitRateInBps = startingBitRateInBps
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION")
            val localConstructor = constructorRef ?: VerticalVideo::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Integer::class.java,
                    Integer::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Nullable fields are passed as Integer objects, matching the Integer.class parameters
            // in the lookup. A set mask bit replaces whatever is passed with the default.
            localConstructor.newInstance(
                    browsePlaybackTimeSeconds,
                    minimumBufferDurationToBeginPlaybackMs,
                    startingBitRateInBps,
                    mask0,
                    null
            )
        }
    }

    /**
     * Writes all three keys in options order. The two nullable values go through the boxed
     * adapter, so a null is passed to it rather than rejected.
     */
    public override fun toJson(writer: JsonWriter, value: VerticalVideo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("browsePlaybackTimeSeconds")
        intAdapter.toJson(writer, value.browsePlaybackTimeSeconds)
        writer.name("minimumBufferDurationToBeginPlaybackMs")
        integerAdapter.toJson(writer, value.minimumBufferDurationToBeginPlaybackMs)
        writer.name("startingBitRateInBps")
        integerAdapter.toJson(writer, value.startingBitRateInBps)
        writer.endObject()
    }
}
