/*
 * Converts Rail to and from JSON by hand with Moshi's streaming reader and writer. The constructor
 * fetches one delegate adapter per distinct value type, and that delegate serves every property of
 * the type. fromJson matches each key against a fixed option table, collects values in locals and
 * skips unknown keys. It builds Rail only after the object closes, failing if id, type or images
 * is missing or null. toJson writes all twenty-six properties in the table's order.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import content.ContentType
import content.Described
import json.JsonUtil

/**
 * The Moshi instance is used only to resolve delegates during construction, and those fields are
 * never reassigned, so one adapter instance serves every Rail it reads or writes.
 */
class RailJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Rail>() {
    /**
     * Key table for selectName. The position of each name is the number that fromJson's when
     * branches match on, so reordering or inserting a name here shifts every later branch. For
     * example, "images" sits at index 16 and "links" at 25.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "type",
            "title",
            "itemsCount",
            "slug",
            "catalogueType",
            "sectionNavigation",
            "segmentId",
            "segmentName",
            "description",
            "items",
            "linkId",
            "rank",
            "maxItems",
            "renderHint",
            "image",
            "images",
            "imageTemplate",
            "endpointOverride",
            "privacyRestrictions",
            "contentSegments",
            "campaigns",
            "orientation",
            "pinned",
            "tagline",
            "links",
        )

    /**
     * The third argument only names the field in Moshi's lookup error messages; the adapter itself
     * is not tied to that field.
     */
    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    /**
     * A null result from this delegate is rejected in fromJson, because Rail.type is non-null.
     */
    private val typeAdapter: JsonAdapter<ContentType> =
        moshi.adapter(
            ContentType::class.java,
            emptySet(),
            "type",
        )

    /**
     * Shared by every String? property (title, slug, catalogueType, sectionNavigation, segmentId,
     * segmentName, description, linkId, endpointOverride, orientation and tagline), so all of them
     * follow the same null rules.
     */
    private val titleAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "title",
        )

    /**
     * Uses the boxed Integer class so a JSON null can come back as null; rank and maxItems reuse
     * this delegate.
     */
    private val itemsCountAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "itemsCount",
        )

    /**
     * Builds the List<Described> type at runtime because generic element types are erased. How
     * each element becomes a Described depends on what the Moshi instance has registered for that
     * interface.
     */
    private val itemsAdapter: JsonAdapter<List<Described>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Described::class.java),
            emptySet(),
            "items",
        )

    private val renderHintAdapter: JsonAdapter<RenderHint?> =
        moshi.adapter(
            RenderHint::class.java,
            emptySet(),
            "renderHint",
        )

    private val imageAdapter: JsonAdapter<Image?> =
        moshi.adapter(
            Image::class.java,
            emptySet(),
            "image",
        )

    /**
     * Typed as non-null List<Image> to match Rail.images, yet fromJson still checks its result for
     * null.
     */
    private val imagesAdapter: JsonAdapter<List<Image>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Image::class.java),
            emptySet(),
            "images",
        )

    private val imageTemplateAdapter: JsonAdapter<ImageTemplate?> =
        moshi.adapter(
            ImageTemplate::class.java,
            emptySet(),
            "imageTemplate",
        )

    /**
     * Also reused for contentSegments, which has the same List<String> shape.
     */
    private val privacyRestrictionsAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "privacyRestrictions",
        )

    private val campaignsAdapter: JsonAdapter<List<Sponsor>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Sponsor::class.java),
            emptySet(),
            "campaigns",
        )

    /**
     * Boxed Boolean, so pinned can stay null when the JSON value is null.
     */
    private val pinnedAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "pinned",
        )

    private val linksAdapter: JsonAdapter<SectionsLinks?> =
        moshi.adapter(
            SectionsLinks::class.java,
            emptySet(),
            "links",
        )

    /**
     * Every local starts null so the end of the method can tell an absent key from a present one.
     * When a key repeats, the later value overwrites the earlier one. Optional keys that never
     * appear stay null in the result.
     */
    override fun fromJson(reader: JsonReader): Rail {
        var id: String? = null
        var type: ContentType? = null
        var title: String? = null
        var itemsCount: Int? = null
        var slug: String? = null
        var catalogueType: String? = null
        var sectionNavigation: String? = null
        var segmentId: String? = null
        var segmentName: String? = null
        var description: String? = null
        var items: List<Described>? = null
        var linkId: String? = null
        var rank: Int? = null
        var maxItems: Int? = null
        var renderHint: RenderHint? = null
        var image: Image? = null
        var images: List<Image>? = null
        var imageTemplate: ImageTemplate? = null
        var endpointOverride: String? = null
        var privacyRestrictions: List<String>? = null
        var contentSegments: List<String>? = null
        var campaigns: List<Sponsor>? = null
        var orientation: String? = null
        var pinned: Boolean? = null
        var tagline: String? = null
        var links: SectionsLinks? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not in the table.
            when (reader.selectName(options)) {
                // An explicit JSON null for id fails right here with unexpectedNull. A missing id
                // is only caught after the loop, with missingProperty.
                0 -> id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                1 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
                2 -> title = titleAdapter.fromJson(reader)
                3 -> itemsCount = itemsCountAdapter.fromJson(reader)
                // titleAdapter reads slug with the same rules as title, since one String? delegate
                // serves all plain nullable strings.
                4 -> slug = titleAdapter.fromJson(reader)
                5 -> catalogueType = titleAdapter.fromJson(reader)
                6 -> sectionNavigation = titleAdapter.fromJson(reader)
                7 -> segmentId = titleAdapter.fromJson(reader)
                8 -> segmentName = titleAdapter.fromJson(reader)
                9 -> description = titleAdapter.fromJson(reader)
                10 -> items = itemsAdapter.fromJson(reader)
                11 -> linkId = titleAdapter.fromJson(reader)
                12 -> rank = itemsCountAdapter.fromJson(reader)
                13 -> maxItems = itemsCountAdapter.fromJson(reader)
                14 -> renderHint = renderHintAdapter.fromJson(reader)
                15 -> image = imageAdapter.fromJson(reader)
                // images must be a list: {"images": null} throws at once, while {"images": []}
                // yields an empty list that passes.
                16 -> images =
                    imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("images", "images", reader)
                17 -> imageTemplate = imageTemplateAdapter.fromJson(reader)
                18 -> endpointOverride = titleAdapter.fromJson(reader)
                19 -> privacyRestrictions = privacyRestrictionsAdapter.fromJson(reader)
                20 -> contentSegments = privacyRestrictionsAdapter.fromJson(reader)
                21 -> campaigns = campaignsAdapter.fromJson(reader)
                22 -> orientation = titleAdapter.fromJson(reader)
                23 -> pinned = pinnedAdapter.fromJson(reader)
                24 -> tagline = titleAdapter.fromJson(reader)
                25 -> links = linksAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace. Construction waits until here so the required checks see the
        // complete object.
        reader.endObject()
        // The three required values are checked in the order id, type, images, so when several are
        // missing only the first is reported.
        return Rail(
            id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
            type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
            title = title,
            itemsCount = itemsCount,
            slug = slug,
            catalogueType = catalogueType,
            sectionNavigation = sectionNavigation,
            segmentId = segmentId,
            segmentName = segmentName,
            description = description,
            items = items,
            linkId = linkId,
            rank = rank,
            maxItems = maxItems,
            renderHint = renderHint,
            image = image,
            images = images ?: throw JsonUtil.missingProperty("images", "images", reader),
            imageTemplate = imageTemplate,
            endpointOverride = endpointOverride,
            privacyRestrictions = privacyRestrictions,
            contentSegments = contentSegments,
            campaigns = campaigns,
            orientation = orientation,
            pinned = pinned,
            tagline = tagline,
            links = links,
        )
    }

    /**
     * Writes the keys in the same order as options. Whether null optional values appear as "key":
     * null or are left out is decided by the writer's serializeNulls setting, not here.
     */
    override fun toJson(
        writer: JsonWriter,
        value: Rail?,
    ) {
        // A null Rail is refused outright; callers that must write null need the nullSafe wrapper
        // the message names.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.name("itemsCount")
        itemsCountAdapter.toJson(writer, value.itemsCount)
        writer.name("slug")
        titleAdapter.toJson(writer, value.slug)
        writer.name("catalogueType")
        titleAdapter.toJson(writer, value.catalogueType)
        writer.name("sectionNavigation")
        titleAdapter.toJson(writer, value.sectionNavigation)
        writer.name("segmentId")
        titleAdapter.toJson(writer, value.segmentId)
        writer.name("segmentName")
        titleAdapter.toJson(writer, value.segmentName)
        writer.name("description")
        titleAdapter.toJson(writer, value.description)
        writer.name("items")
        itemsAdapter.toJson(writer, value.items)
        writer.name("linkId")
        titleAdapter.toJson(writer, value.linkId)
        writer.name("rank")
        itemsCountAdapter.toJson(writer, value.rank)
        writer.name("maxItems")
        itemsCountAdapter.toJson(writer, value.maxItems)
        writer.name("renderHint")
        renderHintAdapter.toJson(writer, value.renderHint)
        writer.name("image")
        imageAdapter.toJson(writer, value.image)
        writer.name("images")
        // No null check is needed here, because Rail.images is non-null.
        imagesAdapter.toJson(writer, value.images)
        writer.name("imageTemplate")
        imageTemplateAdapter.toJson(writer, value.imageTemplate)
        writer.name("endpointOverride")
        titleAdapter.toJson(writer, value.endpointOverride)
        writer.name("privacyRestrictions")
        privacyRestrictionsAdapter.toJson(writer, value.privacyRestrictions)
        writer.name("contentSegments")
        privacyRestrictionsAdapter.toJson(writer, value.contentSegments)
        writer.name("campaigns")
        campaignsAdapter.toJson(writer, value.campaigns)
        writer.name("orientation")
        titleAdapter.toJson(writer, value.orientation)
        writer.name("pinned")
        pinnedAdapter.toJson(writer, value.pinned)
        writer.name("tagline")
        titleAdapter.toJson(writer, value.tagline)
        writer.name("links")
        linksAdapter.toJson(writer, value.links)
        writer.endObject()
    }

    /**
     * The capacity 26 equals the length of the finished label, so the builder never grows.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Rail").append(')')
    }
}
