/*
 * Converts GameSponsorshipPlaceholders values to and from JSON objects with the keys platform and
 * assetId, both required strings. One String adapter from Moshi reads and writes both values. A
 * JSON null for either key throws the error from JsonUtil.unexpectedNull while reading. A key
 * still unset after the closing brace throws the error from JsonUtil.missingProperty. Unknown keys
 * are skipped.
 */
package com.galratec.core.unique

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GameSponsorshipPlaceholdersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GameSponsorshipPlaceholders>() {

    private val options: JsonReader.Options =
            JsonReader.Options.of("platform", "assetId")
    /**
     * platform and assetId share this adapter; the "platform" argument is only the field name
     * given with the lookup.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "platform")

    override fun fromJson(reader: JsonReader): GameSponsorshipPlaceholders {
        return reader.run {
            var platform: String? = null
            var assetId: String? = null
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        skipName()
                        skipValue()
                    }
                    // An explicit null fails immediately, so {"platform":null,"assetId":"a"}
                    // throws here even though assetId is valid.
                    0 -> platform =
                            stringAdapter.fromJson(this) ?: throw JsonUtil.unexpectedNull("platform", "platform", this)
                    1 -> assetId =
                            stringAdapter.fromJson(this) ?: throw JsonUtil.unexpectedNull("assetId", "assetId", this)
                }
            }
            endObject()
            // platform is checked first, so {"assetId":"a"} fails with missingProperty for
            // platform, while {"platform":"p"} fails for assetId.
            GameSponsorshipPlaceholders(platform = platform ?: throw JsonUtil.missingProperty("platform", "platform", this), assetId = assetId ?: throw JsonUtil.missingProperty("assetId", "assetId", this))
        }
    }

    override fun toJson(writer: JsonWriter, value_: GameSponsorshipPlaceholders?) {
        writer.run {
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            beginObject()
            writer.name("platform")
            stringAdapter.toJson(writer, value_.platform)
            writer.name("assetId")
            stringAdapter.toJson(writer, value_.assetId)
            endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GameSponsorshipPlaceholders)"
    }
}
