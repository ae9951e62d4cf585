/*
 * Reads and writes TrailerItem as a JSON object with sixteen named properties through Moshi.
 * fromJson matches each key against options and decodes its value with the shared String, Long,
 * Campaign or MainTitleInfo adapter. It also records in the bitmask mask0 which of four tracked
 * properties were present. When all four appeared, fromJson calls the TrailerItem constructor
 * directly; otherwise it calls the defaults-aware constructor, found by reflection and cached in
 * constructorRef, and passes the mask so each absent tracked property gets its declared default.
 * toJson writes every property back in the same fixed order.
 */
package com.selnelix.domain.carouselTrailers.entity

import jsonutil.JsonUtil
import com.selnelix.domain.node.entity.Campaign
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class TrailerItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TrailerItem>() {
    /**
     * The order of these keys fixes the index that selectName returns, and it matches the
     * constructor's parameter order, so the branch numbers and the mask bits in fromJson depend on
     * it; inserting or reordering a name means renumbering both.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "ageRating",
            "contentId",
            "durationInMilliseconds",
            "genre",
            "groupCampaign",
            "imageUrl",
            "mainTitleInfo",
            "popcornRating",
            "popcornRatingIconUrl",
            "rating",
            "ratingIconUrl",
            "streamContentType",
            "subGenre",
            "title",
            "uuId",
            "year",
        )
    /**
     * One String adapter serves all thirteen string-typed properties; the name given here is only
     * that of the first of them.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "ageRating")
    /**
     * Used only for durationInMilliseconds, which may never decode to null: fromJson rejects a
     * null result with unexpectedNull.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "durationInMilliseconds")
    private val campaignAdapter: JsonAdapter<Campaign?> =
        moshi.adapter(Campaign::class.java, emptySet(), "groupCampaign")
    /**
     * Unlike Campaign, this adapter is typed non-null, and fromJson treats mainTitleInfo as
     * required: an explicit null fails as soon as it is read, and a missing key fails after the
     * object ends.
     */
    private val mainTitleInfoAdapter: JsonAdapter<MainTitleInfo> =
        moshi.adapter(MainTitleInfo::class.java, emptySet(), "mainTitleInfo")

    @Volatile
    private var constructorRef: Constructor<TrailerItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TrailerItem)"

    override fun fromJson(reader: JsonReader): TrailerItem {
        var ageRating: String? = null
        var contentId: String? = null
        // 0L is only a placeholder: if the key is absent, its mask bit stays set and the synthetic
        // constructor uses the parameter's default instead of this value.
        var durationInMilliseconds: Long? = 0L
        var genre: String? = null
        var groupCampaign: Campaign? = null
        var imageUrl: String? = null
        var mainTitleInfo: MainTitleInfo? = null
        var popcornRating: String? = null
        var popcornRatingIconUrl: String? = null
        var rating: String? = null
        var ratingIconUrl: String? = null
        var streamContentType: String? = null
        var subGenre: String? = null
        var title: String? = null
        var uuId: String? = null
        var year: String? = null
        var mask0: Int
        reader.beginObject()
        // Every bit starts set, and reading a tracked property clears the bit at its constructor
        // position: bit 0 for ageRating, bit 2 for durationInMilliseconds, bit 4 for groupCampaign
        // and bit 11 for streamContentType. A bit still set at the end means use the default.
        mask0 = -1
        // If a key is repeated in the object, it is decoded again and the later value overwrites
        // the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for a key that is not in options; both the name and
                    // the value are skipped, so unknown properties are ignored rather than failing
                    // the read.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    ageRating = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    // contentId and the other untracked properties clear no bit: if absent they
                    // stay null and are passed as null to either constructor.
                    contentId = stringAdapter.fromJson(reader)
                }

                2 -> {
                    durationInMilliseconds =
                        longAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull(
                                "durationInMilliseconds",
                                "durationInMilliseconds",
                                reader,
                            )
                    // The bit is cleared only after a non-null value has been stored, which is
                    // what lets the fast path apply !! to durationInMilliseconds.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    genre = stringAdapter.fromJson(reader)
                }

                4 -> {
                    groupCampaign = campaignAdapter.fromJson(reader)
                    // Whatever campaignAdapter returns, null included, is kept and marks
                    // groupCampaign as present, so its default is not used.
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    imageUrl = stringAdapter.fromJson(reader)
                }

                // mainTitleInfo has no mask bit because its absence is an error, not a case for a
                // default.
                6 ->
                    mainTitleInfo =
                        mainTitleInfoAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("mainTitleInfo", "mainTitleInfo", reader)

                7 -> {
                    popcornRating = stringAdapter.fromJson(reader)
                }

                8 -> {
                    popcornRatingIconUrl = stringAdapter.fromJson(reader)
                }

                9 -> {
                    rating = stringAdapter.fromJson(reader)
                }

                10 -> {
                    ratingIconUrl = stringAdapter.fromJson(reader)
                }

                11 -> {
                    streamContentType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    subGenre = stringAdapter.fromJson(reader)
                }

                13 -> {
                    title = stringAdapter.fromJson(reader)
                }

                14 -> {
                    uuId = stringAdapter.fromJson(reader)
                }

                15 -> {
                    year = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // 0xfffff7ea is -1 with bits 0, 2, 4 and 11 cleared, which is reached only when all four
        // tracked keys appeared. For example, an object without streamContentType leaves mask0 at
        // 0xffffffea and takes the reflective branch.
        return if (mask0 == 0xfffff7ea.toInt()) {
            TrailerItem(
                ageRating = ageRating,
                contentId = contentId,
                durationInMilliseconds = durationInMilliseconds!!,
                genre = genre,
                groupCampaign = groupCampaign,
                imageUrl = imageUrl,
                mainTitleInfo = mainTitleInfo ?: throw JsonUtil.missingProperty("mainTitleInfo", "mainTitleInfo", reader),
                popcornRating = popcornRating,
                popcornRatingIconUrl = popcornRatingIconUrl,
                rating = rating,
                ratingIconUrl = ratingIconUrl,
                streamContentType = streamContentType,
                subGenre = subGenre,
                title = title,
                uuId = uuId,
                year = year,
            )
        } else {
            // Fetches Kotlin's synthetic defaults constructor, whose parameters are the sixteen
            // properties followed by an int mask and the marker type; the lookup runs only while
            // constructorRef is still null.
            val localConstructor: Constructor<TrailerItem>? =
                this.constructorRef
                    ?: TrailerItem::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Long::class.java,
                        String::class.java,
                        Campaign::class.java,
                        String::class.java,
                        MainTitleInfo::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // mask0 tells the constructor which parameters to replace with their defaults, and the
            // trailing null fills the marker slot; mainTitleInfo is still checked here, since a
            // missing value must fail rather than fall back.
            localConstructor!!.newInstance(
                ageRating,
                contentId,
                durationInMilliseconds,
                genre,
                groupCampaign,
                imageUrl,
                mainTitleInfo ?: throw JsonUtil.missingProperty("mainTitleInfo", "mainTitleInfo", reader),
                popcornRating,
                popcornRatingIconUrl,
                rating,
                ratingIconUrl,
                streamContentType,
                subGenre,
                title,
                uuId,
                year,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes all sixteen properties in the order of options, each through the same adapter used to
     * read it; null property values are handed to that adapter rather than skipped here.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: TrailerItem?,
    ) {
        // A null item fails before beginObject, so nothing partial is written; null handling for
        // the whole item belongs to a nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ageRating")
        stringAdapter.toJson(writer, value_.ageRating)
        writer.name("contentId")
        stringAdapter.toJson(writer, value_.contentId)
        writer.name("durationInMilliseconds")
        longAdapter.toJson(writer, value_.durationInMilliseconds)
        writer.name("genre")
        stringAdapter.toJson(writer, value_.genre)
        writer.name("groupCampaign")
        campaignAdapter.toJson(writer, value_.groupCampaign)
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.name("mainTitleInfo")
        mainTitleInfoAdapter.toJson(writer, value_.mainTitleInfo)
        writer.name("popcornRating")
        stringAdapter.toJson(writer, value_.popcornRating)
        writer.name("popcornRatingIconUrl")
        stringAdapter.toJson(writer, value_.popcornRatingIconUrl)
        writer.name("rating")
        stringAdapter.toJson(writer, value_.rating)
        writer.name("ratingIconUrl")
        stringAdapter.toJson(writer, value_.ratingIconUrl)
        writer.name("streamContentType")
        stringAdapter.toJson(writer, value_.streamContentType)
        writer.name("subGenre")
        stringAdapter.toJson(writer, value_.subGenre)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("uuId")
        stringAdapter.toJson(writer, value_.uuId)
        writer.name("year")
        stringAdapter.toJson(writer, value_.year)
        writer.endObject()
    }
}
