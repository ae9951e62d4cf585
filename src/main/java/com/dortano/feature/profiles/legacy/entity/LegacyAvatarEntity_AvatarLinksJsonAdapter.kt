/*
 * Converts the nested AvatarLinks object to and from JSON. Both JSON keys are capitalised forms of
 * the Kotlin property names. Reading collects the two link values in one pass and then requires
 * both. Writing always emits both keys in the same order. Each link value goes through the adapter
 * Moshi supplies for LegacyLinkEntity.
 */
package com.dortano.feature.profiles.legacy.entity

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class LegacyAvatarEntity_AvatarLinksJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LegacyAvatarEntity.AvatarLinks>() {
    /**
     * Index 0 is FranchiseLogo and index 1 is AvatarBottomClipped, matching the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("FranchiseLogo",
        "AvatarBottomClipped")

    /**
     * A single adapter is reused for both link fields because they share a type.
     */
    private val linkEntityAdapter: JsonAdapter<LegacyLinkEntity> =
        moshi.adapter<LegacyLinkEntity>(LegacyLinkEntity::class.java, emptySet(),
        "franchiseLogo")

    override fun fromJson(reader: JsonReader): LegacyAvatarEntity.AvatarLinks {
        reader.beginObject()
        var franchiseLogo: LegacyLinkEntity? = null
        var avatarBottomClipped: LegacyLinkEntity? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each error names both the Kotlin property and the JSON key, for example
                // franchiseLogo and FranchiseLogo, so a message can be traced back to the payload.
                0 -> franchiseLogo = linkEntityAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("franchiseLogo", "FranchiseLogo", reader)
                1 -> avatarBottomClipped = linkEntityAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("avatarBottomClipped", "AvatarBottomClipped", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are dropped together with their whole value, so extra links in
                    // the payload are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object containing only FranchiseLogo fails with a missing-property error for
        // avatarBottomClipped. An empty object reports franchiseLogo first.
        return LegacyAvatarEntity.AvatarLinks(
            franchiseLogo = franchiseLogo ?: throw JsonUtil.missingProperty("franchiseLogo",
                "FranchiseLogo", reader),
            avatarBottomClipped = avatarBottomClipped ?: throw
                    JsonUtil.missingProperty("avatarBottomClipped", "AvatarBottomClipped", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: LegacyAvatarEntity.AvatarLinks?
    ) {
        // As in the avatar adapter, a null value is refused, so nullable use needs nullSafe
        // wrapping.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("FranchiseLogo")
        linkEntityAdapter.toJson(writer, value_.franchiseLogo)
        writer.name("AvatarBottomClipped")
        linkEntityAdapter.toJson(writer, value_.avatarBottomClipped)
        writer.endObject()
    }

    override fun toString(): String {
        val sb =
            StringBuilder(52).append("GeneratedJsonAdapter(").append("LegacyAvatarEntity.AvatarLinks").append(')')
        return sb.toString()
    }
}
