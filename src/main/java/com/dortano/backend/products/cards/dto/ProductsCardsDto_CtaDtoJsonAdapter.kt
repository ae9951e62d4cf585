/*
 * Converts between JSON objects and ProductsCardsDto.CtaDto for Moshi. It reads optional text, a
 * behaviour object and an analytics object, each by its own adapter. Only analytics has a mask
 * bit. When analytics was read, the primary constructor is used; otherwise the cached reflective
 * defaults constructor is used. toJson writes the three properties in a fixed order.
 */
package com.dortano.backend.products.cards.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class ProductsCardsDto_CtaDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductsCardsDto.CtaDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("text", "behaviour",
        "analytics")

    private val textAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "text")

    private val behaviourAdapter: JsonAdapter<ProductsCardsDto.CtaDto.BehaviourDto> =
            moshi.adapter(ProductsCardsDto.CtaDto.BehaviourDto::class.java, emptySet(),
            "behaviour")

    private val analyticsAdapter: JsonAdapter<ProductsCardsDto.CtaDto.AnalyticsDto> =
            moshi.adapter(ProductsCardsDto.CtaDto.AnalyticsDto::class.java, emptySet(),
            "analytics")

    @Volatile
    private var constructorRef: Constructor<ProductsCardsDto.CtaDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "ProductsCardsDto.CtaDto" + ")"

    override fun fromJson(reader: JsonReader): ProductsCardsDto.CtaDto {
        var result: ProductsCardsDto.CtaDto? = null
        // Bit 2 (value 4) marks the third parameter, analytics. Reading text or behaviour never
        // changes the mask.
        var mask: Int = -1
        var text: String? = null
        var behaviour: ProductsCardsDto.CtaDto.BehaviourDto? = null
        var analytics: ProductsCardsDto.CtaDto.AnalyticsDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // text and behaviour accept explicit JSON null and start as null when absent.
                0 -> text = textAdapter.fromJson(reader)
                1 -> behaviour = behaviourAdapter.fromJson(reader)
                2 -> {
                    analytics = analyticsAdapter.fromJson(reader)
                    // Cleared even when the JSON value is null, so an explicit null analytics
                    // takes the direct path.
                    mask = mask and -5
                }
            }
        }
        reader.endObject()
        // Example: analytics present gives -5 and a direct call with the read values. If analytics
        // is absent, mask stays -1, every bit is set, and the defaults constructor applies the
        // default of any parameter that declares one, including text and behaviour.
        if (mask == -5) {
            result = ProductsCardsDto.CtaDto(
                text = text,
                behaviour = behaviour,
                analytics = analytics
            )
        }
        else {
            // The lookup uses the three property types followed by the int mask and the marker
            // type. The result is cached in the volatile constructorRef so later calls skip
            // reflection.
            val localConstructor: Constructor<ProductsCardsDto.CtaDto> =
                    constructorRef ?: ProductsCardsDto.CtaDto::class.java.getDeclaredConstructor(String::class.java, ProductsCardsDto.CtaDto.BehaviourDto::class.java, ProductsCardsDto.CtaDto.AnalyticsDto::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            result = localConstructor.newInstance(text, behaviour, analytics, mask, null)
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: ProductsCardsDto.CtaDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        textAdapter.toJson(writer, value.text)
        writer.name("behaviour")
        behaviourAdapter.toJson(writer, value.behaviour)
        writer.name("analytics")
        analyticsAdapter.toJson(writer, value.analytics)
        writer.endObject()
    }
}
