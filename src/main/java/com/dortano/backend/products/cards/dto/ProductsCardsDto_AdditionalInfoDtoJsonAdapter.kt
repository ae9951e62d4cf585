/*
 * Converts between JSON objects and ProductsCardsDto.AdditionalInfoDto for Moshi. It reads four
 * booleans, an optional selector type, an optional background image object and an optional
 * template string. Each of the seven keys clears its own bit in a mask as it is read. fromJson
 * calls the primary constructor only when all seven were present. Otherwise it calls the cached
 * reflective defaults constructor, so every absent key takes the class's own default. toJson
 * writes all seven properties in a fixed order.
 */
package com.dortano.backend.products.cards.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class ProductsCardsDto_AdditionalInfoDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductsCardsDto.AdditionalInfoDto>() {
    /**
     * The position of each name is the index selectName returns and also the mask bit its branch
     * clears; hasOffer is bit 0 and template is bit 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hasOffer", "subscribed",
        "hasUpgradablePlans", "hasLapsingPlans", "selectorType", "backgroundImage", "template")

    /**
     * One primitive boolean adapter is shared by all four flags.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "hasOffer")

    private val selectorTypeAdapter: JsonAdapter<ProductsCardsDto.AdditionalInfoDto.SelectorType> =
            moshi.adapter(ProductsCardsDto.AdditionalInfoDto.SelectorType::class.java, emptySet(),
            "selectorType")

    private val backgroundImageAdapter:
            JsonAdapter<ProductsCardsDto.AdditionalInfoDto.BackgroundImageDto> =
            moshi.adapter(ProductsCardsDto.AdditionalInfoDto.BackgroundImageDto::class.java,
            emptySet(), "backgroundImage")

    private val templateAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "template")

    @Volatile
    private var constructorRef: Constructor<ProductsCardsDto.AdditionalInfoDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" +
            "ProductsCardsDto.AdditionalInfoDto" + ")"

    override fun fromJson(reader: JsonReader): ProductsCardsDto.AdditionalInfoDto {
        var result: ProductsCardsDto.AdditionalInfoDto? = null
        // Starts with all bits set; branch n clears bit n, for example hasOffer ands with
        // 0xfffffffe and template with 0xffffffbf.
        var mask: Int = -1
        // The flags start at false rather than null, and an explicit JSON null for any of them
        // throws. The !! below therefore cannot fail. A false left here for an absent key is
        // ignored, because that key's mask bit stays set.
        var hasOffer: Boolean? = false
        var subscribed: Boolean? = false
        var hasUpgradablePlans: Boolean? = false
        var hasLapsingPlans: Boolean? = false
        var selectorType: ProductsCardsDto.AdditionalInfoDto.SelectorType? = null
        var backgroundImage: ProductsCardsDto.AdditionalInfoDto.BackgroundImageDto? = null
        var template: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    hasOffer = booleanAdapter.fromJson(reader)
                    if (hasOffer == null) {
                        throw JsonUtil.unexpectedNull("hasOffer", "hasOffer", reader)
                    }
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    subscribed = booleanAdapter.fromJson(reader)
                    if (subscribed == null) {
                        throw JsonUtil.unexpectedNull("subscribed", "subscribed", reader)
                    }
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    hasUpgradablePlans = booleanAdapter.fromJson(reader)
                    if (hasUpgradablePlans == null) {
                        throw JsonUtil.unexpectedNull("hasUpgradablePlans", "hasUpgradablePlans",
                            reader)
                    }
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    hasLapsingPlans = booleanAdapter.fromJson(reader)
                    if (hasLapsingPlans == null) {
                        throw JsonUtil.unexpectedNull("hasLapsingPlans", "hasLapsingPlans",
                            reader)
                    }
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    // selectorType, backgroundImage and template accept an explicit JSON null,
                    // which is kept as null and still clears the bit, so it overrides any default.
                    selectorType = selectorTypeAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    backgroundImage = backgroundImageAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    template = templateAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 is the start value with bits 0 to 6 all cleared, reached only when every key
        // appeared. Example: without template, bit 6 stays set, mask ends as 0xffffffc0, and the
        // defaults path is taken.
        if (mask == 0xffffff80.toInt()) {
            result = ProductsCardsDto.AdditionalInfoDto(
                hasOffer = hasOffer!!,
                subscribed = subscribed!!,
                hasUpgradablePlans = hasUpgradablePlans!!,
                hasLapsingPlans = hasLapsingPlans!!,
                selectorType = selectorType,
                backgroundImage = backgroundImage,
                template = template
            )
        }
        else {
            // The lookup lists the seven declared parameter types, then the int mask and the
            // marker type. It must match the declared constructor exactly, or
            // getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<ProductsCardsDto.AdditionalInfoDto> =
                    constructorRef ?: ProductsCardsDto.AdditionalInfoDto::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, ProductsCardsDto.AdditionalInfoDto.SelectorType::class.java, ProductsCardsDto.AdditionalInfoDto.BackgroundImageDto::class.java, String::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The mask is passed through unchanged, so each set bit tells the constructor to
            // ignore the value given here and use its default.
            result = localConstructor.newInstance(hasOffer!!, subscribed!!, hasUpgradablePlans!!,
                    hasLapsingPlans!!, selectorType, backgroundImage, template, mask, null)
        }
        return result
    }

    /**
     * A null value throws instead of writing JSON null. Nullable properties are handed to their
     * adapters as they are.
     */
    override fun toJson(writer: JsonWriter, value: ProductsCardsDto.AdditionalInfoDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hasOffer")
        booleanAdapter.toJson(writer, value.hasOffer)
        writer.name("subscribed")
        booleanAdapter.toJson(writer, value.subscribed)
        writer.name("hasUpgradablePlans")
        booleanAdapter.toJson(writer, value.hasUpgradablePlans)
        writer.name("hasLapsingPlans")
        booleanAdapter.toJson(writer, value.hasLapsingPlans)
        writer.name("selectorType")
        selectorTypeAdapter.toJson(writer, value.selectorType)
        writer.name("backgroundImage")
        backgroundImageAdapter.toJson(writer, value.backgroundImage)
        writer.name("template")
        templateAdapter.toJson(writer, value.template)
        writer.endObject()
    }
}
