/*
 * Converts ProductsCardsDto.SectionDto to and from a JSON object with eleven properties, each
 * handed to a Moshi adapter for its type, including nested card, CTA and terms objects. fromJson
 * accepts names in any order, skips unknown ones, and clears one mask0 bit for each property it
 * sees. hasInitialSelection is the only property that may not be JSON null. With all eleven
 * present, fromJson calls the constructor directly; otherwise it calls the defaults constructor,
 * found by reflection and cached in constructorRef. toJson writes all eleven properties in a fixed
 * order.
 */
package com.dortano.backend.products.cards.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

internal class ProductsCardsDto_SectionDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductsCardsDto.SectionDto>() {
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("ProductsCardsDto.SectionDto").append(')')
    }

    /**
     * The positions here are the indices selectName returns, and fromJson's branches 0 to 10 and
     * mask bits 0x1 to 0x400 depend on them, so all three must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tagline",
        "shortName",
        "subtitle",
        "renderHint",
        "hasInitialSelection",
        "cards",
        "highlightedCard",
        "cta",
        "icon",
        "terms",
        "selectionType",
    )

    /**
     * Shared by tagline, shortName, subtitle and icon.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "tagline",
    )

    private val renderHintAdapter: JsonAdapter<ProductsCardsDto.SectionDto.RenderHintDto?> =
        moshi.adapter(
            ProductsCardsDto.SectionDto.RenderHintDto::class.java,
            emptySet(),
            "renderHint",
        )

    /**
     * Looked up for the primitive boolean type and typed as a non-null Boolean; used only for
     * hasInitialSelection.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "hasInitialSelection",
    )

    private val cardsAdapter: JsonAdapter<List<ProductsCardsDto.SectionDto.CardDto>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ProductsCardsDto.SectionDto.CardDto::class.java,
            ),
            emptySet(),
            "cards",
        )

    private val highlightedCardAdapter:
            JsonAdapter<ProductsCardsDto.SectionDto.HighlightedCardDto?> =
        moshi.adapter(
            ProductsCardsDto.SectionDto.HighlightedCardDto::class.java,
            emptySet(),
            "highlightedCard",
        )

    private val ctaAdapter: JsonAdapter<ProductsCardsDto.CtaDto?> = moshi.adapter(
        ProductsCardsDto.CtaDto::class.java,
        emptySet(),
        "cta",
    )

    private val termsAdapter: JsonAdapter<ProductsCardsDto.SectionDto.TermsDto?> = moshi.adapter(
        ProductsCardsDto.SectionDto.TermsDto::class.java,
        emptySet(),
        "terms",
    )

    private val selectionTypeAdapter: JsonAdapter<ProductsCardsDto.SectionDto.SelectionType?> =
        moshi.adapter(
            ProductsCardsDto.SectionDto.SelectionType::class.java,
            emptySet(),
            "selectionType",
        )

    @Volatile
    private var constructorRef: Constructor<ProductsCardsDto.SectionDto>? =
        null

    override fun fromJson(reader: JsonReader): ProductsCardsDto.SectionDto {
        when {
            else -> {
                // Starts as false rather than null because the defaults constructor takes a
                // primitive boolean here, and reflection cannot pass null into a primitive
                // parameter. When the property is absent, bit 0x10 stays set and the constructor
                // replaces this false with the declared default.
                var hasInitialSelection: Boolean? = false
                reader.beginObject()
                // Every one of the eleven parameters has a bit, from 0x1 for tagline up to 0x400
                // for selectionType; a bit still set after parsing means that property was absent.
                var mask0 = -1
                var tagline: String? = null
                var shortName: String? = null
                var subtitle: String? = null
                var renderHint: ProductsCardsDto.SectionDto.RenderHintDto? =
                    null
                var cards: List<ProductsCardsDto.SectionDto.CardDto>? = null
                var highlightedCard:
                        ProductsCardsDto.SectionDto.HighlightedCardDto? = null
                var cta: ProductsCardsDto.CtaDto? = null
                var icon: String? = null
                var terms: ProductsCardsDto.SectionDto.TermsDto? = null
                var selectionType: ProductsCardsDto.SectionDto.SelectionType? =
                    null

                while (reader.hasNext()) {
                    when (reader.selectName(options)) {
                        -1 -> {
                            // Unknown name, skip it.
                            reader.skipName()
                            reader.skipValue()
                        }

                        0 -> {
                            tagline = stringAdapter.fromJson(reader)
                            // The bit is cleared even for an explicit null, so a null value
                            // replaces the default instead of leaving it in place; every branch
                            // below behaves the same except hasInitialSelection.
                            mask0 = mask0 and 0x1.inv()
                        }
                        1 -> {
                            shortName = stringAdapter.fromJson(reader)
                            mask0 = mask0 and 0x2.inv()
                        }
                        2 -> {
                            subtitle = stringAdapter.fromJson(reader)
                            mask0 = mask0 and 0x4.inv()
                        }
                        3 -> {
                            renderHint = renderHintAdapter.fromJson(reader)
                            mask0 = mask0 and 0x8.inv()
                        }
                        4 -> {
                            hasInitialSelection = booleanAdapter.fromJson(reader)
                            // A JSON null for hasInitialSelection is reported through
                            // unexpectedNull instead of being stored, which keeps the variable
                            // non-null from here on.
                            if (hasInitialSelection == null) throw JsonUtil.unexpectedNull(
                                "hasInitialSelection",
                                "hasInitialSelection",
                                reader,
                            )

                            mask0 = mask0 and 0x10.inv()
                        }
                        5 -> {
                            cards = cardsAdapter.fromJson(reader)
                            mask0 = mask0 and 0x20.inv()
                        }
                        6 -> {
                            highlightedCard = highlightedCardAdapter.fromJson(reader)
                            mask0 = mask0 and 0x40.inv()
                        }
                        7 -> {
                            cta = ctaAdapter.fromJson(reader)
                            mask0 = mask0 and 0x80.inv()
                        }
                        8 -> {
                            icon = stringAdapter.fromJson(reader)
                            mask0 =
                                mask0 and 0x100.inv()
                        }
                        9 -> {
                            terms = termsAdapter.fromJson(reader)
                            mask0 = mask0 and
                                    0x200.inv()
                        }
                        10 -> {
                            selectionType = selectionTypeAdapter.fromJson(reader)
                            mask0 = mask0 and
                                    0x400.inv()
                        }
                    }
                }
                reader.endObject()
                // 0xfffff800 is -1 with bits 0 to 10 cleared, reached only when all eleven names
                // appeared; reading hasInitialSelection either stored a non-null value or threw,
                // so the cast to Boolean below cannot fail. For example,
                // {"tagline":"a","cards":[]} clears 0x1 and 0x20 and leaves 0xffffffde, so the
                // defaults path runs with the other nine properties taking their declared
                // defaults.
                if (mask0 == 0xfffff800.toInt()) {
                    // All parameters present in the constructor.
                    return ProductsCardsDto.SectionDto(
                        tagline = tagline,
                        shortName = shortName,
                        subtitle = subtitle,
                        renderHint = renderHint,
                        hasInitialSelection = hasInitialSelection as Boolean,
                        cards = cards,
                        highlightedCard = highlightedCard,
                        cta = cta,
                        icon = icon,
                        terms = terms,
                        selectionType = selectionType,
                    )
                } else {
                    // Reflectively invoke the synthetic defaults constructor.
                    @Suppress("UNCHECKED_CAST")
                    val localConstructor =
                        this.constructorRef ?: ProductsCardsDto.SectionDto::class.java.getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            ProductsCardsDto.SectionDto.RenderHintDto::class.java,
                            Boolean::class.javaPrimitiveType,
                            List::class.java,
                            ProductsCardsDto.SectionDto.HighlightedCardDto::class.java,
                            ProductsCardsDto.CtaDto::class.java,
                            String::class.java,
                            ProductsCardsDto.SectionDto.TermsDto::class.java,
                            ProductsCardsDto.SectionDto.SelectionType::class.java,
                            Integer.TYPE,
                            JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also {
                            this.constructorRef = it
                        }
                    // Arguments follow the declared parameter order, then the mask and a null
                    // marker. hasInitialSelection is boxed here, and reflection unboxes it into
                    // the primitive parameter.
                    return localConstructor.newInstance(
                        /* tagline = */ tagline,
                        /* shortName = */ shortName,
                        /* subtitle = */ subtitle,
                        /* renderHint = */ renderHint,
                        /* hasInitialSelection = */ hasInitialSelection,
                        /* cards = */ cards,
                        /* highlightedCard = */ highlightedCard,
                        /* cta = */ cta,
                        /* icon = */ icon,
                        /* terms = */ terms,
                        /* selectionType = */ selectionType,
                        /* mask0 = */ mask0,
                        /* marker = */ null,
                    )
                }
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ProductsCardsDto.SectionDto?,
    ) {
        when {
            else -> {
                if (value_ == null) {
                    throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
                }
                // Properties are written in options order. Each one is emitted, and null values
                // are handed to their adapters as they are; hasInitialSelection always has a
                // value.
                writer.beginObject()
                writer.name("tagline")
                stringAdapter.toJson(writer, value_.tagline)
                writer.name("shortName")
                stringAdapter.toJson(writer, value_.shortName)
                writer.name("subtitle")
                stringAdapter.toJson(writer, value_.subtitle)
                writer.name("renderHint")
                renderHintAdapter.toJson(writer, value_.renderHint)
                writer.name("hasInitialSelection")
                booleanAdapter.toJson(writer, value_.hasInitialSelection)
                writer.name("cards")
                cardsAdapter.toJson(writer, value_.cards)
                writer.name("highlightedCard")
                highlightedCardAdapter.toJson(writer, value_.highlightedCard)
                writer.name("cta")
                ctaAdapter.toJson(writer, value_.cta)
                writer.name("icon")
                stringAdapter.toJson(writer, value_.icon)
                writer.name("terms")
                termsAdapter.toJson(writer, value_.terms)
                writer.name("selectionType")
                selectionTypeAdapter.toJson(writer, value_.selectionType)
                writer.endObject()
            }
        }
    }
}
