/*
 * Converts a VOD channel schedule item's Data object between JSON and the Data class with Moshi's
 * streaming reader and writer. The constructor asks the supplied Moshi for one delegate adapter
 * per field type and reuses each delegate wherever fields share a type. fromJson matches each key
 * against the options table, passes the value to the matching delegate, and builds Data once the
 * object closes. toJson writes all 23 properties back in the same key order. Five fields, type,
 * advisory, contentId, contentSegments and genreList, must be present and non-null, and every
 * other field is null when its key is absent.
 */
package com.dortano.backend.lorberio.dto

import com.dortano.backend.lorberio.dto.ChannelScheduleItemDto.AgeRating
import com.dortano.backend.lorberio.dto.VodChannelScheduleItemDto.Data
import com.dortano.backend.lorberio.dto.VodChannelScheduleItemDto.Data.Channel
import com.dortano.backend.lorberio.dto.VodChannelScheduleItemDto.Data.Genre
import com.dortano.backend.lorberio.dto.VodChannelScheduleItemDto.Data.Images
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import schedule.AiringType
import schedule.ContentType

internal class VodChannelScheduleItemDto_DataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Data>() {
    /**
     * Each name's position in this table is its case number in fromJson's when, so inserting or
     * reordering a name shifts every later index and the branches must be renumbered to match. For
     * example, "contentId" sits at index 12, so selectName returns 12 for that key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "title",
        "description",
        "advisory",
        "airingType",
        "ageRating",
        "seasonNumber",
        "episodeNumber",
        "images",
        "placementImages",
        "privacyRestrictions",
        "programmeImageUrlTemplate",
        "contentId",
        "providerVariantId",
        "providerSeriesId",
        "seriesName",
        "channel",
        "contentSegments",
        "genreList",
        "programmeUuid",
        "seriesId",
        "seriesUuid",
        "captioned",
    )

    /**
     * Delegate for the required "type" field: fromJson throws on a JSON null here rather than
     * storing it.
     */
    private val typeAdapter: JsonAdapter<ContentType> = moshi.adapter(
        ContentType::class.java,
        emptySet(),
        "type",
    )
    /**
     * One String? delegate is shared by every optional string field: title, description,
     * programmeImageUrlTemplate, providerVariantId, providerSeriesId, seriesName, programmeUuid,
     * seriesId and seriesUuid. The "title" argument only names the field in Moshi's lookup errors.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title",
    )
    /**
     * Built from a parameterized List type so that Moshi resolves the element type
     * ChannelsRatingsAdvisoryDto despite erasure.
     */
    private val advisoryAdapter: JsonAdapter<List<ChannelsRatingsAdvisoryDto>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ChannelsRatingsAdvisoryDto::class.java,
        ),
        emptySet(),
        "advisory",
    )
    private val airingTypeAdapter: JsonAdapter<AiringType?> = moshi.adapter(
        AiringType::class.java,
        emptySet(),
        "airingType",
    )
    private val ageRatingAdapter: JsonAdapter<AgeRating> = moshi.adapter(
        AgeRating::class.java,
        emptySet(),
        "ageRating",
    )
    /**
     * Uses the boxed Integer class rather than primitive int so a JSON null reads as Kotlin null.
     * The same delegate serves both seasonNumber and episodeNumber.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "seasonNumber",
    )
    private val imagesAdapter: JsonAdapter<Images> = moshi.adapter(
        Images::class.java,
        emptySet(),
        "images",
    )
    private val placementImagesAdapter: JsonAdapter<List<ImageDto>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ImageDto::class.java,
        ),
        emptySet(),
        "placementImages",
    )
    private val privacyRestrictionsAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "privacyRestrictions",
    )
    /**
     * A separate delegate for contentId, typed non-null, because fromJson rejects a null value for
     * this field while the optional strings accept one.
     */
    private val contentIdAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "contentId",
    )
    private val channelAdapter: JsonAdapter<Channel> = moshi.adapter(
        Channel::class.java,
        emptySet(),
        "channel",
    )
    /**
     * Same List<String> type as privacyRestrictionsAdapter, but contentSegments is required:
     * fromJson throws on null and on absence, while privacyRestrictions may be null.
     */
    private val contentSegmentsAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "contentSegments",
    )
    private val genreListAdapter: JsonAdapter<List<Genre>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Genre::class.java,
        ),
        emptySet(),
        "genreList",
    )
    /**
     * Boxed Boolean, so a missing or null "captioned" stays null instead of defaulting to false.
     */
    private val captionedAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "captioned",
    )

    /**
     * The builder's capacity of 52 matches the label exactly: 21 characters for the prefix, 30 for
     * the type name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("VodChannelScheduleItemDto.Data").append(')')
    }

    /**
     * Every property starts as null so that absence can be told apart from a value. If a key
     * appears twice, the later value overwrites the earlier one. Required fields are checked only
     * after the whole object is read.
     */
    public override fun fromJson(reader: JsonReader): Data {
        var _type: ContentType? = null
        var _title: String? = null
        var _description: String? = null
        var _advisory: List<ChannelsRatingsAdvisoryDto>? = null
        var _airingType: AiringType? = null
        var _ageRating: AgeRating? = null
        var _seasonNumber: Int? = null
        var _episodeNumber: Int? = null
        var _images: Images? = null
        var _placementImages: List<ImageDto>? = null
        var _privacyRestrictions: List<String>? = null
        var _programmeImageUrlTemplate: String? = null
        var _contentId: String? = null
        var _providerVariantId: String? = null
        var _providerSeriesId: String? = null
        var _seriesName: String? = null
        var _channel: Channel? = null
        var _contentSegments: List<String>? = null
        var _genreList: List<Genre>? = null
        var _programmeUuid: String? = null
        var _seriesId: String? = null
        var _seriesUuid: String? = null
        var _captioned: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required field fails immediately through unexpectedNull, which
                // names the property and the reader's path. An absent key is caught later by
                // missingProperty.
                0 -> _type = typeAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "type",
                    "type",
                    reader,
                )

                // Optional string fields accept JSON null and keep it as null.
                1 -> _title = stringAdapter.fromJson(reader)
                2 -> _description = stringAdapter.fromJson(reader)
                3 -> _advisory = advisoryAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "advisory",
                    "advisory",
                    reader,
                )

                4 -> _airingType = airingTypeAdapter.fromJson(reader)
                5 -> _ageRating = ageRatingAdapter.fromJson(reader)
                6 -> _seasonNumber = nullableIntAdapter.fromJson(reader)
                7 -> _episodeNumber = nullableIntAdapter.fromJson(reader)
                8 -> _images = imagesAdapter.fromJson(reader)
                9 -> _placementImages = placementImagesAdapter.fromJson(reader)
                10 -> _privacyRestrictions = privacyRestrictionsAdapter.fromJson(reader)
                11 -> _programmeImageUrlTemplate = stringAdapter.fromJson(reader)
                12 -> _contentId = contentIdAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "contentId",
                    "contentId",
                    reader,
                )

                13 -> _providerVariantId = stringAdapter.fromJson(reader)
                14 -> _providerSeriesId = stringAdapter.fromJson(reader)
                15 -> _seriesName = stringAdapter.fromJson(reader)
                16 -> _channel = channelAdapter.fromJson(reader)
                // Reading a present but null contentSegments fails here, so an empty array is the
                // only way to send no segments.
                17 -> _contentSegments =
                    contentSegmentsAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "contentSegments",
                        "contentSegments",
                        reader,
                    )

                18 -> _genreList = genreListAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "genreList",
                    "genreList",
                    reader,
                )

                19 -> _programmeUuid = stringAdapter.fromJson(reader)
                20 -> _seriesId = stringAdapter.fromJson(reader)
                21 -> _seriesUuid = stringAdapter.fromJson(reader)
                22 -> _captioned = captionedAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, leaving the reader just past this object for whatever
        // enclosing adapter called in.
        reader.endObject()
        // Required fields that never appeared throw missingProperty here. For example, an object
        // with type, advisory, contentSegments and genreList but no contentId throws for
        // "contentId" before any Data is built.
        return Data(
            type = _type ?: throw missingProperty(
                "type",
                "type",
                reader,
            ),
            title = _title,
            description = _description,
            advisory = _advisory ?: throw missingProperty(
                "advisory",
                "advisory",
                reader,
            ),
            airingType = _airingType,
            ageRating = _ageRating,
            seasonNumber = _seasonNumber,
            episodeNumber = _episodeNumber,
            images = _images,
            placementImages = _placementImages,
            privacyRestrictions = _privacyRestrictions,
            programmeImageUrlTemplate = _programmeImageUrlTemplate,
            contentId = _contentId ?: throw missingProperty(
                "contentId",
                "contentId",
                reader,
            ),
            providerVariantId = _providerVariantId,
            providerSeriesId = _providerSeriesId,
            seriesName = _seriesName,
            channel = _channel,
            contentSegments = _contentSegments ?: throw missingProperty(
                "contentSegments",
                "contentSegments",
                reader,
            ),
            genreList = _genreList ?: throw missingProperty(
                "genreList",
                "genreList",
                reader,
            ),
            programmeUuid = _programmeUuid,
            seriesId = _seriesId,
            seriesUuid = _seriesUuid,
            captioned = _captioned,
        )
    }

    /**
     * A null value_ throws, so callers that may pass null need a nullSafe() wrapper. Every key is
     * written, and how a null optional value comes out is left to its delegate and the writer's
     * serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: Data?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("advisory")
        advisoryAdapter.toJson(writer, value_.advisory)
        writer.name("airingType")
        airingTypeAdapter.toJson(writer, value_.airingType)
        writer.name("ageRating")
        ageRatingAdapter.toJson(writer, value_.ageRating)
        writer.name("seasonNumber")
        nullableIntAdapter.toJson(writer, value_.seasonNumber)
        writer.name("episodeNumber")
        nullableIntAdapter.toJson(writer, value_.episodeNumber)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("placementImages")
        placementImagesAdapter.toJson(writer, value_.placementImages)
        writer.name("privacyRestrictions")
        privacyRestrictionsAdapter.toJson(writer, value_.privacyRestrictions)
        writer.name("programmeImageUrlTemplate")
        stringAdapter.toJson(writer, value_.programmeImageUrlTemplate)
        writer.name("contentId")
        contentIdAdapter.toJson(writer, value_.contentId)
        writer.name("providerVariantId")
        stringAdapter.toJson(writer, value_.providerVariantId)
        writer.name("providerSeriesId")
        stringAdapter.toJson(writer, value_.providerSeriesId)
        writer.name("seriesName")
        stringAdapter.toJson(writer, value_.seriesName)
        writer.name("channel")
        channelAdapter.toJson(writer, value_.channel)
        writer.name("contentSegments")
        contentSegmentsAdapter.toJson(writer, value_.contentSegments)
        writer.name("genreList")
        genreListAdapter.toJson(writer, value_.genreList)
        writer.name("programmeUuid")
        stringAdapter.toJson(writer, value_.programmeUuid)
        writer.name("seriesId")
        stringAdapter.toJson(writer, value_.seriesId)
        writer.name("seriesUuid")
        stringAdapter.toJson(writer, value_.seriesUuid)
        writer.name("captioned")
        captionedAdapter.toJson(writer, value_.captioned)
        writer.endObject()
    }
}
