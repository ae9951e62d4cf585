/*
 * Converts PlayerStateData.BingeCard to and from a JSON object with the keys show, metadata,
 * startedAtMsUtc and type. show and type may be absent but not null, startedAtMsUtc may be absent
 * or null, and metadata is passed on as read. fromJson records show, startedAtMsUtc and type in
 * mask0. It then calls either the normal constructor or a cached reflective defaults constructor.
 * toJson writes all four keys.
 */
package com.dortano.feature.chromecast.entity

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import chromecast.BingeType
import java.lang.reflect.Constructor

class PlayerStateData_BingeCardJsonAdapter(moshi: Moshi) : JsonAdapter<PlayerStateData.BingeCard>() {
    // Cached synthetic constructor that takes the defaults bitmask
    @Volatile
    private var constructorRef: Constructor<PlayerStateData.BingeCard>? = null

    /**
     * The capacity 47 is the exact result length: 21 characters of prefix, 25 of type name and 1
     * for the closing parenthesis.
     */
    public override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(")
        append("PlayerStateData.BingeCard")
        append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("show", "metadata", "startedAtMsUtc", "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "show")

    private val metadataAdapter: JsonAdapter<UpNextCardMetadata> = moshi.adapter(UpNextCardMetadata::class.java, emptySet(),
        "metadata")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "startedAtMsUtc")

    private val bingeTypeAdapter: JsonAdapter<BingeType> = moshi.adapter(BingeType::class.java, emptySet(), "type")

    public override fun fromJson(reader: JsonReader): PlayerStateData.BingeCard {
        // Starts as false rather than null, so the show!! below cannot fail. When the key is
        // absent, this false is only a placeholder next to a still-set bit 0.
        var show: Boolean? = false
        var metadata: UpNextCardMetadata? = null
        var startedAtMsUtc: Long? = null
        var type: BingeType? = null
        // show, startedAtMsUtc and type clear bits 0, 2 and 3. metadata clears none, so bit 1
        // stays set on every path.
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
                    // Unlike show and type, a null here is kept as null and still clears bit 2.
                    startedAtMsUtc = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    type = bingeTypeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                else -> { }
            }
        }
        reader.endObject()
        // 0xfffffff2 is -1 with bits 0, 2 and 3 cleared and bit 1 still set. Example: show and
        // type without startedAtMsUtc give 0xfffffff6, so the reflective branch runs and
        // startedAtMsUtc takes its default.
        if (mask0 == 0xfffffff2.toInt()) {
            // The cast of type holds because bit 3 is cleared only after a non-null type was read.
            return PlayerStateData.BingeCard(
                show = show!!,
                metadata = metadata,
                startedAtMsUtc = startedAtMsUtc,
                type = type as BingeType,
            )
        } else {
            // show is passed to a primitive boolean parameter, so reflection unboxes it. It is
            // never null, because it starts as false and a null value throws.
            val localConstructor: Constructor<PlayerStateData.BingeCard> = this.constructorRef ?:
                PlayerStateData.BingeCard::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                        UpNextCardMetadata::class.java, Long::class.javaObjectType, BingeType::class.java,
                        Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                show, metadata, startedAtMsUtc,
                type, mask0, null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: PlayerStateData.BingeCard?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("show")
        booleanAdapter.toJson(writer, value_.show)
        writer.name("metadata")
        metadataAdapter.toJson(writer, value_.metadata)
        writer.name("startedAtMsUtc")
        longAdapter.toJson(writer, value_.startedAtMsUtc)
        writer.name("type")
        bingeTypeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
