/*
 * Converts LegacyAvatarEntity to and from JSON using Moshi's streaming reader and writer. fromJson
 * walks the object once and matches each key against a fixed name list. It hands each value to a
 * delegate adapter obtained from the Moshi instance at construction, and checks required fields
 * only after the whole object has been read. toJson writes all seven keys in a fixed order. The
 * links field is handled by whichever adapter Moshi resolves for AvatarLinks.
 */
package com.dortano.feature.profiles.legacy.entity

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class LegacyAvatarEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LegacyAvatarEntity>() {
    /**
     * The position of each name here is the index that selectName returns, so the numbered
     * branches in fromJson must follow this order. Adding or reordering a key means changing both
     * places.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "ambientColor",
        "dominantColor",
        "secondaryColor",
        "links",
        "franchise",
        "character")

    /**
     * One String adapter serves all four required fields. The caller checks its result for null,
     * so a JSON null for any of them throws.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "id")

    private val avatarLinksAdapter: JsonAdapter<LegacyAvatarEntity.AvatarLinks?> =
        moshi.adapter<LegacyAvatarEntity.AvatarLinks?>(LegacyAvatarEntity.AvatarLinks::class.java,
        emptySet(), "links")

    /**
     * Used for franchise and character. Its null result is stored as-is, not rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "franchise")

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): LegacyAvatarEntity {
        reader.beginObject()
        // Every field starts as null, so a required field that is still null after the loop means
        // its key never appeared.
        var id: String? = null
        var ambientColor: String? = null
        var dominantColor: String? = null
        var secondaryColor: String? = null
        var links: LegacyAvatarEntity.AvatarLinks? = null
        var franchise: String? = null
        var character: String? = null
        // If a key repeats, the last value wins, because each branch simply reassigns the field.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a null value fails here as an unexpected null. This
                // is separate from the missing-property error raised after the loop: {"id":null}
                // fails here, while {} fails when the object is built.
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id",
                        reader)
                1 -> ambientColor = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("ambientColor", "ambientColor", reader)
                2 -> dominantColor = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("dominantColor", "dominantColor", reader)
                3 -> secondaryColor = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("secondaryColor", "secondaryColor", reader)
                // For links, franchise and character, a JSON null and a missing key both leave the
                // field null.
                4 -> links = avatarLinksAdapter.fromJson(reader)
                5 -> franchise = nullableStringAdapter.fromJson(reader)
                6 -> character = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then the whole value, nested objects included, keeps
                    // the reader aligned on the next key.
                    reader.skipValue()
                }
            }
        }
        // Leaves the reader positioned past this object before any missing-property check can
        // throw.
        reader.endObject()
        // Required fields are checked in constructor-argument order. If both id and ambientColor
        // are absent, the error names id.
        return LegacyAvatarEntity(
            id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
            ambientColor = ambientColor ?: throw JsonUtil.missingProperty("ambientColor",
                "ambientColor", reader),
            dominantColor = dominantColor ?: throw JsonUtil.missingProperty("dominantColor",
                "dominantColor", reader),
            secondaryColor = secondaryColor ?: throw JsonUtil.missingProperty("secondaryColor",
                "secondaryColor", reader),
            links = links,
            franchise = franchise,
            character = character
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: LegacyAvatarEntity?
    ) {
        // A null value is refused rather than written as JSON null. Callers who need nullable
        // output must wrap the adapter with nullSafe, as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, null ones included. Whether a null-valued key actually
        // appears depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("ambientColor")
        stringAdapter.toJson(writer, value_.ambientColor)
        writer.name("dominantColor")
        stringAdapter.toJson(writer, value_.dominantColor)
        writer.name("secondaryColor")
        stringAdapter.toJson(writer, value_.secondaryColor)
        writer.name("links")
        avatarLinksAdapter.toJson(writer, value_.links)
        writer.name("franchise")
        nullableStringAdapter.toJson(writer, value_.franchise)
        writer.name("character")
        nullableStringAdapter.toJson(writer, value_.character)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(40).append("GeneratedJsonAdapter(").append("LegacyAvatarEntity").append(')')
        return sb.toString()
    }
}
