/*
 * Converts BannerSet objects to and from JSON objects with adapters built once from the supplied
 * Moshi instance. fromJson gathers the recognized properties into local nullable variables,
 * rejects a null or missing id or type, and then constructs the BannerSet. toJson passes all eight
 * properties in the order of options. Options, field adapters and branch numbers must stay
 * aligned.
 */
package com.galratec.core.unique

import json.JsonUtil
import content.ContentType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class BannerSetJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BannerSet>() {
    /**
     * The capacity 31 is the exact length of "GeneratedJsonAdapter(BannerSet)".
     */
    public override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("BannerSet").append(')')
    }

    /**
     * A name's position here is the branch number that handles it in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "type",
        "sectionNavigation",
        "banners",
        "pinned",
        "slug",
        "title",
        "renderHint",
    )

    private val idAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "id")

    private val typeAdapter: JsonAdapter<ContentType> = moshi.adapter(
        ContentType::class.java, emptySet(), "type")

    /**
     * Shared by sectionNavigation, slug and title; its nullable type lets these fields take JSON
     * null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "sectionNavigation")

    /**
     * banners is optional, and each element goes through whatever adapter Moshi resolves for
     * Banner, so an invalid element makes the whole set fail.
     */
    private val bannersAdapter: JsonAdapter<List<Banner>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Banner::class.java),
        emptySet(), "banners")

    /**
     * javaObjectType requests the boxed Boolean, so a JSON null for pinned can be held as null
     * rather than forced into a primitive.
     */
    private val pinnedAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(), "pinned")

    private val renderHintAdapter: JsonAdapter<RenderHint?> = moshi.adapter(
        RenderHint::class.java, emptySet(), "renderHint")

    public override fun fromJson(reader: JsonReader): BannerSet {
        // Nulls here mark properties not yet seen, which is what lets the required-field checks
        // after the loop work.
        var id: String? = null
        var type: ContentType? = null
        var sectionNavigation: String? = null
        var banners: List<Banner>? = null
        var pinned: Boolean? = null
        var slug: String? = null
        var title: String? = null
        var renderHint: RenderHint? = null
        reader.b()
        while (reader.j()) {
            when (reader.D(options)) {
                -1 -> {
                    // Unknown property: skip its name and value
                    reader.x0()
                    reader.A0()
                }
                0 -> {
                    id = idAdapter.fromJson(reader)
                    // A present but null id fails with unexpectedNull, whereas an absent id fails
                    // with missingProperty when the object is built.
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
                2 -> sectionNavigation = stringAdapter.fromJson(reader)
                // Optional fields keep any null they read, and a repeated name overwrites the
                // earlier value.
                3 -> banners = bannersAdapter.fromJson(reader)
                4 -> pinned = pinnedAdapter.fromJson(reader)
                5 -> slug = stringAdapter.fromJson(reader)
                6 -> title = stringAdapter.fromJson(reader)
                7 -> renderHint = renderHintAdapter.fromJson(reader)
            }
        }
        reader.h()
        // Only id and type can make construction fail here; every other field passes through as
        // read.
        return BannerSet(
            id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
            type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
            sectionNavigation = sectionNavigation,
            banners = banners,
            pinned = pinned,
            slug = slug,
            title = title,
            renderHint = renderHint,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: BannerSet?) {
        // Null input is refused so the non-null BannerSet contract holds; use nullSafe for
        // nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        // Null optional values are handed to their adapters rather than skipped here.
        writer.p("id")
        idAdapter.toJson(writer, value_.id)
        writer.p("type")
        typeAdapter.toJson(writer, value_.type)
        writer.p("sectionNavigation")
        stringAdapter.toJson(writer, value_.sectionNavigation)
        writer.p("banners")
        bannersAdapter.toJson(writer, value_.banners)
        writer.p("pinned")
        pinnedAdapter.toJson(writer, value_.pinned)
        writer.p("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.p("title")
        stringAdapter.toJson(writer, value_.title)
        writer.p("renderHint")
        renderHintAdapter.toJson(writer, value_.renderHint)
        writer.k()
    }
}
