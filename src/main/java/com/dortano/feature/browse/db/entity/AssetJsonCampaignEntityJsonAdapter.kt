/*
 * Converts AssetJsonCampaignEntity to and from a JSON object with Moshi, mapping snake_case keys
 * onto the entity's properties. fromJson walks the object once and stores each known key in a
 * local variable. It hands each value to a child adapter built in the constructor, then builds the
 * entity from those locals. toJson writes the same keys back in a fixed order. Only id is
 * required; every other field may be absent or null.
 */
package com.dortano.feature.browse.db.entity

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

class AssetJsonCampaignEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AssetJsonCampaignEntity>() {

    /**
     * The position of a name in this list is the index selectName returns, so it must stay aligned
     * with the when branches in fromJson; for example, "campaign_tracking_id" is index 2 and lands
     * in campaignTrackingId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "images",
            "campaign_tracking_id", "name", "pixel_free_wheel_url", "pixel_third_party_url", "title",
            "placement")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val imagesAdapter: JsonAdapter<List<ImageJsonEntity>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            ImageJsonEntity::class.java), emptySet(), "images")

    /**
     * One nullable String adapter serves all five optional text fields, both when reading and when
     * writing.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "campaignTrackingId")

    private val placementAdapter: JsonAdapter<AssetCampaignEntity.PlacementEntity?> =
            moshi.adapter(AssetCampaignEntity.PlacementEntity::class.java, emptySet(), "placement")

    override fun toString(): String = "GeneratedJsonAdapter(${"AssetJsonCampaignEntity"})"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): AssetJsonCampaignEntity {
        // Every local starts as null, so a key missing from the input leaves null in the result,
        // and a repeated key overwrites the earlier value.
        var id: String? = null
        var images: List<ImageJsonEntity>? = null
        var campaignTrackingId: String? = null
        var name: String? = null
        var pixelFreeWheelUrl: String? = null
        var pixelThirdPartyUrl: String? = null
        var title: String? = null
        var placement: AssetCampaignEntity.PlacementEntity? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for id fails here at once instead of being stored.
                0 -> id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id",
                        reader)
                1 -> images = imagesAdapter.fromJson(reader)
                2 -> campaignTrackingId = stringAdapter.fromJson(reader)
                3 -> name = stringAdapter.fromJson(reader)
                4 -> pixelFreeWheelUrl = stringAdapter.fromJson(reader)
                5 -> pixelThirdPartyUrl = stringAdapter.fromJson(reader)
                6 -> title = stringAdapter.fromJson(reader)
                7 -> placement = placementAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing id key is caught only here, after the whole object has been consumed.
        return AssetJsonCampaignEntity(
            id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
            images = images,
            campaignTrackingId = campaignTrackingId,
            name = name,
            pixelFreeWheelUrl = pixelFreeWheelUrl,
            pixelThirdPartyUrl = pixelThirdPartyUrl,
            title = title,
            placement = placement
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: AssetJsonCampaignEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each key is written even when its value is null, and null properties are handed to the
        // child adapters unchanged.
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.name("campaign_tracking_id")
        stringAdapter.toJson(writer, value.campaignTrackingId)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("pixel_free_wheel_url")
        stringAdapter.toJson(writer, value.pixelFreeWheelUrl)
        writer.name("pixel_third_party_url")
        stringAdapter.toJson(writer, value.pixelThirdPartyUrl)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("placement")
        placementAdapter.toJson(writer, value.placement)
        writer.endObject()
    }
}
