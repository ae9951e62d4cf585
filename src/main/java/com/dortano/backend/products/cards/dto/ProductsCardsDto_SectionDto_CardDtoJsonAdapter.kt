/*
 * Converts the card entries of a products-cards section between JSON objects and
 * SectionDto.CardDto values using Moshi. fromJson reads each known key through one of six child
 * adapters taken from the Moshi instance. For each key whose constructor parameter can fall back
 * to a default, it clears one bit in an Int mask. After the object ends it either calls the
 * CardDto constructor directly or, when some of those keys were absent, calls a reflectively found
 * constructor that takes the mask; that constructor is looked up once and kept in constructorRef.
 * toJson writes all twenty keys back in a fixed order under the same names fromJson accepts.
 */
package com.dortano.backend.products.cards.dto

import json.JsonUtil
import com.dortano.backend.products.cards.dto.ProductsCardsDto.CtaDto
import com.dortano.backend.products.cards.dto.ProductsCardsDto.SectionDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class ProductsCardsDto_SectionDto_CardDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SectionDto.CardDto>() {
    /**
     * The position of each name here is the index selectName returns, and the when branches and
     * mask bits in fromJson are keyed on those indexes, so inserting or reordering a name shifts
     * every later branch. The JSON key "descriptionBullets" at index 2 fills the
     * descriptionEntries property.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of(
            "title",
            "description",
            "descriptionBullets",
            "icon",
            "billingHeadlineInfo",
            "billingSubtitleInfo",
            "cta",
            "staticId",
            "disclaimer",
            "billingAlternateHeadlineInfo",
            "headliner",
            "hasOffer",
            "hasInitialFocus",
            "renderHint",
            "eyebrow",
            "billingHeadlineDescription",
            "additionalHeadlineInfo",
            "billingHeadlineDisclaimer",
            "productImage",
            "highlighted",
        )

    /**
     * One nullable String adapter serves every string key, both when reading and when writing.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title",
    )

    /**
     * Reads and writes a JSON array of DescriptionEntryDto objects as a List, built from the
     * parameterized type List<DescriptionEntryDto> so Moshi can resolve the element adapter.
     */
    private val descriptionEntriesAdapter:
        JsonAdapter<List<SectionDto.CardDto.DescriptionEntryDto>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            SectionDto.CardDto.DescriptionEntryDto::class.java,
        ),
        emptySet(),
        "descriptionEntries",
    )

    private val ctaAdapter: JsonAdapter<CtaDto?> = moshi.adapter(
        CtaDto::class.java,
        emptySet(),
        "cta",
    )

    /**
     * Boolean::class.java is the primitive boolean class in Kotlin. fromJson still checks this
     * adapter's result for null and rejects a null for hasOffer and hasInitialFocus.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "hasOffer",
    )

    private val renderHintAdapter: JsonAdapter<SectionDto.RenderHintDto?> = moshi.adapter(
        SectionDto.RenderHintDto::class.java,
        emptySet(),
        "renderHint",
    )

    /**
     * Uses the boxed Boolean class, unlike booleanAdapter, so highlighted can be read and written
     * as null.
     */
    private val highlightedAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "highlighted",
    )

    @Volatile
    private var constructorRef: Constructor<SectionDto.CardDto>? = null

    @Suppress("ReplaceArrayOfWithLiteral")
    override fun fromJson(reader: JsonReader): SectionDto.CardDto {
        // Every local starts as null, so after the loop a null can mean either an absent key or an
        // explicit JSON null. For keys with defaults, only the mask tells the two apart.
        var title: String? = null
        var description: String? = null
        var descriptionEntries: List<SectionDto.CardDto.DescriptionEntryDto>? = null
        var icon: String? = null
        var billingHeadlineInfo: String? = null

        var billingSubtitleInfo: String? = null

        var cta: CtaDto? = null

        var staticId: String? = null
        var disclaimer: String? = null
        var billingAlternateHeadlineInfo: String? = null
        var headliner: String? = null
        var hasOffer: Boolean? = null
        var hasInitialFocus: Boolean? = null
        var renderHint: SectionDto.RenderHintDto? = null

        var eyebrow: String? = null

        var billingHeadlineDescription: String? = null

        var additionalHeadlineInfo: String? = null

        var billingHeadlineDisclaimer: String? = null

        var productImage: String? = null

        var highlighted: Boolean? = null
        // Starts with all 32 bits set. Each key with a default clears its own bit when read, so a
        // bit still set at the end means that key never appeared and its default should be used.
        var mask: Int = 0xffffffff.toInt()
        // beginObject fails unless the next token opens an object, so a JSON null or array in
        // place of a card stops here.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name not in options without consuming it, which is why
            // that branch must skip the name before skipping its value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                // A repeated key is read again and overwrites the earlier value; clearing a bit
                // that is already cleared leaves the mask unchanged.
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - (1 shl 0))
                }

                1 -> {
                    description = stringAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - (1 shl 1))
                }

                2 -> {
                    descriptionEntries = descriptionEntriesAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - (1 shl 2))
                }

                3 -> {
                    icon = stringAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - (1 shl 3))
                }

                4 -> {
                    billingHeadlineInfo = stringAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - (1 shl 4))
                }

                5 -> {
                    billingSubtitleInfo = stringAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - (1 shl 5))
                }

                6 -> {
                    cta = ctaAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - (1 shl 6))
                }

                7 -> {
                    staticId = stringAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - (1 shl 7))
                }

                8 -> {
                    disclaimer = stringAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - (1 shl 8))
                }

                9 -> {
                    billingAlternateHeadlineInfo = stringAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - (1 shl 9))
                }

                10 -> {
                    headliner = stringAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - (1 shl 10))
                }

                // hasOffer clears no mask bit because it has no default path. A JSON null here
                // fails at once through unexpectedNull instead of reaching the missing-property
                // check later.
                11 -> {
                    hasOffer =
                        booleanAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull(
                                "hasOffer",
                                "hasOffer",
                                reader,
                            )
                }

                // Same handling as hasOffer: no mask bit, and a null value is rejected
                // immediately.
                12 -> {
                    hasInitialFocus =
                        booleanAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull(
                                "hasInitialFocus",
                                "hasInitialFocus",
                                reader,
                            )
                }

                13 -> {
                    renderHint = renderHintAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - (1 shl 13))
                }

                14 -> {
                    eyebrow = stringAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - (1 shl 14))
                }

                15 -> {
                    billingHeadlineDescription = stringAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - (1 shl 15))
                }

                16 -> {
                    additionalHeadlineInfo = stringAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - (1 shl 16))
                }

                17 -> {
                    billingHeadlineDisclaimer = stringAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - (1 shl 17))
                }

                18 -> {
                    productImage = stringAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - (1 shl 18))
                }

                // highlighted also leaves the mask untouched, so bit 19 stays set whether or not
                // the key appears.
                19 -> {
                    highlighted = highlightedAdapter.fromJson(reader)
                }
            }
        }
        // endObject consumes the closing brace, leaving the reader just after this card for
        // whoever called fromJson, such as the list adapter reading the next element.
        reader.endObject()
        // 0xfff81800 has bits 11, 12 and 19 to 31 set, exactly the bits never cleared above, so
        // equality holds only when all seventeen keys with defaults were present. Example: with
        // every key except "icon", bit 3 stays set, the mask is 0xfff81808 and the reflective
        // branch runs.
        if (mask == 0xfff81800.toInt()) {
            // All parameters with default values are present.
            @Suppress("UNCHECKED_CAST")
            return SectionDto.CardDto(
                title = title,
                description = description,
                descriptionEntries = descriptionEntries,
                icon = icon,
                billingHeadlineInfo = billingHeadlineInfo,
                billingSubtitleInfo = billingSubtitleInfo,
                cta = cta,
                staticId = staticId,
                disclaimer = disclaimer,
                billingAlternateHeadlineInfo = billingAlternateHeadlineInfo,
                headliner = headliner,
                hasOffer = hasOffer ?: throw JsonUtil.missingProperty("hasOffer", "hasOffer", reader),
                hasInitialFocus = hasInitialFocus ?: throw JsonUtil.missingProperty(
                    "hasInitialFocus",
                    "hasInitialFocus",
                    reader,
                ),
                renderHint = renderHint,
                eyebrow = eyebrow,
                billingHeadlineDescription = billingHeadlineDescription,
                additionalHeadlineInfo = additionalHeadlineInfo,
                billingHeadlineDisclaimer = billingHeadlineDisclaimer,
                productImage = productImage,
                highlighted = highlighted,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<SectionDto.CardDto> = this.constructorRef ?: run {
                // The parameter types must follow CardDto's constructor order exactly, followed by
                // the Int mask and the marker type; any mismatch makes getDeclaredConstructor
                // throw NoSuchMethodException. hasOffer and hasInitialFocus are primitive booleans
                // here while highlighted is boxed.
                SectionDto.CardDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    CtaDto::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    SectionDto.RenderHintDto::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            }
            // Arguments follow the same order as the lookup. The mask's set bits select defaults
            // for the absent keys, and null fills the marker slot. hasOffer and hasInitialFocus
            // are still required on this path, so a card missing either key fails here too.
            return localConstructor.newInstance(
                title,
                description,
                descriptionEntries,
                icon,
                billingHeadlineInfo,
                billingSubtitleInfo,
                cta,
                staticId,
                disclaimer,
                billingAlternateHeadlineInfo,
                headliner,
                hasOffer ?: throw JsonUtil.missingProperty("hasOffer", "hasOffer", reader),
                hasInitialFocus ?: throw JsonUtil.missingProperty(
                    "hasInitialFocus",
                    "hasInitialFocus",
                    reader,
                ),
                renderHint,
                eyebrow,
                billingHeadlineDescription,
                additionalHeadlineInfo,
                billingHeadlineDisclaimer,
                productImage,
                highlighted,
                mask,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    /**
     * Passes every property to its adapter, nulls included, in the same order as options.
     * descriptionEntries goes out as "descriptionBullets", so the output reads back through
     * fromJson.
     */
    override fun toJson(writer: JsonWriter, value: SectionDto.CardDto?) {
        // A null card cannot be written by this adapter itself; callers that need nulls must wrap
        // it with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("descriptionBullets")
        descriptionEntriesAdapter.toJson(writer, value.descriptionEntries)
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.name("billingHeadlineInfo")
        stringAdapter.toJson(writer, value.billingHeadlineInfo)
        writer.name("billingSubtitleInfo")
        stringAdapter.toJson(writer, value.billingSubtitleInfo)
        writer.name("cta")
        ctaAdapter.toJson(writer, value.cta)
        writer.name("staticId")
        stringAdapter.toJson(writer, value.staticId)
        writer.name("disclaimer")
        stringAdapter.toJson(writer, value.disclaimer)
        writer.name("billingAlternateHeadlineInfo")
        stringAdapter.toJson(writer, value.billingAlternateHeadlineInfo)
        writer.name("headliner")
        stringAdapter.toJson(writer, value.headliner)
        writer.name("hasOffer")
        booleanAdapter.toJson(writer, value.hasOffer)
        writer.name("hasInitialFocus")
        booleanAdapter.toJson(writer, value.hasInitialFocus)
        writer.name("renderHint")
        renderHintAdapter.toJson(writer, value.renderHint)
        writer.name("eyebrow")
        stringAdapter.toJson(writer, value.eyebrow)
        writer.name("billingHeadlineDescription")
        stringAdapter.toJson(writer, value.billingHeadlineDescription)
        writer.name("additionalHeadlineInfo")
        stringAdapter.toJson(writer, value.additionalHeadlineInfo)
        writer.name("billingHeadlineDisclaimer")
        stringAdapter.toJson(writer, value.billingHeadlineDisclaimer)
        writer.name("productImage")
        stringAdapter.toJson(writer, value.productImage)
        writer.name("highlighted")
        highlightedAdapter.toJson(writer, value.highlighted)
        writer.endObject()
    }

    /**
     * The capacity 57 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 35 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("ProductsCardsDto.SectionDto.CardDto")
        append(')')
    }
}
