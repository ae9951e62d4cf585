/*
 * Reads and writes AlriVanDto as a JSON object with twenty keys, handing each value to a nested
 * Moshi adapter that is obtained once in the constructor. fromJson collects the values into locals
 * while it walks the object. It then builds the DTO through the primary constructor, or through
 * the reflective default-argument constructor cached in constructorRef when the list or
 * imagesCarousel key was absent. A bit mask links the read loop to that construction step by
 * recording which of those two defaulted parameters were seen. toJson writes the same keys in the
 * same order as the options table.
 */
package com.dortano.backend.widget.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class AlriVanDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AlriVanDto>() {
    /**
     * Key order matters: selectName returns the position in this list, and the when branches in
     * fromJson depend on those indexes. Several keys differ from the property they fill: analytics
     * fills pageLoadAnalytics, appLogo fills appLogoUrl, list fills topics and imagesCarousel
     * fills images. Renaming either side means changing it here, in fromJson and in toJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "analytics",
            "tabletLandscapeWidthWeight",
            "appLogo",
            "topRightAction",
            "topLeftAction",
            "titleLogo",
            "eyebrow",
            "title",
            "largeSalesOffer",
            "subtitle",
            "legalText",
            "list",
            "imagesCarousel",
            "ctas",
            "additionalInfoBelowCTA",
            "backgroundImages",
            "additionalInfoTitle",
            "additionalInfoSubtitle",
            "voucherTitle",
            "voucherSubtitle",
        )

    private val pageLoadAnalyticsAdapter: JsonAdapter<AlriVanDto.PageLoadAnalyticsDto?> =
        moshi.adapter(
            AlriVanDto.PageLoadAnalyticsDto::class.java,
            emptySet(),
            "pageLoadAnalytics",
        )

    private val floatAdapter: JsonAdapter<Float?> =
        moshi.adapter(
            Float::class.javaObjectType,
            emptySet(),
            "tabletLandscapeWidthWeight",
        )

    /**
     * Shared by appLogo and titleLogo, and typed String? so both accept null.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "appLogoUrl",
        )

    /**
     * Reused for both topRightAction and topLeftAction.
     */
    private val ctaAdapter: JsonAdapter<AlriVanDto.CtaDto?> =
        moshi.adapter(
            AlriVanDto.CtaDto::class.java,
            emptySet(),
            "topRightAction",
        )

    /**
     * One nullable adapter serves all ten TextElementDto fields, from eyebrow to voucherSubtitle.
     */
    private val textElementAdapter: JsonAdapter<AlriVanDto.TextElementDto?> =
        moshi.adapter(
            AlriVanDto.TextElementDto::class.java,
            emptySet(),
            "eyebrow",
        )

    /**
     * Typed as nullable, but fromJson turns a null result into an unexpectedNull error, the same
     * as for carouselImagesAdapter. A JSON null under list is therefore rejected rather than
     * stored.
     */
    private val topicsAdapter: JsonAdapter<List<AlriVanDto.TopicDto>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AlriVanDto.TopicDto::class.java,
            ),
            emptySet(),
            "topics",
        )

    private val carouselImagesAdapter: JsonAdapter<List<AlriVanDto.CarouselImageDto>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AlriVanDto.CarouselImageDto::class.java,
            ),
            emptySet(),
            "images",
        )

    private val ctasAdapter: JsonAdapter<List<AlriVanDto.CtaDto>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AlriVanDto.CtaDto::class.java,
            ),
            emptySet(),
            "ctas",
        )

    /**
     * Declared non-nullable and given no mask bit, so backgroundImages is the one key that must be
     * both present and non-null. An explicit null fails in the read loop, and a missing key fails
     * when the DTO is built.
     */
    private val backgroundImagesAdapter: JsonAdapter<List<AlriVanDto.ImageDto>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AlriVanDto.ImageDto::class.java,
            ),
            emptySet(),
            "backgroundImages",
        )

    @Volatile
    private var constructorRef: Constructor<AlriVanDto>? = null

    /**
     * Reads one JSON object. The loop treats every key as optional and checks requirements
     * afterwards: backgroundImages must be present, and topics or images fall back to their
     * defaults when absent. A duplicate key overwrites the earlier value, because each branch just
     * reassigns its local.
     */
    override fun fromJson(reader: JsonReader): AlriVanDto {
        var topics: List<AlriVanDto.TopicDto>? = null
        var carouselImages: List<AlriVanDto.CarouselImageDto>? = null
        var analytics: AlriVanDto.PageLoadAnalyticsDto? = null
        var widthWeight: Float? = null
        var appLogo: String? = null
        var topRightAction: AlriVanDto.CtaDto? = null
        var topLeftAction: AlriVanDto.CtaDto? = null
        var titleLogo: String? = null
        var eyebrow: AlriVanDto.TextElementDto? = null
        var title: AlriVanDto.TextElementDto? = null
        var largeSalesOffer: AlriVanDto.TextElementDto? = null
        var subtitle: AlriVanDto.TextElementDto? = null
        var legalText: AlriVanDto.TextElementDto? = null
        var ctas: List<AlriVanDto.CtaDto>? = null
        var additionalInfoBelowCTA: AlriVanDto.TextElementDto? = null
        var backgroundImages: List<AlriVanDto.ImageDto>? = null
        var additionalInfoTitle: AlriVanDto.TextElementDto? = null
        var additionalInfoSubtitle: AlriVanDto.TextElementDto? = null
        var voucherTitle: AlriVanDto.TextElementDto? = null
        var voucherSubtitle: AlriVanDto.TextElementDto? = null
        // Starts with all 32 bits set. Bit 11 stands for topics and bit 12 for images, matching
        // their parameter positions. A bit that is still set at construction tells the default
        // constructor to use that parameter's declared default.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Index -1 means the key is not in options.
            when (reader.selectName(this.options)) {
                0 -> analytics = this.pageLoadAnalyticsAdapter.fromJson(reader)
                1 -> widthWeight = this.floatAdapter.fromJson(reader)
                2 -> appLogo = this.stringAdapter.fromJson(reader)
                3 -> topRightAction = this.ctaAdapter.fromJson(reader)
                4 -> topLeftAction = this.ctaAdapter.fromJson(reader)
                5 -> titleLogo = this.stringAdapter.fromJson(reader)
                6 -> eyebrow = this.textElementAdapter.fromJson(reader)
                7 -> title = this.textElementAdapter.fromJson(reader)
                8 -> largeSalesOffer = this.textElementAdapter.fromJson(reader)
                9 -> subtitle = this.textElementAdapter.fromJson(reader)
                10 -> legalText = this.textElementAdapter.fromJson(reader)
                11 -> {
                    // An explicit null is an error here, unlike a missing key, which leaves the
                    // default in force.
                    topics = this.topicsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "topics",
                        "list",
                        reader,
                    )
                    // Clears bit 11 (0x800), so -1 becomes -2049, marking topics as supplied.
                    mask = mask and 0x800.inv()
                }

                12 -> {
                    carouselImages = this.carouselImagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "images",
                        "imagesCarousel",
                        reader,
                    )
                    // Clears bit 12 (0x1000). If bit 11 is also cleared, the mask becomes -6145.
                    mask = mask and 0x1000.inv()
                }

                13 -> ctas = this.ctasAdapter.fromJson(reader)
                14 -> additionalInfoBelowCTA = this.textElementAdapter.fromJson(reader)
                15 -> {
                    // No mask bit here because backgroundImages has no default. An absent key is
                    // caught only when the DTO is built, through missingProperty.
                    backgroundImages = this.backgroundImagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "backgroundImages",
                        "backgroundImages",
                        reader,
                    )
                }

                16 -> additionalInfoTitle = this.textElementAdapter.fromJson(reader)
                17 -> additionalInfoSubtitle = this.textElementAdapter.fromJson(reader)
                18 -> voucherTitle = this.textElementAdapter.fromJson(reader)
                19 -> voucherSubtitle = this.textElementAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are consumed and ignored, so extra fields in the input do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both defaulted parameters were read, so the primary constructor can be used.
        if (mask == -6145) {
            // topics and carouselImages are non-null here: each bit is cleared only after a
            // non-null read, so the !! assertions hold.
            return AlriVanDto(
                pageLoadAnalytics = analytics,
                tabletLandscapeWidthWeight = widthWeight,
                appLogoUrl = appLogo,
                topRightAction = topRightAction,
                topLeftAction = topLeftAction,
                titleLogoUrl = titleLogo,
                eyebrow = eyebrow,
                title = title,
                largeSalesOffer = largeSalesOffer,
                subtitle = subtitle,
                legalText = legalText,
                topics = topics!!,
                images = carouselImages!!,
                ctas = ctas,
                additionalInfoBelowCta = additionalInfoBelowCTA,
                backgroundImages = backgroundImages
                    ?: throw JsonUtil.missingProperty("backgroundImages", "backgroundImages", reader),
                additionalInfoTitle = additionalInfoTitle,
                additionalInfoSubtitle = additionalInfoSubtitle,
                voucherTitle = voucherTitle,
                voucherSubtitle = voucherSubtitle,
            )
        } else {
            // The parameter list mirrors the twenty constructor parameters in order. It is
            // followed by the Int mask and the DefaultConstructorMarker slot that Kotlin adds to
            // its synthetic default-argument constructor, so any change to the DTO's parameters
            // must be repeated here.
            val localConstructor: Constructor<AlriVanDto> =
                this.constructorRef ?: AlriVanDto::class.java.getDeclaredConstructor(
                    AlriVanDto.PageLoadAnalyticsDto::class.java,
                    Float::class.javaObjectType,
                    String::class.java,
                    AlriVanDto.CtaDto::class.java,
                    AlriVanDto.CtaDto::class.java,
                    String::class.java,
                    AlriVanDto.TextElementDto::class.java,
                    AlriVanDto.TextElementDto::class.java,
                    AlriVanDto.TextElementDto::class.java,
                    AlriVanDto.TextElementDto::class.java,
                    AlriVanDto.TextElementDto::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    AlriVanDto.TextElementDto::class.java,
                    List::class.java,
                    AlriVanDto.TextElementDto::class.java,
                    AlriVanDto.TextElementDto::class.java,
                    AlriVanDto.TextElementDto::class.java,
                    AlriVanDto.TextElementDto::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // topics or carouselImages may be null in this branch. Its mask bit is still set, so
            // the constructor substitutes the declared default for that null. The marker argument
            // is always null.
            return localConstructor.newInstance(
                analytics,
                widthWeight,
                appLogo,
                topRightAction,
                topLeftAction,
                titleLogo,
                eyebrow,
                title,
                largeSalesOffer,
                subtitle,
                legalText,
                topics,
                carouselImages,
                ctas,
                additionalInfoBelowCTA,
                backgroundImages
                    ?: throw JsonUtil.missingProperty("backgroundImages", "backgroundImages", reader),
                additionalInfoTitle,
                additionalInfoSubtitle,
                voucherTitle,
                voucherSubtitle,
                mask,
                /* DefaultConstructorMarker= */ null as DefaultConstructorMarker?,
            )
        }
    }

    /**
     * Writes all twenty keys in a fixed order, using the same JSON names as options, including
     * keys whose value is null. Whether such null entries appear in the output is left to the
     * writer.
     */
    override fun toJson(
        writer: JsonWriter,
        value: AlriVanDto?,
    ) {
        // A null DTO is refused; callers that need null support wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("analytics")
        this.pageLoadAnalyticsAdapter.toJson(writer, value.pageLoadAnalytics)
        writer.name("tabletLandscapeWidthWeight")
        this.floatAdapter.toJson(writer, value.tabletLandscapeWidthWeight)
        writer.name("appLogo")
        this.stringAdapter.toJson(writer, value.appLogoUrl)
        writer.name("topRightAction")
        this.ctaAdapter.toJson(writer, value.topRightAction)
        writer.name("topLeftAction")
        this.ctaAdapter.toJson(writer, value.topLeftAction)
        writer.name("titleLogo")
        this.stringAdapter.toJson(writer, value.titleLogoUrl)
        writer.name("eyebrow")
        this.textElementAdapter.toJson(writer, value.eyebrow)
        writer.name("title")
        this.textElementAdapter.toJson(writer, value.title)
        writer.name("largeSalesOffer")
        this.textElementAdapter.toJson(writer, value.largeSalesOffer)
        writer.name("subtitle")
        this.textElementAdapter.toJson(writer, value.subtitle)
        writer.name("legalText")
        this.textElementAdapter.toJson(writer, value.legalText)
        writer.name("list")
        this.topicsAdapter.toJson(writer, value.topics)
        writer.name("imagesCarousel")
        this.carouselImagesAdapter.toJson(writer, value.images)
        writer.name("ctas")
        this.ctasAdapter.toJson(writer, value.ctas)
        writer.name("additionalInfoBelowCTA")
        this.textElementAdapter.toJson(writer, value.additionalInfoBelowCta)
        writer.name("backgroundImages")
        this.backgroundImagesAdapter.toJson(writer, value.backgroundImages)
        writer.name("additionalInfoTitle")
        this.textElementAdapter.toJson(writer, value.additionalInfoTitle)
        writer.name("additionalInfoSubtitle")
        this.textElementAdapter.toJson(writer, value.additionalInfoSubtitle)
        writer.name("voucherTitle")
        this.textElementAdapter.toJson(writer, value.voucherTitle)
        writer.name("voucherSubtitle")
        this.textElementAdapter.toJson(writer, value.voucherSubtitle)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(AlriVanDto)"
}
