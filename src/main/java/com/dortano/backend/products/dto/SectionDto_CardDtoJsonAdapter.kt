/*
 * Reads a JSON object into a SectionDto.CardDto and writes one back, using a Moshi adapter per
 * property type fetched once at construction. Parsing matches keys against a fixed options table
 * and records in a bit mask which of the nine defaulted properties appeared. If all nine appeared
 * it uses the plain constructor; otherwise it uses a defaults constructor found by reflection and
 * cached. title is the only required property, and toJson writes all ten in declaration order.
 */
package com.dortano.backend.products.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class SectionDto_CardDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SectionDto.CardDto>() {
    /**
     * Holds the defaults constructor once found; volatile lets other threads see the stored
     * handle, and racing first calls only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SectionDto.CardDto>? = null

    /**
     * Each name's position is the index selectName returns and must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "description",
        "icon",
        "billingHeadlineInfo",
        "billingSubtitleInfo",
        "cta",
        "markerType",
        "renderHint",
        "staticId",
        "order",
    )

    /**
     * Non-null adapter used for title only; the other string properties share
     * nullableStringAdapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")
    private val ctaAdapter: JsonAdapter<CtaDto?> =
        moshi.adapter(CtaDto::class.java, emptySet(), "cta")
    private val renderHintDtoAdapter: JsonAdapter<SectionDto.RenderHintDto?> =
        moshi.adapter(SectionDto.RenderHintDto::class.java, emptySet(), "renderHint")
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "order")

    override fun fromJson(reader: JsonReader): SectionDto.CardDto {
        // Each cleared bit marks a property with a default value that was present in the JSON
        var mask = -1
        // Bit n of mask stands for constructor parameter n, so description through order use 0x2
        // up to 0x200, and title, parameter 0, has no bit.
        var title: String? = null
        var description: String? = null
        var icon: String? = null
        var billingHeadlineInfo: String? = null
        var billingSubtitleInfo: String? = null
        var cta: CtaDto? = null
        var markerType: String? = null
        var renderHint: SectionDto.RenderHintDto? = null
        var staticId: String? = null
        var order: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // title may not be null: an explicit JSON null fails here, and an absent key fails
                // at the missingProperty checks after the loop.
                0 -> title = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "title",
                    "title",
                    reader,
                )

                // Clearing the bit records that description was given, so the given value, even
                // null, is kept rather than the default.
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    billingHeadlineInfo = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }

                4 -> {
                    billingSubtitleInfo = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    cta = ctaAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    markerType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    renderHint = renderHintDtoAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    staticId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }

                9 -> {
                    order = integerAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }

                -1 -> {
                    // Unknown keys are skipped along with their value, so extra fields in the JSON
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1023 is ~0x3FE, true only when all nine defaulted properties appeared; a card lacking
        // only icon leaves 0x4 set, gives -1019 and takes the reflective path.
        if (mask == -1023) {
            return SectionDto.CardDto(
                title = title ?: throw JsonUtil.missingProperty("title", "title", reader),
                description = description,
                icon = icon,
                billingHeadlineInfo = billingHeadlineInfo,
                billingSubtitleInfo = billingSubtitleInfo,
                cta = cta,
                markerType = markerType,
                renderHint = renderHint,
                staticId = staticId,
                order = order,
            )
        }
        // Some defaults are missing from the JSON, so the synthetic defaults constructor fills them in
        val localConstructor: Constructor<SectionDto.CardDto> = this.constructorRef
            ?: SectionDto.CardDto::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                CtaDto::class.java,
                String::class.java,
                SectionDto.RenderHintDto::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // title is checked again here because the reflective path does not go through the check
        // inside the plain constructor call.
        val checkedTitle = title ?: throw JsonUtil.missingProperty("title", "title", reader)
        // Argument order must match the parameter types given to getDeclaredConstructor: ten
        // properties, then the mask whose set bits mark which defaults to apply, then null for the
        // marker.
        return localConstructor.newInstance(
            checkedTitle,
            description,
            icon,
            billingHeadlineInfo,
            billingSubtitleInfo,
            cta,
            markerType,
            renderHint,
            staticId,
            order,
            mask,
            null,
        )
    }

    /**
     * title is always written as a string, while the nullable properties go through adapters that
     * accept null; whether those nulls appear in the output depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value_: SectionDto.CardDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("billingHeadlineInfo")
        nullableStringAdapter.toJson(writer, value_.billingHeadlineInfo)
        writer.name("billingSubtitleInfo")
        nullableStringAdapter.toJson(writer, value_.billingSubtitleInfo)
        writer.name("cta")
        ctaAdapter.toJson(writer, value_.cta)
        writer.name("markerType")
        nullableStringAdapter.toJson(writer, value_.markerType)
        writer.name("renderHint")
        renderHintDtoAdapter.toJson(writer, value_.renderHint)
        writer.name("staticId")
        nullableStringAdapter.toJson(writer, value_.staticId)
        writer.name("order")
        integerAdapter.toJson(writer, value_.order)
        writer.endObject()
    }

    /**
     * The builder's capacity of 40 equals the length of the finished text.
     */
    override fun toString(): String {
        return StringBuilder(40).append("GeneratedJsonAdapter(").append("SectionDto.CardDto")
            .append(')').toString()
    }
}
