/*
 * Converts Banner objects to and from JSON objects using Moshi adapters that it builds once in the
 * constructor. fromJson collects each recognized property into a local nullable variable, requires
 * id, type and images to be present and non-null, and then constructs the Banner. toJson passes
 * all ten properties, in the same order as options, each to the adapter that matches its field.
 * The options list, the field adapters and the branch numbers in fromJson must stay aligned,
 * because each branch number is tied to a name's position in options.
 */
package com.galratec.core.unique

import json.JsonUtil
import content.ContentType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class BannerJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Banner>() {
    /**
     * The capacity 28 is the exact length of "GeneratedJsonAdapter(Banner)", so the builder never
     * has to grow.
     */
    public override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Banner").append(')')
    }

    /**
     * A name's position in this list is the branch number in fromJson that handles it, so adding
     * or reordering entries means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "type",
        "linkedContentId",
        "programmeUuid",
        "seriesUuid",
        "images",
        "alttext",
        "slug",
        "title",
        "trailers",
    )

    private val idAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "id")

    private val typeAdapter: JsonAdapter<ContentType> = moshi.adapter(
        ContentType::class.java, emptySet(), "type")

    /**
     * One adapter serves every optional String property (linkedContentId, programmeUuid,
     * seriesUuid, alttext, slug, title), and its nullable type lets those fields accept JSON null.
     * The field name passed here is only the first field it serves.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "linkedContentId")

    /**
     * The type is declared non-null, yet a JSON null can still come back, which is why fromJson
     * checks the images result explicitly.
     */
    private val imagesAdapter: JsonAdapter<List<Image>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java),
        emptySet(), "images")

    /**
     * trailers is optional, so this adapter's type allows null and fromJson does not check the
     * result.
     */
    private val trailersAdapter: JsonAdapter<List<ShortForm>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ShortForm::class.java),
        emptySet(), "trailers")

    public override fun fromJson(reader: JsonReader): Banner {
        // Every field starts as null so that, after the loop, a required property that never
        // appeared can be detected; optional ones simply stay null when they are absent.
        var id: String? = null
        var type: ContentType? = null
        var linkedContentId: String? = null
        var programmeUuid: String? = null
        var seriesUuid: String? = null
        var images: List<Image>? = null
        var alttext: String? = null
        var slug: String? = null
        var title: String? = null
        var trailers: List<ShortForm>? = null
        reader.b()
        while (reader.j()) {
            // Branch numbers follow the positions in options: 0 is id, 5 is images, 9 is trailers.
            when (reader.D(options)) {
                -1 -> {
                    // Unknown property: skip its name and value
                    reader.x0()
                    reader.A0()
                }
                0 -> {
                    id = idAdapter.fromJson(reader)
                    // A required value that is present but explicitly null fails here with
                    // unexpectedNull, which is separate from the missingProperty error raised
                    // after the loop when the name never appears at all.
                    if (id == null) {
                        throw JsonUtil.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    type = typeAdapter.fromJson(reader)
                    if (type == null) {
                        throw JsonUtil.unexpectedNull("type", "type", reader)
                    }
                }
                // Optional properties keep whatever the shared adapter yields, including null, and
                // a repeated name overwrites the earlier value.
                2 -> linkedContentId = stringAdapter.fromJson(reader)
                3 -> programmeUuid = stringAdapter.fromJson(reader)
                4 -> seriesUuid = stringAdapter.fromJson(reader)
                5 -> {
                    images = imagesAdapter.fromJson(reader)
                    if (images == null) {
                        throw JsonUtil.unexpectedNull("images", "images", reader)
                    }
                }
                6 -> alttext = stringAdapter.fromJson(reader)
                7 -> slug = stringAdapter.fromJson(reader)
                8 -> title = stringAdapter.fromJson(reader)
                9 -> trailers = trailersAdapter.fromJson(reader)
            }
        }
        reader.h()
        // id, type and images throw missingProperty if they are still null; for example, a payload
        // with only id and type fails on images.
        return Banner(
            id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
            type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
            linkedContentId = linkedContentId,
            programmeUuid = programmeUuid,
            seriesUuid = seriesUuid,
            images = images ?: throw JsonUtil.missingProperty("images", "images", reader),
            alttext = alttext,
            slug = slug,
            title = title,
            trailers = trailers,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: Banner?) {
        // Rejecting null keeps the non-null Banner contract, so callers that may hold null must
        // use a nullSafe wrapper around this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        // Each value goes through the same adapter that fromJson uses, and null optional values
        // are handed to their adapter rather than skipped here.
        writer.p("id")
        idAdapter.toJson(writer, value_.id)
        writer.p("type")
        typeAdapter.toJson(writer, value_.type)
        writer.p("linkedContentId")
        stringAdapter.toJson(writer, value_.linkedContentId)
        writer.p("programmeUuid")
        stringAdapter.toJson(writer, value_.programmeUuid)
        writer.p("seriesUuid")
        stringAdapter.toJson(writer, value_.seriesUuid)
        writer.p("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.p("alttext")
        stringAdapter.toJson(writer, value_.alttext)
        writer.p("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.p("title")
        stringAdapter.toJson(writer, value_.title)
        writer.p("trailers")
        trailersAdapter.toJson(writer, value_.trailers)
        writer.k()
    }
}
