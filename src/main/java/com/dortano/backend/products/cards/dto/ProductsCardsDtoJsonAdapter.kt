/*
 * Converts between JSON objects and ProductsCardsDto for Moshi. The adapters for the
 * additionalInfo object and for the sections and ctas lists are obtained once from the Moshi
 * instance at construction. fromJson keeps the three values in locals and records in a bit mask
 * whether ctas appeared. It then calls the primary constructor directly, or, when ctas was absent,
 * a defaults constructor found by reflection and cached in constructorRef. toJson writes the three
 * properties back in a fixed order.
 */
package com.dortano.backend.products.cards.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

public class ProductsCardsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductsCardsDto>() {
    /**
     * The index of each name here is what selectName returns, so the when branches 0, 1 and 2 in
     * fromJson must keep this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("additionalInfo",
        "sections", "ctas")

    private val additionalInfoAdapter: JsonAdapter<ProductsCardsDto.AdditionalInfoDto> =
            moshi.adapter(ProductsCardsDto.AdditionalInfoDto::class.java, emptySet(),
            "additionalInfo")

    private val sectionsAdapter: JsonAdapter<List<ProductsCardsDto.SectionDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            ProductsCardsDto.SectionDto::class.java), emptySet(), "sections")

    /**
     * Nullable because ctas, unlike the other two properties, may be null: an explicit JSON null
     * is stored as is rather than rejected.
     */
    private val ctasAdapter: JsonAdapter<List<ProductsCardsDto.CtaDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            ProductsCardsDto.CtaDto::class.java), emptySet(), "ctas")

    /**
     * Caches the reflective lookup in fromJson. Volatile so a stored reference is seen by other
     * threads; two threads missing at once just repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ProductsCardsDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "ProductsCardsDto" + ")"

    override fun fromJson(reader: JsonReader): ProductsCardsDto {
        var result: ProductsCardsDto? = null
        // All bits start set. Bit 2 (value 4) stands for the third constructor parameter, ctas,
        // and is cleared once that key is read, so -1 rather than -5 means ctas was missing.
        var mask: Int = -1
        var additionalInfo: ProductsCardsDto.AdditionalInfoDto? = null
        var sections: List<ProductsCardsDto.SectionDto>? = null
        var ctas: List<ProductsCardsDto.CtaDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are discarded together with their whole value, nested or not. A
                    // repeated known key overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    additionalInfo = additionalInfoAdapter.fromJson(reader)
                    if (additionalInfo == null) {
                        throw JsonUtil.unexpectedNull("additionalInfo", "additionalInfo", reader)
                    }
                }
                1 -> sections = sectionsAdapter.fromJson(reader) ?: throw
                    JsonUtil.unexpectedNull("sections", "sections", reader)
                2 -> {
                    ctas = ctasAdapter.fromJson(reader)
                    mask = mask and -5
                }
            }
        }
        reader.endObject()
        // Example: input with all three keys gives -1 and -5 = -5 and takes the direct call. Input
        // without ctas leaves -1 and goes through the defaults constructor. A missing
        // additionalInfo or sections fails in either branch.
        if (mask == -5) {
            additionalInfo ?: throw JsonUtil.missingProperty("additionalInfo", "additionalInfo",
                reader)
            sections ?: throw JsonUtil.missingProperty("sections", "sections", reader)
            result = ProductsCardsDto(
                additionalInfo = additionalInfo,
                sections = sections,
                ctas = ctas
            )
        }
        else {
            // Kotlin's synthetic defaults constructor takes the declared parameters, an int mask
            // whose set bits mean use that parameter's default, and a marker passed as null. Only
            // bits of parameters that declare defaults are read.
            val localConstructor: Constructor<ProductsCardsDto> =
                    constructorRef ?: ProductsCardsDto::class.java.getDeclaredConstructor(ProductsCardsDto.AdditionalInfoDto::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            result = localConstructor.newInstance(additionalInfo ?: throw
                    JsonUtil.missingProperty("additionalInfo", "additionalInfo", reader), sections
                    ?: throw JsonUtil.missingProperty("sections", "sections", reader), ctas, mask,
                    null)
        }
        return result
    }

    /**
     * A null value throws instead of being written as JSON null, so callers that may pass null
     * need a null-safe wrapper.
     */
    override fun toJson(writer: JsonWriter, value: ProductsCardsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("additionalInfo")
        additionalInfoAdapter.toJson(writer, value.additionalInfo)
        writer.name("sections")
        sectionsAdapter.toJson(writer, value.sections)
        writer.name("ctas")
        ctasAdapter.toJson(writer, value.ctas)
        writer.endObject()
    }
}
