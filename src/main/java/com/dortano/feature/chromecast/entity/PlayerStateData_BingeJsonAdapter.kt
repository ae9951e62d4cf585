/*
 * Converts PlayerStateData.Binge to and from a JSON object with the keys show, metadata,
 * startedAtMsUtc, endsAtMsUtc and duration. startedAtMsUtc and endsAtMsUtc must be present and
 * non-null. show may be absent but not null, and metadata and duration may be absent or null. Only
 * show is tracked in mask0. fromJson therefore uses the normal constructor when show was read and
 * a cached reflective defaults constructor when it was not. toJson writes all five keys.
 */
package com.dortano.feature.chromecast.entity

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class PlayerStateData_BingeJsonAdapter(moshi: Moshi) : JsonAdapter<PlayerStateData.Binge>() {
    // Cached synthetic constructor that takes the defaults bitmask
    @Volatile
    private var constructorRef: Constructor<PlayerStateData.Binge>? = null

    /**
     * The capacity 43 is the exact result length: 21 characters of prefix, 21 of type name and 1
     * for the closing parenthesis.
     */
    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(")
        append("PlayerStateData.Binge")
        append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("show", "metadata", "startedAtMsUtc", "endsAtMsUtc", "duration")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "show")

    private val metadataAdapter: JsonAdapter<UpNextMetadata?> = moshi.adapter(UpNextMetadata::class.java, emptySet(),
        "metadata")

    /**
     * Shared by startedAtMsUtc and endsAtMsUtc, and built for the primitive long type.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "startedAtMsUtc")

    private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "duration")

    public override fun fromJson(reader: JsonReader): PlayerStateData.Binge {
        // Starts as false rather than null, so show!! cannot fail. An absent show leaves bit 0
        // set, which makes this false a placeholder.
        var show: Boolean? = false
        var metadata: UpNextMetadata? = null
        var startedAtMsUtc: Long? = null
        var endsAtMsUtc: Long? = null
        var duration: Float? = null
        // Bit 0, cleared by show, is the only bit this adapter touches.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    show = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("show", "show", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    metadata = metadataAdapter.fromJson(reader)
                }
                2 -> {
                    // A null for either timestamp throws at once. An absent timestamp throws
                    // missingProperty only after the whole object is read, on both branches.
                    startedAtMsUtc = longAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("startedAtMsUtc",
                            "startedAtMsUtc", reader)
                }
                3 -> {
                    endsAtMsUtc = longAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("endsAtMsUtc", "endsAtMsUtc",
                            reader)
                }
                4 -> {
                    // duration and metadata accept null and clear no bit, so they reach the
                    // constructor exactly as read.
                    duration = floatAdapter.fromJson(reader)
                }
                else -> { }
            }
        }
        reader.endObject()
        // 0xfffffffe is -1 with only bit 0 cleared, so this branch runs exactly when show was
        // read. Example: an object with just the two timestamps keeps mask0 at -1 and goes to the
        // reflective branch, where show takes its default.
        if (mask0 == 0xfffffffe.toInt()) {
            return PlayerStateData.Binge(
                show = show!!,
                metadata = metadata,
                startedAtMsUtc = startedAtMsUtc ?: throw JsonUtil.missingProperty("startedAtMsUtc", "startedAtMsUtc",
                        reader),
                endsAtMsUtc = endsAtMsUtc ?: throw JsonUtil.missingProperty("endsAtMsUtc", "endsAtMsUtc", reader),
                duration = duration,
            )
        } else {
            // The lookup runs before the timestamp checks in the arguments below. Input missing a
            // timestamp can therefore still fill the cache before throwing.
            val localConstructor: Constructor<PlayerStateData.Binge> = this.constructorRef ?:
                PlayerStateData.Binge::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                        UpNextMetadata::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                        Float::class.javaObjectType, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The elvis checks guarantee non-null timestamps, which reflection then unboxes into
            // the primitive long parameters.
            return localConstructor.newInstance(show, metadata, startedAtMsUtc ?: throw JsonUtil.missingProperty("startedAtMsUtc",
                "startedAtMsUtc", reader), endsAtMsUtc ?: throw JsonUtil.missingProperty("endsAtMsUtc", "endsAtMsUtc", reader),
                duration, mask0, null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: PlayerStateData.Binge?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys go out in options order. startedAtMsUtc and endsAtMsUtc share longAdapter.
        writer.beginObject()
        writer.name("show")
        booleanAdapter.toJson(writer, value_.show)
        writer.name("metadata")
        metadataAdapter.toJson(writer, value_.metadata)
        writer.name("startedAtMsUtc")
        longAdapter.toJson(writer, value_.startedAtMsUtc)
        writer.name("endsAtMsUtc")
        longAdapter.toJson(writer, value_.endsAtMsUtc)
        writer.name("duration")
        floatAdapter.toJson(writer, value_.duration)
        writer.endObject()
    }
}
