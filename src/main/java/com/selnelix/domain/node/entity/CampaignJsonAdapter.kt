/*
 * Parses a Campaign from a JSON object and writes one back, delegating each field's value to a
 * Moshi adapter obtained once in the constructor. fromJson matches each name against a fixed
 * options table, stores values in nullable locals, and uses a bit mask to record which defaulted
 * parameters (type, backgroundImageUrl, placement) were present. If all three were present it
 * calls the primary constructor. Otherwise it calls the synthetic defaults constructor through
 * reflection, caching the lookup in constructorRef. Required fields throw as soon as they hold an
 * explicit JSON null, and throw after the object ends if they were absent.
 */
package com.selnelix.domain.node.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil
import java.lang.reflect.Constructor

class CampaignJsonAdapter(moshi: Moshi) : JsonAdapter<Campaign>() {
    /**
     * Names are matched by their position in this list, so index 0 is "id" and index 10 is
     * "placement". Reordering or inserting an entry changes which branch of the when in fromJson a
     * name reaches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "type",
        "backgroundImageUrl", "campaignTrackingId", "imageUrl", "name", "pixelFreeWheelUrl",
        "pixelThirdpartyUrl", "title", "shouldShowCampaign", "placement"
    )
    /**
     * Used for the required String fields; a JSON null comes back as null and fromJson turns it
     * into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "type")
    /**
     * Uses the primitive boolean type for the non-null shouldShowCampaign field; fromJson stores
     * the result in a boxed Boolean? so an absent field can be told apart.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "shouldShowCampaign")
    private val placementAdapter: JsonAdapter<CampaignPlacement?> =
        moshi.adapter(CampaignPlacement::class.java, emptySet(), "placement")

    @Volatile
    private var constructorRef: Constructor<Campaign>? = null

    override fun fromJson(reader: JsonReader): Campaign {
        // Each cleared bit marks a defaulted parameter that was present in the JSON.
        var mask0 = -1
        // All locals start null so that, after the loop, null on a required field means the name
        // never appeared.
        var id: String? = null
        var type: String? = null
        var backgroundImageUrl: String? = null
        var campaignTrackingId: String? = null
        var imageUrl: String? = null
        var name: String? = null
        var pixelFreeWheelUrl: String? = null
        var pixelThirdpartyUrl: String? = null
        var title: String? = null
        var shouldShowCampaign: Boolean? = null
        var placement: CampaignPlacement? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated name runs its branch again, so the last value wins.
            when (reader.selectName(options)) {
                // An explicit null throws here; a missing "id" is only detected after endObject.
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                1 -> {
                    // An explicit JSON null is accepted and still clears the bit, so null replaces
                    // the constructor default instead of falling back to it.
                    type = nullableStringAdapter.fromJson(reader)
                    // The bit index equals the parameter's position in the constructor (type is
                    // parameter 1), which is how the defaults constructor reads the mask.
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    backgroundImageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> campaignTrackingId = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "campaignTrackingId",
                    "campaignTrackingId",
                    reader
                )
                4 -> imageUrl = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("imageUrl", "imageUrl", reader)
                5 -> {
                    name = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("name", "name", reader)
                }
                6 -> pixelFreeWheelUrl = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "pixelFreeWheelUrl",
                    "pixelFreeWheelUrl",
                    reader
                )
                7 -> pixelThirdpartyUrl = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "pixelThirdpartyUrl",
                    "pixelThirdpartyUrl",
                    reader
                )
                8 -> title = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("title", "title", reader)
                9 -> shouldShowCampaign = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "shouldShowCampaign",
                    "shouldShowCampaign",
                    reader
                )
                10 -> {
                    placement = placementAdapter.fromJson(reader)
                    // Placement is parameter 10, hence bit 0x400.
                    mask0 = mask0 and 0x400.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 1, 2 and 10 gives -1 - 2 - 4 - 1024 = -1031, so this holds only when all
        // three defaulted fields appeared.
        if (mask0 == -1031) {
            // All defaulted parameters were present, so the primary constructor can be used.
            return Campaign(
                id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
                type = type,
                backgroundImageUrl = backgroundImageUrl,
                campaignTrackingId = campaignTrackingId ?: throw JsonUtil.missingProperty(
                    "campaignTrackingId",
                    "campaignTrackingId",
                    reader
                ),
                imageUrl = imageUrl ?: throw JsonUtil.missingProperty("imageUrl", "imageUrl", reader),
                name = name ?: throw JsonUtil.missingProperty("name", "name", reader),
                pixelFreeWheelUrl = pixelFreeWheelUrl ?: throw JsonUtil.missingProperty(
                    "pixelFreeWheelUrl",
                    "pixelFreeWheelUrl",
                    reader
                ),
                pixelThirdpartyUrl = pixelThirdpartyUrl ?: throw JsonUtil.missingProperty(
                    "pixelThirdpartyUrl",
                    "pixelThirdpartyUrl",
                    reader
                ),
                title = title ?: throw JsonUtil.missingProperty("title", "title", reader),
                shouldShowCampaign = shouldShowCampaign ?: throw JsonUtil.missingProperty(
                    "shouldShowCampaign",
                    "shouldShowCampaign",
                    reader
                ),
                placement = placement
            )
        } else {
            // Some defaulted parameters are missing; use the synthetic defaults constructor.
            val localConstructor: Constructor<Campaign> = this.constructorRef
                ?: Campaign::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    CampaignPlacement::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Each set bit in mask0 tells the constructor to use the Kotlin default for that
            // parameter. For example, JSON with "type" but without backgroundImageUrl or placement
            // gives mask0 = -3, so the passed nulls for bits 2 and 10 are replaced by defaults.
            // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER slot.
            return localConstructor.newInstance(
                id ?: throw JsonUtil.missingProperty("id", "id", reader),
                type,
                backgroundImageUrl,
                campaignTrackingId ?: throw JsonUtil.missingProperty(
                    "campaignTrackingId",
                    "campaignTrackingId",
                    reader
                ),
                imageUrl ?: throw JsonUtil.missingProperty("imageUrl", "imageUrl", reader),
                name ?: throw JsonUtil.missingProperty("name", "name", reader),
                pixelFreeWheelUrl ?: throw JsonUtil.missingProperty(
                    "pixelFreeWheelUrl",
                    "pixelFreeWheelUrl",
                    reader
                ),
                pixelThirdpartyUrl ?: throw JsonUtil.missingProperty(
                    "pixelThirdpartyUrl",
                    "pixelThirdpartyUrl",
                    reader
                ),
                title ?: throw JsonUtil.missingProperty("title", "title", reader),
                shouldShowCampaign ?: throw JsonUtil.missingProperty(
                    "shouldShowCampaign",
                    "shouldShowCampaign",
                    reader
                ),
                placement,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every property in a fixed order. Whether null values of type, backgroundImageUrl and
     * placement appear as nulls or are dropped depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: Campaign?) {
        // Null Campaign values are rejected; callers that need them wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("backgroundImageUrl")
        nullableStringAdapter.toJson(writer, value.backgroundImageUrl)
        writer.name("campaignTrackingId")
        stringAdapter.toJson(writer, value.campaignTrackingId)
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("pixelFreeWheelUrl")
        stringAdapter.toJson(writer, value.pixelFreeWheelUrl)
        writer.name("pixelThirdpartyUrl")
        stringAdapter.toJson(writer, value.pixelThirdpartyUrl)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("shouldShowCampaign")
        booleanAdapter.toJson(writer, value.shouldShowCampaign)
        writer.name("placement")
        placementAdapter.toJson(writer, value.placement)
        writer.endObject()
    }

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Campaign").append(')')
    }
}
