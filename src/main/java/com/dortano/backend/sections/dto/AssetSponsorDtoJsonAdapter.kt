/*
 * Converts AssetSponsorDto to and from JSON, rejecting a missing or null id and a null images
 * list. fromJson collects values into locals and records in an int mask whether images was
 * present. If it was, the DTO's normal constructor runs. If not, the class's synthetic default
 * constructor is found by reflection and cached, and it fills in the empty-list default. toJson
 * writes all eight properties in a fixed order.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import jsonutil.JsonUtil

internal class AssetSponsorDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AssetSponsorDto>() {
    /**
     * Each name's index here is the number of its branch in fromJson, so the two must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "images",
            "campaignTrackingId", "name", "pixelFreeWheelUrl", "pixelThirdpartyUrl",
            "placement", "title")

    /**
     * This adapter is non-null, and fromJson throws if it yields null for id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")

    private val imagesAdapter: JsonAdapter<List<ImageDto>> = moshi.adapter<List<ImageDto>>(Types.newParameterizedType(List::class.java,
            ImageDto::class.java), emptySet(), "images")

    /**
     * One nullable string adapter serves all five optional string properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "campaignTrackingId")

    private val placementAdapter: JsonAdapter<AssetSponsorPlacementDto?> =
            moshi.adapter<AssetSponsorPlacementDto?>(AssetSponsorPlacementDto::class.java, emptySet(),
            "placement")

    @Volatile
    private var constructorCache: Constructor<AssetSponsorDto>? = null

    override fun fromJson(reader: JsonReader): AssetSponsorDto {
        // In the synthetic constructor, a set bit at a parameter's index means "use its default".
        // -1 sets every bit, so images defaults unless it is read.
        var mask = -1
        var id: String? = null
        var images: List<ImageDto>? = null
        var campaignTrackingId: String? = null
        var name: String? = null
        var pixelFreeWheelUrl: String? = null
        var pixelThirdpartyUrl: String? = null
        var placement: AssetSponsorPlacementDto? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for id fails here; an absent id fails later with
                // missingProperty.
                0 -> id = stringAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                // Unlike the optional fields, a JSON null for images throws instead of falling
                // back to the empty default.
                1 -> {
                    images = imagesAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("images", "images", reader)
                    // images was read, so its default value is not needed
                    mask = -3
                }
                2 -> campaignTrackingId = nullableStringAdapter.fromJson(reader)
                3 -> name = nullableStringAdapter.fromJson(reader)
                4 -> pixelFreeWheelUrl = nullableStringAdapter.fromJson(reader)
                5 -> pixelThirdpartyUrl = nullableStringAdapter.fromJson(reader)
                6 -> placement = placementAdapter.fromJson(reader)
                7 -> title = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // -3 is binary ...11111101. Only bit 1, the images parameter, is cleared, so every
        // constructor argument is known and no reflection is needed.
        if (mask == -3) {
            return AssetSponsorDto(
                id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
                images = images as List<ImageDto>,
                campaignTrackingId = campaignTrackingId,
                name = name,
                pixelFreeWheelUrl = pixelFreeWheelUrl,
                pixelThirdpartyUrl = pixelThirdpartyUrl,
                placement = placement,
                title = title
            )
        }
        // images is missing: use the synthetic constructor that fills in its default value
        val localConstructor: Constructor<AssetSponsorDto> = this.constructorCache
                ?: AssetSponsorDto::class.java.getDeclaredConstructor(String::class.java, List::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                AssetSponsorPlacementDto::class.java, String::class.java, Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
        // The arguments follow the constructor's declared parameter order. Then comes the mask,
        // here -1 so images takes its default, and null for the DefaultConstructorMarker slot.
        return localConstructor.newInstance(
            id ?: throw JsonUtil.missingProperty("id", "id", reader),
            images,
            campaignTrackingId,
            name,
            pixelFreeWheelUrl,
            pixelThirdpartyUrl,
            placement,
            title,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: AssetSponsorDto?) {
        // A null DTO throws; callers that must write null wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("campaignTrackingId")
        nullableStringAdapter.toJson(writer, value_.campaignTrackingId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("pixelFreeWheelUrl")
        nullableStringAdapter.toJson(writer, value_.pixelFreeWheelUrl)
        writer.name("pixelThirdpartyUrl")
        nullableStringAdapter.toJson(writer, value_.pixelThirdpartyUrl)
        writer.name("placement")
        placementAdapter.toJson(writer, value_.placement)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    /**
     * 37 = 21 for the prefix + 15 for "AssetSponsorDto" + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(37) {
		append("GeneratedJsonAdapter(").append("AssetSponsorDto").append(')')
	}
}
