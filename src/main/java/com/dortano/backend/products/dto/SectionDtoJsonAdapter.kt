/*
 * Reads a JSON object into a SectionDto and writes one back, handing each property to a Moshi
 * adapter fetched once when this adapter is built. fromJson looks keys up in a fixed options table
 * and clears a mask bit for each defaulted property it meets. It then calls either the plain
 * constructor or a defaults constructor that is found by reflection and cached across calls.
 * toJson writes all seven properties in declaration order.
 */
package com.dortano.backend.products.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class SectionDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SectionDto>() {
    /**
     * Cache of the defaults constructor, filled on first need; concurrent first calls may each
     * repeat the lookup, and any of the equivalent results may end up stored.
     */
    @Volatile
    private var constructorRef: Constructor<SectionDto>? = null

    /**
     * The position of each name here is the index selectName returns, so reordering this list
     * means renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "title",
        "order",
        "renderHint",
        "cards",
        "cta",
        "subtitle",
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "order")
    private val renderHintDtoAdapter: JsonAdapter<SectionDto.RenderHintDto?> =
        moshi.adapter(SectionDto.RenderHintDto::class.java, emptySet(), "renderHint")
    private val listOfCardDtoAdapter: JsonAdapter<List<SectionDto.CardDto>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, SectionDto.CardDto::class.java),
            emptySet(),
            "cards",
        )
    private val ctaAdapter: JsonAdapter<CtaDto?> =
        moshi.adapter(CtaDto::class.java, emptySet(), "cta")

    override fun fromJson(reader: JsonReader): SectionDto {
        reader.beginObject()
        // Each cleared bit marks a property with a default value that was present in the JSON
        var mask = -1
        // Locals start null, so a property missing from the JSON stays null; bit n of mask stands
        // for constructor parameter n, which gives id 0x1, renderHint 0x8 and cta 0x20.
        var id: String? = null
        var title: String? = null
        var order: Int? = null
        var renderHint: SectionDto.RenderHintDto? = null
        var cards: List<SectionDto.CardDto>? = null
        var cta: CtaDto? = null
        var subtitle: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }

                // title, order and subtitle have no default, so they clear no bit; an explicit
                // JSON null and an absent key both leave null.
                1 -> title = nullableStringAdapter.fromJson(reader)

                2 -> order = integerAdapter.fromJson(reader)

                3 -> {
                    renderHint = renderHintDtoAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }

                // An explicit null for the non-null cards list fails here; an absent key is caught
                // only after the loop.
                4 -> cards = listOfCardDtoAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "cards",
                    "cards",
                    reader,
                )

                5 -> {
                    cta = ctaAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                6 -> subtitle = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // Keys outside options come back as -1 and are skipped together with their
                    // value, so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -42 is ~0x29, meaning id, renderHint and cta all appeared, so every argument is known
        // and no defaults are needed.
        if (mask == -42) {
            return SectionDto(
                id = id,
                title = title,
                order = order,
                renderHint = renderHint,
                cards = cards ?: throw JsonUtil.missingProperty("cards", "cards", reader),
                cta = cta,
                subtitle = subtitle,
            )
        }
        // Some defaults are missing from the JSON, so the synthetic defaults constructor fills them in
        val localConstructor: Constructor<SectionDto> = this.constructorRef
            ?: SectionDto::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                SectionDto.RenderHintDto::class.java,
                List::class.java,
                CtaDto::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        val checkedCards = cards ?: throw JsonUtil.missingProperty("cards", "cards", reader)
        // Bits still set in mask tell the constructor to use the declared default for that
        // parameter; the trailing null fills the marker slot.
        return localConstructor.newInstance(
            id,
            title,
            order,
            renderHint,
            checkedCards,
            cta,
            subtitle,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: SectionDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("order")
        integerAdapter.toJson(writer, value_.order)
        writer.name("renderHint")
        renderHintDtoAdapter.toJson(writer, value_.renderHint)
        writer.name("cards")
        listOfCardDtoAdapter.toJson(writer, value_.cards)
        writer.name("cta")
        ctaAdapter.toJson(writer, value_.cta)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value_.subtitle)
        writer.endObject()
    }

    /**
     * The builder's capacity of 32 equals the length of the finished text.
     */
    override fun toString(): String {
        return StringBuilder(32).append("GeneratedJsonAdapter(").append("SectionDto")
            .append(')').toString()
    }
}
