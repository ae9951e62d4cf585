/*
 * Converts ChannelScheduleItem.Data.Linear to and from a twelve-key JSON object. channelType and
 * type must be present and non-null, and privacyRestrictions may be omitted but not null. Every
 * other key may be missing or null. After reading, fromJson calls the Kotlin constructor directly
 * when privacyRestrictions was supplied. Otherwise it calls a reflective constructor that takes a
 * default mask, cached in constructorRef after its first lookup. toJson writes all twelve keys in
 * a fixed order.
 */
package com.galratec.core.unique.channels

import channeltypes.ChannelType
import channeltypes.LinearType
import com.galratec.core.unique.channels.ChannelScheduleItem.AgeRating
import com.galratec.core.unique.channels.ChannelScheduleItem.Data.Linear
import com.galratec.core.unique.channels.ChannelScheduleItem.Images
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.lang.reflect.Constructor
import jsonutil.JsonUtil

class ChannelScheduleItem_Data_LinearJsonAdapter(moshi: Moshi) :
        JsonAdapter<Linear>() {
    /**
     * Set lazily by fromJson the first time an object lacks privacyRestrictions. Two threads
     * racing here may each look it up, and either one stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Linear>? = null

    /**
     * The position in this list is the index selectName returns, and the when branches 0 to 11 in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("channelType", "type", "title", "description",
            "ageRating", "seasonNumber", "episodeNumber", "images", "privacyRestrictions",
            "programmeUuid", "seriesId", "seriesUuid")

    private val channelTypeAdapter: JsonAdapter<ChannelType> = moshi
            .adapter(ChannelType::class.java, emptySet(), "channelType")

    private val typeAdapter: JsonAdapter<LinearType> = moshi.adapter(LinearType::class.java,
            emptySet(), "type")

    /**
     * Shared by title, description, programmeUuid, seriesId and seriesUuid, none of which is
     * null-checked.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    private val ageRatingAdapter: JsonAdapter<AgeRating?> = moshi
            .adapter(AgeRating::class.java, emptySet(), "ageRating")

    /**
     * javaObjectType requests the boxed Integer type, matching the nullable Int? this adapter is
     * declared with; seasonNumber and episodeNumber both use it.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "seasonNumber")

    private val imagesAdapter: JsonAdapter<Images?> = moshi.adapter(Images::class.java, emptySet(),
            "images")

    /**
     * Built from a parameterized List<String> type so that Moshi supplies a list adapter with
     * String elements.
     */
    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types
            .newParameterizedType(List::class.java, String::class.java), emptySet(),
            "privacyRestrictions")

    override fun toString(): String = "GeneratedJsonAdapter(ChannelScheduleItem.Data.Linear)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Linear {
        reader.beginObject()
        // Default-parameter mask for the synthetic constructor; -1 means every default applies.
        var mask = -1
        var channelType: ChannelType? = null
        var type: LinearType? = null
        var title: String? = null
        var description: String? = null
        var ageRating: AgeRating? = null
        var seasonNumber: Int? = null
        var episodeNumber: Int? = null
        var images: Images? = null
        var privacyRestrictions: List<String>? = null
        var programmeUuid: String? = null
        var seriesId: String? = null
        var seriesUuid: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value fails at once, while an absent key is caught only after the loop,
                // when the constructor arguments are built.
                0 -> channelType = channelTypeAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("channelType", "channelType", reader)
                1 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type",
                        "type", reader)
                2 -> title = stringAdapter.fromJson(reader)
                3 -> description = stringAdapter.fromJson(reader)
                4 -> ageRating = ageRatingAdapter.fromJson(reader)
                5 -> seasonNumber = intAdapter.fromJson(reader)
                6 -> episodeNumber = intAdapter.fromJson(reader)
                7 -> images = imagesAdapter.fromJson(reader)
                8 -> {
                    // An explicit null throws instead of falling back to the default; only a
                    // missing key leads to the default path.
                    privacyRestrictions = stringListAdapter.fromJson(reader)
                            ?: throw JsonUtil
                                    .unexpectedNull("privacyRestrictions", "privacyRestrictions", reader)
                    // Bit 8 cleared: privacyRestrictions was present, so no default is needed.
                    mask = -257
                }
                9 -> programmeUuid = stringAdapter.fromJson(reader)
                10 -> seriesId = stringAdapter.fromJson(reader)
                11 -> seriesUuid = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // mask is -257 only after branch 8 has stored a non-null list, so the cast below cannot
        // meet null and the plain constructor call is enough.
        if (mask == -257) {
            return Linear(channelType = channelType ?: throw JsonUtil.missingProperty("channelType",
                    "channelType", reader), type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
                    title = title, description = description, ageRating = ageRating,
                    seasonNumber = seasonNumber, episodeNumber = episodeNumber, images = images,
                    privacyRestrictions = privacyRestrictions as List<String>,
                    programmeUuid = programmeUuid, seriesId = seriesId, seriesUuid = seriesUuid
            )
        }
        // privacyRestrictions was absent: the synthetic constructor fills in its default value.
        val localConstructor: Constructor<Linear> = this.constructorRef ?: Linear::class.java
                .getDeclaredConstructor(ChannelType::class.java, LinearType::class.java, String::class.java,
                        String::class.java, AgeRating::class.java, Int::class.javaObjectType,
                        Int::class.javaObjectType, Images::class.java, List::class.java, String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // Arguments follow the parameter list looked up above: the twelve fields, then the Int
        // mask, then null for the marker parameter. Reaching here means mask is still -1, so
        // privacyRestrictions never appeared, and the constructor replaces the null passed in its
        // slot with its default. The required channelType and type are still checked for missing
        // keys first.
        return localConstructor.newInstance(
                channelType ?: throw JsonUtil.missingProperty("channelType", "channelType", reader),
                type ?: throw JsonUtil.missingProperty("type", "type", reader),
                title, description, ageRating, seasonNumber, episodeNumber, images, privacyRestrictions,
                programmeUuid, seriesId, seriesUuid, mask, null
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Linear?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Key names match the options table, so a written object reads back field for field.
        writer.beginObject()
        writer.name("channelType")
        channelTypeAdapter.toJson(writer, value_.channelType)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("ageRating")
        ageRatingAdapter.toJson(writer, value_.ageRating)
        writer.name("seasonNumber")
        intAdapter.toJson(writer, value_.seasonNumber)
        writer.name("episodeNumber")
        intAdapter.toJson(writer, value_.episodeNumber)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        // privacyRestrictions is always written, so reading this output back takes the
        // direct-constructor path rather than the default one.
        writer.name("privacyRestrictions")
        stringListAdapter.toJson(writer, value_.privacyRestrictions)
        writer.name("programmeUuid")
        stringAdapter.toJson(writer, value_.programmeUuid)
        writer.name("seriesId")
        stringAdapter.toJson(writer, value_.seriesId)
        writer.name("seriesUuid")
        stringAdapter.toJson(writer, value_.seriesUuid)
        writer.endObject()
    }
}
