/*
 * Converts GroupDto to and from a JSON object with Moshi. The constructor gets one delegate
 * adapter per value type from the given Moshi instance. fromJson matches each key against a fixed
 * options table, stores the value in a local, and builds the DTO once the object ends. toJson
 * writes all twelve keys in a fixed order.
 */
package com.dortano.backend.sections.dto

import jsonutil.JsonUtil
import content.ContentType
import content.Linkable
import content.Named
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

class GroupDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GroupDto?>() {
    /**
     * selectName returns the position of a key in this list, so the order must match the when
     * branches in fromJson. For example, "hero" yields 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "slug", "hero", "sectionNavigation", "segmentId", "segmentName", "renderHint", "rails", "pinned", "links")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val typeAdapter: JsonAdapter<ContentType> = moshi.adapter(ContentType::class.java, emptySet(), "type")

    /**
     * One nullable String adapter serves title, slug, sectionNavigation, segmentId and
     * segmentName. The "title" argument only labels error messages.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    private val heroAdapter: JsonAdapter<Named?> = moshi.adapter(Named::class.java, emptySet(), "hero")

    private val renderHintAdapter: JsonAdapter<RenderHintDto?> = moshi.adapter(RenderHintDto::class.java, emptySet(), "renderHint")

    /**
     * MutableList::class.java is java.util.List, so this resolves the same adapter as
     * List<Linkable>.
     */
    private val railsAdapter: JsonAdapter<List<Linkable>?> =
        moshi.adapter<List<Linkable>?>(
            Types.newParameterizedType(MutableList::class.java, Linkable::class.java),
            emptySet(),
            "rails",
        )

    /**
     * javaObjectType requests the boxed Boolean adapter, so a JSON null maps to a null pinned
     * value.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "pinned")

    private val linksAdapter: JsonAdapter<SectionsLinksDto?> = moshi.adapter(SectionsLinksDto::class.java, emptySet(), "links")

    override fun toString(): String = StringBuilder(30).append("GeneratedJsonAdapter(").append("GroupDto").append(')').toString()

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): GroupDto {
        // Every local starts as null so that a key the input never sent can still be detected
        // after the loop.
        var id: String? = null
        var type: ContentType? = null
        var title: String? = null
        var slug: String? = null
        var hero: Named? = null
        var sectionNavigation: String? = null
        var segmentId: String? = null
        var segmentName: String? = null
        var renderHint: RenderHintDto? = null
        var rails: List<Linkable>? = null
        var pinned: Boolean? = null
        var links: SectionsLinksDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for id fails here with unexpectedNull. An absent id is
                    // caught later by missingProperty.
                    id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
                }

                2 -> {
                    // Optional fields accept null and keep it as is, without throwing.
                    title = stringAdapter.fromJson(reader)
                }

                3 -> {
                    slug = stringAdapter.fromJson(reader)
                }

                4 -> {
                    hero = heroAdapter.fromJson(reader)
                }

                5 -> {
                    sectionNavigation = stringAdapter.fromJson(reader)
                }

                6 -> {
                    segmentId = stringAdapter.fromJson(reader)
                }

                7 -> {
                    segmentName = stringAdapter.fromJson(reader)
                }

                8 -> {
                    renderHint = renderHintAdapter.fromJson(reader)
                }

                9 -> {
                    rails = railsAdapter.fromJson(reader)
                }

                10 -> {
                    pinned = booleanAdapter.fromJson(reader)
                }

                11 -> {
                    links = linksAdapter.fromJson(reader)
                }

                -1 -> {
                    // An unknown key needs both its name and its value skipped, so the reader
                    // stays on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed before validation, so the reader is past this object even
        // when construction throws.
        reader.endObject()
        // Required fields are checked only here. For example, input like {"type": ...} with no id
        // throws missingProperty for "id".
        return GroupDto(
            id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
            type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
            title = title,
            slug = slug,
            hero = hero,
            sectionNavigation = sectionNavigation,
            segmentId = segmentId,
            segmentName = segmentName,
            renderHint = renderHint,
            rails = rails,
            pinned = pinned,
            links = links,
        )
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value: GroupDto?,
    ) {
        // A null value is rejected. Callers that need null output must wrap this adapter in
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All keys are always written, even when a field is null, and the delegate decides how
        // that null is written.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("slug")
        stringAdapter.toJson(writer, value.slug)
        writer.name("hero")
        heroAdapter.toJson(writer, value.hero)
        writer.name("sectionNavigation")
        stringAdapter.toJson(writer, value.sectionNavigation)
        writer.name("segmentId")
        stringAdapter.toJson(writer, value.segmentId)
        writer.name("segmentName")
        stringAdapter.toJson(writer, value.segmentName)
        writer.name("renderHint")
        renderHintAdapter.toJson(writer, value.renderHint)
        writer.name("rails")
        railsAdapter.toJson(writer, value.rails)
        writer.name("pinned")
        booleanAdapter.toJson(writer, value.pinned)
        writer.name("links")
        linksAdapter.toJson(writer, value.links)
        writer.endObject()
    }
}
