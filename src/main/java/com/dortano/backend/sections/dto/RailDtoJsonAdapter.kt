/*
 * Converts RailDto to and from JSON using Moshi's streaming reader and writer. The constructor
 * asks the given Moshi for one child adapter per distinct field type, and fields of the same type
 * share that adapter. fromJson walks the object's keys once and stores each value in a local
 * variable chosen by the key's position in options. After the closing brace it builds the RailDto,
 * failing if id, type or images never arrived. toJson writes all 26 keys in a fixed order through
 * the same child adapters.
 */
package com.dortano.backend.sections.dto

import json.JsonUtil
import content.Content
import content.ContentType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Uses the Moshi instance only to look up child adapters at construction and keeps no other state,
 * so one instance can decode many documents.
 */
public class RailDtoJsonAdapter(moshi: Moshi) : JsonAdapter<RailDto>() {
    /**
     * Position in this list is the index selectName returns, and the when branches in fromJson
     * depend on it: moving a name without renumbering those branches sends values to the wrong
     * field, e.g. swapping "title" and "slug" would store slugs in title.
     */
    private val options: Options = Options.of(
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
     * Declared non-null, yet fromJson still guards its result with ?: throw for id, so a JSON null
     * for id becomes an error rather than a null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val typeAdapter: JsonAdapter<ContentType> = moshi.adapter(ContentType::class.java, emptySet(), "type")

    /**
     * Same String lookup as stringAdapter but typed nullable and reused for every optional string
     * field (slug, linkId, tagline and the rest); the "title" argument only labels the lookup.
     */
    private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Boxed Integer rather than primitive int so a JSON null can come back as null; shared by
     * itemsCount, rank and maxItems.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "itemsCount")

    /**
     * Built from a parameterized List<Content> type; since Content is an interface, decoding each
     * element depends on the adapter this Moshi instance supplies for Content.
     */
    private val itemsAdapter: JsonAdapter<List<Content>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Content::class.java), emptySet(), "items")

    private val renderHintAdapter: JsonAdapter<RenderHintDto?> = moshi.adapter(RenderHintDto::class.java, emptySet(), "renderHint")

    private val imageAdapter: JsonAdapter<ImageDto?> = moshi.adapter(ImageDto::class.java, emptySet(), "image")

    /**
     * Non-null list type, matching images being the one list field that fromJson never leaves
     * null.
     */
    private val imagesAdapter: JsonAdapter<List<ImageDto>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            ImageDto::class.java), emptySet(), "images")

    private val imageTemplateAdapter: JsonAdapter<ImageTemplateDto?> =
            moshi.adapter(ImageTemplateDto::class.java, emptySet(), "imageTemplate")

    /**
     * Shared by privacyRestrictions and contentSegments, which are both List<String>?.
     */
    private val stringListAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "privacyRestrictions")

    private val sponsorListAdapter: JsonAdapter<List<SponsorDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SponsorDto::class.java), emptySet(), "campaigns")

    /**
     * Boxed Boolean so that pinned can stay null instead of defaulting to false.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
            "pinned")

    private val linksAdapter: JsonAdapter<SectionsLinksDto?> = moshi.adapter(SectionsLinksDto::class.java, emptySet(), "links")

    /**
     * Every local starts null, so after the loop null means either absent or explicitly null; only
     * id, type and images tell these two cases apart, through unexpectedNull versus
     * missingProperty.
     */
    override fun fromJson(reader: JsonReader): RailDto {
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
        var items: List<Content>? = null
        var linkId: String? = null
        var rank: Int? = null
        var maxItems: Int? = null
        var renderHint: RenderHintDto? = null
        var image: ImageDto? = null
        var images: List<ImageDto>? = null
        var imageTemplate: ImageTemplateDto? = null
        var endpointOverride: String? = null
        var privacyRestrictions: List<String>? = null
        var contentSegments: List<String>? = null
        var campaigns: List<SponsorDto>? = null
        var orientation: String? = null
        var pinned: Boolean? = null
        var tagline: String? = null
        var linksDto: SectionsLinksDto? = null
        // Throws unless the next token opens an object, so a top-level array or scalar cannot be
        // read as a rail.
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order; if a key repeats, the later value overwrites the
            // earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit "id": null fails here with unexpectedNull, while a missing id gets
                // through the loop and fails later with missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                1 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
                2 -> title = titleAdapter.fromJson(reader)
                3 -> itemsCount = integerAdapter.fromJson(reader)
                4 -> slug = titleAdapter.fromJson(reader)
                5 -> catalogueType = titleAdapter.fromJson(reader)
                6 -> sectionNavigation = titleAdapter.fromJson(reader)
                7 -> segmentId = titleAdapter.fromJson(reader)
                8 -> segmentName = titleAdapter.fromJson(reader)
                9 -> description = titleAdapter.fromJson(reader)
                10 -> items = itemsAdapter.fromJson(reader)
                11 -> linkId = titleAdapter.fromJson(reader)
                12 -> rank = integerAdapter.fromJson(reader)
                13 -> maxItems = integerAdapter.fromJson(reader)
                14 -> renderHint = renderHintAdapter.fromJson(reader)
                15 -> image = imageAdapter.fromJson(reader)
                // "images": null fails here, whereas an empty array is accepted and gives an empty
                // list.
                16 -> images = imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("images", "images", reader)
                17 -> imageTemplate = imageTemplateAdapter.fromJson(reader)
                18 -> endpointOverride = titleAdapter.fromJson(reader)
                19 -> privacyRestrictions = stringListAdapter.fromJson(reader)
                20 -> contentSegments = stringListAdapter.fromJson(reader)
                21 -> campaigns = sponsorListAdapter.fromJson(reader)
                22 -> orientation = titleAdapter.fromJson(reader)
                23 -> pinned = booleanAdapter.fromJson(reader)
                24 -> tagline = titleAdapter.fromJson(reader)
                25 -> linksDto = linksAdapter.fromJson(reader)
            }
        }
        // Consumes the closing brace before the required-field checks, leaving the reader
        // positioned just after this object.
        reader.endObject()
        // For example, JSON with id and type but no images key throws missingProperty at images
        // below, while absent optional keys simply pass through as null.
        return RailDto(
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
            links = linksDto,
        )
    }

    /**
     * Writes keys in the same order as options. Optional values go through nullable adapters, so a
     * null field is written as JSON null, or the key is dropped when the writer does not serialize
     * nulls.
     */
    override fun toJson(writer: JsonWriter, value: RailDto?) {
        // Unlike the per-field adapters, this adapter rejects a null for the whole value.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.name("itemsCount")
        integerAdapter.toJson(writer, value.itemsCount)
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
        integerAdapter.toJson(writer, value.rank)
        writer.name("maxItems")
        integerAdapter.toJson(writer, value.maxItems)
        writer.name("renderHint")
        renderHintAdapter.toJson(writer, value.renderHint)
        writer.name("image")
        imageAdapter.toJson(writer, value.image)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.name("imageTemplate")
        imageTemplateAdapter.toJson(writer, value.imageTemplate)
        writer.name("endpointOverride")
        titleAdapter.toJson(writer, value.endpointOverride)
        writer.name("privacyRestrictions")
        stringListAdapter.toJson(writer, value.privacyRestrictions)
        writer.name("contentSegments")
        stringListAdapter.toJson(writer, value.contentSegments)
        writer.name("campaigns")
        sponsorListAdapter.toJson(writer, value.campaigns)
        writer.name("orientation")
        titleAdapter.toJson(writer, value.orientation)
        writer.name("pinned")
        booleanAdapter.toJson(writer, value.pinned)
        writer.name("tagline")
        titleAdapter.toJson(writer, value.tagline)
        writer.name("links")
        linksAdapter.toJson(writer, value.links)
        writer.endObject()
    }

    /**
     * Capacity 29 is exactly the length of the built text: 21 characters for
     * "GeneratedJsonAdapter(", 7 for "RailDto" and 1 for ")".
     */
    override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("RailDto").append(')') }
}
