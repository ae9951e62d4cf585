/*
 * Converts Configurations.VideoQualityCapping to and from a JSON object with seven keys, using
 * value adapters taken from the Moshi instance at construction. fromJson matches each key by its
 * index in options, decodes it, rejects an explicit JSON null, clears that key's bit in mask0, and
 * skips keys it does not know. When the object ends, the mask decides whether the plain
 * constructor can be called or whether a cached reflective constructor must fill in the parameters
 * that never appeared. toJson writes every field in one fixed order.
 */
package com.dortano.appsettings.configurations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import jsonutil.JsonUtil

public class Configurations_VideoQualityCappingJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.VideoQualityCapping>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches below
     * depend on this exact order; inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bitRateCeiling", "default", "description", "download", "name", "player", "type")

    private val bitRateCeilingAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "bitRateCeiling")

    private val defaultAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "default")

    /**
     * One String adapter serves all five string keys; "description" is only the name Moshi reports
     * for it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "description")

    @Volatile
    private var constructorRef: Constructor<Configurations.VideoQualityCapping>? = null

    override fun fromJson(reader: JsonReader): Configurations.VideoQualityCapping {
        // bitRateCeiling and default start as 0 and false rather than null because the reflective
        // constructor takes primitive int and boolean parameters, and a null there would fail on
        // unboxing even when the mask marks the value as unused.
        var bitRateCeiling: Int? = 0
        var default: Boolean? = false
        var description: String? = null
        var download: String? = null
        var name: String? = null
        var player: String? = null
        var type: String? = null
        reader.beginObject()
        // Starts with every bit set; bit i is cleared when key i of options is read, so a bit
        // still set means that key was absent.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName alone would leave the value in the stream, so both calls are needed
                    // to move on to the next name.
                    reader.skipValue()
                }
                0 -> {
                    val bitRateCeilingNonNull_ = bitRateCeilingAdapter.fromJson(reader)
                    if (bitRateCeilingNonNull_ == null) {
                        // A key present with JSON null is an error, unlike a missing key, which
                        // falls back to the class default.
                        throw JsonUtil.unexpectedNull("bitRateCeiling", "bitRateCeiling", reader)
                    }
                    bitRateCeiling = bitRateCeilingNonNull_
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    val defaultNonNull_ = defaultAdapter.fromJson(reader)
                    if (defaultNonNull_ == null) {
                        throw JsonUtil.unexpectedNull("default", "default", reader)
                    }
                    default = defaultNonNull_
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    val descriptionNonNull_ = stringAdapter.fromJson(reader)
                    if (descriptionNonNull_ == null) {
                        throw JsonUtil.unexpectedNull("description", "description", reader)
                    }
                    description = descriptionNonNull_
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    val downloadNonNull_ = stringAdapter.fromJson(reader)
                    if (downloadNonNull_ == null) {
                        throw JsonUtil.unexpectedNull("download", "download", reader)
                    }
                    download = downloadNonNull_
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    val nameNonNull_ = stringAdapter.fromJson(reader)
                    if (nameNonNull_ == null) {
                        throw JsonUtil.unexpectedNull("name", "name", reader)
                    }
                    name = nameNonNull_
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    val playerNonNull_ = stringAdapter.fromJson(reader)
                    if (playerNonNull_ == null) {
                        throw JsonUtil.unexpectedNull("player", "player", reader)
                    }
                    player = playerNonNull_
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    val typeNonNull_ = stringAdapter.fromJson(reader)
                    if (typeNonNull_ == null) {
                        throw JsonUtil.unexpectedNull("type", "type", reader)
                    }
                    type = typeNonNull_
                    mask0 = mask0 and 0x00000040.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 as an Int is -128, the value left when bits 0 through 6 are all cleared; for
        // example, if "default" is missing, bit 1 stays set, mask0 is -126, and the reflective
        // branch runs.
        if (mask0 == 0xffffff80.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Configurations.VideoQualityCapping(
                bitRateCeiling = bitRateCeiling as Int,
                default = default as Boolean,
                description = description as String,
                download = download as String,
                name = name as String,
                player = player as String,
                type = type as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val constructor = this.constructorRef ?: Configurations.VideoQualityCapping::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Nine slots: the seven values in declaration order, the mask at index 7, and null for
            // the marker parameter at index 8; a set mask bit tells the Kotlin defaults
            // constructor to ignore the passed value and use that parameter's default.
            val params = arrayOfNulls<Any?>(9)
            params[0] = bitRateCeiling
            params[1] = default
            params[2] = description
            params[3] = download
            params[4] = name
            params[5] = player
            params[6] = type
            params[7] = mask0
            params[8] = null
            val instanceObj = constructor.newInstance(*params)
            return instanceObj
        }
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.VideoQualityCapping?) {
        // Null is refused instead of written as JSON null; callers needing that must wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bitRateCeiling")
        bitRateCeilingAdapter.toJson(writer, value_.bitRateCeiling)
        writer.name("default")
        defaultAdapter.toJson(writer, value_.default)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("download")
        stringAdapter.toJson(writer, value_.download)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("player")
        stringAdapter.toJson(writer, value_.player)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("Configurations.VideoQualityCapping").append(')')
    }
}
