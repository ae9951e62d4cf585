/*
 * Maps ImmersiveWidgetDto to and from a JSON object with 21 keys. Several keys differ from the
 * property names: "analytics" maps to pageLoadAnalytics, "appLogo" to appLogoUrl, "list" to
 * topics, "imagesCarousel" to images and "titleLogo" to titleLogoUrl. Each nested value goes
 * through an adapter that is taken from Moshi once, when the adapter is built, and shared by all
 * properties of the same type. fromJson reads every key into a local variable. It treats topics
 * and images as non-null lists that may be absent, and backgroundImages as required. It builds the
 * object directly when both defaulted lists were present, and otherwise through a cached
 * reflective constructor that applies defaults. toJson writes all keys in a fixed order.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import json.JsonUtil

class ImmersiveWidgetDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ImmersiveWidgetDto>() {
    /**
     * The position of each name in this list is the index that selectName returns, and the when
     * branches in fromJson rely on that order. Inserting or moving a name means renumbering those
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("analytics",
        "tabletLandscapeWidthWeight", "appLogo", "topRightAction", "topLeftAction", "titleLogo",
        "eyebrow", "title", "largeSalesOffer", "subtitle", "legalText", "list", "imagesCarousel",
        "ctas", "additionalInfoBelowCTA", "backgroundImages", "immersiveVideoUrl",
        "additionalInfoTitle", "additionalInfoSubtitle", "voucherTitle", "voucherSubtitle")

    private val nullablePageLoadAnalyticsDtoAdapter: JsonAdapter<ImmersiveWidgetDto.PageLoadAnalyticsDto?>
            = moshi.adapter(ImmersiveWidgetDto.PageLoadAnalyticsDto::class.java, emptySet(),
        "pageLoadAnalytics")

    /**
     * Float::class.javaObjectType asks for the boxed Float adapter, so a JSON null reads as null
     * instead of failing as a primitive float would.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
        emptySet(), "tabletLandscapeWidthWeight")

    /**
     * Shared by appLogoUrl and titleLogoUrl.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "appLogoUrl")

    /**
     * Shared by topRightAction and topLeftAction.
     */
    private val nullableCtaDtoAdapter: JsonAdapter<ImmersiveWidgetDto.CtaDto?> = moshi.adapter(
        ImmersiveWidgetDto.CtaDto::class.java, emptySet(), "topRightAction")

    /**
     * One adapter serves all ten TextElementDto properties, from eyebrow through voucherSubtitle.
     */
    private val nullableTextElementDtoAdapter: JsonAdapter<ImmersiveWidgetDto.TextElementDto?> =
        moshi.adapter(ImmersiveWidgetDto.TextElementDto::class.java, emptySet(), "eyebrow")

    /**
     * This adapter is typed as non-null. fromJson turns a null result for the "list" key into an
     * unexpectedNull error instead of storing it.
     */
    private val listOfTopicDtoAdapter: JsonAdapter<List<ImmersiveWidgetDto.TopicDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            ImmersiveWidgetDto.TopicDto::class.java), emptySet(), "topics")

    private val listOfCarouselImageDtoAdapter: JsonAdapter<List<ImmersiveWidgetDto.CarouselImageDto>>
            = moshi.adapter(Types.newParameterizedType(List::class.java,
        ImmersiveWidgetDto.CarouselImageDto::class.java), emptySet(), "images")

    /**
     * Uses the same List<CtaDto> type as the action fields, but the adapter is nullable, so
     * "ctas": null is stored as null and raises no error.
     */
    private val nullableListOfCtaDtoAdapter: JsonAdapter<List<ImmersiveWidgetDto.CtaDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ImmersiveWidgetDto.CtaDto::class.java),
            emptySet(), "ctas")

    private val listOfImageDtoAdapter: JsonAdapter<List<ImmersiveWidgetDto.ImageDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ImmersiveWidgetDto.ImageDto::class.java),
            emptySet(), "backgroundImages")

    private val nullableImmersiveVideoDtoAdapter: JsonAdapter<ImmersiveWidgetDto.ImmersiveVideoDto?>
        = moshi.adapter(ImmersiveWidgetDto.ImmersiveVideoDto::class.java, emptySet(), "immersiveVideoUrl")

    @Volatile
    private var constructorRef: Constructor<ImmersiveWidgetDto>? = null

    override fun fromJson(reader: JsonReader): ImmersiveWidgetDto {
        // Every local starts as null. An absent key therefore reaches the constructor as null,
        // unless mask0 or a missing-property check steps in.
        var analytics: ImmersiveWidgetDto.PageLoadAnalyticsDto? = null
        var tabletLandscapeWidthWeight: Float? = null
        var appLogoUrl: String? = null
        var topRightAction: ImmersiveWidgetDto.CtaDto? = null
        var topLeftAction: ImmersiveWidgetDto.CtaDto? = null
        var titleLogoUrl: String? = null
        var eyebrow: ImmersiveWidgetDto.TextElementDto? = null
        var title: ImmersiveWidgetDto.TextElementDto? = null
        var largeSalesOffer: ImmersiveWidgetDto.TextElementDto? = null
        var subtitle: ImmersiveWidgetDto.TextElementDto? = null
        var legalText: ImmersiveWidgetDto.TextElementDto? = null
        var topics: List<ImmersiveWidgetDto.TopicDto>? = null
        var images: List<ImmersiveWidgetDto.CarouselImageDto>? = null
        var ctas: List<ImmersiveWidgetDto.CtaDto>? = null
        var additionalInfoBelowCta: ImmersiveWidgetDto.TextElementDto? = null
        var backgroundImages: List<ImmersiveWidgetDto.ImageDto>? = null
        var immersiveVideo: ImmersiveWidgetDto.ImmersiveVideoDto? = null
        var additionalInfoTitle: ImmersiveWidgetDto.TextElementDto? = null
        var additionalInfoSubtitle: ImmersiveWidgetDto.TextElementDto? = null
        var voucherTitle: ImmersiveWidgetDto.TextElementDto? = null
        var voucherSubtitle: ImmersiveWidgetDto.TextElementDto? = null
        // Bits 11 (topics) and 12 (images) are cleared once those properties have been read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The JSON key "analytics" fills the pageLoadAnalytics property.
                0 -> analytics = nullablePageLoadAnalyticsDtoAdapter.fromJson(reader)
                1 -> tabletLandscapeWidthWeight = nullableFloatAdapter.fromJson(reader)
                2 -> appLogoUrl = nullableStringAdapter.fromJson(reader)
                3 -> topRightAction = nullableCtaDtoAdapter.fromJson(reader)
                4 -> topLeftAction = nullableCtaDtoAdapter.fromJson(reader)
                5 -> titleLogoUrl = nullableStringAdapter.fromJson(reader)
                6 -> eyebrow = nullableTextElementDtoAdapter.fromJson(reader)
                7 -> title = nullableTextElementDtoAdapter.fromJson(reader)
                8 -> largeSalesOffer = nullableTextElementDtoAdapter.fromJson(reader)
                9 -> subtitle = nullableTextElementDtoAdapter.fromJson(reader)
                10 -> legalText = nullableTextElementDtoAdapter.fromJson(reader)
                11 -> {
                    // A JSON null under "list" throws right away. The error names the property
                    // topics and the JSON key list.
                    topics = listOfTopicDtoAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("topics", "list", reader)
                    // 0x800 is 2048, which is bit 11. If only topics has been read, mask0 becomes
                    // -1 minus 2048, which is -2049.
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    images = listOfCarouselImageDtoAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("images", "imagesCarousel", reader)
                    // 0x1000 is 4096, which is bit 12. Once both lists have been read, mask0 is -1
                    // - 2048 - 4096 = -6145.
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> ctas = nullableListOfCtaDtoAdapter.fromJson(reader)
                14 -> additionalInfoBelowCta = nullableTextElementDtoAdapter.fromJson(reader)
                // backgroundImages is required and mask0 does not track it. A JSON null throws
                // here, but an absent key is only caught after endObject, by the missingProperty
                // checks in both construction paths.
                15 -> {
                    backgroundImages = listOfImageDtoAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("backgroundImages", "backgroundImages", reader)
                }
                // The "immersiveVideoUrl" key holds an ImmersiveVideoDto object, not a string, and
                // is stored in the immersiveVideoUrl property.
                16 -> immersiveVideo = nullableImmersiveVideoDtoAdapter.fromJson(reader)
                17 -> additionalInfoTitle = nullableTextElementDtoAdapter.fromJson(reader)
                18 -> additionalInfoSubtitle = nullableTextElementDtoAdapter.fromJson(reader)
                19 -> voucherTitle = nullableTextElementDtoAdapter.fromJson(reader)
                20 -> voucherSubtitle = nullableTextElementDtoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only bits 11 and 12 are ever cleared, so this path is taken exactly when both "list" and
        // "imagesCarousel" appeared. Which of the other keys were present does not matter here.
        if (mask0 == -6145) {
            // On this path both topics and images were assigned non-null values, so the casts only
            // narrow the nullable local variables. backgroundImages still throws missingProperty
            // if its key never appeared.
            return ImmersiveWidgetDto(
                pageLoadAnalytics = analytics,
                tabletLandscapeWidthWeight = tabletLandscapeWidthWeight,
                appLogoUrl = appLogoUrl,
                topRightAction = topRightAction,
                topLeftAction = topLeftAction,
                titleLogoUrl = titleLogoUrl,
                eyebrow = eyebrow,
                title = title,
                largeSalesOffer = largeSalesOffer,
                subtitle = subtitle,
                legalText = legalText,
                topics = topics as List<ImmersiveWidgetDto.TopicDto>,
                images = images as List<ImmersiveWidgetDto.CarouselImageDto>,
                ctas = ctas,
                additionalInfoBelowCta = additionalInfoBelowCta,
                backgroundImages = backgroundImages ?: throw JsonUtil.missingProperty("backgroundImages", "backgroundImages", reader),
                immersiveVideoUrl = immersiveVideo,
                additionalInfoTitle = additionalInfoTitle,
                additionalInfoSubtitle = additionalInfoSubtitle,
                voucherTitle = voucherTitle,
                voucherSubtitle = voucherSubtitle
            )
        }
        // Absent topics or images fall back to the constructor's default values.
        val localConstructor: Constructor<ImmersiveWidgetDto> = this.constructorRef
            ?: ImmersiveWidgetDto::class.java.getDeclaredConstructor(
                ImmersiveWidgetDto.PageLoadAnalyticsDto::class.java,
                Float::class.javaObjectType,
                String::class.java,
                ImmersiveWidgetDto.CtaDto::class.java,
                ImmersiveWidgetDto.CtaDto::class.java,
                String::class.java,
                ImmersiveWidgetDto.TextElementDto::class.java,
                ImmersiveWidgetDto.TextElementDto::class.java,
                ImmersiveWidgetDto.TextElementDto::class.java,
                ImmersiveWidgetDto.TextElementDto::class.java,
                ImmersiveWidgetDto.TextElementDto::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                ImmersiveWidgetDto.TextElementDto::class.java,
                List::class.java,
                ImmersiveWidgetDto.ImmersiveVideoDto::class.java,
                ImmersiveWidgetDto.TextElementDto::class.java,
                ImmersiveWidgetDto.TextElementDto::class.java,
                ImmersiveWidgetDto.TextElementDto::class.java,
                ImmersiveWidgetDto.TextElementDto::class.java,
                Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The arguments follow the parameter types listed above, in the same order: the 21
        // property values, then mask0, then null for the marker parameter. That list has to match
        // ImmersiveWidgetDto's constructor, or the lookup fails. For example, an object with
        // "list" but no "imagesCarousel" gives mask0 = -2049. Bit 12 is still set, so the
        // constructor ignores the null passed for images and uses its default.
        return localConstructor.newInstance(
            analytics,
            tabletLandscapeWidthWeight,
            appLogoUrl,
            topRightAction,
            topLeftAction,
            titleLogoUrl,
            eyebrow,
            title,
            largeSalesOffer,
            subtitle,
            legalText,
            topics,
            images,
            ctas,
            additionalInfoBelowCta,
            backgroundImages ?: throw JsonUtil.missingProperty("backgroundImages", "backgroundImages", reader),
            immersiveVideo,
            additionalInfoTitle,
            additionalInfoSubtitle,
            voucherTitle,
            voucherSubtitle,
            mask0,
            null
        )
    }

    /**
     * Writes every key under the same JSON name that options uses for reading, so the key mapping
     * matches the one in fromJson. Null values of nullable properties are handed to the nullable
     * adapters, not skipped here.
     */
    override fun toJson(writer: JsonWriter, value_: ImmersiveWidgetDto?) {
        // The message points callers to nullSafe(), which wraps this adapter so that it can accept
        // a null value.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("analytics")
        nullablePageLoadAnalyticsDtoAdapter.toJson(writer, value_.pageLoadAnalytics)
        writer.name("tabletLandscapeWidthWeight")
        nullableFloatAdapter.toJson(writer, value_.tabletLandscapeWidthWeight)
        writer.name("appLogo")
        nullableStringAdapter.toJson(writer, value_.appLogoUrl)
        writer.name("topRightAction")
        nullableCtaDtoAdapter.toJson(writer, value_.topRightAction)
        writer.name("topLeftAction")
        nullableCtaDtoAdapter.toJson(writer, value_.topLeftAction)
        writer.name("titleLogo")
        nullableStringAdapter.toJson(writer, value_.titleLogoUrl)
        writer.name("eyebrow")
        nullableTextElementDtoAdapter.toJson(writer, value_.eyebrow)
        writer.name("title")
        nullableTextElementDtoAdapter.toJson(writer, value_.title)
        writer.name("largeSalesOffer")
        nullableTextElementDtoAdapter.toJson(writer, value_.largeSalesOffer)
        writer.name("subtitle")
        nullableTextElementDtoAdapter.toJson(writer, value_.subtitle)
        writer.name("legalText")
        nullableTextElementDtoAdapter.toJson(writer, value_.legalText)
        writer.name("list")
        // topics and images use the non-null list adapters, matching the non-null handling in
        // fromJson.
        listOfTopicDtoAdapter.toJson(writer, value_.topics)
        writer.name("imagesCarousel")
        listOfCarouselImageDtoAdapter.toJson(writer, value_.images)
        writer.name("ctas")
        nullableListOfCtaDtoAdapter.toJson(writer, value_.ctas)
        writer.name("additionalInfoBelowCTA")
        nullableTextElementDtoAdapter.toJson(writer, value_.additionalInfoBelowCta)
        writer.name("backgroundImages")
        // backgroundImages is written through its non-null list adapter, just as fromJson requires
        // it.
        listOfImageDtoAdapter.toJson(writer, value_.backgroundImages)
        writer.name("immersiveVideoUrl")
        nullableImmersiveVideoDtoAdapter.toJson(writer, value_.immersiveVideoUrl)
        writer.name("additionalInfoTitle")
        nullableTextElementDtoAdapter.toJson(writer, value_.additionalInfoTitle)
        writer.name("additionalInfoSubtitle")
        nullableTextElementDtoAdapter.toJson(writer, value_.additionalInfoSubtitle)
        writer.name("voucherTitle")
        nullableTextElementDtoAdapter.toJson(writer, value_.voucherTitle)
        writer.name("voucherSubtitle")
        nullableTextElementDtoAdapter.toJson(writer, value_.voucherSubtitle)
        writer.endObject()
    }

    /**
     * Names the adapter along with the type it handles. The capacity argument only presizes the
     * builder.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ImmersiveWidgetDto").append(')')
    }
}
