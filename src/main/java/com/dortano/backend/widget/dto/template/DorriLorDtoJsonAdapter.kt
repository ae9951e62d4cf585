/*
 * Converts between a JSON object and DorriLorDto by reading and writing its six keys through Moshi
 * adapters built once in the constructor. fromJson matches each name against the options table,
 * sends it to the matching adapter, and skips anything else. toJson writes the same six names in a
 * fixed order. The three section keys share one adapter for SectionDto, so they are parsed and
 * written identically.
 */
package com.dortano.backend.widget.dto.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DorriLorDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DorriLorDto>() {
    /**
     * The order of these names sets the indexes that selectName returns, so the when branches in
     * fromJson must follow the same order.
     */
    private val options =
        JsonReader.Options.of(
            "analytics",
            "sectionTop",
            "sectionMiddle",
            "sectionBottom",
            "backgroundImages",
            "backgroundVideos"
        )

    private val analyticsAdapter: JsonAdapter<PageLoadAnalyticsDto> =
        moshi.adapter(PageLoadAnalyticsDto::class.java, emptySet(), "pageLoadAnalytics")

    private val sectionAdapter: JsonAdapter<SectionDto?> =
        moshi.adapter(SectionDto::class.java, emptySet(), "sectionTop")

    private val backgroundImagesAdapter: JsonAdapter<BackgroundImageDto?> =
        moshi.adapter(BackgroundImageDto::class.java, emptySet(), "backgroundImages")

    private val backgroundVideosAdapter: JsonAdapter<List<BackgroundVideosDto>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, BackgroundVideosDto::class.java),
            emptySet(),
            "backgroundVideos"
        )

    override fun fromJson(reader: JsonReader): DorriLorDto {
        // Every field starts as null, so a key that never appears reaches the DTO as null instead
        // of failing. If a key appears twice, the later value overwrites the earlier one.
        var analytics: PageLoadAnalyticsDto? = null
        var sectionTop: SectionDto? = null
        var sectionMiddle: SectionDto? = null
        var sectionBottom: SectionDto? = null
        var backgroundImages: BackgroundImageDto? = null
        var backgroundVideos: List<BackgroundVideosDto>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> analytics = analyticsAdapter.fromJson(reader)
                1 -> sectionTop = sectionAdapter.fromJson(reader)
                2 -> sectionMiddle = sectionAdapter.fromJson(reader)
                3 -> sectionBottom = sectionAdapter.fromJson(reader)
                4 -> backgroundImages = backgroundImagesAdapter.fromJson(reader)
                5 -> backgroundVideos = backgroundVideosAdapter.fromJson(reader)
                -1 -> {
                    // Unknown names return -1, and both the name and its whole value must be
                    // consumed, or the reader would be left in the middle of the object.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DorriLorDto(
            pageLoadAnalytics = analytics,
            sectionTop = sectionTop,
            sectionMiddle = sectionMiddle,
            sectionBottom = sectionBottom,
            backgroundImages = backgroundImages,
            backgroundVideos = backgroundVideos
        )
    }

    override fun toJson(writer: JsonWriter, value: DorriLorDto?) {
        if (value == null) {
            // A null top-level value is rejected here instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, including null ones, which are handed to their adapters
        // unchanged.
        writer.beginObject()
        writer.name("analytics")
        analyticsAdapter.toJson(writer, value.pageLoadAnalytics)
        writer.name("sectionTop")
        sectionAdapter.toJson(writer, value.sectionTop)
        writer.name("sectionMiddle")
        sectionAdapter.toJson(writer, value.sectionMiddle)
        writer.name("sectionBottom")
        sectionAdapter.toJson(writer, value.sectionBottom)
        writer.name("backgroundImages")
        backgroundImagesAdapter.toJson(writer, value.backgroundImages)
        writer.name("backgroundVideos")
        backgroundVideosAdapter.toJson(writer, value.backgroundVideos)
        writer.endObject()
    }

    /**
     * Returns a constant label naming this adapter's target type.
     */
    override fun toString(): String =
        buildString(48) {
            append("GeneratedJsonAdapter").append('(').append("DorriLorDto").append(')')
        }
}
