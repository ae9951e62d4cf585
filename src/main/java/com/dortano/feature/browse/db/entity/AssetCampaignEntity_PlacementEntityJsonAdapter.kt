/*
 * Moshi adapter for the nested PlacementEntity, turning an object with optional spotlight and
 * showcase flags into the entity and back. One boxed Boolean adapter, obtained at construction,
 * handles both fields, so each may be null. Reading leaves a flag null when its key is missing and
 * skips any other key. Writing rejects a null entity and emits spotlight and then showcase.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AssetCampaignEntity_PlacementEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AssetCampaignEntity.PlacementEntity>() {

    /**
     * spotlight is index 0 and showcase is 1, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("spotlight", "showcase")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "spotlight")

    override fun fromJson(reader: JsonReader): AssetCampaignEntity.PlacementEntity {
        var spotlight: Boolean? = null
        var showcase: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> spotlight = nullableBooleanAdapter.fromJson(reader)
                1 -> showcase = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AssetCampaignEntity.PlacementEntity(
            spotlight = spotlight,
            showcase = showcase
        )
    }

    override fun toJson(writer: JsonWriter, value: AssetCampaignEntity.PlacementEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spotlight")
        nullableBooleanAdapter.toJson(writer, value.spotlight)
        writer.name("showcase")
        nullableBooleanAdapter.toJson(writer, value.showcase)
        writer.endObject()
    }

    /**
     * 57 is 21 for the prefix, 35 for the qualified name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("AssetCampaignEntity.PlacementEntity").append(')')
    }
}
