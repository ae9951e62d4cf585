/*
 * Converts GameSponsorship values to and from JSON objects with the keys enabled and placeholders.
 * Unlike the adapters whose fields are all nullable, this one requires both values. An explicit
 * JSON null throws the error from JsonUtil.unexpectedNull as soon as it is read, and a missing key
 * throws the error from JsonUtil.missingProperty once the object is closed. Unknown keys are
 * skipped, and toJson writes both keys in a fixed order.
 */
package com.galratec.core.unique

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GameSponsorshipJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GameSponsorship>() {

    private val options: JsonReader.Options =
            JsonReader.Options.of("enabled", "placeholders")
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "enabled")

    private val gameSponsorshipPlaceholdersAdapter:
            JsonAdapter<GameSponsorshipPlaceholders> =
            moshi.adapter(GameSponsorshipPlaceholders::class.java, emptySet(), "placeholders")

    override fun fromJson(reader: JsonReader): GameSponsorship {
        return reader.run {
            // These locals are nullable even though the properties are not, so that null can mark
            // a key not yet seen until the check after endObject.
            var enabled: Boolean? = null
            var placeholders: GameSponsorshipPlaceholders? = null
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        skipName()
                        skipValue()
                    }
                    // A present but null value fails here. For example, {"enabled":null} throws
                    // from unexpectedNull before the rest of the object is read.
                    0 -> enabled = booleanAdapter.fromJson(this)
                            ?: throw JsonUtil.unexpectedNull("enabled", "enabled", this)
                    1 -> placeholders =
                            gameSponsorshipPlaceholdersAdapter.fromJson(this)
                                    ?: throw JsonUtil.unexpectedNull("placeholders", "placeholders", this)
                }
            }
            endObject()
            // enabled is checked before placeholders, so when both are missing the error names
            // enabled. For example, {"placeholders":{...}} fails with missingProperty for enabled.
            GameSponsorship(enabled = enabled ?: throw JsonUtil.missingProperty("enabled", "enabled", this), placeholders = placeholders ?: throw JsonUtil.missingProperty("placeholders", "placeholders", this))
        }
    }

    override fun toJson(writer: JsonWriter, value_: GameSponsorship?) {
        writer.run {
            if (value_ == null) {
                // A null GameSponsorship is rejected; the nullSafe wrapper named in the message is
                // the route for writing null.
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            beginObject()
            writer.name("enabled")
            booleanAdapter.toJson(writer, value_.enabled)
            writer.name("placeholders")
            gameSponsorshipPlaceholdersAdapter.toJson(writer, value_.placeholders)
            endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GameSponsorship)"
    }
}
